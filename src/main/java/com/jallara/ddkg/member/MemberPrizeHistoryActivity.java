/*
 * Shows the signed-in member's prize records in a paged list with two tabs, and lets a row be
 * redeemed by scanning a store QR code, located on a map, or given to another member. Every server
 * call runs on a new thread that posts a Message, and a Handler on the UI thread turns the
 * message's what code into view changes or a toast. Pages accumulate in shakeMemberList. A scroll
 * to the bottom raises goodsPage and appends the next page, while a tab change, the refresh
 * button, a successful gift or a restart clears the list and starts again from page 1. The flag
 * field picks the tab, is sent with each query, and decides how updateUi lays out rows and whether
 * they can be clicked. The chosen row passes through shared fields from the item click to the
 * prize dialog, the scanner result and the award or gift request, so those fields must be set at
 * the click before any later step reads them.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.adapter.ShakeHistoryListApater;
import com.jallara.ddkg.codescan.MipcaActivityCapture;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.entity.ShakeMemberInfoVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.view.MyListView;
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
 * The Handlers are anonymous inner classes created with the activity on the UI thread, so their
 * messages are handled there; the lint suppressions cover them and the scroll view's touch
 * listener.
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class MemberPrizeHistoryActivity extends BaseActivity {
	private ImageView prizeHistory_return;
	private RelativeLayout prizeHistory_loadingData;
	private MyListView prizeHistoryList;
	private RelativeLayout prizeHistoryIsNullLips;
	private TextView already_expiry;
	private TextView no_expiry;
	private ImageView order_update;// 遮罩层的刷新按钮
	// Tab selector, either 3 (set by init and the no_expiry tab) or 4 (the already_expiry tab and
	// onRestart); it is sent as the flag parameter and read by updateUi to choose row texts and
	// clickability.
	private int flag;
	private List<BasicNameValuePair> shakeListParams;
	private List<BasicNameValuePair> toExpiryParams;
	// Rows gathered across pages. It stays null until a query first gets an HTTP 200, which is how
	// a query tells a failed first connection (what 3) apart from an empty result (what 2). Worker
	// threads append to it and the UI thread clears it.
	private LinkedList<ShakeMemberInfoVo> shakeMemberList = null;
	private Dialog goToPrizeDialog;
	// Holds the loading mask shown by getMask while a gift request runs; giftRqus dismisses it.
	private Dialog reNameDialog;
	private Dialog getGiveAwayDia;
	private List<BasicNameValuePair> giftParams;
	// Request code for the scanner screen, matched again in onActivityResult.
	private final static int SCANNIN_GREQUEST_CODE = 1;
	// QR text returned by the scanner, sent as qrcodeString by toExpiry.
	private String recommended = null;
	private String inGiveAwayNameText;
	// Set from the clicked row and sent by both the award and the gift requests.
	private String shakeMemberInfoId = null;
	// Set from the clicked row and used by the map button and the gift request.
	private String supplierShakeGoodsId;
	RelativeLayout index_loadMoreWrap; // 加载更多的盒子
	TextView index_loadMoreText;// 加载更多的文本
	ProgressBar progressBar2; // 加载更多的等待条
	ScrollView goodList_scollView; // 外层的滚动视图用来实现滚动到底部显示下一页信息
	int goodsPageCount = 5; // 一页需要加载的商品的个数
	// Counts from 1 and is reset to 1 by every reload; updateUi multiplies it by goodsPageCount to
	// decide whether a further page may exist.
	int goodsPage = 1; // 需要加载的当前页数
	private boolean isLoading = false; // 当前是否正在加载东西
	// The row last clicked. toExpiry writes the returned store name into it, and expiryOk reads it
	// into the extras of the next screen.
	private ShakeMemberInfoVo goodsPrize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_history_list);
		SysApplication.getInstance().addActivity(this);

		prizeHistory_return = (ImageView) findViewById(R.id.prizeHistory_return);
		prizeHistory_loadingData = (RelativeLayout) findViewById(R.id.prizeHistory_loadingData);
		prizeHistoryList = (MyListView) findViewById(R.id.prizeHistoryList);
		prizeHistoryIsNullLips = (RelativeLayout) findViewById(R.id.prizeHistoryIsNullLips);
		no_expiry = (TextView) findViewById(R.id.no_expiry);
		already_expiry = (TextView) findViewById(R.id.already_expiry);
		order_update = (ImageView) findViewById(R.id.order_update);

		index_loadMoreWrap = (RelativeLayout) findViewById(R.id.index_loadMoreWrap);
		index_loadMoreText = (TextView) findViewById(R.id.index_loadMoreText);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		goodList_scollView = (ScrollView) findViewById(R.id.goodList_scollView);

		prizeHistory_loadingData = (RelativeLayout) findViewById(R.id.prizeHistory_loadingData);

		index_loadMoreWrap = (RelativeLayout) findViewById(R.id.index_loadMoreWrap);
		index_loadMoreText = (TextView) findViewById(R.id.index_loadMoreText);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		goodList_scollView = (ScrollView) findViewById(R.id.goodList_scollView);
		// init must run before the first query thread starts, so that the request carries flag 3.
		init();

		prizeHistory_return.setOnClickListener(new setOnClick());
		no_expiry.setOnClickListener(new setOnClick());
		already_expiry.setOnClickListener(new setOnClick());
		order_update.setOnClickListener(new setOnClick());

		// Marked as loading, with the tabs disabled, before the first query so neither the
		// bottom-scroll trigger nor a tab can start a second one.
		this.isLoading = true;
		closeClick();
		new Thread(queryPrizeList).start();

		// Loads the next page when a finger lifts while the scroll view sits exactly at the
		// bottom, that is when scrollY equals the child's height minus the viewport height; for a
		// 2000 px child in an 800 px view that is a scrollY of 1200.
		goodList_scollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				View childView = goodList_scollView.getChildAt(0);
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					if (v.getScrollY() == childView.getHeight() - v.getHeight()) {
						// The load-more box is visible only when updateUi judged another page
						// possible, so this test both avoids overlapping a running query and stops
						// paging past the end.
						if (!isLoading
								&& index_loadMoreWrap.getVisibility() == View.VISIBLE) {
							// 页数自增
							goodsPage += 1;
							isLoading = true;
							closeClick();
							index_loadMoreText.setVisibility(View.GONE);
							progressBar2.setVisibility(View.VISIBLE);
							new Thread(queryPrizeList).start();
						}
					}
					break;
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
	}

	// 查询中奖列表
	Runnable queryPrizeList = new Runnable() {
		// Runs on a worker thread. It posts the member id, flag, page and page size, parses the
		// reply as a JSON array and appends each element to shakeMemberList, so a later page adds
		// to the rows already held. A non-200 status or any caught exception appends nothing, but
		// a message is still sent.
		@Override
		public void run() {
			shakeListParams = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(shakeListParams, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			shakeListParams.add(new BasicNameValuePair("memberId", ""
					+ Contains.mVo.getMemberId()));
			shakeListParams.add(new BasicNameValuePair("flag", flag + ""));
			shakeListParams.add(new BasicNameValuePair("currentPage", goodsPage
					+ ""));
			shakeListParams.add(new BasicNameValuePair("pageSize",
					goodsPageCount + ""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/shakeMemberInfoList.xhtml?");
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(shakeListParams,
						"utf-8"));
				HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
				Gson gson = new Gson();
				JSONObject singerObject = null;
				if (response.getStatusLine().getStatusCode() == 200) {
					// Created only after a 200 response, so a null list still means no query has
					// yet succeeded.
					if (shakeMemberList == null) {
						shakeMemberList = new LinkedList<ShakeMemberInfoVo>();
					}
					String strResult = EntityUtils.toString(response
							.getEntity());
					JSONArray hotJsonArray = new JSONArray(strResult);
					for (int j = 0; j < hotJsonArray.length(); j++) {
						singerObject = hotJsonArray.getJSONObject(j);
						ShakeMemberInfoVo gvo = new ShakeMemberInfoVo();
						gvo = gson.fromJson(singerObject.toString(),
								ShakeMemberInfoVo.class);
						shakeMemberList.add(gvo);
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

			// The message code comes from the list state: non-empty gives 1, empty gives 2, null
			// gives 3. Because the list keeps earlier pages, a page 2 that returns no rows still
			// yields 1 and redraws the earlier rows.
			Message msg = new Message();
			if (shakeMemberList != null && shakeMemberList.size() > 0) {
				msg.what = 1;
			} else if (shakeMemberList != null && shakeMemberList.size() == 0) {
				msg.what = 2;
			} else if (shakeMemberList == null) {
				msg.what = 3;
			}
			handler.sendMessage(msg);
		};
	};

	// 处理信息
	Handler handler = new Handler() {
		// Every outcome first ends the loading state by hiding both spinners and re-enabling the
		// tabs and refresh button, so a failed query does not leave them locked.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			prizeHistory_loadingData.setVisibility(View.GONE);
			index_loadMoreText.setVisibility(View.VISIBLE);
			progressBar2.setVisibility(View.GONE);
			isLoading = false;
			openClick();
			if (msg.what == 1) {
				prizeHistoryIsNullLips.setVisibility(View.GONE);
				prizeHistoryList.setVisibility(View.VISIBLE);
				updateUi();
			} else if (msg.what == 2) {
				prizeHistoryList.setVisibility(View.GONE);
				prizeHistoryIsNullLips.setVisibility(View.VISIBLE);
			} else if (msg.what == 3) {
				prizeHistoryList.setVisibility(View.GONE);
				prizeHistoryIsNullLips.setVisibility(View.VISIBLE);
				Toast.makeText(MemberPrizeHistoryActivity.this, "连接服务器失败",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	// 显示中奖列表
	public void updateUi() {
		// Rebuilds the adapter from every accumulated row, not just the new page. Under tab 3, a
		// row whose shakeFlag is 5 gets the expiry texts and the expired label, while any other
		// row, including one with a null shakeFlag, gets a deadline and the redeem label.
		ArrayList<HashMap<String, Object>> shakeList = new ArrayList<HashMap<String, Object>>();
		for (int x = 0; x < shakeMemberList.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeNameText", shakeMemberList.get(x).getSupplierName());
			if (flag == 3) {
				map.put("winningTimeTime",
						"中奖时间：" + shakeMemberList.get(x).getWinningTime());
				if (shakeMemberList.get(x).getShakeFlag() != null
						&& shakeMemberList.get(x).getShakeFlag() == 5) {
					map.put(
							"overdueTime",
							"过期时间："
									+ shakeMemberList.get(x).getBeOverdueTime()
									+ "(过期奖品3天后自动清除)");
					map.put("delectToBackList", "已过期");
				} else {
					map.put("overdueTime", "截止时间："
							+ shakeMemberList.get(x).getBeOverdueTime());
					map.put("delectToBackList", "兑奖");
				}
				map.put("lipsText", "兑奖地址：点击查看兑奖地址");
			} else {
				map.put("winningTimeTime",
						"兑奖时间：" + shakeMemberList.get(x).getAwardingTime());
				map.put("lipsText", "兑奖店铺：" + shakeMemberList.get(x).getStoreName());
			}
			map.put("shakeGoodsTl", shakeMemberList.get(x).getGoodsName());
			map.put("shakeGoodsImg", shakeMemberList.get(x).getGoodsPic());
			shakeList.add(map);
		}
		// The key array and the view id array pair up by position, so a new field needs an entry
		// in both at the same index; the adapter also receives flag.
		ShakeHistoryListApater shla = new ShakeHistoryListApater(this,
				shakeList, R.layout.shake_list_list, new String[] {
						"storeNameText", "winningTimeTime", "shakeGoodsTl",
						"shakeGoodsImg", "delectToBackList", "overdueTime",
						"lipsText" }, new int[] { R.id.storeNameText,
						R.id.winningTimeTime, R.id.shakeGoodsTl,
						R.id.shakeGoodsImg, R.id.delectToBackList,
						R.id.overdueTime, R.id.lipsText }, flag);
		prizeHistoryList.setAdapter(shla);
		// The entry animation runs only for the first page, so appending a page does not replay
		// it.
		if (goodsPage <= 1) {
			prizeHistoryList.setLayoutAnimation(Util.getListAnim());
		}
		Util.setListViewHeightBasedOnChildren(prizeHistoryList);
		// Rows are clickable only under tab 3; the null listener removes one left from an earlier
		// tab 3 display.
		if (flag == 3) {
			prizeHistoryList.setOnItemClickListener(new itemClick());
		} else {
			prizeHistoryList.setOnItemClickListener(null);
		}
		// Another page is assumed possible only when every requested page came back full. With 5
		// per page, 10 rows after page 2 shows the load-more box, while 8 rows hides it.
		if (shakeMemberList.size() >= goodsPageCount * goodsPage) {
			index_loadMoreWrap.setVisibility(View.VISIBLE);
		} else {
			index_loadMoreWrap.setVisibility(View.GONE);
		}
	}

	// Click handler for tab 3 rows. The position indexes shakeMemberList directly, which matches
	// because the adapter was built from that list in order. Expired rows (shakeFlag 5) only show
	// a toast; for other rows both ids are stored before the dialog opens, since its later actions
	// read them.
	class itemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View myView, int position,
				long mylng) {
			goodsPrize = shakeMemberList.get(position);
			if (shakeMemberList.get(position).getShakeFlag() != null
					&& shakeMemberList.get(position).getShakeFlag() == 5) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "该奖品已过期",
						Toast.LENGTH_LONG).show();
			} else {
				shakeMemberInfoId = ""
						+ shakeMemberList.get(position).getShakeMemberInfoId();
				supplierShakeGoodsId = ""
						+ shakeMemberList.get(position)
								.getSupplierShakeGoodsId();
				goToPrizeHistory();
			}
		}
	}

	// One listener type serves back, refresh and both tabs, dispatched by view id.
	class setOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prizeHistory_return:
				MemberPrizeHistoryActivity.this.finish();
				break;
			// Refresh keeps the current tab and restarts from page 1 with an empty list;
			// closeClick blocks a second refresh or a tab switch until the handler runs.
			case R.id.order_update:
				prizeHistory_loadingData.setVisibility(View.VISIBLE);
				prizeHistoryIsNullLips.setVisibility(View.GONE);
				prizeHistoryList.setVisibility(View.GONE);
				index_loadMoreWrap.setVisibility(View.GONE);
				goodsPage = 1;
				if (shakeMemberList != null && shakeMemberList.size() > 0) {
					shakeMemberList.clear();
				}
				closeClick();
				new Thread(queryPrizeList).start();
				break;
			// changeExpiryStyle runs before flag changes, but both happen before the thread
			// starts, so the query sends the new tab.
			case R.id.no_expiry:
				changeExpiryStyle(v);
				flag = 3;
				new Thread(queryPrizeList).start();
				break;
			case R.id.already_expiry:
				changeExpiryStyle(v);
				flag = 4;
				new Thread(queryPrizeList).start();
				break;
			}
		}
	}

	// Prepares a fresh load for the tab view v: it empties the list, disables the controls, shows
	// the full-screen loader, hides the list, the empty note and the load-more box, resets to page
	// 1, and colours v as selected and the other tab as normal. v must be a TextView. Callers set
	// flag and start the query themselves.
	public void changeExpiryStyle(View v) {
		if (shakeMemberList != null && shakeMemberList.size() > 0) {
			shakeMemberList.clear();
		}
		closeClick();
		prizeHistory_loadingData.setVisibility(View.VISIBLE);
		prizeHistoryIsNullLips.setVisibility(View.GONE);
		prizeHistoryList.setVisibility(View.GONE);
		index_loadMoreWrap.setVisibility(View.GONE);
		goodsPage = 1;
		no_expiry.setTextColor(getResources().getColor(R.color.index_sizeColor));
		already_expiry.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		((TextView) v).setTextColor(getResources()
				.getColor(R.color.header_color));
	}

	// 修改中奖奖品状态
	Runnable toExpiry = new Runnable() {
		// Worker thread for redeeming. It sends the scanned QR text and the clicked row's id, then
		// maps the reply's success text to a code for expiryOk. rvo starts as an empty ResultVo,
		// so a non-200 reply or a caught exception falls through to code 5.
		@Override
		public void run() {
			toExpiryParams = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(toExpiryParams, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			toExpiryParams.add(new BasicNameValuePair("qrcodeString",
					recommended));
			toExpiryParams.add(new BasicNameValuePair("shakeMemberInfoId",
					shakeMemberInfoId));
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/memberAwarding.xhtml?");
			ResultVo rvo = new ResultVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(toExpiryParams,
						"utf-8"));
				HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					Gson gson = new Gson();
					rvo = gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			if (rvo.getSuccess() != null && rvo.getSuccess().equals("success")) {
				msg.what = 1;
				// The store name is written into goodsPrize here, before the message is sent,
				// because expiryOk copies it into the next screen's extras.
				goodsPrize.setStoreName(rvo.getStoreName());
			} else if (rvo.getSuccess() != null
					&& rvo.getSuccess().equals("isStore")) {
				msg.what = 2;
			} else if (rvo.getSuccess() != null
					&& rvo.getSuccess().equals("isexist")) {
				msg.what = 3;
			} else if (rvo.getSuccess() != null
					&& rvo.getSuccess().equals("failds")) {
				msg.what = 4;
			} else if (rvo.getSuccess() != null
					&& rvo.getSuccess().equals("updateError")) {
				msg.what = 6;
			} else if (rvo.getSuccess() != null
					&& rvo.getSuccess().equals("isrob")) {
				msg.what = 7;
			} else {
				msg.what = 5;
			}
			expiryOk.sendMessage(msg);
		};
	};
	// Handles the outcome of a redemption: code 1 opens the exchange result screen, and every
	// other code only shows a toast and leaves the list as it is.
	Handler expiryOk = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Intent intent = new Intent()
						.setClass(MemberPrizeHistoryActivity.this,
								MemberExchangeOk.class);
				// All extras are read from the row kept at the item click, which the list's
				// clearing below or at a restart does not touch.
				intent.putExtra("goodsImg", goodsPrize.getGoodsPic());
				intent.putExtra("exchangeStoreName", goodsPrize.getStoreName());
				intent.putExtra("goodsName", goodsPrize.getGoodsName());
				intent.putExtra("goodsFrom", goodsPrize.getSupplierName());
				// The exchange time shown is the device's current date from Util.getDate, not a
				// value from the reply.
				intent.putExtra("goodsExchangeTime", Util.getDate());
				// The list is emptied before leaving; coming back goes through onRestart, which
				// reloads from page 1.
				if (shakeMemberList != null && shakeMemberList.size() > 0) {
					shakeMemberList.clear();
				}
				startActivity(intent);
			} else if (msg.what == 2) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "扫描的不是店铺的二维码",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 3) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "扫描的店铺不存在",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 4) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "扫描失败",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 6) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "当前店铺该商品库存不足",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 7) {
				Toast.makeText(MemberPrizeHistoryActivity.this,
						"目前该店铺还未获取兑换该商品的许可权", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MemberPrizeHistoryActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	// Sets the starting tab; called once in onCreate, before the first query.
	public void init() {
		flag = 3;
	}

	// Disables both tabs and refresh while a query runs; openClick in handler undoes it whatever
	// the outcome.
	public void closeClick() {
		no_expiry.setEnabled(false);
		already_expiry.setEnabled(false);
		order_update.setEnabled(false);
	}

	public void openClick() {
		no_expiry.setEnabled(true);
		already_expiry.setEnabled(true);
		order_update.setEnabled(true);
	}

	// 兑奖提示弹出框
	public void goToPrizeHistory() {
		// Util.getMask gives the dialog's root view at index 0 and its Dialog at index 1, as read
		// here. Each of the four buttons (scan, map, cancel, give away) first dismisses the
		// dialog.
		ArrayList<Object> lists = Util.getMask(this,
				R.layout.activity_alert_info_new);
		View reNameView = (View) lists.get(0);
		TextView title = (TextView) reNameView.findViewById(R.id.alert_tl);
		TextView text = (TextView) reNameView.findViewById(R.id.cantPositions);
		TextView cancel = (TextView) reNameView.findViewById(R.id.cancel);
		TextView giveAway = (TextView) reNameView.findViewById(R.id.giveAway);
		TextView noText = (TextView) reNameView.findViewById(R.id.no);
		TextView sureText = (TextView) reNameView.findViewById(R.id.sure);
		noText.setText("兑奖地图");
		sureText.setText("扫一扫");
		text.setText("扫一扫合作店铺的二维码便可兑换奖品！");
		title.setText("兑奖提示");
		goToPrizeDialog = (Dialog) lists.get(1);
		sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPrizeDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(MemberPrizeHistoryActivity.this,
						MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scan result comes back in onActivityResult under SCANNIN_GREQUEST_CODE.
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});

		noText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPrizeDialog.dismiss();
				// The map opens only when both a located position and the clicked row's goods id
				// are non-empty. The position text is split on commas, and the first part is
				// passed as the latitude and the second as the longitude.
				if (Contains.pvo.getLocationAdd() != null
						&& !Contains.pvo.getLocationAdd().equals("")
						&& supplierShakeGoodsId != null
						&& !supplierShakeGoodsId.equals("")) {
					String[] positions = Contains.pvo.getLocationAdd().split(
							",");
					Intent intent = new Intent().setClass(
							MemberPrizeHistoryActivity.this,
							MemberMyMapActivity.class);
					intent.putExtra("supplierShakeGoodsId",
							supplierShakeGoodsId); // 商品的id
					intent.putExtra("distance", "0.005"); // 范围
					intent.putExtra("lat", positions[0]); // 定位的大致纬度
					intent.putExtra("lon", positions[1]); // 定位的大致经度
					startActivity(intent);
				} else {
					Toast.makeText(MemberPrizeHistoryActivity.this, "无法定位到你的当前位置",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPrizeDialog.dismiss();
			}
		});

		giveAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPrizeDialog.dismiss();
				getGiveAwayDialog();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				recommended = bundle.getString("result");
				new Thread(toExpiry).start();
			}
			break;
		}
	}

	/** 赠送奖品的输入框 */
	public void getGiveAwayDialog() {
		// Input dialog for the recipient's name. A blank name just closes it, while a non-empty
		// one shows the loading mask and starts the gift request.
		ArrayList<Object> lists = Util.getMask(this,
				R.layout.activity_alert_input);
		View reNameView = (View) lists.get(0);
		getGiveAwayDia = (Dialog) lists.get(1);
		TextView inGiveAwayName = (TextView) reNameView
				.findViewById(R.id.inGiveAwayName);
		TextView no = (TextView) reNameView.findViewById(R.id.no);
		TextView sure = (TextView) reNameView.findViewById(R.id.sure);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getGiveAwayDia.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inGiveAwayName.getText() != null) {
					inGiveAwayNameText = inGiveAwayName.getText().toString();
				} else {
					inGiveAwayNameText = "";
				}
				getGiveAwayDia.dismiss();
				if (inGiveAwayNameText != null && !inGiveAwayNameText.equals("")) {
					// The mask must exist before the thread starts, since giftRqus dismisses
					// reNameDialog for every outcome.
					getMask();
					// 调用赠送奖品的方法
					new Thread(giftThread).start();
				}
			}
		});
	}

	// Shows a loading overlay and keeps its Dialog so that giftRqus can close it.
	public void getMask() {
		ArrayList<Object> lists = Util.getMask(this, R.layout.activity_loading);
		reNameDialog = (Dialog) lists.get(1);
	}

	Runnable giftThread = new Runnable() {
		// Worker thread for giving the clicked prize away. It sends the recipient name, the
		// member's own id and the row's two ids, then maps the success text to a code for
		// giftRqus; unknown text, a non-200 reply or a caught exception give code 4.
		@Override
		public void run() {
			giftParams = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(giftParams, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			giftParams.add(new BasicNameValuePair("memberName",
					inGiveAwayNameText));
			giftParams.add(new BasicNameValuePair("memberId", ""
					+ Contains.mVo.getMemberId()));
			giftParams.add(new BasicNameValuePair("supplierShakeGoodsId",
					supplierShakeGoodsId));
			giftParams.add(new BasicNameValuePair("shakeMemberInfoId",
					shakeMemberInfoId));
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/transferShakeGoods.nmore?");
			ResultVo rvo = new ResultVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(giftParams,
						"utf-8"));
				HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					Gson gson = new Gson();
					rvo = gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			if (rvo != null && rvo.getSuccess() != null
					&& rvo.getSuccess().equals("success"))
				msg.what = 1;
			else if (rvo != null && rvo.getSuccess() != null
					&& rvo.getSuccess().equals("isexist")) {
				msg.what = 2;
			} else if (rvo != null && rvo.getSuccess() != null
					&& rvo.getSuccess().equals("isSupplier")) {
				msg.what = 3;
			} else if (rvo != null && rvo.getSuccess() != null
					&& rvo.getSuccess().equals("isrob")) {
				msg.what = 5;
			} else if (rvo != null && rvo.getSuccess() != null
					&& rvo.getSuccess().equals("updateError")) {
				msg.what = 6;
			} else {
				msg.what = 4;
			}
			giftRqus.sendMessage(msg);
		};
	};
	// Closes the loading mask first. On success it reloads the current tab from page 1 so the list
	// is fetched again without the given row; other codes only show a toast.
	Handler giftRqus = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			reNameDialog.dismiss();
			if (msg.what == 1) {
				prizeHistory_loadingData.setVisibility(View.VISIBLE);
				prizeHistoryIsNullLips.setVisibility(View.GONE);
				prizeHistoryList.setVisibility(View.GONE);
				goodsPage = 1;
				if (shakeMemberList != null && shakeMemberList.size() > 0) {
					shakeMemberList.clear();
				}
				closeClick();
				new Thread(queryPrizeList).start();
			} else if (msg.what == 2) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "该用户名不存在",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 3) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "该用户名不是消费者",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 5) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "不能将礼品赠送给自己",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 6) {
				Toast.makeText(MemberPrizeHistoryActivity.this, "该用户获赠该商品次数已达上限",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MemberPrizeHistoryActivity.this, "系统繁忙",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	// Each return to this screen, for example from the exchange result screen or the map, switches
	// to tab 4 and reloads from page 1. already_expiry is looked up again if null because
	// changeExpiryStyle casts and colours it.
	@Override
	protected void onRestart() {
		super.onRestart();
		goodsPage = 1;
		flag = 4;
		if (already_expiry == null)
			already_expiry = (TextView) findViewById(R.id.already_expiry);
		changeExpiryStyle(already_expiry);
		new Thread(queryPrizeList).start();
	}
}
