/*
 * Shows a paged list of goods for either a category id or a search term passed in the launching
 * intent. A background thread posts a form to one of two server endpoints, parses the JSON array
 * into the shared static Contains.goodsList and signals updateGoodsLitUi, which on the UI thread
 * builds or extends the adapter rows from that list. Paging state lives in goodsPage and
 * isLoading: lifting a finger at the very bottom of the scroll view requests the next page, while
 * each sort button resets to page 1, clears the list and loads again.
 */
package com.jallara.ddkg.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.SearchActivity;
import com.jallara.ddkg.adapter.InCartGoodsListApater;
import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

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
 * 商品列表
 **/
@SuppressLint( {"HandlerLeak", "ShowToast", "ClickableViewAccessibility"})
public class GoodListActivity extends BaseActivity {
	// Category id from the intent; sent as goodsCategoryId only when searchCon is empty.
	String cateId;
	RelativeLayout	goodListIsNull;// 没有数据
	TextView goodList_default, goodList_num, goodList_price, goodList_new,
			goodsList_search;
	ImageView goodsList_return;
	RelativeLayout goodsDetals_cart, order_loadingData;

	TextView goodsDetalsNum;
	ListView goodsListWrap;
	InCartGoodsListApater ha;
	ImageView return_top;// 回顶部
	TextView now_goodsNum;
	RelativeLayout index_loadMoreWrap;

	TextView index_loadMoreText;
	ProgressBar progressBar2;// 加载更多里面的进度条
	ScrollView goodList_scollView;// 滚动页面
	RelativeLayout goodsList_head;

	// Form fields of the current request, rebuilt from scratch on each run of selectCateGoosList.
	List<BasicNameValuePair> params = null;
	String goodsListCate = "1";
	// Search text from the intent; when non-empty it selects the search endpoint instead of the
	// category one.
	String searchCon = null;
	Intent intents;// 获取上个页面传递过来的值
	Handler numHandler = new Handler();

	// Page size sent to the server, also used to detect a full page and to find where a new page
	// starts in the shared list.
	int goodsPageCount = 10;// 单次加载的数目
	// One-based page number; incremented before a load-more request and reset to 1 by onCreate and
	// each sort button.
	int goodsPage = 1;// 当前页面

