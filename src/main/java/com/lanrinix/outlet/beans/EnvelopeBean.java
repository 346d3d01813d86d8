/*
 * Pairs an untyped payload object with an integer error field.
 */
package com.lanrinix.outlet.beans;

public class EnvelopeBean {
    public Object data;
    public int error;
}
