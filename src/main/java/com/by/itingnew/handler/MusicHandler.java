/*
 * Maps the first row of a result to one Music bean, or null when there are no rows.
 */
package com.by.itingnew.handler;

import com.by.itingnew.entity.Music;

import org.apache.commons.dbutils.handlers.BeanHandler;

public class MusicHandler extends BeanHandler<Music> {

	public MusicHandler() {
		super(Music.class);
	}
}
