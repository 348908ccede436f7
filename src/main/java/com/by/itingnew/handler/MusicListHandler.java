package com.by.itingnew.handler;

import com.by.itingnew.entity.Music;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * Rows as music beans; a query with no rows gives null, which the callers read as no data.
 */
public class MusicListHandler extends BeanListHandler<Music> {

	public MusicListHandler() {
		super(Music.class);
	}

	@Override
	public List<Music> handle(ResultSet rs) throws SQLException {
		List<Music> datas = super.handle(rs);
		return datas.isEmpty() ? null : datas;
	}
}
