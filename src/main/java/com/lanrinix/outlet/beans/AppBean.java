/*
 * Plain data holder pairing an app's name, price and link.
 */
package com.lanrinix.outlet.beans;

public class AppBean {

    public String name;
    public double price;
    public String url;
}
