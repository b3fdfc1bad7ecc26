/*
 * A ListView that measures itself tall enough for every row, so an enclosing scroll view scrolls
 * it as one block.
 */
package com.jallara.ddkg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里时显示全部行的ListView。
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，所有行都量出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE shifted right by two fits the 30 bits a MeasureSpec keeps for size,
		// and AT_MOST lets the list take its full height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
