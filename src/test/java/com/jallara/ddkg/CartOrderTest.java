/*
 * ShopFlow holds the shopping steps the cart and order tests repeat: reaching the 南山区 home with a
 * location, adding hot goods from their details screen, opening the cart, checking out and
 * submitting to reach the waiting screen. It also finds views in the newest showing dialog and
 * waits for toasts, row counts and screens that fill in after server answers. CartOrderTest then
 * checks the cart, the confirm-order screen, addresses, tips and cancelling on the waiting screen,
 * purchase history and the region selector. The server's takeOrder acts as a store taking an
 * order, and stopping the server makes it unreachable.
 */
package com.jallara.ddkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.db.GoodsHistoryDao;
import com.jallara.ddkg.entity.PositionVo;
import com.jallara.ddkg.goods.GoodsDetailsActivity;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.member.MemberFavoritesActivity;
import com.jallara.ddkg.order.AddAddressActivity;
import com.jallara.ddkg.order.AddressSelectorActivity;
import com.jallara.ddkg.order.ConsigneeInfoActivity;
import com.jallara.ddkg.order.DetailedListFrament;
import com.jallara.ddkg.order.SureOrderActivity;
import com.jallara.ddkg.order.WraitRobOrderActivity;
import com.jallara.ddkg.vip.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping steps shared by the cart and order tests. */
abstract class ShopFlow extends AppTest {

