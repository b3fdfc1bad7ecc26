/*
 * Shows an ImageView as a floating window element. updatePosition writes new x and y into layout
 * params shared through a static field, then asks the WindowManager to relayout the view.
 */
package com.jallara.ddkg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jallara.ddkg.vip.R;

public class MyTextView extends ImageView {

	public static int TOOL_BAR_HIGH = 0;

	WindowManager wm;

	/**
	 * Because this is static, every instance shares one params object, so moving one view changes
	 * the coordinates for all of them.
	 */
	public static WindowManager.LayoutParams params = new WindowManager.LayoutParams();

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	@SuppressLint("ResourceAsColor") public MyTextView(Context context) {
		super(context);
		wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.banner_x_1));
		this.setBackgroundResource(R.color.transparent);
	}

	public void updatePosition(int x, int y) {
		
		params.x = x;
		params.y = y;
		// updateViewLayout needs this view to have been added through the same WindowManager
		// already.
		wm.updateViewLayout(this, params);
	}

}
