/*
 * Shows one product's details. onCreate inflates the detail content into the scroll view. When the
 * launching intent carries both goodId and gysId, it shows a loading dialog and posts those ids
 * from a background thread. The parsed result lands in the shared gvo field, and a message to the
 * main-thread handler then draws the page and wires the buttons. If the product has a category
 * name, the handler also starts a second background query for up to six goods of that category,
 * which fill a grid. The join-cart button flies a quantity badge from the quantity field to the
 * cart icon and adds the product when the flight ends.
 */
package com.jallara.ddkg.goods;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.SearchActivity;
import com.jallara.ddkg.adapter.HotGoodsListApater;
import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.util.LoadingImg;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.view.MyGridView;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 *
 */
@SuppressLint("HandlerLeak")
public class GoodsDetailsActivity extends BaseActivity {
	private RelativeLayout goodsDetails_goodsListWrap;// 同类商品列表
	private ScrollView srollViews;
	private LayoutInflater inflater;
	private ImageButton addNum, outNum;
	private RelativeLayout toCart;
	private TextView  buyImg;// 飞入购物车的数量标签
	private ViewGroup anim_mask_layout;// 动画层
	ImageView goodsDetailsImgs;
	TextView goodsDetailsNames, goodsDetailsPrices,
			goodsDetailsGuigCo, goodsDetalsNum, goodsDetals_tl,
			goodsDetailsRemark, goodsDetailsCode;
	private String loginUrl = Contains.baseUrl
			+ "front/queryGoodsDetailsForAndroid.xhtml";
	List<BasicNameValuePair> params = null;
	private ImageView goodsDetals_return, goodsDetals_search;// 返回按钮,搜索按钮
	private EditText goodsNum;
	/**
	 * Written by the loading thread and read on the main thread only after the handler's message;
	 * it stays null until a load succeeds.
	 */
	GoodsBasicInfoVo gvo;
	Intent intent;
	TextView goodsDetailsJoinCart;
	private Dialog reNameDialogs;
	private Dialog reNameDialogsImg;
	/**
	 * Created by the category thread on its first successful response and only ever appended to;
	 * the grid and its click handler index it by position.
	 */
	List<GoodsBasicInfoVo> goodsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetails);
		SysApplication.getInstance().addActivity(this);
		intent = getIntent();
		// The handler's message is handled on the main thread only after onCreate returns, so the
		// content inflated on the next line is in place before updateGoodsUI looks up its views.
		queryGoodsData();
		getGoodsDetailsCon();

	}

	/**
	 * 获取商品详情内容
	 */
	@SuppressLint("InflateParams")
	public void getGoodsDetailsCon() {
		srollViews = (ScrollView) findViewById(R.id.goodsDetailsCon);
		inflater = LayoutInflater.from(this);
		LinearLayout goodsCon = (LinearLayout) inflater.inflate(
				R.layout.activity_goodsdetailscon, null);
		// A ScrollView accepts a single direct child, so this inflation must happen once per
		// activity.
		srollViews.addView(goodsCon);
	}

	/**
	 * 初始化各个控件
	 */

	public void setListens() {
		// Called by the handler after updateGoodsUI, which assigns goodsDetalsNum; the join-cart
		// listener below needs that label's height to size the flying badge.
		addNum = (ImageButton) findViewById(R.id.goodsDetailsAdd);
		outNum = (ImageButton) findViewById(R.id.goodsDetailsOut);
		goodsNum = (EditText) findViewById(R.id.goodsDetailsNum);
		toCart = (RelativeLayout) findViewById(R.id.goodsDetals_cart);
		goodsDetals_return = (ImageView) findViewById(R.id.goodsDetals_return);
		goodsDetailsJoinCart = (TextView) findViewById(R.id.goodsDetailsJoinCart);
		//商品详情页面的搜索按钮
		goodsDetals_search = (ImageView) findViewById(R.id.goodsDetals_search);
		goodsDetails_goodsListWrap = (RelativeLayout) findViewById(R.id.goodsDetails_goodsListWrap);
		addNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer num = getGoodsNum();

				// An empty or non-numeric field counts as 1, so a cleared field becomes 2 after
				// one tap; there is no upper bound.
				num++;
				goodsNum.setText(num.toString());
			}
		});
		outNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer num = getGoodsNum();
				num--;
				// The field never goes below 1: from 1 the decrement gives 0, which is not
				// written, so the field keeps showing 1.
				if (num >= 1) {
					goodsNum.setText(num.toString());
				}

			}
		});
		toCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GoodsDetailsActivity.this, CartFragment.class);
				startActivity(intent);
			}
		});
		// 点击返回按钮 ,销毁页面
		goodsDetals_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailsActivity.this.finish();
			}
		});
		// 加入购物车
		goodsDetailsJoinCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The badge starts at the quantity field's window position and shows the field's
				// current text padded with spaces. It is square, with each side equal to the cart
				// count label's height.
				int[] start_location = new int[2];
				goodsNum.getLocationInWindow(start_location);
				buyImg = new TextView(GoodsDetailsActivity.this);
				buyImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.goods_cartborder));
				buyImg.setText("  "+goodsNum.getText().toString()+"  ");
				buyImg.setTextColor(getResources().getColor(R.color.white));
				buyImg.setTextSize(12.0f);
				buyImg.setGravity(Gravity.CENTER);
				buyImg.setLayoutParams(new ViewGroup.LayoutParams(
						goodsDetalsNum.getHeight(), goodsDetalsNum
								.getHeight()));
				setAnim(buyImg, start_location);
				
				
				
			}
		});
		// 搜索跳转
		goodsDetals_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GoodsDetailsActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * The quantity in the field; a cleared or non-numeric field counts as 1.
	 */
	private int getGoodsNum() {
		try {
			// Zero or negative text parses as it is; only parse failures fall back to 1, so "0"
			// returns 0 while "abc" returns 1.
			return Integer.parseInt(goodsNum.getText().toString());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * 获取数据
	 */

	public void InitializationView() {
		// Sends what=1 from a new thread, which the handler treats like a successful load and
		// draws from whatever gvo holds at that moment.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		};
		thread.start();

	}

	/**
	 * 获取goodId,根据返回数据进行页面绘制
	 */
	public void queryGoodsData() {

		// Without both extras no request starts and no loading dialog is obtained, so
		// reNameDialogs stays null and the inflated content stays unfilled.
		if (intent.hasExtra("goodId") && intent.hasExtra("gysId")) {
			getMask();
			new Thread(loadingGoodsData).start();
		}
	}

	/**
	 * 加载商品详情数据
	 */
	Runnable loadingGoodsData = new Runnable() {

		@Override
		public void run() {

			// Runs on a worker thread; the goodId and gysId extras become the goodsbasicinfoId and
			// supplierId form fields of a UTF-8 POST.
			params = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			params.add(new BasicNameValuePair("goodsbasicinfoId", intent
					.getStringExtra("goodId")));
			params.add(new BasicNameValuePair("supplierId", intent
					.getStringExtra("gysId")));
			HttpPost postMethod = new HttpPost(loginUrl);
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				// Only an HTTP 200 body is parsed; any other status, or one of the caught
				// exceptions, leaves gvo null, and the message below then carries what=2.
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					// Parsing the body as a JSONObject first makes a body that is not a JSON
					// object throw JSONException before Gson runs, so gvo stays null.
					new JSONObject(strResult);
					Gson gson = new Gson();
					gvo = gson.fromJson(strResult, GoodsBasicInfoVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			if (gvo != null) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			handler.sendMessage(msg);

		}
	};

	/**
	 * 进行页面绘制
	 */
	Handler handler = new Handler() {

		// Bound to the main looper because the field is initialised on the main thread, so the UI
		// work below runs there.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// what=1 draws the page and wires the controls; any other value only closes the
			// loading dialog, so the page then has no listeners.
			if (msg.what == 1) {// 成功获取数据
			
				//成功获取商品详情后去请求同类商品数据
				if(gvo!=null&&gvo.getTcategoryName()!=null){
					// The category query reads gvo.getTcategoryName() on its own thread, which is
					// why it starts only when that name is present.
					new Thread(selectCateGoosList).start();
				}
				updateGoodsUI();
				setListens();

			} else {// 出错或者数据为空
				reNameDialogs.dismiss();
			}

		}

	};

	/**
	 * Does nothing when gvo is null, and then the loading dialog stays open. On success it fills
	 * the views, shows the cart count label only for a non-zero cart total, and closes the dialog
	 * last.
	 */
	public void updateGoodsUI() {
		if (gvo != null) {
			goodsDetailsImgs = (ImageView) findViewById(R.id.goodsDetailsImgs);
			goodsDetailsNames = (TextView) findViewById(R.id.goodsDetailsNames);
			goodsDetailsPrices = (TextView) findViewById(R.id.goodsDetailsPrices);
			goodsDetailsGuigCo = (TextView) findViewById(R.id.goodsDetailsGuigCo);
			goodsDetalsNum = (TextView) findViewById(R.id.goodsDetalsNum);
			goodsDetals_tl = (TextView) findViewById(R.id.goodsDetals_tl);// 页头文字
			goodsDetailsRemark = (TextView) findViewById(R.id.goodsDetailsRemark);
			goodsDetailsCode = (TextView) findViewById(R.id.goodsDetailsCode);
			// The image URL is the base URL followed by the product's picture path.
			LoadingImg.LoadingImg(this).displayImage(
					Contains.baseUrl + gvo.getGoodPic(), goodsDetailsImgs);
			goodsDetailsNames.setText(gvo.getGoodInfoName());
			goodsDetailsPrices.setText("￥" + gvo.getUitemPrice());
			goodsDetailsGuigCo.setText(gvo.getUcode());

			goodsDetals_tl.setText(gvo.getGoodInfoName());
			// Only <p>, </p>, </a> and the exact empty-link anchor opener are stripped, and other
			// markup stays in the text; for example "<p>Fresh</p>" becomes "Fresh". A null or
			// empty remark shows a placeholder instead.
			if (gvo.getRemark() != null && !gvo.getRemark().equals("")) {
			String remark=gvo.getRemark()
				.replace("<p>", "")
				.replace("</p>", "")
				.replace("</a>","").replace("<a href=\"http://\">","");
		 
				goodsDetailsRemark.setText(remark);
			}else{
				goodsDetailsRemark.setText("暂无描述");
			}
			goodsDetailsCode.setText(gvo.getGoodInfoCode());

			// 当购物车数大于0的时候显示 否则隐藏
			if (Contains.carVo != null && Contains.carVo.getTatalGoods() != 0) {
				goodsDetalsNum.setVisibility(View.VISIBLE);
				goodsDetalsNum.setText(Contains.carVo.getTatalGoods() + "");
			} else {
				goodsDetalsNum.setVisibility(View.GONE);
			}
			// 为图片绑定监听
			goodsDetailsImgs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getBigImg();
				}
			});
			reNameDialogs.dismiss();
		}

	}

	public void getMask() {
		ArrayList<Object> lists = Util.getMask(this, R.layout.activity_loading);
		// Index 1 of the getMask result is the dialog. This dialog is dismissed in updateGoodsUI
		// once the details are drawn, or by the handler when they fail to load.
		reNameDialogs = (Dialog) lists.get(1);
	}

	// 加载图片
	public void getBigImg() {
		// Index 0 of the getMask result is the inflated big_img view and index 1 is its dialog.
		// Each tap builds a new dialog and replaces reNameDialogsImg, and the close icon dismisses
		// that one.
		ArrayList<Object> lists = Util.getMask(this, R.layout.big_img);
		View reNameView = (View) lists.get(0);
		reNameDialogsImg = (Dialog) lists.get(1);
		ImageView big_imgWrap = (ImageView) reNameView.findViewById(R.id.big_img);
		ImageView close_imgWrap = (ImageView) reNameView.findViewById(R.id.close_img);
		//设置图片
		LoadingImg.LoadingImg(this).displayImage(
				Contains.baseUrl+gvo.getGoodPic(), big_imgWrap);
		//绑定关闭事件
		close_imgWrap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reNameDialogsImg.dismiss();
				
			}
		});
	}

	// 创建动画层
	private ViewGroup createAnimLayout() {
		// The layer is added directly to the window's decor view, so it covers the whole window.
		// That lets window coordinates from getLocationInWindow be used as plain margins.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// A fixed id is used for the overlay layer. A new layer is added to the decor view on every
		// click and removed when its badge lands.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 将 View添加到动画层andLayout
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left and top margins inside the full-window layer put the view's top-left corner at the
		// given window coordinates.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	// 设置动画
	private void setAnim(final View v, int[] start_location) {
		// Each call creates its own overlay layer, so overlapping flights do not share one;
		// anim_mask_layout keeps only the latest.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画图片添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		toCart.getLocationInWindow(end_location);

		// Both offsets are relative to the start point. With the field at (100, 900) and the cart
		// at (40, 1000), endX is -60 and endY is 100.
		int endX = 0 - start_location[0] + end_location[0];
		int endY = end_location[1] - start_location[1];
		// X moves at a constant speed while Y accelerates, so together they carry the badge along
		// a curve that drops faster as it nears the cart.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,0, 0);

		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复
		translateAnimationX.setFillAfter(true);

		// Passing false keeps each child's own interpolator; the 800 ms duration set on the set
		// applies to both children.
		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画时长
		
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The badge is hidden first. Its layer is then removed in a posted runnable, so
				// the removal happens after this callback returns.
				v.setVisibility(View.GONE);
				final View layer = (View) v.getParent();
				layer.post(new Runnable() {
					public void run() {
						((ViewGroup) getWindow().getDecorView()).removeView(layer);
					}
				});
				goodsDetailsGuigCo=(TextView) findViewById(R.id.goodsDetailsGuigCo);
				if (gvo!=null&& gvo.getGoodInfoName() != null) {
					// The quantity is read when the flight ends, not when the button was pressed,
					// so edits made during the 800 ms are what gets added.
					Util.setGoodsBasicInfoVoInCat(gvo, getGoodsNum());
					if (goodsDetalsNum.getVisibility() == View.GONE) {
						goodsDetalsNum.setVisibility(View.VISIBLE);
						
					}
					// 购物车为空时隐藏数量
					if (Contains.carVo == null || Contains.carVo.getTatalGoods() == 0) {
						goodsDetalsNum.setVisibility(View.GONE);
					}
					goodsDetalsNum.setText(Contains.carVo.getTatalGoods()
							+ "");
					Util.actionAndAction(toCart,GoodsDetailsActivity.this);
				}else{
					// Shown when no product was loaded or it has no name; nothing is added in that
					// case.
					Toast.makeText(GoodsDetailsActivity.this, "商品信息为空", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Runs on a worker thread and asks the search interface for page 1, with six items, of
	 * displayed goods matching the product's category name in the county held by Contains.pvo.
	 */
	Runnable selectCateGoosList = new Runnable() {

		@Override
		public void run() {

			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			params.add(new BasicNameValuePair("isDisplayFlag", "1"));
			params.add(new BasicNameValuePair("searchCondition", gvo
					.getTcategoryName()));// 搜索条件
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/searchGoodsInterface.xhtml?");
			params.add(new BasicNameValuePair("countyId", Contains.pvo
					.getCountyId()
					+ ""));
			params.add(new BasicNameValuePair("currentPage", "1"));
			params.add(new BasicNameValuePair("pageSize", "6"));
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				Gson gson = new Gson();

				if (response.getStatusLine().getStatusCode() == 200) {
					if (goodsList == null) {
						goodsList = new ArrayList<GoodsBasicInfoVo>();
					}
					String strResult = EntityUtils.toString(response
							.getEntity());
					JSONArray hotJsonArray = new JSONArray(strResult);
					// Each array element is converted through its JSON text into a
					// GoodsBasicInfoVo and appended in response order.
					for (int j = 0; j < hotJsonArray.length(); j++) {
						JSONObject singerObject = hotJsonArray.getJSONObject(j);
						// This local gvo shadows the field, so parsing related goods never
						// replaces the product shown on the page.
						GoodsBasicInfoVo gvo = new GoodsBasicInfoVo();
						gvo = gson.fromJson(singerObject.toString(),
								GoodsBasicInfoVo.class);
						goodsList.add(gvo);

					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			// An empty array, a non-200 status or an exception thrown before any item is added all
			// lead to what=2.
			if (goodsList != null && goodsList.size() > 0) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}

			updateGoodsLitUi.sendMessage(msg);

		}
	};
	/**
	 * 进行页面绘制
	 */
	Handler updateGoodsLitUi = new Handler() {

		public void handleMessage(Message msg) {
			// what=2 is ignored, so the related-goods wrapper keeps whatever visibility its layout
			// gives it.
			if (msg.what == 1) {// 成功获取数据
				goodsDetails_goodsListWrap.setVisibility(View.VISIBLE);
				setGoodsListInUi();
			}
		}

	};

	/**
	 * 将数据绘制到页面上
	 */
	public void setGoodsListInUi() {

		MyGridView goodsDetails_goodsList = (MyGridView) findViewById(R.id.goodsDetails_goodsList);
		ArrayList<HashMap<String, Object>> dateList = new ArrayList<HashMap<String, Object>>();
		// Each product becomes a map whose three keys the adapter binds, pair by pair, to the
		// three view ids of hoot_list_item. Keeping both arrays in the same order keeps each value
		// in its own view.
		for (int x = 0; x < goodsList.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("indexGoodsImg", goodsList.get(x).getGoodPic());
			map.put("indexGoodsTl", goodsList.get(x).getGoodInfoName());
			map.put("indexGoodsPrice", "￥" + goodsList.get(x).getUitemPrice());
			dateList.add(map);
		}
		HotGoodsListApater set = new HotGoodsListApater(GoodsDetailsActivity.this,
				dateList, R.layout.hoot_list_item,
				new String[] { "indexGoodsImg", "indexGoodsTl",
						"indexGoodsPrice" }, new int[] { R.id.indexGoodsImg,
						R.id.indexGoodsTl, R.id.indexGoodsPrice }, null);

		goodsDetails_goodsList.setAdapter(set);
		goodsDetails_goodsList.setOnItemClickListener(new setItemClick());// 设置商品列表的监听事件
	}

	class setItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Opens a new instance of this activity for the tapped product. The position indexes
			// goodsList directly because dateList was built from it in the same order, and both
			// ids are turned into strings because queryGoodsData reads them as string extras.
			Intent intent = new Intent();
			intent.putExtra("goodId", ""
					+ goodsList.get(position).getGoodsbasicinfoId());
			intent.putExtra("gysId", ""
					+ goodsList.get(position).getSupplierId());
			intent.putExtra("activityName", "goodList");
			intent.setClass(GoodsDetailsActivity.this,
					GoodsDetailsActivity.class);
			startActivity(intent);
		}
	}

}