	/** The 南山区 home with a location fix (the region choice drops the first one). */
	MenuActivity home() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		locate(22.54, 113.93, "广东省", "深圳市", "南山区");
		return home;
	}

	/** Opens the home's hot goods at the position and taps 加入购物车 on its details. */
	void addToCart(MenuActivity home, int position) {
		// The grid fills in from the server, so the test waits until it holds the position; the
		// view passed to the click is built fresh from the adapter.
		GridView goods = (GridView) home.findViewById(R.id.index_goodsList);
		waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > position);
		goods.performItemClick(row(goods, position), position, 0);
		GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
		waitUntil(() -> text(details, R.id.goodsDetailsNames).length() > 0);
		// Totals are compared rather than list sizes, so adding goods already in the cart, which
		// only raises a quantity, also counts.
		int before = Contains.carVo == null ? 0 : Contains.carVo.getTatalGoods();
		click(details, R.id.goodsDetailsJoinCart);
		// Moving the clock on one second runs anything the tap posted with a delay of up to a
		// second.
		idleFor(1);
		waitUntil(() -> Contains.carVo != null && Contains.carVo.getTatalGoods() > before);
		// The details screen is finished by hand so no open screen is left behind.
		details.finish();
	}

	/**
	 * The cart tab starts CartFragment as an activity; the idle lets its rows and totals settle.
	 */
	CartFragment openCart(MenuActivity home) {
		click(home, R.id.indexBottom_cart);
		CartFragment cart = next(CartFragment.class);
		idle();
		return cart;
	}

	SureOrderActivity checkout(CartFragment cart) {
		click(cart, R.id.cart_submit);
		return next(SureOrderActivity.class);
	}

	/** Waits for the address (or no-address) row and for the taps, which a later pass wires. */
	void ready(SureOrderActivity sure, boolean address) {
		// The submit listener and the address row appear separately, so the test waits for both.
		int row = address ? R.id.sureOrderAdress : R.id.sureOrderNoAdress;
		waitUntil(() -> sure.findViewById(R.id.sureOrderSubmit).hasOnClickListeners() && visible(sure, row));
	}

	/**
	 * Needs a saved address; submitting finishes the confirm screen and opens the waiting screen.
	 */
	WraitRobOrderActivity submit(SureOrderActivity sure) {
		ready(sure, true);
		click(sure, R.id.sureOrderSubmit);
		waitUntil(sure::isFinishing);
		return next(WraitRobOrderActivity.class);
	}

	/** Logged in: the home's hot goods at these positions ordered through the cart. */
	WraitRobOrderActivity order(MenuActivity home, int... goods) {
		// Needs a logged-in member; goods are added one at a time and then checked out together.
		for (int position : goods) {
			addToCart(home, position);
		}
		return submit(checkout(openCart(home)));
	}

	/**
	 * orderId arrives as a string extra, and a missing one makes parseInt throw.
	 */
	static int orderId(Activity waiting) {
		return Integer.parseInt(waiting.getIntent().getStringExtra("orderId"));
	}

	/**
	 * Unlike idle, this moves the main looper clock forward, so timers and delayed posts due
	 * within the time run.
	 */
	void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	void click(Activity screen, int id) {
		click(screen.getWindow().getDecorView(), id);
	}

	void tap(View view) {
		view.performClick();
		idle();
	}

	/** The view of the latest showing dialog that has it (a waiting screen's poll may open its own). */
	static View inDialog(int id) {
		// Searches from the newest dialog back, skipping dismissed ones and ones without the id;
		// it returns null when none has it, and answer then throws.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i).findViewById(id);
			}
		}
		return null;
	}

	void answer(int id) {
		tap(inDialog(id));
	}

	void toast(String text) {
		// The latest toast may still be an earlier one with the same text, so callers reset
		// ShadowToast before waiting for a repeat.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String dialogText(int id) {
		return ((TextView) inDialog(id)).getText().toString();
	}

	static boolean visible(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static View row(android.widget.AdapterView<?> list, int position) {
		// getView with no recycled view builds a new row from the adapter's current data, so taps
		// on its buttons go through the adapter's listeners and building the row again shows the
		// changed data.
		return list.getAdapter().getView(position, null, list);
	}

	ListView rows(Activity screen, int id, int count) {
		ListView list = (ListView) screen.findViewById(id);
		// Waits for exactly count rows, so a list that shrinks after a delete is read only once it
		// has.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The next screen the app started, not created. */
	Intent started(Class<?> type) {
		// Unlike next, the screen is not created, though the intent is still taken off the queue.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}

/** Cart, confirm order, addresses, waiting for a store, purchase history. */
public class CartOrderTest extends ShopFlow {

	@Test
	public void cartChangesQuantitiesTicksAndDeletes() {
		MenuActivity home = home();
		addToCart(home, 0);
		addToCart(home, 1);
		CartFragment cart = openCart(home);
		// Hot goods 0 and 1 cost 39.90 and 29.90, one of each: 39.90 + 29.90 = 69.80.
		ListView rows = rows(cart, R.id.cartGoodList, 2);
		// The row's texts are tick state, name, price and quantity.
		assertEquals(Arrays.asList("true", "海飞丝去屑洗发水400ml", "39.9", "1"), texts(row(rows, 0)));
		assertEquals("69.80", text(cart, R.id.cartPriceConnt));
		// Adding one to row 0 gives 69.80 + 39.90 = 109.70; two decreases stop at a quantity of 1,
		// back at 69.80.
		tap(row(rows, 0).findViewById(R.id.cart_Add));
		assertEquals("109.70", text(cart, R.id.cartPriceConnt));
		tap(row(rows, 0).findViewById(R.id.cartOut));
		tap(row(rows, 0).findViewById(R.id.cartOut));
		assertEquals("1", texts(row(rows, 0)).get(3));
		assertEquals("69.80", text(cart, R.id.cartPriceConnt));
		// Unticking row 1 leaves only row 0 in the total, 39.90, and select-all ticks both again.
		tap(row(rows, 1).findViewById(R.id.cartIsSelect));
		assertEquals("39.90", text(cart, R.id.cartPriceConnt));
		click(cart, R.id.sureIsAllSelect);
		assertEquals("69.80", text(cart, R.id.cartPriceConnt));

		// In edit mode the same ticks choose what is deleted: unticking row 0 leaves only row 1
		// ticked, so row 1 goes and the 海飞丝 row stays unticked, which makes the total 0.00 after
		// leaving edit mode.
		click(cart, R.id.cart_edit);
		assertTrue(visible(cart, R.id.cart_editWrap));
		tap(row(rows, 0).findViewById(R.id.cartIsSelect));
		click(cart, R.id.cart_delete);
		assertEquals("海飞丝去屑洗发水400ml", texts(row(rows(cart, R.id.cartGoodList, 1), 0)).get(1));
		click(cart, R.id.cart_edit);
		assertTrue(visible(cart, R.id.cart_bottom));
		assertEquals("0.00", text(cart, R.id.cartPriceConnt));
		click(cart, R.id.cart_edit);
		// Edit mode's select-all then deletes everything, showing the empty hint and hiding the
		// edit button.
		click(cart, R.id.cartIsAllSelect);
		click(cart, R.id.cart_delete);
		assertTrue(Contains.carVo.getGoodsList().isEmpty());
		assertTrue(visible(cart, R.id.cartIsNullLips));
		assertFalse(visible(cart, R.id.cart_edit));
	}

	@Test
	public void emptyCartOffersShoppingAndTheLoginHintOnlyLoggedOut() {
		CartFragment cart = openCart(home());
		// Logged out, the empty cart shows both the empty hint and the login hint.
		assertTrue(visible(cart, R.id.cartIsNullLips));
		assertTrue(visible(cart, R.id.cart_loginLips));
		// The go-shopping button starts MenuActivity on tab 1 with the index fragment added.
		click(cart, R.id.cartIsNullGo);
		MenuActivity shop = next(MenuActivity.class);
		assertEquals(1, MenuActivity.NOW_FRAGMENT);
		assertTrue(MenuActivity.to_index.isAdded());
		// Logging in from the cart removes the login hint when the cart is opened again.
		logIn("cart");
		assertFalse(visible(openCart(shop), R.id.cart_loginLips));
	}

	@Test
	public void checkoutNeedsALoginARegionAndTickedGoods() {
		MenuActivity home = home();
		addToCart(home, 0);
		CartFragment cart = openCart(home);
		// Checkout checks in order: a login first, sending activityName cart, then ticked goods,
		// then a chosen region.
		click(cart, R.id.cart_submit);
		assertEquals("cart", started(LoginActivity.class).getStringExtra("activityName"));
		logIn("cart");
		click(cart, R.id.sureIsAllSelect);
		click(cart, R.id.cart_submit);
		// With nothing ticked the toast appears and no screen starts.
		assertEquals("订单不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		click(cart, R.id.sureIsAllSelect);
		PositionVo located = Contains.pvo;
		Contains.pvo = new PositionVo(); // no region, as the selector leaves it before its answer
		click(cart, R.id.cart_submit);
		started(AddressSelectorActivity.class);
		// With the region put back, checkout opens SureOrderActivity.
		Contains.pvo = located;
		checkout(cart);
	}

	@Test
	public void confirmOrderShowsAddressGoodsAndRemarkThenOrdersTheTickedGoods() {
		MenuActivity home = home();
		logIn("cart");
		// Goods 0 twice plus goods 1 and 2 once give three rows; row 2 is then unticked and stays
		// out of the order.
		addToCart(home, 0);
		addToCart(home, 0);
		addToCart(home, 1);
		addToCart(home, 2);
		CartFragment cart = openCart(home);
		tap(row(rows(cart, R.id.cartGoodList, 3), 2).findViewById(R.id.cartIsSelect));
		SureOrderActivity sure = checkout(cart);
		ready(sure, true);
		// Member 1's default address fills the address row.
		assertEquals(Arrays.asList("李四", "13500000002", "广东省 深圳市 南山区", "南海大道100号"), texts(sure.findViewById(R.id.sureOrderAdress)));
		// Two distinct goods show the second goods slot but not the third, and 3 items cost 2 ×
		// 39.90 + 29.90 = 109.70.
		assertTrue(visible(sure, R.id.sureOrderGoodTwoWrap));
		assertFalse(visible(sure, R.id.sureOrderGoodThreeWrap));
		assertEquals("共计3件商品", text(sure, R.id.sureOrderGoodsNum));
		assertEquals("109.70", text(sure, R.id.sureOrderPriceConnt));

		click(sure, R.id.edit_img);
		TextView input = (TextView) inDialog(R.id.alert_inputLocation);
		// Builds 200 copies of one character; a remark that long is refused and the dialog stays
		// shown.
		input.setText(new String(new char[200]).replace('\0', '字'));
		answer(R.id.alert_sure);
		assertEquals("留言不能超过200个字符", ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShown());
		input.setText("放门卫室");
		answer(R.id.alert_sure);
		assertEquals("放门卫室", text(sure, R.id.robOrder_remarksText));
		// Once a remark is saved, the edit icon is hidden.
		assertFalse(visible(sure, R.id.edit_img));

		click(sure, R.id.sureOrderGoods);
		DetailedListFrament list = next(DetailedListFrament.class);
		ListView goods = rows(list, R.id.detailedlist_goodsLidt, 2);
		// The goods list shows one row per goods, the first with quantity 2.
		assertEquals(Arrays.asList("海飞丝去屑洗发水400ml", "￥", "39.9", "×", "2"), texts(row(goods, 0)));
		assertEquals("共计3件商品", text(list, R.id.detailedlist_num));

		// The ticked goods leave the cart while the unticked 潘婷 row stays, and both ordered goods
		// are written to the purchase history.
		assertEquals("109.70", submit(sure).getIntent().getStringExtra("orderPrice"));
		assertEquals(1, Contains.carVo.getGoodsList().size());
		assertEquals("潘婷修护洗发水400ml", Contains.carVo.getGoodsList().get(0).getGoodInfoName());
		assertEquals(2, new GoodsHistoryDao(app).queryAllSearch().size());
	}

	@Test
	public void aFailedOrderSaysSoAndKeepsTheCart() {
		MenuActivity home = home();
		logIn("cart");
		addToCart(home, 0);
		SureOrderActivity sure = checkout(openCart(home));
		ready(sure, true);
		// The server is stopped only after the screen is ready, so it is the submit itself that
		// fails.
		server.stop();
		click(sure, R.id.sureOrderSubmit);
		toast("下单失败");
		assertFalse(sure.isFinishing());
		// On failure the screen stays open and the cart keeps its goods.
		assertEquals(1, Contains.carVo.getGoodsList().size());
	}

	@Test
	public void waitingCountsUpTipsAndSeesTheStoreTakeTheOrder() throws Exception {
		MenuActivity home = home();
		logIn("cart");
		WraitRobOrderActivity waiting = order(home, 0);
		assertEquals("当前订单的总价:39.90￥", text(waiting, R.id.wariting_orderPrice));
		// Before any tip, the 20 button shows just the amount.
		assertEquals("20", text(waiting, R.id.raise_price_20));
		String started = text(waiting, R.id.wariting_timeS);
		// Three seconds on the clock change the elapsed time shown.
		idleFor(3);
		assertFalse(started.equals(text(waiting, R.id.wariting_timeS)));
		assertEquals("2", text(waiting, R.id.PushNum));

		// Each tip asks for confirmation, then marks its button with √ and disables it; the price
		// line names the latest tip, while the server adds them all up: 10 + 20 gives
		// additionalMoney 30.
		click(waiting, R.id.raise_price_10);
		assertEquals("你确认给该订单加价10元作为小费么！", dialogText(R.id.cantPositions));
		answer(R.id.sure);
		toast("加价成功");
		assertEquals("10元√", text(waiting, R.id.raise_price_10));
		assertFalse(waiting.findViewById(R.id.raise_price_10).isEnabled());
		// The reset keeps the earlier 加价成功 from satisfying the next wait.
		ShadowToast.reset();
		click(waiting, R.id.raise_price_20);
		assertEquals("你确认给该订单加价20元作为小费么！", dialogText(R.id.cantPositions));
		answer(R.id.sure);
		toast("加价成功");
		assertEquals(Arrays.asList("5元", "10元√", "20元√"), Arrays.asList(text(waiting, R.id.raise_price_5),
				text(waiting, R.id.raise_price_10), text(waiting, R.id.raise_price_20)));
		assertFalse(waiting.findViewById(R.id.raise_price_20).isEnabled());
		assertEquals("当前订单的总价:39.90+20元√", text(waiting, R.id.wariting_orderPrice));
		assertTrue(fetch(server.baseUrl() + "front/queryOrderInfo4AndroidByorderId.xhtml?orderinfoId=" + orderId(waiting))
				.contains("\"additionalMoney\":30"));

		// Once the order is taken, five seconds on the clock let the waiting screen's poll see it
		// and open the dialog naming the store.
		assertEquals("success", server.takeOrder(orderId(waiting), 601));
		idleFor(5);
		waitUntil(() -> inDialog(R.id.orderAlready_storeNameText) != null);
		assertEquals("南山便利店", dialogText(R.id.orderAlready_storeNameText));
		// Going to the order centre starts MenuActivity with activityName order, on tab 2.
		answer(R.id.go_orderCenterT);
		assertEquals("order", next(MenuActivity.class).getIntent().getStringExtra("activityName"));
		assertEquals(2, MenuActivity.NOW_FRAGMENT);
	}

	@Test
	public void cancellingAWaitingOrderAndOnceAStoreTookIt() {
		MenuActivity home = home();
		logIn("cart");
		WraitRobOrderActivity waiting = order(home, 0);
		// Cancelling asks first and finishes the waiting screen after the server agrees.
		click(waiting, R.id.cancel_order);
		assertEquals("你确认取消该笔订单?", dialogText(R.id.cantPositions));
		answer(R.id.sure);
		toast("取消订单成功");
		assertTrue(waiting.isFinishing());

		WraitRobOrderActivity taken = order(home, 1);
		// After a store takes the order, both a tip and a cancel are refused with 该订单已经被抢; the
		// cancel also closes the screen and opens the order tab.
		assertEquals("success", server.takeOrder(orderId(taken), 602));
		click(taken, R.id.raise_price_5);
		answer(R.id.sure);
		toast("该订单已经被抢");
		ShadowToast.reset();
		click(taken, R.id.cancel_order);
		answer(R.id.sure);
		toast("该订单已经被抢");
		assertTrue(taken.isFinishing());
		assertEquals("order", started(MenuActivity.class).getStringExtra("activityName"));

		// Two orders wait at once; after the server stops, the tip on one and the cancel on the
		// other both report 连接服务器失败.
		WraitRobOrderActivity raised = order(home, 2), unreached = order(home, 3);
		click(raised, R.id.raise_price_10);
		answer(R.id.sure);
		toast("加价成功");
		server.stop();
		click(unreached, R.id.raise_price_10);
		answer(R.id.sure);
		toast("连接服务器失败");
		ShadowToast.reset();
		click(raised, R.id.cancel_order);
		answer(R.id.sure);
		toast("连接服务器失败");
	}

	@Test
	public void purchaseHistoryListsTheBoughtGoodsOpensThemAndEmpties() {
		MenuActivity home = home();
		logIn("cart");
		// Ordering goods 0 and 1 records both in the purchase history that the member tab's
		// favourites row opens.
		order(home, 0, 1);
		click(home, R.id.indexBottom_member);
		click(home, R.id.member_FavoritesWrap);
		MemberFavoritesActivity history = next(MemberFavoritesActivity.class);
		ListView rows = rows(history, R.id.goodsList, 2);
		assertEquals("海飞丝去屑洗发水400ml", texts(row(rows, 0)).get(0));
		// The second text is the last purchase time, with a year starting 20.
		assertTrue(texts(row(rows, 0)).get(1).startsWith("上次购买时间：20"));
		rows.performItemClick(row(rows, 0), 0, 0);
		// A history row opens the goods details with that goods' id as a string, 1 for the first
		// hot goods.
		assertEquals("1", started(GoodsDetailsActivity.class).getStringExtra("goodId"));

		// The edit button here empties the history after confirmation, showing the empty hint and
		// clearing the table.
		click(history, R.id.cart_edit);
		assertEquals("你确认清空收藏夹？", dialogText(R.id.cantPositions));
		answer(R.id.sureOut);
		assertTrue(visible(history, R.id.favorites_lips));
		assertTrue(new GoodsHistoryDao(app).queryAllSearch().isEmpty());
	}

	private void fill(AddAddressActivity form, String name, String detail, String phone) {
		((TextView) form.findViewById(R.id.addAddress_name)).setText(name);
		((TextView) form.findViewById(R.id.addAddress_addressInfo)).setText(detail);
		((TextView) form.findViewById(R.id.addAddress_tell)).setText(phone);
		// Submits at once; the caller checks the toast that follows.
		click(form, R.id.addAddressSubmit);
	}

	/** Logged in, the member tab's 收货地址. */
	private ConsigneeInfoActivity addresses() {
		// logIn("member") opens MenuActivity on the member tab, whose address row is then tapped.
		logIn("member");
		click(next(MenuActivity.class), R.id.member_addressWrap);
		return next(ConsigneeInfoActivity.class);
	}

	@Test
	public void addressesFromTheMemberTabAreListedAddedEditedAndDeleted() {
		home();
		ConsigneeInfoActivity list = addresses();
		ListView rows = rows(list, R.id.consigneeInfo_list, 2);
		// Member 1 has two addresses, the second of them the default.
		assertEquals(Arrays.asList("张三", "13800000001", "广东省 深圳市 南山区", "科技园科苑路8号"), texts(row(rows, 0)));
		assertTrue(texts(row(rows, 1)).contains("默认地址"));

		click(list, R.id.new_consigneeInfo);
		AddAddressActivity add = next(AddAddressActivity.class);
		// A new address starts with the chosen region filled in.
		assertEquals("广东省 深圳市 南山区", text(add, R.id.addAddress_address));
		// Ticking default before saving makes the new row the default and clears the flag on the
		// old one.
		click(add, R.id.addAddressDefaultOk);
		fill(add, "王五", "海岸城1栋", "13912345678");
		toast("添加地址成功");
		// Saving starts a new list screen, which is taken off the queue and replaces the old
		// reference.
		rows = rows(list = next(ConsigneeInfoActivity.class), R.id.consigneeInfo_list, 3);
		assertEquals(Arrays.asList("王五", "13912345678", "默认地址", "广东省 深圳市 南山区", "海岸城1栋"), texts(row(rows, 2)));
		assertFalse(texts(row(rows, 1)).contains("默认地址"));

		// In edit mode a row tap opens the editor for that address, titled 编辑 and filled in.
		click(list, R.id.consigneeInfo_edit);
		rows.performItemClick(row(rows, 0), 0, 0);
		AddAddressActivity edit = next(AddAddressActivity.class);
		assertEquals("编辑", text(edit, R.id.addAddress_tl));
		assertEquals("张三", text(edit, R.id.addAddress_name));
		fill(edit, "张三丰", "科技园科苑路8号", "13800000001");
		toast("修改成功");
		rows = rows(list = next(ConsigneeInfoActivity.class), R.id.consigneeInfo_list, 3);
		assertEquals("张三丰", texts(row(rows, 0)).get(0));

		click(list, R.id.consigneeInfo_edit);
		// The edit-mode list deletes the tapped address: 张三丰 goes and 李四 moves up.
		ListView delete = (ListView) list.findViewById(R.id.consigneeInfo_editList);
		delete.performItemClick(row(delete, 0), 0, 0);
		toast("删除成功");
		rows = rows(list, R.id.consigneeInfo_list, 2);
		assertEquals("李四", texts(row(rows, 0)).get(0));
		// With the server down the delete fails, and a tap on the normal list then opens the
		// editor with 李四's addressId 2.
		server.stop();
		delete.performItemClick(row(delete, 0), 0, 0);
		toast("删除失败");
		rows.performItemClick(row(rows, 0), 0, 0);
		assertEquals("2", started(AddAddressActivity.class).getStringExtra("addressId"));
	}

	@Test
	public void withoutAddressTheOrderOffersToAddOneAndPicksItFromTheList() {
		MenuActivity home = home();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("activityName", "cart")).setup().get();
		((TextView) login.findViewById(R.id.login_phone)).setText("13800000002"); // a member without addresses
		((TextView) login.findViewById(R.id.login_pass)).setText("123456");
		click(login, R.id.login_submit);
		waitUntil(login::isFinishing);
		addToCart(home, 0);
		SureOrderActivity sure = checkout(openCart(home));
		// With no address the submit stays disabled, and the no-address row opens the add form.
		ready(sure, false);
		assertFalse(sure.findViewById(R.id.sureOrderSubmit).isEnabled());
		click(sure, R.id.sureOrderNoAdress);
		fill(next(AddAddressActivity.class), "赵六", "蛇口渔港2号", "18612345678");
		toast("添加地址成功");
		// After saving, the list opens; picking its only row returns a new confirm screen with
		// that address, whose id 3 goes with the order.
		ConsigneeInfoActivity list = next(ConsigneeInfoActivity.class);
		ListView rows = rows(list, R.id.consigneeInfo_list, 1);
		rows.performItemClick(row(rows, 0), 0, 0);
		SureOrderActivity picked = next(SureOrderActivity.class);
		assertEquals(Arrays.asList("赵六", "18612345678", "广东省 深圳市 南山区", "蛇口渔港2号"), texts(picked.findViewById(R.id.sureOrderAdress)));
		assertEquals("3", submit(picked).getIntent().getStringExtra("addressId"));
	}

	@Test
	public void anAddressNeedsNameDetailMobileNumberAndALocationFix() {
		// chooseRegion without locate brings no location update, which the last refused row
		// depends on.
		chooseRegion("广东省", "深圳市", "南山区");
		ConsigneeInfoActivity list = addresses();
		rows(list, R.id.consigneeInfo_list, 2);
		click(list, R.id.new_consigneeInfo);
		AddAddressActivity add = next(AddAddressActivity.class);
		// Each row is name, detail, phone and expected toast, refused in this order: name, detail,
		// phone format (a 154 number and a 10-digit one), then location.
		String[][] refused = { { "", "海岸城1栋", "13912345678", "收货人姓名不能为空" }, { "王五", "", "13912345678", "详细地址不能为空" },
				{ "王五", "海岸城1栋", "15412345678", "手机号码格式不正确" }, { "王五", "海岸城1栋", "1391234567", "手机号码格式不正确" },
				{ "王五", "海岸城1栋", "13912345678", "无法获取到你当前位置" } };
		for (String[] form : refused) {
			ShadowToast.reset();
			fill(add, form[0], form[1], form[2]);
			// showedToast matches any toast since the reset, not only the latest.
			assertTrue(form[3], ShadowToast.showedToast(form[3]));
		}
		assertFalse(add.isFinishing());
		locate(22.54, 113.93, "广东省", "深圳市", "南山区");
		// After a location arrives, a 166 number passes as well.
		fill(add, "王五", "海岸城1栋", "16612345678");
		toast("添加地址成功");
	}

	@Test
	public void aRegionLevelThatFailsToLoadLeavesNoOldRowToTap() {
		startApp();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		ListView list = (ListView) next(AddressSelectorActivity.class).findViewById(R.id.addressList);
		// The first level's rows come from the server; with the server then stopped, tapping one
		// fails to load the next level.
		waitUntil(() -> list.getCount() > 0);
		server.stop();
		list.performItemClick(null, 0, 0);
		toast("无法获取地址信息");
		// The failed load empties the list, so no row from the previous level is left to tap.
		assertEquals(0, list.getCount());
	}
}
