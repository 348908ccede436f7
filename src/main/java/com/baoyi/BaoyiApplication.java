/*
 * Lazily builds one image loader for the whole app, with a 2 MB memory cache and a 10 MB disk
 * cache in an images folder under the app's cache directory.
 */
package com.baoyi;

import android.app.Application;
import android.content.Context;

import com.webimageloader.ImageLoader;

import java.io.File;

/**
 * Holds the image loader that the whole app shares.
 */
public class BaoyiApplication extends Application {

	private ImageLoader loader;

	public static ImageLoader getLoader(Context context) {
		// The cast fails unless the app's Application object is this class or a subclass.
		BaoyiApplication app = (BaoyiApplication) context.getApplicationContext();
		if (app.loader == null) {
			app.loader = new ImageLoader.Builder(app).enableMemoryCache(2 * 1024 * 1024)
					.enableDiskCache(new File(app.getCacheDir(), "images"), 10 * 1024 * 1024).build();
		}
		return app.loader;
	}
}
