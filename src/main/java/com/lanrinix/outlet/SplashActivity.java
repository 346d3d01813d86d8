/*
 * Shows the splash layout for 800 ms while requesting the app configuration, then opens
 * MainActivity if the stored TUTORIAL setting is "yes", or TutorialActivity otherwise, and
 * finishes itself. The config request and the timer run independently, so navigation does not wait
 * for the reply. Replies land in onSuccess: for the "apps" tag the list is handed to
 * MainApplication, and otherwise config rows not already in the database are stored.
 */
package com.lanrinix.outlet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.lanrinix.outlet.beans.ConfigBean;
import com.lanrinix.outlet.beans.EnvelopeBean;
import com.lanrinix.outlet.connection.AppProxy;
import com.lanrinix.outlet.connection.RequestBeanInterface;
import com.lanrinix.outlet.tutorial.AppSetting;
import com.lanrinix.outlet.util.DataBaseHelper;

import java.util.ArrayList;

public class SplashActivity extends Activity implements RequestBeanInterface {

	/**
	 * Delay in milliseconds before the next screen opens.
	 */
	private static final long SPLASH_TIME = 800;
	/**
	 * Kept as a field so onDestroy can drop the pending runnable.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getLanriNix();

		showSplashScreen();
	}

	private void showSplashScreen() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Intent intent = null;

				// A missing setting defaults to "no", so a first launch goes to the tutorial.
				if (AppSetting.getInstance(SplashActivity.this).getString(
						AppSetting.TUTORIAL, "no").equals("yes"))
					intent = new Intent(SplashActivity.this, MainActivity.class);
				else
					intent = new Intent(SplashActivity.this,
							TutorialActivity.class);

				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		};
		handler.postDelayed(runnable, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		// A splash closed before the timer fires opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void getLanriNix() {
		AppProxy appProxy = new AppProxy(ConfigBean.class.getName(), this);
		appProxy.getConfig("config");
	}

	private void checkLanguage() {
	}

	@Override
	public Activity onRequestStart() {
		return null;
	}

	@Override
	public void onSuccess(Object beanObject, String requestTag) {

		EnvelopeBean envelopeBean = (EnvelopeBean) beanObject;
		if (requestTag.equalsIgnoreCase("apps")) {
			MainApplication
					.setApps((ArrayList) envelopeBean.data);
		} else {
			ArrayList<ConfigBean> arrayList = (ArrayList<ConfigBean>) envelopeBean.data;
			checkAndSave(arrayList);
		}
	}

	private void checkAndSave(ArrayList<ConfigBean> arrayList) {
		DataBaseHelper baseHelper = DataBaseHelper.getInstance(this);
		for (int i = 0; i < arrayList.size(); i++) {

			// The lookup matches key and value together, so a key whose value has changed is
			// passed to saveConfig again.
			ConfigBean configBean = baseHelper.getConfig(
					arrayList.get(i).setting_key,
					arrayList.get(i).setting_value);
			if (configBean == null) {
				baseHelper.saveConfig(arrayList.get(i));
			}

		}
	}

	@Override
	public void onSuccessArray(ArrayList<Object> beanObject) {

	}

	@Override
	public void onFailure(Object beanObject, String requestTag) {

	}

	@Override
	public FragmentManager onConnectionFailure() {
		return null;
	}

}
