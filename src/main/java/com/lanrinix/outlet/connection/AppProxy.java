/*
 * Gives UI code one call per backend operation. Each method packs its arguments into RequestParams
 * when the call has a body, creates a new SelfCareAPI.SiteKey and forwards the request with the
 * bean name and RequestBeanInterface stored at construction plus the caller's requestTag. No URL
 * state is kept here, so one AppProxy can issue any number of calls; the path is rebuilt on a
 * fresh SiteKey each time.
 */
package com.lanrinix.outlet.connection;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

/**
 * This class acts as a bridge between the UI and RAPI service calls.
 */
public class AppProxy {

    /**
     * Interface for web service invocations.
     */
    public RequestBeanInterface requestBeanInterface;

    /**
     * Bean that should contain the data fill by the response of web service.
     */
    public String dataBean;

    /**
     * Constructor.
     *
     * @param beanName   bean to fill the response in.
     * @param rBeanInter Call back for the UI.
     */
    public AppProxy(String beanName, RequestBeanInterface rBeanInter) {
        // Passed unchanged as the bean class name on every request this proxy makes.
        dataBean = beanName;
        requestBeanInterface = rBeanInter;

    }

    public void getConfig(String requestTag) {
        // A new SiteKey per call matters because its URI builder appends in place; reusing one
        // would stack a second path onto the first.
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getConfig(requestTag, dataBean, this.requestBeanInterface);
    }

    public void getServerMessage(String requestTag) {
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getServerMessage(requestTag, dataBean, this.requestBeanInterface);
    }

    public void getCategories(String requestTag) {
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getCategories(requestTag, dataBean, this.requestBeanInterface);
    }

    public void getFavourite(String requestTag, String userId) {
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getFavorites(requestTag, dataBean, this.requestBeanInterface, userId);
    }

    /**
     * The float radius becomes text by concatenation, so 5.0f is sent as "5.0"; category is sent
     * only when non-null and non-empty, otherwise the body has no category key.
     */
    public void getNearBy(String requestTag, String lat, String lng, float radius, String category) {
        RequestParams params = new RequestParams();
        params.put("latitude", lat);
        params.put("longitude", lng);
        params.put("distance", radius + "");
        if (!TextUtils.isEmpty(category))
            params.put("category", category);
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getNearBy(params, requestTag, dataBean, this.requestBeanInterface);

    }

    /**
     * status and brand_id go in the POST body, while user_id becomes part of the URL path.
     */
    public void favorite(String requestTag, String status, String brand_id, String user_id) {
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("brand_id", brand_id);
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.favorite(params, requestTag, dataBean, this.requestBeanInterface, user_id);

    }

    /**
     * user_id travels in the body and brand_id in the path, so brand_id "12" targets .../brand/12.
     */
    public void brandDetails(String requestTag, String user_id, String brand_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.brandDetails(params, requestTag, dataBean, this.requestBeanInterface, brand_id);

    }

    public void registration(String requestTag, String device, String udid, String os, String appVersion, String token) {
        RequestParams params = new RequestParams();
        params.put("device", device);
        // A null or empty udid becomes "" so the udid key is always sent; token, by contrast, is
        // left out entirely when null or empty.
        udid = TextUtils.isEmpty(udid) ? "" : udid;
        params.put("udid", udid);
        params.put("os", os);
        params.put("app_version", appVersion);
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.registration(params, requestTag, dataBean, this.requestBeanInterface);

    }

    /**
     * offerId goes into the URL path and user_id into the body.
     */
    public void takeOffer(String requestTag, String userId, String offerId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.takeOffer(params, requestTag, dataBean, requestBeanInterface, offerId);
    }

    /**
     * store_id is an int appended to the path, while user_id is sent in the body.
     */
    public void getOfferByStoreId(String requestTag, int store_id, String userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getOffersByStoreId(params, requestTag, dataBean, requestBeanInterface, store_id);
    }

    /**
     * type becomes the last path segment of a GET that carries no parameters.
     */
    public void getLanriNix(String requestTag, String type) {
        SelfCareAPI.SiteKey siteKey = new SelfCareAPI.SiteKey();
        siteKey.getLanriNix(type, requestTag, dataBean, requestBeanInterface);
    }
}
