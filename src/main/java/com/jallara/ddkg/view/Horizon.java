/*
 * Behaves exactly as HorizontalScrollView, since both constructors only pass their arguments to it
 * for code or for layout inflation.
 */
package com.jallara.ddkg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的分类条外框。
 */
public class Horizon extends HorizontalScrollView {

	public Horizon(Context context) {
		super(context);
	}

	public Horizon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
