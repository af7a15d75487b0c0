/*
 * Turns a received IM message into a to-do task by building a JSON description of it and firing
 * the to-do list component's createTask event. message2Todo checks the message, gets the JSON from
 * message2TodoJson, adds the source fields and triggers the event. message2TodoJson chooses a
 * builder by message type: text and rich messages become plain text, while picture, audio and file
 * messages each need a file that exists on the device. When no JSON can be built, the message type
 * is unsupported, or building throws, the event is not fired and only a warning is logged.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public enum Message2TodoManager {
    INSTANCE;

    // 文本消息转toDoJson
    private JSONObject getTextMsgTodoJson(Context context, ISDPMessage msg) throws JSONException {
        // content_type
        JSONObject root = new JSONObject();
        root.put("content_type", "TEXT");
        // content
        JSONObject content = new JSONObject();
        // Rich messages are flattened to plain text here as well, so the task carries only their
        // text.
        String text = MessageUtils.rich2Text(msg);
        content.put("text", text);
        root.put("content", content);
        return root;
    }

    // 图片消息转toDoJson
    private JSONObject getPicMsgTodoJson(Context context, IPictureMessage msg) throws JSONException {
        // content_type
        JSONObject root = new JSONObject();
        root.put("content_type", "IMAGE");
        // content
        JSONObject content = new JSONObject();
        // Only the original picture is used; its path is then looked up in three places in order,
        // and the first existing file wins.
        IPictureFile file = msg.getOriPicture();
        JSONObject image = new JSONObject();
        File cacheFile = null;
        String localPath = file.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            cacheFile = new File(localPath);
        }
        if (cacheFile == null || !cacheFile.exists()) {
            // Second attempt: the image loader's disk cache entry for the full image URL built
            // with size 0.
            cacheFile = ImageLoader.getInstance().getDiskCache().get(IMStringUtils.getFullImageUrl(file.getUrl(), 0));
        }
        if (cacheFile == null || !cacheFile.exists()) {
            // Last attempt: the cache entry for the URL built with IMConst.DEFAULT_BIG_SIZE, for
            // when only the large version was downloaded.
            cacheFile = ImageLoader.getInstance().getDiskCache().get(IMStringUtils.getFullImageUrl(file.getUrl(), IMConst.DEFAULT_BIG_SIZE));
        }
        if (cacheFile != null && cacheFile.exists()) {
            image.put("md5", file.getMd5());
            // local_path is the file actually found, which may be a cache file rather than the
            // message's own local path, while dentryId keeps the remote URL.
            image.put("local_path", cacheFile.getPath());
            image.put("dentryId", file.getUrl());
            content.put("image", image);
            content.put("mime", file.getMimeType());
            content.put("width", file.getWidth());
            content.put("height", file.getHeight());
            content.put("size", file.getFilesize());
            content.put("alt", file.getName());
            root.put("content", content);
            return root;
        }

        // No local copy means no picture JSON, and message2Todo then skips the task.
        return null;
    }

    // 音频消息转toDoJson
    private JSONObject getAudioMsgTodoJson(Context context, IAudioMessage msg) throws JSONException {
        // content_type
        JSONObject root = new JSONObject();
        root.put("content_type", "AUDIO");
        // content
        JSONObject content = new JSONObject();
        IAudioFile file = msg.getAudioFile();
        JSONObject audio = new JSONObject();
        File cacheFile = null;
        String localPath = file.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            cacheFile = new File(localPath);
        }
        if (cacheFile == null || !cacheFile.exists()) {
            // Falls back to the download location derived from the full URL built with size 0; if
            // that file is missing too, the error below is logged and null is returned.
            cacheFile = CommonUtils.getDownloadFile(context, IMStringUtils.getFullImageUrl(file.getUrl(), 0));
        }
        if (cacheFile != null && cacheFile.exists()) {
            audio.put("md5", file.getMd5());
            audio.put("local_path", cacheFile.getPath());
            audio.put("dentryId", file.getUrl());
            content.put("audio", audio);
            content.put("title", file.getName());
            content.put("mime", file.getMimeType());
            content.put("dura", file.getDuration());
            content.put("size", file.getFilesize());
            root.put("content", content);
            return root;
        } else {
            Logger.e("getAudioMsgTodoJson", "file not exist " + file.toString());
        }
        return null;
    }

    // 文件消息转toDoJson
    private JSONObject getFileMsgTodoJson(Context context, IFileMessage msg) throws JSONException {
        // content_type
        JSONObject root = new JSONObject();
        root.put("content_type", "FILE");
        // content
        JSONObject content = new JSONObject();
        ISDPFile file = msg.getFile();
        JSONObject fileTemp = new JSONObject();
        File cacheFile = null;
        String localPath = file.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            cacheFile = new File(localPath);
        }
        if (cacheFile == null || !cacheFile.exists()) {
            // Same lookup order as for audio: the message's own local path first, then the
            // download location derived from the full URL.
            cacheFile = CommonUtils.getDownloadFile(context, IMStringUtils.getFullImageUrl(file.getUrl(), 0));
        }
        if (cacheFile != null && cacheFile.exists()) {
            fileTemp.put("md5", file.getMd5());
            fileTemp.put("local_path", cacheFile.getPath());
            fileTemp.put("dentryId", file.getUrl());
            content.put("file", fileTemp);
            content.put("title", file.getName());
            content.put("mime", file.getMimeType());
            content.put("size", file.getFilesize());
            root.put("content", content);
            return root;
        } else {
            Logger.e("getFileMsgTodoJson", "file not exist " + file.toString());
        }
        return null;
    }

    private JSONObject message2TodoJson(Context context, ISDPMessage msg) throws JSONException {
        JSONObject root = null;
        // Text and rich messages share one builder; any type not listed here leaves root null.
        if (msg instanceof ITextMessage || msg instanceof IRichMessage) {
            root = getTextMsgTodoJson(context, msg);
        } else if (msg instanceof IPictureMessage) {
            root = getPicMsgTodoJson(context, (IPictureMessage) msg);
        } else if (msg instanceof IAudioMessage) {
            root = getAudioMsgTodoJson(context, (IAudioMessage) msg);
        } else if (msg instanceof IFileMessage) {
            root = getFileMsgTodoJson(context, (IFileMessage) msg);
        }
        return root;
    }

    /**
     * msg is only checked for null; a missing local file or an unsupported type shows up as a null
     * JSON and ends with a warning instead of a task.
     */
    public void message2Todo(Context context, ISDPMessage msg) {
        if (msg == null) {
            Logger.w("Message2TodoManager", "The content from massage is empty");
            return;
        }

        JSONObject root;
        try {
            root = message2TodoJson(context, msg);
            if (root == null) {
                Logger.w("Message2TodoManager", "message 2 json is empty " + msg.toString());
                return ;
            }

            StringBuffer moduleKey = new StringBuffer();
            // The task id joins a fixed prefix, the conversation id and the message id with
            // underscores, so conversation c1 with message 42 gives com.nd.social.im_c1_42.
            moduleKey.append("com.nd.social.im_")
                .append(msg.getConversationId())
                .append("_")
                .append(msg.getMsgId());

            root.put("source", "IM");
            root.put("source_id", moduleKey.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("Message2TodoManager", "message 2 json is empty " + msg.toString());
            return;
        }
        MapScriptable param = new MapScriptable();
        // The to-do component receives the whole JSON as one string under the key param, not as
        // separate map entries.
        param.put("param", root.toString());
        AppFactory.instance().triggerEvent(context, "com.nd.sdp.component.todolist/createTask", param);
    }
}
