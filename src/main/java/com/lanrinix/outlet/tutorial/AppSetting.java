/*
 * Wraps one private preferences file holding string settings. Each getInstance call makes a new
 * wrapper over the same file, so values written through one are read through any other.
 */
package com.lanrinix.outlet.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences.
 */
public class AppSetting {

	public static final String TUTORIAL = "tutorial";

	private final SharedPreferences preferences;

	private AppSetting(Context context) {
		preferences = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
	}

	public static AppSetting getInstance(Context context) {
		return new AppSetting(context);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void setString(String key, String value) {
		// commit writes synchronously, so a read right after sees the value.
		preferences.edit().putString(key, value).commit();
	}
}
