/*
 * Drives the member shake and prize-history screens under Robolectric, feeding accelerometer
 * readings and checking the dialogs, toasts and list rows they show against the server's answers.
 * Each shake test starts from home(), which picks a region and then a located county, so the shake
 * screen's county check can be made to pass or fail; openShake then passes through the login
 * screen. The history tests share rows, give, scanner and scan, which tap a row, choose an action
 * in its dialog and wait for the list to settle at an expected count. The shake screen's static
 * IS_SHAKE flag is read and reset through reflection, because a static value outlives each screen
 * instance.
 */
package com.jallara.ddkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallara.ddkg.codescan.MipcaActivityCapture;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.member.MemberActionExplain;
import com.jallara.ddkg.member.MemberExchangeOk;
import com.jallara.ddkg.member.MemberMyMapActivity;
import com.jallara.ddkg.member.MemberPrizeHistoryActivity;
import com.jallara.ddkg.member.MemberSearchActivity;
import com.jallara.ddkg.member.MemberShakeActivity;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Shake for prizes, the prize history with its exchange, map and gifts, and the barcode trace search. */
public class ShakeTest extends AppTest {

	/**
	 * Expected screen texts: the two prize names, which win() results are checked against with
	 * endsWith, and the message shown once the day's shakes are used up.
	 */
	private static final String WATER = "农夫山泉550ml", OREO = "奥利奥饼干116g", LIMIT = "你今天的摇奖次数已满，请明天再摇";

	/** The region chosen, then the device located in 南山区 (or 福田区), with an accelerometer. */
	private MenuActivity home(String county, String located) {
		MenuActivity home = chooseRegion("广东省", "深圳市", county);
		// The coordinates follow the located county; 南山区 gets 22.531 and 113.93, which the map URL
		// in the history test expects back as lat and lon, and any other value gets the second
		// pair.
		boolean nanshan = located.equals("南山区");
		locate(nanshan ? 22.531 : 22.541, nanshan ? 113.93 : 114.055, "广东省", "深圳市", located);
		// Added after the region and location steps but before any shake screen starts, so a
		// screen that asks the SensorManager for an accelerometer finds one.
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return home;
	}

	/** The shake tab tapped before logging in: the login screen, then the shake screen. */
	private MemberShakeActivity openShake(MenuActivity home) {
		// While logged out the tab first starts the login screen; getNextStartedActivity also
		// takes that intent off the queue, so next() later finds the shake screen.
		click(home.getWindow().getDecorView(), R.id.indexBottom_shake);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Cleared before logging in because the static flag may still be true from an earlier
		// test, which would let the callers' waitUntil(isAllowed) pass before this screen has made
		// its own check.
		setAllowed(false);
		logIn("shake");
		return next(MemberShakeActivity.class);
	}

