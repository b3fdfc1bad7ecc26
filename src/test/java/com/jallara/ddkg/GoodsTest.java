/*
 * Drives the shopping screens end to end under Robolectric against the test `server`, always
 * starting from the home menu after a fixed region choice. Each step clicks a view and then takes
 * the started screen with `next`. The helpers wait on visible state rather than fixed delays,
 * because the screens fill in from database queries and server replies: a listener attached, a
 * count label set, an adapter present. The cart lives in the static `Contains.carVo`, so tests
 * read it directly and see its count badge carried from one screen to the next.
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
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.db.SearchListDao;
import com.jallara.ddkg.goods.GoodListActivity;
import com.jallara.ddkg.goods.GoodsDetailsActivity;
import com.jallara.ddkg.util.DBAdapter;
import com.jallara.ddkg.vip.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search with history, category browsing, goods lists, goods details and adding to the cart. */
public class GoodsTest extends AppTest {

	private MenuActivity home() {
		// Every test begins here; the test names tie the result counts asserted below to this
		// county's goods.
		return chooseRegion("广东省", "深圳市", "南山区");
	}

	/** The search screen opened from the given view, once its history query is done. */
	private SearchActivity searchScreen(View from, int id) {
		click(from, id);
		SearchActivity search = next(SearchActivity.class);
		// The search button's listener serves as the sign that the history query has finished, so
		// clicking earlier could find no listener to fire.
		waitUntil(() -> search.findViewById(R.id.search_search).hasOnClickListeners());
		return search;
	}

	private GoodListActivity search(SearchActivity search, String term) {
		((EditText) search.findViewById(R.id.search_activityTitle)).setText(term);
		// Clicks go through the decor view so the id is found anywhere in the window.
		click(root(search), R.id.search_search);
		return next(GoodListActivity.class);
	}

	/** Waits for the list to show the given "shown/total" and returns the rows. */
	private ListView shows(GoodListActivity list, String count) {
		// Polls until the label reads exactly the expected text. For "10/12" the part before the
		// slash, 10, must also equal the adapter's row count, so a label updated ahead of the rows
		// fails here.
		waitUntil(() -> count.equals(text(list, R.id.now_goodsNum)));
		ListView rows = (ListView) list.findViewById(R.id.goodsList);
		assertEquals(Integer.parseInt(count.split("/")[0]), rows.getAdapter().getCount());
		return rows;
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The list scrolled to its bottom and the finger lifted there. */
	private void pullUp(GoodListActivity list) {
		ScrollView scroll = (ScrollView) list.findViewById(R.id.goodList_scollView);
		// The scroll target is worked out from child heights, so it waits for layout to settle;
		// stale heights would stop short of the bottom.
		waitUntil(() -> !scroll.isLayoutRequested());
		// The largest scroll offset is the content height minus the viewport height, which puts
		// the last row at the bottom edge.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at zero coordinates stands for the lifted finger; no DOWN or MOVE is
		// sent first.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	private String started() {
		// getNextStartedActivity removes the intent it returns, so each call sees only what was
		// started since the last one. It gives null when nothing was started, which lets tests
		// assert that a click led nowhere.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private GoodsDetailsActivity details() {
		GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
		// The add button's listener marks the details screen as ready to be read and clicked.
		waitUntil(() -> root(details).findViewById(R.id.goodsDetailsAdd).hasOnClickListeners());
		return details;
	}

	@Test
	public void searchSavesTheTermAndListsTheCountysMatches() throws Exception {
		MenuActivity home = home();
		SearchActivity search = searchScreen(root(home), R.id.index_look);
		// Searching with an empty term must start no screen.
		click(root(search), R.id.search_search);
		assertNull(started());

		// This term matches twelve goods, of which the first page shows ten.
		GoodListActivity list = search(search, "洗发水");
		assertTrue(texts(shows(list, "10/12")).contains("海飞丝去屑洗发水400ml"));
		// The same search screen, opened from the list, must now list the term once in its
		// history.
		SearchActivity again = searchScreen(root(list), R.id.goodsList_search);
		ListView history = (ListView) again.findViewById(R.id.search_history);
		assertEquals(Arrays.asList("洗发水"), texts(history));
		// Tapping the history entry repeats the search and gives the same page.
		clickItem(history, 0);
		shows(next(GoodListActivity.class), "10/12");

		// The home banner goes straight to a list without a search term.
		click(root(home), R.id.new_banner_3);
		assertTrue(texts(shows(next(GoodListActivity.class), "3/3")).contains("美汁源果粒橙1.25L"));
	}

	@Test
	public void clearingTheHistoryEmptiesIt() throws Exception {
		MenuActivity home = home();
		shows(search(searchScreen(root(home), R.id.index_look), "牙膏"), "2/2");
		SearchActivity search = searchScreen(root(home), R.id.index_look);
		click(root(search), R.id.clearHistory);
		// Clearing must both hide the view and empty the stored history, which is read back
		// through the DAO.
		assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());
		assertTrue(new SearchListDao(app).queryAllSearch().isEmpty());
	}

