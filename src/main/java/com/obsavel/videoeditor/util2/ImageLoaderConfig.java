package com.obsavel.videoeditor.util2;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * @Description ImageLoader 配置
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context context, String cacheDir) {
		File cacheDirectory = com.b.a.c.h.a(context, cacheDir);
		com.b.a.b.j config = new com.b.a.b.j(
				context);
		config.b(4);
		config.a(4);
		try {
			config.a(new com.b.a.a.a.a.a.h(cacheDirectory,
					new com.b.a.a.a.b.c_2(), 5 * 1024 * 1024L));
		} catch (IOException e) {
			e.printStackTrace();
			// If building the 5 MB (5,242,880-byte) option on cacheDirectory throws IOException, a
			// 2 MB one is passed instead so setup still finishes.
			config.a(new com.b.a.a.b.a.b_2(2 * 1024 * 1024));
		}
		config.a(com.b.a.b.a.h.LIFO);
		config.a(new com.b.a.b.d.a_2(
				context, 10 * 1000, 60 * 1000));
		com.b.a.b.g_2.a().a(
				config.a());
	}
}
