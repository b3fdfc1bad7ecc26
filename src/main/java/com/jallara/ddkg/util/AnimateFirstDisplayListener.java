/*
 * Fades an image in over 500 ms the first time its URI finishes loading. The set of shown URIs
 * lives as long as this listener, so later loads of the same URI appear at once.
 */
package com.jallara.ddkg.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入，同一地址以后再显示就不再淡入。
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	// 已经显示过的图片地址
	private final Set<String> shownUris = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Set.add returns false for a URI already seen, so the test and the recording happen in
		// one step; the synchronized set serialises calls from several loader threads.
		if (loadedImage != null && view != null && shownUris.add(imageUri)) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(500);
			view.startAnimation(fadeIn);
		}
	}
}
