/*
 * Builds a horizontal row of equal-width text cells, one for each top-level menu of an
 * official-account chat. Tapping a menu that has sub-entries opens a popup listing them; otherwise
 * the tap goes straight to onMenuClick, as does any popup choice. Click menus send an event
 * message into the conversation given at construction, view menus open their url, and other types
 * do nothing.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 公众号聊天页底部的菜单: 每个菜单一格; 有子菜单的点开子菜单, "click" 向公众号发出事件, "view" 打开网址
 */
public class PspMenuView extends LinearLayout {
    private final IConversation mConversation;

    public PspMenuView(Context context, IConversation conversation) {
        super(context);
        mConversation = conversation;
        setOrientation(HORIZONTAL);
    }

    public void bindData(List<OfficialAccountMenu> menus) {
        // Rebinding replaces all earlier cells, so calling it twice does not duplicate them.
        removeAllViews();
        for (final OfficialAccountMenu menu : menus) {
            final TextView item = new TextView(getContext());
            item.setText(menu.getName());
            item.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; at a density of 2.0 this gives 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu.getSub_button().isEmpty()) {
                        onMenuClick(menu);
                    } else {
                        showSubMenus(item, menu.getSub_button());
                    }
                }
            });
            // Width 0 with weight 1 gives every cell an equal share, so three menus each get a
            // third of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showSubMenus(View anchor, final List<OfficialAccountMenu> subMenus) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        for (int i = 0; i < subMenus.size(); i++) {
            // Each item's id is its index in subMenus, which the click handler uses to find the
            // entry again; the order argument keeps list order.
            popup.getMenu().add(0, i, i, subMenus.get(i).getName());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMenuClick(subMenus.get(item.getItemId()));
                return true;
            }
        });
        popup.show();
    }

    private void onMenuClick(OfficialAccountMenu menu) {
        if (OfficialAccountMenu.TYPE_CLICK.equals(menu.getType())) {
            // The event carries the menu's type and key.
            mConversation.sendMessage(MessageFactory.createPspEventMessage(menu.getType(), menu.getKey()).create());
        } else if (OfficialAccountMenu.TYPE_VIEW.equals(menu.getType())) {
            AppFactory.instance().goPage(getContext(), menu.getUrl());
        }
    }
}
