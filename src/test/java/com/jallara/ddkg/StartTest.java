/*
 * Checks what a user meets on start under Robolectric: the region choice leading to the county's
 * home screen with its hot-goods grid, category list and banner, paging and pull-to-refresh on the
 * scroll view, the update dialog, the location permission request, tab switching after logout and
 * the exit prompt. Most tests begin with chooseRegion and then wait on adapter counts, since the
 * lists fill from server answers after the screen appears. hotGoods is the shared wait, and touch
 * sends one motion event at a chosen y.
 */
package com.jallara.ddkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.index.IndexFragment;
import com.jallara.ddkg.index.SlideShowView;
import com.jallara.ddkg.vip.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start, the region choice, the home screen's lists and the exit prompt. */
public class StartTest extends AppTest {

	private GridView hotGoods(MenuActivity home, int count) {
		GridView goods = (GridView) home.findViewById(R.id.index_goodsList);
		// Waits for an exact count, so it also shows no extra page was appended: 10 for a full
		// first page in 南山区, 20 after one more page, 5 in 福田区.
		waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == count);
		return goods;
	}

	@Test
	public void firstRunChoosesRegionAndShowsTheCountyHome() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		assertEquals("南山区", ((TextView) home.findViewById(R.id.index_gps)).getText().toString());
		GridView goods = hotGoods(home, 10);
		assertTrue(texts(goods).contains("￥39.9"));
		ListView categories = (ListView) home.findViewById(R.id.oneCateList);
		waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
		assertTrue(texts(categories).contains("个人护理"));
		SlideShowView banner = (SlideShowView) home.findViewById(R.id.slideshowView);
		waitUntil(() -> banner.getChildCount() == 3);
	}

	@Test
	public void moreThanEightTopCategoriesAllShowOnTheHome() {
		// Adds five top categories, ids 50 to 90 in steps of 10, to the four already there, giving
		// nine; finding 分类90 shows the last one is not cut off.
		for (int id = 50; id <= 90; id += 10) {
			server.addCategory(id, 1, "分类" + id);
		}
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		ListView categories = (ListView) home.findViewById(R.id.oneCateList);
		waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 9);
		assertTrue(texts(categories).contains("分类90"));
	}

	@Test
	public void pullUpAtTheBottomLoadsTheNextPage() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		hotGoods(home, 10);
		assertEquals(View.VISIBLE, home.findViewById(R.id.index_loadMoreWrap).getVisibility());
		ScrollView scroll = (ScrollView) home.findViewById(R.id.index_scroll);
		// Child height minus viewport height is the bottom offset, so the lift that follows counts
		// as a pull-up there.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		hotGoods(home, 20);
	}

	@Test
	public void aShortFirstPageOffersNoLoadMore() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "福田区");
		hotGoods(home, 5);
		// Five goods are fewer than a full page of ten, so no footer.
		assertEquals(View.GONE, home.findViewById(R.id.index_loadMoreWrap).getVisibility());
	}

	@Test
	public void updateDialogOnlyWhenTheServerVersionIsNewer() throws Exception {
		hotGoods(chooseRegion("广东省", "深圳市", "南山区"), 10);
		// rvo holds the version answer on the fragment that MenuActivity.to_index refers to.
		Field answer = IndexFragment.class.getDeclaredField("rvo");
		answer.setAccessible(true);
		// Waiting for the answer first means the next check runs after the version check could
		// have shown a dialog.
		waitUntil(() -> get(answer, MenuActivity.to_index) != null);
		// Some earlier dialog is the latest here, so only its lack of the update dialog's
		// cantPositions view is checked.
		assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.cantPositions));

		server.setVersion(2, "修复购物车；新增摇一摇");
		startApp();
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cantPositions) != null);
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cantPositions)).getText().toString();
		// The notes, sent with a full-width semicolon between items, appear one item per line.
		assertTrue(text.contains("修复购物车\n新增摇一摇"));
	}

	private static Object get(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void withoutLocationPermissionTheStartAsksFirst() {
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
		// Robolectric records the permission request as a started activity with this action.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
		// Empty answer arrays, as when the request is cancelled, still let the start go on to the
		// home screen.
		start.onRequestPermissionsResult(1, new String[0], new int[0]);
		next(MenuActivity.class);
	}

	@Test
	public void aPullRefreshesOnceAndLaterLiftsDoNot() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		hotGoods(home, 10);
		ScrollView scroll = (ScrollView) home.findViewById(R.id.index_scroll);
		View spinner = home.findViewById(R.id.progressDownLoading);
		// 在顶端下拉过表头再松手：刷新一次
		touch(scroll, MotionEvent.ACTION_MOVE, 100);
		// The second move is 2000 further down than the first, well past the header.
		touch(scroll, MotionEvent.ACTION_MOVE, 2100);
		touch(scroll, MotionEvent.ACTION_UP, 2100);
		// The spinner shows as soon as the finger lifts and goes once the reload ends.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitUntil(() -> spinner.getVisibility() == View.GONE);
		// 之后一次平常的滑动，手指抬起时不再刷新
		touch(scroll, MotionEvent.ACTION_DOWN, 500);
		touch(scroll, MotionEvent.ACTION_MOVE, 300);
		touch(scroll, MotionEvent.ACTION_MOVE, 200);
		touch(scroll, MotionEvent.ACTION_UP, 200);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	private void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, y, 0));
	}

	@Test
	public void leavingTheOrderTabOnceLoggedOutSwitchesTabs() {
		chooseRegion("广东省", "深圳市", "南山区");
		logIn("order");
		MenuActivity orders = next(MenuActivity.class);
		Contains.mVo = null; // 登录已不在
		click(orders.getWindow().getDecorView(), R.id.indexBottom_member);
		// The member tab shows and the order tab hides, and no login screen is started.
		assertTrue(MenuActivity.to_member.isVisible() && MenuActivity.to_order.isHidden());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backAsksBeforeEndingTheApp() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		home.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.noOut).performClick();
		// noOut only closes the prompt; the activity keeps running.
		assertFalse(prompt.isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.sureOut).performClick();
		assertTrue(home.isFinishing());
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
