/*
 * Runs the member tab of the main menu. It inflates the layout, switches between logged-in and
 * logged-out views, sends each row either to its screen or to login, and shows counts for the
 * cart, favorites and open orders. When a member is logged in, three background threads post to
 * server endpoints for the order counts, a QR code image and the current referrer. Each thread
 * parses the JSON reply with Gson into a field and sends a Message to a Handler, which reads that
 * field to update the views. A scanned code is stored in recommended and confirmed in a dialog
 * before addReferrer binds it. Shared state sits in static Contains fields such as mVo, db, carVo
 * and favorites.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.codescan.MipcaActivityCapture;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.OrderNumVo;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.order.ConsigneeInfoActivity;
import com.jallara.ddkg.util.LoadingImg;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The Handler fields are anonymous inner classes made with the no-argument constructor. Each is
 * bound to the looper of the thread that builds the fragment and keeps a reference to the
 * fragment.
 */
@SuppressLint("HandlerLeak")
public class MemberFragment extends Fragment {
	TextView member_userName,Customer_serviceTell,member_FavoritesNum,member_cartGoodsNum,member_lips,member_toLogin,member_orderNum,already_referrer;
	RelativeLayout outLogin,member_orderWrap,member_cartWrap,member_hmdWrap,member_clearWrap,
	member_addressWrap,member_SafetyWrap,member_FavoritesWrap,Customer_serviceWrap,member_scanWrap,member_referrerWrap,
	member_shakeWrap,member_searshWrap,member_giftWrap,warting_orderWrap,noSend_orderWrap,send_orderWrap,finished_orderWrap;
	ImageView member_headerImgWrap,member_other;
	/**
	 * Form parameters for queryReferrer. The list is replaced with a new one on every run.
	 */
	List<BasicNameValuePair> params2=null;
	/**
	 * Request code passed to startActivityForResult by the scan row and matched in
	 * onActivityResult.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Holds the confirm dialog from getSureMask so that both of its buttons can dismiss it.
	 */
	private Dialog reNameDialog2;
	/**
	 * Raw scan result. It is sent unchanged as the recommended parameter, and the text after its
	 * first "-" is shown as the referrer name. For "12-Ann" the name is "Ann". With no "-",
	 * indexOf gives -1, so the whole string is shown.
	 */
	String recommended;
	/**
	 * Root view, kept so that listeners and handlers can get a Context from it.
	 */
	View view;
	@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	   // Only the scanner result is handled. A cancelled scan leaves recommended unchanged and
	   // shows no dialog.
	   switch (requestCode) {
	    case SCANNIN_GREQUEST_CODE:  //扫描二维码 返回对接编码
	        if (resultCode == Activity.RESULT_OK) {
	        	//显示扫描结果
	        	Bundle bundle = data.getExtras();
	            // The scanner returns its text under the "result" extra. getSureMask then asks the
	            // member to confirm it before anything is sent.
	            recommended = bundle.getString("result");
	            getSureMask();
	        }
	        break;
		default:
			break;
	    }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_member, container, false);
		// A null isKill means the host was not set up, and the existing comment says the app was
		// killed before it started. The activity is finished and no view is returned.
		if(Contains.isKill==null){//没启动就被干掉了
			getActivity().finish();
			return null;
		}else{
			// These are views of the host activity held in Contains. This fragment's own views are
			// still built when there is no network.
			if (!Util.isNetworkAvailable(view.getContext())) { //判断有无网络
				Contains.noInternet.setVisibility(View.VISIBLE);
				Contains.frameLayout.setVisibility(View.GONE);
			}else {
				Contains.noInternet.setVisibility(View.GONE);
				Contains.frameLayout.setVisibility(View.VISIBLE);
			}
			member_userName=(TextView)view.findViewById(R.id.member_userName);
			member_lips=(TextView)view.findViewById(R.id.member_lips);
			member_toLogin=(TextView)view.findViewById(R.id.member_toLogin);
			outLogin=(RelativeLayout)view.findViewById(R.id.outLogin);
			member_orderWrap=(RelativeLayout)view.findViewById(R.id.member_orderWrap);
			member_cartWrap=(RelativeLayout)view.findViewById(R.id.member_cartWrap);
			member_hmdWrap=(RelativeLayout)view.findViewById(R.id.member_hmdWrap);
			member_clearWrap=(RelativeLayout)view.findViewById(R.id.member_clearWrap);
			member_addressWrap=(RelativeLayout)view.findViewById(R.id.member_addressWrap);
			member_SafetyWrap=(RelativeLayout)view.findViewById(R.id.member_SafetyWrap);
			member_cartGoodsNum=(TextView)view.findViewById(R.id.member_cartGoodsNum);
			member_FavoritesNum=(TextView)view.findViewById(R.id.member_FavoritesNum);
			member_FavoritesWrap=(RelativeLayout)view.findViewById(R.id.member_FavoritesWrap);
			Customer_serviceWrap=(RelativeLayout)view.findViewById(R.id.Customer_serviceWrap);
			Customer_serviceTell=(TextView)view.findViewById(R.id.Customer_serviceTell);
			member_other=(ImageView)view.findViewById(R.id.member_other);
			member_orderNum=(TextView)view.findViewById(R.id.member_orderNum);
			member_scanWrap=(RelativeLayout)view.findViewById(R.id.member_scanWrap);
			member_headerImgWrap=(ImageView)view.findViewById(R.id.member_headerImgWrap);
			already_referrer=(TextView)view.findViewById(R.id.already_referrer);
			member_referrerWrap=(RelativeLayout)view.findViewById(R.id.member_referrerWrap);
			member_shakeWrap=(RelativeLayout)view.findViewById(R.id.member_shakeWrap);
			member_searshWrap=(RelativeLayout)view.findViewById(R.id.member_searshWrap);
			member_giftWrap=(RelativeLayout)view.findViewById(R.id.member_giftWrap);
			warting_orderWrap=(RelativeLayout)view.findViewById(R.id.warting_orderWrap);
			noSend_orderWrap=(RelativeLayout)view.findViewById(R.id.noSend_orderWrap);
			send_orderWrap=(RelativeLayout)view.findViewById(R.id.send_orderWrap);
			finished_orderWrap=(RelativeLayout)view.findViewById(R.id.finished_orderWrap);
			// With a member logged in, the name and QR image are shown and three independent
			// threads start. Their replies can arrive in any order, and each one touches only its
			// own views.
			if(Util.isLoginOk()){ //登陆后有用户名和退出登陆按钮
				member_lips.setVisibility(View.GONE);
				member_toLogin.setVisibility(View.GONE);
				member_userName.setVisibility(View.VISIBLE);
				member_headerImgWrap.setVisibility(View.VISIBLE);
				member_userName.setText(Contains.mVo.getMemberName());
				//查询订单数量
				new Thread(selectOrderNum).start();
				new Thread(queryCode).start();
				new Thread(queryReferrer).start();
			}else {
				member_userName.setVisibility(View.GONE);
				outLogin.setVisibility(View.GONE);
				member_headerImgWrap.setVisibility(View.GONE);
				// Opens login tagged with activityName "member", the tag every member-row login
				// redirect in this file uses.
				member_toLogin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("activityName", "member");
						intent.setClass(view.getContext(), LoginActivity.class);
						startActivity(intent);
					}
				});
			}
			// Both calls must follow the findViewById block, because they use the fields it fills.
			setOtherDate();
			setViewClick();
			return view;
			}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Attaches a click listener to each row. Rows that need an account open their screen when
	 * logged in and otherwise open LoginActivity with an activityName tag. Order rows use "order"
	 * and the rest use "member". This method runs again from onHiddenChanged, which replaces the
	 * earlier listeners.
	 */
	public void setViewClick() {
		outLogin.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Logout deletes every stored row, parsing each id from column 0 as a long. It
				// then closes the database, clears mVo and asks MenuActivity to switch to the
				// index tab.
				Contains.db.open();
				Cursor c = Contains.db.getAllContacts();
				// moveToFirst returns false on an empty cursor, so the delete loop is skipped and
				// the cursor is still closed.
				if (c.moveToFirst())
				{
				    do {
				        Contains.db.deleteContact(Long.parseLong(c.getString(0)));
				    } while (c.moveToNext());
				}
				c.close();
				Contains.db.close();
				Contains.mVo=null;
				((MenuActivity)getActivity()).inOutToIndex(MenuActivity.to_index);
			}
		});
		
		member_cartWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(view.getContext(), CartFragment.class);
				startActivity(intent);
			}
		});
		
		member_orderWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Both branches set the same "order" tag. Only the target differs: MenuActivity
				// when logged in, LoginActivity otherwise.
				if(Util.isLoginOk()){
					intent.putExtra("activityName", "order");
					intent.setClass(view.getContext(), MenuActivity.class);
				}else{
					intent.putExtra("activityName", "order");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		member_addressWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), ConsigneeInfoActivity.class);
					intent.putExtra("activityName", "member");
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		member_SafetyWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MemberSafetyActivity.class);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		member_FavoritesWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MemberFavoritesActivity.class);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		Customer_serviceWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number comes from whatever text the service-phone view holds. ACTION_DIAL
				// opens the dialer with the number filled in and does not place the call.
				Uri uri = Uri.parse("tel:"+Customer_serviceTell.getText().toString());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});
		member_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(view.getContext(), MemberOtherActivity.class);
				startActivity(intent);
			}
		});
		
		member_hmdWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MemberBackListActivity.class);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		member_scanWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MipcaActivityCapture.class);
					// Started for a result so the scan comes back to onActivityResult with
					// SCANNIN_GREQUEST_CODE. Logged-out users go to plain login instead, with no
					// result expected.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   //描的时候跳转二维码识别类
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		member_referrerWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MemberRefereeManagementActivity.class);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		member_shakeWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MemberShakeActivity.class);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		member_searshWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search is the only row here besides dialing and member_other that opens without
				// a login check.
				Intent intent=new Intent().setClass(view.getContext(), MemberSearchActivity.class);
				startActivity(intent);
			}
		});
		
		member_giftWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Util.isLoginOk()){
					intent.setClass(view.getContext(), MemberPrizeHistoryActivity.class);
				}else{
					intent.putExtra("activityName", "member");
					intent.setClass(view.getContext(), LoginActivity.class);
				}
				startActivity(intent);
			}
		});
		
		warting_orderWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The category is written before the login check, so it stays in Contains for the
				// order screen whether the tab opens now or after logging in. The four order rows
				// set 1, 2, 3 and 4.
				Contains.to_order_cate=1;
				if(Util.isLoginOk()){
					((MenuActivity)getActivity()).inOutToOrder(MenuActivity.to_order);
				}else{
					Intent intent=new Intent();
					intent.putExtra("activityName", "order");
					intent.setClass(view.getContext(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		noSend_orderWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Contains.to_order_cate=2;
				if(Util.isLoginOk()){
					((MenuActivity)getActivity()).inOutToOrder(MenuActivity.to_order);
				}else{
					Intent intent=new Intent();
					intent.putExtra("activityName", "order");
					intent.setClass(view.getContext(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		send_orderWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Contains.to_order_cate=3;
				if(Util.isLoginOk()){
					((MenuActivity)getActivity()).inOutToOrder(MenuActivity.to_order);
				}else{
					Intent intent=new Intent();
					intent.putExtra("activityName", "order");
					intent.setClass(view.getContext(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		finished_orderWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Contains.to_order_cate=4;
				if(Util.isLoginOk()){
					((MenuActivity)getActivity()).inOutToOrder(MenuActivity.to_order);
				}else{
					Intent intent=new Intent();
					intent.putExtra("activityName", "order");
					intent.setClass(view.getContext(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Badge counts come from in-memory Contains data, not from the server. The cart badge shows
	 * the size of the goods list whenever Util.cartIsNull is false. The favorites badge shows only
	 * for a non-null, non-empty list. Neither badge is hidden here when its count is zero.
	 */
	public void setOtherDate(){
		//设置购物车商品
				if(!Util.cartIsNull()){
					member_cartGoodsNum.setVisibility(View.VISIBLE);
					member_cartGoodsNum.setText(Contains.carVo.getGoodsList().size()+"");
				}
				//设置关注商品
				if(Contains.favorites!=null){
					if(Contains.favorites.size() >0){
						member_FavoritesNum.setVisibility(View.VISIBLE);
						member_FavoritesNum.setText(Contains.favorites.size()+"");
					}
				}
	}
	
	/**
	 * 异步获取订单数量
	 */
	List<BasicNameValuePair> params;
	/**
	 * Posts flag=1 and memberId and stores the parsed reply in orderNum for updateNumUi. orderNum
	 * is reset to an empty OrderNumVo first, so a failed request or a non-200 reply leaves an
	 * empty object, not the previous counts.
	 */
	Runnable selectOrderNum=new Runnable() {
		@Override
		public void run() {
			params = new LinkedList<BasicNameValuePair>();
		    URLEncodedUtils.format(params, HTTP.UTF_8);
		    HttpClient client = new DefaultHttpClient();
		    params.add(new BasicNameValuePair("flag", "1"));
		    params.add(new BasicNameValuePair("memberId", Contains.mVo.getMemberId()+""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/queryOrderCount4Android.xhtml?");
			orderNum=new OrderNumVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
				HttpResponse response = client.execute(postMethod);
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					orderNum= gson.fromJson(strResult, OrderNumVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			// Gson can return null, for example for an empty body, so null and isNull() both send
			// what=2. updateNumUi ignores that, and the badge keeps its last state.
			if(orderNum!=null&&!orderNum.isNull()){//显示订单数量
				msg.what=1;
			}else{
				msg.what=2;
			}
			updateNumUi.sendMessage(msg);
		}
	};
	/**
	 * Written on the worker thread and read in updateNumUi after the message arrives.
	 */
	OrderNumVo orderNum;
	Handler updateNumUi=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// Adds the three count strings: non-delivered, shipped and waiting. For "2", "1"
				// and "0" the badge shows 3, and when all are "0" it is hidden. Integer.parseInt
				// throws on a null or non-numeric string.
				int num=Integer.parseInt(orderNum.getNonDelivery())+Integer.parseInt(orderNum.getShipped())+Integer.parseInt(orderNum.getWaiting());
				if(num>0){
					member_orderNum.setVisibility(View.VISIBLE);
					member_orderNum.setText(num+"");
				}else{
					member_orderNum.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Binds the scanned code to this member by posting recommended and beRecommendedId. A
	 * "success" reply gives what=1 and "error" gives what=2. Anything else, including a network
	 * failure that leaves the empty ResultVo, gives what=3.
	 */
	Runnable addReferrer=new Runnable() {
		@Override
		public void run() {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		    URLEncodedUtils.format(params, HTTP.UTF_8);
		    HttpClient client = new DefaultHttpClient();
		    params.add(new BasicNameValuePair("recommended", recommended));
		    params.add(new BasicNameValuePair("beRecommendedId",  Contains.mVo.getMemberId()+""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/bindingRecommended.xhtml?");
			ResultVo rvo=new ResultVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
				HttpResponse response = client.execute(postMethod);
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					rvo= gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			 if(rvo!=null&&rvo.getSuccess()!=null&&rvo.getSuccess().equals("success")){
				 msg.what=1;
			}else if(rvo!=null&&rvo.getSuccess()!=null&&rvo.getSuccess().equals("error")){
				msg.what=2;
			}else{
				msg.what=3;
			}
			addReferrerResult.sendMessage(msg);
		}
	};
	
	Handler addReferrerResult=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// Shows the name after the first "-" of the scanned code, both in the toast and in
				// the referrer line.
				Toast.makeText(view.getContext(), "添加成功-推荐人："+recommended.substring(recommended.indexOf("-") + 1,recommended.length()),Toast.LENGTH_LONG).show();
				already_referrer.setText("推荐我的人："+recommended.substring(recommended.indexOf("-") + 1,recommended.length()));
			}else if(msg.what==2){
				// An "error" reply is reported as a referrer already being set.
				Toast.makeText(view.getContext(), "已经存在推荐人",Toast.LENGTH_LONG).show();
			}else{//未知错误
				// The catch-all covers parse and network failures and any unrecognised success
				// value.
				Toast.makeText(view.getContext(), "网络不给力呀",Toast.LENGTH_LONG).show();
			}
		}
	};
	
	ResultVo rvos;
	/**
	 * Asks for this member's QR code path and stores the reply in rvos for updateCodeUiFc. rvos is
	 * reset first, so a failed call leaves getQrcode() null and sends what=2.
	 */
	Runnable queryCode=new Runnable() {
		@Override
		public void run() {
			params1 = new LinkedList<BasicNameValuePair>();
		    URLEncodedUtils.format(params1, HTTP.UTF_8);
		    HttpClient client = new DefaultHttpClient();
		    params1.add(new BasicNameValuePair("memberId",  Contains.mVo.getMemberId()+""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/queryQrcode.xhtml?");
			rvos=new ResultVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params1,"utf-8"));
				HttpResponse response = client.execute(postMethod);
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					rvos= gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			if(rvos!=null&&rvos.getQrcode()!=null){//正常得到二维码
				msg.what=1;
			}else{
				msg.what=2;
			}
			updateCodeUi.sendMessage(msg);
		}
	};
	List<BasicNameValuePair> params1;
	Handler updateCodeUi=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what=2 is ignored, so the header image keeps whatever it showed before.
			if(msg.what==1){//更新二维码UI
				updateCodeUiFc();
			}
		}
	};
	
	/**
	 * Fetches the current referrer. "isexist" sends what=2, which the existing comment says means
	 * there is no referrer. Any other non-null value is the referrer's name and sends what=1.
	 */
	Runnable queryReferrer=new Runnable() {
		@Override
		public void run() {
			params2 = new LinkedList<BasicNameValuePair>();
		    URLEncodedUtils.format(params2, HTTP.UTF_8);
		    HttpClient client = new DefaultHttpClient();
		    params2.add(new BasicNameValuePair("memberId",  Contains.mVo.getMemberId()+""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/queryMyRecommended.xhtml?");
			rvo5=new ResultVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params2,"utf-8"));
				HttpResponse response = client.execute(postMethod);
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					rvo5= gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			 // If rvo5 or its success value is null, neither branch runs and msg.what stays 0. The
			 // handler then shows the scan prompt.
			 if(rvo5!=null&&rvo5.getSuccess()!=null&&rvo5.getSuccess().equals("isexist")){//没有推荐人
				 msg.what=2;
			}else if(rvo5!=null&&rvo5.getSuccess()!=null&&!rvo5.getSuccess().equals("isexist")){
				msg.what=1;
			}
			updateRecommendedUi.sendMessage(msg);
		}
	};
	ResultVo rvo5;
	Handler updateRecommendedUi=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){//更新已经存在的推荐人UI
				// The success field carries the referrer's name in this reply.
				already_referrer.setText("推荐我的人："+rvo5.getSuccess());
			}else{
				// Reached for "isexist" and for failed requests, so the member is asked to scan
				// and bind a referrer.
				already_referrer.setText("扫一扫二维码绑定推荐人");
			}
		}
	};
	
	/**
	 * The image URL is baseUrl followed by the path from queryCode, loaded into the header image
	 * view. It is called only after rvos has a non-null qrcode.
	 */
	public void updateCodeUiFc(){
		LoadingImg.LoadingImg(view.getContext()).displayImage(Contains.baseUrl+rvos.getQrcode(), member_headerImgWrap);
	}
	
	public  void getSureMask(){
	 // Util.getMask returns a list holding the inflated dialog view at index 0 and the Dialog at
	 // index 1.
	 ArrayList<Object> lists = Util.getMask(view.getContext(), R.layout.activity_alert_info);
	 // The prompt repeats the name after the first "-" and warns that the referrer cannot be
	 // changed once set.
	 View reNameView = (View) lists.get(0); 
	 ((TextView) reNameView.findViewById(R.id.cantPositions)).setText("你确定把"+recommended.substring(recommended.indexOf("-") + 1, recommended.length())+"作为你的推荐人么，一旦设定之后将不能再修改！");
	 reNameDialog2 = (Dialog) lists.get(1);
	  TextView sure = (TextView) reNameView.findViewById(R.id.sure);
	    // Confirming starts addReferrer on a new thread and then dismisses the dialog. The result
	    // arrives later as a toast from addReferrerResult.
	    sure.setOnClickListener(new OnClickListener() {    	
	     @Override
	     public void onClick(View arg0) {
	      new Thread(addReferrer).start();
	   reNameDialog2.dismiss();
	     }
	    });
	    
	    TextView no = (TextView) reNameView.findViewById(R.id.no);
	    // Cancelling only closes the dialog. recommended keeps the scanned value until the next
	    // scan.
	    no.setOnClickListener(new OnClickListener() {    	
	     @Override
	     public void onClick(View arg0) {	    	 
		      reNameDialog2.dismiss();	  
	     }
	    });
}
	 /**
	  * Runs each time the tab is shown again. It repeats the checks and setup from onCreateView so
	  * the view reflects a login or logout made elsewhere. Unlike onCreateView, the
	  * login-dependent setup and badge refresh run only when the network check passes.
	  */
	 @Override
		public void onHiddenChanged(boolean hidden) {
			if(!hidden){
				if(Contains.isKill==null){//没启动就被干掉了
					getActivity().finish();
				}else{
					if (!Util.isNetworkAvailable(view.getContext())) { //判断有无网络
						Contains.noInternet.setVisibility(View.VISIBLE);
						Contains.frameLayout.setVisibility(View.GONE);
					}else {
						Contains.noInternet.setVisibility(View.GONE);
						Contains.frameLayout.setVisibility(View.VISIBLE);
						// The logged-in case re-shows outLogin and refetches all three server
						// values on new threads.
						if(Util.isLoginOk()){ //登陆后有用户名和退出登陆按钮
							member_lips.setVisibility(View.GONE);
							member_toLogin.setVisibility(View.GONE);
							member_userName.setVisibility(View.VISIBLE);
							member_headerImgWrap.setVisibility(View.VISIBLE);
							member_userName.setVisibility(View.VISIBLE);
							outLogin.setVisibility(View.VISIBLE);
							member_userName.setText(Contains.mVo.getMemberName());
							new Thread(selectOrderNum).start();
							new Thread(queryCode).start();
							new Thread(queryReferrer).start();
						}else {
							member_userName.setVisibility(View.GONE);
							outLogin.setVisibility(View.GONE);
							member_headerImgWrap.setVisibility(View.GONE);
							member_lips.setVisibility(View.VISIBLE);
							member_toLogin.setVisibility(View.VISIBLE);
							member_orderNum.setVisibility(View.GONE);
							already_referrer.setVisibility(View.VISIBLE);
							member_toLogin.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent();
									intent.putExtra("activityName", "member");
									intent.setClass(view.getContext(), LoginActivity.class);
									startActivity(intent);
								}
							});
						}
						setOtherDate();
						// Listeners are reattached on every show, replacing the earlier ones.
						setViewClick();
						((ScrollView)view.findViewById(R.id.memberScrollView)).scrollTo(0, 0);
					}
				}
			}
		}
}
