/*
 * Runs the networking layer against the base class's server: each request goes through AppProxy or
 * the raw request builder with an Answer that records which callback fired, and the test waits for
 * one. Call order matters in the first test, since favourites, registered devices and taken offers
 * persist on the server between calls.
 */
package com.lanrinix.outlet.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.lanrinix.outlet.AppTestBase;
import com.lanrinix.outlet.beans.AppBean;
import com.lanrinix.outlet.beans.CategoriyBean;
import com.lanrinix.outlet.beans.ConfigBean;
import com.lanrinix.outlet.beans.EnvelopeBean;
import com.lanrinix.outlet.beans.ErrorRSDTOBean;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.beans.StoreBean;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ApiTest extends AppTestBase {

	static class Answer implements RequestBeanInterface {
		EnvelopeBean envelope;
		ErrorRSDTOBean error;
		boolean connectionFailed;

		public void onSuccess(Object bean, String tag) { envelope = (EnvelopeBean) bean; }
		public void onFailure(Object bean, String tag) { error = (ErrorRSDTOBean) bean; }
		public Activity onRequestStart() { return null; }
		public FragmentManager onConnectionFailure() { connectionFailed = true; return null; }
		public void onSuccessArray(ArrayList<Object> array) { }
	}

	/**
	 * Binds a fresh Answer and the bean class name to an AppProxy, lets the lambda choose the API
	 * call, then waits until success or failure has been stored; the connection-failure flag alone
	 * does not end the wait.
	 */
	private static Answer call(Class<?> bean, Consumer<AppProxy> request) throws Exception {
		Answer answer = new Answer();
		request.accept(new AppProxy(bean.getName(), answer));
		await(() -> answer.envelope != null || answer.error != null);
		return answer;
	}

	/**
	 * Requires error 0 and casts data to a list of T without checking element types; after a
	 * failed request envelope stays null and reading its error throws, which fails the test.
	 */
	@SuppressWarnings("unchecked")
	private static <T> ArrayList<T> data(Class<T> bean, Consumer<AppProxy> request) throws Exception {
		Answer answer = call(bean, request);
		assertEquals(0, answer.envelope.error);
		return (ArrayList<T>) answer.envelope.data;
	}

	@Test
	public void everyProxyCallIsAnsweredWithBeansComputedFromTheRequest() throws Exception {
		assertEquals(4, data(ConfigBean.class, p -> p.getConfig("config")).size());
		assertEquals("Welcome to the mall!", data(ConfigBean.class, p -> p.getServerMessage("")).get(0).setting_value);
		assertEquals("Fashion", data(CategoriyBean.class, p -> p.getCategories("")).get(0).name);
		assertEquals(21, data(ProductBean.class, p -> p.getNearBy("", "", "", 50, "2")).get(0).gu_id);
		assertEquals("Silk Road", data(ProductBean.class, p -> p.brandDetails("", "u1", "12")).get(0).name);
		// Status "1" adds brand 31 to u9's favourites, the next line lists it back and status "0"
		// then removes it, so these three calls must stay in this order.
		assertEquals(31, data(ProductBean.class, p -> p.favorite("", "1", "31", "u9")).get(0).gu_id);
		assertEquals(31, data(ProductBean.class, p -> p.getFavourite("", "u9")).get(0).gu_id);
		assertEquals(0, data(ProductBean.class, p -> p.favorite("", "0", "31", "u9")).size());
		data(ConfigBean.class, p -> p.registration("", "pixel", "udid-1", "android", "1.0", ""));
		assertEquals("pixel", server.devices.get("udid-1").get("device"));
		assertEquals(2, data(StoreBean.class, p -> p.getOfferByStoreId("", 1, "u1")).get(0).stores.size());
		ArrayList<AppBean> apps = data(AppBean.class, p -> p.getLanriNix("", "android"));
		assertEquals(2, apps.size());
		assertEquals(1.99, apps.get(1).price, 0);
		// Offer 2 can be taken once per user: the repeat on the next line gets error 1, as does
		// the unknown offer 99.
		assertEquals(0, call(AppBean.class, p -> p.takeOffer("", "u1", "2")).envelope.error);
		assertEquals(1, call(AppBean.class, p -> p.takeOffer("", "u1", "2")).envelope.error);
		assertEquals(1, call(AppBean.class, p -> p.takeOffer("", "u1", "99")).envelope.error);
		// An unknown brand still arrives through onSuccess, but with error 1 and empty data, so
		// call is used here rather than data, which would fail on it.
		Answer unknown = call(ProductBean.class, p -> p.brandDetails("", "u1", "999"));
		assertEquals(1, unknown.envelope.error);
		assertTrue(((ArrayList<?>) unknown.envelope.data).isEmpty());
	}

	/**
	 * Builds a GET straight from WebResource's request builder, so any URL can be tried; the bean
	 * class and the tag "t" are not examined by the test.
	 */
	private static Answer send(String url) throws Exception {
		Answer answer = new Answer();
		new WebResource().getRequestBuilder().uri(UriBuilder.fromPath(url))
				.beanClassName(ConfigBean.class.getName()).requestBeanInterface(answer, "t").method("GET");
		await(() -> answer.envelope != null || answer.error != null);
		return answer;
	}

	@Test
	public void httpErrorFailsAndNoAnswerReportsTheConnection() throws Exception {
		// A path the server lacks fails with code FAILED but no connection-failure flag, while
		// port 1 on loopback is expected to refuse, giving EXCEPTION plus onConnectionFailure.
		Answer missing = send(Constants.API_BASE_URL + "no-such-path");
		assertEquals(ErrorRSDTOBean.Codes.FAILED, (int) missing.error.getCode());
		assertTrue(!missing.connectionFailed);
		Answer refused = send("http://127.0.0.1:1/");
		assertEquals(ErrorRSDTOBean.Codes.EXCEPTION, (int) refused.error.getCode());
		assertTrue(refused.connectionFailed);
	}

	/**
	 * Joins the brand ids in array order with single spaces for one-string comparison; an empty
	 * array gives an empty string.
	 */
	private static String ids(JSONArray brands) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < brands.length(); i++)
			ids.append(brands.getJSONObject(i).getInt("id")).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void nearbyKeepsBrandsWithinTheDistanceNearestFirst() throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("latitude", "25.2048");
		params.put("longitude", "55.2708");
		params.put("distance", "20");
		// Within distance 20 brands 11, 21 and 12 all qualify, nearest first; 11 sits at the query
		// point, so its distance reads 0.00.
		assertEquals("11 21 12", ids(server.nearby(params)));
		assertEquals("0.00", server.nearby(params).getJSONObject(0).getString("distance"));
		// Radius 5 drops brand 12, the farthest of the three.
		params.put("distance", "5");
		assertEquals("11 21", ids(server.nearby(params)));
		// Category 1 then excludes brand 21.
		params.put("category", "1");
		assertEquals("11", ids(server.nearby(params)));
		// An empty latitude drops the distance filter, so brand 12, of category 1 but beyond
		// radius 5, comes back beside 11.
		params.put("latitude", "");
		assertEquals("11 12", ids(server.nearby(params)));
	}
}
