/*
 * Launches SelectContactActivity, configured through extras, and supplies the click handlers that
 * activity runs on a chosen person, group or public-account result. The search-type extras wrap
 * handler classes, so the launch method decides what a pick does. A pick can return an id as the
 * activity result, confirm and forward a message, or confirm and send an image or file. The
 * forward and send paths end in forwardMsg, which opens ChatActivity with a chat fragment class
 * and finishes the picking activity with RESULT_OK.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.group.dialog.TransmitMsgDialog;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SelectContactManager {

    /**
     * setChooseResult2 uses the RESULT_KEY_* keys. setChooseResult uses the literal "uid", which
     * equals EXTRA_KEY_UID.
     */
    public static final String RESULT_KEY_CONTACT_ID = "contactId";
    public static final String RESULT_KEY_CONTACT_TYPE = "contactType";
    public static final String EXTRA_KEY_CONVERSATION_ID = "conversation_id";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_RECENT_PROVIDER = "recent_provider";
    public static final String EXTRA_KEY_UID = "uid";
    public static final String PARAM_PROVIDERS = "providers";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_GROUP = "group";
    /**
     * Stored under RESULT_KEY_CONTACT_TYPE so the caller can tell a returned user id from a group
     * id.
     */
    public static final int CONTACT_TYPE_PERSON = 1;
    public static final int CONTACT_TYPE_GROUP = 2;

    /** 个人 */
    public static class OnChoosePersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            // The view's context may be a theme wrapper, so it is converted to the hosting
            // activity. That activity then gets RESULT_OK and the uid under "uid" and finishes.
            setChooseResult(StyleUtils.contextThemeWrapperToActivity(v.getContext()), result.getUid());
        }
    }

    /**
     * Like OnChoosePersonClick, but uses the typed result keys so it can share a picker with
     * OnChooseGroupClick2.
     */
    public static class OnChoosePersonClick2 implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            setChooseResult2(StyleUtils.contextThemeWrapperToActivity(v.getContext()), result.getUid(), CONTACT_TYPE_PERSON);
        }
    }

    public static class OnChooseGroupClick2 implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            // Returns the group id tagged CONTACT_TYPE_GROUP.
            setChooseResult2(StyleUtils.contextThemeWrapperToActivity(v.getContext()), result.getGid(), CONTACT_TYPE_GROUP);
        }
    }

    /** 转发信息 */
    public static class OnTransmitPspClick implements OnSearchResultClick<PspResult> {
        @Override
        public void onClick(View v, PspResult result, Bundle bundle) {
            // Public-account results are forwarded as P2P chats, keyed by their uri.
            transmitMsg(v.getContext(), EntityGroupType.P2P, result.getUri(), result.getConvId(), result.getName(), bundle);
        }
    }

    /** 转发信息 */
    public static class OnTransmitGroupClick implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            transmitMsg(v.getContext(), EntityGroupType.GROUP, result.getGid(), result.getConvId(), result.getName(), bundle);
        }
    }

    /** 转发信息 */
    public static class OnTransmitPersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            transmitMsg(v.getContext(), EntityGroupType.P2P, result.getUid(), result.getConvId(), result.getNickname(), bundle);
        }
    }

    public static class OnSendQRCodePersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            // Shows TransmitMsgDialog instead of the plain confirm dialog that transmitMsg uses.
            sendQRCodeBitmap(v.getContext(), EntityGroupType.P2P, result.getUid(), result.getConvId(), result.getNickname(), bundle);
        }
    }

    public static class OnSendQRCodeGroupClick implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            // Group sends pass a null chat name, so the "name" extra given to ChatActivity is
            // null.
            sendQRCodeBitmap(v.getContext(), EntityGroupType.GROUP, result.getGid(), result.getConvId(), null, bundle);
        }
    }

    /**
     * -1 means no repost type. The full overload writes "repost_type" only when the value is 0 or
     * greater.
     */
    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage) {
        startSelectContactActivityByForward(pContext, sdpMessage, -1);
    }

    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage, int REPOST_TYPE) {
        // Request code 0 selects a plain startActivity with no result expected.
        startSelectContactActivityByForward(pContext, sdpMessage, REPOST_TYPE, 0);
    }

    /**
     * 处理转发消息。
     * @param pContext 上下文
     * @param sdpMessage 待转发的消息
     * */
    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage, int REPOST_TYPE, int requestCode) {
        // Null inputs return silently, with no activity started.
        if (pContext == null || sdpMessage == null) {
            return;
        }

        Intent intent = new Intent(pContext, SelectContactActivity.class);

        // 如果context是ApplicationContext，则增加这句。
        if (pContext == pContext.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("need_file_assist", true);

        String repostContentType;

        Bundle pBundle = new Bundle();

        // Whether the message is a file message travels as the "repost_file" boolean.
        boolean file = sdpMessage instanceof IFileMessage;
        repostContentType = sdpMessage.getContentType();

        pBundle.putString("repost_content_type", repostContentType);
        // The message itself travels only as its toString() form.
        pBundle.putString("repost_data", sdpMessage.toString()); // 转发的消息的序列化字串
        // When this key is left unset, transmitMsg later writes REPOST_TYPE_FORWARD, because it
        // fills the key only when its bundle lacks it.
        if (REPOST_TYPE >= 0) {
            pBundle.putInt("repost_type", REPOST_TYPE);
        }
        pBundle.putBoolean("repost_file", file);
        // 联系人
        pBundle.putSerializable(SelectContactManager.PARAM_SEARCH_TYPE,
                new PersonType(SelectContactManager.OnTransmitPersonClick.class));

        // Associate messages are also stored whole, under "multi_msg".
        if (sdpMessage instanceof IAssociateMessage) {
            pBundle.putSerializable("multi_msg", sdpMessage);
        }

        pBundle.putString(SelectContactManager.EXTRA_KEY_TITLE,
                pContext.getString(R.string.im_chat_select_forward_contact));

        // 群组
        ArrayList<ISearchType> subtypes = new ArrayList<>();
        // Group results are offered alongside persons, each with its own click handler.
        subtypes.add(new GroupType(SelectContactManager.OnTransmitGroupClick.class));
        pBundle.putSerializable("sub_search_type", subtypes);

        intent.putExtras(pBundle);

        // With a nonzero code the context must resolve to an activity. The RESULT_OK that
        // forwardMsg and transmitMsg set on the picker reaches that activity.
        if (requestCode != 0) {
            Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
            activity.startActivityForResult(intent, requestCode);
        } else {
            pContext.startActivity(intent);
        }
    }

    /**
     * 处理图片转发。
     * @param pContext 上下文
     * @param bmpPath 图片路径
     * */
    public static void startSelectContactActivityBySendImage(Context pContext, String bmpPath) {
        // A null context or an empty path returns without launching.
        if (pContext == null || TextUtils.isEmpty(bmpPath)) {
            return;
        }

        Intent intent = new Intent(pContext, SelectContactActivity.class);

        // 如果context是ApplicationContext，则增加这句。
        if (pContext == pContext.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("need_file_assist", true);

        Bundle pBundle = new Bundle();

        // The image path goes in as repost_data with REPOST_TYPE_SEND. Both person and group picks
        // go through the QR-code send handlers, so TransmitMsgDialog confirms the send.
        pBundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_IMAGE);
        pBundle.putString("repost_data", bmpPath); // 图片路径
        pBundle.putInt("repost_type", ChatFragment.REPOST_TYPE_SEND);
        pBundle.putSerializable(SelectContactManager.PARAM_SEARCH_TYPE,
                new PersonType(SelectContactManager.OnSendQRCodePersonClick.class));


        pBundle.putString(SelectContactManager.EXTRA_KEY_TITLE,
                pContext.getString(R.string.im_chat_select_forward_contact));

        // 群组
        ArrayList<ISearchType> subtypes = new ArrayList<>();
        subtypes.add(new GroupType(SelectContactManager.OnSendQRCodeGroupClick.class));
        pBundle.putSerializable("sub_search_type", subtypes);

        intent.putExtras(pBundle);

        // Always started without a request code, so no result comes back.
        pContext.startActivity(intent);
    }

    /**
     * 处理文件转发。
     * @param pContext 上下文
     * @param bmpPath 文件路径
     * */
    public static void startSelectContactActivityBySendFile(Context pContext, String bmpPath) {
        if (pContext == null || TextUtils.isEmpty(bmpPath)) {
            return;
        }

        Intent intent = new Intent(pContext, SelectContactActivity.class);

        // 如果context是ApplicationContext，则增加这句。
        if (pContext == pContext.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("need_file_assist", true);

        Bundle pBundle = new Bundle();

        // Same as the image variant except for the file content type.
        pBundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_FILE);
        pBundle.putString("repost_data", bmpPath); // 文件路径
        pBundle.putInt("repost_type", ChatFragment.REPOST_TYPE_SEND);
        pBundle.putSerializable(SelectContactManager.PARAM_SEARCH_TYPE,
                new PersonType(SelectContactManager.OnSendQRCodePersonClick.class));


        pBundle.putString(SelectContactManager.EXTRA_KEY_TITLE,
                pContext.getString(R.string.im_chat_select_forward_contact));

        // 群组
        ArrayList<ISearchType> subtypes = new ArrayList<>();
        subtypes.add(new GroupType(SelectContactManager.OnSendQRCodeGroupClick.class));
        pBundle.putSerializable("sub_search_type", subtypes);

        intent.putExtras(pBundle);

        pContext.startActivity(intent);
    }

    /**
     * Single-person picker, whose chosen uid comes back under "uid" through setChooseResult. An
     * empty title falls back to the default select-contacts string.
     */
    public static void startSelectContactActivity(Activity activity, int requestCode, boolean showVOrg, String title) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(SelectContactManager.OnChoosePersonClick.class));
        intent.putExtra("show_vorg", showVOrg);
        if (TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_KEY_TITLE, activity.getString(R.string.im_chat_select_contacts));
        } else {
            intent.putExtra(EXTRA_KEY_TITLE, title);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Person-or-group picker, whose result carries RESULT_KEY_CONTACT_ID and
     * RESULT_KEY_CONTACT_TYPE.
     */
    public static void startSelectContactActivity2(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(SelectContactManager.OnChoosePersonClick2.class));
        // 群组
        ArrayList<ISearchType> subtypes = new ArrayList<>();
        subtypes.add(new GroupType(SelectContactManager.OnChooseGroupClick2.class));
        // These extras go straight onto the intent, without a separate Bundle.
        intent.putExtra("sub_search_type", subtypes);

        if (TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_KEY_TITLE, activity.getString(R.string.im_chat_select_contacts));
        } else {
            intent.putExtra(EXTRA_KEY_TITLE, title);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The caller supplies the person handler class. The title is not defaulted, and the picker is
     * started without a result.
     */
    public static void startSelectContactActivityWithAction(Activity activity, String title,
                                                            Class<? extends OnSearchResultClick<PersonResult>> onPersonClickClass) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(onPersonClickClass));
        intent.putExtra(EXTRA_KEY_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * On a positive dialog result the bundle is marked REPOST_TYPE_SEND and forwarded. On a
     * negative result nothing happens and the picker stays open.
     */
    public static void sendQRCodeBitmap(final Context pContext, final EntityGroupType type, final String contactId, final String convId, final String chatName, final Bundle pBundle) {
        TransmitMsgDialog transmitMsgDialog = new TransmitMsgDialog(pContext, pBundle, contactId, null, type, new TransmitMsgDialog.Callback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    // Overwrites any repost_type already present; pBundle must be non-null.
                    pBundle.putInt("repost_type", ChatFragment.REPOST_TYPE_SEND);

                    forwardMsg(pBundle, type, contactId, convId, chatName, pContext);
                }
            }
        });
        transmitMsgDialog.show();
    }

    /**
     * Writes the chat target into the given bundle, mutating it, and picks the fragment class from
     * the entity type. It then starts ChatActivity and finishes the activity behind pContext with
     * RESULT_OK.
     */
    public static void forwardMsg(Bundle pBundle, EntityGroupType type, String contactId, String convId, String chatName, Context pContext) {
        pBundle.putString("chatType", type.getTypeString());
        // A null contactId becomes the string "null" here.
        pBundle.putString("contactId", String.valueOf(contactId));
        pBundle.putString("conversationId", convId);
        pBundle.putString("name", chatName);

        Class<? extends ChatFragment> aClass;
        if (type == EntityGroupType.GROUP) {
            // Group ids must parse as a long; a non-numeric gid throws NumberFormatException.
            if (GroupUtil.isBurnMsgGroup(Long.parseLong(contactId))) {
                aClass = ChatFragment_BurnMsgGroup.class;
            } else {
                aClass = ChatFragment_Group.class;
            }

        } else if (type == EntityGroupType.P2P) {
            // P2P ids that MessageEntity classifies as PUBLIC_NUMBER open the public-account
            // fragment, and all others open the person-to-person fragment.
            aClass = MessageEntity.getType(contactId, false) == MessageEntity.PUBLIC_NUMBER
                    ? ChatFragment_Psp.class : ChatFragment_P2P.class;
        } else {
            // Other entity types return here with the bundle already modified, no chat started and
            // the picker left open.
            return;
        }

        Intent intent = new Intent(pContext, ChatActivity.class);
        // The fragment class travels as a Serializable extra under "type".
        intent.putExtra("type", aClass);
        intent.putExtras(pBundle);
        pContext.startActivity(intent);

        // Finishing after the start keeps the picker out of the back stack behind the chat.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private static void transmitMsg(final Context pContext, final EntityGroupType type, final String contactId,
                                    final String convId, final String chatName, final Bundle pBundle) {
        // The chosen chat name is formatted into the confirmation text.
        String content = pContext.getString(R.string.im_chat_confirm_forward_to, chatName);
        new MaterialDialog.Builder(pContext)
                .title(R.string.im_chat_forward_msg)
                .content(content)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
                        // The result is set before forwarding, and forwardMsg sets it again.
                        activity.setResult(Activity.RESULT_OK);

                        // Keeps any repost type set earlier, such as REPOST_TYPE_SEND or the value
                        // from startSelectContactActivityByForward.
                        if (!pBundle.containsKey("repost_type")) {
                            pBundle.putInt("repost_type", ChatFragment.REPOST_TYPE_FORWARD);
                        }

                        forwardMsg(pBundle, type, contactId, convId, chatName, pContext);
                    }
                })
                .show();
    }

    public static void setChooseResult(Activity pActivity, String pUid) {
        Intent data = new Intent();
        // Only the uid is returned, with no contact type.
        data.putExtra("uid", pUid);
        pActivity.setResult(Activity.RESULT_OK, data);
        pActivity.finish();
    }

    public static void setChooseResult2(Activity pActivity, String contactId, int contactType) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY_CONTACT_ID, contactId);
        data.putExtra(RESULT_KEY_CONTACT_TYPE, contactType);
        pActivity.setResult(Activity.RESULT_OK, data);
        pActivity.finish();
    }
}
