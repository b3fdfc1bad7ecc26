/*
 * Shows one order fetched by id from the server and offers actions that depend on the order's rob
 * state. onCreate builds the loading dialog and, if an "orderId" extra is present, starts
 * loadingData on a background thread. loadingData stores the parsed order in a shared field and
 * posts to updateUi, which fills the views and attaches the state-specific buttons. Each action
 * (cancel, confirm receipt, blacklist the seller) opens a confirmation dialog, runs a background
 * HTTP POST, then hands a numeric result code to its own Handler, which toasts the outcome on the
 * main thread.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.adapter.CateGoryThreeApater;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.AndroidOrderAndGoodsInfoVo;
import com.jallara.ddkg.entity.OrderInfoEntity;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.util.SysApplication;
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

public class OrderDetailsActivity extends BaseActivity {
	TextView orderDetailsOrderNum;
	TextView orderDetailsOrderCate;
	TextView sureOrderUserName;
	TextView sureOrderUserTell;
	TextView sureOrderAdressInfo;
	TextView orderTimeText;
	TextView cartPriceConnt;
    /**
     * Loading dialog made by getMask. It is dismissed by updateUi after the initial load and by
     * deleteHand after a cancel request.
     */
    private Dialog reNameDialogs;
    /**
     * This list is shared by loadingData and goodsReceiptThread. Each one replaces it with a new
     * list before use; joinBackList builds its own, as a second tap may run it twice at once.
     */
    List<BasicNameValuePair> params = null;
    /**
     * Form parameters for seleteOrder only, kept apart from params.
     */
    List<BasicNameValuePair> params2;
    /**
     * Written by loadingData on a worker thread. It is read on the main thread by setChildrenValue
     * only after updateUi receives code 1. Later joinBackList and goodsReceiptThread read the
     * seller id and order id from it.
     */
    OrderInfoEntity order = null;
    TextView cart_submit;
    ImageView orderDetails_return;
    TextView jojinBackList_submit;
    Dialog reNameDialog;
    Intent intents;
    TextView orderStoreText;
    RelativeLayout robOrder_tellWrap;
    TextView cencel_submit;
    TextView robOrderTelText;
    TextView robOrder_remarksText;
    TextView robOrder_buyerText;
    private Dialog reNameDialog2;
    private Dialog reNameDialog3;
    
	/**
	 * Blacklist reason typed in the dialog; the confirm button stores it here just before starting
	 * joinBackList, which reads it from this field.
	 */
	String join_backListReason=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_details);
		SysApplication.getInstance().addActivity(this);  
		orderDetailsOrderNum = (TextView) this.findViewById(R.id.orderDetailsOrderNum);
		orderDetailsOrderCate =(TextView) this.findViewById(R.id.orderDetailsOrderCate);
    	sureOrderUserName = (TextView) this.findViewById(R.id.sureOrderUserName); 
		sureOrderUserTell = (TextView) this.findViewById(R.id.sureOrderUserTell);
		sureOrderAdressInfo = (TextView) this.findViewById(R.id.sureOrderAdressInfo);
		orderTimeText = (TextView) this.findViewById(R.id.orderTimeText);
		cartPriceConnt = (TextView) this.findViewById(R.id.cartPriceConnt);
		cart_submit=(TextView) this.findViewById(R.id.cart_submit);
		orderStoreText = (TextView) this.findViewById(R.id.orderStoreText);
		jojinBackList_submit = (TextView) this.findViewById(R.id.jojinBackList_submit);
		orderDetails_return = (ImageView) this.findViewById(R.id.orderDetails_return);
		robOrder_remarksText = (TextView) this.findViewById(R.id.robOrder_remarksText);
		robOrder_buyerText = (TextView) this.findViewById(R.id.robOrder_buyerText);
        cencel_submit = (TextView) this.findViewById(R.id.cencel_submit);
        robOrderTelText = (TextView) this.findViewById(R.id.robOrderTelText);
        robOrder_tellWrap = (RelativeLayout) this.findViewById(R.id.robOrder_tellWrap);
		intents  = this.getIntent();
		//获取蒙板
		getMask();
		// Without a non-empty order id no request is sent and the views keep their layout
		// defaults.
		if(intents.hasExtra("orderId") && !intents.getStringExtra("orderId").equals("") ){
			 new Thread(loadingData).start();
		}
	}
	
	/**
	 * Posts the order id, parses the JSON reply into an OrderInfoEntity, and reports 1 (usable
	 * order) or 2 (anything else) to updateUi.
	 */
	Runnable loadingData = new Runnable(){
		@Override
		public void run() {
				params = new LinkedList<BasicNameValuePair>();
				URLEncodedUtils.format(params, "UTF-8");  
		        HttpClient httpClient = new DefaultHttpClient();
		        params.add(new BasicNameValuePair("orderinfoId",intents.getStringExtra("orderId")));
		        HttpPost postMethod = new HttpPost(Contains.baseUrl+"/front/queryOrderInfo4AndroidByorderId.xhtml?");
		        // The order is set to an empty entity first, so a non-200 reply or an exception
		        // leaves it non-null but with null fields. The check below then reports 2.
		        order = new OrderInfoEntity();
		        try {
		            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		            
		            HttpResponse response = httpClient.execute(postMethod);
		            if (response.getStatusLine().getStatusCode() == 200) {
		                String strResult = EntityUtils.toString(response.getEntity());
		                Gson gson = new Gson();
		                order = gson.fromJson(strResult, OrderInfoEntity.class);
		            }
		        } catch (UnsupportedEncodingException e) {
		            e.printStackTrace();
		        } catch (ClientProtocolException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        httpClient.getConnectionManager().shutdown();
		        Message msg = new Message();
				
				// An order is treated as usable only if buyer name, add time and address are all
				// present. A reply missing any one of them counts as a failure.
				if(order != null && order.getBuyName() != null && order.getAdd_time() !=null && order.getAddress()!= null){
					msg.what = 1;
				}else{
					msg.what = 2;
				}
				
				updateUi.sendMessage(msg);
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * worker threads are handled there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler updateUi = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 1){
				setChildrenValue();
			}else{
				Toast.makeText(OrderDetailsActivity.this, "服务器获取数据失败", Toast.LENGTH_LONG).show();
			}
			// Dismissed on both outcomes, so the loading dialog never stays up after a load
			// attempt.
			reNameDialogs.dismiss();
		}
	};
	
	//设置子View中的值
	public void setChildrenValue(){
		orderDetailsOrderNum.setText(order.getOrderSN());
		
		// Rob flag 1 (waiting) only offers cancelling and has no seller yet. 2 shows the seller
		// with a dial action. 3 adds receipt confirmation. 4 and any other value show the
		// completed state with the blacklist button.
		switch(order.getRobflag()){
			case 1:
				orderDetailsOrderCate.setText("等待中");
				cencel_submit.setVisibility(View.VISIBLE);
				cencel_submit.setOnClickListener(new cencel_order());
				break;
			case 2:
				orderDetailsOrderCate.setText("未发货");
				orderStoreText.setText(order.getSellerName());
				robOrder_tellWrap.setOnClickListener(new tellClob());
				break;
			case 3:
				orderDetailsOrderCate.setText("已发货");
				orderStoreText.setText(order.getSellerName());
				cart_submit.setVisibility(View.VISIBLE);
				cart_submit.setOnClickListener(new goodsReceiptButton());
				robOrder_tellWrap.setOnClickListener(new tellClob());
				break;
			case 4: //订单完成
				orderDetailsOrderCate.setText("已完成");
				orderStoreText.setText(order.getSellerName());
				jojinBackList_submit.setVisibility(View.VISIBLE);
				jojinBackList_submit.setOnClickListener(new joinBackListClick());
				robOrder_tellWrap.setOnClickListener(new tellClob());
				break;
			default: //其他状态
				orderDetailsOrderCate.setText("已完成");
				orderStoreText.setText(order.getSellerName());
				jojinBackList_submit.setVisibility(View.VISIBLE);
				jojinBackList_submit.setOnClickListener(new joinBackListClick());
				robOrder_tellWrap.setOnClickListener(new tellClob());
				break;
		}
		
		String tempAddress =order.getAddress();
		String address = tempAddress;
		String tempPhoneNumber = "暂无";
		String name = "";
		// The address is expected as "street(name xx) phone". For "X(ab cd) 12 34", k=7 and x=1,
		// so name = "ab " (the two characters before ")" are dropped), phone = "1234" (it starts
		// two characters after ")", with spaces removed), and address = "X(ab cd)". With nothing
		// after ")" the phone is empty.
		if( tempAddress !=null && !tempAddress.equals("") && tempAddress.indexOf(")")>0 ){
			int k = tempAddress.lastIndexOf(")");
			// x is -1 when there is no "(", so the name then starts at index 0.
			int x = tempAddress.lastIndexOf("(");
			// If ")" is the last character, k+2 is one past the end, so the start is clamped to
			// the length and the phone comes out empty instead of throwing.
			tempPhoneNumber = tempAddress.substring(Math.min(k+2,tempAddress.length()),tempAddress.length()).toString();
			tempPhoneNumber = tempPhoneNumber.replaceAll(" ", "");
			address = tempAddress.substring(0, k+1);
			name = tempAddress.substring(x+1, k-2);
		}
		sureOrderUserName.setText(name);
		sureOrderUserTell.setText(tempPhoneNumber);
		// While the order is still waiting there is no seller phone to show. tellClob is not
		// attached in that state, so the placeholder is never dialed.
		if(order.getRobflag()==1){
			robOrderTelText.setText("暂无");
		}else{
			robOrderTelText.setText(order.getPhone_tel());			
		}
		sureOrderAdressInfo.setText(address);
		orderTimeText.setText(order.getAdd_time());
		cartPriceConnt.setText(order.getOrderPrice());
		
		//给商品列表设置值
		if(order.getListAndroid() != null && order.getListAndroid().size() > 0){
			setGoodsList(order.getListAndroid());
		}
		// Postscript and payment message fall back to the same placeholder text when null or
		// empty.
		if(!(order.getPostscript()==null) && !order.getPostscript().equals("")) {
			robOrder_remarksText.setText(order.getPostscript());
		}else{
			robOrder_remarksText.setText("暂无");
		}
		if(!(order.getPay_message()==null) && !order.getPay_message().equals("")){
			robOrder_buyerText.setText(order.getPay_message());
		}else{
			robOrder_buyerText.setText("暂无");
		}
		// The back button is wired only after a successful load; after a failed load it has no
		// listener.
		orderDetails_return.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void setGoodsList(List<AndroidOrderAndGoodsInfoVo> list){
	    ListView orderGoodList =(ListView) findViewById(R.id.orderGoodList);
	    ArrayList<HashMap<String,Object>> iscon = new ArrayList<HashMap<String,Object>>();
		// Builds one map per item. Its keys match the from-array passed to the adapter, so each
		// value lands in the view with the same position in the to-array. The +"" turns a null
		// picture, price or count into the text "null".
		for(int x = 0; x < list.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("detailedListImg", list.get(x).getGoodPic()+"");
			 map.put("detailedListGoodsName", list.get(x).getGoodInfoName());
			 map.put("detailedListPrice", list.get(x).getGoodsUprice()+"");
		 	 map.put("detailedListNum", list.get(x).getGoodsSumCount()+"");

			iscon.add(map);	
		}
		
		CateGoryThreeApater ca = new CateGoryThreeApater(this,
				iscon, R.layout.activity_detailedlist_children, 
				new String[]{ "detailedListImg" ,"detailedListGoodsName","detailedListPrice","detailedListNum"},
				new int[] {R.id.detailedListImg ,R.id.detailedListGoodsName ,R.id.detailedListPrice,R.id.detailedListNum});
		orderGoodList.setAdapter(ca);
		// The list gets an explicit height from its children after the adapter is set, since
		// measuring needs the adapter's rows.
		Util.setListViewHeightBasedOnChildren(orderGoodList);
		orderGoodList.setLayoutAnimation(Util.getListAnim());//动画效果
	}
	//根据商品列表中的条目数，并设置商品列表的高度
	public void setGoodsListHeight(ListView orderGoodLists){
		// Sets the list height to 81 dp per item, converted to pixels; for example, 3 items give
		// 243 dp. It does nothing when the order has no goods.
		if(order.getListAndroid() == null || order.getListAndroid().size() == 0){
			return;
		}
		
		int itemNum = order.getListAndroid().size();//获取当前商品列表中有多少条数据
		
		float heights= itemNum * 81;
		ViewGroup.LayoutParams params = orderGoodLists.getLayoutParams();
		params.height = Util.dp2px(this, heights);//dpi转pix
		orderGoodLists.setLayoutParams(params);
	}
	
	//申请拉黑的蒙板
	public void getTaskFunction() {
		// Util.getMask returns the inflated view at index 0 and its dialog at index 1, the same
		// layout used by the other dialog builders here.
		ArrayList<Object> lists = Util.getMask(this, R.layout.join_black_list);
		View reNameView = (View) lists.get(0);
		reNameDialog = (Dialog) lists.get(1);
		final EditText alert_inputLocation = (EditText) reNameView.findViewById(R.id.alert_inputLocation);
		TextView alert_sure = (TextView) reNameView.findViewById(R.id.alert_sure);
		TextView alert_cancle = (TextView) reNameView.findViewById(R.id.alert_cancle);
		alert_cancle.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		// The dialog is not dismissed here. joinBackCl dismisses it once the request finishes, so
		// it stays open while the POST runs.
		alert_sure.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				//保存输入内容
				join_backListReason = alert_inputLocation.getText().toString();
				//提交数据
				new Thread(joinBackList).start();
			}
		});
	}
	
	/**
	 * Reports a blacklist of the order's seller by the logged-in member, with pull type 4. The
	 * result goes to joinBackCl as 1 (added), 2 (already blacklisted) or 0 (failure).
	 */
	Runnable joinBackList = new Runnable() {
		@Override
		public void run() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		URLEncodedUtils.format(params, "UTF-8");  
		HttpClient httpClient = new DefaultHttpClient();
		// Contains.mVo must hold the logged-in member, and order must already be loaded, or these
		// lines have nothing to read.
		params.add(new BasicNameValuePair("pullerId",Contains.mVo.getMemberId()+""));
		params.add(new BasicNameValuePair("pulleredId",order.getSellerId()+""));
		params.add(new BasicNameValuePair("reason",join_backListReason));
		params.add(new BasicNameValuePair("pullType","4"));
		
		 HttpPost postMethod = new HttpPost(Contains.baseUrl+"/front/pullTheBlackForAndroid.xhtml?");
		 ResultVo rvo = null;
		        try {
		            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		            
		            HttpResponse response = httpClient.execute(postMethod);
		            if (response.getStatusLine().getStatusCode() == 200) {
		                String strResult = EntityUtils.toString(response.getEntity());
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
		        httpClient.getConnectionManager().shutdown();
		        Message msg = new Message();
				// When rvo is null or its status is neither value, msg.what keeps its default 0,
				// which joinBackCl treats as failure.
				if(rvo!=null && rvo.getSuccess().equals("success")){
					msg.what = 1;
				}else if(rvo!=null && rvo.getSuccess().equals("isexist")){
					msg.what=2;
				}
				joinBackCl.sendMessage(msg);
			}
		};
		
	/**
	 * Every branch dismisses the blacklist dialog. Only the toast differs: added, already
	 * blacklisted, or failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler joinBackCl =new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == 1){
				reNameDialog.dismiss();
				Toast.makeText(OrderDetailsActivity.this, "成功将该店铺加入黑名单", Toast.LENGTH_LONG).show();
			}else if(msg.what==2){
				reNameDialog.dismiss();
				Toast.makeText(OrderDetailsActivity.this, "该店铺已经被拉黑", Toast.LENGTH_LONG).show();
			}else{
				reNameDialog.dismiss();
				Toast.makeText(OrderDetailsActivity.this, "拉黑失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	
	
    //蒙版
    public void getMask(){
        // Only the dialog is kept; the inflated loading view at index 0 is not used.
        ArrayList<Object> lists = Util.getMask(this, R.layout.activity_loading);
			reNameDialogs  = (Dialog) lists.get(1);
    }
    
    //取消订单蒙板
    public void getCancelOrderMask() {
        // Builds the cancel confirmation. Confirming replaces the loading dialog and starts
        // seleteOrder; declining only closes the dialog.
        ArrayList<Object> lists = Util.getMask(this, R.layout.activity_alert_info);
        View reNameView = (View) lists.get(0);
        TextView cantPositions = (TextView) reNameView.findViewById(R.id.cantPositions);  
        cantPositions.setText("你确认取消该笔订单?");
 			reNameDialog3 = (Dialog) lists.get(1);
        TextView sures = (TextView)reNameView.findViewById(R.id.sure);
 		sures.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				reNameDialog3.dismiss();
				// Recreates reNameDialogs so that deleteHand dismisses this new loading dialog,
				// not the one from the initial load.
				getMask(); //加载执行提示！
				new Thread(seleteOrder).start();
			}
		});
 		TextView no = (TextView)reNameView.findViewById(R.id.no);
 		no.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				reNameDialog3.dismiss();
			}
		});
    }
    
   /**
    * Posts the order id taken from the launching intent rather than from the loaded order. Codes
    * for deleteHand: 1 success, 2 "faild", 3 "isexist", 4 no usable reply.
    */
   Runnable seleteOrder = new Runnable(){
		@Override
		public void run() {
		        params2 = new LinkedList<BasicNameValuePair>();URLEncodedUtils.format(params2, "UTF-8");  
		        HttpClient httpClient = new DefaultHttpClient();
		        params2.add(new BasicNameValuePair("orderId",intents.getStringExtra("orderId")));
		        HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/removeOrderInfo.xhtml?");
		         // rvo1 starts as null, so a failed request reaches the checks below as 4.
		         rvo1 = null;
		        try {
		            postMethod.setEntity(new UrlEncodedFormEntity(params2, "utf-8"));
		            HttpResponse response = httpClient.execute(postMethod);
		            if (response.getStatusLine().getStatusCode() == 200) {
		                String strResult = EntityUtils.toString(response.getEntity());
		                Gson gson = new Gson();
		                rvo1 = gson.fromJson(strResult, ResultVo.class);
		            }
		        } catch (UnsupportedEncodingException e) {
		            e.printStackTrace();
		        } catch (ClientProtocolException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		           e.printStackTrace();
		        }
		        httpClient.getConnectionManager().shutdown();
		        Message msg = new Message();
				if(rvo1!=null && rvo1.getSuccess().equals("success")){
					msg.what = 1;
				}else if(rvo1!=null && rvo1.getSuccess().equals("faild")){
					msg.what=2;
				}else if(rvo1!=null && rvo1.getSuccess().equals("isexist")){
					msg.what=3;
				}else{
					msg.what = 4;
				}
				deleteHand.sendMessage(msg);
			}
		};
		
		/**
		 * Dismisses the loading dialog and toasts the outcome. The activity is finished whatever
		 * the code, so the screen always closes after a cancel attempt.
		 */
		@SuppressLint("HandlerLeak")
		Handler deleteHand = new Handler(){
			public void handleMessage(Message msg){
				reNameDialogs.dismiss();
				if(msg.what==1){
					Toast.makeText(OrderDetailsActivity.this, "取消订单成功", Toast.LENGTH_LONG).show();
				}else if(msg.what==2){
					Toast.makeText(OrderDetailsActivity.this, "取消订单失败", Toast.LENGTH_LONG).show();
				}else if(msg.what==3){
					Toast.makeText(OrderDetailsActivity.this, "该订单已经被抢", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(OrderDetailsActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
				}
				finish();
			}
		};
	
	//确认收货蒙版
	public void getSureMask() {
        // Builds the receipt confirmation. Confirming starts goodsReceiptThread and closes the
        // dialog at once, without a loading dialog.
        ArrayList<Object> lists = Util.getMask(this, R.layout.activity_alert_info);
        View reNameView = (View) lists.get(0);
        TextView cantPositions = (TextView) reNameView.findViewById(R.id.cantPositions);  
        cantPositions.setText("你确定将该订单确认收货！");
 			reNameDialog2 = (Dialog) lists.get(1);
        TextView sures = (TextView)reNameView.findViewById(R.id.sure);
 		sures.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				new Thread(goodsReceiptThread).start();
				reNameDialog2.dismiss();
			}
		});
 		TextView no = (TextView)reNameView.findViewById(R.id.no);
 		no.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				reNameDialog2.dismiss();
			}
		});
    }
	
	/**
	 * Result of the cancel request, written only by seleteOrder. goodsReceiptThread uses its own
	 * local result instead.
	 */
	ResultVo rvo1 ;
	/**
	 * Posts the loaded order's orderinfoId to update its status, then reports 1 only for a
	 * "success" reply and 2 for everything else.
	 */
	Runnable goodsReceiptThread = new Runnable(){
		@Override
		public void run() {
		        params = new LinkedList<BasicNameValuePair>();URLEncodedUtils.format(params, "UTF-8");  
		        HttpClient httpClient = new DefaultHttpClient();
		        params.add(new BasicNameValuePair("orderinfoId",order.getOrderinfoId()+""));
		        HttpPost postMethod = new HttpPost(Contains.baseUrl+"/front/updateOrderStatus.xhtml?");
		        ResultVo rvo = null;
		        try {
		            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		            HttpResponse response = httpClient.execute(postMethod);
		            if (response.getStatusLine().getStatusCode() == 200) {
		                String strResult = EntityUtils.toString(response.getEntity());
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
		        httpClient.getConnectionManager().shutdown();

		        Message msg = new Message();
				if(rvo!=null && rvo.getSuccess().equals("success")){
					msg.what = 1;
				}else{
					msg.what=2;
				}
				sureGoodsReceipt.sendMessage(msg);
			}
		};
    
        /**
         * On success opens MenuActivity with activityName "order"; this activity is not finished
         * here. On failure it only shows a toast.
         */
        @SuppressLint("HandlerLeak")
		Handler sureGoodsReceipt = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==1){ //如果成功，跳转到订单界面
					Intent intent= new Intent().setClass(OrderDetailsActivity.this, MenuActivity.class);
					intent.putExtra("activityName", "order");
		            startActivity(intent);
				}else{
					Toast.makeText(OrderDetailsActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		};
	
	/**
	 * Attached only when the rob flag is 3 (shipped).
	 */
	class goodsReceiptButton implements OnClickListener{
		public void onClick(View v) {
			getSureMask();
		}
	}
	/**
	 * Attached for rob flag 4 and any value outside 1 to 3.
	 */
	class joinBackListClick implements OnClickListener{
		public void onClick(View v) {
			getTaskFunction();
		}
	}
	//给联系电话绑定点击事件的事件处理程序
	 class tellClob implements OnClickListener{
			public void onClick(View v) {
				// Spaces are removed before building the tel: URI. ACTION_DIAL opens the dialer
				// with the number filled in and does not place the call.
				Uri telUri = Uri.parse("tel:"+robOrderTelText.getText().toString().replace(" ", ""));
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		        OrderDetailsActivity.this.startActivity(intent);
			}
		}
	
	/**
	 * Attached only when the rob flag is 1 (waiting).
	 */
	class cencel_order implements OnClickListener{
			public void onClick(View v) {
				getCancelOrderMask();
			}
		}

}
