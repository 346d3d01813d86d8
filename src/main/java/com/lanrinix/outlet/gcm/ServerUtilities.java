package com.lanrinix.outlet.gcm;

import android.content.Context;
import android.util.Log;

import com.lanrinix.outlet.connection.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the push server. Runs on the caller's thread.
 */
public final class ServerUtilities {

	/**
	 * Sends the registration id, the device type and the app id to the push server.
	 */
	public static void register(Context context, String regId, String appId) {
		try {
			String body = "reg_id=" + URLEncoder.encode(regId, "UTF-8") + "&device="
					+ Constants.DEVICE + "&app_id=" + URLEncoder.encode(appId, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			Log.i(CommonUtilities.TAG, "register: " + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "register failed", e);
		}
	}
}
