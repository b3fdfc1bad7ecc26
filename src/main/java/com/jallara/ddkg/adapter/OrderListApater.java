/*
 * Shows an order list and drives two server actions from buttons on each row: confirming receipt
 * and blacklisting the row's store. While binding, getView records each row's order id and store
 * id by position in orderIds and storeId, which the click handlers read later. Confirming opens a
 * dialog, then posts orderinfoId to updateOrderStatus on a new thread. The handler then removes
 * the row and resizes the ListView, or shows a failure toast. Blacklisting opens a dialog that
 * takes a reason, then posts the ids to pullTheBlackForAndroid, and joinBackCl dismisses the
 * dialog and reports the outcome. The click handlers pass their values to the background runnables
 * through the shared fields num, deleteListNum, pulleredIds and join_backListReason, which must be
 * set before each thread starts.
 */
package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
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

@SuppressLint({ "InflateParams", "HandlerLeak", "ShowToast" })
public class OrderListApater extends BaseAdapter {

	// orderIds and storeId are sized to the list's length at construction, and getView writes to
	// them by row position. The list must not grow beyond that size while this adapter is in use.
	public OrderListApater(Context context,
			ArrayList<HashMap<String, Object>> list, int layoutID, String[] flag,
			int[] ItemIDs, ListView listView) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
		this.listView=listView;
		orderIds=new String[list.size()];
		storeId=new String[list.size()];
		
	}

	private LayoutInflater mInflater;

	private ArrayList<HashMap<String, Object>> list;

	private int layoutID;
	private String[] flag;
	private int[] ItemIDs;
	private Context context;
	public Bundle bundle;
	public static int staticPostion=0;
	TextView orderId;
	// Order id of each row by position, read from the row's orderId text view while binding.
	String[]orderIds;
	// Order id of the confirmation in progress, read by changeOrderFlag.
	String num=null;
	int deleteListNum;
	public static double cartConPrice;
	List<BasicNameValuePair> params = null;
	ListView listView;
	// Store id of the blacklist request in progress, read by joinBackList.
	String pulleredIds;
	TextView pulleredId;
	Dialog reNameDialog;
	private Dialog reNameDialog2;
	// Store id of each row by position, taken from the value bound to the pulleredIds view.
	String[]storeId;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is unused, so listeners always
		// capture the current position.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				// A null value hides the image. Unlike a null, an empty string is still passed to
				// the image loader.
				if (list.get(position).get(flag[i]) == null) {
					iv.setVisibility(View.GONE);
				} else {
					Contains.imageLoader.displayImage(
							Contains.baseUrl + list.get(position).get(flag[i]).toString(), iv,
							Contains.options,
							Contains.animateFirstDisplayListener);
				}

			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText((String) list.get(position).get(flag[i]));
				if(R.id.pulleredIds==ItemIDs[i]){
					
					// The store id is saved here so the blacklist button can look it up by
					// position without the view.
					storeId[position]=(String) list.get(position).get(flag[i]);
					
				}
				if (R.id.orderList_sureOk == ItemIDs[i]) {
					// This reads whatever text the orderId view holds now. It is the row's order
					// id only if the orderId key comes before orderList_sureOk in flag and
					// ItemIDs, because views are filled in array order.
					orderId=(TextView)view.findViewById(R.id.orderId);
					orderIds[position]=orderId.getText().toString();
					TextView orderList_sureOk=(TextView)view.findViewById(R.id.orderList_sureOk);
					orderList_sureOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// num and deleteListNum are shared fields. changeOrderFlag reads both
							// as it starts, so its reply removes the row it confirmed.
							num=orderIds[position];
							deleteListNum=position;
							getSureMask();
						}
					});
				}
				if(R.id.orderList_unFriend==ItemIDs[i]){
					orderId=(TextView)view.findViewById(R.id.orderId);
					orderIds[position]=orderId.getText().toString();
					TextView orderList_unFriend=(TextView)view.findViewById(R.id.orderList_unFriend);
					// The blacklist listener reads the position from the tag. The confirm listener
					// above uses the captured final position instead.
					orderList_unFriend.setTag(position);
					orderList_unFriend.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							// The storeId slot is set only when pulleredIds is among the bound
							// IDs, so that view must be in ItemIDs for this lookup to find a
							// value.
							pulleredIds=storeId[ Integer.parseInt(v.getTag().toString()) ].toString();
							getTaskFunction();
						}
					});
				}
			}
		}
		return view;
	}
	// Util.getMask returns the inflated view at index 0 and the dialog at index 1. The dialog is
	// kept in reNameDialog because joinBackCl dismisses it only after the request finishes.
	public void getTaskFunction() {
		ArrayList<Object> lists = Util.getMask(context,
				R.layout.join_black_list);
		View reNameView = (View) lists.get(0);
		reNameDialog = (Dialog) lists.get(1);
		
		final EditText alert_inputLocation = (EditText) reNameView.findViewById(R.id.alert_inputLocation);
		final TextView alert_sure=(TextView)reNameView.findViewById(R.id.alert_sure);
		TextView alert_cancle=(TextView)reNameView.findViewById(R.id.alert_cancle);		
		alert_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		alert_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is stored in a field before the thread starts, since joinBackList
				// reads it from there.
				join_backListReason=alert_inputLocation.getText().toString();
				new Thread(joinBackList).start();
			}
		});
	}
	// Asks the user to confirm receipt of the order whose id is already in num. Sure starts the
	// request and closes the dialog at once, and the result arrives later as a toast.
	public void getSureMask() {
		ArrayList<Object> lists = Util.getMask(context,
				R.layout.activity_alert_info);
		View reNameView = (View) lists.get(0);
		TextView cantPositions=(TextView)reNameView.findViewById(R.id.cantPositions);
		cantPositions.setText("你确定将该订单确认收货！");
		reNameDialog2 = (Dialog) lists.get(1);
		TextView sure=(TextView)reNameView.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(changeOrderFlag).start();
				reNameDialog2.dismiss();
			}
		});
		TextView no=(TextView)reNameView.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog2.dismiss();
			}
		});		
	}	
	

