/*
 * Builds each backend request. A SiteKey starts a URI from the configured base URL, and each
 * endpoint method appends its own path, takes a builder from the shared static WebResource, and
 * sets the URI, bean class name, callback with tag, the form-encoded content type for POSTs, and
 * finally the HTTP method with any parameters. UriBuilder concatenates path pieces verbatim, so
 * each method supplies its own slashes. Because the builder is mutated in place, one SiteKey
 * serves one request, and AppProxy creates a new one for every call.
 */
package com.lanrinix.outlet.connection;

import com.loopj.android.http.RequestParams;
import com.lanrinix.outlet.util.LogUtil;

public class SelfCareAPI {

    /**
     * Copied from Constants when the class loads, so later changes to the outlet.api.url property
     * are not seen.
     */
    static final String apiHostAddress =  Constants.API_BASE_URL;
    private static final String TAG = "ApiLog";
    /**
     * One WebResource shared by all SiteKey instances; every endpoint asks it for a request
     * builder through getRequestBuilder.
     */
    static WebResource webResource = new WebResource();
    /**
     * Declared as the content type on each POST that carries RequestParams, and also on the
     * list-app GET.
     */
    private static final String ENCODED_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * Static class that maps the site keys with methods in the RAPI service.
     */
    public static class SiteKey {
        /**
         * UriBuilder.
         */
        private UriBuilder _uriBuilder, _uriContact;

        /**
         * Creates instance of the SiteKey.
         */
        public SiteKey() {
            // Every SiteKey starts at the base URL, and the endpoint methods then append to this
            // same builder.
            _uriBuilder = UriBuilder.fromPath(SelfCareAPI.apiHostAddress);
        }


        public void getConfig(String requestTag, String dataBean,
                              RequestBeanInterface requestBeanInterface) {
            // Unlike the other endpoints this path begins with a slash, and UriBuilder appends it
            // verbatim right after the base URL.
            _uriBuilder = _uriBuilder.path("/setting/config");
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            // Every endpoint sets the HTTP method last, after the URI, bean name and callback are
            // in place.
            resourceBuilder.method("GET");
        }

        public void getServerMessage(String requestTag, String dataBean,
                              RequestBeanInterface requestBeanInterface) {
            _uriBuilder = _uriBuilder.path("setting/message_android");
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.method("GET");
        }


        public void getCategories(String requestTag, String dataBean,
                                  RequestBeanInterface requestBeanInterface) {
            // This path has no leading slash, so it forms its own segment only because the base
            // URL ends in a slash.
            _uriBuilder = _uriBuilder.path("categories");
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.method("GET");
        }


        public void getFavorites(String requestTag, String dataBean,
                                  RequestBeanInterface requestBeanInterface, String userId) {
            _uriBuilder = _uriBuilder.path("favourite/");
            // Not reassigned, which works because path() changes this builder and returns the same
            // object.
            _uriBuilder.path(userId);
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.method("GET");
        }

        public void getNearBy(RequestParams params, String requestTag, String dataBean,
                                 RequestBeanInterface requestBeanInterface) {
            // Search parameters arrive prebuilt from AppProxy and go in the POST body, not the
            // URL.
            _uriBuilder = _uriBuilder.path("nearby");
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            // Each POST here declares the form-encoded type before calling method with its params.
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("POST", params);
        }

        public void favorite(RequestParams params, String requestTag, String dataBean,
                                 RequestBeanInterface requestBeanInterface, String user_id) {
            // Same base path as getFavorites, but a POST; user_id 7 gives .../favourite/7, with
            // status and brand_id in the body.
            _uriBuilder = _uriBuilder.path("favourite");
            _uriBuilder.path("/"+user_id);
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("POST", params);
        }

        public void brandDetails(RequestParams params, String requestTag, String dataBean,
                             RequestBeanInterface requestBeanInterface, String brand_id) {
            // brand/ plus brand_id, so "12" gives .../brand/12, with user_id sent in the POST
            // body.
            _uriBuilder = _uriBuilder.path("brand/");
            _uriBuilder.path(brand_id);
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("POST", params);
        }

        public void registration(RequestParams params, String requestTag, String dataBean,
                                 RequestBeanInterface requestBeanInterface) {
            // Device details from AppProxy go in the body; udid is always present there, token
            // only when one was given.
            _uriBuilder = _uriBuilder.path("register");
            LogUtil.debug(TAG, _uriBuilder.toString());
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("POST", params);
        }

        public void takeOffer(RequestParams params, String requestTag, String dataBean,
                              RequestBeanInterface bean,String offerId) {

            // offerId "3" gives .../offer/3; the callback arrives here under the parameter name
            // bean.
            _uriBuilder = _uriBuilder.path("offer");
            _uriBuilder.path("/" + offerId);

            LogUtil.debug(TAG, _uriBuilder.toString());

            WebResource.Builder resourceBuilder = SelfCareAPI.webResource
                    .getRequestBuilder();

            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(bean, requestTag);
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("POST", params);

        }

        /**
         * The int store_id is concatenated into the path, so 7 gives .../store/7, with user_id in
         * the body.
         */
        public void getOffersByStoreId(RequestParams params, String requestTag, String dataBean, RequestBeanInterface bean,int store_id) {
            _uriBuilder = _uriBuilder.path("store");
            _uriBuilder.path("/"+store_id);
            LogUtil.debug(TAG, _uriBuilder.toString());

            WebResource.Builder resourceBuilder = SelfCareAPI.webResource
                    .getRequestBuilder();

            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(bean, requestTag);
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("POST", params);
        }


        public void getLanriNix(String type, String requestTag, String dataBean,
                                  RequestBeanInterface requestBeanInterface) {
            // Relies on path() changing the builder in place rather than on reassignment; type
            // "games" gives .../list-app/games. This endpoint writes no debug log.
            _uriBuilder.path("list-app");
            _uriBuilder.path("/" + type);
            WebResource.Builder resourceBuilder = SelfCareAPI.webResource.getRequestBuilder();
            resourceBuilder = resourceBuilder.uri(_uriBuilder);
            resourceBuilder.beanClassName(dataBean);
            resourceBuilder.requestBeanInterface(requestBeanInterface, requestTag);
            resourceBuilder.type(ENCODED_TYPE);
            resourceBuilder.method("GET");
        }

    }
}
