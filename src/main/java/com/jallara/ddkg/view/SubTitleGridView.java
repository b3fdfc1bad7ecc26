/*
 * Builds a vertical LinearLayout that inflates the text_gridview layout, finds its GridView and
 * binds the supplied list of maps to it through CateGoryThreeApater. Each map becomes one grid
 * cell drawn from three_cate_item.
 */
package com.jallara.ddkg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jallara.ddkg.adapter.CateGoryThreeApater;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubTitleGridView extends LinearLayout {
	private LayoutInflater inflater;
	protected CateGoryThreeApater saSubTitle;

	protected GridView gvSubTitle;
	protected ArrayList<HashMap<String, Object>> srcSubTitle;
	@SuppressLint("InflateParams")
	public SubTitleGridView(Context context, int itemWidth,
			ArrayList<HashMap<String, Object>> subCate
			) {
		
		
		super(context);
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		// A null parent means the inflated root's own layout params are not applied, so addView
		// supplies wrap_content in both directions.
		LinearLayout goodsCon = (LinearLayout) inflater.inflate(
				R.layout.text_gridview, null);

		addView(goodsCon, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		

		gvSubTitle = (GridView) goodsCon.findViewById(R.id.to_cateList22);
		// The field refers to the same list object the caller passed in.
		srcSubTitle = subCate;

		// Each map's "ThreeCateImg" and "cateThree_name" entries pair in order with
		// R.id.ThreeCateImg and R.id.cateThree_name inside each cell.
		saSubTitle = new CateGoryThreeApater(context, srcSubTitle,
				R.layout.three_cate_item,
				new String[] { "ThreeCateImg", "cateThree_name" }, new int[] {
						R.id.ThreeCateImg, R.id.cateThree_name });
		gvSubTitle.setAdapter(saSubTitle);

	}

}
