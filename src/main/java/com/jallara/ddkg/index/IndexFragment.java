/*
 * Builds the shop home screen. If a county is already chosen in Contains.pvo, it wires the widgets
 * and starts worker threads that POST to server endpoints for banner ads, hot-goods pages,
 * categories and a version check. Each thread stores its parsed result in a static Contains field
 * or in rvo, then sends a Message to a Handler field, which updates the views on the thread that
 * built the fragment. A touch listener on the scroll view drives pull-to-refresh at the top and
 * page loading at the bottom. A self-reposting 50 ms task toggles the back-to-top button and the
 * header background. Without a chosen county, only a prompt leading to address selection is shown.
 */
package com.jallara.ddkg.index;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.SearchActivity;
import com.jallara.ddkg.adapter.DetailedListApater;
import com.jallara.ddkg.adapter.HotGoodsListApater;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.AdvertisingEntity;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.entity.GoodsCategoryEntity;
import com.jallara.ddkg.entity.MemberEntity;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.goods.GoodListActivity;
import com.jallara.ddkg.goods.GoodsDetailsActivity;
import com.jallara.ddkg.order.AddressSelectorActivity;
import com.jallara.ddkg.util.DBAdapter;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.view.MyGridView;
import com.jallara.ddkg.view.MyListView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint warnings for inflation without a parent and for the anonymous Handler subclasses
 * declared as instance fields.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" }) 
public class IndexFragment extends Fragment {
	public static String TAG = "LocTestDemo";
	ImageView return_top;
	TextView mTv;
	TextView index_gps;
	private SlideShowView mSlideShowView;
	View view;
	private LinearLayout headerWrap;
	ScrollView index_scroll;
	GridView indexFloors;
	MyGridView hotListWrap;
	private Dialog reNameDialog;
	int[] indexGoodsImg = null;
	String[] indexGoodsTl = null;
	String[] indexGoodsPrice = null;
	String[] indexGoodsNum = null;
	// Each request runnable replaces its own list on every run, so these fields only hold the form
	// parameters of the last request of that kind.
	List<BasicNameValuePair> params = null;
	List<BasicNameValuePair> params2 = null;
	List<BasicNameValuePair> params3 = null;
	List<BasicNameValuePair> vissionParams = null;
	List<BasicNameValuePair> imgParams = null;
	// Created with the looper of the thread that constructs the fragment, so timeAddNum runs there
	// and may touch views.
	Handler numHandler = new Handler();
	// Sent as pageSize and also used as the threshold for showing the load-more row.
	int goodsPageCount = 10;
	// Page number sent with each hot-goods request; reset to 1 on refresh and raised by the
	// bottom-release handler while it is 5 or less, so the highest page requested is 6.
	int goodsPage = 1;
	// Written by isNewVission on a worker thread and read by updateVossion and getOutMask on the
	// main thread; stays null if no 200 reply has been parsed.
	ResultVo rvo = null;
	TextView index_look;
	// Rebuilt on every category click before it is attached to the CategoryActivity intent.
	private Bundle bundle;
	/** The top-level categories in the order of the home rows. */
	private List<GoodsCategoryEntity> oneCategoryList;
	private ImageView new_banner_1;
	private ImageView new_banner_2;
	private ImageView new_banner_3;
	private ImageView new_banner_4;
	// Pull-to-refresh header views: the container whose height sets the trigger distance, the
	// arrow label, and the spinner shown while reloading.
	private RelativeLayout down_loading;
	private TextView down_loadingIcon;
	private ProgressBar progressDownLoading;
	// Raw Y and scroll offset captured at the first ACTION_MOVE of a gesture; both are zeroed on
	// ACTION_UP, so 0 in both means nothing has been captured yet.
	private int downXY = 0;
	private int scrollPassing = 0;
	TextView  index_loadMoreText;
	RelativeLayout index_loadMoreWrap;
	ProgressBar progressBar1;
	LinearLayout indexFlowss;
	/** 判断滚动距离 **/
	private int down_loadingHeight;
	/** 判断是否可以更新 **/
	private boolean isCanUpdate = false;
	/** 判断是否正在刷新 **/
	private boolean isDownLoading = false;

