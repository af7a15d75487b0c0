package com.velsavan.android.rt.convert;

/**
 * A rewrite of one HTML tag before parsing.
 */
public interface IConvert {

    String getTag();
}
