/*
 * Wraps one list row horizontally. The content takes all spare width, and the menu sits to its
 * right: a strip of icon buttons built from the SwipeMenu items, hidden until opened. open and
 * close only toggle the strip's visibility, without animation. The list resets the data position
 * on every bind so that menu clicks report the current row.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 一行: 内容, 左滑后右侧露出菜单; 点菜单项交给监听 (行的位置, 菜单, 项的序号)
 */
public class SwipeMenuLayout extends LinearLayout {

    /** 菜单项被点 */
    public interface OnItemClick {
        void onItemClick(SwipeMenuLayout layout, int index);
    }

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mPosition;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final OnItemClick onItemClick) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenu = menu;
        // Width 0 with weight 1 lets the content fill whatever width the menu does not take.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMenuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.mItems.size(); i++) {
            SwipeMenuItem item = menu.mItems.get(i);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.mIcon);
            icon.setBackgroundDrawable(item.mBackground);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            // Copied per item so each button reports its own index.
            final int index = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes before the listener runs, so it is closed whatever the
                    // listener does next.
                    close();
                    onItemClick.onItemClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(icon, new LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
        }
        // GONE rather than INVISIBLE, so a closed menu takes no width and the content spans the
        // row.
        mMenuView.setVisibility(GONE);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isOpen() {
        return mMenuView.getVisibility() == VISIBLE;
    }

    public void open() {
        mMenuView.setVisibility(VISIBLE);
    }

    public void close() {
        mMenuView.setVisibility(GONE);
    }
}
