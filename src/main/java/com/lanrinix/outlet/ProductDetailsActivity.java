/*
 * Shows one product fetched by the id passed in the launching Intent. loadData asks AppProxy for
 * the brand details, with this activity as the callback. onSuccess copies the first returned
 * ProductBean into selectedProduct, fills the views, swaps the rocket placeholder for the info
 * panel and refreshes the menu. Until then selectedProduct is an empty bean, so clicks and the
 * menu work from its defaults. The favourite flag lives both on selectedProduct and in
 * DataBaseHelper, and onPrepareOptionsMenu draws the icon from the in-memory flag.
 */
package com.lanrinix.outlet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrinix.outlet.beans.EnvelopeBean;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.connection.AppProxy;
import com.lanrinix.outlet.connection.RequestBeanInterface;
import com.lanrinix.outlet.util.DataBaseHelper;
import com.lanrinix.outlet.util.LogUtil;
import com.lanrinix.outlet.util.Utility;

import java.util.ArrayList;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnaylticActivity;

public class ProductDetailsActivity extends GoogleAnaylticActivity implements View.OnClickListener, RequestBeanInterface {

	private Button twitter, facebook, call, insta;
	/**
	 * Starts as an empty bean and is replaced by the first server result in onSuccess; every
	 * handler reads whichever bean is current, so fields such as gu_id keep their defaults until
	 * loading completes.
	 */
	private ProductBean selectedProduct;

	private ImageView mProductHeader;
	private TextView mProductDesc;
	private TextView mProductName;
	private ImageView mProductLogo;
	private TextView mProductLocation;
	private Button mViewProduct;

	private RelativeLayout mFacebook;
	private RelativeLayout mCall;
	private RelativeLayout mTwitter;
	private RelativeLayout mInsta;

	/**
	 * Loading indicator that stays visible until a successful reply hides it and reveals
	 * mProductInfo.
	 */
	private ImageView mRocketView;
	private RelativeLayout mProductInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting Screen view for google Anaylytics
		AnalyticHelper.setScreenName(getClass().getName());

		setContentView(R.layout.activity_product_details);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		mProductInfo = (RelativeLayout) findViewById(R.id.product_info);

		mRocketView = (ImageView) findViewById(R.id.iv_rocket);

		mProductHeader = (ImageView) findViewById(R.id.iv_product_header);

		mFacebook = (RelativeLayout) findViewById(R.id.btn_facebook);
		mFacebook.setOnClickListener(this);

		mTwitter = (RelativeLayout) findViewById(R.id.btn_twitter);
		mTwitter.setOnClickListener(this);

		mCall = (RelativeLayout) findViewById(R.id.btn_call);
		mCall.setOnClickListener(this);

		mInsta = (RelativeLayout) findViewById(R.id.btn_insta);
		mInsta.setOnClickListener(this);

		mViewProduct = (Button) findViewById(R.id.btn_view_product);
		mViewProduct.setOnClickListener(this);

		mProductDesc = (TextView) findViewById(R.id.tv_product_desc);
		mProductName = (TextView) findViewById(R.id.tv_product_name);
		mProductLocation = (TextView) findViewById(R.id.tv_product_location);
		mProductLocation.setOnClickListener(this);

		mProductLogo = (ImageView) findViewById(R.id.iv_product_logo);
		facebook = (Button) findViewById(R.id.facebook);
		twitter = (Button) findViewById(R.id.twitter);
		call = (Button) findViewById(R.id.call);
		insta = (Button) findViewById(R.id.insta);

		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		call.setOnClickListener(this);
		insta.setOnClickListener(this);

		selectedProduct = new ProductBean();

		// Lets a long description scroll inside its own TextView instead of growing the layout.
		mProductDesc.setMovementMethod(new ScrollingMovementMethod());

