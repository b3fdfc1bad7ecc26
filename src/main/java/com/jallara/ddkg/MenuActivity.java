/*
 * Hosts the bottom tab bar and swaps the home, order and member fragments inside one container,
 * while the cart and shake buttons open separate screens. A tab click sets tag to the target's
 * rank, then calls switchFragment, which hides the fragment named by the static NOW_FRAGMENT and
 * adds or shows the target with a slide direction chosen by comparing tag with NOW_FRAGMENT. After
 * that, a style method highlights the chosen tab and updates NOW_FRAGMENT. Because switchFragment
 * reads NOW_FRAGMENT as the current page, it must run before the style method. The fragments and
 * NOW_FRAGMENT are static and shared beyond this activity.
 */
package com.jallara.ddkg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.index.IndexFragment;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.member.MemberFragment;
import com.jallara.ddkg.member.MemberShakeActivity;
import com.jallara.ddkg.order.OrderListFrament;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;

/**
 * @Description: 页面底部的按钮
 */
@SuppressLint("InflateParams")
public class MenuActivity extends FragmentActivity {
	/**
	 * Fragment
	 */
	public static Fragment to_index, to_order, to_cart, to_member;
	/**
	 * 加载的页面view
	 */
	LayoutInflater inflater = null;
	/**
	 * 当前所在的页面(fragment)
	 */
	public static int NOW_FRAGMENT = 1;
	/**
	 * 底部按钮
	 */
	ImageView btMenu_index, btMenu_order, btMenu_cart, btMenu_member,
			btMenu_shake, return_top;
	/**
	 * 底部按钮容器
	 */
	RelativeLayout indexBottom, orderBottom, cartBottom, memberBottom,
			indexBottom_shake;
	TextView btMenu_indexText, btMenu_orderText, btMenu_cartText,
			btMenu_memberText, btMenu_shakeText;
	/**
	 * Kept in a field so the cancel listener created in getOutMask can dismiss the same dialog.
	 */
	private Dialog reNameDialog;
	/**
	 * 底部的fragment
	 */
	FragmentManager manager;

