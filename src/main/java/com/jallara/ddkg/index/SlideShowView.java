/*
 * Stacks one full-size ImageView per URI in a FrameLayout and shows one at a time by flipping
 * visibility on a Handler timer. setImageUris clears everything before rebuilding. The Runnable
 * re-posts itself, so the cycle keeps running until the next setImageUris call removes it.
 */
package com.jallara.ddkg.index;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallara.ddkg.contains.Contains;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：每张图片一个ImageView，每隔几秒换下一张，循环播放。
 */
public class SlideShowView extends FrameLayout {
	// 切换间隔（毫秒）
	private static final int SWITCH_TIME = 4000;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private int currentItem = 0;
	private Handler handler = new Handler();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUris(List<String> uris, Context ctx) {
		// Drops the pending switch first; otherwise a second call would leave two timer chains
		// running over the new list.
		handler.removeCallbacks(nextImage);
		removeAllViews();
		imageViews.clear();
		currentItem = 0;
		for (String uri : uris) {
			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Relative paths get Contains.baseUrl in front; anything starting with "http", https
			// included, is used as it is.
			String url = uri.startsWith("http") ? uri : Contains.baseUrl + uri;
			Contains.imageLoader.displayImage(url, iv, Contains.options, Contains.animateFirstDisplayListener);
			iv.setVisibility(imageViews.isEmpty() ? View.VISIBLE : View.GONE);
			addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageViews.add(iv);
		}
		// A single image stays put, so the timer starts only when there are two or more.
		if (imageViews.size() > 1) {
			handler.postDelayed(nextImage, SWITCH_TIME);
		}
	}

	// 显示下一张，到最后一张后回到第一张
	private Runnable nextImage = new Runnable() {
		@Override
		public void run() {
			imageViews.get(currentItem).setVisibility(View.GONE);
			// Wraps back to 0: with 3 images the order is 0, 1, 2, 0.
			currentItem = (currentItem + 1) % imageViews.size();
			imageViews.get(currentItem).setVisibility(View.VISIBLE);
			handler.postDelayed(nextImage, SWITCH_TIME);
		}
	};
}
