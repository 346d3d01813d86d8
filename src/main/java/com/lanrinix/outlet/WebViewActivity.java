/*
 * Loads the url extra in a WebView that fills the screen and titles the action bar from the title
 * extra. Only when showFav is set does it read the product extra and build a menu with one
 * favourite item. The icon follows product.isFav, and each tap writes the flipped flag through
 * DataBaseHelper and asks for the menu to be rebuilt.
 */
package com.lanrinix.outlet;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.util.DataBaseHelper;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnaylticActivity;

/**
 * Shows the page of the "url" extra under the "title" extra. With "showFav", the menu toggles the
 * "product" extra as a favourite.
 */
public class WebViewActivity extends GoogleAnaylticActivity {

	private ProductBean product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticHelper.setScreenName(getClass().getName());
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		if (getIntent().getBooleanExtra("showFav", false)) {
			product = (ProductBean) getIntent().getSerializableExtra("product");
			// The stored row's flag wins over the one in the extra, so the icon matches the
			// database; with no stored row, the extra's flag stands.
			ProductBean stored = DataBaseHelper.getInstance(this).getProductByGuID(product.gu_id);
			product.isFav = stored == null ? product.isFav : stored.isFav;
		}
		WebView webView = new WebView(this);
		// Without a client, link taps would leave for an external browser; with one, they load in
		// this view.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no menu for plain pages.
		if (product == null)
			return false;
		new MenuInflater(this).inflate(R.menu.main, menu);
		menu.findItem(R.id.fav).setIcon(product.isFav == 1 ? R.drawable.fav_selected_icon
				: R.drawable.fav_unselected_icon);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.fav) {
			// updateProduct writes the flipped flag into product itself, so the rebuilt menu shows
			// it: a flag of 1 becomes 0 and the outline icon returns.
			DataBaseHelper.getInstance(this).updateProduct(product, product.isFav == 1 ? 0 : 1);
			supportInvalidateOptionsMenu();
		}
		return super.onOptionsItemSelected(item);
	}
}
