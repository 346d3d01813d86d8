package com.lanrinix.outlet;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnaylticActivity;

/**
 * Shows the place given by the "lat", "lon" and "name" extras. No map SDK is available, so a plain
 * view stands where the map would be and shows the point.
 */
public class MapActivity extends GoogleAnaylticActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticHelper.setScreenName(getClass().getName());
		String name = getIntent().getStringExtra("name");
		getSupportActionBar().setTitle(name);
		TextView point = new TextView(this);
		point.setGravity(Gravity.CENTER);
		point.setBackgroundResource(R.color.row_odd);
		point.setText(name + "\n" + getIntent().getStringExtra("lat") + ", "
				+ getIntent().getStringExtra("lon"));
		setContentView(point);
	}
}
