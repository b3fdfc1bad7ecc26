/*
 * Drives the account screens end to end against the test server. Each test builds activities with
 * Robolectric, types into fields, taps views and follows the intents the app starts. Small helpers
 * reach views through the window's decor view, read the latest toast and list the member ids the
 * login stores in the app's database. Calls to next must follow the order in which the app started
 * activities, because each call consumes the oldest started intent. Steps that depend on server
 * answers go through waitUntil, since those replies arrive on worker threads.
 */
package com.jallara.ddkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.ddkg.cart.CartFragment;
import com.jallara.ddkg.codescan.MipcaActivityCapture;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.member.ChangePassActivity;
import com.jallara.ddkg.member.MemberAboutUs;
import com.jallara.ddkg.member.MemberBackListActivity;
import com.jallara.ddkg.member.MemberFavoritesActivity;
import com.jallara.ddkg.member.MemberOtherActivity;
import com.jallara.ddkg.member.MemberPrizeHistoryActivity;
import com.jallara.ddkg.member.MemberRefereeManagementActivity;
import com.jallara.ddkg.member.MemberRefereesActivity;
import com.jallara.ddkg.member.MemberSafetyActivity;
import com.jallara.ddkg.member.MemberSearchActivity;
import com.jallara.ddkg.member.MemberShakeActivity;
import com.jallara.ddkg.member.MemberShoppingProcess;
import com.jallara.ddkg.order.ConsigneeInfoActivity;
import com.jallara.ddkg.reg.RegTwoOkActivity;
import com.jallara.ddkg.vip.R;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, register, change password, the member centre, referrers and other settings. */
public class AccountTest extends AppTest {

	/**
	 * The decor view holds the whole window, so findViewById from it reaches the content and any
	 * fragment views inside it.
	 */
	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Sets the text directly, without key events; the cast fails if the id is not a TextView or
	 * one of its subclasses.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The app started in 南山区, on its member tab. */
	private MenuActivity memberTab() {
		// chooseRegion ends on the region's home screen, and the member tab is then opened on that
		// same activity.
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		click(root(home), R.id.indexBottom_member);
		return home;
	}

	/** The stored members' ids, as the login keeps them. */
	private String stored() {
		// Reads column 2 of every stored row, each followed by a semicolon, so one stored member
		// with id 1 gives "1;" and no rows give an empty string.
		Contains.db.open();
		Cursor c = Contains.db.getAllContacts();
		String ids = "";
		while (c.moveToNext()) {
			ids += c.getString(2) + ";";
		}
		c.close();
		Contains.db.close();
		return ids;
	}

