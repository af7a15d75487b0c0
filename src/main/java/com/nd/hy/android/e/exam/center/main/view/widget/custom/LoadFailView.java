/*
 * A RelativeLayout that inflates the load-failure layout into itself, keeps its hint TextView and
 * fills its background with hyeec_color7. The hint can be set from a string or a string resource,
 * or the TextView can be fetched directly. Subclasses add their own setup by overriding
 * afterCreate, which runs at the end of construction.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * 加载失败视图
 */
public class LoadFailView extends RelativeLayout {

    private TextView mTvHint;

    public LoadFailView(Context context) {
        // The constructors chain down to the three-argument one, so initialize runs once whichever
        // constructor is used.
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Passing true for attachToRoot adds the inflated views as children of this layout, which
        // is why the findViewById call on the next line can find tv_load_fail.
        LayoutInflater.from(context).inflate(R.layout.hyeec_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.hyeec_color7));
        // This is called from the constructor, so a subclass override runs before the subclass's
        // own field initializers and constructor body.
        afterCreate(context);
    }

    protected void afterCreate(Context context) {
    }

    /**
     * 设置文字内容
     * @param hint 文字内容
     */
    public void setTvHint(String hint) {
        mTvHint.setText(hint);
    }

    /**
     * 设置文字内容
     * @param resId 资源id
     */
    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }
}
