/*
 * Displays the shopping cart kept in the shared Contains.carVo and lets the user select, delete
 * and submit its goods. onCreate and onRestart run getMask, InitializationView, getChildrenView
 * and isAllChecked in that order, so the loading dialog exists before anything dismisses it. A
 * cart with goods is refreshed by sending message 1 to handler, which rewrites the total, rebuilds
 * the list adapter and closes the dialog. The edit label switches between a checkout bar and an
 * edit bar whose delete button edits carVo in place. Login, region and cart state are read from
 * static Contains fields and are not owned by this activity.
 */
package com.jallara.ddkg.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.adapter.CartApater;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.goods.GoodsDetailsActivity;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.order.AddressSelectorActivity;
import com.jallara.ddkg.order.SureOrderActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartFragment extends Activity{
	RelativeLayout cart_bottom;
	RelativeLayout cartIsNullLips;
	RelativeLayout cart_loginLips;
	RelativeLayout cart_editWrap;
	TextView cartIsNullGo;
	TextView cartConPriceWrap;
	TextView cart_edit;
	TextView cart_delete;
	TextView cartPriceConnt;
	CheckBox cartIsAllSelect;
	CheckBox sureIsAllSelect;
	CartApater cartApater;
	/**
	 * Loading dialog taken from Util.getMask; InitializationView and handler both dismiss it, so
	 * it must be assigned before either runs.
	 */
	private Dialog reNameDialogs;// 定义dialog
	Intent intent;
	ImageView cart_returns;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		SysApplication.getInstance().addActivity(this);
		cartIsNullLips=(RelativeLayout)findViewById(R.id.cartIsNullLips);
		cart_bottom=(RelativeLayout)findViewById(R.id.cart_bottom);
		cart_edit=(TextView)findViewById(R.id.cart_edit);
		cart_delete=(TextView)findViewById(R.id.cart_delete);
		cartIsAllSelect=(CheckBox)findViewById(R.id.cartIsAllSelect);
		cart_editWrap=(RelativeLayout)findViewById(R.id.cart_editWrap);
		cartPriceConnt=(TextView)findViewById(R.id.cartPriceConnt);
		cart_returns=(ImageView)findViewById(R.id.cart_returns);
		sureIsAllSelect=(CheckBox)findViewById(R.id.sureIsAllSelect);
		intent=getIntent();
		// getMask must come before InitializationView, because an empty cart dismisses
		// reNameDialogs right away.
		getMask();
		InitializationView();
		getChildrenView();
		isAllChecked();
	}
	/**
	 * Builds a new adapter on every call, so each refresh shows the current contents of carVo.
	 */
	public void getGoodList(){
		ListView lv=(ListView)findViewById(R.id.cartGoodList);
		ArrayList<HashMap<String, Object>> isConList = new ArrayList<HashMap<String, Object>>();
		Map<String, Object> map;
		for(int x=0;x<Contains.carVo.getGoodsList().size();x++){
			map = new HashMap<String, Object>();
			map.put("cartListImg", Contains.carVo.getGoodsList().get(x).getGoodPic());
			map.put("cartListGoodsName", Contains.carVo.getGoodsList().get(x).getGoodInfoName());
			map.put("cartListPrice", Contains.carVo.getGoodsList().get(x).getUitemPrice());
			// cartOut and cart_Add get empty strings; they only keep the key and view arrays the
			// same length.
			map.put("cartOut", "");
			map.put("cart_goods_Num", Contains.carVo.getGoodsList().get(x).getGoodsSumCount());
			map.put("cart_Add", "");
			// Stored as the text "true" or "false", not as a Boolean.
			map.put("cartIsSelect", ""+Contains.carVo.getGoodsList().get(x).isChecked());
			isConList.add((HashMap<String, Object>) map);
		}
		cartApater=new CartApater(CartFragment.this, isConList,R.layout.activity_cartlist, new String[] {"cartListImg","cartListGoodsName","cartListPrice","cartOut","cart_goods_Num","cart_Add","cartIsSelect"},		
				new int[] {R.id.cartListImg,R.id.cartListGoodsName,R.id.cartListPrice,R.id.cartOut,R.id.cart_goods_Num,R.id.cart_Add,R.id.cartIsSelect},cartPriceConnt,cartIsAllSelect,lv,sureIsAllSelect);
	    lv.setAdapter(cartApater);
		lv.setLayoutAnimation(Util.getListAnim());
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 refreshes the total and the list; every message, whatever its value,
			// dismisses the loading dialog.
			if (msg.what == 1) {   
				cartConPriceWrap=(TextView)findViewById(R.id.cartPriceConnt);
				cartConPriceWrap.setText(Contains.carVo.getTotalMoney()+"");
				getGoodList();
			}
			reNameDialogs.dismiss();
		}
	};
	/**
	 * @Title: InitializationView 
	 * @Description: 初始化页面
	 * @return void
	 */
	public void InitializationView(){
		if(Util.isLoginOk()){/*登陆过滤*/
			cart_loginLips=(RelativeLayout)findViewById(R.id.cart_loginLips);
			cart_loginLips.setVisibility(View.GONE);
			// setPadding takes pixels, so the empty-cart tip moves down 80 px once the login
			// prompt is hidden.
			cartIsNullLips.setPadding(0,80,0,0);
		}
		// Empty cart: the list, checkout bar and edit button are hidden and the tip is shown;
		// there is no handler round trip here, so the dialog is dismissed at once.
		if(Util.cartIsNull()){
			reNameDialogs.dismiss();
			cart_bottom.setVisibility(View.GONE);
			cartIsNullLips.setVisibility(View.VISIBLE);
			cart_edit.setVisibility(View.GONE);
			ListView lv=(ListView)findViewById(R.id.cartGoodList);
			lv.setVisibility(View.GONE);
		}else{
			ListView lv=(ListView)findViewById(R.id.cartGoodList);
			lv.setVisibility(View.VISIBLE);
			// The thread only queues message 1; the real refresh runs later in handler on the main
			// thread.
			Thread mThread = new Thread() {
				public void run() {   
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};   
			mThread.start();
		}
	}

	public void getChildrenView(){
		
		
		TextView toLogin=(TextView)findViewById(R.id.cart_toLogin);/*跳转到登陆页面*/
		toLogin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CartFragment.this,LoginActivity.class);
				intent.putExtra("activityName", "cart");
				startActivity(intent);
			}
			
		});
		
		TextView sureOrder=(TextView)findViewById(R.id.cart_submit);
		sureOrder.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//验证是否登陆
				if(Contains.mVo==null){
					Intent intent=new Intent();
			        intent.setClass(CartFragment.this,LoginActivity.class);
			        intent.putExtra("activityName", "cart");
			        startActivity(intent);
			    //验证地址是否为空
				}else{
					// Needs a non-empty province on Contains.pvo, and at least one good in carVo,
					// before the order screen opens; without a province it opens the address
					// selector.
					if(Contains.pvo!=null&&Contains.pvo.getProvince()!=null&&!Contains.pvo.getProvince().equals("")){
						if(Contains.carVo!=null&&Contains.carVo.getTatalGoods()>0){
							Intent intent=new Intent();
					        intent.setClass(CartFragment.this,SureOrderActivity.class);
					        startActivity(intent);
						}else{
							Toast.makeText(CartFragment.this, "订单不能为空", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(CartFragment.this, "商品所属地区不能为空", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent().setClass(CartFragment.this, AddressSelectorActivity.class);
						startActivity(intent);
					}
				}
			}
			
		});
		
		cartIsNullGo=(TextView)findViewById(R.id.cartIsNullGo);/*点击购物*/
		cartIsNullGo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				Intent intent=new Intent();
				intent.setClass(CartFragment.this, MenuActivity.class);
				intent.putExtra("activityName", "fromCart");
				startActivity(intent);
			}
		
		});
		
		
		cart_edit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				// The label text is the only record of edit mode: "编辑" means the checkout bar is
				// shown and a tap enters edit mode.
				if(cart_edit.getText().toString().equals("编辑")){
					cart_edit.setText("完成");
					cart_editWrap.setVisibility(View.VISIBLE);
					cart_bottom.setVisibility(View.GONE);
					// Syncs the edit-bar checkbox with isAllSelect before the user can act on it.
					if(isAllSelect()){
						cartIsAllSelect.setChecked(true);
					}else{
						cartIsAllSelect.setChecked(false);
					}
					// The delete and select-all listeners are attached here, the first time edit
					// mode is entered.
					setDeleteClick();
				}else{
					cart_edit.setText("编辑");
					cartPriceConnt.setText(Contains.carVo.getTotalMoney()+"");
					cart_editWrap.setVisibility(View.GONE);
					cart_bottom.setVisibility(View.VISIBLE);
				}
			}
		
		});
		
		cart_returns.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				CartFragment.this.finish();
			}
		
		});
		sureIsAllSelect.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				// Sets every good to the checkbox's state, then rebuilds the list so the rows show
				// it.
				for(int x=0;x<Contains.carVo.getGoodsList().size();x++){
					if(sureIsAllSelect.isChecked()){
						Contains.carVo.getGoodsList().get(x).setChecked(true);
					}else{
						Contains.carVo.getGoodsList().get(x).setChecked(false);
					}
				}
				getGoodList();
				cartPriceConnt.setText(Contains.carVo.getTotalMoney());
			}
		});
	}
	/**
	 * Opens goods details for the tapped row, taking ids from Contains.goodList rather than from
	 * carVo.
	 */
	class setGoodsListen implements android.widget.AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent();
			intent.putExtra("goodId", Contains.goodList.get(position).getGoodsbasicinfoId()+"");
			intent.putExtra("gysId", Contains.goodList.get(position).getSupplierId()+"");
			intent.putExtra("activityName", "index");
			intent.setClass(view.getContext(), GoodsDetailsActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * @Title: setDeleteClick 
	 * @Description: 设置删除事件
	 * @return void
	 */
	public void setDeleteClick(){
		cartIsAllSelect.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				for(int x=0;x<Contains.carVo.getGoodsList().size();x++){
					if(cartIsAllSelect.isChecked()){
						Contains.carVo.getGoodsList().get(x).setChecked(true);
					}else{
						Contains.carVo.getGoodsList().get(x).setChecked(false);
					}
				}
				getGoodList();
			}
		});
		cart_delete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				// With select-all unchecked, only checked goods are removed. Example: [A checked,
				// B checked, C]: x=0 removes A, B shifts to 0, x-- makes the next pass test index
				// 0 again, B is removed, and C stays.
				if(!cartIsAllSelect.isChecked()){
					for(int x=0;x<Contains.carVo.getGoodsList().size();x++){
						if(Contains.carVo.getGoodsList().get(x).isChecked()){
							Contains.carVo.getGoodsList().remove(x);
							x--;
						}
					}
					// The refresh is queued rather than run, so it happens after this click
					// handler returns.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					// Select-all checked clears the whole list and shows the empty tip without
					// testing each item.
					Contains.carVo.getGoodsList().clear();
					cartIsNullLips.setVisibility(View.VISIBLE);
					cart_editWrap.setVisibility(View.GONE);
					cart_edit.setVisibility(View.GONE);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * @Title: isAllSelect 
	 * @Description: 是否需要全选
	 * @return boolean
	 */
	public boolean isAllSelect(){
		// True when getSubmitGoodsList() has as many entries as getGoodsList(); two empty lists
		// also give true.
		return Contains.carVo.getSubmitGoodsList().size()==Contains.carVo.getGoodsList().size();
	}
	
	/**
	 * @Title: getMask 
	 * @Description: 初始化mask
	 * @return void
	 */
	public void getMask(){
		// Index 1 of the list returned by Util.getMask is the dialog.
		ArrayList<Object> lists = Util.getMask(this, R.layout.activity_loading);
		reNameDialogs = (Dialog) lists.get(1);// 得到加载view的dialog
	}
	
	/**
	 * @Title: isAllChecked 
	 * @Description: 是否选中
	 * @return void
	 */
	public void isAllChecked(){
		// A missing cart or either missing list unchecks both select-all boxes, just as a size
		// mismatch does.
		if(Contains.carVo==null||Contains.carVo.getSubmitGoodsList()==null||Contains.carVo.getGoodsList()==null||Contains.carVo.getSubmitGoodsList().size()!=Contains.carVo.getGoodsList().size()){
			cartIsAllSelect.setChecked(false);
			sureIsAllSelect.setChecked(false);
		}else{
			cartIsAllSelect.setChecked(true);
			sureIsAllSelect.setChecked(true);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		getMask();
		InitializationView();
		getChildrenView();
		isAllChecked();
	}
	
	
}