	/** The shake screen's own flag, set once ifMemberShake allows shaking. */
	private static Field allowed() {
		try {
			// Looked up by name, so renaming the field makes every caller fail with an
			// AssertionError at run time rather than at compile time.
			Field f = MemberShakeActivity.class.getDeclaredField("IS_SHAKE");
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean isAllowed() {
		try {
			// Passing null as the receiver works only because the field is static.
			return allowed().getBoolean(null);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static void setAllowed(boolean value) {
		try {
			allowed().setBoolean(null, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The accelerometer reads over 14, as when the phone is shaken. */
	private void shake(Activity screen) {
		// Only the y value, 15, is above 14; x at 3 and z at 9.8 stay below it. idle() follows so
		// the caller's checks come after the listener has handled the reading.
		shadowOf(screen.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 3f, 15f, 9.8f }).build());
		idle();
	}

	/** Shakes and waits for the prize dialog; returns its text. */
	private String win(Activity screen) {
		shake(screen);
		// The prize dialog is told apart by its shakeGoodsImg view, so an older dialog still
		// returned as the latest does not satisfy the wait.
		waitUntil(() -> dialog().findViewById(R.id.shakeGoodsImg) != null);
		return dialogText();
	}

	/** 领取 on the prize dialog, then 继续 on the success dialog. */
	private void take() {
		// The wait sits between the two clicks because no on the still-open prize dialog would
		// give the prize up, as the first win in dailyLimitCountsShakesButNotGivenUpPrizes shows.
		click(dialog(), R.id.sure);
		waitUntil(() -> dialogText().startsWith("成功领取"));
		click(dialog(), R.id.no);
	}

	private static View dialog() {
		// Always the most recently created dialog, shown or dismissed; callers that need a
		// particular one wait for a view or text only it has.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static String dialogText() {
		// The prize dialog and the success dialog both put their message in cantPositions, so one
		// reader serves win() and take().
		return ((TextView) dialog().findViewById(R.id.cantPositions)).getText().toString();
	}

	private void waitToast(String text) {
		// Compares the whole text of the latest toast; a toast left with the same text from an
		// earlier step passes at once, which is why the barcode test resets toasts before
		// repeating a message.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private ListView rows(Activity history, int count) {
		ListView list = (ListView) history.findViewById(R.id.prizeHistoryList);
		// All three conditions must hold together, so a hidden, adapterless or half-loaded list
		// never passes; callers give the count expected after each change, e.g. 5 for a first page
		// and 6 once the next page is added.
		waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Logged in from the member tab, its 中奖纪录 row opens the history. */
	private MemberPrizeHistoryActivity openHistory() {
		home("南山区", "南山区");
		logIn("member");
		MenuActivity member = next(MenuActivity.class);
		// member_giftWrap opens the prize history, which for this member holds four rows in the
		// tests below.
		click(member.getWindow().getDecorView(), R.id.member_giftWrap);
		return next(MemberPrizeHistoryActivity.class);
	}

	/** Taps a row, then 扫一扫; the scanner stand-in reads the code. */
	private MipcaActivityCapture scanner(MemberPrizeHistoryActivity history, int row, String code) {
		// Expects the four-row list openHistory leaves, so scanner() only fits that starting
		// state; sure in the row's dialog is the scan choice.
		rows(history, 4).performItemClick(null, row, 0);
		click(dialog(), R.id.sure);
		MipcaActivityCapture scanner = next(MipcaActivityCapture.class);
		((TextView) scanner.findViewById(R.id.capture_code)).setText(code);
		click(scanner.getWindow().getDecorView(), R.id.capture_ok);
		return scanner;
	}

	/** The scan, with its result going back to the history. */
	private void scan(MemberPrizeHistoryActivity history, int row, String code) {
		MipcaActivityCapture scanner = scanner(history, row, code);
		// Robolectric does not pass a finished activity's result back by itself, so the scanner's
		// intent, result code and result intent are handed to the history by hand.
		shadowOf(history).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** Taps a row, then 转赠好友, and gives the prize to the named member. */
	private void give(MemberPrizeHistoryActivity history, int rows, int row, String name) {
		// rows is the count the list must show before the tap, because a gift removes a row and
		// the next give has to wait for the shorter list.
		rows(history, rows).performItemClick(null, row, 0);
		click(dialog(), R.id.giveAway);
		((TextView) dialog().findViewById(R.id.inGiveAwayName)).setText(name);
		click(dialog(), R.id.sure);
	}

	@Test
	public void shakeFromTheTabWinsAPrizeAndTakesIt() throws Exception {
		MemberShakeActivity screen = openShake(home("南山区", "南山区"));
		// The flag is awaited before shaking so the shake arrives while this screen allows it.
		waitUntil(() -> isAllowed());
		assertEquals("恭喜你，你摇中了由——南山区总代理提供的" + WATER, win(screen));
		// mp is read by reflection to confirm the win started a sound; the Vibrator shadow keeps
		// the length of the last vibration, 500 ms here.
		Field mp = MemberShakeActivity.class.getDeclaredField("mp");
		mp.setAccessible(true);
		assertTrue(((MediaPlayer) mp.get(screen)).isPlaying());
		assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		// 领取的请求未答时（桩在它的锁里作答）再摇：不开始新的一摇
		synchronized (server) {
			click(dialog(), R.id.sure);
			shake(screen);
			// The sure click dismissed the prize dialog; a new round from the second shake would
			// have left a dialog showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Once the lock is released the server answers, and the success text replaces the prize
		// text.
		waitUntil(() -> dialogText().startsWith("成功领取"));
		assertEquals("成功领取了由——南山区总代理提供的" + WATER + "*1", dialogText());
		// sure on the success dialog opens the history, whereas take() presses no and stays on the
		// shake screen.
		click(dialog(), R.id.sure);
		// Five rows instead of openHistory's four because this win added one; each row yields six
		// texts, so the first six belong to the newest prize, ending with its 兑奖 button.
		List<String> first = texts(rows(next(MemberPrizeHistoryActivity.class), 5)).subList(0, 6);
		assertEquals(Arrays.asList(WATER, "南山区总代理"), first.subList(0, 2));
		assertEquals("兑奖", first.get(5));
	}

	@Test
	public void dailyLimitCountsShakesButNotGivenUpPrizes() {
		MenuActivity home = home("南山区", "南山区");
		MemberShakeActivity screen = openShake(home);
		waitUntil(() -> isAllowed());
		assertTrue(win(screen).endsWith(WATER));
		click(dialog(), R.id.no);
		waitToast("你放弃了该奖品，该中奖次数将不计数");
		// 放弃不计数：仍是当天第1次，中奖；奖品按id轮流给出
		assertTrue(win(screen).endsWith(OREO));
		take();
		// Counted shake two of the day wins nothing; the next win is the third, so the fifth shake
		// overall meets the limit of three a day.
		shake(screen);
		waitToast("很遗憾，你这一次没有摇到奖品");
		assertTrue(win(screen).endsWith(WATER));
		take();
		shake(screen);
		waitUntil(() -> LIMIT.equals(((TextView) screen.findViewById(R.id.shake_getText)).getText().toString()));
		click(screen.getWindow().getDecorView(), R.id.memberShake_return);
		click(home.getWindow().getDecorView(), R.id.indexBottom_shake);
		// Reopening the shake screen shows the limit again at once, so the day's count is kept
		// beyond one screen instance.
		MemberShakeActivity again = next(MemberShakeActivity.class);
		waitUntil(() -> LIMIT.equals(((TextView) again.findViewById(R.id.shake_getText)).getText().toString()));
		shake(again);
		// Past the limit no prize dialog opens; the latest dialog is still the dismissed success
		// dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 两次中奖后共6个未兑换奖品：每页5个，上拉加载下一页，刷新回到第一页
		click(again.getWindow().getDecorView(), R.id.member_shake_more);
		click(again.getWindow().getDecorView(), R.id.prizeHistory);
		MemberPrizeHistoryActivity history = next(MemberPrizeHistoryActivity.class);
		rows(history, 5);
		// The load-more footer shows because a full page of five came back.
		assertEquals(View.VISIBLE, history.findViewById(R.id.index_loadMoreWrap).getVisibility());
		ScrollView scroll = (ScrollView) history.findViewById(R.id.goodList_scollView);
		// Scrolls to the furthest offset the content allows, child height minus viewport height,
		// so the lift that follows counts as a pull-up at the bottom.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		long now = SystemClock.uptimeMillis();
		// Only a lift is sent; with the view already at the bottom it is enough to load the next
		// page.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		rows(history, 6);
		// The footer goes once the page that arrived, one row here, is shorter than five.
		assertEquals(View.GONE, history.findViewById(R.id.index_loadMoreWrap).getVisibility());
		// 转赠后从第一页重新加载；刷新时标签不可点
		give(history, 6, 0, "13800000002");
		// After the gift the list is loaded again from page one, so five rows even though five
		// prizes remain.
		rows(history, 5);
		history.findViewById(R.id.order_update).performClick();
		// Checked right after the click, while the refresh is still loading, when the tab is
		// disabled.
		assertFalse(history.findViewById(R.id.already_expiry).isEnabled());
		rows(history, 5);
	}

	@Test
	public void shakeNeedsTheLocatedCountyToBeTheChosenOne() {
		// The chosen county differs from the located one, so the screen opens and allows shaking
		// but refuses the shake itself.
		MemberShakeActivity screen = openShake(home("福田区", "南山区"));
		waitUntil(() -> isAllowed());
		shake(screen);
		assertEquals("定位失败将无法使用摇一摇", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyPrizePoolAndNoServer() {
		MenuActivity home = home("福田区", "福田区");
		MemberShakeActivity screen = openShake(home);
		waitUntil(() -> isAllowed());
		shake(screen);
		// 福田区 has no prizes on the server, which the screen reports with a toast instead of a
		// dialog.
		waitToast("对不起，奖品库为空");
		// Port 1 on the loopback address takes no connection, so the reopened screen's request
		// fails; the static base URL keeps this value for the rest of the test.
		Contains.baseUrl = "http://127.0.0.1:1/";
		click(screen.getWindow().getDecorView(), R.id.memberShake_return);
		click(home.getWindow().getDecorView(), R.id.indexBottom_shake);
		next(MemberShakeActivity.class);
		waitToast("无法连接到服务器");
	}

	@Test
	public void moreMenuOpensTheExplanationAndTheHistory() {
		MemberShakeActivity screen = openShake(home("南山区", "南山区"));
		View root = screen.getWindow().getDecorView();
		click(root, R.id.member_shake_more);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.shakeGotoOther).getVisibility());
		click(root, R.id.actionExplain);
		// Choosing an entry also hides the more menu.
		assertEquals(View.GONE, screen.findViewById(R.id.shakeGotoOther).getVisibility());
		TextView rules = (TextView) next(MemberActionExplain.class).findViewById(R.id.action_explain);
		// The rules come from the server after the screen opens, hence the wait before comparing
		// the whole text.
		waitUntil(() -> rules.getText().length() > 0);
		assertEquals("每位会员每天最多可摇3次\n摇中的奖品须在7天内到合作店铺扫码兑换\n过期奖品3天后自动清除\n"
				+ "奖品可赠送给其他会员，同一奖品每人最多获赠1次\n", rules.getText().toString());
		click(root, R.id.member_shake_more);
		click(root, R.id.prizeHistory);
		rows(next(MemberPrizeHistoryActivity.class), 4);
	}

	@Test
	public void prizeHistoryShowsUnredeemedAndRedeemedPrizesAndTheMap() throws Exception {
		MemberPrizeHistoryActivity history = openHistory();
		// Six texts per row, so the fourth row, the expired one, spans indices 18 to 23: its name,
		// then its expiry line at 21 and its 已过期 button at 23.
		List<String> rows = texts(rows(history, 4));
		assertEquals(Arrays.asList(WATER, "南山区总代理"), rows.subList(0, 2));
		assertTrue(rows.get(3).startsWith("截止时间：") && rows.get(4).equals("兑奖地址：点击查看兑奖地址") && rows.get(5).equals("兑奖"));
		assertEquals(OREO, rows.get(18));
		assertTrue(rows.get(21).startsWith("过期时间：") && rows.get(21).endsWith("(过期奖品3天后自动清除)"));
		assertEquals("已过期", rows.get(23));
		// Four rows are fewer than a page of five, so no footer.
		assertEquals(View.GONE, history.findViewById(R.id.index_loadMoreWrap).getVisibility());
		// Row 3 is the expired prize; tapping it gives only a toast.
		rows(history, 4).performItemClick(null, 3, 0);
		assertEquals("该奖品已过期", ShadowToast.getTextOfLatestToast());

		rows(history, 4).performItemClick(null, 0, 0);
		assertEquals("兑奖提示", ((TextView) dialog().findViewById(R.id.alert_tl)).getText().toString());
		// no on the exchange prompt opens the store map instead of just closing the dialog.
		click(dialog(), R.id.no);
		WebView map = (WebView) next(MemberMyMapActivity.class).findViewById(R.id.myPurseCon);
		String url = shadowOf(map).getLastLoadedUrl();
		// lat and lon are the 南山区 coordinates home() set, so the map request carries the device
		// location.
		assertEquals(server.baseUrl() + "front/fowrShakeStore.xhtml?supplierShakeGoodsId=701&distance=0.005&lat=22.531&lon=113.93", url);
		String page = fetch(url);
		// Only the store that passes the server's check for this prize and position appears on the
		// page.
		assertTrue(page.contains("南山便利店") && !page.contains("科技园超市"));

		click(history.getWindow().getDecorView(), R.id.already_expiry);
		// The redeemed tab has one row, with four texts in it.
		List<String> redeemed = texts(rows(history, 1));
		assertEquals(4, redeemed.size());
		assertTrue(redeemed.get(2).startsWith("兑奖时间：20"));
		assertEquals("兑奖店铺：南山便利店", redeemed.get(3));
		click(history.getWindow().getDecorView(), R.id.order_update);
		rows(history, 1);
	}

	@Test
	public void exchangeAtAStoreAndItsRefusals() throws Exception {
		MemberPrizeHistoryActivity history = openHistory();
		// Each refusal shows only a toast and leaves the rows unchanged, so the same rows can be
		// scanned again.
		scan(history, 1, "ABC");
		waitToast("扫描的不是店铺的二维码");
		scan(history, 1, "DDKGS-699");
		waitToast("扫描的店铺不存在");
		scan(history, 1, "DDKGS-601");
		waitToast("当前店铺该商品库存不足");
		scan(history, 1, "DDKGS-602");
		waitToast("目前该店铺还未获取兑换该商品的许可权");
		// 另一台设备先兑换了第3行的奖品
		assertTrue(fetch(server.baseUrl() + "front/memberAwarding.xhtml?qrcodeString=DDKGS-602&shakeMemberInfoId=805").contains("success"));
		scan(history, 2, "DDKGS-601");
		waitToast("扫描失败");
		scan(history, 0, "DDKGS-601");
		// peek leaves the started intent in place for next() to take.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		MemberExchangeOk done = next(MemberExchangeOk.class);
		List<String> shown = texts(done.getWindow().getDecorView());
		assertEquals(Arrays.asList("兑奖店铺     南山便利店", WATER, "南山区总代理"), shown.subList(1, 4));
		// Only the date part of Util.getDate(), its first ten characters, is compared; the time
		// after it is not checked.
		assertTrue(shown.get(4).startsWith("兑换时间    " + Util.getDate().substring(0, 10) + " "));
		click(history.getWindow().getDecorView(), R.id.already_expiry);
		// Three redeemed rows: the one already there, the one redeemed by the other device and the
		// one just exchanged.
		assertEquals(3, rows(history, 3).getAdapter().getCount());
	}

	@Test
	public void exchangeResultAfterTheScreenRestarts() {
		MemberPrizeHistoryActivity history = openHistory();
		MipcaActivityCapture scanner = scanner(history, 2, "DDKGS-601");
		// 回到本页先 onRestart（切到已兑换并重新加载），再收到扫描结果
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(history);
		// One row means onRestart has switched to the redeemed tab and loaded it before the result
		// arrives.
		rows(history, 1);
		shadowOf(history).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		List<String> shown = texts(next(MemberExchangeOk.class).getWindow().getDecorView());
		// The exchange still completes and shows its store and prize although the list tab changed
		// meanwhile.
		assertEquals(Arrays.asList("兑奖店铺     南山便利店", WATER, "南山区总代理"), shown.subList(1, 4));
	}

	@Test
	public void giftToAMemberAndItsRefusals() {
		MemberPrizeHistoryActivity history = openHistory();
		give(history, 4, 0, "无名氏");
		waitToast("该用户名不存在");
		give(history, 4, 0, "nanshan601");
		waitToast("该用户名不是消费者");
		give(history, 4, 0, "13800000001");
		waitToast("不能将礼品赠送给自己");
		give(history, 4, 0, "13800000002");
		// The gifted 农夫山泉 row is gone, so 奥利奥饼干116g now heads the three-row list.
		List<String> left = texts(rows(history, 3));
		assertEquals(OREO, left.get(0));
		// 同一奖品每人至多获赠1次：第2行也是农夫山泉
		give(history, 3, 1, "13800000002");
		waitToast("该用户获赠该商品次数已达上限");
	}

	@Test
	public void traceSearchByBarcode() {
		MenuActivity home = chooseRegion("广东省", "深圳市", "福田区");
		click(home.getWindow().getDecorView(), R.id.indexBottom_member);
		click(home.getWindow().getDecorView(), R.id.member_searshWrap);
		MemberSearchActivity search = next(MemberSearchActivity.class);
		View result = search.findViewById(R.id.select_result);
		TextView code = (TextView) search.findViewById(R.id.reg_first_tel);
		code.setText("6900000000011");
		click(search.getWindow().getDecorView(), R.id.reg_first_goto);
		waitUntil(() -> result.getVisibility() == View.VISIBLE);
		// A code with a local agent shows the product, its supplier and a store.
		assertEquals(Arrays.asList("商品名：海飞丝去屑洗发水400ml", "供应商：福田区总代理", "福田小店"), texts(result));
		code.setText("6900000000042");
		click(search.getWindow().getDecorView(), R.id.reg_first_goto);
		waitUntil(() -> result.getVisibility() == View.VISIBLE);
		// Without an agent in the region only the product and a no-agent line show.
		assertEquals(Arrays.asList("商品名：清扬男士洗发水400ml", "供应商：本地区暂无代理"), texts(result));
		code.setText("123");
		click(search.getWindow().getDecorView(), R.id.reg_first_goto);
		waitToast("你查询的条形码不存在");
		// A failed lookup also hides any earlier result.
		assertEquals(View.GONE, result.getVisibility());
		// 答 200 却不是 JSON（一个网页）：同样按查不到处理
		Contains.baseUrl = server.baseUrl() + "static/uploads/ShoppingProcess/html/ShoppingProcess.html?";
		// The previous toast had the same text, so without the reset waitToast would pass before
		// the new request answers.
		ShadowToast.reset();
		click(search.getWindow().getDecorView(), R.id.reg_first_goto);
		waitToast("你查询的条形码不存在");
	}

	@Test
	public void traceSearchNeedsACodeAndARegion() {
		// Started without choosing a region, so the search has none to send.
		MenuActivity home = startApp();
		click(home.getWindow().getDecorView(), R.id.indexBottom_member);
		click(home.getWindow().getDecorView(), R.id.member_searshWrap);
		MemberSearchActivity search = next(MemberSearchActivity.class);
		View go = search.findViewById(R.id.reg_first_goto);
		go.performClick();
		// An empty code leaves the button enabled and sends nothing.
		assertTrue(go.isEnabled());
		((TextView) search.findViewById(R.id.reg_first_tel)).setText("6900000000011");
		go.performClick();
		assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(go.isEnabled());
	}
}
