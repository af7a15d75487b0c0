/*
 * Lists the file messages of one conversation and passes the one the user picks to a conference.
 * In share mode the pick goes to BaseItemFileManager: a file already on disk is sent at once
 * through the syncMessageSelectFile event, otherwise it is downloaded and
 * showDownloadSuccessLayout sends it when the download finishes. In select mode the pick's md5,
 * dentryId and name go out through selectChatFile without any download. mChosen carries the pick
 * from the click to the later callback.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_File;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 会议文件: 列出群会话中的文件消息, 点选后取其本地文件(未下载时经聊天的文件下载), 交给会议共享(syncMessageSelectFile),
 * 会议答 close_cnffile 时关闭. 作选聊天文件页(sel_chat_file)时, 点选的文件不下载, 交给会议展示(selectChatFile)后关闭
 */
public class CnfFileActivity extends BaseIMCompatActivity implements IDownloadDisplay, IUploadDisplay {
    private static final String KEY_CONVERSATION_ID = "conversationId";
    private static final String KEY_GID = "gid";
    private static final String KEY_SELECT = "select";
    /**
     * Filled once in onCreate, in the order getMessages returns. The adapter's positions index
     * into this list.
     */
    private final List<IFileMessage> mFiles = new ArrayList<>();
    /**
     * Holds every row view the adapter creates, so onDestroy can destroy each one. Recycled rows
     * are not added again.
     */
    private final List<ChatItemView_File> mRows = new ArrayList<>();
    private BaseItemFileManager mManager;
    /**
     * The last clicked file, read later by chosenFile and, through select, by the download
     * callback.
     */
    private IFileMessage mChosen;

    /**
     * Opens the page in share mode. The gid is only forwarded in the syncMessageSelectFile data.
     */
    public static void start(Context context, String conversationId, String gid) {
        ActivityUtil.startActivity(context, new Intent(context, CnfFileActivity.class)
                .putExtra(KEY_CONVERSATION_ID, conversationId).putExtra(KEY_GID, gid));
    }

    /**
     * Opens the page in select mode through the select extra. No gid is passed, and select mode
     * never reads one.
     */
    public static void startToSelect(Context context, String conversationId) {
        ActivityUtil.startActivity(context, new Intent(context, CnfFileActivity.class)
                .putExtra(KEY_CONVERSATION_ID, conversationId).putExtra(KEY_SELECT, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed three times, matching its roles as context and as the
        // IDownloadDisplay and IUploadDisplay it implements.
        mManager = new BaseItemFileManager(this, this, this, false);
        IConversation conversation = _IMManager.instance.getConversation(getIntent().getStringExtra(KEY_CONVERSATION_ID));
        if (conversation != null) {
            for (ISDPMessage message : conversation.getMessages()) {
                if (message instanceof IFileMessage) {
                    mFiles.add((IFileMessage) message);
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return mFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // With a single row type, convertView can only be a ChatItemView_File made here,
                // so the cast holds. A new row is created and recorded only when none is recycled.
                ChatItemView_File row = (ChatItemView_File) convertView;
                if (row == null) {
                    row = new ChatItemView_File(CnfFileActivity.this, false);
                    mRows.add(row);
                }
                row.setData(mFiles.get(position));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before either branch, because both chosenFile and the later download
                // callback read mChosen.
                mChosen = mFiles.get(position);
                if (getIntent().getBooleanExtra(KEY_SELECT, false)) {
                    // Select mode fires selectChatFile with md5, dentryId and name only, through
                    // the application context, and closes without downloading.
                    AppFactory.instance().triggerEvent(getApplicationContext(), "selectChatFile", chosenFile());
                    finish();
                    return;
                }
                // setMessage must come before getLocalFileIfReady, which checks the file of the
                // message just set.
                mManager.setMessage(mChosen, mChosen.getFile());
                File local = mManager.getLocalFileIfReady();
                if (local == null) {
                    // When the file is not local yet, the download runs and
                    // showDownloadSuccessLayout later calls select with the finished file.
                    mManager.download(true);
                } else {
                    select(local);
                }
            }
        });
        setContentView(list);
    }

    /**
     * 交给会议共享; 会议答 close_cnffile 时关闭
     */
    private void select(File local) {
        MapScriptable<String, Object> data = chosenFile();
        data.put("path", local.getAbsolutePath());
        data.put(KEY_CONVERSATION_ID, getIntent().getStringExtra(KEY_CONVERSATION_ID));
        data.put(KEY_GID, getIntent().getStringExtra(KEY_GID));
        // The results array may be null and may hold null maps, and both are skipped. Any map
        // whose close_cnffile equals Boolean.TRUE finishes the activity, so a string "true" does
        // not.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(this, "syncMessageSelectFile", data);
        if (results != null) {
            for (MapScriptable result : results) {
                if (result != null && Boolean.TRUE.equals(result.get("close_cnffile"))) {
                    finish();
                }
            }
        }
    }

    private MapScriptable<String, Object> chosenFile() {
        ISDPFile file = mChosen.getFile();
        MapScriptable<String, Object> data = new MapScriptable<>();
        data.put("md5", file.getMd5());
        // dentryId is filled from the file's url, not from a separate id field.
        data.put("dentryId", file.getUrl());
        data.put("name", file.getName());
        return data;
    }

    @Override
    public void showDownloadSuccessLayout(String uri) {
        // The local file is checked again because the callback only carries a uri. If the file is
        // still not ready, nothing is shared.
        File local = mManager.getLocalFileIfReady();
        if (local != null) {
            select(local);
        }
    }

    @Override
    public void showDownloadPrepareLayout(String uri) {
    }

    @Override
    public void showDownloadingLayout(String uri, long curSize, long totalSize, long speed) {
    }

    @Override
    public void showDownloadFailLayout(String uri) {
    }

    @Override
    public void showDownloadPauseLayout(String uri) {
    }

    @Override
    public void showUploadingLayout(long curSize, long totalSize) {
    }

    @Override
    public void showUploadFailLayout() {
    }

    @Override
    public void showUploadSuccessLayout(String uri) {
    }

    @Override
    protected void onDestroy() {
        // Destroys the manager, then each row recorded in mRows, before the activity's own
        // teardown.
        mManager.destroy();
        for (ChatItemView_File row : mRows) {
            row.destroy();
        }
        super.onDestroy();
    }
}
