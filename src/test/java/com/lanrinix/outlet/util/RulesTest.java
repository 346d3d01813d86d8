/*
 * Checks rules of helpers that need no server: DataBaseHelper's config and product tables, the
 * reflective JSON-to-bean filler, the GCM message-type mapping, the display broadcast,
 * ErrorRSDTOBean's code parsing and UriBuilder cloning. Robolectric supplies the application
 * Context, the database and the record of sent broadcasts.
 */
package com.lanrinix.outlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lanrinix.outlet.beans.ConfigBean;
import com.lanrinix.outlet.beans.ErrorRSDTOBean;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.connection.UriBuilder;
import com.lanrinix.outlet.gcm.CommonUtilities;
import com.lanrinix.outlet.gcm.GCMUtilities;
import com.lanrinix.outlet.gcm.MessageContentType;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static ConfigBean config(String key, String value) {
		ConfigBean config = new ConfigBean();
		config.setting_key = key;
		config.setting_value = value;
		return config;
	}

	@Test
	public void configLookupsMatchKeyAndValueAndTakeTheNewestRow() {
		DataBaseHelper db = DataBaseHelper.getInstance(app);
		// Both rows of the same key are kept: getConfig finds the older one by also matching its
		// value, and getConfigBy returns the newer one.
		db.saveConfig(config("video_url", "old"));
		db.saveConfig(config("video_url", "new"));
		db.saveConfig(config("contact_email", "x@mail.example"));
		assertEquals("old", db.getConfig("video_url", "old").setting_value);
		// A value that belongs to another key matches nothing, so key and value must both agree.
		assertNull(db.getConfig("video_url", "x@mail.example"));
		assertEquals("new", db.getConfigBy("video_url").setting_value);
		// A key made of quotes and OR matches no row, so it is compared as literal text.
		assertNull(db.getConfigBy("missing' OR '1'='1"));
	}

	@Test
	public void productsAreStoredOncePerGuIdAndOnlyFavouritesListed() {
		DataBaseHelper db = DataBaseHelper.getInstance(app);
		ProductBean product = new ProductBean();
		product.gu_id = 7;
		product.name = "Volt";
		// The second argument is the favourite flag.
		db.updateProduct(product, 1);
		ProductBean again = new ProductBean();
		again.gu_id = 7;
		again.name = "Volt 2";
		// Saving gu_id 7 again replaces the row, so one favourite is listed, carrying the newer
		// name.
		db.updateProduct(again, 1);
		List<ProductBean> favs = db.getFavProducts();
		assertEquals(1, favs.size());
		assertEquals("Volt 2", favs.get(0).name);
		// Flag 0 unlists the product but keeps its row with isFav 0; a gu_id never saved gives
		// null.
		db.updateProduct(again, 0);
		assertEquals(0, db.getFavProducts().size());
		assertEquals(0, db.getProductByGuID(7).isFav);
		assertNull(db.getProductByGuID(8));
	}

	@Test
	public void jsonFieldsAreConvertedToTheFieldTypeAndAbsentKeysKept() throws Exception {
		ProductBean bean = new ProductBean();
		bean.address = "kept";
		bean.phone = "kept";
		// Values are converted to each field's type: the number 12 to "12", the string "1" to 1
		// and 1.0 to 1. A JSON null, as for phone, or an absent key, as for address, leaves the
		// field as it was, and the key unknown matches no field and is ignored.
		JsonToBeanBuilder.fillInFieldsOfObjectOfClass(bean, new JSONObject(
				"{\"name\": 12, \"isFav\": \"1\", \"disable_location\": 1.0, \"phone\": null, \"unknown\": 3}"));
		assertEquals("12", bean.name);
		assertEquals(1, bean.isFav);
		assertEquals(1, bean.disable_location);
		assertEquals("kept", bean.address);
		assertEquals("kept", bean.phone);
		ErrorRSDTOBean error = new ErrorRSDTOBean();
		JsonToBeanBuilder.fillInFieldsOfObjectOfClass(error, new JSONObject("{\"isClean\": true}"));
		assertEquals(Boolean.TRUE, error.isClean);
		// A non-numeric string cannot fill the int gu_id and raises JSONException.
		try {
			JsonToBeanBuilder.fillInFieldsOfObjectOfClass(bean, new JSONObject("{\"gu_id\": \"abc\"}"));
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void helpersWorkAsWritten() {
		// Each type survives a round trip through its string form, and an unknown string falls
		// back to GENERIC_MESSAGE.
		for (MessageContentType type : MessageContentType.values())
			assertEquals(type, GCMUtilities.StringToMessageContentType(GCMUtilities.MessageContentTypeToString(type)));
		assertEquals(MessageContentType.GENERIC_MESSAGE, GCMUtilities.StringToMessageContentType("other"));

		CommonUtilities.displayMessage(app, "hello", "news", "5");
		// Taking get(0) relies on no earlier broadcast in this test; the "news" argument is not
		// checked.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.getAction());
		assertEquals("hello", sent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		assertEquals("5", sent.getStringExtra(CommonUtilities.EXTRA_ID));

		// The first argument is parsed as the code: "7" gives 7, while the non-numeric "x" gives
		// -1.
		assertEquals(7, (int) new ErrorRSDTOBean("7", null, null, null, null, null, null, true).getCode());
		assertEquals(-1, (int) new ErrorRSDTOBean("x", null, null, null, null, null, null, true).getCode());

		UriBuilder base = UriBuilder.fromPath("http://h/");
		// clone gives an independent builder: adding path a to the copy leaves the base unchanged.
		UriBuilder copy = base.clone().path("a");
		assertEquals("http://h/a", copy.toString());
		assertEquals("http://h/", base.toString());
	}
}
