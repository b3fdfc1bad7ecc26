/*
 * Static helpers with no state of their own. Those touching the cart or login read and change
 * shared Contains fields: setGoodsBasicInfoVoInCat creates Contains.carVo on first use, cartIsNull
 * treats a missing cart and an empty one alike, and isLoginOk only reports whether Contains.mVo
 * was set, as LoginActivity does on success. The view helpers build dialogs, animations and sizes
 * from the context they are given.
 */
package com.jallara.ddkg.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.CarItemVo;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公共方法
 */
public class Util {

	/**
	 * 把布局放进一个无标题、透明背景的对话框（遮罩）并显示。
	 * 返回 [0] 布局View，[1] 对话框。
	 */
	public static ArrayList<Object> getMask(Context ctx, int layoutRes) {
		View view = LayoutInflater.from(ctx).inflate(layoutRes, null);
		Dialog dialog = new Dialog(ctx);
		// requestWindowFeature has to come before setContentView, otherwise the dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
		// The caller gets the view, to find its widgets, and the dialog, to dismiss it. The order
		// is fixed, with the view at index 0.
		ArrayList<Object> lists = new ArrayList<Object>();
		lists.add(view);
		lists.add(dialog);
		return lists;
	}

	/**
	 * 列表各行依次从上方淡入
	 */
	public static LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		set.addAnimation(alpha);
		Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		translate.setDuration(300);
		set.addAnimation(translate);
		// A delay of 0.5 starts each row half an animation (150 ms) after the row before it.
		return new LayoutAnimationController(set, 0.5f);
	}

	// 是否已登录
	public static boolean isLoginOk() {
		return Contains.mVo != null;
	}

	// 购物车是否为空
	public static boolean cartIsNull() {
		return Contains.carVo == null || Contains.carVo.getGoodsList().isEmpty();
	}

	// 是否有可用网络
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as unavailable.
		return info != null && info.isConnected();
	}

	// dp转px
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5, not a
		// truncated 4.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 按各行量出的高度之和设置列表高度，使其在ScrollView里完整显示
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height; e.g.
			// 3 rows of 100 px with a 2 px divider give 304.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one; with no rows this subtracts one
		// divider height.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 商品加入购物车（选中状态）：购物车里已有同一商品（同一商品id）时加数量，否则新加一条
	 */
	public static void setGoodsBasicInfoVoInCat(GoodsBasicInfoVo gvo, int num) {
		if (Contains.carVo == null) {
			Contains.carVo = new CarItemVo();
		}
		List<GoodsBasicInfoVo> goodsList = Contains.carVo.getGoodsList();
		for (GoodsBasicInfoVo inCart : goodsList) {
			// Matching is by goodsbasicinfoId; an incoming product with a null id never matches
			// and is added as a new row.
			if (inCart.getGoodsbasicinfoId() != null && inCart.getGoodsbasicinfoId().equals(gvo.getGoodsbasicinfoId())) {
				// The count is stored as text, so "2" plus 1 becomes "3". Re-adding also re-checks
				// an item the user had unchecked.
				inCart.setGoodsSumCount((Integer.parseInt(inCart.getGoodsSumCount()) + num) + "");
				inCart.setChecked(true);
				return;
			}
		}
		gvo.setGoodsSumCount(num + "");
		gvo.setChecked(true);
		// Adds the passed object itself, so later changes to it, such as its count, show up in the
		// cart.
		goodsList.add(gvo);
	}

	/**
	 * 购物车图标放大再缩回，提示商品已加入
	 */
	public static void actionAndAction(View view, Context context) {
		ScaleAnimation scale = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(150);
		// One repeat in REVERSE mode plays the growth to 1.3 times and then the shrink back, 300
		// ms in all, around the view's centre.
		scale.setRepeatCount(1);
		scale.setRepeatMode(Animation.REVERSE);
		view.startAnimation(scale);
	}

	// 当前时间
	public static String getDate() {
		// Formats the current local time to the second with a new formatter in the default locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
