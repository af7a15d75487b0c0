package com.nd.module_im.friend.activity;

import com.nd.module_im.common.activity.ContactActivity;

/**
 * 云通讯录: 这里的联系人(聊过的人与所在的群)
 */
public class CloudContactActivity extends ContactActivity {
}