Runnable changeOrderFlag = new Runnable() {
	@Override
	public void run() {					
		 // The row object is captured before the request, and the handler removes it by object
		 // rather than by index.
		 final HashMap<String, Object> row=list.get(deleteListNum);
		 params = new LinkedList<BasicNameValuePair>();
		 String bodycontent=URLEncodedUtils.format(params, "UTF-8");
		 HttpClient client = new DefaultHttpClient();     
	    // The order id is the only form field. For example, confirming row 0 sends
	    // orderinfoId=orderIds[0].
	    params.add(new BasicNameValuePair("orderinfoId", num));
	    HttpPost postMethod=new HttpPost(Contains.baseUrl+"/front/updateOrderStatus.xhtml?");     
	    HttpResponse response; 
	    ResultVo rvo=null;
	    try {            
	      postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));//将参数填入        
	      response= client.execute(postMethod);            
	      // Any status other than 200 leaves rvo null, which leads to the failure message below.
	      if(response.getStatusLine().getStatusCode()==200){//如果状态码为200,就是正常返回       
	    	  String strResult=EntityUtils.toString(response.getEntity());
	          Gson gson = new Gson();
	          rvo = gson.fromJson(strResult,ResultVo.class);
	         }
	      } catch (UnsupportedEncodingException e) {         
	        e.printStackTrace();
	      } catch (ClientProtocolException e) { 
	        e.printStackTrace();
	      } catch (IOException e) {
	        e.printStackTrace();
	      } catch (JsonSyntaxException e) {
	        e.printStackTrace();
	      }
	      // Connections are released after the request whether it succeeded or threw one of the
	      // caught exceptions.
	      client.getConnectionManager().shutdown();
	      Message msg=new Message();
	      msg.obj=row;
	      // Only a parsed result whose success field equals "success" counts as confirmed. A null
	      // rvo, from a non-200 reply, a caught exception or a body that parses to null, gives
	      // what=2.
	      if(rvo!=null&&rvo.getSuccess().equals("success")) {
	        msg.what = 1;
          } else {
             msg.what=2;
          }
	      handler.sendMessage(msg);
	 }
};
   
