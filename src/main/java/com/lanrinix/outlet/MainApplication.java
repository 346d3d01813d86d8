/*
 * Runs once per process before any activity. It stores the application context for static callers
 * such as Utility.getAppVersion and initialises the shared image loader with default settings,
 * which ProductsAdapter needs before it displays logos.
 */
package com.lanrinix.outlet;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Sets up the image loader once for the whole app and keeps the app-wide values.
 */
public class MainApplication extends Application {

	private static Context context;
	private static ArrayList apps = new ArrayList();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// The check keeps init to one call if the loader was already set up in this process.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}

	public static void setApps(ArrayList apps) {
		MainApplication.apps = apps;
	}
}
