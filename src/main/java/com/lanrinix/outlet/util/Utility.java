/*
 * Static helpers that start other apps through intents (dialer, mail, share sheet, store page),
 * check the network and read the app's version.
 */
package com.lanrinix.outlet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.lanrinix.outlet.MainApplication;
import com.lanrinix.outlet.R;

public class Utility {

	public static void call(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in and places no call; surrounding
		// spaces are trimmed from the number.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, and so false.
		return info != null && info.isConnected();
	}

	public static void sendMail(Context context, String email) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
	}

	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser has no title.
		context.startActivity(Intent.createChooser(intent, null));
	}

	public static void openPlayStore(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * The manifest's versionName.
	 */
	public static String getAppVersion() {
		// Depends on MainApplication.onCreate having stored the context.
		Context context = MainApplication.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives an empty string.
			return "";
		}
	}

	/**
	 * Alternating row colours, even rows first.
	 */
	public static void setListViewBgRows(View row, int position) {
		// Example: positions 0 and 2 take row_even, and positions 1 and 3 take row_odd.
		row.setBackgroundResource(position % 2 == 0 ? R.color.row_even : R.color.row_odd);
	}
}
