/*
 * Permission name strings held as nested constants: two standard Android permissions and two
 * custom ones named under the application ID.
 */
package com.nd.smartcan.appfactory.demo;

public final class Manifest {
  public static final class permission {
    public static final String ACCESS_MOCK_LOCATION="android.permission.ACCESS_MOCK_LOCATION";
    public static final String CORE_SERVICE="com.nd.app.factory.appchinarrt.permission.CORE_SERVICE";
    public static final String NOTIFY_SERVICE="com.nd.app.factory.appchinarrt.permission.NOTIFY_SERVICE";
    public static final String READ_EXTERNAL_STORAGE="android.permission.READ_EXTERNAL_STORAGE";
  }
}
