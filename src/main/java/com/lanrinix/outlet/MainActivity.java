/*
 * Keeps one fragment at a time in the container and switches it from three footer tabs, each tap
 * building a fresh fragment and marking only its own tab as selected. A fresh start opens the
 * categories tab and then reads the launching intent for a push payload; a later intent delivered
 * to the running activity is stored and read the same way. The three URL extras are tried in a
 * fixed order, and the first non-empty one opens WebViewActivity titled with the app name; only
 * when none is set does the new-app extra open its store page. Fragments reach changeFragment
 * through FragmentInterface.
 */
package com.lanrinix.outlet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.lanrinix.outlet.fragments.CategoryFragment;
import com.lanrinix.outlet.fragments.FavoriteFragment;
import com.lanrinix.outlet.fragments.SettingFragment;
import com.lanrinix.outlet.gcm.GCMIntentService;
import com.lanrinix.outlet.util.FragmentInterface;
import com.lanrinix.outlet.util.Utility;

import net.ahammad.googleanalytic.GoogleAnaylticActivity;

/**
 * Hosts the fragments above the footer of tabs and opens on the categories. A push message's
 * payload, handed on by the notification, opens its page or the store.
 */
public class MainActivity extends GoogleAnaylticActivity implements FragmentInterface, View.OnClickListener {

	/**
	 * The same ids drive listener setup and the selected state, so a tab added here must also be
	 * handled in onClick, which otherwise treats it as categories.
	 */
	private static final int[] TABS = {R.id.tab_categories, R.id.tab_favorites, R.id.tab_settings};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int tab : TABS)
			findViewById(tab).setOnClickListener(this);
		// Only on a first creation: after recreation the fragment manager restores the container's
		// fragment and the payload has already been acted on, so nothing is replaced or reopened.
		if (savedInstanceState == null) {
			onClick(findViewById(R.id.tab_categories));
			openMessage(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest payload.
		setIntent(intent);
		openMessage(intent);
	}

	private void openMessage(Intent intent) {
		String[] urlKeys = {GCMIntentService.DATA_TYPE_OPENURL, GCMIntentService.DATA_TYPE_ACTION_URL,
				GCMIntentService.DATA_TYPE_OPENIMAGE};
		// Example: with both the open-url and image extras set, only the open-url page starts,
		// because the return ends the method at the first hit.
		for (String key : urlKeys) {
			String url = intent.getStringExtra(key);
			if (!TextUtils.isEmpty(url)) {
				Intent page = new Intent(this, WebViewActivity.class);
				page.putExtra("url", url);
				page.putExtra("title", getString(R.string.app_name));
				startActivity(page);
				return;
			}
		}
		String newApp = intent.getStringExtra(GCMIntentService.DATA_TYPE_NEWAPP);
		if (!TextUtils.isEmpty(newApp))
			Utility.openPlayStore(this, newApp);
	}

	@Override
	public void onClick(View tab) {
		for (int id : TABS)
			findViewById(id).setSelected(id == tab.getId());
		// No back-stack entry is added, so Back leaves the activity instead of stepping through
		// earlier tabs.
		if (tab.getId() == R.id.tab_favorites)
			changeFragment(new FavoriteFragment(), false);
		else if (tab.getId() == R.id.tab_settings)
			changeFragment(new SettingFragment(), false);
		else
			changeFragment(new CategoryFragment(), false);
	}

	@Override
	public void changeFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment);
		// With true, Back undoes this replacement and brings the previous fragment back.
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
	}
}
