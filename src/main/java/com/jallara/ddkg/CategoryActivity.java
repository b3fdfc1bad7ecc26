/*
 * Shows the second-level categories under one top-level category passed in the starting intent.
 * onCreate copies the intent extras into fields, starts a background thread that posts to the
 * server and parses the JSON reply into cateList, then wires the back and search buttons. The
 * thread reports through the updateCateTwo handler, which hides the spinner and, when categories
 * arrived, builds the list on the UI thread. cateOneId, position and cateName are set before the
 * thread starts, and cateList is written by the thread before its message is sent.
 */
package com.jallara.ddkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.adapter.CateTwoApater;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsCategoryEntity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class CategoryActivity extends BaseActivity {
	ProgressBar progressBar1;
	Intent intents;
	String cateName, cateOneId;
	String position;
	List<BasicNameValuePair> params = null;
	// 一级分类下下子类
	List<GoodsCategoryEntity> cateList, cateThreeList, oneCategoryList;
	ImageView category_search;
	// 返回按钮
	private ImageView category_return;
	private TextView category_tl;
	// 三级分类
	ListView recommendGoodsWrap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_category);
		SysApplication.getInstance().addActivity(this);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		intents = getIntent();
		// 显示加载
		progressBar1.setVisibility(View.VISIBLE);
		getCateCon();
		new Thread(loadingCateTwo).start();
		getChildrenView();
	}

	/**
	 * @Function: CategoryActivity.getCateCon
	 * @Description: 获得传来的分类的子分类
	 */
	public void getCateCon() {
		// The three fields are copied only when cateOneId is present and non-empty; otherwise all
		// stay null, and a null cateName leaves the title text unchanged.
		if (intents.hasExtra("cateOneId")) {
			if (intents.getStringExtra("cateOneId") != null
					&& !intents.getStringExtra("cateOneId").equals("")) {
				cateOneId = intents.getStringExtra("cateOneId");
				position = intents.getStringExtra("position");
				cateName = intents.getStringExtra("cateName");
			}
		}
	}

	// 加载二、三级分类
	Runnable loadingCateTwo = new Runnable() {
		// Runs off the UI thread, so it only fills cateList and hands the outcome to updateCateTwo
		// as a message instead of touching any view.
		public void run() {
			params = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/queryMobileIndexCategoryTo23.xhtml?");
			// cateList is reset to an empty list before the request, so a non-200 status or any
			// caught exception still leaves a non-null empty list; that sends what 1, and the
			// handler's size check then skips the UI update.
			cateList = new LinkedList<GoodsCategoryEntity>();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
				Type types = new TypeToken<LinkedList<GoodsCategoryEntity>>() {
				}.getType();
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					Gson gson = new Gson();
					cateList = gson.fromJson(strResult, types);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after both success and caught failures, since no catch block returns, so the
			// connection manager is always shut down before the message is sent.
			httpClient.getConnectionManager().shutdown();
			Message msg = new Message();
			if (cateList != null && !cateList.equals("[]")) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			updateCateTwo.sendMessage(msg);
		}
	};

	/**
	 * @Description: 更新是否有商品
	 */
	Handler updateCateTwo = new Handler() {
		public void handleMessage(Message msg) {
			// The spinner is hidden for every message, whatever the outcome.
			progressBar1.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				if (cateList != null && !cateList.equals("[]")
						&& cateList.size() > 0) {
					updateCateTwoUi();
				}
				break;
			}
		}
	};

	/**
	 * @Function: CategoryActivity.getChildrenView
	 * @Description: 点击返回事件
	 */
	public void getChildrenView() {
		category_return = (ImageView) findViewById(R.id.category_return);
		category_search = (ImageView) findViewById(R.id.category_search);
		category_tl = (TextView) findViewById(R.id.category_tl);
		if (cateName != null) {
			category_tl.setText(cateName);
		}

		// 返回和查找事件
		category_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		category_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CategoryActivity.this, SearchActivity.class);
				startActivity(intent);
			}

		});
	}

	/**
	 * @Function: CategoryActivity.updateCateTwoUi
	 * @Description: 显示listView
	 */
	public void updateCateTwoUi() {
		ListView cate_cateTwo = (ListView) findViewById(R.id.cate_cateTwo);
		cate_cateTwo.setVisibility(View.VISIBLE);
		oneCategoryList = new ArrayList<GoodsCategoryEntity>();
		int x = 0;
		ArrayList<HashMap<String, Object>> isObjList = new ArrayList<HashMap<String, Object>>();
		// 得到符合条件的分类
		for (x = 0; x < cateList.size(); x++) {

			// Keeps only entries whose parent id equals cateOneId parsed as an integer, so
			// cateOneId must hold a decimal integer here; for cateOneId "5", entries with pid 5
			// become rows and all others are dropped.
			if (cateList.get(x).getGoodsCategoryPid() == Integer
					.parseInt(cateOneId)) {
				oneCategoryList.add(cateList.get(x));
			}
		}
		// 取出子分类以及三级分类
		for (x = 0; x < oneCategoryList.size(); x++) {
			// Each row map uses the keys listed in the adapter's from array, which pair by
			// position with the view ids in its to array; threeCategoryWrap carries the category
			// id as a string.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cateTwo_name", oneCategoryList.get(x)
					.getGoodsCategoryName());
			map.put("cate_two_img", oneCategoryList.get(x)
					.getGoodsCategoryIco());
			map.put("threeCategoryWrap",
					oneCategoryList.get(x).getGoodsCategoryId() + "");
			isObjList.add(map);
		}
		// The adapter also receives the whole unfiltered cateList, not only the filtered rows.
		CateTwoApater sm = new CateTwoApater(this, isObjList,
				R.layout.new_cate_two, new String[] { "cateTwo_name",
						"cate_two_img", "threeCategoryWrap" }, new int[] {
						R.id.cateTwo_name, R.id.cate_two_img,
						R.id.threeCategoryWrap }, cateList);
		// When position is present it is parsed as a row index and the list jumps there, e.g. "3"
		// selects the fourth row.
		cate_cateTwo.setAdapter(sm);
		// 到达指定位置
		if (position != null && !position.equals(""))
			cate_cateTwo.setSelection(Integer.parseInt(position));
	}

}