	// Runs on a new Thread each time and changes no views; it only appends to Contains.goodsList
	// and hands the outcome to updateGoodsLitUi.
	Runnable selectCateGoosList = new Runnable() {// 加载商品列表

		@Override
		public void run() {
			params = new LinkedList<BasicNameValuePair>();

			// Set here and cleared on the UI thread, by setGoodsListInUi or by the handler's empty
			// branch, so the sort buttons and the bottom pull ignore input while a request is
			// running.
			isLoading = true;
			URLEncodedUtils.format(params, "UTF-8");

			HttpClient httpClient = new DefaultHttpClient();

			// 加载商品列表的入口
			params.add(new BasicNameValuePair("isDisplayFlag", "1"));// 上架标识
			HttpPost httpPost;
			// A search term takes precedence over the category: with searchCon "tea" the request
			// goes to the search endpoint and cateId is not sent.
			if (searchCon != null && !searchCon.equals("")) {

				params.add(new BasicNameValuePair("searchCondition", searchCon));
				httpPost = new HttpPost(Contains.baseUrl + "front/searchGoodsInterface.xhtml?");// 搜索接口

			} else {
				params.add(new BasicNameValuePair("goodsCategoryId", cateId));
				httpPost = new HttpPost(Contains.baseUrl + "front/queryGoodsInfoByCategoryForAndroid.xhtml?");// 按分类查询商品列表

			}
			// Paging fields: with goodsPage 3 and goodsPageCount 10 the server is asked for
			// currentPage=3 and pageSize=10.
			params.add(new BasicNameValuePair("countyId", Contains.pvo.getCountyId() + ""));
			params.add(new BasicNameValuePair("currentPage", goodsPage + ""));
			params.add(new BasicNameValuePair("pageSize", goodsPageCount + ""));
			// Created lazily so the first run can append even if no list existed yet.
			if (Contains.goodsList == null) {
				Contains.goodsList = new LinkedList<GoodsBasicInfoVo>();
			}
			boolean loaded = false;
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Gson gson = new Gson();
				// Any status other than 200 appends nothing and leaves loaded false.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					if (Contains.goodList == null) {
						Contains.goodList = new ArrayList<GoodsBasicInfoVo>();
					}
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					// A body that is not a JSON array throws JSONException, caught below;
					// otherwise Gson maps each element onto GoodsBasicInfoVo and appends it after
					// the earlier pages, so the list grows page by page.
					JSONArray hotJsonArray = new JSONArray(strResult);
					for (int i = 0; i < hotJsonArray.length(); i++) {
						JSONObject singerObject = hotJsonArray.getJSONObject(i);
						GoodsBasicInfoVo gvo = new GoodsBasicInfoVo();
						gvo = gson.fromJson(singerObject.toString(), GoodsBasicInfoVo.class);
						Contains.goodsList.add(gvo);
					}
					loaded = true;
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
			// A later page that failed (an error or a non-200 status) is stepped back, so the rows
			// are redrawn with load-more shown and the next pull asks for that page again.
			if (!loaded && goodsPage > 1) {
				goodsPage--;
			}
			Message msg = new Message();
			// The result code depends on the whole accumulated list, not this page: if earlier
			// pages exist, a failed or empty later request still reports 1.
			if (Contains.goodsList != null && Contains.goodsList.size() > 0) {
				msg.what = 1;

			} else {
				msg.what = 2;

			}

			updateGoodsLitUi.sendMessage(msg);
		}
	};
	// Created as a field on the UI thread, so messages from the loader thread are handled on the
	// main looper, where views may be changed; what 1 means the shared list has rows, 2 means it
	// is empty.
	Handler updateGoodsLitUi = new Handler() {// 更新商品列表界面

		@Override
		public void handleMessage(Message msg) {
			// On either result this hides the loading panel and shows the list; the click
			// listeners are set again each time, replacing the previous ones.
			order_loadingData.setVisibility(View.GONE);
			goodsListWrap.setVisibility(View.VISIBLE);
			setClickListen();
			if (msg.what == 1) {
				// Removing before posting keeps a single running chain of the return-to-top check,
				// even after several pages have loaded.
				numHandler.removeCallbacks(timeAddNum);
				numHandler.post(timeAddNum);
				index_loadMoreText.setVisibility(View.VISIBLE);// 加载更多的文本内容
				progressBar2.setVisibility(View.GONE);
				goodListIsNull.setVisibility(View.GONE);

				// For example, 10 or more rows shows the load-more bar; setGoodsListInUi then sets
				// its final visibility from the page number.
				if (Contains.goodsList.size() >= goodsPageCount) {
					index_loadMoreWrap.setVisibility(View.VISIBLE);
				}

				setGoodsListInUi();

			} else {
				// With no rows there is nothing to draw, so isLoading is cleared here instead of
				// in setGoodsListInUi.
				goodListIsNull.setVisibility(View.VISIBLE);
				isLoading = false;
			}
		}
	};

	// 每隔50毫秒判断一次回到顶部按钮是否显示
	Runnable timeAddNum = new Runnable() {

		@Override
		public void run() {
			// Runs on the UI thread through numHandler and reposts itself every 50 ms; one chain
			// at a time, removed when the activity is destroyed.
			numHandler.postDelayed(timeAddNum, 50);
			if (goodList_scollView.getScrollY() >= Contains.TO_TOP_HEIGHT) {
				return_top.setVisibility(View.VISIBLE);

			} else {
				return_top.setVisibility(View.GONE);
			}
		}
	};
	// Blocks a second load while one is running; read on the UI thread, written on both threads.
	private boolean isLoading = false;// 是否正在加载数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodslist);
		SysApplication.getInstance().addActivity(this);

		goodList_default = (TextView) this.findViewById(R.id.goodList_default);
		goodList_num = (TextView) this.findViewById(R.id.goodList_num);
		goodList_price = (TextView) this.findViewById(R.id.goodList_price);
		goodList_new = (TextView) this.findViewById(R.id.goodList_new);
		goodsList_search = (TextView) this.findViewById(R.id.goodsList_search);
		goodsList_return = (ImageView) this.findViewById(R.id.goodsList_return);
		goodsDetals_cart = (RelativeLayout) this.findViewById(R.id.goodsDetals_cart);
		goodsDetalsNum = (TextView) this.findViewById(R.id.goodsDetalsNum);
		goodListIsNull = (RelativeLayout) this.findViewById(R.id.goodListIsNull);// 没有数据

		order_loadingData = (RelativeLayout) this.findViewById(R.id.order_loadingData);
		goodsListWrap = (ListView) this.findViewById(R.id.goodsList);
		return_top = (ImageView) this.findViewById(R.id.return_top);// 回顶部
		index_loadMoreWrap = (RelativeLayout) this.findViewById(R.id.index_loadMoreWrap);

		index_loadMoreText = (TextView) this.findViewById(R.id.index_loadMoreText);
		progressBar2 = (ProgressBar) this.findViewById(R.id.progressBar2);
		goodList_scollView = (ScrollView) this.findViewById(R.id.goodList_scollView);// 滚动页面
		now_goodsNum = (TextView) this.findViewById(R.id.now_goodsNum);// 当前商品个数
		goodsList_head = (RelativeLayout) this.findViewById(R.id.goodsList_head);// 表头
		// Page 1 makes the check below clear any rows left in the shared static list by an earlier
		// screen.
		goodsPage = 1;

		intents = getIntent();
		// The cart badge is shown only for a non-zero total in the shared cart object.
		if (Contains.carVo != null && Contains.carVo.getTatalGoods() != 0) {
			goodsDetalsNum.setVisibility(View.VISIBLE);
			goodsDetalsNum.setText(Contains.carVo.getTatalGoods() + "");
		} else {
			goodsDetalsNum.setVisibility(View.GONE);
		}

		if (Contains.goodsList != null && Contains.goodsList.size() > 0 && goodsPage == 1) {
			Contains.goodsList.clear();
		}

		// A load starts only when the intent carries cateId or seachCon (key spelled as shown);
		// with neither, no request is made.
		if (intents != null && intents.hasExtra("cateId")) {

			order_loadingData.setVisibility(View.VISIBLE);
			goodListIsNull.setVisibility(View.GONE);
			goodsListWrap.setVisibility(View.GONE);

			cateId = intents.getStringExtra("cateId");
			new Thread(selectCateGoosList).start();
		} else if (intents != null && intents.hasExtra("seachCon")) {
			order_loadingData.setVisibility(View.VISIBLE);
			goodListIsNull.setVisibility(View.GONE);
			goodsListWrap.setVisibility(View.GONE);

			searchCon = intents.getStringExtra("seachCon");
			new Thread(selectCateGoosList).start();
		}
		// Checks for a pull to load more when the finger lifts; returning false lets the scroll
		// view handle the touch as usual.
		goodList_scollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View childView = goodList_scollView.getChildAt(0);

				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						// True only when scrolled exactly to the end, since the child's height
						// minus the viewport height is the largest scrollY.
						if (v.getScrollY() == (childView.getHeight() - v.getHeight())) {
							if (index_loadMoreWrap.getVisibility() == View.VISIBLE && !isLoading) {
								// The first row's getSearchCount is taken as the server total:
								// with 20 of 35 loaded, page 3 is requested; with 35 of 35, a
								// toast appears instead. The size check also keeps get(0) from
								// failing on an empty list.
								if (Contains.goodsList.size() > 0 && Contains.goodsList.size() < Contains.goodsList.get(0).getSearchCount()) {
									goodsPage++;
									index_loadMoreText.setVisibility(View.GONE);// 加载更多的文本内容
									progressBar2.setVisibility(View.VISIBLE);

									// The progress bar takes the place of the load-more text until
									// the handler swaps them back.
									new Thread(selectCateGoosList).start();
								} else {
									Toast.makeText(GoodListActivity.this, "已经木有更多的商品了", Toast.LENGTH_LONG)
											.show();

								}
							}
						}
				}
				return false;
			}
		});
	}

	// Wires the sort, navigation, cart, load-more and return-to-top buttons; it is called from the
	// handler after each load, not from onCreate, so the buttons respond only after the first load
	// has finished.
	public void setClickListen() {

		goodList_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoading) {
					return;
				}
				changeColorToBt(v);
				// Each sort button resets paging to 1, clears the list and reloads from the first
				// page; while a page is still loading it does nothing, as that load fills the list.
				goodsPage = 1;
				now_goodsNum.setVisibility(View.GONE);// 当前商品的个数
				index_loadMoreWrap.setVisibility(View.GONE);
				order_loadingData.setVisibility(View.VISIBLE);
				goodListIsNull.setVisibility(View.GONE);
				goodsListWrap.setVisibility(View.GONE);
				if (Contains.goodsList != null && Contains.goodsList.size() > 0)
				{
					Contains.goodsList.clear();
				}

				new Thread(selectCateGoosList).start();
			}
		});

		goodList_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoading) {
					return;
				}
				changeColorToBt(v);
				goodsPage = 1;
				now_goodsNum.setVisibility(View.GONE);// 当前商品的个数
				order_loadingData.setVisibility(View.VISIBLE);
				goodListIsNull.setVisibility(View.GONE);
				goodsListWrap.setVisibility(View.GONE);
				index_loadMoreWrap.setVisibility(View.GONE);
				if (Contains.goodsList != null && Contains.goodsList.size() > 0)
				{
					Contains.goodsList.clear();
				}
				new Thread(selectCateGoosList).start();
			}
		});

		goodList_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoading) {
					return;
				}
				changeColorToBt(v);
				goodsPage = 1;
				now_goodsNum.setVisibility(View.GONE);// 当前商品的个数
				order_loadingData.setVisibility(View.VISIBLE);
				goodListIsNull.setVisibility(View.GONE);
				goodsListWrap.setVisibility(View.GONE);
				index_loadMoreWrap.setVisibility(View.GONE);
				if (Contains.goodsList != null && Contains.goodsList.size() > 0)
				{
					Contains.goodsList.clear();
				}
				new Thread(selectCateGoosList).start();
			}
		});

		goodList_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoading) {
					return;
				}
				changeColorToBt(v);
				goodsPage = 1;
				now_goodsNum.setVisibility(View.GONE);// 当前商品的个数
				order_loadingData.setVisibility(View.VISIBLE);
				goodListIsNull.setVisibility(View.GONE);
				goodsListWrap.setVisibility(View.GONE);
				index_loadMoreWrap.setVisibility(View.GONE);
				if (Contains.goodsList != null && Contains.goodsList.size() > 0)
				{
					Contains.goodsList.clear();
				}
				new Thread(selectCateGoosList).start();
			}
		});

		goodsList_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GoodListActivity.this, SearchActivity.class);
				startActivity(intent);

			}
		});

		goodsList_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the shared static list before closing the screen.
				Contains.goodsList.clear();
				finish();

			}
		});

		goodsDetals_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GoodListActivity.this, CartFragment.class);
				startActivity(intent);
			}
		});
		// 加载更多
		index_loadMoreWrap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 回顶部
		return_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls the outer scroll view to its top, so the button is hidden on the next 50
				// ms check.
				goodList_scollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	// Resets all four sort labels to grey, then marks the tapped one blue; the view passed in must
	// be a TextView or the cast fails.
	@SuppressWarnings("deprecation")
	public void changeColorToBt(View view) {
		goodList_default.setTextColor(getResources().getColor(R.color.color_666666));// 默认排序
		goodList_num.setTextColor(getResources().getColor(R.color.color_666666));// 销量排序
		goodList_price.setTextColor(getResources().getColor(R.color.color_666666));// 价格排序
		goodList_new.setTextColor(getResources().getColor(R.color.color_666666));// 最新排序

		TextView views = (TextView) view;
		views.setTextColor(getResources().getColor(R.color.color_1ec3ff));
	}

	// On page 1 this builds a fresh adapter from every row of the shared list; on later pages it
	// appends only the new page to the existing adapter. It then updates the count label and the
	// load-more bar and clears isLoading.
	public void setGoodsListInUi() {
		if (Contains.goodsList == null || Contains.goodsList.size() == 0) {
			return;
		}
		final ListView goodsListView = (ListView) findViewById(R.id.goodsList);
		// Page 1, including after a sort reset, replaces the adapter, so rows in the previous
		// order are dropped.
		if (goodsPage <= 1) {
			ArrayList<HashMap<String, Object>> dateList = new ArrayList<HashMap<String, Object>>();
			for (int x = 0; x < Contains.goodsList.size(); x++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("recommendListImgs", Contains.goodsList.get(x).getGoodPic());
				map.put("recommendListName", Contains.goodsList.get(x).getGoodInfoName());
				map.put("recommendPrice", "￥" + Contains.goodsList.get(x).getUitemPrice());
				map.put("cate_joinCart", "");

				dateList.add(map);
			}
			// Each map key is bound to the view id at the same index, e.g. recommendPrice to
			// R.id.recommendPrice, whose text carries a yen sign prefix.
			ha = new InCartGoodsListApater(
					this,
					dateList,
					R.layout.activity_caterecommendlist,
					new String[]
					{ "recommendListImgs", "recommendListName", "recommendPrice", "cate_joinCart" },
					new int[]
					{ R.id.recommendListImgs, R.id.recommendListName, R.id.recommendPrice, R.id.cate_joinCart }, goodsDetalsNum, goodsPage, getWindow(), goodsDetals_cart);
			// 列表动画
			goodsListView.setLayoutAnimation(Util.getListAnim());
			// Pauses image loading while the list is dragged but not while it flings.
			goodsListView.setOnScrollListener(new PauseOnScrollListener(Contains.imageLoader, true, false));
			goodsListView.setAdapter(ha);
		} else {
			// ha must already exist from an earlier page-1 call; the new rows are added, then the
			// list is told to redraw.
			addGoodListItem();
			ha.notifyDataSetChanged();
		}
		goodsListView.setOnItemClickListener(new setItemClick());
		// 根据列表内容设置列表高度
		Util.setListViewHeightBasedOnChildren(goodsListView);
		now_goodsNum.setVisibility(View.VISIBLE);// 当前商品的个数
		// Shows loaded over total, e.g. "20/35", using the total carried by the first row.
		now_goodsNum.setText(Contains.goodsList.size() + "/" + Contains.goodsList.get(0).getSearchCount());

		// Load-more stays visible only if the latest page came back full: page 2 with 20 rows
		// shows it, with 15 rows hides it.
		if (Contains.goodsList.size() >= goodsPageCount * goodsPage) {
			index_loadMoreWrap.setVisibility(View.VISIBLE);
		} else {
			index_loadMoreWrap.setVisibility(View.GONE);
		}
		isLoading = false;
	}

	/**
	 * 设置商品列表高度
	 */
	public void setListViewH() {
		// The height is a fixed 122 dp per row minus 0.7 dp per row, truncated: 5 rows give 610 -
		// 3 = 607 dp, then converted to pixels.
		if (Contains.goodsList == null || Contains.goodsList.size() == 0)
			return;
		int itemNum = Contains.goodsList.size();// 商品的个数
		int heights = itemNum * 122;// 一个商品的高度
		ViewGroup.LayoutParams params = goodsListWrap.getLayoutParams();
		params.height = (Util.dp2px(GoodListActivity.this, heights - (int) (0.7 * itemNum)));
		goodsListWrap.setLayoutParams(params);
	}

	// Opens the detail screen for the tapped row; position indexes the shared list directly, which
	// lines up because adapter rows are built in list order.
	class setItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent intent = new Intent();
			// Ids are passed as strings built by concatenation, so a null id arrives as the text
			// "null".
			intent.putExtra("goodId", "" + Contains.goodsList.get(position).getGoodsbasicinfoId());
			intent.putExtra("gysId", "" + Contains.goodsList.get(position).getSupplierId());
			intent.putExtra("activityName", "goodList");
			intent.setClass(v.getContext(), GoodsDetailsActivity.class);
			startActivity(intent);
		}

	}

	// Appends rows from the start of the current page to the end of the list: with goodsPage 3 and
	// page size 10 it adds indexes 20 onward.
	public void addGoodListItem() {

		for (int x = (goodsPage - 1) * goodsPageCount; x < Contains.goodsList.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("recommendListImgs", Contains.goodsList.get(x).getGoodPic());
			map.put("recommendListName", Contains.goodsList.get(x).getGoodInfoName());
			map.put("recommendPrice", "￥" + Contains.goodsList.get(x).getUitemPrice());
			map.put("cate_joinCart", "");
			ha.addNewsItem(map);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the 50 ms repeat so it no longer touches views after the screen is destroyed.
		numHandler.removeCallbacks(timeAddNum);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the shared cart total each time the screen returns to the foreground, so the
		// badge reflects changes made elsewhere.
		if (Contains.carVo != null && Contains.carVo.getTatalGoods() >= 0 && goodsDetalsNum != null) {
			goodsDetalsNum.setVisibility(View.VISIBLE);
			goodsDetalsNum.setText(Contains.carVo.getTatalGoods() + "");
		}
	}
}
