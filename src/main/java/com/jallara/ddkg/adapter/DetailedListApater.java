/*
 * Builds each row of a category listing from a map row: a text label coloured by row position,
 * image views loaded from Contains.baseUrl, and a LinearLayout filled with one three_cate_item
 * child for each category in Contains.CategoryList whose parent id matches the row's value.
 * Tapping the coloured label or a child opens CategoryActivity with the chosen category in the
 * intent extras. Both click paths read the shared Contains.CategoryList, so that list must stay
 * aligned with the rows shown. Each getView call inflates a new row view.
 */
package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsCategoryEntity;
import com.jallara.ddkg.view.Horizon;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailedListApater extends BaseAdapter {
	// 存放文字
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	// 每个item布局
	private int layoutID;
	// 定义的字串数组，用来当做key使用
	private String[] flag;
	// 每个item中的控件
	private int[] ItemIDs;
	public Bundle bundle;
	Context context;
	/**
	 * Children of the row bound most recently, replaced on every LinearLayout binding.
	 */
	List<GoodsCategoryEntity> oneCategoryList;
	/**
	 * Filled on each label click with the entries whose parent id is 1, kept in
	 * Contains.CategoryList order.
	 */
	List<GoodsCategoryEntity> categoryList;
	ArrayList<HashMap<String, Object>> lstImageItem;
	/**
	 * Indexed by row position, repeating from the first colour after every 8 rows.
	 */
	int[] colorArray=new int[]{R.color.color_56b1eb,R.color.color_76bd3d,R.color.color_54caf1,R.color.color_8d85ee,
			R.color.color_ffac0f,R.color.color_66b8eb,R.color.color_ff7521,R.color.color_1cb9b0};

	// 构造方法
	public DetailedListApater(Context context,
			ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
	}

	// 长度
	public int getCount() {
		return list.size();

	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint( { "ViewHolder", "InflateParams" } )
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored. The loop reads ItemIDs[i] for each index of flag, so ItemIDs
		// must be at least as long as flag.
		View view = mInflater.inflate(layoutID, null);

		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {// 设置图片
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				if (list.get(position).get(flag[i]) != null&& !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(Contains.baseUrl+list.get(position).get(flag[i]), iv,
							Contains.options,
							Contains.animateFirstDisplayListener);
				}

			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText(((String) list.get(position).get(flag[i])));
				// Only the view with id textBackground gets a colour and a click handler; other
				// text views just show their string. With 8 colours, row 10 takes colorArray[10 %
				// 8], the third colour.
				if(tv.getId() == R.id.textBackground){
					tv.setBackgroundDrawable(view.getResources().getDrawable(colorArray[position % colorArray.length]));
					// The row position is stored in the tag so the click handler can recover it
					// from the clicked view.
					tv.setTag(position);
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The row position indexes the list of categories with parent id 1, so
							// rows must appear in that same order, and a position at or past that
							// list's size throws. For example, tapping row 2 opens the third such
							// category.
							categoryList = new ArrayList<GoodsCategoryEntity>();
							for (int x = 0; x < Contains.CategoryList.size(); x++) {
								if (Contains.CategoryList.get(x)
										.getGoodsCategoryPid() == 1) {
									categoryList.add(Contains.CategoryList
											.get(x));
								}
							}
							
						    Intent intent = new Intent();
							intent.setClass(context, CategoryActivity.class);
							intent.putExtra("cateOneId", categoryList.get(Integer.parseInt(v.getTag().toString())).getGoodsCategoryId()+"");
							// The label always requests position "0", while a child tap passes its
							// own index.
							intent.putExtra("position", 0+"");
							intent.putExtra("cateName", categoryList.get(Integer.parseInt(v.getTag().toString())).getGoodsCategoryName());
							context.startActivity(intent);
						}
					});
				}
			} else if (view.findViewById(ItemIDs[i]) instanceof LinearLayout) {
				LinearLayout tv = (LinearLayout) view
						.findViewById(ItemIDs[i]);

				oneCategoryList = new ArrayList<GoodsCategoryEntity>();
				for (int x = 0; x < Contains.CategoryList.size(); x++) {
					// The row's value for this key must parse as an integer. It is the parent id
					// whose children are listed.
					if(Contains.CategoryList.get(x).getGoodsCategoryPid() == Integer.parseInt((String) (list
								.get(position).get(flag[i])))){
						oneCategoryList.add(Contains.CategoryList.get(x));
					}
				}
				lstImageItem = new ArrayList<HashMap<String, Object>>();

				for (int x = 0; x < oneCategoryList.size(); x++) {

					// Each child is inflated separately and added to the row's LinearLayout, so
					// children appear in Contains.CategoryList order.
					LinearLayout goodsCon = (LinearLayout) mInflater.inflate(R.layout.three_cate_item, null);
					RelativeLayout rl = (RelativeLayout) goodsCon.findViewById(R.id.threeCateWrap);
					
					// A child whose layout has no threeCateWrap is neither filled nor added to the
					// row.
					if(rl != null){
						// 标签为 父分类id,序号
						rl.setTag(oneCategoryList.get(x).getGoodsCategoryPid()+","+x);
						TextView cateThree_name = (TextView) goodsCon.findViewById(R.id.cateThree_name);
						cateThree_name.setText(oneCategoryList.get(x).getGoodsCategoryName());

						ImageView imageView = (ImageView) goodsCon.findViewById(R.id.ThreeCateImg);
						// Like the other images, a null or empty icon path requests nothing.
						if (oneCategoryList.get(x).getGoodsCategoryIco() != null && !oneCategoryList.get(x).getGoodsCategoryIco().equals("")) {
							Contains.imageLoader.displayImage(Contains.baseUrl+oneCategoryList.get(x).getGoodsCategoryIco(), imageView,
									Contains.options,
									Contains.animateFirstDisplayListener);
						}
						
						tv.addView(goodsCon);
						
						
						rl.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Splitting "7,3" gives cateOneId "7" and position "3". A tag with
								// fewer than two parts starts the activity without these extras.
								String[] catePid = v.getTag().toString().split(",");
								Intent intent = new Intent();
								intent.setClass(context, CategoryActivity.class);
								if(catePid.length >= 2){
									intent.putExtra("cateOneId", catePid[0]);
									intent.putExtra("position", catePid[1]);
								}
								
								context.startActivity(intent);
							}
						});
					}
					
				}

			} else if (view.findViewById(ItemIDs[i]) instanceof Horizon) {
		}

	}

		return view;
}

}
