/*
 * Builds the grid once per view. The action bar takes the category name, the host's footer is tied
 * to the grid so it slides away as the grid scrolls, and a request for nearby products of the
 * category starts at once. The answer comes back through the RequestBeanInterface methods on the
 * thread that sent it. The activity returned by onRequestStart gets a progress dialog, a zero
 * error code fills the grid, and a connection failure shows the no-internet dialog through the
 * activity's fragment manager.
 */
package com.lanrinix.outlet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrinix.outlet.ProductDetailsActivity;
import com.lanrinix.outlet.R;
import com.lanrinix.outlet.beans.EnvelopeBean;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.connection.AppProxy;
import com.lanrinix.outlet.connection.RequestBeanInterface;
import com.lanrinix.outlet.quickreturn.QuickReturnGridView;
import com.lanrinix.outlet.quickreturn.QuickReturnViewType;
import com.lanrinix.outlet.util.ProductsAdapter;

import java.util.ArrayList;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnayticFragment;

/**
 * The brands of the category given in the "catId" and "catName" arguments, nearest first. Tapping
 * one opens ProductDetailsActivity with the brand's gu_id as "id".
 */
public class BrandsFragment extends GoogleAnayticFragment implements RequestBeanInterface {

	/** Search radius around the device, in km. */
	private static final float RADIUS = 50;

	private QuickReturnGridView gridView;
	/**
	 * Stays null until a successful answer arrives; clicks can only come from items it supplies.
	 */
	private ProductsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticHelper.setScreenName(getClass().getName());
		getSherlockActivity().getSupportActionBar().setTitle(getArguments().getString("catName"));

		// Reuses the categories layout, so the grid id is gv_category here too.
		View mainView = inflater.inflate(R.layout.category_fragment, null);
		gridView = (QuickReturnGridView) mainView.findViewById(R.id.gv_category);
		gridView.setReturnViewType(QuickReturnViewType.BOTTOM);
		// The footer belongs to the host activity's layout, not to this fragment's.
		gridView.setQuickReturnView(getActivity().findViewById(R.id.main_footer));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
				// The item's gu_id travels as an int extra named id.
				intent.putExtra("id", adapter.getItem(position).gu_id);
				startActivity(intent);
			}
		});

		// Without a known location, the latitude and longitude go as empty strings, and the
		// request is still sent.
		Location location = lastKnownLocation();
		new AppProxy(ProductBean.class.getName(), this).getNearBy("",
				location == null ? "" : "" + location.getLatitude(),
				location == null ? "" : "" + location.getLongitude(), RADIUS,
				getArguments().getString("catId"));
		return mainView;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers are asked, in the order returned; the first with a cached fix
			// is used, not the newest fix.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null)
					return location;
			}
		} catch (SecurityException e) {
			// Location permission not granted: no location is known.
		}
		return null;
	}

	@Override
	public Activity onRequestStart() {
		// Returning the activity makes WebResource show its progress dialog.
		return getSherlockActivity();
	}

	@Override
	public void onSuccess(Object beanObject, String requestTag) {
		EnvelopeBean bean = (EnvelopeBean) beanObject;
		// A nonzero error code leaves the grid without an adapter.
		if (bean.error == 0) {
			// The cast holds because the request named ProductBean as the bean class.
			adapter = new ProductsAdapter((ArrayList<ProductBean>) bean.data, gridView.getContext());
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onSuccessArray(ArrayList<Object> array) {
	}

	@Override
	public void onFailure(Object beanObject, String requestTag) {
	}

	@Override
	public FragmentManager onConnectionFailure() {
		// WebResource uses this manager to show the no-internet dialog.
		return getSherlockActivity().getSupportFragmentManager();
	}
}
