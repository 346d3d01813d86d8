/*
 * Builds one request at a time: a Builder collects the URI, the bean class name, a callback with a
 * tag and a content type, then method sends it through a single shared AsyncHttpClient. The
 * callback is asked for an activity before sending; if it gives one, a progress dialog covers the
 * request until it finishes. A JSON array body is parsed into beans and handed to onSuccessArray.
 * A JSON object becomes an EnvelopeBean whose data array is parsed the same way and goes to
 * onSuccess with the tag. Every failure, from the network, the HTTP status or parsing, reaches
 * onFailure as an ErrorRSDTOBean.
 */
package com.lanrinix.outlet.connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.lanrinix.outlet.R;
import com.lanrinix.outlet.beans.EnvelopeBean;
import com.lanrinix.outlet.beans.ErrorRSDTOBean;
import com.lanrinix.outlet.util.JsonToBeanBuilder;
import com.lanrinix.outlet.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the requests built by SelfCareAPI and hands the parsed answers to the caller.
 */
public class WebResource {

	/**
	 * Shared by every builder, so all requests use one client and its settings.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public Builder getRequestBuilder() {
		return new Builder();
	}

	public static class Builder {
		private UriBuilder uri;
		private String beanClassName;
		private RequestBeanInterface requestBeanInterface;
		private String requestTag;
		private String type;

		public Builder uri(UriBuilder uri) {
			this.uri = uri;
			return this;
		}

		public Builder beanClassName(String beanClassName) {
			this.beanClassName = beanClassName;
			return this;
		}

		/**
		 * The tag comes back unchanged in onSuccess and onFailure, which lets one callback tell
		 * its requests apart.
		 */
		public Builder requestBeanInterface(RequestBeanInterface requestBeanInterface, String requestTag) {
			this.requestBeanInterface = requestBeanInterface;
			this.requestTag = requestTag;
			return this;
		}

		public Builder type(String type) {
			this.type = type;
			return this;
		}

		/**
		 * Same as passing no parameters.
		 */
		public void method(String verb) {
			method(verb, null);
		}

		/**
		 * Sends the request with this verb; the answer comes back on the calling thread's looper.
		 */
		public void method(String verb, RequestParams params) {
			// Called before anything is sent; a null activity means no progress dialog.
			Activity activity = requestBeanInterface.onRequestStart();
			final ProgressDialog progress = activity == null ? null
					: ProgressDialog.show(activity, null, activity.getString(R.string.loading));
			TextHttpResponseHandler handler = new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String body) {
					try {
						// nextValue picks the type from the first token: an array takes the first
						// branch and an object the second. Any other value fails the cast below
						// and is reported as FAILED.
						Object json = new JSONTokener(body).nextValue();
						if (json instanceof JSONArray) {
							requestBeanInterface.onSuccessArray(parse((JSONArray) json));
							return;
						}
						JSONObject object = (JSONObject) json;
						EnvelopeBean envelope = new EnvelopeBean();
						envelope.error = object.optInt("error");
						JSONArray data = object.optJSONArray("data");
						// A missing or non-array data field becomes an empty list, so onSuccess
						// always gets a list.
						envelope.data = parse(data == null ? new JSONArray() : data);
						requestBeanInterface.onSuccess(envelope, requestTag);
					} catch (Exception e) {
						fail(ErrorRSDTOBean.Codes.FAILED, e.toString());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
					// A status of 0 means no HTTP response arrived. The dialog shows only if the
					// callback supplies a fragment manager, and the failure is reported either
					// way.
					if (statusCode == 0) {
						FragmentManager manager = requestBeanInterface.onConnectionFailure();
						if (manager != null)
							new NoInternetDialog().show(manager, "no_internet");
						fail(ErrorRSDTOBean.Codes.EXCEPTION, String.valueOf(error));
					} else {
						// Any HTTP error status passes the response body on as the description.
						fail(ErrorRSDTOBean.Codes.FAILED, body);
					}
				}

				@Override
				public void onFinish() {
					// onFinish follows both success and failure, so the dialog closes in every
					// outcome.
					if (progress != null && progress.isShowing())
						progress.dismiss();
				}
			};
			LogUtil.debug("WebResource", verb + " " + uri);
			// POST sends params as the body with the given content type; every other verb is sent
			// as a GET with params in the query.
			if ("POST".equals(verb))
				client.post(null, uri.toString(), null, params, type, handler);
			else
				client.get(uri.toString(), params, handler);
		}

		private void fail(int code, String description) {
			ErrorRSDTOBean error = new ErrorRSDTOBean();
			error.code = String.valueOf(code);
			error.description = description;
			requestBeanInterface.onFailure(error, requestTag);
		}

		/**
		 * Parses the items with the bean class's own static parser, or field by field when it has
		 * none.
		 */
		private ArrayList<Object> parse(JSONArray array) throws Exception {
			// beanClassName must name a loadable class; otherwise the exception surfaces as a
			// FAILED error.
			Class<?> beanClass = Class.forName(beanClassName);
			// getMethods covers public methods, inherited ones included; the first static one
			// taking a single JSONArray wins, and its result is cast without a check.
			for (Method method : beanClass.getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (Modifier.isStatic(method.getModifiers()) && types.length == 1
						&& types[0] == JSONArray.class)
					return (ArrayList<Object>) method.invoke(null, array);
			}
			ArrayList<Object> items = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// The fallback needs a public no-argument constructor and builds one bean per
				// array element.
				Object bean = beanClass.newInstance();
				JsonToBeanBuilder.fillInFieldsOfObjectOfClass(bean, array.getJSONObject(i));
				items.add(bean);
			}
			return items;
		}
	}

	/**
	 * Tells the user that the request found no connection.
	 */
	public static class NoInternetDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setTitle(R.string.no_internet)
					.setMessage(R.string.no_internet_msg)
					.setPositiveButton(android.R.string.ok, null).create();
		}
	}
}