		// Runs last so that every view reference above exists before a reply can populate them.
		loadData();
	}

	private void loadData() {
		// The extra must be present and hold an Integer, or this unboxing cast throws; onSuccess
		// reads the same extra again to set gu_id.
		int id = (Integer) getIntent().getExtras().get("id");
		// AppProxy is given ProductBean's class name and this activity, whose RequestBeanInterface
		// callbacks receive the reply.
		AppProxy appProxy = new AppProxy(ProductBean.class.getName(), this);
		// Only the third argument carries a value: the id turned into a string by concatenation,
		// e.g. 42 becomes "42".
		appProxy.brandDetails("", "", "" + id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(this).inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Runs after each supportInvalidateOptionsMenu, so the icon follows the in-memory flag: 1
		// shows the selected drawable, any other value the unselected one.
		if (selectedProduct.isFav == 1)
			menu.findItem(R.id.fav).setIcon(R.drawable.fav_selected_icon);
		else
			menu.findItem(R.id.fav).setIcon(R.drawable.fav_unselected_icon);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		DataBaseHelper baseHelper = DataBaseHelper.getInstance(this);

		// gu_id stays 0 until onSuccess, so a tap before the product has loaded stores nothing.
		if (item.getItemId() == R.id.fav && selectedProduct.gu_id != 0) {

			// Flips the flag and writes the new value to the database; the icon set in each branch
			// is redrawn right after by onPrepareOptionsMenu from the new flag.
			if (selectedProduct.isFav == 1) {
				item.setIcon(R.drawable.fav_selected_icon);
				selectedProduct.isFav = 0;
				baseHelper.updateProduct(selectedProduct, 0);
			} else {
				item.setIcon(R.drawable.fav_unselected_icon);
				selectedProduct.isFav = 1;
				baseHelper.updateProduct(selectedProduct, 1);

			}

		}

		// Runs for every item, not only the favourite, which costs just a menu redraw.
		supportInvalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the favourite icon from selectedProduct whenever the screen returns to the
		// foreground.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_product_location:
			// If location is disabled for the product, a tap does nothing; if it is enabled but
			// GPS is off, the dialog offers the settings screen instead of the map.
			if (selectedProduct != null
					&& selectedProduct.disable_location == 0)
				if (checkGPS()) {
					Intent intent = new Intent(this, MapActivity.class);
					intent.putExtra("lat", selectedProduct.latitude);
					intent.putExtra("lon", selectedProduct.longitude);
					intent.putExtra("name", selectedProduct.name);
					startActivity(intent);
				} else {
					showGPSDisabledAlertToUser();
				}

			break;
		// Each social channel has a RelativeLayout and a Button sharing one case; a blank link
		// opens nothing, matching the dimmed look applied by checkSocial.
		case R.id.facebook:
		case R.id.btn_facebook:
			if (selectedProduct != null) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", selectedProduct.facebook_link);
				intent.putExtra("title", selectedProduct.name);
				if (!TextUtils.isEmpty(selectedProduct.facebook_link.trim()))
					startActivity(intent);
			}
			break;
		case R.id.twitter:
		case R.id.btn_twitter:
			if (selectedProduct != null) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", selectedProduct.twitter_link);
				intent.putExtra("title", selectedProduct.name);
				if (!TextUtils.isEmpty(selectedProduct.twitter_link.trim()))
					startActivity(intent);
			}

			break;
		case R.id.btn_call:
		case R.id.call:
			if (selectedProduct != null)
				if (!TextUtils.isEmpty(selectedProduct.phone.trim()))
					Utility.call(this, selectedProduct.phone);

			break;
		case R.id.btn_insta:
		case R.id.insta:
			if (selectedProduct != null) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", selectedProduct.instagram_link);
				intent.putExtra("title", selectedProduct.name);
				if (!TextUtils.isEmpty(selectedProduct.instagram_link.trim()))
					startActivity(intent);
			}

			break;
		case R.id.btn_view_product:
			// The web link is trimmed before it is sent, and the whole product plus the showFav
			// flag travel with it.
			if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.web)) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", selectedProduct.web.trim());
				intent.putExtra("showFav", true);
				intent.putExtra("title", selectedProduct.name);
				intent.putExtra("product", selectedProduct);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public Activity onRequestStart() {
		return null;
	}

	@Override
	public void onSuccessArray(ArrayList<Object> beanObject) {

	}

	@Override
	public void onSuccess(Object beanObject, String requestTag) {

		// Only error 0 with a non-empty list updates the screen; any other reply leaves the
		// loading view in place.
		EnvelopeBean bean = (EnvelopeBean) beanObject;
		if (bean.error == 0) {
			ArrayList<ProductBean> arrayList = (ArrayList<ProductBean>) bean.data;
			if (!arrayList.isEmpty()) {
				selectedProduct = arrayList.get(0);

				getSupportActionBar().setTitle(selectedProduct.name);

				// gu_id comes from the launching Intent, not the response; it keys the database
				// lookup below and the check in onOptionsItemSelected.
				int gu_id = (Integer) getIntent().getExtras().get("id");
				selectedProduct.gu_id = gu_id;

				LogUtil.debug("outlet_debug", selectedProduct.address);

				mProductDesc.setText(selectedProduct.brand_description);
				// Must follow the assignment above because it reads address and disable_location
				// from the new bean.
				checkDisabledLocation();

				mProductName.setText(selectedProduct.name);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(selectedProduct.logo, mProductLogo);

				DataBaseHelper baseHelper = DataBaseHelper
						.getInstance(ProductDetailsActivity.this);
				ProductBean storedBean = baseHelper.getProductByGuID(gu_id);
				// Only a stored favourite is copied over; otherwise isFav keeps whatever the
				// server sent.
				if (storedBean != null && storedBean.isFav == 1) {
					selectedProduct.isFav = storedBean.isFav;
				}

				mRocketView.setVisibility(View.GONE);
				mProductInfo.setVisibility(View.VISIBLE);

				imageLoader.displayImage(selectedProduct.header_image,
						mProductHeader);

				checkSocial();

				// Refreshes the favourite icon now that isFav reflects the stored state.
				supportInvalidateOptionsMenu();
			}

		}
	}

	private boolean checkGPS() {
		LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// True only when the GPS provider itself is on; network location alone does not count.
		return service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must choose: the positive button opens the system location
		// settings with request code 11, and the negative one only dismisses.
		alertDialogBuilder
				.setMessage(getString(R.string.gps_msg))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.gps_pos_title),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(callGPSSettingIntent, 11);
							}
						});
		alertDialogBuilder.setNegativeButton(getString(R.string.gps_neg_title),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	private void checkDisabledLocation() {
		// Underlining marks the address as tappable; when disable_location is nonzero the plain
		// text is shown and onClick ignores taps.
		SpannableString content = new SpannableString(selectedProduct.address);
		if (selectedProduct.disable_location == 0)
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		mProductLocation.setText(content);
	}

	@Override
	public void onFailure(Object beanObject, String requestTag) {

	}

	@Override
	public FragmentManager onConnectionFailure() {
		return null;
	}

	private void checkSocial() {
		// Dims each channel whose link is blank to 20% opacity; channels that have links are left
		// as they are.
		float value = 0.2f;
		if (TextUtils.isEmpty(selectedProduct.facebook_link.trim())) {
			ViewHelper.setAlpha(mFacebook, value);
			mFacebook.setSelected(false);
		}

		if (TextUtils.isEmpty(selectedProduct.twitter_link.trim())) {
			ViewHelper.setAlpha(mTwitter, value);
			mTwitter.setSelected(false);
		}

		if (TextUtils.isEmpty(selectedProduct.instagram_link.trim())) {
			ViewHelper.setAlpha(mInsta, value);
			mInsta.setSelected(false);
		}
	}
}
