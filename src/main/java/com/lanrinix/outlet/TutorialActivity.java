/*
 * Shows the tutorial layout; the start button and Back both go through onBackPressed, so either
 * way the flag is stored before MainActivity opens and this screen finishes.
 */
package com.lanrinix.outlet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrinix.outlet.tutorial.AppSetting;

/**
 * Shown on a first launch. Leaving it marks the tutorial as seen and opens MainActivity.
 */
public class TutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The flag is stored first, so whatever reads it next finds it already set.
		AppSetting.getInstance(this).setString(AppSetting.TUTORIAL, "yes");
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
