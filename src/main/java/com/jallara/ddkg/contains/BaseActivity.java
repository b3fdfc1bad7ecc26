package com.jallara.ddkg.contains;

import android.app.Activity;

/**
 * 所有页面的基类。子类自己覆盖 onCreate、onResume 等生命周期方法，并自己向 SysApplication 登记。
 */
public class BaseActivity extends Activity {
}
