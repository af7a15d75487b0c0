/*
 * The root of the tile hierarchy, holding the context, the container platter, the attached view
 * and the edit flag, with empty lifecycle and click hooks for subclasses. The context, view and
 * container are transient. After Java deserialization they are null until set again, and only
 * mEditMode is kept by this class. onDestory forwards destruction to the view if one was set.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileClickable;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

import java.io.Serializable;

public abstract class BaseTile implements ITile, ITileClickable, Comparable<BaseTile>, Serializable {
    protected boolean mEditMode = false;


    protected transient ITileView mView = null;
    protected transient Context mContext = null;
    protected transient IPlatter mContainer = null;

    public BaseTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        mContext = ParamUtils.checkNotNull(pContext, "Context can not be null");
        mContainer = ParamUtils.checkNotNull(pContainer, "Container can not be null");
    }

    @Override
    public void setEditable(boolean bEditable) {
        mEditMode = bEditable;
    }

    @Override
    public boolean isEditable() {
        return mEditMode;
    }

    @Override
    public int compareTo(BaseTile another) {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is object identity, the same as Object.equals.
        return super.equals(o);
    }

    public void setView(ITileView pView) {
        mView = ParamUtils.checkNotNull(pView, "View Can not be null");
    }

    @Override
    public ITileView getView() {
        return mView;
    }

    /**
     * Unlike the constructor, this accepts null, which removal code tolerates by checking the
     * container.
     */
    public void setContainer(IPlatter pPlatter) {
        mContainer = pPlatter;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        // The view is null if setView was never called, so the check prevents a crash in that
        // case.
        if(null != mView) {
            mView.destory();
        }
    }
}
