/*
 * Shows a shopping-process HTML page from the server inside a WebView, with an image button that
 * closes the screen. onCreate finds the views, has getChildrenView configure and load the WebView,
 * then wires the back button.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

@SuppressLint("SetJavaScriptEnabled")
public class MemberShoppingProcess extends BaseActivity {

	ImageView referees_return;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_process);
		SysApplication.getInstance().addActivity(this);

		referees_return = (ImageView) findViewById(R.id.referees_return);
		webView = (WebView) findViewById(R.id.ShoppingProcess);
		// getChildrenView needs webView to be assigned first, because it configures it and loads
		// into it.
		getChildrenView();
		
		referees_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	}
	
	
	@SuppressLint("InlinedApi")
	public void getChildrenView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setHapticFeedbackEnabled(false);
		// The page URL is Contains.baseUrl followed by a fixed relative path that begins with
		// "static", so baseUrl must end with a slash for the two to join.
		String url = Contains.baseUrl + "static/uploads/" +
					"ShoppingProcess/html/ShoppingProcess.html";
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}
	
}
