/*
 * Drives the app's screens end to end under Robolectric against the stub API server, checking what
 * each screen shows, what it stores and which activity it starts. Asynchronous answers are awaited
 * by draining the main looper, and started activities are read from the intents Robolectric
 * records rather than run. Product ids and counts asserted here come from the stub server's data.
 * The favourites and web page tests read DataBaseHelper directly to check rows after menu taps.
 */
package com.lanrinix.outlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrinix.outlet.beans.ConfigBean;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.fragments.BrandsFragment;
import com.lanrinix.outlet.fragments.FavoriteFragment;
import com.lanrinix.outlet.fragments.SettingFragment;
import com.lanrinix.outlet.quickreturn.QuickReturnGridView;
import com.lanrinix.outlet.tutorial.AppSetting;
import com.lanrinix.outlet.util.DataBaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

public class JobsTest extends AppTestBase {

	/**
	 * The test application, used for preferences, the database and system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Whatever fragment currently fills the container.
	 */
	private static Fragment shownFragment(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static CharSequence title(com.actionbarsherlock.app.SherlockFragmentActivity activity) {
		return activity.getSupportActionBar().getTitle();
	}

	/**
	 * First launch waits until the config answer has been stored, then advances the looper clock
	 * 800 ms so the splash's delayed start runs; with no tutorial flag, the tutorial opens. Once
	 * the flag is set, the same sequence opens MainActivity.
	 */
	@Test
	public void splashStoresConfigThenOpensTutorialOnFirstLaunchAndMainAfterIt() throws Exception {
		launch(SplashActivity.class, null);
		await(() -> DataBaseHelper.getInstance(app).getConfigBy("contact_email") != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(TutorialActivity.class.getName(), nextStarted().getComponent().getClassName());

		AppSetting.getInstance(app).setString(AppSetting.TUTORIAL, "yes");
		launch(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void leavingTheTutorialMarksItSeenAndOpensMain() {
		TutorialActivity tutorial = launch(TutorialActivity.class, null);
		// The start button goes through onBackPressed, so the flag, the started intent and the
		// finishing state are all checked from one click.
		tutorial.findViewById(R.id.btn_start).performClick();
		assertEquals("yes", AppSetting.getInstance(app).getString(AppSetting.TUTORIAL, "no"));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
	}

	/**
	 * The categories tab is chosen on first creation, and three categories are expected from the
	 * stub. Tapping the first replaces the container with BrandsFragment titled with that
	 * category's name. Tapping the second brand starts product details with its gu_id, 12.
	 */
	@Test
	public void mainShowsCategoriesThenBrandsOfOneThenItsProduct() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		assertEquals("Categories", title(main));
		GridView grid = (GridView) main.findViewById(R.id.gv_category);
		await(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof BrandsFragment);
		assertEquals("Fashion", title(main));
		GridView brands = (GridView) shownFragment(main).getView().findViewById(R.id.gv_category);
		await(() -> brands.getAdapter() != null);
		assertEquals(2, brands.getAdapter().getCount());
		brands.performItemClick(null, 1, 0);
		Intent product = nextStarted();
		assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(12, product.getIntExtra("id", 0));

		// Switching tabs marks only the tapped tab as selected.
		main.findViewById(R.id.tab_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof SettingFragment);
		assertTrue(main.findViewById(R.id.tab_settings).isSelected());
		assertFalse(main.findViewById(R.id.tab_categories).isSelected());

		// Builds a favourites grid of 60 rows by hand and ties the real footer to it. Scrolling
		// after a manual measure and layout, while the grid is not yet in the window, must leave
		// the footer still. Once the grid is added to the container and the looper has run, the
		// same 200-pixel scroll slides the footer with a TranslateAnimation.
		View footer = main.findViewById(R.id.main_footer);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		View favs = main.getLayoutInflater().inflate(R.layout.favorite_fragment, container, false);
		QuickReturnGridView sliding = (QuickReturnGridView) favs.findViewById(R.id.gv_fav);
		sliding.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_list_item_1, Collections.nCopies(60, "x")));
		sliding.setQuickReturnView(footer);
		sliding.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		sliding.layout(0, 0, 480, 400);
		sliding.scrollListBy(200);
		assertNull("no slide before the first layout pass", footer.getAnimation());
		container.addView(favs);
		shadowOf(Looper.getMainLooper()).idle();
		sliding.scrollListBy(200);
		assertTrue(footer.getAnimation() instanceof TranslateAnimation);
	}

	@Test
	public void categoriesOfflineShowTheNoInternetPanel() {
		// A null active network makes the connectivity check report no connection, so the
		// categories screen shows its error panel in place of the grid.
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity main = launch(MainActivity.class, null);
		assertTrue(shown(main, R.id.no_internet));
		assertFalse(shown(main, R.id.gv_category));
		assertEquals("No internet connection", ((TextView) main.findViewById(R.id.tv_error_dialog_title)).getText());
	}

	/**
	 * Launches product details for an id and waits until its info panel is visible, which means
	 * the answer has arrived.
	 */
	private ProductDetailsActivity product(int id) throws Exception {
		ProductDetailsActivity product = launch(ProductDetailsActivity.class,
				new Intent(app, ProductDetailsActivity.class).putExtra("id", id));
		await(() -> shown(product, R.id.product_info));
		return product;
	}

	/**
	 * Favourites start empty, with their placeholder shown. Toggling product 11 on its details
	 * screen stores isFav 1, and the favourites tab then lists one item whose tap passes id 11.
	 * Toggling again leaves no favourites.
	 */
	@Test
	public void productFavouriteIsStoredAndListedInFavourites() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		main.findViewById(R.id.tab_favorites).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof FavoriteFragment);
		assertTrue(shown(main, R.id.no_favs));
		assertEquals("No favourites yet", ((TextView) main.findViewById(R.id.tv_error_dialog_title)).getText());

