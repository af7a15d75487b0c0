package com.nd.android.skin;

/**
 * An activity whose theme the skin applies: setTheme only records the id, the skin calls this.
 */
public interface ISkinDelegate {

    void setSysTheme(int resid);
}