// Created without a Looper argument, this handler runs on the thread that built the adapter. The
// list removal and notifyDataSetChanged happen there, not on the worker thread.
Handler handler=new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==1){
			 Toast.makeText(context, "确认收货成功", Toast.LENGTH_LONG).show();
			 // Removes the confirmed row. orderIds and storeId are not shifted here; getView
			 // rewrites their slots by position as rows redraw.
			 list.remove(msg.obj);
			 notifyDataSetChanged();
		     // Called after notifyDataSetChanged so the height is measured over the reduced set of
		     // rows.
		     Util.setListViewHeightBasedOnChildren(listView);
		}else{
			 Toast.makeText(context, "确认收货失败", Toast.LENGTH_LONG).show();
		}
	}	
};
// Reason typed in the blacklist dialog, passed from the sure button to joinBackList.
String join_backListReason=null;
Runnable joinBackList = new Runnable() {
	@Override
	public void run() {					
		 params = new LinkedList<BasicNameValuePair>();
		 String bodycontent=URLEncodedUtils.format(params, "UTF-8");
		 HttpClient client = new DefaultHttpClient();     
	    // The puller is the logged-in member from Contains.mVo, the pulled party is the clicked
	    // row's store, and pullType is fixed at 4.
	    params.add(new BasicNameValuePair("pullerId", Contains.mVo.getMemberId()+""));
	    params.add(new BasicNameValuePair("pulleredId", pulleredIds));
	    params.add(new BasicNameValuePair("reason", join_backListReason));
	    params.add(new BasicNameValuePair("pullType", 4+""));
	    HttpPost postMethod=new HttpPost(Contains.baseUrl+"/front/pullTheBlackForAndroid.xhtml?");     
	    HttpResponse response; 
	    ResultVo rvo=null;
	    try {            
	      postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));//将参数填入        
	      response= client.execute(postMethod);            
	      if(response.getStatusLine().getStatusCode()==200){//如果状态码为200,就是正常返回       
	    	  String strResult=EntityUtils.toString(response.getEntity());
	          Gson gson = new Gson();
	          rvo = gson.fromJson(strResult,ResultVo.class);
	         }
	      } catch (UnsupportedEncodingException e) {         
	        e.printStackTrace();
	      } catch (ClientProtocolException e) { 
	        e.printStackTrace();
	      } catch (IOException e) {
	        e.printStackTrace();
	      } catch (JsonSyntaxException e) {
	        e.printStackTrace();
	      }
	      client.getConnectionManager().shutdown();
	      Message msg=new Message();
	      // "success" gives what=1 and "isexist" gives what=2. Any other reply, or a null rvo,
	      // leaves what at its default of 0, which the handler treats as failure.
	      if(rvo!=null&&rvo.getSuccess().equals("success")) {
	        msg.what = 1;
          } else if(rvo!=null&&rvo.getSuccess().equals("isexist")){
             msg.what=2;
          }
	      joinBackCl.sendMessage(msg);
	 }
};
   
// Every branch dismisses reNameDialog, the dialog from the latest getTaskFunction call, before
// showing its toast.
Handler joinBackCl=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==1){
			reNameDialog.dismiss();
			Toast.makeText(context, "成功将该店铺加入黑名单", Toast.LENGTH_LONG).show();
		}else if(msg.what==2){
			reNameDialog.dismiss();
			Toast.makeText(context, "该店铺已经被拉黑", Toast.LENGTH_LONG).show();
		}else{
			reNameDialog.dismiss();
			Toast.makeText(context, "拉黑失败", Toast.LENGTH_LONG).show();
		}
	}
};




}
