/*
 * Collects the functions of the chat bottom panel into a list, in the order the enable methods are
 * called, and hands that list out through build. Each enable method appends one IBottomFunction,
 * none when a component check fails, or one per registered menu for dynamic menus. Each method
 * returns the builder so the calls chain. A function holds only an icon and label resource plus a
 * click action, and takes the Activity it needs from the chat fragment passed to onClick.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.module_file_explorer.FileExplorerActivity;
import com.nd.android.social.mediaRecorder.SmallVideoRecordActivity;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicMenuClickListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.List;

import nd.com.handwrite.ChatActivityWriting;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天底部面板的功能, 按 enable 的次序
 */
public class BottomMenuBuilder {
    /**
     * 手写页的两种: 涂鸦与手写
     */
    private static final int TYPE_SCRAWL = 0;
    /**
     * Passed as the type argument to ChatActivityWriting; TYPE_SCRAWL (0) above selects the doodle
     * variant.
     */
    private static final int TYPE_WRITE = 1;
    /**
     * Request codes owned by this class for writing and file results; the other functions use
     * request codes from ChatFragment.
     */
    private static final int REQUEST_CODE_WRITING = 4098;
    private static final int REQUEST_CODE_FILE = 4100;
    /**
     * Passed to PhotoPickerActivity.start by enablePhoto.
     */
    private static final int MAX_PHOTO = 9;

    /**
     * Grows with every enable call. build returns this same list, not a copy, so enable calls made
     * after build still change a list already handed out.
     */
    private final List<IBottomFunction> mFunctions = new ArrayList<>();

    /**
     * 一个功能: 图标、名字与点击时做的事
     */
    private abstract static class Function implements IBottomFunction {
        /**
         * Drawable resource id, returned unchanged by getIcon.
         */
        private final int mIcon;
        /**
         * String resource id, resolved with the caller's Context each time getName runs, so the
         * label follows the current resources.
         */
        private final int mName;

        Function(int icon, int name) {
            mIcon = icon;
            mName = name;
        }

        @Override
        public int getIcon() {
            return mIcon;
        }

        @Override
        public String getName(Context context) {
            return context.getString(mName);
        }
    }

    /**
     * Shared path for functions whose click only runs a caller-supplied Runnable. The action
     * receives no fragment, so it must capture whatever it needs.
     */
    private BottomMenuBuilder add(int icon, int name, final Runnable action) {
        mFunctions.add(new Function(icon, name) {
            @Override
            public void onClick(Fragment chat) {
                action.run();
            }
        });
        return this;
    }

    /**
     * 以 AppFactory 打开页面, 结果回到聊天页的 onActivityResult
     */
    private static void goPageForResult(final Fragment chat, String url, final int requestCode) {
        // Wraps url in a PageUri; when AppFactory asks, the listener supplies the fragment's
        // current Activity and the given request code.
        AppFactory.instance().goPageForResult(new PageUri(url), new ICallBackListener() {
            @Override
            public android.app.Activity getActivityContext() {
                return chat.getActivity();
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }
        });
    }

    public BottomMenuBuilder enableSmallVideo() {
        mFunctions.add(new Function(R.drawable.im_chat_menu_video, R.string.im_chat_menu_small_video) {
            @Override
            public void onClick(Fragment chat) {
                // Starts recording from the fragment itself, with ChatFragment's small-video
                // request code.
                SmallVideoRecordActivity.start(chat, ChatFragment.REQUEST_CODE_SMALL_VEDIO);
            }
        });
        return this;
    }

    public BottomMenuBuilder enableCamera(Runnable cameraAction) {
        return add(R.drawable.im_chat_menu_camera, R.string.im_chat_menu_camera, cameraAction);
    }

    public BottomMenuBuilder enablePhoto() {
        mFunctions.add(new Function(R.drawable.im_chat_menu_photo, R.string.im_chat_menu_photo) {
            @Override
            public void onClick(Fragment chat) {
                // Opens the picker from the fragment with MAX_PHOTO and
                // ChatFragment.REQUEST_CODE_LOCAL; the three boolean flags are passed through as
                // they stand.
                PhotoPickerActivity.start(chat, MAX_PHOTO, ChatFragment.REQUEST_CODE_LOCAL, true, false, true);
            }
        });
        return this;
    }

    public BottomMenuBuilder enableBurn(Runnable switchBurn, boolean isBurn) {
        // The label is fixed when the builder runs: isBurn true picks the exit label, false the
        // enter label. After switchBurn runs, the panel must be built again to show the other
        // label.
        return add(R.drawable.im_chat_menu_burn, isBurn ? R.string.im_chat_menu_burn_exit : R.string.im_chat_menu_burn, switchBurn);
    }

