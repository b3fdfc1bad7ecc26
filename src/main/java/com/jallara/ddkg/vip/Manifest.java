/*
 * Holds permission name strings as constants, so code can refer to them by field.
 */
package com.jallara.ddkg.vip;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final java.lang.String DELETE_CACHE_FILES = "android.permission.DELETE_CACHE_FILES";
	}
}