	// Only getDataMask assigns this, so getDataMask must run before setOneCateData, getCategory or
	// the search click dismiss it.
	private Dialog reNameDialogs1;// 加载提示
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_index, container, false);
		// When Contains.isKill is null, the host activity is finished and no view is returned.
		if(Contains.isKill == null){
			getActivity().finish();
			return null;
		}else if (!Util.isNetworkAvailable(view.getContext())) {
			// 提示有网络问题的
			if(Contains.noInternet != null && Contains.frameLayout != null){
				// Swaps the shared no-network view in for the content frame; both are static
				// references, so they are only touched when both are set.
				Contains.noInternet.setVisibility(View.VISIBLE);
				Contains.frameLayout.setVisibility(View.GONE);
			}
		}else{
			// 不显示网络提示的
			if(Contains.noInternet != null && Contains.frameLayout != null){
				Contains.noInternet.setVisibility(View.GONE);
				Contains.frameLayout.setVisibility(View.VISIBLE);
			}
			
			// Runs onAttach again with the host activity so return_top is found and given its
			// scroll-to-top listener.
			this.onAttach(getActivity());
			headerWrap = (LinearLayout) view.findViewById(R.id.headerWrap);
			mTv = (TextView) view.findViewById(R.id.index_gps);
			index_scroll = (ScrollView) view.findViewById(R.id.index_scroll);
			
			// A non-empty province means an address was chosen before; otherwise only the address
			// prompt is shown and nothing is loaded.
			if(Contains.pvo.getProvince() != null && !Contains.pvo.getProvince().equals("")){
				//已经选择过地址
				mTv.setText(Contains.pvo.getCounty());
				// Must run before any result arrives, because the handlers use the load-more and
				// pull-header views it looks up.
				getChildenView();
		
				/**
				 * 滚动图片
				 */
				new Thread(getBannerImg).start();
				
				// When all three address extras are present, they override Contains.pvo and drop
				// the cached goods and floor categories so they reload for that area.
				Intent in = getActivity().getIntent();
				if(in.hasExtra("provoses") && in.hasExtra("citys") && in.hasExtra("areas") ){
					/**
					 * 使用传入的地址
					 */
					getDataMask();
					mTv.setText(in.getStringExtra("areas"));
					Contains.pvo.setProvince(in.getStringExtra("provoses"));
					Contains.pvo.setCity(in.getStringExtra("citys"));
					Contains.pvo.setCounty(in.getStringExtra("areas"));
					
					//清空数据添加不一样的数据到集合中。
					Contains.goodList = new ArrayList<> ();
					
					// qeuryCateDataRunable appends to Contains.goodList, so starting from an empty
					// list leaves it holding only the new area's first page.
					Contains.goodsCategoryList = new ArrayList<>();
				    new Thread(qeuryCateDataRunable).start();
				}else{
					/****************商品加链表*****************************************/
					getDataMask();
					// Goods cached from an earlier view creation are redrawn without a request by
					// sending message 1 straight to handler.
					if(Contains.goodList != null && Contains.goodList.size() > 0){
						//显示列表
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}else if(Contains.goodList == null || Contains.goodList.size() == 0){
						new Thread(qeuryCateDataRunable).start();
					}
				}
				
				/**
				 * 加载分类
				 */
				if( Contains.CategoryList == null || Contains.CategoryList.size() == 0){
					// Categories are fetched only when none are cached; otherwise the cached list
					// is drawn at once.
					new Thread(loadingCateList).start();
				}else {
					getCategory();
				}
				
				/**
				 * 判断更新
				 */
				if(Contains.isOne){
					//新版本检测程序
					new Thread(isNewVission).start();
					// Clearing the flag after starting the check keeps later view creations from
					// repeating it while the flag stays false.
					Contains.isOne = false;
				}
				
				/**
				 *  加载 初始化数据库&&初始化用户id
				 */
				Contains.db = new DBAdapter(view.getContext());
				// Every stored contact row replaces Contains.mVo, so the last row wins. Column 2
				// must be a decimal member id, or Integer.parseInt throws NumberFormatException.
				Contains.db.open();
				Cursor c = Contains.db.getAllContacts();
				if (c.moveToFirst())
				    do {
				    	Contains.mVo = new MemberEntity();
				    	Contains.mVo.setMemberId(Integer.parseInt(c.getString(2)));
				    	Contains.mVo.setMemberName(c.getString(1));
				    } while (c.moveToNext());
				c.close();
				Contains.db.close();
				if (index_scroll != null) {
					// One listener handles both pull-to-refresh and bottom page loading.
					index_scroll.setOnTouchListener(new upPULoadMoreHotGoods());
				}
			}else {
				//第一次显示
				getMask();
			}
		}
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	//热门商品列表
	Runnable qeuryCateDataRunable = new Runnable() {
		public void run() {
			// A fresh list per run, so parameters from an earlier page never carry over.
			params2 = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params2, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			// countyId, page number and pageSize form the request body; for example page 2 with
			// pageSize 10 asks for the second ten items.
			params2.add(new BasicNameValuePair("countyId", Contains.pvo.getCountyId() + ""));
			params2.add(new BasicNameValuePair("currentPage", goodsPage + ""));
			params2.add(new BasicNameValuePair("isDisplayFlag", "1"));
			params2.add(new BasicNameValuePair("pageSize", goodsPageCount + ""));

			HttpPost postMethod = new HttpPost(Contains.baseUrl+ "front/queryGoodsForAndroidIndex.xhtml?");
			
			try {
				//设置请求参数
				postMethod.setEntity(new UrlEncodedFormEntity(params2, "utf-8"));
				//赋值
				HttpResponse response = httpClient.execute(postMethod);
				Gson gson = new Gson();
				// Only a 200 reply is parsed. The body must be a JSON array, and each object is
				// mapped by Gson to GoodsBasicInfoVo and appended in order to the shared list.
				if (response.getStatusLine().getStatusCode() == 200) {
					if (Contains.goodList == null) {
						Contains.goodList = new ArrayList<>();
					}
					String strResult = EntityUtils.toString(response.getEntity());
					JSONArray hotJsonArray = new JSONArray(strResult);
					for (int j = 0; j < hotJsonArray.length(); j++) {
						JSONObject singerObject = hotJsonArray.getJSONObject(j);
						GoodsBasicInfoVo gvo = new GoodsBasicInfoVo();
						gvo = gson.fromJson(singerObject.toString(), GoodsBasicInfoVo.class);
						Contains.goodList.add(gvo);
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
			// The outcome depends on whether the shared list has any item, not on this request. A
			// failed page 2 still reports 1 while page 1 is held, and an empty first page reports
			// 2.
			Message msg = new Message();
			if (Contains.goodList != null && Contains.goodList.size() > 0) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			// Sent from the worker thread; handler runs handleMessage on its own looper, where
			// views may be changed.
			handler.sendMessage(msg);

		}
	};
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every result, success or not, ends the pull state: the arrow returns and the scroll
			// view's top padding animates back to 0.
			updateEnd();
			if (msg.what == 1) {
				// Removing before posting keeps a single timeAddNum chain, even though this
				// message arrives once per page.
				numHandler.removeCallbacks(timeAddNum);
				numHandler.post(timeAddNum);
				// The load-more row appears once at least goodsPageCount items are held, for
				// example 10 or more with pageSize 10; nothing here hides it again.
				if(Contains.goodList.size() >=  goodsPageCount){
					index_loadMoreWrap.setVisibility(View.VISIBLE);
				}
				index_loadMoreText.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.GONE);
				// Rebuilds the whole grid from the accumulated list, so each new page redraws
				// every page loaded so far.
				getHotGoodsList(Contains.goodList);
			} else {
				Toast.makeText(view.getContext(), "该城市没有热门商品", Toast.LENGTH_LONG).show();
			}
		};
	};
	
	Runnable loadingCateList = new Runnable() {
		public void run() {
			params = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(Contains.baseUrl + "front/queryMobileIndexCategory.xhtml");
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				// A TypeToken is needed because Gson cannot read the element type of a generic
				// LinkedList from a plain Class.
				Type types = new TypeToken<LinkedList<GoodsCategoryEntity>>() {
				}.getType();
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					// Replaced only on a 200 reply; otherwise it keeps its earlier value, which
					// after a refresh is the list cleared by downLoadingFc.
					Contains.CategoryList = gson.fromJson(strResult, types);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			if (Contains.CategoryList != null	&& Contains.CategoryList.size() > 0) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			setOneCateData.sendMessage(msg);

		}
	};
	Handler setOneCateData = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog closes and isDownLoading is cleared for both outcomes, so a failed reload
			// still ends the refresh lock that blocks new pulls.
			reNameDialogs1.dismiss();
			isDownLoading = false;
			if (msg.what == 1) {
				getCategory();
			}
		};
	};
	
	//显示分类列表
	public void getCategory(){
		// Does nothing when there are no categories.
		if(Contains.CategoryList == null || Contains.CategoryList.size() == 0){
			
		}else{
			/**
			 * 主页初始分类.
			 */
			MyListView gridview = (MyListView) view.findViewById(R.id.oneCateList);
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
			// Rebuilt on every call; ItemClickListener indexes it by row position, so its order
			// must match the adapter rows built below.
			oneCategoryList = new ArrayList<GoodsCategoryEntity>();

			for (int x = 0; x < Contains.CategoryList.size(); x++) {
				// Keeps, in server order, the categories whose parent id equals 1.
				if (Contains.CategoryList.get(x).getGoodsCategoryPid() == 1) {
					oneCategoryList.add(Contains.CategoryList.get(x));
				}
			}
			for (int n = 0; n < oneCategoryList.size(); n++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("one_cateImg", oneCategoryList.get(n).getGoodsCategoryIco());
				map.put("one_cateName", oneCategoryList.get(n).getGoodsCategoryName());
				map.put("textBackground", "");
				// The category id is stored as text to be bound to the to_cateList view.
				map.put("to_cateList", oneCategoryList.get(n).getGoodsCategoryId() + "");
				// A null or empty remark falls back to the placeholder text.
				if(oneCategoryList.get(n).getGoodsCategoryIdRemark() == null || oneCategoryList.get(n).getGoodsCategoryIdRemark().equals("")){
					//添加数据显示
					map.put("cateDescribe", "暂无动态");
				}else {
					//显示数据库中数据
					map.put("cateDescribe", oneCategoryList.get(n).getGoodsCategoryIdRemark());
				}
				// Empty values still give these views an entry in the mapping.
				map.put("two_cateWrap", "");
				lstImageItem.add(map);
			}
			// Keys and view ids are paired by position: one_cateImg fills R.id.one_cateImg, and so
			// on for all six.
			DetailedListApater sat = new DetailedListApater(view.getContext(), lstImageItem,
					R.layout.new_index_cate, new String[] { "one_cateImg",
							"one_cateName", "textBackground", "to_cateList", "cateDescribe", "two_cateWrap"}, new int[] {
							R.id.one_cateImg, R.id.one_cateName,
							R.id.textBackground, R.id.to_cateList, R.id.cateDescribe, R.id.two_cateWrap});
			gridview.setAdapter(sat);	
			// The list sits inside a ScrollView, so its height is set from its children after the
			// adapter is attached.
			Util.setListViewHeightBasedOnChildren(gridview);
			gridview.setOnItemClickListener(new ItemClickListener());
			//刷新加载
			if (index_scroll == null) {
				index_scroll = (ScrollView) view.findViewById(R.id.index_scroll);
				// Each redraw returns the page to the top.
				index_scroll.scrollTo(0, 0);
			} else {
				index_scroll.scrollTo(0, 0);
			}
			if(reNameDialogs1.isShowing()){
				reNameDialogs1.dismiss();
			}
		}
	}
	
	//初始化控件
	public void getChildenView(){
		// Looks up the load-more, pull-header and banner views used later by the handlers and the
		// touch listener.
		index_look = (TextView) view.findViewById(R.id.index_look);
		index_loadMoreText = (TextView) view.findViewById(R.id.index_loadMoreText);
		index_loadMoreWrap = (RelativeLayout) view.findViewById(R.id.index_loadMoreWrap);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		down_loading = (RelativeLayout) view.findViewById(R.id.down_loading);
		down_loadingIcon = (TextView) view.findViewById(R.id.down_loadingIcon);
		progressDownLoading = (ProgressBar) view.findViewById(R.id.progressDownLoading);
		new_banner_1 = (ImageView) view.findViewById(R.id.new_banner_1);
		new_banner_2 = (ImageView) view.findViewById(R.id.new_banner_2);
		new_banner_3 = (ImageView) view.findViewById(R.id.new_banner_3);
		new_banner_4 = (ImageView) view.findViewById(R.id.new_banner_4);
		
		// Tapping the location text reopens the address prompt.
		mTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getMask();
			}
		});
		
		index_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the loading dialog, if it is showing, before opening search.
				if (reNameDialogs1.isShowing()) {
					reNameDialogs1.dismiss();
				}
				// 跳转到搜索列表
				Intent intent = new Intent();
				intent.setClass(view.getContext(), SearchActivity.class);
				startActivity(intent);
			}
		});
		index_loadMoreWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//拼图广告操作
		new_banner_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到搜索列表
				Intent intent = new Intent();
				intent.setClass(view.getContext(), GoodListActivity.class);
				// Each of the four banner tiles opens the goods list with its own fixed keyword in
				// the seachCon extra.
				intent.putExtra("seachCon", "个人护理");
				startActivity(intent);
			}
		});
		new_banner_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到搜索列表
				Intent intent = new Intent();
				intent.setClass(view.getContext(), GoodListActivity.class);
				intent.putExtra("seachCon", "食品");
				startActivity(intent);
			}
		});
		new_banner_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到搜索列表
				Intent intent = new Intent();
				intent.setClass(view.getContext(), GoodListActivity.class);
				intent.putExtra("seachCon", "饮料");
				startActivity(intent);
			}
		});
		new_banner_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到搜索列表
				Intent intent = new Intent();
				intent.setClass(view.getContext(), GoodListActivity.class);
				intent.putExtra("seachCon", "家庭清洁");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 设置楼层列表的高度
	 */
	@SuppressWarnings("deprecation")
	public void setCateListHeight() {
		// Each floor category gets 192 dp; for example 3 categories give 576 dp, which Util.dp2px
		// converts to pixels.
		if (Contains.goodsCategoryList != null && Contains.goodsCategoryList.size() != 0) {
			this.indexFloors = (GridView) view.findViewById(R.id.indexFloors);
			int itemNum = Contains.goodsCategoryList.size();
			float heights = itemNum * 192;
			LayoutParams params = indexFloors.getLayoutParams();
			params.height = Util.dp2px(view.getContext(), heights);
			this.indexFloors.setLayoutParams(params);
		}
	}
	
	class ItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the
													// click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long rowid// The row id of the item that was clicked
		) {
			// position indexes oneCategoryList, which getCategory filled in the same order as the
			// rows.
			bundle = new Bundle();
			bundle.putString("cateName", oneCategoryList.get(position).getGoodsCategoryName());
			// The id is sent as text, and the activity is started with request code 10.
			bundle.putString("cateOneId", oneCategoryList.get(position).getGoodsCategoryId() + "");
			// 跳转到分类
			startActivityForResult(
					new Intent(view.getContext(), CategoryActivity.class)
							.putExtras(bundle), 10);

		}
	}
	
	// Turns each goods item into a map keyed for HotGoodsListApater and shows the grid; it does
	// nothing for a null or empty list.
	@SuppressWarnings("deprecation")
	public void getHotGoodsList(List<GoodsBasicInfoVo> goodsList) {
		if (goodsList == null || goodsList.size() == 0) {
		} else {
			hotListWrap = (MyGridView) view.findViewById(R.id.index_goodsList);
			ArrayList<HashMap<String, Object>> isObjList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = null;
			for (int i = 0; i < goodsList.size(); i++) {
				map = new HashMap<String, Object>();
				// String concatenation turns a null picture value into the text "null".
				map.put("indexGoodsImg", goodsList.get(i).getGoodPic()+"");
				map.put("indexGoodsTl", goodsList.get(i).getGoodInfoName());
				// The price is shown with a yen sign in front.
				map.put("indexGoodsPrice", "￥" + goodsList.get(i).getUitemPrice());
				map.put("cate_joinCart", "");
				isObjList.add(map);
				map = null;
			}
			// Only the three listed keys are bound to views; cate_joinCart is carried in each map
			// but not mapped here.
			HotGoodsListApater set = new HotGoodsListApater(view.getContext(),
					isObjList,R.layout.hoot_list_item, new String[] {
							"indexGoodsImg", "indexGoodsTl", "indexGoodsPrice"},
					new int[] { R.id.indexGoodsImg, R.id.indexGoodsTl,R.id.indexGoodsPrice},null);

			hotListWrap.setAdapter(set);
			hotListWrap.setOnItemClickListener(new setGoodsListen());
			// Each rebuild scrolls back to the top.
			if (index_scroll == null) {
				index_scroll = (ScrollView) view.findViewById(R.id.index_scroll);
				index_scroll.scrollTo(0, 0);
			} else {
				index_scroll.scrollTo(0, 0);
			}
		}
	}

	// Looks up the clicked item in Contains.goodList by position, which matches the grid because
	// getHotGoodsList builds the rows from that list in order.
	class setGoodsListen implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the
													// click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {
			Intent in = new Intent();
			// 商品Id.
			in.putExtra("goodId", Contains.goodList.get(position).getGoodsbasicinfoId()+ "");
			// 卖家ID.
			in.putExtra("gysId", Contains.goodList.get(position).getSupplierId() + "");
			// 标记同商家跳转.
			in.putExtra("activityName", "index");
			// The goods id, supplier id and the "index" origin marker travel as extras.
			in.setClass(view.getContext(), GoodsDetailsActivity.class);
			startActivity(in);
		}
	}
	
	/**
	 * 设置热门商品列表的高度
	 */
	@SuppressWarnings("deprecation")
	public void setListViewH() {
		// Each item gets 122 dp minus 0.7 dp, and the subtracted total is truncated: 5 items give
		// 610 - 3 = 607 dp.
		if (Contains.goodList == null || Contains.goodList.size() == 0) {
		} else {
			int itemNum = Contains.goodList.size();
			int heights = itemNum * 122;
			LayoutParams params = hotListWrap.getLayoutParams();
			params.height = Util.dp2px(view.getContext(), heights-(int)(itemNum*0.7));
			hotListWrap.setLayoutParams(params);
		}
	}
	
	//配置弹出框
	public void getMask(){
		//第一次登陆状态
		ArrayList<Object> lists = Util.getMask(view.getContext(), R.layout.activity_alert_info);
		// Util.getMask's result is read as the inflated view at index 0 and its dialog at index 1.
		View reNameView = (View) lists.get(0);
		/**
		 * 选择将要跳转的页面
		 * 使用button
		 */
		TextView wait = (TextView) reNameView.findViewById(R.id.sure);
		// reNameDialog is shared with getOutMask, so these buttons dismiss whichever of the two
		// dialogs was built last.
		reNameDialog = (Dialog) lists.get(1);
		wait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming closes the prompt and opens the address selector.
				reNameDialog.dismiss();
				Intent in = new Intent()
						.setClass(view.getContext(),
								AddressSelectorActivity.class);
				startActivity(in);
			}
		});
		
		TextView no = (TextView) reNameView.findViewById(R.id.no);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
	}
	
	/**
	 * 按分类数量设置一级分类的高度
	 * @param gview
	 */
	@SuppressWarnings("deprecation")
	public void setOneCateHeight(GridView gview) {
		// Rows of five: 1 to 5 categories give 72 dp, 6 to 10 give 144, 11 to 15 give 216, and
		// anything above 15 is capped at 288 dp.
		if (Contains.CategoryList == null || Contains.CategoryList.size() == 0) {
		} else {
			//高度
			int heights = 0;
			if (Contains.CategoryList.size() > 0 && Contains.CategoryList.size() <= 5) {
				heights = 72;
			} else if (Contains.CategoryList.size() > 5 && Contains.CategoryList.size() <= 10) {
				heights = 72 * 2;
			} else if (Contains.CategoryList.size() > 10 && Contains.CategoryList.size() <= 15) {
				heights = 72 * 3;
			} else {
				heights = 72 * 4;
			}
			LayoutParams params = gview.getLayoutParams();
			params.height = Util.dp2px(view.getContext(), heights);
			gview.setLayoutParams(params);
		}
	}
	
	// ObjectAnimator finds getPaddingTop and setPaddingTop by reflection from the property name
	// "paddingTop".
	private static class ViewWrapper {
		private View mTarget;

		public ViewWrapper(View target) {
			mTarget = target;
		}

		public int getPaddingTop() {
			return mTarget.getPaddingTop();
		}

		public void setPaddingTop(int paddingTop) {
			// Setting the top padding this way also sets left, right and bottom to 0.
			mTarget.setPadding(0, paddingTop, 0, 0);
		}

	}
	
	// Builds the loading dialog and keeps it in reNameDialogs1 for the category handler and the
	// search click to dismiss.
	public void getDataMask(){
		
		ArrayList<Object> lists = Util.getMask(view.getContext(), R.layout.activity_loading);
		reNameDialogs1 = (Dialog) lists.get(1);
		
	}
	
	//配置必然关联的类属性
	@Override
	public void onAttach(Activity activity) {
		// Looks up return_top in the activity layout, not in this fragment's view.
		super.onAttach(activity);
		//添加置顶功能
		return_top = (ImageView) activity.findViewById(R.id.return_top);
		// The listener is set only when the activity layout contains the button.
		if(return_top != null){
			return_top.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads index_scroll at click time, so it scrolls whichever scroll view the
					// fragment holds then.
					index_scroll.fullScroll(ScrollView.FOCUS_UP);
				}
			});	
		}
		
	}	
	
	//获取版本号
	public String getCode() {
		// Returns the installed versionCode as text for the version check.
		PackageInfo info = null;
		PackageManager manager = view.getContext().getPackageManager();
		try {
			info = manager.getPackageInfo(view.getContext().getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String code = info.versionCode + "";
		return code;
	}
	
	Runnable isNewVission = new Runnable() {
		
		@Override
		public void run() {
			
			vissionParams = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(vissionParams, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();

			// Sends flag 1 and the installed versionCode.
			vissionParams.add(new BasicNameValuePair("flag", "1"));
			vissionParams.add(new BasicNameValuePair("code", getCode()));
			HttpPost postMethod = new HttpPost(Contains.baseUrl + "front/isMobileVersionUpdate.xhtml?");
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(vissionParams, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				if(response.getStatusLine().getStatusCode() == 200){
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					rvo = gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			// The reply's success string picks the message: "success" gives 1, "isexist" gives 2,
			// and anything else, including no parsed reply, gives 3.
			if(rvo != null && rvo.getSuccess().equals("success")){
				msg.what = 1;
			}else if(rvo != null && rvo.getSuccess().equals("isexist")){
				msg.what = 2;
			}else {
				//请求失败
				msg.what = 3;
			}
			updateVossion.sendMessage(msg);
		}
	};
	
	Handler updateVossion = new Handler(){		
		public void handleMessage(android.os.Message msg) {
			// Only message 1 acts, and only when the reply carries update details.
			if(msg.what == 1){
				//有新版本
				if(rvo.getAndroidMemberDetails() != null){
					//弹出框显示
					String[] updateDetailsArray = rvo.getAndroidMemberDetails().split("；");
					// The details are split on the full-width semicolon, one item per line; for
					// example "a；b" gives the heading, then "a" and "b" on separate lines.
					String updateDetails = "又出新版本啦，更新内容如下：" + "\n";
					for(int x = 0; x<updateDetailsArray.length; x++){
						updateDetails += updateDetailsArray[x] + "\n";
					}
					getOutMask(updateDetails);
				}
			}else if(msg.what == 2){
				//是最新版
			}else if(msg.what == 3){
				//检查失败
			}
		};
	};
	
	
	/**
	 * 版本更新提示
	 */
	public void getOutMask(String updateCon){
		// Same list layout as getMask: the view at index 0 and the dialog at index 1.
		ArrayList<Object> lists = Util.getMask(view.getContext(),R.layout.activity_out_app);
		View reNameView = (View) lists.get(0);
		
		TextView text = (TextView) reNameView.findViewById(R.id.cantPositions);
		text.setText(updateCon);
		
		reNameDialog = (Dialog) lists.get(1);
		/**
		 * 选择将要跳转的页面
		 * 使用button
		 */
		TextView wait = (TextView) reNameView.findViewById(R.id.sureOut);
		wait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the download address with ACTION_VIEW and then closes the dialog.
				Uri uri = Uri.parse("https://www.shop.example/apk/down.myapp.com/shopAndroid.apk");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				reNameDialog.dismiss();
				// When the force field is "2", the app exits after the download is started.
				if(rvo.getAndroidMemberForce() != null && rvo.getAndroidMemberForce().equals("2")){
					//强制更新的退出方法
					 SysApplication.getInstance().exit();
				}
			}
		});
		// A forced update hides the noOut button, leaving confirm as the only button.
		if(rvo.getAndroidMemberForce() != null && rvo.getAndroidMemberForce().equals("2")){
			TextView no = (TextView) reNameView.findViewById(R.id.noOut);
			no.setVisibility(View.GONE);
		}else{
			TextView no = (TextView) reNameView.findViewById(R.id.noOut);
			no.setVisibility(View.VISIBLE);
		}
		
		TextView noOut = (TextView) reNameView.findViewById(R.id.noOut);
		noOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
	}
	  
	//更新首页广告列表
	Runnable getBannerImg = new Runnable() {
		
		@Override
		public void run() {
			//获取广告
			imgParams = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(imgParams, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			// countyId is sent only when it is non-zero; otherwise the request carries no
			// parameters.
			if(Contains.pvo.getCountyId() != 0){
				imgParams.add(new BasicNameValuePair("countyId", Contains.pvo.getCountyId() + ""));
			}
			HttpPost postMethod = new HttpPost(Contains.baseUrl + "front/mobileAdvertising.xhtml");
			// Reset before the request, so a failed request leaves an empty list instead of the
			// previous ads.
			Contains.imgList = new ArrayList<>();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(imgParams, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				Type types = new TypeToken<LinkedList<AdvertisingEntity>>() {
				}.getType();
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					Contains.imgList = gson.fromJson(strResult,types);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// what stays 0 when the list is null or empty, so setImgUi leaves the slideshow as it
			// was.
			Message msg = new Message();
			if(Contains.imgList != null ){
				if(Contains.imgList.size() ==0){
					
				}else{
					msg.what = 1;
				}
			}
			setImgUi.sendMessage(msg);
		}
	};
	
	Handler setImgUi = new Handler(){		
		public void handleMessage(android.os.Message msg) {
			// Only message 1, with a non-empty ad list, updates the slideshow.
			if(msg.what == 1){
				List<String> imageUris = new ArrayList<String>();// 图片uri地址  
				for(int x = 0; x<Contains.imgList.size(); x++){
					// Ads without a URL are skipped.
					if(Contains.imgList.get(x).getAdvertisingURL() != null){
						imageUris.add(Contains.imgList.get(x).getAdvertisingURL());// 网络图片  
					}
				}
				mSlideShowView = (SlideShowView) view.findViewById(R.id.slideshowView);
				mSlideShowView.setImageUris(imageUris,view.getContext());
			}
		};
	};
	
	/**
	 * 定时检查滚动位置, 控制置顶按钮和标题栏背景
	 */
	Runnable timeAddNum = new Runnable() {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			// The task re-posts itself first, so it runs every 50 ms whatever the checks below
			// decide. It runs through numHandler, one chain at a time, until the fragment is
			// destroyed.
			numHandler.postDelayed(timeAddNum, 50);
			// return_top shows on fragment 1 once the scroll reaches Contains.TO_TOP_HEIGHT, and
			// always while NOW_FRAGMENT is 2.
			if ((index_scroll
					.getScrollY() >= Contains.TO_TOP_HEIGHT && MenuActivity.NOW_FRAGMENT == 1)
					|| MenuActivity.NOW_FRAGMENT == 2) {
				return_top.setVisibility(View.VISIBLE);
			} else {
				return_top.setVisibility(View.GONE);

			}
			// 首页向下滚动 改变背景颜色
			Message msg = new Message();
			// Message 1 is sent once the scroll passes the slideshow height minus the header
			// height (a 400 px slideshow and a 100 px header switch at 300 px); otherwise 2. With
			// no headerWrap, what stays 0.
			if (index_scroll != null
					&& mSlideShowView != null
					&& (index_scroll
							.getScrollY() >= (mSlideShowView.getHeight() - headerWrap
							.getHeight())) && MenuActivity.NOW_FRAGMENT == 1) {
				if (headerWrap != null) {
					msg.what = 1;
				}
			} else {
				if (headerWrap != null) {
					// 改变背景颜色
					msg.what = 2;
				}
			}
			setBgColor.sendMessage(msg);
		}
	};

	@SuppressLint("ResourceAsColor")
	Handler setBgColor = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 1 gives the header colour; any other value, including 0, gives the transparent one.
			if (msg.what == 1) {
				headerWrap.setBackgroundColor(R.color.header_color);
				headerWrap.setBackgroundResource(R.color.header_color);
			} else {
				headerWrap.setBackgroundColor(R.color.color_tran);
				headerWrap.setBackgroundResource(R.color.color_tran);
			}
		};
	};

	//下拉刷新
	public void updateDownLoading(int x) {
		//刷新更新
		if (x >= down_loading.getHeight()) {
			// At or past the header's height the arrow flips and isCanUpdate is set. With a 120 px
			// header, a 240 px drag gives x = 120 and arms the refresh.
			Drawable drawable = getResources().getDrawable(R.drawable.loading_jt_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			down_loadingIcon.setCompoundDrawables(drawable, null, null, null);
			down_loadingIcon.setText("松开立即刷新...");
			isCanUpdate = true;
		} else {
			// Below the trigger height the refresh is disarmed again, so sliding back up cancels
			// it.
			Drawable drawable = getResources().getDrawable(R.drawable.loading_jt);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			down_loadingIcon.setCompoundDrawables(drawable, null, null, null);
			down_loadingIcon.setText("下拉刷新...");
			isCanUpdate = false;
		}
	}
	
	public void downLoadingFc(int x){
		// Looks the header up again if it was never found.
		if(down_loading == null){
			down_loading = (RelativeLayout) view.findViewById(R.id.down_loading);
		}
		
		//刷新更新
		down_loading.setPadding(0, 0, 0, x/15);
	}
	
	// Offline, it shows a toast and springs back. Online, it sets isDownLoading, which blocks new
	// pulls until setOneCateData clears it, empties both shared lists and restarts both loads from
	// page 1.
	public void downLoadingFc(){
		if (!Util.isNetworkAvailable(view.getContext())) {
			Toast.makeText(view.getContext(), "请检查网络连接是否正常", Toast.LENGTH_LONG).show();
			performAnimate(index_scroll, 0);
		}else{
			isDownLoading = true;
			//替换问字
			down_loadingIcon.setVisibility(View.GONE);
			progressDownLoading.setVisibility(View.VISIBLE);
			//加载代码
			if(Contains.CategoryList != null && Contains.CategoryList.size() > 0){
				// Cleared in place, so holders of the same list see it empty while the reload
				// runs.
				Contains.CategoryList.clear();
			}
			if(Contains.goodList != null && Contains.goodList.size() > 0){
				Contains.goodList.clear();
			}
			// Page 1 must be set before the goods thread reads goodsPage.
			goodsPage = 1;
			new Thread(loadingCateList).start();
			new Thread(qeuryCateDataRunable).start();
		}
	}
	
	 
	// Animates the view's top padding from its current value, read through getPaddingTop, to
	// paddingValue over 200 ms.
	@SuppressLint("NewApi")
	private void performAnimate(View view,int paddingValue){
		//将参数赋值过去
		ViewWrapper wrapper = new ViewWrapper(view); 
		ObjectAnimator.ofInt(wrapper, "paddingTop",paddingValue).setDuration(200).start();
	}
	
	// Shows the arrow again, hides the spinner and slides the scroll view back to the top.
	public void updateEnd(){
		down_loadingIcon.setVisibility(View.VISIBLE);
		progressDownLoading.setVisibility(View.GONE);
		performAnimate(index_scroll, 0);
	}
	
	
	@Override
	public void onDestroy() {
		// Removing the pending callback ends the self-reposting chain before the views it reads
		// are torn down.
		numHandler.removeCallbacks(timeAddNum);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, the page returns to the top.
		if(!hidden){
			if (index_scroll == null) {
				index_scroll = (ScrollView) view.findViewById(R.id.index_scroll);
				index_scroll.scrollTo(0, 0);
			} else {
				index_scroll.scrollTo(0, 0);
			}
		}
	}
	
	// Touch listener on the scroll view that loads the next page on release at the bottom and
	// tracks the pull distance at the top.
	class upPULoadMoreHotGoods implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The scroll view's single child gives the full content height used for the bottom
			// test.
			View childView = index_scroll.getChildAt(0);  
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Loads the next page only when released exactly at the bottom (scrollY equals
				// child height minus viewport height), with the load-more row visible and
				// goodsPage at most 5.
				if (v.getScrollY() == childView.getHeight() - v.getHeight() &&  index_loadMoreWrap.getVisibility() == View.VISIBLE  && goodsPage<=5) {
					goodsPage++;
					index_loadMoreText.setVisibility(View.GONE);
					progressBar1.setVisibility(View.VISIBLE);
					//加载下一页
					new Thread(qeuryCateDataRunable).start();
				} 
				//结束下拉刷新更新
				downXY = 0;
				// Resetting both to 0 lets the next gesture's first move capture fresh values.
				scrollPassing = 0;
				// The bottom padding added by downLoadingFc(int) during the drag is removed at
				// once.
				down_loading.setPadding(0, 0, 0, 0);
				// isCanUpdate is set by updateDownLoading once the pull reaches the header height
				// and cleared here once used. If it is set, the padding animates to the header
				// height so the header stays visible while reloading; otherwise it animates back to 0.
				if(isCanUpdate){
					isCanUpdate = false;
					performAnimate(v, down_loading.getHeight());
					downLoadingFc();
				}else{
					performAnimate(v, 0);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				
				
				
				break;
			case MotionEvent.ACTION_MOVE:
				// The first move of a gesture records the scroll offset and finger position;
				// scrollPassing 0 means the gesture began at the top.
				if(downXY == 0 && scrollPassing == 0){
					scrollPassing = v.getScrollY(); 
					downXY = (int) event.getRawY();
				}
				// The pull applies only when the gesture began at the top, the finger is below its
				// start point, and no refresh is running.
				if(scrollPassing == 0 && event.getRawY() - downXY > 0 && !isDownLoading){
					//开始刷新加载数据
					v.scrollTo(0, 0);
					v.getParent().requestDisallowInterceptTouchEvent(false);// 请求允许父容器中的onTouch事件
					// Half the drag distance, rounded up, becomes the top padding: a 101 px drag
					// gives 101 - 50 = 51 px.
					int intoPadding = (int) ((event.getRawY() - downXY));
					v.setPadding(0, intoPadding-(intoPadding/2), 0, 0);
					downLoadingFc(intoPadding-(intoPadding/2));
					updateDownLoading(intoPadding-(intoPadding/2));
				}else{}
				break;
			default:
				break;
			}
			// Returning false leaves the event to the ScrollView, so it still scrolls normally.
			return false;
		}
		
		
	}
	

}
