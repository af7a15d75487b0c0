/*
 * Shows a built menu list as a MaterialDialog and routes a tap to the chosen entry.
 * showLongClickMenus hides the soft keyboard and drops the More entry when no multi-select
 * callback is given. It then turns the remaining entries into labels and maps the tapped index
 * back into that same list, so labels and entries must stay in step.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;

import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息长按菜单辅助类, 包含显示菜单方法
 */
public class MessageLongClickMenuHelper {

    /**
     * 弹出会话消息长按对话框
     *
     * @param context 上下文
     * @param message 消息实体
     * @param itemList 菜单项
     * @param multiCheckCallback 多选回调, 为空时不显示多选菜单
     * @return MaterialDialog
     */
    public static MaterialDialog showLongClickMenus(final Context context, final ISDPMessage message,
                                                    final List<IChatListLongClickMenu> itemList, final ChatMultiCheckCallback multiCheckCallback) {
        MaterialDialog dialog = null;

        // A null or empty list returns null, with no dialog shown and the keyboard left as it was.
        if (itemList == null || itemList.size() == 0) {
            return dialog;
        }

        // 收起键盘
        ActivityUtil.hideSoftInput(context);

        //隐藏多选按钮
        if (multiCheckCallback == null) {
            // This edits the caller's list in place. It has to run before the labels are built, or
            // the dialog's indices would stop matching the list.
            removeMenuItemMore(itemList);
        }

        // If More was the only entry, nothing is left to show, so null is returned.
        if (itemList.size() == 0) {
            return dialog;
        }

        String[] items = getMenuItemLabels(context, itemList);

        dialog = new MaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which indexes itemList directly. This is valid because the labels were
                        // built from this list, in the same order, after More was removed.
                        IChatListLongClickMenu item = itemList.get(which);

                        //多选菜单需要传入多选回调
                        if (item instanceof MenuItemMore) {
                            ((MenuItemMore) item).setMultiCallback(multiCheckCallback);
                        }
                        item.onClick(context, message);
                    }
                })
                .negativeText(R.string.im_chat_cancel)
                .show();

        if (dialog != null) {
            // Tags the dialog's view with the message, so code holding the view can get the
            // message back.
            dialog.getView().setTag(message);
        }
        return dialog;
    }

    private static void removeMenuItemMore(List<IChatListLongClickMenu> itemList) {
        Iterator<IChatListLongClickMenu> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            IChatListLongClickMenu item = iterator.next();

            // Only the first MenuItemMore is removed, because the loop stops there.
            if (item instanceof MenuItemMore) {
                iterator.remove();
                break;
            }
        }
    }

    private static String[] getMenuItemLabels(final Context context,
                                              final List<? extends IChatListLongClickMenu> menuList) {
        int size = menuList.size();
        String[] labels = new String[size];

        for(int i = 0; i < size; i ++) {
            labels[i] = menuList.get(i).getLabel(context);
        }

        return labels;
    }
}
