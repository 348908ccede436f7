/*
 * Maps every row of a result to a Special bean, in row order.
 */
package com.by.itingnew.handler;

import com.by.itingnew.entity.Special;

import org.apache.commons.dbutils.handlers.BeanListHandler;

public class SpecialListHandler extends BeanListHandler<Special> {

	public SpecialListHandler() {
		super(Special.class);
	}
}
