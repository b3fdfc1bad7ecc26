/*
 * Returns the process-wide ImageLoader singleton, initialising it with defaults only if that has
 * not happened yet. Initialisation uses the application context rather than the caller's context.
 */
package com.jallara.ddkg.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 取得图片加载器，还没初始化时用默认配置初始化。
 */
public class LoadingImg {

	public static ImageLoader LoadingImg(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}
}
