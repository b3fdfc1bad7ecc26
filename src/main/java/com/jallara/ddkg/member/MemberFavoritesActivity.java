/*
 * Shows the goods stored by GoodsHistoryDao as a list, or a placeholder layout when none are
 * stored. onCreate loads the records into searchList and, if there are any, posts message 1 to
 * updateUI. The handler for that message calls setGoodsListInUi, which maps each record into a row
 * and attaches the adapter, the row-click listener and the clear-button listener. getMask opens a
 * confirmation dialog whose confirm button empties the DAO store and searchList and then rebuilds
 * the list. Tapping a row starts GoodsDetailsActivity with that record's ids, so searchList must
 * stay index-aligned with the adapter rows.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.ddkg.adapter.FavoritesGoodsListApater;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.db.GoodsHistoryDao;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.goods.GoodsDetailsActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MemberFavoritesActivity extends BaseActivity{

	TextView cart_edit;
	/**
	 * Created in onCreate and reused later by the clear action in getMask.
	 */
	private GoodsHistoryDao gdvo;
	FavoritesGoodsListApater ha;

	ListView goodsLists;
	private RelativeLayout order_loadingData,favorites_lips;
	ImageView memberSafety_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_favorites);
		SysApplication.getInstance().addActivity(this);

		goodsLists=(ListView)findViewById(R.id.goodsList);	
		favorites_lips=(RelativeLayout)findViewById(R.id.favorites_lips);
		cart_edit=(TextView)findViewById(R.id.cart_edit);	
		memberSafety_return=(ImageView)findViewById(R.id.memberSafety_return);
		order_loadingData=(RelativeLayout)findViewById(R.id.order_loadingData);
		gdvo=new GoodsHistoryDao(MemberFavoritesActivity.this);
		searchList=gdvo.queryAllSearch();
		// A null or empty result takes the else branch, so only the placeholder shows and
		// setGoodsListInUi never runs; the clear button then gets no listener.
		if(searchList!=null && searchList.size()>0){
			favorites_lips.setVisibility(View.GONE);
			goodsLists.setVisibility(View.VISIBLE);
			order_loadingData.setVisibility(View.GONE);
			// Posting instead of calling setGoodsListInUi directly defers the list build until the
			// main looper handles the message after onCreate returns.
			Message msg=new Message();
			msg.what=1;
			updateUI.sendMessage(msg);
		}else{
			order_loadingData.setVisibility(View.GONE);
			favorites_lips.setVisibility(View.VISIBLE);
			goodsLists.setVisibility(View.GONE);
		}

		memberSafety_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				MemberFavoritesActivity.this.finish();
			}
		});	
	}

	/**
	 * Records read in onCreate. Adapter row positions equal indexes here, and the row click relies
	 * on that.
	 */
	List<GoodsBasicInfoVo> searchList;
	Handler updateUI=new Handler(){
		@Override
		public void handleMessage(Message msg) {	
			if(msg.what==1){			
				setGoodsListInUi();
			}
		}
	};
	/**
	 * Rebuilds the whole adapter from searchList on every call. The clear action calls it again
	 * after emptying the list, which yields an adapter with zero rows.
	 */
	public void setGoodsListInUi(){
		ListView goodsLists=(ListView)findViewById(R.id.goodsList);	
		ArrayList<HashMap<String, Object>> dateList = new ArrayList<HashMap<String, Object>>();

		for(int x=0;x<searchList.size();x++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("recommendListImgs", searchList.get(x).getGoodPic());
			map.put("recommendListName", searchList.get(x).getGoodInfoName());
			// The price slot holds a fixed label followed by getCtime(), not a price.
			map.put("recommendPrice", "上次购买时间："+searchList.get(x).getCtime());			
			dateList.add(map);
		}		
		// The key array and the view-id array are paired by index: key 0 fills recommendListImgs,
		// key 1 recommendListName, key 2 recommendPrice, inside the row layout
		// activity_goods_history_list.
		ha=new FavoritesGoodsListApater(this, dateList, R.layout.activity_goods_history_list,
				new String[]{"recommendListImgs","recommendListName","recommendPrice" }, 
				new int[]{R.id.recommendListImgs,R.id.recommendListName,R.id.recommendPrice});
		goodsLists.setAdapter(ha);
		goodsLists.setLayoutAnimation(Util.getListAnim());

		//添加点击   	    
		goodsLists.setOnItemClickListener(new setItemClick());		
		// Registered here rather than in onCreate, so the clear button responds only after a
		// non-empty list has been shown.
		cart_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getMask();
			}
		});
	}
	private Dialog reNameDialog;
	public void getMask(){
		// Util.getMask returns a list whose element 0 is the inflated view and element 1 the
		// dialog; the casts below rely on that order.
		ArrayList<Object> lists=Util.getMask(this,R.layout.activity_out_app);
		View reNameView=(View)lists.get(0);
		reNameDialog=(Dialog)lists.get(1);
		TextView text=(TextView)reNameView.findViewById(R.id.cantPositions);
		text.setText("你确认清空收藏夹？");
		TextView sure=(TextView)reNameView.findViewById(R.id.sureOut);     
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				// Order matters: the store and searchList are emptied before setGoodsListInUi, so
				// the rebuilt adapter has no rows and no click can index an entry that is gone.
				gdvo.clearContact();
				searchList.clear();
				reNameDialog.dismiss();
				setGoodsListInUi();
				if(Contains.favorites.size()>0){
					goodsLists.setVisibility(View.VISIBLE);
					favorites_lips.setVisibility(View.GONE);
				}else{
					goodsLists.setVisibility(View.GONE);
					favorites_lips.setVisibility(View.VISIBLE);
				}

			}
		});
		TextView no=(TextView)reNameView.findViewById(R.id.noOut);     
		no.setOnClickListener(new View.OnClickListener() {         
			@Override
			public void onClick(View view) {
				reNameDialog.dismiss();
			}
		});
	}
	
	
	
	
	
	/**
	 * selectItemId is the row position and indexes searchList directly. The ids are turned into
	 * strings by concatenation before they go into the intent.
	 */
	class setItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> parent, View listLayout, int selectItemId,
				long id) {
			Intent intent=new Intent();
			intent.putExtra("goodId", ""+searchList.get(selectItemId).getGoodsbasicinfoId() );
			intent.putExtra("gysId", ""+searchList.get(selectItemId).getSupplierId() );
			intent.putExtra("activityName", "goodList");
			intent.setClass(listLayout.getContext(), GoodsDetailsActivity.class);
			startActivity(intent);
		}
	}



}
