/*
 * Shows the signed-in buyer's orders in four tabs (all, waiting, shipped, received), with per-tab
 * count badges and paged loading for every tab but the first. Network work runs on plain threads:
 * selectOrderNum posts to updateNumUi, which sets the badges and starts waritOrder. waritOrder
 * appends rows to orderList and posts a status code to updateUi, which rebuilds the adapter and
 * re-enables the tabs. The fields orderList, Robflag, goodsPage and isLoading are shared between
 * the worker threads and the UI thread. Every reload clears orderList and resets goodsPage to 1
 * before starting a thread, so page 1 never lands on top of stale rows.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
import com.jallara.ddkg.adapter.OrderListApater;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.OrderInfoEntity;
import com.jallara.ddkg.entity.OrderNumVo;
import com.jallara.ddkg.util.Util;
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

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class OrderListFrament extends Fragment {
	View view;
	RelativeLayout order_loadingData,orderIsNull,index_loadMoreWrap;
	TextView order_allOrder,order_noFinish,order_finished,yifahuo;
	ListView orderListView;
	LayoutInflater inflater = null;
	Intent intent;
	int Robflag=1;//(1：所有订单； 2:等待中的,已付款但是无货,4:已收货的, 3:已付款但是商品已发货)
	// Page size sent as pageSize; it is also the per-page row count used to decide whether the
	// load-more footer shows.
	int goodsPageCount=10;
	// One-based page number. Tab switches, refresh, resume and unhide reset it to 1; only the
	// pull-up listener increments it.
	int goodsPage=1;
	List<OrderInfoEntity> orderList;
	List<BasicNameValuePair> params1,params; 
	TextView wraiingNum,noHadNum,alreadyFhNum,index_loadMoreText,now_goodsNum;
	ScrollView goodList_scollView;
	// Set true when waritOrder starts and false when updateUi handles the result; the pull-up
	// listener will not start a second load while it is true.
	private boolean isLoading = false;
	ImageView return_top,order_update;
	OrderNumVo orderNum;
	ProgressBar progressBar2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_order, container, false);
		// If Contains.isKill is null, the host activity is finished and no view is returned.
		if(Contains.isKill==null){
			getActivity().finish();
			return null;
		}
		//判断网络
		if(!(Util.isNetworkAvailable(view.getContext()))){
			Contains.noInternet.setVisibility(View.VISIBLE);
			Contains.frameLayout.setVisibility(View.GONE);
			return view;
		}
		else{
			Contains.noInternet.setVisibility(View.GONE);
			Contains.frameLayout.setVisibility(View.VISIBLE);
			orderList=new LinkedList<OrderInfoEntity>();
			goodsPage=1;
			//获取控件
			order_allOrder=(TextView)view.findViewById(R.id.order_allOrder);
			order_noFinish=(TextView)view.findViewById(R.id.order_noFinish);
			order_finished=(TextView)view.findViewById(R.id.order_finished);
			yifahuo=(TextView)view.findViewById(R.id.yifahuo);
			orderListView=(ListView)view.findViewById(R.id.orderList);
			orderIsNull=(RelativeLayout)view.findViewById(R.id.orderIsNull);
			order_loadingData=(RelativeLayout)view.findViewById(R.id.order_loadingData);
			wraiingNum=(TextView)view.findViewById(R.id.wraiingNum);
			noHadNum=(TextView)view.findViewById(R.id.noHadNum);
			alreadyFhNum=(TextView)view.findViewById(R.id.alreadyFhNum);
			index_loadMoreWrap=(RelativeLayout)view.findViewById(R.id.index_loadMoreWrap);
			index_loadMoreText=(TextView)view.findViewById(R.id.index_loadMoreText);
			progressBar2=(ProgressBar)view.findViewById(R.id.progressBar2);
			goodList_scollView=(ScrollView)view.findViewById(R.id.goodList_scollView);
			order_update=(ImageView)view.findViewById(R.id.order_update);
			Robflag=1;//初始化
			//获取返回顶部按钮和商品数量控件
			onAttach(getActivity());
			//加载完成前禁用切换按钮
			closeClick();
			//设置底部Tabhost
			queryOrderCate(Contains.to_order_cate);
			// onResume, which follows, starts the count request; updateNumUi then loads the orders.
			return view;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 异步获取订单接口
	 */
	Runnable waritOrder=new Runnable() {
		// Runs on a worker thread, posts the form, parses each array element into orderList, and
		// then reports the outcome to updateUi. Rows are appended, so later pages add to earlier
		// ones.
		public void run() {
		params1=new LinkedList<BasicNameValuePair>();
		isLoading = true;
		URLEncodedUtils.format(params1, "UTF-8");
		HttpClient httpClient = new DefaultHttpClient();
		params1.add(new BasicNameValuePair("robflag",Robflag+""));
		params1.add(new BasicNameValuePair("buyerId",Contains.mVo.getMemberId()+""));
		// Tab 1 is fetched unpaged, with no paging fields. For example, Robflag 3 on goodsPage 2
		// sends currentPage=2 and pageSize=10.
		if(Robflag!=1){
			params1.add(new BasicNameValuePair("currentPage",goodsPage+""));
			params1.add(new BasicNameValuePair("pageSize",goodsPageCount+""));
		}
		HttpPost postMethod = new HttpPost(Contains.baseUrl+"/front/queryAllRobOrderForList.xhtml?");
		try {
			postMethod.setEntity(new UrlEncodedFormEntity(params1, "utf-8"));
			HttpResponse response = httpClient.execute(postMethod); 
			// A non-200 status leaves orderList unchanged without any exception.
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				// The body must be a JSON array; anything else throws JSONException, which is
				// caught, leaving the list unchanged.
				JSONArray hotJsonArray = new JSONArray(strResult);
				JSONObject singerObject = null;
				OrderInfoEntity orders = null;
				Gson gson = new Gson();
				for (int j = 0; j < hotJsonArray.length(); j++) {
					singerObject = hotJsonArray.getJSONObject(j);
					orders = new OrderInfoEntity();
					orders = gson.fromJson(singerObject.toString(), OrderInfoEntity.class);
					orderList.add(orders);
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
		// The code reflects the whole accumulated list, not just this response. A failed page-1
		// request reports 2 (empty), and a failed later page still reports 1 with the rows already
		// held.
		Message msg = new Message();
		if(orderList!=null&&orderList.size()>0){
			msg.what=1;
		}else if(orderList!=null&&orderList.size()==0){
			msg.what=2;
		}else if(orderList==null){
			msg.what=3;
		}
		// updateUi is created with the fragment on the main thread, so its handleMessage runs on
		// the UI thread.
		updateUi.sendMessage(msg);
		}
	};
	/**
	 * 处理异步获得的订单
	 */
	Handler updateUi=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			order_loadingData.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
		    isLoading = false;
			if(msg.what==1){
				// The pull-up listener is attached only for the paged tabs (2, 3, 4) and removed for tab 1.
				goodList_scollView.setOnTouchListener(Robflag!=1?new upPULoadMoreOrder():null);//上拉加载更多
				orderIsNull.setVisibility(View.GONE);
				now_goodsNum.setVisibility(View.GONE);
				// Tabs 1 and 2 and any other value use activity_order_list2; tab 3 uses
				// activity_order_list1 and tab 4 uses activity_order_list.
				switch (Robflag) {
				case 1:
					setOrderListToList(R.layout.activity_order_list2);//有右侧两个按钮布局
					break;
				case 2:
					setOrderListToList(R.layout.activity_order_list2);//有右侧两个按钮布局
					break;
				case 3:
					setOrderListToList(R.layout.activity_order_list1);//控制右侧两个按钮布局
					break;
				case 4:
					setOrderListToList(R.layout.activity_order_list);//有一个按钮布局
					break;
				default:
					setOrderListToList(R.layout.activity_order_list2);//有右侧两个按钮布局
					break;
				}
			}else if(msg.what==2){
				isLoading = false;
				// With an empty list this call returns at once, so the old adapter stays and only
				// the empty placeholder is shown.
				setOrderListToList(R.layout.activity_order_list2);
				orderListView.setVisibility(View.GONE);
				orderIsNull.setVisibility(View.VISIBLE);
				now_goodsNum.setVisibility(View.GONE);
			}else if(msg.what==3){
				isLoading = false;
				orderListView.setVisibility(View.GONE);
				now_goodsNum.setVisibility(View.GONE);
				orderIsNull.setVisibility(View.VISIBLE);
				setOrderListToList(R.layout.activity_order_list2);
				Toast.makeText(view.getContext(),"连接服务器失败", Toast.LENGTH_LONG).show();
			}
			// Click listeners are set again after every load, each call replacing the previous
			// listener objects.
			setChildrenViewClick();
			openClick();//打开控件
		}
	};
	/**
	 * 将订单接口放进list
	 */
	public void setOrderListToList(int layoutId){
		// On an empty list it returns before touching the adapter, the footer or isLoading.
		if(orderList==null||orderList.size()==0){
			return;
		}else {
			// One map per order. Its keys match, in order, the from array passed to the adapter,
			// which binds them to the view ids listed alongside.
			ArrayList<HashMap<String, Object>> isConList=new ArrayList<HashMap<String, Object>>();
			for (int x = 0; x < orderList.size(); x++) {
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("orderList_num",orderList.get(x).getOrderSN());//订单号
				map.put("orderId",orderList.get(x).getOrderinfoId()+"");//跳转用
				map.put("order_List_price", orderList.get(x).getOrderPrice()+"");//订单总价
				String tempKey="OrderList_";//图片
				String goodPic = null; 
				// At most three pictures (i = 0, 1, 2) go into OrderList_1 to OrderList_3. An
				// order with five goods fills all three, and an order with one good fills only
				// OrderList_1. A null item reuses the previous picture.
				for(int i=0;orderList.get(x).getList()!=null&&i<orderList.get(x).getList().size()&&i<=2;i++){//最多取前三张商品图片
					if(orderList.get(x).getList() != null && orderList.get(x).getList().size() > 0){
						if(orderList.get(x).getList().get(i)!=null){
							goodPic=orderList.get(x).getList().get(i).getGoodPic();
						}
					}
					map.put(tempKey+(i+1),goodPic);
				}
				// An empty or missing seller name shows the waiting placeholder instead.
				if(orderList.get(x).getSellerName()!=null&&!orderList.get(x).getSellerName().equals("")){//设置店铺名
					map.put("orderList_storeName",orderList.get(x).getSellerName());
				}else{
					map.put("orderList_storeName", "等待被抢...");
				}
				map.put("OrderListGoodsNum", "共计"+orderList.get(x).getGoods_amount()+"件商品");//设置订单商品的数量
				map.put("orderList_sureOk","确认收货");
				map.put("orderList_unFriend","+加入黑名单");
				
				// An order without a seller gets an empty pulleredIds value.
				if(orderList.get(x).getSellerId()!=null&&!orderList.get(x).getSellerId().toString().equals("")){
					map.put("pulleredIds",orderList.get(x).getSellerId()+"");
				}else{
					map.put("pulleredIds","");
				}
				isConList.add(map);
			}
			// A new adapter is built from the full list on every load, so loading page 2
			// re-renders all 20 rows, not just the new 10.
			OrderListApater oa =new OrderListApater(view.getContext(),isConList,layoutId,new String[]{"orderList_num","order_List_price","OrderList_1","OrderList_2","OrderList_3","OrderListGoodsNum","orderList_storeName","orderId","orderList_sureOk","orderList_unFriend","pulleredIds"},new int[]{R.id.orderList_num,R.id.order_List_price,R.id.OrderList_1,R.id.OrderList_2,R.id.OrderList_3,R.id.OrderListGoodsNum,R.id.orderList_storeName,R.id.orderId,R.id.orderList_sureOk,R.id.orderList_unFriend,R.id.pulleredIds},orderListView);
			orderListView.setAdapter(oa);
			// The entry animation runs only for the first page.
			if (goodsPage<=1) {
				orderListView.setLayoutAnimation(Util.getListAnim());//ListView的动画效果
			}
			orderListView.setOnItemClickListener(new orderListItemListen());
			// Sizes the ListView to all of its rows, because it sits inside a ScrollView.
			Util.setListViewHeightBasedOnChildren(orderListView);
			
			// Uses the total accumulated size against the pages loaded. For example, 10 rows show
			// "load more" and 7 rows hide it. After a second page, 20 rows keep it and 11 hide it.
			if (orderList.size()>=goodsPageCount*goodsPage) {
				index_loadMoreWrap.setVisibility(View.VISIBLE);
				index_loadMoreText.setVisibility(View.VISIBLE);
				progressBar2.setVisibility(View.GONE);
			}else {
				index_loadMoreWrap.setVisibility(View.GONE);
			}
			isLoading = false;
		}
	}
	/**
	 * 加载完成后打开控件
	 */
	public void openClick(){
		// Counterpart of closeClick: it re-enables the four tabs and the refresh button after a
		// load.
		order_allOrder.setEnabled(true);
		order_noFinish.setEnabled(true);
		order_finished.setEnabled(true);
		yifahuo.setEnabled(true);
		order_update.setEnabled(true);
	}
	/**
	 * 加载时关闭控件
	 */
	public void closeClick(){
		order_allOrder.setEnabled(false);
		order_noFinish.setEnabled(false);
		order_finished.setEnabled(false);
		yifahuo.setEnabled(false);
		order_update.setEnabled(false);
	}
	/**
	 * 设置子控件的onclick
	 */
	public void setChildrenViewClick(){
		// Each tab handler disables the tabs, highlights itself, shows the loading panel, sets its
		// Robflag, resets to page 1 and clears the list before fetching.
		order_allOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeClick();
				changeColorToBt(v);
				index_loadMoreWrap.setVisibility(View.GONE);
				orderListView.setVisibility(View.GONE);
				order_loadingData.setVisibility(View.VISIBLE);
				orderIsNull.setVisibility(View.GONE);
				Robflag=1;
				goodsPage=1;
				if(orderList!=null&&orderList.size()>0){
					orderList.clear();
				}
				new Thread(waritOrder).start();
			}
		});
		order_noFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeClick();
				changeColorToBt(v);
				
				index_loadMoreWrap.setVisibility(View.GONE);
				orderListView.setVisibility(View.GONE);
				order_loadingData.setVisibility(View.VISIBLE);
				orderIsNull.setVisibility(View.GONE);
				Robflag=2;
				goodsPage=1;
				if(orderList!=null&&orderList.size()>0){
					orderList.clear();
				}
				new Thread(waritOrder).start();
			}
		});
		order_finished.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeClick();
				changeColorToBt(v);
				
				index_loadMoreWrap.setVisibility(View.GONE);
				orderListView.setVisibility(View.GONE);
				order_loadingData.setVisibility(View.VISIBLE);
				orderIsNull.setVisibility(View.GONE);
				Robflag=4;
				goodsPage=1;
				if(orderList!=null&&orderList.size()>0){
					orderList.clear();
				}
				new Thread(waritOrder).start();
			}
		});
		yifahuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeClick();
				changeColorToBt(v);
				
				index_loadMoreWrap.setVisibility(View.GONE);
				orderListView.setVisibility(View.GONE);
				order_loadingData.setVisibility(View.VISIBLE);
				orderIsNull.setVisibility(View.GONE);
				Robflag=3;
				goodsPage=1;
				if(orderList!=null&&orderList.size()>0){
					orderList.clear();
				}
				new Thread(waritOrder).start();
			}
		});
		// Clicking the footer does nothing; more rows load only through the pull-up touch
		// listener.
		index_loadMoreWrap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Refresh keeps the current Robflag and disables only itself, so the tabs stay clickable
		// while it loads.
		order_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index_loadMoreWrap.setVisibility(View.GONE);
				order_update.setEnabled(false);
				orderListView.setVisibility(View.GONE);
				order_loadingData.setVisibility(View.VISIBLE);
				orderIsNull.setVisibility(View.GONE);
				goodsPage=1;
				if(orderList!=null&&orderList.size()>0){
					orderList.clear();
				}
				new Thread(waritOrder).start();
			}
		});
	}
	/**
	 * 点击tabhost换字体颜色
	 */
	public void changeColorToBt(View view){
		// Resets all four tabs to the default colour, then highlights the given view, which must
		// be a TextView for the cast below.
		order_allOrder.setTextColor(getResources().getColor(R.color.color_333333));
		order_noFinish.setTextColor(getResources().getColor(R.color.color_333333));
		order_finished.setTextColor(getResources().getColor(R.color.color_333333));
		yifahuo.setTextColor(getResources().getColor(R.color.color_333333));
		((TextView) view).setTextColor(getResources().getColor(R.color.header_color));
	}
	/**
	 * 订单list点击事件
	 */
	class orderListItemListen implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes orderList directly, which works because the adapter rows were
			// built in list order.
			Intent intent=new Intent();
			intent.setClass(view.getContext(), OrderDetailsActivity.class);
			intent.putExtra("orderId",orderList.get(position).getOrderinfoId()+"");
			startActivity(intent);
		}
	}
	// Only toggles badge visibility: each badge shows when its count is non-null and not the
	// string "0". No text is set here.
	public void updateNumUiFc(){
		if(orderNum.getWaiting()!=null&&!orderNum.getWaiting().equals("0")){//等待被抢购
			wraiingNum.setVisibility(View.VISIBLE);
		}else{
			wraiingNum.setVisibility(View.GONE);
		}
		if(orderNum.getShipped()!=null&&!orderNum.getShipped().equals("0")){//已发货
			alreadyFhNum.setVisibility(View.VISIBLE);
		}else{
			alreadyFhNum.setVisibility(View.GONE);
		}
		if(orderNum.getNonDelivery()!=null&&!orderNum.getNonDelivery().equals("0")){//已付款但无货
			noHadNum.setVisibility(View.VISIBLE);
		}else{
			noHadNum.setVisibility(View.GONE);
		}
	}
	/**
	 *异步获取订单的个数
	 */ 
	Runnable selectOrderNum=new Runnable() {
		public void run() {
			// The count request sends flag=1 and the member id.
			params=new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			params.add(new BasicNameValuePair("flag","1"));
			 params.add(new BasicNameValuePair("memberId",Contains.mVo.getMemberId()+""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"/front/queryOrderCount4Android.xhtml?");
			 // orderNum starts as an empty object, so an exception leaves it non-null and still
			 // reports 1. Only a null result from Gson reports 2.
			 orderNum=new OrderNumVo();
				try {
					postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
					HttpResponse response = httpClient.execute(postMethod); 
					if (response.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(response.getEntity());
						Gson gson = new Gson();
						orderNum = gson.fromJson(strResult, OrderNumVo.class);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				if(orderNum!=null){
					msg.what=1;
				}else if(orderNum==null){
					msg.what=2;
				}
				updateNumUi.sendMessage(msg);
		}
	};
	/**
	 * 处理异步获取的数据
	 */
	Handler updateNumUi=new Handler(){
		public void handleMessage(Message msg) {
			// The list load starts whatever the count outcome was, so the count request always
			// runs before the list request.
			new Thread(waritOrder).start();
			if(msg.what==1){
				updateNumUiFc();
			}else if(msg.what==2){
				Toast.makeText(view.getContext(),"连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 上拉加载更多对象内部类
	 */
	class upPULoadMoreOrder implements View.OnTouchListener{
		/**
		 * On ACTION_UP at the very bottom it loads the next page, if the footer is visible and no
		 * load is running. With content 2000 tall and a viewport of 800, the bottom is scrollY
		 * 1200. It returns false, so the ScrollView still handles the touch itself.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			View childView=goodList_scollView.getChildAt(0);
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				//1.检测垂直方向上
				if(v.getScrollY()==(childView.getHeight()-v.getHeight())){//最底部
					if (index_loadMoreWrap.getVisibility()==View.VISIBLE&&!isLoading) {
						goodsPage++;
						index_loadMoreText.setVisibility(View.GONE);
						progressBar2.setVisibility(View.VISIBLE);
						new Thread(waritOrder).start();
					}
				}
				break;
			}
			return false;
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		// Runs both from the framework and from onCreateView. return_top may be absent from the
		// activity layout, hence the null check.
		super.onAttach(activity);
		return_top=(ImageView) activity.findViewById(R.id.return_top);
		now_goodsNum=(TextView) activity.findViewById(R.id.now_goodsNum);
		if(return_top!=null){
			return_top.setVisibility(View.VISIBLE);
			return_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goodList_scollView.fullScroll(ScrollView.FOCUS_UP);
					
				}
			});	
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A view created without a network has no widgets (see onCreateView), so nothing loads.
		if(orderListView==null){
			return;
		}
		// Each resume restarts at page 1 with an empty list, then fetches counts, whose handler
		// starts the list load.
		goodsPage=1;
		if(orderList!=null&&orderList.size()>0){
			orderList.clear();
		}
		order_loadingData.setVisibility(View.VISIBLE);
		orderListView.setVisibility(View.GONE);
		new Thread(selectOrderNum).start();
	}
	// Maps the requested category to a tab: 3 is the shipped tab (yifahuo) and 4 is the finished
	// tab. Other values change nothing.
	public void queryOrderCate(int toOrderCate){
		switch (toOrderCate) {
		case 1:
			Robflag=1;
			changeColorToBt(order_allOrder);
			break;
		case 2:
			Robflag=2;
			changeColorToBt(order_noFinish);
			break;
		case 3:
			Robflag=3;
			changeColorToBt(yifahuo);
			break;
		case 4:
			Robflag=4;
			changeColorToBt(order_finished);
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again, it reloads like onResume but also re-disables the tabs and reapplies
		// Contains.to_order_cate. A view built without a network is skipped.
		if(!hidden&&orderListView!=null){
			index_loadMoreWrap.setVisibility(View.GONE);
			orderListView.setVisibility(View.GONE);
			order_loadingData.setVisibility(View.VISIBLE);
			orderIsNull.setVisibility(View.GONE);
			if(orderList!=null&&orderList.size()>0){
				orderList.clear();
			}
			goodsPage=1;
			closeClick();
			//设置底部Tabhost
			queryOrderCate(Contains.to_order_cate);
			new Thread(selectOrderNum).start();
		}
	}
}
