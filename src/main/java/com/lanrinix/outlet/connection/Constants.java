/*
 * Holds fixed social and share links, the platform name, and the API base URL that SelfCareAPI
 * builds every request on.
 */
package com.lanrinix.outlet.connection;

public class Constants {

    public static final String TWITTER_URL = "https://twitter.example/shop_app";
    public static final String FACEBOOK_URL = "https://facebook.example/ShopApp";
    public static final String INSTA_URL = "http://instagram.example/shop_app";
    public static final String DEVICE = "android";
    public static final String SHARE_LINK = "http://short.example/shop_app";
    /**
     * Read once at class load from the outlet.api.url system property, else the default, which
     * ends in a slash.
     */
    public static final String API_BASE_URL = System.getProperty("outlet.api.url", "http://api.shop-backend.example/index.php/");
}