	// 已经添加的商品到购物车
	TextView now_goodsNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		// When Contains.isKill is null the activity finishes at once, without touching any view or
		// fragment.
		if (Contains.isKill == null) {
			finish();
		} else {
			SysApplication.getInstance().addActivity(this);
			// 初始化数据
			Contains.noInternet = (RelativeLayout) findViewById(R.id.noInternet);
			Contains.frameLayout = (FrameLayout) findViewById(R.id.fragment_container);
			Intent intent = getIntent();
			// 加载Fragment
			manager = getSupportFragmentManager();
			// Every creation replaces the fragments held in the static fields with fresh
			// instances; to_cart is not assigned here.
			to_index = new IndexFragment();
			to_member = new MemberFragment();
			to_order = new OrderListFrament();
			// 获取到底部按钮以及父容器
			indexBottom = (RelativeLayout) findViewById(R.id.indexBottom_index);
			orderBottom = (RelativeLayout) findViewById(R.id.indexBottom_order);
			cartBottom = (RelativeLayout) findViewById(R.id.indexBottom_cart);
			memberBottom = (RelativeLayout) findViewById(R.id.indexBottom_member);
			indexBottom_shake = (RelativeLayout) findViewById(R.id.indexBottom_shake);

			btMenu_index = (ImageView) findViewById(R.id.btMenu_index);
			btMenu_order = (ImageView) findViewById(R.id.btMenu_order);
			btMenu_cart = (ImageView) findViewById(R.id.btMenu_cart);
			btMenu_member = (ImageView) findViewById(R.id.btMenu_member);
			btMenu_shake = (ImageView) findViewById(R.id.btMenu_shake);

			btMenu_indexText = (TextView) findViewById(R.id.btMenu_indexText);
			btMenu_cartText = (TextView) findViewById(R.id.btMenu_cartText);
			btMenu_orderText = (TextView) findViewById(R.id.btMenu_orderText);
			btMenu_memberText = (TextView) findViewById(R.id.btMenu_memberText);
			btMenu_shakeText = (TextView) findViewById(R.id.btMenu_shakeText);

			return_top = (ImageView) findViewById(R.id.return_top);
			now_goodsNum = (TextView) findViewById(R.id.now_goodsNum);
			indexBottom.setOnClickListener(new setClickListen());
			cartBottom.setOnClickListener(new setClickListen());
			memberBottom.setOnClickListener(new setClickListen());
			orderBottom.setOnClickListener(new setClickListen());
			indexBottom_shake.setOnClickListener(new setClickListen());
			// 加载对应的Fragment
			if (intent.hasExtra("activityName") && !"fromCart".equals(intent.getStringExtra("activityName"))) {
				if (intent.getStringExtra("activityName").equals("order")) {
					tag = 2;
					toOrderChangeStyle();
					switchFragment(to_order);
				} else if (intent.getStringExtra("activityName")
						.equals("member")) {
					tag = 3;
					toMemberChangeStyle();
					switchFragment(to_member);
				}
			} else {
				tag = 1;
				toIndexChangeStyle();
				switchFragment(to_index);
			}
		}
	}

	/* 主页风格 */
	public void toIndexChangeStyle() {
		// Each style method hides return_top and now_goodsNum, sets NOW_FRAGMENT and gives exactly
		// one tab the selected icon and bt_textColor while resetting the other four. Member stores
		// 4, not 3, so its NOW_FRAGMENT differs from its tag.
		return_top.setVisibility(View.GONE);
		now_goodsNum.setVisibility(View.GONE);
		NOW_FRAGMENT = 1;
		btMenu_index.setImageResource(R.drawable.nt_index);
		btMenu_indexText
				.setTextColor(getResources().getColor(R.color.bt_textColor));
		// 定单
		btMenu_order.setImageResource(R.drawable.bt_order);
		btMenu_orderText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 购物车
		btMenu_cart.setImageResource(R.drawable.bt_cart);
		btMenu_cartText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 会员
		btMenu_member.setImageResource(R.drawable.bt_member);
		btMenu_memberText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 摇一摇
		btMenu_shake.setImageResource(R.drawable.bt_shake);
		btMenu_shakeText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
	}

	/* 订单风格 */
	public void toOrderChangeStyle() {
		return_top.setVisibility(View.GONE);
		now_goodsNum.setVisibility(View.GONE);
		NOW_FRAGMENT = 2;
		// 主页
		btMenu_index.setImageResource(R.drawable.bt_index);
		btMenu_indexText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 定单
		btMenu_order.setImageResource(R.drawable.nt_order);
		btMenu_orderText
				.setTextColor(getResources().getColor(R.color.bt_textColor));
		// 购物车
		btMenu_cart.setImageResource(R.drawable.bt_cart);
		btMenu_cartText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 会员
		btMenu_member.setImageResource(R.drawable.bt_member);
		btMenu_memberText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 摇一摇
		btMenu_shake.setImageResource(R.drawable.bt_shake);
		btMenu_shakeText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
	}

	/* 会员风格 */
	public void toMemberChangeStyle() {
		return_top.setVisibility(View.GONE);
		now_goodsNum.setVisibility(View.GONE);
		NOW_FRAGMENT = 4;
		// 主页
		btMenu_index.setImageResource(R.drawable.bt_index);
		btMenu_indexText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 定单
		btMenu_order.setImageResource(R.drawable.bt_order);
		btMenu_orderText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 购物车
		btMenu_cart.setImageResource(R.drawable.bt_cart);
		btMenu_cartText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
		// 会员
		btMenu_member.setImageResource(R.drawable.nt_member);
		btMenu_memberText.setTextColor(getResources().getColor(
				R.color.bt_textColor));
		// 摇一摇
		btMenu_shake.setImageResource(R.drawable.bt_shake);
		btMenu_shakeText.setTextColor(getResources().getColor(
				R.color.index_sizeColor));
	}

	// 返回退出按钮
	@Override
	public void onBackPressed() {
		// The back key never finishes this activity directly; it only shows the exit confirmation.
		getOutMask();
	}

	/**
	 * 显示退出确认遮罩
	 */
	public void getOutMask() {
		// Util.getMask returns the inflated layout at index 0 and its Dialog at index 1, matching
		// the casts below.
		ArrayList<Object> lists = Util.getMask(this, (R.layout.activity_out_app));
		View reNameView = (View) lists.get(0);
		reNameDialog = (Dialog) lists.get(1);
		(reNameView.findViewById(R.id.sureOut))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Confirming calls SysApplication's exit, while the other button only
						// dismisses the dialog.
						SysApplication.getInstance().exit();
					}
				});

		(reNameView.findViewById(R.id.noOut))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						reNameDialog.dismiss();
					}
				});
	}

	/**
	 * 当前标识
	 */
	private int tag = 1;

	/**
	 * Function: MenuActivity.switchFragment
	 * 
	 * @Description: 界面的切换
	 * @param to
	 *            要加载的fragment
	 */
	public void switchFragment(Fragment to) {
		// from is the page NOW_FRAGMENT names; any value other than 2 or 4 is treated as home.
		Fragment from = null; // from-当前
		switch (NOW_FRAGMENT) {
		case 1:
			from = to_index;
			break;
		case 2:
			from = to_order;
			break;
		case 4:
			from = to_member;
			break;
		default:
			from = to_index;
			break;
		}

		FragmentTransaction transaction;
		// A tag above NOW_FRAGMENT slides the new page in from the right, otherwise from the left:
		// home (1) to order (tag 2) slides from the right, member (4) to order (tag 2) from the
		// left.
		if (tag > NOW_FRAGMENT) {
			transaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.in_from_right,
							R.anim.out_to_left);
		} else {
			transaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.left_in, R.anim.right_out);
		}
		// A fragment is added on first use and only shown afterwards, so its view and state
		// persist between tab switches. When the target is already added and is also the current
		// page, nothing is committed.
		if (!to.isAdded()) { // 先判断是否被add过
			if (from != to) { // 先隐藏当前的，再添加下一步的
				transaction.hide(from).add(R.id.fragment_container, to)
						.commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.add(R.id.fragment_container, to).commit();
			}
		} else {
			if (from != to) {
				transaction.hide(from).show(to).commit();
			}
		}

	}

	/**
	 * Entry points for other code to jump to order or home; they keep the switch-then-style order
	 * so the outgoing page is hidden.
	 */
	public void inOutToOrder(Fragment to) {
		tag = 2;
		switchFragment(to);
		toOrderChangeStyle();
	}

	public void inOutToIndex(Fragment to) {
		tag = 1;
		switchFragment(to);
		toIndexChangeStyle();
	}

	/* 点击事件 */
	class setClickListen implements View.OnClickListener {
		FragmentTransaction transaction;

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.indexBottom_index:
				tag = 1;
				switchFragment(to_index);
				toIndexChangeStyle();
				// 重置订单分类
				Contains.to_order_cate = 0;
				break;
			case R.id.indexBottom_order:
				tag = 2;
				// 重置订单分类
				Contains.to_order_cate = 0;
				// Without a login the order tab opens LoginActivity with activityName "order" and
				// leaves the current fragment and tab styling unchanged.
				if (!Util.isLoginOk()) {
					Intent intent = new Intent().setClass(MenuActivity.this,
							LoginActivity.class);
					intent.putExtra("activityName", "order");
					startActivity(intent);
				} else {
					switchFragment(to_order);
					toOrderChangeStyle();
				}
				break;
			// The cart starts CartFragment as a separate activity, so NOW_FRAGMENT and the tab
			// styling stay as they were.
			case R.id.indexBottom_cart:
				Contains.to_order_cate = 0;
				Intent intent = new Intent().setClass(MenuActivity.this,
						CartFragment.class);
				startActivity(intent);
				break;
			// Shake opens MemberShakeActivity when logged in, otherwise LoginActivity with
			// activityName "shake".
			case R.id.indexBottom_shake:
				Contains.to_order_cate = 0;
				Intent shakeIntent = new Intent();
				if (Util.isLoginOk()) {
					shakeIntent.setClass(MenuActivity.this,
							MemberShakeActivity.class);
				} else {
					shakeIntent.setClass(MenuActivity.this,
							LoginActivity.class);
					shakeIntent.putExtra("activityName", "shake");

				}
				startActivity(shakeIntent);
				break;
			case R.id.indexBottom_member:
				tag = 3;
				switchFragment(to_member);
				toMemberChangeStyle();
				// 重置订单分类
				Contains.to_order_cate = 0;
				break;
			default:
				tag = 1;
				switchFragment(to_index);
				toIndexChangeStyle();
				break;
			}
		}
	}

	public void hiddenMember() {
		// Hides to_member without changing NOW_FRAGMENT or the tab styles, so a later
		// switchFragment still treats the last selected tab as current.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(to_member).commit();
	}
}
