package com.by.itingnew.handler;

import com.by.itingnew.entity.Music;

import org.apache.commons.dbutils.handlers.BeanListHandler;

public class MusicListHandler extends BeanListHandler<Music> {

	public MusicListHandler() {
		super(Music.class);
	}
}
