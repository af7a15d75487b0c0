/*
 * Menu item that starts member selection for result with request code 31. It passes an empty
 * string list, a CreateGroupJoinAction, true, and the create-group label.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.CreateGroupJoinActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;

import java.util.ArrayList;

/**
 * 建群: 先选人, 再以入群模板建群
 */
public class TitleMenu_CreateGroup extends TitleMenu_Base {
    /**
     * The result reaches the starting activity under this code.
     */
    private static final int REQUEST_CODE = 31;

    public TitleMenu_CreateGroup() {
        super(R.id.chat_menu_create_group, R.string.im_chat_create_group, R.drawable.im_chat_menu_create_group);
    }

    @Override
    public void onClick(Activity activity) {
        SelectMemberActivity.startForResult(activity, REQUEST_CODE, new ArrayList<String>(),
                new CreateGroupJoinActivity.CreateGroupJoinAction(), true, activity.getString(R.string.im_chat_create_group));
    }
}
