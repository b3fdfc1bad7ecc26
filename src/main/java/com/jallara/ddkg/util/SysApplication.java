/*
 * Lazy singleton that holds every activity that registered itself; exit finishes them all, empties
 * the list and kills the process.
 */
package com.jallara.ddkg.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的页面，退出程序时统一关闭。
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	// 登记页面
	public void addActivity(Activity activity) {
		// Entries stay until exit; calling finish there on an activity that already ended has no
		// further effect.
		activityList.add(activity);
	}

	// 关闭所有登记的页面并结束进程
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		// Killing the process drops all static state, so the next launch rebuilds fields such as
		// those in Contains.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
