/*
 * Base frame for a member cell: it keeps the member data, shows the name at the bottom start, and
 * hands a tap on the whole cell to the presenter with that data. Subclasses add their own children
 * and may rewrite nameView.
 */
package com.nd.conference.views.videocell;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.conference.bean.vc.BaseConferenceVideoData;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;

/**
 * 会议画面的一格：成员名字，点击交给presenter
 */
public abstract class BaseVideoCellLayout extends FrameLayout {

    protected final BaseConferenceVideoData data;
    protected final TextView nameView;

    public BaseVideoCellLayout(Context context, BaseConferenceVideoData data, final IVideoConferenceShowPresenter presenter) {
        super(context);
        this.data = data;
        nameView = new TextView(context);
        nameView.setText(data.getName());
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A null presenter is allowed; taps then do nothing.
                if (presenter != null) {
                    presenter.onCellClick(BaseVideoCellLayout.this.data);
                }
            }
        });
    }

    public BaseConferenceVideoData getData() {
        return data;
    }
}
