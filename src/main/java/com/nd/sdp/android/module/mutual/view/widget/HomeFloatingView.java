/*
 * Image view for the study home's floating icon: updateIcon stores the cmp to open and loads the
 * image with Glide, hiding the view when there is no icon address.
 */
package com.nd.sdp.android.module.mutual.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 学习首页的悬浮图标：显示配置的图片，点击打开配置的页面；没有图标时隐藏
 */
public class HomeFloatingView extends ImageView {

    private String mCmp;

    public HomeFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a non-empty cmp has been set.
                if (!TextUtils.isEmpty(mCmp)) {
                    AppFactory.instance().goPage(getContext(), mCmp);
                }
            }
        });
    }

    public void updateIcon(EleFloatIconInfo info) {
        // Stored before the visibility check, so a hidden icon still keeps the latest cmp.
        mCmp = info.getCmp();
        if (TextUtils.isEmpty(info.getIconUrl())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Glide.with(getContext()).load(info.getIconUrl()).into(this);
    }
}