		ProductDetailsActivity product = product(11);
		assertEquals("Blue Thread", title(product));
		assertEquals("Everyday denim and shirts.", ((TextView) product.findViewById(R.id.tv_product_desc)).getText().toString());
		shadowOf(product).clickMenuItem(R.id.fav);
		assertEquals(1, DataBaseHelper.getInstance(app).getProductByGuID(11).isFav);

		main.findViewById(R.id.tab_favorites).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView favs = (GridView) main.findViewById(R.id.gv_fav);
		assertEquals(1, favs.getAdapter().getCount());
		favs.performItemClick(null, 0, 0);
		assertEquals(11, nextStarted().getIntExtra("id", 0));

		shadowOf(product).clickMenuItem(R.id.fav);
		assertEquals(0, DataBaseHelper.getInstance(app).getFavProducts().size());
	}

	/**
	 * Product 11's buttons: btn_twitter starts nothing, the facebook button opens a page by url
	 * extra, call opens the dialer, and view product opens the page with showFav. With GPS off,
	 * the location tap shows an alert dialog and starts nothing. With GPS on, it starts
	 * MapActivity with the latitude as a string, and MapActivity shows the name and coordinates as
	 * its only content.
	 */
	@Test
	public void productButtonsOpenLinksDialerMapOrGpsDialog() throws Exception {
		ProductDetailsActivity product = product(11);
		product.findViewById(R.id.btn_twitter).performClick();
		assertNull(nextStarted());
		product.findViewById(R.id.facebook).performClick();
		assertEquals("https://social.example/bluethread", nextStarted().getStringExtra("url"));
		product.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:+97140000011", nextStarted().getDataString());
		product.findViewById(R.id.btn_view_product).performClick();
		Intent page = nextStarted();
		assertTrue(page.getBooleanExtra("showFav", false));
		assertEquals("https://bluethread.example", page.getStringExtra("url"));

		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		product.findViewById(R.id.tv_product_location).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(nextStarted());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		product.findViewById(R.id.tv_product_location).performClick();
		Intent map = nextStarted();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("25.2048", map.getStringExtra("lat"));

		MapActivity shown = launch(MapActivity.class, map);
		assertEquals("Blue Thread", title(shown));
		ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
		assertEquals("Blue Thread\n25.2048, 55.2708", ((TextView) content.getChildAt(0)).getText().toString());
	}

	/**
	 * Rows 1 to 3 need config rows and start nothing until three are saved. Then each of the
	 * eleven rows is tapped in turn: rows 0, 5 and 7 start nothing, row 4 opens the share chooser,
	 * row 6 the store page, and the rest open their page or mail address.
	 */
	@Test
	public void settingsRowsOpenConfiguredPagesMailShareStoreAndSocialPages() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		main.findViewById(R.id.tab_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.lv_settings);
		for (int position = 1; position <= 3; position++) {
			list.performItemClick(null, position, 0);
			assertNull("no config stored yet", nextStarted());
		}
		DataBaseHelper db = DataBaseHelper.getInstance(app);
		for (String[] row : new String[][]{{"business_registration", "https://reg.example"},
				{"video_url", "https://video.example"}, {"contact_email", "me@mail.example"}}) {
			ConfigBean config = new ConfigBean();
			config.setting_key = row[0];
			config.setting_value = row[1];
			db.saveConfig(config);
		}
		String[] expected = {null, "https://reg.example", "https://video.example", "mailto:me@mail.example",
				Intent.ACTION_CHOOSER, null, "market://details?id=com.lanrinix.outlet", null,
				"https://www.facebook.com/example_page", "https://twitter.com/example_page", "http://instagram.com/example_page"};
		for (int position = 0; position < expected.length; position++) {
			list.performItemClick(null, position, 0);
			Intent started = nextStarted();
			// Reduces each started intent to one string: the url extra of a WebViewActivity, else
			// the data of a dial, mail or store intent, else the action, which is all the share
			// chooser leaves.
			String seen = started == null ? null : started.hasExtra("url") ? started.getStringExtra("url")
					: started.getData() != null ? started.getDataString() : started.getAction();
			assertEquals("row " + position, expected[position], seen);
		}
		// Row 5's subtitle holds the version name.
		TextView version = (TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.tv_subtitle);
		assertEquals("1.0", version.getText().toString());
	}

	/**
	 * The product is not stored yet, so the first menu tap inserts it with the flag flipped on,
	 * and the second tap overwrites the same gu_id row with 0.
	 */
	@Test
	public void webPageShowsTitleAndUrlAndTogglesTheGivenProduct() {
		ProductBean bean = new ProductBean();
		bean.gu_id = 31;
		bean.name = "Date Palm Cafe";
		WebViewActivity page = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class)
				.putExtra("url", "https://cafe.example").putExtra("title", "Cafe")
				.putExtra("showFav", true).putExtra("product", bean));
		assertEquals("Cafe", title(page));
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://cafe.example", shadowOf(web).getLastLoadedUrl());
		shadowOf(page).clickMenuItem(R.id.fav);
		assertEquals("Date Palm Cafe", DataBaseHelper.getInstance(app).getFavProducts().get(0).name);
		shadowOf(page).clickMenuItem(R.id.fav);
		assertEquals(0, DataBaseHelper.getInstance(app).getProductByGuID(31).isFav);
	}
}