	@Test
	public void theHistoryShowsWhenItsQueryEndsAfterTheScreenIsUp() throws Exception {
		MenuActivity home = home();
		shows(search(searchScreen(root(home), R.id.index_look), "牙膏"), "2/2");
		// 另一连接占着库：历史查询要等到搜索页已显示才完成
		SQLiteDatabase other = new DBAdapter(app).DBHelper.getWritableDatabase();
		// The transaction on a second connection holds the database while the search screen opens.
		other.beginTransaction();
		click(root(home), R.id.index_look);
		SearchActivity search = next(SearchActivity.class);
		// endTransaction without setTransactionSuccessful rolls back, but nothing was written, so
		// it only releases the lock and lets the history query finish late.
		other.endTransaction();
		waitUntil(() -> search.findViewById(R.id.search_search).hasOnClickListeners());
		// The late result must still reach the screen that is already showing.
		assertEquals(Arrays.asList("牙膏"), texts(search.findViewById(R.id.search_history)));
	}

	@Test
	public void categoriesLeadFromTheHomeRowsToTheirGoods() {
		server.sortCategoriesById(); // 子分类夹在一级分类之间，首页行仍按一级分类的次序
		MenuActivity home = home();
		ListView rows = (ListView) home.findViewById(R.id.oneCateList);
		// Waits until all four home rows are laid out, so getChildAt(1) exists.
		waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 4);
		rows.getChildAt(1).findViewById(R.id.textBackground).performClick();
		CategoryActivity category = next(CategoryActivity.class);
		ListView twos = (ListView) category.findViewById(R.id.cate_cateTwo);
		waitUntil(() -> twos.getAdapter() != null && twos.getChildCount() == 2);
		// The whole category screen's texts run in order: the first-level name, then each
		// second-level name followed by its third-level names.
		assertEquals(Arrays.asList("食品", "休闲零食", "饼干", "薯片", "粮油调味", "食用油"), texts(root(category)));
		ViewGroup cells = (ViewGroup) twos.getChildAt(0).findViewById(R.id.threeCategoryWrap);
		// The second cell of the first second-level row opens a list with one good.
		cells.getChildAt(1).findViewById(R.id.search_textHistory).performClick();
		assertEquals(Arrays.asList("乐事薯片原味70g", "￥6.5"), texts(shows(next(GoodListActivity.class), "1/1")));

		// 首页分类条里的二级分类：带上它的位置（两行太短，看不出滚动）
		((ViewGroup) rows.getChildAt(0).findViewById(R.id.to_cateList)).getChildAt(1).findViewById(R.id.threeCateWrap).performClick();
		// peekNextStartedActivity leaves the intent queued, so next() below can still open it; the
		// extras must read cateOneId 10 and position 1.
		assertEquals("10,1", shadowOf(app).peekNextStartedActivity().getStringExtra("cateOneId") + ","
				+ shadowOf(app).peekNextStartedActivity().getStringExtra("position"));
		ListView stripTwos = (ListView) next(CategoryActivity.class).findViewById(R.id.cate_cateTwo);
		waitUntil(() -> stripTwos.getAdapter() != null);
		assertTrue(texts(stripTwos).contains("牙膏"));

