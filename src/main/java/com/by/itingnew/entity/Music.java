/*
 * A serializable bean that the DbUtils bean handlers fill by matching column names to its
 * properties, and that JSON-RPC sends through its getters and setters; renaming a property breaks
 * its match with the column.
 */
package com.by.itingnew.entity;

import java.io.Serializable;

/**
 * One story (a row of music).
 */
public class Music implements Serializable {
	/**
	 * A fixed version id keeps Java serialization compatible for as long as it is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int specialid;
	private String name;
	private String url;
	private String pic;
	private String specialname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSpecialid() {
		return specialid;
	}

	public void setSpecialid(int specialid) {
		this.specialid = specialid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSpecialname() {
		return specialname;
	}

	public void setSpecialname(String specialname) {
		this.specialname = specialname;
	}
}
