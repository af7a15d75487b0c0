/*
 * Singleton that builds the list of contact entries for places named by ContactDisplayType. Every
 * call returns a new list holding one item. That item has the contact icon and writes the contact
 * label into the TextView passed to showTip. Its click opens the IM contact page through
 * AppFactory.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

/**
 * 联系人入口: 通讯录
 */
public final class ContactDisplayItemFactory {
    private static final ContactDisplayItemFactory INSTANCE = new ContactDisplayItemFactory();

    private ContactDisplayItemFactory() {
    }

    public static ContactDisplayItemFactory getInstance() {
        return INSTANCE;
    }

    public ArrayList<IContactDisplayItem> getDisplayItems(ContactDisplayType type) {
        ArrayList<IContactDisplayItem> items = new ArrayList<>();
        items.add(new IContactDisplayItem() {
            @Override
            public int getImage() {
                return R.drawable.im_chat_menu_contact;
            }

            @Override
            public void showTip(TextView view, boolean show) {
                view.setText(R.string.im_chat_contact);
            }

            @Override
            public void onClick(Activity activity) {
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.im/contact");
            }
        });
        return items;
    }
}
