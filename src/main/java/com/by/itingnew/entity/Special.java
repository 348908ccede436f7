/*
 * A serializable bean that the special list handler fills by matching column names to its id, name
 * and pic properties.
 */
package com.by.itingnew.entity;

import java.io.Serializable;

/**
 * One special (a book or album).
 */
public class Special implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