	/** On the member tab: 登录, then the phone and 123456; returns the member tab the login opens. */
	private MenuActivity logInAs(MenuActivity tab, String phone) {
		// The tab's 登录 entry opens LoginActivity; the password is always 123456, which every phone
		// passed here logs in with.
		click(root(tab), R.id.member_toLogin);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "123456");
		click(root(login), R.id.login_submit);
		// The login screen finishes only once the server accepts, and only then is the
		// MenuActivity it starts waiting in the queue for next.
		waitUntil(login::isFinishing);
		return next(MenuActivity.class);
	}

	@Test
	public void logInFromTheMemberTabShowsTheMember() {
		MenuActivity member = logInAs(memberTab(), "13800000001");
		assertEquals("登录成功", toast());
		// A successful login both sets Contains.mVo and writes the member id to the database,
		// giving "1;".
		assertEquals(1, (int) Contains.mVo.getMemberId());
		assertEquals("1;", stored());
		// NOW_FRAGMENT 4 is the member tab, the same value loginRoutesByActivityName expects for
		// "member".
		assertEquals(4, MenuActivity.NOW_FRAGMENT);
		TextView name = (TextView) member.findViewById(R.id.member_userName);
		assertEquals("13800000001", name.getText().toString());
		assertEquals(View.VISIBLE, name.getVisibility());
	}

	@Test
	public void loginRoutesByActivityName() {
		startApp();
		// Each logIn builds a fresh login screen. The checks below map null to tab 1, order to tab
		// 2, member to tab 4 and shake to MemberShakeActivity; cart starts nothing and the login
		// just finishes.
		logIn(null);
		assertFalse(next(MenuActivity.class).getIntent().hasExtra("activityName"));
		assertEquals(1, MenuActivity.NOW_FRAGMENT);
		logIn("order");
		next(MenuActivity.class);
		assertEquals(2, MenuActivity.NOW_FRAGMENT);
		logIn("member");
		next(MenuActivity.class);
		assertEquals(4, MenuActivity.NOW_FRAGMENT);
		logIn("shake");
		assertEquals(MemberShakeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After "cart" the queue of started activities is empty, so getNextStartedActivity returns
		// null.
		logIn("cart");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginMessages() {
		startApp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The checks run in order: an empty phone first, then an empty password, both answered at
		// once with no wait.
		click(root(login), R.id.login_submit);
		assertEquals("请输入手机号", toast());
		type(login, R.id.login_phone, "13800000009");
		click(root(login), R.id.login_submit);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_pass, "123456");
		click(root(login), R.id.login_submit);
		// An unknown phone and a wrong password are refused by the server, so these toasts are
		// awaited.
		waitUntil(() -> "该用户不存在".equals(toast()));
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_pass, "654321");
		click(root(login), R.id.login_submit);
		waitUntil(() -> "密码错误".equals(toast()));
		// A refused login leaves no member set and keeps the screen open.
		assertNull(Contains.mVo);
		assertFalse(login.isFinishing());

		// Both links pass the phone last typed, 13800000001, as memberTell; only the
		// forgotten-password link also carries activityName.
		click(root(login), R.id.login_reg);
		assertEquals("13800000001", next(RegTwoOkActivity.class).getIntent().getStringExtra("memberTell"));
		click(root(login), R.id.login_forget);
		Intent forget = next(ChangePassActivity.class).getIntent();
		assertEquals("13800000001", forget.getStringExtra("memberTell"));
		assertTrue(forget.hasExtra("activityName"));
	}

	@Test
	public void aNewStartKeepsTheMemberAndLogOutForgetsIt() {
		memberTab();
		logIn("member");
		// Clearing mVo leaves only the stored row, so the restarted app must read member 1 back
		// from the database.
		Contains.mVo = null;
		MenuActivity home = startApp();
		assertEquals(1, (int) Contains.mVo.getMemberId());
		click(root(home), R.id.indexBottom_member);
		assertEquals("13800000001", ((TextView) home.findViewById(R.id.member_userName)).getText().toString());
		// Logging out clears the member in memory and in the database and returns to tab 1,
		// showing the index fragment and hiding the member one.
		click(root(home), R.id.outLogin);
		assertNull(Contains.mVo);
		assertEquals("", stored());
		assertEquals(1, MenuActivity.NOW_FRAGMENT);
		assertTrue(MenuActivity.to_index.isVisible());
		assertTrue(MenuActivity.to_member.isHidden());
	}

	/** The register screen as the login screen opens it for the typed phone. */
	private RegTwoOkActivity register(String phone) {
		startApp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The phone typed on the login screen is what the register screen receives.
		type(login, R.id.login_phone, phone);
		click(root(login), R.id.login_reg);
		return next(RegTwoOkActivity.class);
	}

	@Test
	public void registerWithAScannedReferrerThenLogIn() {
		RegTwoOkActivity reg = register("13700000001");
		// The scan is started for a result; the capture screen is built from that same intent and
		// its result is fed back by hand, since Robolectric does not pass it between the two
		// activities.
		click(root(reg), R.id.referrerId_getTo);
		Intent scan = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		type(capture, R.id.capture_code, "DDKGM-13800000001");
		click(root(capture), R.id.capture_ok);
		shadowOf(reg).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// A code made of the DDKGM- prefix and a phone fills the referrer field with just the
		// phone.
		assertEquals("13800000001", ((TextView) reg.findViewById(R.id.referrerIdText)).getText().toString());
		// An underscore is accepted in a password, unlike the hyphen refused in the next test.
		type(reg, R.id.reg_two_pass, "abc_123");
		type(reg, R.id.reg_two_passRe, "abc_123");
		((CheckBox) reg.findViewById(R.id.reg_angree)).setChecked(true);
		click(root(reg), R.id.reg_two_bt);
		// Registration opens LoginActivity only after the server answers, so the toast is awaited
		// before next.
		waitUntil(() -> "注册成功".equals(toast()));
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_phone, "13700000001");
		type(login, R.id.login_pass, "abc_123");
		click(root(login), R.id.login_submit);
		waitUntil(login::isFinishing);
		// The new member's name is the phone it registered with.
		assertEquals("13700000001", Contains.mVo.getMemberName());
		MenuActivity home = next(MenuActivity.class);
		click(root(home), R.id.indexBottom_member);
		TextView referrer = (TextView) home.findViewById(R.id.already_referrer);
		// The referrer label fills in after a later server answer, hence the wait.
		waitUntil(() -> "推荐我的人：13800000001".equals(referrer.getText().toString()));
	}

	@Test
	public void registerChecksInOrderAndRefusesAnExistingPhone() {
		RegTwoOkActivity reg = register("13800000002");
		// Each row is password, repeat and expected toast. The refusals show the check order:
		// length 6 to 16 comes first, so 17 characters fail on length even with an empty repeat;
		// then format, where a hyphen is refused; then the match; then the agreement box.
		String[][] cases = { { "12345", "12345", "密码的长度必须是6-16位" }, { "12345678901234567", "", "密码的长度必须是6-16位" },
				{ "abc-123", "abc-123", "密码的格式不正确" }, { "abc123", "abc124", "重复密码和密码不相同" }, { "abc123", "abc123", "您必须同意用户协议" } };
		for (String[] c : cases) {
			type(reg, R.id.reg_two_pass, c[0]);
			type(reg, R.id.reg_two_passRe, c[1]);
			click(root(reg), R.id.reg_two_bt);
			assertEquals(c[2], toast());
			// Refusals made on the device leave the submit button enabled.
			assertTrue(reg.findViewById(R.id.reg_two_bt).isEnabled());
		}
		((CheckBox) reg.findViewById(R.id.reg_angree)).setChecked(true);
		click(root(reg), R.id.reg_two_bt);
		// The button is disabled while the request runs and enabled again with the answer, so its
		// state marks when the reply has been handled; 13800000002 already exists on the server.
		waitUntil(() -> reg.findViewById(R.id.reg_two_bt).isEnabled());
		assertEquals("该用户名已经存在!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void registerTakesAShortScanAndReportsAPageForAnAnswer() throws Exception {
		RegTwoOkActivity reg = register("13700000002");
		click(root(reg), R.id.referrerId_getTo);
		Intent scan = shadowOf(reg).getNextStartedActivityForResult().intent;
		// A result of only "DDKG", shorter than a full code, leaves the referrer field empty.
		shadowOf(reg).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "DDKG"));
		assertEquals("", ((TextView) reg.findViewById(R.id.referrerIdText)).getText().toString());
		// 答 200 却不是 JSON（一个网页）：显示注册失败
		Contains.baseUrl = server.baseUrl() + "static/uploads/ShoppingProcess/html/ShoppingProcess.html?";
		// With the base URL ending in a page and a question mark, any path the app appends lands
		// in the query string and every request gets that HTML page back; a fresh register screen
		// built from the same intent keeps the phone.
		RegTwoOkActivity again = Robolectric.buildActivity(RegTwoOkActivity.class, reg.getIntent()).setup().get();
		type(again, R.id.reg_two_pass, "abc_123");
		type(again, R.id.reg_two_passRe, "abc_123");
		((CheckBox) again.findViewById(R.id.reg_angree)).setChecked(true);
		click(root(again), R.id.reg_two_bt);
		waitUntil(() -> again.findViewById(R.id.reg_two_bt).isEnabled());
		// A 200 answer that is not the expected reply shows 注册失败！ in an alert.
		assertEquals("注册失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anUpgradeOverADatabaseWithTheSearchListStillLogsIn() {
		// The app's database file is created first at version 2 with both tables, so the app opens
		// a database that already holds them; the login must still store member 1.
		SQLiteDatabase old = app.openOrCreateDatabase("ddkg_vip.db", Context.MODE_PRIVATE, null);
		old.execSQL("create table vip_member(id integer primary key autoincrement, memberName text not null,memberId text not null);");
		old.execSQL("create table search_list(id integer primary key autoincrement,search_con text not null);");
		old.setVersion(2);
		old.close();
		startApp();
		logIn(null);
		assertEquals("1;", stored());
	}

	@Test
	public void changePasswordFromAccountSafetyAndByPhone() {
		MenuActivity tab = logInAs(memberTab(), "13800000001");
		// The change-phone row only shows a not-yet-built toast, while the change-password row
		// opens ChangePassActivity.
		click(root(tab), R.id.member_SafetyWrap);
		MemberSafetyActivity safety = next(MemberSafetyActivity.class);
		click(root(safety), R.id.member_changTellWrap);
		assertEquals("该板块正在开发中，敬请期待...", toast());
		click(root(safety), R.id.member_changePassWrap);
		ChangePassActivity change = next(ChangePassActivity.class);
		// Each row is password, repeat and expected toast, refused in this order; a space fails
		// the format check.
		String[][] cases = { { "12345", "12345", "密码的长度必须是6-16位" }, { "abc 123", "abc 123", "密码的格式不正确" },
				{ "abc123", "abc12", "重复密码和密码不相同" } };
		for (String[] c : cases) {
			type(change, R.id.changePass_pass, c[0]);
			type(change, R.id.changePass_passRe, c[1]);
			click(root(change), R.id.changePass_bt);
			assertEquals(c[2], toast());
		}
		// The server refuses 123456, the password these members log in with, showing 原始密码有误;
		// abc_123 then succeeds and opens the login screen.
		type(change, R.id.changePass_pass, "123456");
		type(change, R.id.changePass_passRe, "123456");
		click(root(change), R.id.changePass_bt);
		waitUntil(() -> "原始密码有误".equals(toast()));
		type(change, R.id.changePass_pass, "abc_123");
		type(change, R.id.changePass_passRe, "abc_123");
		click(root(change), R.id.changePass_bt);
		waitUntil(() -> "找回密码成功".equals(toast()));
		LoginActivity login = next(LoginActivity.class);
		// The member stays set in memory after the change.
		assertEquals(1, (int) Contains.mVo.getMemberId());
		assertEquals("13800000001", Contains.mVo.getPhoneTel());

		// 忘记密码：按输入的手机号找回
		type(login, R.id.login_phone, "13900000000");
		// The forgotten-password screen works from the phone typed on the still-open login screen:
		// the unknown 13900000000 fails, while a known phone succeeds.
		click(root(login), R.id.login_forget);
		ChangePassActivity forget = next(ChangePassActivity.class);
		type(forget, R.id.changePass_pass, "xyz_789");
		type(forget, R.id.changePass_passRe, "xyz_789");
		click(root(forget), R.id.changePass_bt);
		waitUntil(() -> "找回密码失败".equals(toast()));
		type(login, R.id.login_phone, "13800000001");
		click(root(login), R.id.login_forget);
		forget = next(ChangePassActivity.class);
		type(forget, R.id.changePass_pass, "xyz_789");
		type(forget, R.id.changePass_passRe, "xyz_789");
		click(root(forget), R.id.changePass_bt);
		waitUntil(() -> "找回密码成功".equals(toast()));
		// The success starts another LoginActivity, taken off the queue here, while typing goes on
		// in the first login screen, which is still open.
		next(LoginActivity.class);
		type(login, R.id.login_pass, "xyz_789");
		click(root(login), R.id.login_submit);
		waitUntil(login::isFinishing);
	}

	/** A buyer's order posted as the app does, in 南山区. */
	private void order() throws Exception {
		// Posts the order form as the app would, as buyer 1, and needs a 200 answer; the goods
		// list is JSON, URL-encoded into one form field.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "front/orderForAndroid.xhtml").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("buyerId=1&countyId=440305&goodsList=" + URLEncoder.encode("[{\"goodsbasicinfoId\":1,\"goodsSumCount\":\"1\"}]", "UTF-8")).getBytes());
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void memberCentreShowsTheMemberAndOpensEachRow() throws Exception {
		// Four orders by member 1; takeOrder and shipOrder then move some of them on, so the
		// member's orders are in different states.
		for (int i = 0; i < 4; i++) {
			order();
		}
		server.takeOrder(1002, 601);
		server.takeOrder(1003, 601);
		server.shipOrder(1003);
		server.takeOrder(1004, 601);
		server.shipOrder(1004);
		MenuActivity tab = logInAs(memberTab(), "13800000001");
		TextView badge = (TextView) tab.findViewById(R.id.member_orderNum);
		// The order badge fills in from a server answer; it must read 4 and be shown.
		waitUntil(() -> "4".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		ImageView qr = (ImageView) tab.findViewById(R.id.member_headerImgWrap);
		// The header image is set only later, so its drawable is awaited.
		waitUntil(() -> qr.getDrawable() != null);
		// Once logged in, no visible text on the tab reads 登录.
		assertFalse(texts(root(tab)).contains("登录"));

		// Each pair is a row id and the activity class its tap starts; CartFragment is started as
		// an activity here.
		Object[][] rows = { { R.id.member_orderWrap, MenuActivity.class }, { R.id.member_cartWrap, CartFragment.class },
				{ R.id.member_FavoritesWrap, MemberFavoritesActivity.class }, { R.id.member_addressWrap, ConsigneeInfoActivity.class },
				{ R.id.member_SafetyWrap, MemberSafetyActivity.class }, { R.id.member_hmdWrap, MemberBackListActivity.class },
				{ R.id.member_scanWrap, MipcaActivityCapture.class }, { R.id.member_referrerWrap, MemberRefereeManagementActivity.class },
				{ R.id.member_shakeWrap, MemberShakeActivity.class }, { R.id.member_searshWrap, MemberSearchActivity.class },
				{ R.id.member_giftWrap, MemberPrizeHistoryActivity.class }, { R.id.member_other, MemberOtherActivity.class } };
		for (Object[] row : rows) {
			click(root(tab), (Integer) row[0]);
			// getNextStartedActivity consumes each intent, so every row is checked against the one
			// it started.
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// The not-sent orders row switches tabs inside the same activity, setting the order
		// category to 2 and the tab to 2, so the member tab is tapped again before the next row.
		click(root(tab), R.id.noSend_orderWrap);
		assertEquals(2, Contains.to_order_cate);
		assertEquals(2, MenuActivity.NOW_FRAGMENT);
		click(root(tab), R.id.indexBottom_member);
		click(root(tab), R.id.Customer_serviceWrap);
		// Customer service opens the dialler with ACTION_DIAL rather than placing a call.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008008000", dial.getDataString());
	}

	@Test
	public void loggedOutEveryMemberRowLeadsToLogin() {
		// 无网络时打开的会员页，网络恢复后再次显示
		MenuActivity tab = chooseRegion("广东省", "深圳市", "南山区");
		// The active network is saved so it can be put back; with none, the member tab shows its
		// no-internet view.
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(root(tab), R.id.indexBottom_member);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.noInternet).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Leaving the tab and coming back redraws it once the network is back, now with the
		// logged-out layout and no logout button.
		click(root(tab), R.id.indexBottom_index);
		click(root(tab), R.id.indexBottom_member);
		assertTrue(texts(root(tab)).contains("登录"));
		assertEquals(View.GONE, tab.findViewById(R.id.outLogin).getVisibility());
		// Rows that need a member send the login screen activityName member, and order rows send
		// order.
		int[] member = { R.id.member_toLogin, R.id.member_addressWrap, R.id.member_SafetyWrap, R.id.member_FavoritesWrap,
				R.id.member_hmdWrap, R.id.member_scanWrap, R.id.member_referrerWrap, R.id.member_shakeWrap, R.id.member_giftWrap };
		int[] order = { R.id.member_orderWrap, R.id.warting_orderWrap, R.id.noSend_orderWrap, R.id.send_orderWrap, R.id.finished_orderWrap };
		for (int[] ids : new int[][] { member, order }) {
			for (int id : ids) {
				click(root(tab), id);
				Intent next = shadowOf(app).getNextStartedActivity();
				assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
				// ids == member compares references, telling which of the two arrays the loop is
				// in.
				assertEquals(ids == member ? "member" : "order", next.getStringExtra("activityName"));
			}
		}
	}

	/** 扫一扫 on the member tab: the scanner stand-in returns the code, then the confirm dialog's 确定. */
	private void scanReferrer(MenuActivity tab, String code) {
		// Starts the scan for a result and feeds the capture screen's result back by hand, as in
		// the register test; the expected confirm text names 13800000002, so only codes for that
		// phone suit this helper.
		click(root(tab), R.id.member_scanWrap);
		Intent scan = shadowOf(tab).getNextStartedActivityForResult().intent;
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		type(capture, R.id.capture_code, code);
		click(root(capture), R.id.capture_ok);
		shadowOf(tab).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.cantPositions)).getText().toString().startsWith("你确定把13800000002作为你的推荐人么"));
		confirm.findViewById(R.id.sure).performClick();
	}

	@Test
	public void bindAReferrerByScanningOnce() {
		MenuActivity tab = logInAs(memberTab(), "13800000001");
		TextView label = (TextView) tab.findViewById(R.id.already_referrer);
		scanReferrer(tab, "DDKGM-13800000002");
		// The label changes as soon as the binding succeeds, and a second scan of the same phone
		// is refused with 已经存在推荐人.
		waitUntil(() -> "添加成功-推荐人：13800000002".equals(toast()));
		assertEquals("推荐我的人：13800000002", label.getText().toString());
		scanReferrer(tab, "DDKGM-13800000002");
		waitUntil(() -> "已经存在推荐人".equals(toast()));

		// 再次启动时标签来自服务器
		MenuActivity again = startApp();
		// A new start with the member still stored reads the referrer label from the server, not
		// from the earlier screen.
		click(root(again), R.id.indexBottom_member);
		TextView fromServer = (TextView) again.findViewById(R.id.already_referrer);
		waitUntil(() -> "推荐我的人：13800000002".equals(fromServer.getText().toString()));
	}

	@Test
	public void refereesListOpensTheRefereeAndShowsTheEmptyHint() {
		MenuActivity tab = logInAs(memberTab(), "13800000001");
		click(root(tab), R.id.member_referrerWrap);
		MemberRefereeManagementActivity referees = next(MemberRefereeManagementActivity.class);
		ListView list = (ListView) referees.findViewById(R.id.RefereeManagementList);
		// The adapter is set only after the server answers; member 1 has one referee, 13800000002.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list).contains("13800000002"));
		// A null view is enough for performItemClick here; the item click opens the referee's
		// details.
		list.performItemClick(null, 0, 0);
		MemberRefereesActivity referee = next(MemberRefereesActivity.class);
		assertEquals("被推荐人：13800000002", ((TextView) referee.findViewById(R.id.referees_name)).getText().toString());
		// After its label, the join time must start with a four-digit year and a hyphen.
		assertTrue(((TextView) referee.findViewById(R.id.referees_joinTime)).getText().toString().matches("绑定时间：\\d{4}-.+"));
		ImageView qr = (ImageView) referee.findViewById(R.id.referees_img);
		waitUntil(() -> qr.getDrawable() != null);

		// Logging out returns to tab 1, so the member tab is opened again before logging in as
		// 13800000002.
		click(root(tab), R.id.outLogin);
		click(root(tab), R.id.indexBottom_member);
		tab = logInAs(tab, "13800000002");
		click(root(tab), R.id.member_referrerWrap);
		MemberRefereeManagementActivity none = next(MemberRefereeManagementActivity.class);
		// Member 2 has no referees, so the empty hint appears, while its own referrer label names
		// member 1.
		waitUntil(() -> none.findViewById(R.id.RefereeManagementIsNullLips).getVisibility() == View.VISIBLE);
		TextView label = (TextView) tab.findViewById(R.id.already_referrer);
		waitUntil(() -> "推荐我的人：13800000001".equals(label.getText().toString()));

		// 答 200 却不是 JSON（一个网页）：显示失败提示
		Contains.baseUrl = server.baseUrl() + "static/uploads/ShoppingProcess/html/ShoppingProcess.html?";
		// With the base URL on an HTML page, every request gets that page back, and the referee
		// list shows 无法连接到服务器!.
		click(root(tab), R.id.member_referrerWrap);
		next(MemberRefereeManagementActivity.class);
		waitUntil(() -> "无法连接到服务器!".equals(toast()));
	}

	/**
	 * Reads a private field declared on the object's own class, not on a superclass; a missing
	 * name fails the test with an AssertionError.
	 */
	private static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void otherSettingsShowTheVersionAndItsRows() throws Exception {
		MenuActivity tab = memberTab();
		click(root(tab), R.id.member_other);
		MemberOtherActivity other = next(MemberOtherActivity.class);
		// Waits until the screen's private rvo field is no longer null before reading the version
		// text.
		waitUntil(() -> field(other, "rvo") != null);
		assertEquals("当前版本：1.0", ((TextView) other.findViewById(R.id.member_current_version)).getText().toString());
		click(root(other), R.id.member_updateWrap);
		assertEquals("当前已是最新版本", toast());
		for (int id : new int[] { R.id.member_helpWrap, R.id.member_ComplaintSuggestionWrap }) {
			// Both rows show the same toast, so toasts are reset first and each assertion sees
			// only its own tap's toast.
			ShadowToast.reset();
			click(root(other), id);
			assertEquals("该板块正在开发中，敬请期待...", toast());
		}
		click(root(other), R.id.member_about_usWrap);
		MemberAboutUs about = next(MemberAboutUs.class);
		// The about page must show the app name and 版本 1.0 among its visible texts.
		assertTrue(texts(root(about)).containsAll(List.of(about.getString(R.string.app_name), "版本 1.0")));
		click(root(about), R.id.about_return);
		assertTrue(about.isFinishing());
		click(root(other), R.id.member_shopsWrap);
		MemberShoppingProcess process = next(MemberShoppingProcess.class);
		// The WebView's last loaded URL is the server's static page, and fetching it directly
		// checks the page's content.
		String page = shadowOf((WebView) process.findViewById(R.id.ShoppingProcess)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "static/uploads/ShoppingProcess/html/ShoppingProcess.html", page);
		assertTrue(fetch(page).contains("<h3>购物流程</h3>"));

		// With version 2 on the server, the settings screen marks a new version, and its dialog
		// splits the notes at the full-width semicolon: 修复购物车；新增摇一摇 becomes two lines.
		server.setVersion(2, "修复购物车；新增摇一摇");
		click(root(tab), R.id.member_other);
		MemberOtherActivity newer = next(MemberOtherActivity.class);
		TextView version = (TextView) newer.findViewById(R.id.member_current_version);
		waitUntil(() -> version.getText().toString().equals("当前版本：1.0(有新版本了)"));
		click(root(newer), R.id.member_updateWrap);
		String changes = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cantPositions)).getText().toString();
		assertTrue(changes.contains("修复购物车\n新增摇一摇"));
		ShadowDialog.getLatestDialog().findViewById(R.id.sureOut).performClick();
		// Confirming the update starts a view of an https address.
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://"));

		// Confirming exit finishes the screen and kills the app's process, which ShadowProcess
		// records for the current pid.
		click(root(newer), R.id.out_theApp);
		ShadowDialog.getLatestDialog().findViewById(R.id.sureOut).performClick();
		assertTrue(newer.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
