/*
 * Empty generic view interface; it declares no methods to implement.
 */
package com.nd.hy.android.e.exam.center.main.vp.base;

public interface BaseView<T> {

}
