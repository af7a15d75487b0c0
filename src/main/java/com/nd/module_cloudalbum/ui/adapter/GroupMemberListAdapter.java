package com.nd.module_cloudalbum.ui.adapter;

public class GroupMemberListAdapter {
}