		// 整行点击：带上 cateOneId，分类页打开该一级分类
		clickItem(rows, 2);
		CategoryActivity drinks = next(CategoryActivity.class);
		waitUntil(() -> ((ListView) drinks.findViewById(R.id.cate_cateTwo)).getAdapter() != null);
		assertEquals(Arrays.asList("饮料", "饮用水", "矿泉水", "果汁", "橙汁"), texts(root(drinks)));
	}

	@Test
	public void goodsListPagesUpToTheTotalAndLeadsOn() throws Exception {
		MenuActivity home = home();
		click(root(home), R.id.new_banner_1);
		GoodListActivity list = next(GoodListActivity.class);
		// This banner's list holds fifteen goods, ten on the first page.
		shows(list, "10/15");
		pullUp(list);
		// The sleep lets the second-page request get under way before the sort tap, which is the
		// case the trailing comment describes.
		Thread.sleep(100);
		click(root(list), R.id.goodList_price); // 第二页还在路上：排序不另起一路
		shows(list, "15/15");
		// When the shown count reaches the total, the load-more footer is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.index_loadMoreWrap).getVisibility());

		// Sorting again starts over at the first page.
		click(root(list), R.id.goodList_price);
		ListView rows = shows(list, "10/15");
		// The same row's add button tapped twice gives a badge of 2 but one cart entry, since the
		// same goods add up.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.cate_joinCart).performClick();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.cate_joinCart).performClick();
		assertEquals("2", text(list, R.id.goodsDetalsNum));
		assertEquals(1, Contains.carVo.getGoodsList().size());
		click(root(list), R.id.goodsDetals_cart);
		// The cart button's started intent names CartFragment as its component.
		assertEquals(CartFragment.class.getName(), started());
		clickItem(rows, 1);
		assertEquals("飘柔顺滑洗发水400ml", text(details(), R.id.goodsDetailsNames));

		// "00ml" matches exactly ten goods, so the first page is the whole result and a pull-up
		// finds nothing more.
		GoodListActivity exact = search(searchScreen(root(home), R.id.index_look), "00ml");
		shows(exact, "10/10");
		pullUp(exact);
		assertEquals("已经木有更多的商品了", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, exact.findViewById(R.id.progressBar2).getVisibility());
		// The fresh list's badge still shows the 2 added on the earlier list.
		assertEquals("2", text(exact, R.id.goodsDetalsNum));
	}

	@Test
	public void aSearchWithoutHitsShowsTheEmptyHint() throws Exception {
		GoodListActivity list = search(searchScreen(root(home()), R.id.index_look), "咖啡");
		waitUntil(() -> list.findViewById(R.id.goodListIsNull).getVisibility() == View.VISIBLE);
		// With no hits the empty hint shows and the count label is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.now_goodsNum).getVisibility());
	}

	@Test
	public void detailsShowTheGoodsAndItsRelatedGoods() throws Exception {
		GoodListActivity list = search(searchScreen(root(home()), R.id.index_look), "洗发水");
		clickItem(shows(list, "10/12"), 2);
		GoodsDetailsActivity details = details();
		assertEquals(Arrays.asList("潘婷修护洗发水400ml", "￥35.5", "400ml/瓶", "6900000000035", "暂无描述"),
				Arrays.asList(text(details, R.id.goodsDetailsNames), text(details, R.id.goodsDetailsPrices),
						text(details, R.id.goodsDetailsGuigCo), text(details, R.id.goodsDetailsCode),
						text(details, R.id.goodsDetailsRemark)));
		AdapterView<?> related = (AdapterView<?>) details.findViewById(R.id.goodsDetails_goodsList);
		waitUntil(() -> related.getAdapter() != null);
		// Six related goods are expected for this item.
		assertEquals(6, related.getAdapter().getCount());

		// Tapping the image opens a dialog holding the large image, and its close button dismisses
		// it.
		click(root(details), R.id.goodsDetailsImgs);
		Dialog big = ShadowDialog.getLatestDialog();
		assertTrue(big.isShowing() && big.findViewById(R.id.big_img) != null);
		big.findViewById(R.id.close_img).performClick();
		assertFalse(big.isShowing());
		click(root(details), R.id.goodsDetals_cart);
		// started() consumed the cart intent, so the next call sees only the search intent.
		assertEquals(CartFragment.class.getName(), started());
		click(root(details), R.id.goodsDetals_search);
		assertEquals(SearchActivity.class.getName(), started());

		// A related goods item opens another details screen for that goods.
		clickItem(related, 0);
		GoodsDetailsActivity first = details();
		assertEquals("海飞丝去屑洗发水400ml", text(first, R.id.goodsDetals_tl));
		assertEquals("清爽去屑，持久留香", text(first, R.id.goodsDetailsRemark));
	}

	@Test
	public void quantityStaysAtLeastOneAndTheSameGoodsAddsUp() {
		MenuActivity home = home();
		AdapterView<?> hot = (AdapterView<?>) home.findViewById(R.id.index_goodsList);
		waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 10);
		clickItem(hot, 0);
		GoodsDetailsActivity details = details();
		View root = root(details);
		EditText num = (EditText) details.findViewById(R.id.goodsDetailsNum);
		// From empty, add counts from 1 to 2, and two minus taps go 2, 1, 1, so the quantity never
		// drops below 1.
		num.setText(""); // 清空的数量按 1 件算
		click(root, R.id.goodsDetailsAdd);
		click(root, R.id.goodsDetailsOut);
		click(root, R.id.goodsDetailsOut);
		assertEquals("1", text(details, R.id.goodsDetailsNum));
		click(root, R.id.goodsDetailsAdd);
		click(root, R.id.goodsDetailsAdd);
		// Two adds set the quantity to 3; the join puts 3 in the cart.
		click(root, R.id.goodsDetailsJoinCart);
		// Moves the main looper clock on one second, so anything the join posts with a shorter
		// delay has run before the badge is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("3", text(details, R.id.goodsDetalsNum));
		// A second join of the same goods adds 3 more into the one cart entry: 3 + 3 = 6.
		click(root, R.id.goodsDetailsJoinCart);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("6", text(details, R.id.goodsDetalsNum));
		assertEquals(1, Contains.carVo.getGoodsList().size());
		assertEquals("6", Contains.carVo.getGoodsList().get(0).getGoodsSumCount());
		// An emptied quantity joins as 1, so 6 becomes 7.
		num.setText("");
		click(root, R.id.goodsDetailsJoinCart);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("7", text(details, R.id.goodsDetalsNum));
	}

	@Test
	public void withTheServerGoneTheListOffersThePageAgainAndDetailsUnmask() throws Exception {
		click(root(home()), R.id.new_banner_1);
		// Built through a controller, not next(), so the test can take the screen through pause,
		// stop and destroy later.
		ActivityController<GoodListActivity> screen = Robolectric.buildActivity(GoodListActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		GoodListActivity list = screen.get();
		ListView rows = shows(list, "10/15");
		// With the server stopped, the pull-up's page request fails.
		server.stop();
		pullUp(list);
		waitUntil(() -> list.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
		// The spinner hides, but the load-more footer stays visible so the page can be asked for
		// again.
		assertEquals(View.VISIBLE, list.findViewById(R.id.index_loadMoreWrap).getVisibility());
		clickItem(rows, 0);
		next(GoodsDetailsActivity.class);
		// Details opened while offline must drop their masking dialog once the load fails.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		// 关掉的列表不再留着回顶部的定时
		screen.pause().stop().destroy();
		// Reflection reads the screen's private handler and runnable; after destroy the handler
		// must hold no pending call of that runnable.
		Field handler = GoodListActivity.class.getDeclaredField("numHandler");
		Field timer = GoodListActivity.class.getDeclaredField("timeAddNum");
		handler.setAccessible(true);
		timer.setAccessible(true);
		assertFalse(((Handler) handler.get(list)).hasCallbacks((Runnable) timer.get(list)));
	}
}