    public BottomMenuBuilder enableFile() {
        mFunctions.add(new Function(R.drawable.im_chat_menu_file, R.string.im_chat_menu_file) {
            @Override
            public void onClick(Fragment chat) {
                // Uses this class's REQUEST_CODE_FILE rather than a ChatFragment code.
                FileExplorerActivity.start(chat, REQUEST_CODE_FILE);
            }
        });
        return this;
    }

    private BottomMenuBuilder writing(int icon, int name, final int type) {
        mFunctions.add(new Function(icon, name) {
            @Override
            public void onClick(Fragment chat) {
                // Started from the hosting Activity. The directory argument is the parent
                // directory of the image cache file that FilePathManager returns.
                ChatActivityWriting.startWriting(chat.getActivity(),
                        FilePathManager.getImageCacheFile(chat.getActivity(), "", false).getParent(), type, REQUEST_CODE_WRITING);
            }
        });
        return this;
    }

    public BottomMenuBuilder enableWriting() {
        return writing(R.drawable.general_top_icon_writing, R.string.im_chat_menu_writing, TYPE_WRITE);
    }

    public BottomMenuBuilder enableScrawl() {
        return writing(R.drawable.general_top_icon_doodle, R.string.im_chat_menu_scrawl, TYPE_SCRAWL);
    }

    public BottomMenuBuilder enableShake(Runnable shakeAction) {
        return add(R.drawable.im_chat_menu_shake, R.string.im_chat_menu_shake, shakeAction);
    }

    public BottomMenuBuilder enableNetDisk(IConversation conversation) {
        // Checked once at build time. When net disk is unavailable, no function is added and the
        // chain continues unchanged.
        if (IMComConfig.isNetDiskAvailable()) {
            mFunctions.add(new Function(R.drawable.im_chat_menu_netdisk, R.string.im_chat_menu_netdisk) {
                @Override
                public void onClick(Fragment chat) {
                    // Opens the net disk page in multi-choice mode, as set by its query parameter,
                    // with ChatFragment.REQUEST_CODE_NETDISK.
                    goPageForResult(chat, "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_multi_choice",
                            ChatFragment.REQUEST_CODE_NETDISK);
                }
            });
        }
        return this;
    }

    public BottomMenuBuilder enableCollection() {
        // Same build-time gate as net disk, using the collection availability check.
        if (IMComConfig.isCollectionAvailable()) {
            mFunctions.add(new Function(R.drawable.im_chat_menu_collection, R.string.im_chat_menu_collection) {
                @Override
                public void onClick(Fragment chat) {
                    goPageForResult(chat, "cmp://com.nd.social.collection/collection_select_page", ChatFragment.REQUEST_CODE_COLLECTION);
                }
            });
        }
        return this;
    }

    /**
     * 给对方派任务(待办组件)
     */
    public BottomMenuBuilder enableAssignMent(final IConversation conversation) {
        if (IMComConfig.isTodoAvaiable()) {
            mFunctions.add(new Function(R.drawable.im_chat_menu_assignment, R.string.im_chat_menu_assignment) {
                @Override
                public void onClick(Fragment chat) {
                    // Appends the chatter URI as uid. The page is opened with goPage, not
                    // goPageForResult, so no request code is attached.
                    AppFactory.instance().goPage(chat.getActivity(),
                            "cmp://com.nd.sdp.component.todolist/createTask?uid=" + conversation.getChatterURI());
                }
            });
        }
        return this;
    }

    /**
     * 其他组件加到这类会话(1 单聊, 2 群聊)底部的功能
     */
    public BottomMenuBuilder enableDynamic(int type, final IConversation conversation, final DynamicMenuClickListener listener) {
        // Reads the registry once at build time, so menus registered later appear only in a later
        // build. When no menu of this type is registered, nothing is added.
        for (final DynamicMenuClickListener.DynamicMenu menu : DynamicMenuClickListener.getMenus(type)) {
            mFunctions.add(new IBottomFunction() {
                @Override
                public int getIcon() {
                    // Every dynamic function shares this icon; its name is the menu's plain
                    // string, not a resource.
                    return R.drawable.im_chat_menu_dynamic;
                }

                @Override
                public String getName(Context context) {
                    return menu.name;
                }

                @Override
                public void onClick(Fragment chat) {
                    // The listener subclass decides which query parameter name (uid or gid)
                    // carries the chatter URI.
                    listener.onClick(chat.getActivity(), menu, conversation);
                }
            });
        }
        return this;
    }

    /**
     * 定时消息: 消息在选定的时间由服务端发出; 这里的 IM 服务不支持, 不加
     */
    public BottomMenuBuilder enableTimingMsg(IConversation conversation) {
        return this;
    }

    public List<IBottomFunction> build() {
        return mFunctions;
    }
}
