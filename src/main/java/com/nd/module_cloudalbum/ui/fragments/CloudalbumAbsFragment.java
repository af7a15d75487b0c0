/*
 * Base fragment that holds the owner, as a uri and a type, of the albums it shows. The owner is
 * set through the setters or the public fields, and it survives recreation through the saved-state
 * bundle.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 云相册页面的基类: 所显示的相册的所属者(uri 与类型), 随页面状态保存.
 */
public abstract class CloudalbumAbsFragment extends Fragment {

    private static final String KEY_OWNER_URI = "cloudalbum_key_owner_uri";
    private static final String KEY_OWNER_TYPE = "cloudalbum_key_owner_type";

    public String ownerUri;
    public String ownerType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read only while ownerUri is still null, so an owner set before onCreate
        // takes precedence. ownerType is restored together with the uri.
        if (savedInstanceState != null && ownerUri == null) {
            ownerUri = savedInstanceState.getString(KEY_OWNER_URI);
            ownerType = savedInstanceState.getString(KEY_OWNER_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are stored as well, and getString then returns null on restore.
        outState.putString(KEY_OWNER_URI, ownerUri);
        outState.putString(KEY_OWNER_TYPE, ownerType);
    }

    public String getOwnerUri() {
        return ownerUri;
    }

    public void setOwnerUri(String ownerUri) {
        this.ownerUri = ownerUri;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
