/*
 * Covers the orders tab, order details and the store blacklist through the ShopFlow helpers. Each
 * test logs in, places orders through the app, then moves them on from the server side: a store
 * takes them and may ship them. Only after that does the test read tabs that filter by state.
 * tab() is the common way onto a list: it clicks and waits for the loading view to go. Its list
 * may still hold the previous tab's rows when the new tab is empty, so empty tabs are checked
 * through their empty hint.
 */
package com.jallara.ddkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.member.MemberBackListActivity;
import com.jallara.ddkg.order.OrderDetailsActivity;
import com.jallara.ddkg.vip.R;

import java.util.Arrays;

import org.junit.Test;

/** Orders tab, order details and the blacklist. */
public class OrdersTest extends ShopFlow {

	/** Taps an order tab (or a shortcut, or refresh) and waits for its orders (an empty tab keeps the old list). */
	private ListView tab(MenuActivity home, int tab) {
		click(home, tab);
		// Readiness is the loading view going away, not the row count, since an empty tab leaves
		// the rows unchanged.
		waitUntil(() -> !visible(home, R.id.order_loadingData));
		return (ListView) home.findViewById(R.id.orderList);
	}

	/** Orders placed in the app: the first left waiting, the others taken (and shipped) by store 601. */
	private int[] orders(MenuActivity home, boolean ship, int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			// Goods are chosen by index: i with i % 3 == 1 orders goods 1 and 2, any other i
			// orders goods i % 10. So i = 0 gives {0}, i = 1 gives {1, 2}, i = 2 gives {2}.
			ids[i] = orderId(order(home, i % 3 == 1 ? new int[] { 1, 2 } : new int[] { i % 10 }));
			// The first order is never taken, which leaves one waiting order in every set.
			if (i > 0) {
				assertEquals("success", server.takeOrder(ids[i], 601));
				if (ship) {
					server.shipOrder(ids[i]);
				}
			}
		}
		return ids;
	}

	@Test
	public void ordersTabShowsCountsRowsAndStatesAndActsOnRows() {
		MenuActivity home = home();
		logIn("cart");
		// ids[0] stays waiting, while ids[1] is taken and shipped and holds two goods.
		int[] ids = orders(home, true, 2);
		ListView list = tab(home, R.id.indexBottom_order);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 ends with ids[1], so the newer order lists first.
		assertTrue(texts(row(list, 0)).get(1).endsWith(ids[1] + ""));
		// Two items because order 1 held goods 1 and 2.
		assertEquals(Arrays.asList("南山便利店", "共计2件商品", "￥", "65.4"), texts(row(list, 0)).subList(2, 6));
		// A shipped row shows OrderList_2 and hides OrderList_3.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.OrderList_2).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.OrderList_3).getVisibility());
		assertEquals("等待被抢...", texts(row(list, 1)).get(2));
		assertTrue(visible(home, R.id.wraiingNum));
		assertTrue(visible(home, R.id.alreadyFhNum));
		assertFalse(visible(home, R.id.noHadNum));
		// Row 1 is the waiting order ids[0], and its details intent carries that id.
		list.performItemClick(row(list, 1), 1, 0);
		assertEquals(ids[0] + "", started(OrderDetailsActivity.class).getStringExtra("orderId"));

		// The noFinish tab has no order here, so its empty hint shows.
		tab(home, R.id.order_noFinish);
		assertTrue(visible(home, R.id.orderIsNull));
		list = tab(home, R.id.yifahuo);
		assertEquals(1, list.getAdapter().getCount());
		// Confirming receipt asks first; once the server agrees the row leaves the shipped tab.
		tap(row(list, 0).findViewById(R.id.orderList_sureOk));
		assertEquals("你确定将该订单确认收货！", dialogText(R.id.cantPositions));
		answer(R.id.sure);
		toast("确认收货成功");
		assertEquals(0, list.getAdapter().getCount());

		// The confirmed order now counts once under finished and once under order_update.
		assertEquals(1, tab(home, R.id.order_finished).getAdapter().getCount());
		assertEquals(1, tab(home, R.id.order_update).getAdapter().getCount());
	}

	@Test
	public void aConfirmAnsweredAfterTappingAnotherRowRemovesItsOwnRow() throws Exception {
		MenuActivity home = home();
		logIn("cart");
		// With three orders, ids[1] and ids[2] are shipped, so the shipped tab holds two rows.
		int[] ids = orders(home, true, 3);
		tab(home, R.id.indexBottom_order);
		ListView list = tab(home, R.id.yifahuo);
		row(list, 0).findViewById(R.id.orderList_sureOk).performClick();
		inDialog(R.id.sure).performClick();
		long end = System.currentTimeMillis() + 15000; // 不跑主线程：第一单的回复要留到点第二行之后
		// Polls the server off the main thread until one shipped order remains, so the first
		// confirm is known done while its reply is still unread.
		while (!fetch(server.baseUrl() + "front/queryOrderCount4Android.xhtml?memberId=1").contains("\"shipped\":\"1\"")) {
			assertTrue("the first confirm never reached the server", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// A second dialog, for row 1, is opened and declined while the first reply is pending.
		row(list, 1).findViewById(R.id.orderList_sureOk).performClick();
		answer(R.id.no);
		toast("确认收货成功");
		// The first reply must remove its own row, row 0, leaving ids[1]; removing the row last
		// tapped would leave the wrong one.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).get(1).endsWith(ids[1] + ""));
	}

	@Test
	public void tabsFilterByStateAndPageByTenOnAPullUp() {
		MenuActivity home = home();
		logIn("cart");
		// Twelve orders, none shipped: one waits and eleven are taken but unsent.
		orders(home, false, 12);
		click(home, R.id.indexBottom_member);
		ListView list = tab(home, R.id.noSend_orderWrap);
		View orders = MenuActivity.to_order.getView();
		// The unsent tab pages by ten, so the footer offers more.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.index_loadMoreWrap).getVisibility());
		pullUp(home);
		// The second page adds the last one, 11 in all, and the footer goes.
		waitUntil(() -> list.getAdapter().getCount() == 11);
		assertEquals(View.GONE, orders.findViewById(R.id.index_loadMoreWrap).getVisibility());
		assertEquals(12, tab(home, R.id.order_allOrder).getAdapter().getCount());
		pullUp(home); // the all-orders tab is not paged
		// The spinner stays hidden because no page was asked for.
		assertEquals(View.GONE, orders.findViewById(R.id.progressBar2).getVisibility());
	}

	private void pullUp(MenuActivity home) {
		// Unlike a wait-and-idle pull-up, this one only scrolls and lifts the finger, so each
		// caller waits for the result itself.
		ScrollView scroll = (ScrollView) home.findViewById(R.id.goodList_scollView);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void ordersTabWithoutANetworkShowsTheNoInternetView() {
		MenuActivity home = home();
		logIn("cart");
		ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network stands for no connection.
		shadowOf(network).setActiveNetworkInfo(null);
		click(home, R.id.indexBottom_order);
		assertTrue(visible(home, R.id.noInternet));
		// The saved network is put back so later taps run online.
		shadowOf(network).setActiveNetworkInfo(online);
		click(home, R.id.indexBottom_index);
		click(home, R.id.indexBottom_order); // shown again, the offline view loads nothing
	}

	/** Types the reason into the blacklist dialog and submits it. */
	private void reason(String text) {
		((TextView) inDialog(R.id.alert_inputLocation)).setText(text);
		// The reason's sure button sends the blacklist request.
		answer(R.id.alert_sure);
	}

	private OrderDetailsActivity details(ListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
		OrderDetailsActivity details = next(OrderDetailsActivity.class);
		// The order number appearing marks the order as loaded.
		waitUntil(() -> text(details, R.id.orderDetailsOrderNum).length() > 0);
		return details;
	}

	@Test
	public void orderDetailsShowTheOrderAndOfferWhatItsStateAllows() {
		MenuActivity home = home();
		logIn("cart");
		orders(home, true, 2);
		// A third order, for goods 3, is left waiting; as the newest it takes row 0, with ids[1]
		// in row 1 and ids[0] in row 2.
		order(home, 3);
		ListView list = tab(home, R.id.indexBottom_order);
		OrderDetailsActivity shipped = details(list, 1);
		assertEquals("已发货", text(shipped, R.id.orderDetailsOrderCate));
		assertTrue(text(shipped, R.id.orderDetailsOrderNum).startsWith("DD"));
		assertTrue(text(shipped, R.id.orderTimeText).startsWith("20"));
		assertEquals("南山便利店", text(shipped, R.id.orderStoreText));
		assertEquals("李四", text(shipped, R.id.sureOrderUserName));
		assertEquals("13500000002", text(shipped, R.id.sureOrderUserTell));
		assertEquals("广东省 深圳市 南山区南海大道100号(李四 收)", text(shipped, R.id.sureOrderAdressInfo));
		// The goods list must show two rows; the first row's texts are name, currency sign, price,
		// times sign and quantity.
		assertEquals(Arrays.asList("飘柔顺滑洗发水400ml", "￥", "29.9", "×", "1"), texts(row(rows(shipped, R.id.orderGoodList, 2), 0)));
		assertEquals("65.4", text(shipped, R.id.cartPriceConnt));
		assertEquals("暂无", text(shipped, R.id.robOrder_buyerText));
		// Tapping the store's phone area starts a dial intent for store 601's number.
		click(shipped, R.id.robOrder_tellWrap);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26000601", dial.getDataString());
		// Submitting confirms receipt and returns to the menu, asking for the order tab.
		click(shipped, R.id.cart_submit);
		answer(R.id.sure);
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("order", started(MenuActivity.class).getStringExtra("activityName"));

		// Row 1 is now finished, which offers blacklisting its store.
		OrderDetailsActivity finished = details(list, 1);
		assertEquals("已完成", text(finished, R.id.orderDetailsOrderCate));
		click(finished, R.id.jojinBackList_submit);
		reason("送货太慢");
		toast("成功将该店铺加入黑名单");
		// A second blacklist of the same store is refused.
		click(finished, R.id.jojinBackList_submit);
		reason("又慢了");
		toast("该店铺已经被拉黑");

		OrderDetailsActivity waiting = details(list, 2);
		assertEquals("等待中", text(waiting, R.id.orderDetailsOrderCate));
		assertEquals("暂无", text(waiting, R.id.robOrderTelText));
		// The waiting order can be cancelled, and the details screen closes.
		click(waiting, R.id.cencel_submit);
		assertEquals("你确认取消该笔订单?", dialogText(R.id.cantPositions));
		answer(R.id.sure);
		toast("取消订单成功");
		assertTrue(waiting.isFinishing());

		OrderDetailsActivity taken = details(list, 0);
		assertEquals("等待中", text(taken, R.id.orderDetailsOrderCate));
		// Store 602 takes the order behind the screen's back, so the cancel the screen still
		// offers is refused.
		assertEquals("success", server.takeOrder(orderId(taken), 602));
		click(taken, R.id.cencel_submit);
		answer(R.id.sure);
		toast("该订单已经被抢");
		assertTrue(taken.isFinishing());
	}

	@Test
	public void aCancelThatCannotReachTheServerSaysSo() {
		MenuActivity home = home();
		logIn("cart");
		order(home, 0);
		OrderDetailsActivity waiting = details(tab(home, R.id.indexBottom_order), 0);
		// With the server stopped, the cancel cannot be sent.
		server.stop();
		click(waiting, R.id.cencel_submit);
		answer(R.id.sure);
		toast("连接服务器失败");
	}

	@Test
	public void blacklistShowsTheStoresBlacklistedAndRemovesThem() {
		MenuActivity home = home();
		logIn("cart");
		orders(home, true, 2);
		click(home, R.id.indexBottom_member);
		click(home, R.id.member_hmdWrap);
		MemberBackListActivity none = next(MemberBackListActivity.class);
		// Before any blacklisting, the empty hint shows.
		waitUntil(() -> visible(none, R.id.backListIsNullLips));

		// The shipped order is confirmed first, since blacklisting is offered from a finished
		// order.
		ListView list = tab(home, R.id.send_orderWrap);
		tap(row(list, 0).findViewById(R.id.orderList_sureOk));
		answer(R.id.sure);
		toast("确认收货成功");
		list = tab(home, R.id.order_finished);
		tap(row(list, 0).findViewById(R.id.orderList_unFriend));
		reason("送货太慢");
		toast("成功将该店铺加入黑名单");

		click(home, R.id.indexBottom_member);
		click(home, R.id.member_hmdWrap);
		MemberBackListActivity black = next(MemberBackListActivity.class);
		ListView stores = rows(black, R.id.backList, 1);
		assertEquals("南山便利店", texts(row(stores, 0)).get(1));
		// Each blacklist row shows the store name, the time it was added and the reason given.
		assertTrue(texts(row(stores, 0)).get(2).startsWith("拉黑时间：20"));
		assertEquals("拉黑理由：送货太慢", texts(row(stores, 0)).get(3));
		assertFalse(visible(black, R.id.backListIsNullLips));
		// Pointing the base URL under a path the server does not serve makes the removal fail
		// while the server is still up; the row stays.
		Contains.baseUrl = server.baseUrl() + "gone/";
		tap(row(stores, 0).findViewById(R.id.delectToBackList));
		toast("取消拉黑失败");
		assertEquals(1, stores.getAdapter().getCount());
		// With the base URL restored, removal empties the list and brings the empty hint back.
		Contains.baseUrl = server.baseUrl();
		tap(row(stores, 0).findViewById(R.id.delectToBackList));
		waitUntil(() -> stores.getAdapter().getCount() == 0);
		assertTrue(visible(black, R.id.backListIsNullLips));
	}
}
