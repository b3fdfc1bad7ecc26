/*
 * Base class for the app's Robolectric tests. Before each test it starts the shop server, points
 * Contains.baseUrl at it and resets the app's static state; after each test it stops the server.
 * Subclasses drive the app through startApp, chooseRegion and logIn, answer device requests
 * through locate, and run the main looper with idle and waitUntil. next takes activities from the
 * application's queue of started intents, one per call, in the order the app started them, so
 * every helper consumes exactly the intents its own steps produce.
 */
package com.jallara.ddkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.PositionVo;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.order.AddressSelectorActivity;
import com.jallara.ddkg.vip.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.ShopServer;

/**
 * The host for the app under Robolectric: starts the stub server, points the app at it, plays the
 * device's part (location fix, geocoder answer, audio info) and drives screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * A new server for each test, stopped in stopHost; its base URL becomes the app's.
	 */
	protected ShopServer server;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		server = ShopServer.start(0);
		// The app reads these statics from screen to screen, and without a reset a test would see
		// what an earlier one left; pvo gets an empty PositionVo rather than null, the state with
		// no region chosen.
		Contains.baseUrl = server.baseUrl();
		Contains.isKill = null;
		Contains.sb = null;
		Contains.carVo = null;
		Contains.mVo = null;
		Contains.pvo = new PositionVo();
		Contains.goodList = null;
		Contains.goodsList = null;
		Contains.CategoryList = null;
		Contains.imgList = null;
		Contains.to_order_cate = 0;
		MenuActivity.NOW_FRAGMENT = 1;
		// positionListener is cleared, so locate works only once MainActivity has set a new one in
		// this test.
		MainActivity.positionListener = null;
		app = RuntimeEnvironment.getApplication();
		// Granting fine location lets the app's location requests go ahead.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Robolectric's media player needs info for each data source it is given, so the coin
		// sound is registered with a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
				+ app.getPackageName() + "/" + R.raw.coin)), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Starts the app as the launcher does and returns the screen it opens. */
	protected MenuActivity startApp() {
		// setup creates, starts and resumes MainActivity, which starts MenuActivity; next then
		// takes and builds that intent.
		Robolectric.buildActivity(MainActivity.class).setup();
		return next(MenuActivity.class);
	}

	/** First run: the home screen asks for a region, 确定 opens the selector, the names are picked in turn. */
	protected MenuActivity chooseRegion(String... names) {
		startApp();
		// The latest dialog is the home screen's region prompt, and its 确定 starts the selector.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AddressSelectorActivity selector = next(AddressSelectorActivity.class);
		ListView list = (ListView) selector.findViewById(R.id.addressList);
		for (String name : names) {
			// Each pick loads the next level's names from the server, so each name is awaited
			// before its row is tapped; 广东省, 深圳市, 南山区 take three rounds.
			waitUntil(() -> row(list, name) >= 0);
			list.performItemClick(null, row(list, name), 0);
		}
		// The selector finishes after the last pick and starts a new MenuActivity, which is
		// returned.
		waitUntil(() -> selector.isFinishing());
		return next(MenuActivity.class);
	}

	/**
	 * Returns the index of the row whose map holds the name under addressList_address, or -1 while
	 * there is no adapter or no such row; every item must be a Map.
	 */
	private static int row(ListView list, String name) {
		for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("addressList_address"))) {
				return row;
			}
		}
		return -1;
	}

	/** Logs the seed's member 13800000001 in on the login screen, opened with the given activityName (or none). */
	protected LoginActivity logIn(String activityName) {
		// Without an activityName the intent carries no such extra at all, which
		// loginRoutesByActivityName checks.
		Intent intent = new Intent(app, LoginActivity.class);
		if (activityName != null) {
			intent.putExtra("activityName", activityName);
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(R.id.login_phone)).setText("13800000001");
		((TextView) login.findViewById(R.id.login_pass)).setText("123456");
		click(login.getWindow().getDecorView(), R.id.login_submit);
		waitUntil(() -> login.isFinishing());
		return login;
	}

	/** The device's location fix near the given point, answered by the geocoder with that region. */
	protected void locate(double lat, double lon, String province, String city, String county) {
		// The geocoder answer is set before the location arrives, so the lookup gets this region;
		// the address line is the three names plus 1号, for example 广东省深圳市南山区1号.
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		address.setSubLocality(county);
		address.setAddressLine(0, province + city + county + "1号");
		// MainActivity.positionListener must already exist, so this is called only after startApp.
		shadowOf(MainActivity.positionListener.geocoder).setFromLocation(Collections.singletonList(address));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
		// The idle runs what the location update posted to the main looper.
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's worker threads answer. */
	protected void waitUntil(BooleanSupplier condition) {
		// Worker threads answer in real time, so the loop sleeps 10 ms and idles the main looper
		// until the condition holds, failing after 15 s and showing the latest toast to tell where
		// the screen stopped.
		long end = System.currentTimeMillis() + 15000;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** The next activity the app started, created and resumed. */
	protected <T extends Activity> T next(Class<T> type) {
		// Takes the oldest started intent; if none is queued the intent is null and the call
		// throws a NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the activity from the same intent, extras included.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected void click(View root, int id) {
		// The idle runs what the click posted to the main looper before the test reads the screen.
		root.findViewById(id).performClick();
		idle();
	}

	/** A GET to the stub server, as a browser or another device would. */
	protected static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The body is read whole and decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Every text shown under the view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A view that is not VISIBLE hides itself and everything below it, even children marked
		// visible; empty texts are skipped, and children are walked in order, depth first.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
