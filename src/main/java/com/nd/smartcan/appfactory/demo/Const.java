/*
 * Holds one shared string constant, TAG, for the demo package.
 */
package com.nd.smartcan.appfactory.demo;

public class Const {

    public static final String TAG="cde24efdf3014298d23f9b4d4c8430c6";
}
