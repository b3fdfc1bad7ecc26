/*
 * Runs once at launch. It fills the shared Contains fields (context, database adapter, address
 * buffer, image loader), asks for location permission on Android 6.0 and later, and then starts
 * location updates, opens MenuActivity and finishes itself. The static PositionListener is
 * registered at most once per process. On every fix it writes the coordinates and the
 * reverse-geocoded address into Contains.pvo and a province, city and district string into
 * Contains.sb. Other screens therefore read the latest position from those shared fields, not from
 * this activity.
 */
package com.jallara.ddkg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.DBAdapter;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.List;

/**
 * 启动界面：初始化全局数据、图片加载和定位，然后进入主界面
 */
public class MainActivity extends Activity {

	/** 定位监听，进程内只注册一次 */
	public static PositionListener positionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Contains.isKill = "false";
		Contains.context = getApplicationContext();
		Contains.db = new DBAdapter(getApplicationContext());
		Contains.isOne = true;
		// Keeps an address string left from an earlier launch in the same process; only a null
		// buffer is replaced.
		if (Contains.sb == null) {
			Contains.sb = new StringBuffer();
		}
		// Guarded so that a relaunch in the same process does not init the loader a second time.
		if (!Contains.imageLoader.isInited()) {
			Contains.imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// 定位需要用户授权（Android 6.0起），授权结果回来后再继续
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			toMenu();
		} else {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Moves on to the menu whatever the user chose. If location was denied,
		// requestLocationUpdates throws SecurityException, startLocation catches it, and the app
		// opens without position updates.
		toMenu();
	}

	/** 开始定位并进入主界面 */
	private void toMenu() {
		startLocation();
		startActivity(new Intent().setClass(this, MenuActivity.class));
		finish();
	}

	/** 向系统请求定位更新 */
	private void startLocation() {
		// The listener is static, so after the first launch in a process updates are already
		// running and no second set is registered.
		if (positionListener != null) {
			return;
		}
		LocationManager manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		positionListener = new PositionListener(new Geocoder(getApplicationContext()));
		try {
			// getProviders(true) lists only enabled providers. Each one reports at most every
			// 10000 ms with no minimum distance, all into the same listener.
			for (String provider : manager.getProviders(true)) {
				manager.requestLocationUpdates(provider, 10000, 0, positionListener);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 每次定位：经纬度和详细地址写入Contains.pvo，"省 市 区"写入Contains.sb
	 */
	public static class PositionListener implements LocationListener {

		public final Geocoder geocoder;

		PositionListener(Geocoder geocoder) {
			this.geocoder = geocoder;
		}

		@Override
		public void onLocationChanged(Location location) {
			// Coordinates are stored before the geocoder call so they change even when reverse
			// lookup fails or finds nothing, e.g. "31.23,121.47".
			Contains.pvo.setLocationAdd(location.getLatitude() + "," + location.getLongitude());
			try {
				List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (list != null && list.size() > 0) {
					Address address = list.get(0);
					Contains.pvo.setPointInfo(address.getAddressLine(0));
					// Parts the geocoder lacks are concatenated as the text "null".
					Contains.sb = new StringBuffer(address.getAdminArea() + " " + address.getLocality() + " "
							+ address.getSubLocality());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
