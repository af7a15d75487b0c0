/*
 * Shows each conversation row with its chatter uri straight away, then replaces the text with the
 * display name from the contact cache once it arrives. Each row's tag records which uri the view
 * currently shows. Because rows are reused, a name that arrives after the view has moved to
 * another conversation is dropped instead of overwriting the wrong row.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.functions.Action1;

/**
 * 会话对象(人或群)的列表: 先显示 id, 名字取到后显示名字
 */
public class ContactNameAdapter extends ArrayAdapter<IConversation> {

    public ContactNameAdapter(Context context, int layout, List<IConversation> conversations) {
        super(context, layout, conversations);
    }

    /**
     * True only when the entity group value equals GROUP's; every other value is looked up as a
     * user.
     */
    public static boolean isGroup(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the row layout passed to the constructor to have a TextView as its
        // root.
        final TextView view = (TextView) super.getView(position, convertView, parent);
        IConversation conversation = getItem(position);
        final String chatterUri = conversation.getChatterURI();
        view.setText(chatterUri);
        // Records which conversation this possibly reused view belongs to at this moment.
        view.setTag(chatterUri);
        ContactCacheManager.getInstance().getDisplayName(isGroup(conversation) ? ContactCacheType.GROUP : ContactCacheType.USER,
                conversation.getChatterURI()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence name) {
                // If the view was rebound to another uri before the name arrived, the tags differ
                // and the stale name is skipped.
                if (chatterUri.equals(view.getTag())) {
                    view.setText(name);
                }
            }
        });
        return view;
    }
}
