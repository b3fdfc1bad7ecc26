/*
 * Keeps a customer on a waiting screen after an order is placed, until a courier takes it or the
 * customer cancels. onCreate starts three repeating jobs. The first is a poll every five seconds
 * that posts the order id on a fresh thread and reports back through OrderIsRobed. The second is a
 * one-second counter that raises the shown reach count up to pushsum. The third is a one-second
 * clock kept in static minute and second fields. Tip buttons and the cancel link open confirm
 * dialogs, then send one request on a worker thread; its parsed ResultVo becomes a Message code
 * for a main-thread Handler that shows a toast or leaves the screen.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.util.SysApplication;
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
 * 叮当快跑等待抢单界面
 */@SuppressLint("HandlerLeak")
public class WraitRobOrderActivity extends BaseActivity{
	TextView wariting_timeM;
	TextView wariting_timeS;
	TextView continueShop;
	TextView PushNum;
	/**
	 * Upper bound for the reach counter, parsed from the launching intent's pushsum extra;
	 * timeAddNum stops once the shown count reaches it.
	 */
	int pushsum;
	/*
	 *开启线程的标志
	 */
	public static boolean THREAD_1=true;
	public static boolean THREAD_2=true;
	public static boolean THREAD_3=true;
	/*
	 * 正在等待的时间
	 */
	public static int WEARTING_TIME_S=0;
	public static int WEARTING_TIME_M=0;
	TextView wariting_orderPrice;
	Intent intents;
	Button raise_price_5,raise_price_10,raise_price_20;
	TextView cancel_order;
	TextView pushInfoPre;
	/*
	 * 加价金额
	 */
	int raisePrice;
	List<BasicNameValuePair> params1;
	String orderId;
	ResultVo rvo;
	ResultVo rvo1;
	int time=84;
	/*
	 * 订单是否已经被抢过对话框
	 */
	private Dialog reNameDialog;
	/*
	 * 确定给订单加价对话框
	 */
	private Dialog reNameDialog2;
	/*
	 * 取消订单
	 */
	private Dialog reNameDialog3;
	/*
	 * 获取加载数据时的对话框
	 */
	private Dialog reNameDialogs1;
	/**
	 * Created while the activity is constructed on the main thread, so these Handlers post to the
	 * main looper; mRunnable's postDelayed therefore runs later polls on the UI thread even though
	 * its first run happens on a plain Thread.
	 */
	Handler mHandler=new Handler();
	Handler numHandler=new Handler();
	Handler timeHandler=new Handler();
	/**
	 * Polled with the order id to learn whether a courier has taken the order.
	 */
	private String loginUrl= Contains.baseUrl+"front/queryIfRob.xhtml";
	List<BasicNameValuePair> params2=null;
	String addressId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitting);
		//将Activity添加到集合
		SysApplication.getInstance().addActivity(this);
		ImageView infoOperatingIV=(ImageView)findViewById(R.id.preImg);
		wariting_timeM=(TextView)findViewById(R.id.wariting_timeM);
		wariting_timeS=(TextView)findViewById(R.id.wariting_timeS);
		continueShop=(TextView)findViewById(R.id.continueShop);
		raise_price_5=(Button)findViewById(R.id.raise_price_5);
		raise_price_10=(Button)findViewById(R.id.raise_price_10);
		raise_price_20=(Button)findViewById(R.id.raise_price_20);
		PushNum=(TextView)findViewById(R.id.PushNum);
		wariting_orderPrice=(TextView)findViewById(R.id.wariting_orderPrice);
		cancel_order=(TextView)findViewById(R.id.cancel_order);
		pushInfoPre=(TextView)findViewById(R.id.pushInfoPre);
		PushNum.setText("0");
		intents=getIntent();
		// The extra must be a decimal integer string; a missing or non-numeric value throws here
		// and stops onCreate.
		pushsum=Integer.parseInt(intents.getStringExtra("pushsum"));
		orderId=intents.getStringExtra("orderId");
		
		addressId=intents.getStringExtra("addressId");
		
		wariting_orderPrice.setText("当前订单的总价:"+intents.getStringExtra("orderPrice")+"￥");
		pushInfoPre.setText("已有");
		Animation operatingAnim=AnimationUtils.loadAnimation(this, R.anim.pull_pro_anim);
		LinearInterpolator lin=new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if(operatingAnim!=null)
			infoOperatingIV.startAnimation(operatingAnim);
		//通知有没有人抢单
		new Thread(mRunnable).start();
		//加一个分享的人
		numHandler.post(timeAddNum);
		//开启一个计时器
		timeHandler.post(timer);
		// SureOrderActivity.rvo must already be set by the previous screen; its three optional tip
		// amounts label the buttons, with 5, 10 and 15 as the fallbacks when an amount is null.
		if(SureOrderActivity.rvo.getMoPrice1()!=null){
			raise_price_5.setText(SureOrderActivity.rvo.getMoPrice1()+"");
		}else{
			raise_price_5.setText("5");
		}
		if(SureOrderActivity.rvo.getMoPrice2()!=null){
			raise_price_10.setText(SureOrderActivity.rvo.getMoPrice2()+"");
		}else{
			raise_price_10.setText("10");
		}
		if(SureOrderActivity.rvo.getMoPrice3()!=null){
			raise_price_20.setText(SureOrderActivity.rvo.getMoPrice3()+"");
		}else{
			raise_price_20.setText("15");
		}
		// One listener class serves all three buttons and tells them apart by view id.
		raise_price_5.setOnClickListener(new RaisePriceButtonListen());
		raise_price_10.setOnClickListener(new RaisePriceButtonListen());
		raise_price_20.setOnClickListener(new RaisePriceButtonListen());
		cancel_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCancelOrderMask();
			}
		});
	}
	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed(){
	}

	/**
	 * 判断订单是否被抢
	 */
	Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			time--;
			// Each tick starts a new thread for the network check, so a slow request does not
			// delay the next poll; five seconds later the same Runnable is queued again until
			// removed.
			new Thread(ifOrderIsRobed).start();
			mHandler.postDelayed(mRunnable, 5*1000);
		}
	};
	/**
	 * 有一个分享的人
	 */
	Runnable timeAddNum=new Runnable() {
		@Override
		public void run() {
			// Requeues before checking; once the shown count has reached pushsum, the
			// removeCallbacks below cancels this just-queued run. The count is read back from the
			// TextView, which starts at "0". With pushsum 3 the label goes 1, 2, 3 on three ticks,
			// and the fourth tick stops the loop.
			numHandler.postDelayed(timeAddNum, 1*1000);
			if(Integer.parseInt(PushNum.getText().toString())<pushsum){
				PushNum.setText((Integer.parseInt(PushNum.getText().toString())+1)+"");
			}else{
				numHandler.removeCallbacks(timeAddNum);
				THREAD_2=false;
			}
		}
	};
	/**
	 * 开启一个计时器
	 */
	Runnable timer=new Runnable() {
		@Override
		public void run() {
			timeHandler.postDelayed(timer, 1*1000);
			WEARTING_TIME_S++;
			String timeValuesS=WEARTING_TIME_S+"";
			// Rolls over at 60: from 0 minutes 59 seconds, the next tick makes seconds 60, so
			// minutes becomes 1 and seconds 0, shown as 01 and 00.
			if(WEARTING_TIME_S==60){
				WEARTING_TIME_M++;
				String timeValuesM=WEARTING_TIME_M+"";
				WEARTING_TIME_S=0;
				timeValuesS=WEARTING_TIME_S+"";
				// Pads a single digit with a leading zero; a value of three or more digits matches
				// neither branch and leaves the label unchanged.
				if(timeValuesM.length()==1){
					wariting_timeM.setText("0"+WEARTING_TIME_M);
				}else if(timeValuesM.length()==2){
					wariting_timeM.setText(WEARTING_TIME_M+"");
				}
			}
			if(timeValuesS.length()==1){
				wariting_timeS.setText("0"+WEARTING_TIME_S);
			}else if(timeValuesS.length()==2){
				wariting_timeS.setText(WEARTING_TIME_S+"");
			}
			// These hints are set on every tick during minute 2 and minute 4 and stay on screen
			// afterwards, since nothing clears them; the minute-4 text quotes the third button's
			// current label.
			if(WEARTING_TIME_M==2){
				continueShop.setText("都2分钟了，还没有人抢，要不爷再给点小费");
			}else if(WEARTING_TIME_M==4){
				continueShop.setText("四分钟了，对着下面的"+raise_price_20.getText().toString()+"元猛击下去吧，咱有钱就是任性");
			}
		}
	};
	
	Runnable ifOrderIsRobed=new Runnable() {
		@Override
		public void run() {
			// The request carries only orderId; the reply is parsed into the shared rvo field,
			// which getMask later reads for the store name.
			List<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, HTTP.UTF_8);
			HttpClient httpClient = new DefaultHttpClient();  
			params.add(new BasicNameValuePair("orderId", orderId));
		    HttpPost postMethod = new HttpPost(loginUrl); 
		    try {
		    	postMethod.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			    HttpResponse response = httpClient.execute(postMethod); //执行POST方法   
			    if(response.getStatusLine().getStatusCode() == 200){   //如果状态码为200,就是正常返回    
			    	String strResult = EntityUtils.toString(response.getEntity());
			    	Gson gson=new Gson();
			    	rvo=gson.fromJson(strResult, ResultVo.class);

			    }  
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Maps the server's success field to a code: 1 for "success", 2 for "faild", 3 for
			// anything else, including no parsed reply. OrderIsRobed acts on code 1 alone.
			Message msg=new Message();
				if(rvo!=null&&rvo.getSuccess().equals("success")){
					msg.what=1;
				}else if(rvo!=null&&rvo.getSuccess().equals("faild")){
					msg.what=2;
				}else{
					msg.what=3;
				}
				OrderIsRobed.sendMessage(msg);
		}
	};
	
	Handler OrderIsRobed=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A taken order stops the poll loop, then builds and shows the notice dialog; the
			// clock and reach counter keep running until the user taps through.
			if(msg.what==1){
				mHandler.removeCallbacks(mRunnable);
				getMask();
				reNameDialog.show();
			}else{
				
			}
		}
	};
	
	Runnable raisePriceThread=new Runnable() {
		@Override
		public void run() {
			// Sends the tip amount with order, member, address and location values; the member and
			// location come from Contains.mVo and Contains.pvo, which must be set before a tip is
			// confirmed.
			params1 = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params1, HTTP.UTF_8);
			HttpClient httpClient = new DefaultHttpClient();
			params1.add(new BasicNameValuePair("additionalMoney", raisePrice+""));
			params1.add(new BasicNameValuePair("orderId", orderId));
			params1.add(new BasicNameValuePair("memberId", Contains.mVo.getMemberId()+""));
			params1.add(new BasicNameValuePair("addressId", addressId));
			params1.add(new BasicNameValuePair("latLong", Contains.pvo.getLocationAdd()+""));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/updateAdditionalMoney.xhtml?");
			// Cleared before each request so a failed call cannot reuse the previous tip's result.
			rvo1 = null;
			try{
				postMethod.setEntity(new UrlEncodedFormEntity(params1,"utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				if(response.getStatusLine().getStatusCode() == 200){   //如果状态码为200,就是正常返回
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson=new Gson();
					rvo1=gson.fromJson(strResult, ResultVo.class);
				}
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}catch (ClientProtocolException e){
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			// A new Message starts with what 0. It stays 0 when no reply was parsed or the status
			// is none of the three known strings, and hand shows the connection-failed toast for
			// it.
			Message msg = new Message();
				if(rvo1!=null){
					if(rvo1.getSuccess().equals("success")){
						msg.what=1;
					}else if(rvo1.getSuccess().equals("faild")){
						msg.what=2;
					}else if(rvo1.getSuccess().equals("isexist")){
						msg.what=3;
					}
				}
				hand.sendMessage(msg);
		}
	};
	Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Toast.makeText(WraitRobOrderActivity.this, "加价成功", Toast.LENGTH_LONG).show();
			}else if(msg.what==2){
				Toast.makeText(WraitRobOrderActivity.this, "加价失败", Toast.LENGTH_LONG).show();
			}else if(msg.what==3){
				Toast.makeText(WraitRobOrderActivity.this, "该订单已经被抢", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(WraitRobOrderActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	/*
	 * 删除订单
	 */
	ResultVo rvos=null;
	Runnable seleteOrder=new Runnable() {
		@Override
		public void run(){
			params2 = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params2, HTTP.UTF_8);
			HttpClient httpClient = new DefaultHttpClient();
			params2.add(new BasicNameValuePair("orderId", orderId));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/removeOrderInfo.xhtml?");
			rvos= null;
			try{
				postMethod.setEntity(new UrlEncodedFormEntity(params2,"utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				if(response.getStatusLine().getStatusCode() == 200){   //如果状态码为200,就是正常返回
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson=new Gson();
					rvos=gson.fromJson(strResult, ResultVo.class);
				}
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}catch (ClientProtocolException e){
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			// Unlike the tip request, every unmatched or missing reply is mapped explicitly to 4,
			// which deleteHand treats as a connection failure.
			Message msg = new Message();
			if(rvos!=null){
				if(rvos.getSuccess().equals("success")){
					msg.what=1;
				}else if(rvos.getSuccess().equals("faild")){
					msg.what=2;
				}else if(rvos.getSuccess().equals("isexist")){
					msg.what=3;
				}else{
					msg.what=4;
				}
			}else{
				msg.what=4;
			}
			deleteHand.sendMessage(msg);
		}
	};
	Handler deleteHand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Requires reNameDialogs1, which getCancelOrderMask creates through getDataMask just
			// before starting seleteOrder.
			reNameDialogs1.dismiss();
			if(msg.what==1){
				Toast.makeText(WraitRobOrderActivity.this, "取消订单成功", Toast.LENGTH_LONG).show();
			}else if(msg.what==2){
				Toast.makeText(WraitRobOrderActivity.this, "取消订单失败", Toast.LENGTH_LONG).show();
			}else if(msg.what==3){
				Toast.makeText(WraitRobOrderActivity.this, "该订单已经被抢", Toast.LENGTH_LONG).show();
				// Status "isexist" opens the menu with activityName "order" instead of only
				// closing this screen.
				Intent intent = new Intent().setClass(WraitRobOrderActivity.this, MenuActivity.class); 
				intent.putExtra("activityName", "order");
		    	startActivity(intent);
		    	finish();
			}else{
				Toast.makeText(WraitRobOrderActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
			}
			// Every outcome closes the waiting screen; the repeating callbacks were already
			// removed when the cancel was confirmed.
			finish();
		}
	};
	public void getMask(){
		// Util.getMask returns the inflated view at index 0 and its Dialog at index 1, the pairing
		// every dialog builder in this class relies on.
		ArrayList<Object> lists = Util.getMask(this, R.layout.order_already_rob);
		View reNameView=(View) lists.get(0);
		reNameDialog = (Dialog) lists.get(1);
		TextView orderAlready_storeNameText=(TextView)reNameView.findViewById(R.id.orderAlready_storeNameText);
		// Reads rvo, so this runs only after a poll has parsed a "success" reply.
		orderAlready_storeNameText.setText(rvo.getStoreName()+"");
		TextView go_orderCenterT=(TextView)reNameView.findViewById(R.id.go_orderCenterT);
		go_orderCenterT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
				//初始化值为0
				WEARTING_TIME_S=0;
				WEARTING_TIME_M=0;
				//移除timer
				timeHandler.removeCallbacks(timer);
				//关闭分享的人的定时器
				numHandler.removeCallbacks(timeAddNum);
				//移除Rum
				mHandler.removeCallbacks(mRunnable);
				// Opens the menu's order page; the callbacks above are removed first so no loop
				// keeps posting after finish.
				Intent intent = new Intent().setClass(WraitRobOrderActivity.this, MenuActivity.class); 
				intent.putExtra("activityName", "order");
		    	startActivity(intent);
		    	finish();
			}
		});
	}
	
	public void getSureMask(){
		ArrayList<Object> lists = Util.getMask(this, R.layout.activity_alert_info);
		View reNameView=(View) lists.get(0);
		((TextView)reNameView.findViewById(R.id.cantPositions)).setText("你确认给该订单加价"+raisePrice+"元作为小费么！");
		reNameDialog2 = (Dialog) lists.get(1);
		TextView sure=(TextView)reNameView.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the amounts 5, 10 and 20 relabel the buttons. Any other amount, such as a
				// 15 from the fallback label, still sends the request below without touching them.
				// The chosen button is disabled and marked with √, and the others gain 元. Tapping
				// 5 when all three buttons used the fallbacks gives labels "5元√", "10元" and "15元",
				// and the price line ends in "+5元√".
				if(raisePrice==5){
					raise_price_5.setEnabled(false);
					raise_price_5.setText(yuan(raise_price_5)+"√");
					raise_price_10.setText(yuan(raise_price_10));
					raise_price_20.setText(yuan(raise_price_20));
					wariting_orderPrice.setText("当前订单的总价:"+intents.getStringExtra("orderPrice")+"+"+raise_price_5.getText().toString());
				}else if(raisePrice==10){
					raise_price_10.setEnabled(false);
					raise_price_5.setText(yuan(raise_price_5));
					raise_price_10.setText(yuan(raise_price_10)+"√");
					raise_price_20.setText(yuan(raise_price_20));
					wariting_orderPrice.setText("当前订单的总价:"+intents.getStringExtra("orderPrice")+"+"+raise_price_10.getText().toString());
				}else if(raisePrice==20){
					raise_price_20.setEnabled(false);
					raise_price_5.setText(yuan(raise_price_5));
					raise_price_10.setText(yuan(raise_price_10));
					raise_price_20.setText(yuan(raise_price_20)+"√");
					wariting_orderPrice.setText("当前订单的总价:"+intents.getStringExtra("orderPrice")+"+"+raise_price_20.getText().toString());
				}
				// The request starts after the labels change, and the dialog closes without
				// waiting for the reply; hand reports the outcome as a toast.
				new Thread(raisePriceThread).start();
				reNameDialog2.dismiss();
			}
		});
		TextView cancle=(TextView)reNameView.findViewById(R.id.no);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog2.dismiss();
			}
		});
	}
	
	/** A raise button's label with 元 once: a label marked by an earlier tip keeps its mark. */
	private String yuan(Button button){
		// Example: "10" becomes "10元", while "10元" or "5元√" is returned unchanged.
		String text=button.getText().toString();
		return text.contains("元")?text:text+"元";
	}

	public void getCancelOrderMask(){
		ArrayList<Object> lists = Util.getMask(this, R.layout.activity_alert_info);
		View reNameView=(View) lists.get(0);
		((TextView)reNameView.findViewById(R.id.cantPositions)).setText("你确认取消该笔订单?");
		reNameDialog3 = (Dialog) lists.get(1);
		TextView sure=(TextView)reNameView.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//初始化值为0
				WEARTING_TIME_S=0;
				WEARTING_TIME_M=0;
				//移除timer
				timeHandler.removeCallbacks(timer);
				//关闭分享的人的定时器
				numHandler.removeCallbacks(timeAddNum);
				//移除Rum
				mHandler.removeCallbacks(mRunnable);
				// The clock and loops are stopped and the counters reset before the request, so
				// whatever the server answers, the static clock starts at zero on the next waiting
				// screen.
				reNameDialog3.dismiss();
				// Creates the loading dialog that deleteHand dismisses, so it must run before the
				// thread starts.
				getDataMask();
				new Thread(seleteOrder).start();
			}
		});
		TextView cancle=(TextView)reNameView.findViewById(R.id.no);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog3.dismiss();
			}
		});
	}
	/**
	 * 获取数据时弹出的对话框
	 */
	public void getDataMask(){
		ArrayList<Object> lists = Util.getMask(this, R.layout.activity_loading);
		reNameDialogs1 = (Dialog) lists.get(1);
	}
	/**
	 * Reads each amount from the tapped button's label instead of a fixed value, so
	 * server-supplied amounts are sent as shown.
	 */
	class RaisePriceButtonListen implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.raise_price_5:
				// After a first tip the labels carry 元, which is not part of the amount.
				raisePrice=Integer.parseInt(raise_price_5.getText().toString().replace("元",""));
				getSureMask();
				break;
			case R.id.raise_price_10:
				raisePrice=Integer.parseInt(raise_price_10.getText().toString().replace("元",""));
				getSureMask();
				break;
			case R.id.raise_price_20:
				raisePrice=Integer.parseInt(raise_price_20.getText().toString().replace("元",""));
				getSureMask();
				break;
			}
		}
	}
}
