/*
 * Builds an outgoing IM message from a {content_type, content} JSON object passed in by other
 * modules. The type is matched, ignoring case, against LINK, FILE, BOX, TEXT, IMAGE and VIDEO.
 * Each branch reads its own fields and calls the matching MessageFactory builder. An unknown type
 * gives null; so does any exception while reading fields or building, which also logs a warning.
 */
package com.nd.module_im.im.forward;

import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

/**
 * 其他模块给的消息({"content_type":.., "content":..})建成 IM 消息: 文字、图片、视频、链接、文件、盒子消息; 其他类型为 null
 */
public enum ChatForwardMessageFactory {
    INSTANCE;

    public ISDPMessage create(JSONObject object) {
        try {
            // optString yields an empty string when content_type is missing; that matches no
            // branch and ends in null.
            String type = object.optString("content_type");
            if ("LINK".equalsIgnoreCase(type)) {
                JSONObject content = object.getJSONObject("content");
                PictureFileImpl image = null;
                JSONObject imageJson = content.optJSONObject("image");
                if (imageJson != null) {
                    image = new PictureFileImpl();
                    // Prefers dentryId over src for the link image URL; an image object with
                    // neither gets an empty URL.
                    image.setUrl(imageJson.has("dentryId") ? imageJson.getString("dentryId") : imageJson.optString("src"));
                }
                // link is required, because getString throws when it is missing; the other link
                // fields default to empty strings.
                return MessageFactory.createLinkMessage(content.getString("link"), content.optString("pc_link"), image,
                        content.optString("title"), content.optString("summary"), content.optString("from")).create();
            }
            if ("FILE".equalsIgnoreCase(type)) {
                JSONObject content = object.getJSONObject("content");
                MessageFileInfo info = new MessageFileInfo();
                info.md5 = content.optString("md5");
                info.dentryId = content.optString("dentryId");
                info.name = content.optString("name");
                // Every FILE field is optional: missing text fields become empty strings and a
                // missing size becomes 0.
                info.size = content.optLong("size");
                return MessageFactory.createFileMessageByMd5(info).create();
            }
            if ("BOX".equalsIgnoreCase(type)) {
                // BOX content is read as a string and passed on unchanged.
                return MessageFactory.createBoxMessage(object.getString("content")).create();
            }
            if ("TEXT".equalsIgnoreCase(type)) {
                JSONObject content = object.optJSONObject("content");
                // Both TEXT shapes work: an object content {text: ...}, as
                // ChatCollectionMessageManager produces, or a plain string content.
                return MessageFactory.createTextMessage(content != null ? content.getString("text") : object.getString("content")).create();
            }
            if ("IMAGE".equalsIgnoreCase(type)) {
                JSONObject content = object.getJSONObject("content");
                MessagePictureInfo info = new MessagePictureInfo();
                // The image field is required and serves as the dentry id; md5, mime, size and
                // dimensions default to empty or 0.
                info.dentryId = content.getString("image");
                info.md5 = content.optString("md5");
                info.mime = content.optString("mime");
                info.size = content.optLong("size");
                info.width = content.optInt("width");
                info.height = content.optInt("height");
                return MessageFactory.createPictureMessageByMd5(info).create();
            }
            if ("VIDEO".equalsIgnoreCase(type)) {
                JSONObject content = object.getJSONObject("content");
                MessageVideoInfo video = new MessageVideoInfo();
                video.dentryId = content.getString("video");
                video.md5 = content.optString("md5");
                video.mime = content.optString("mime");
                video.size = content.optLong("size");
                MessagePictureInfo thumb = new MessagePictureInfo();
                // VIDEO needs a capture object with an image; without it getJSONObject throws and
                // the method returns null.
                thumb.dentryId = content.getJSONObject("capture").getString("image");
                return MessageFactory.createVideoMessage(video, thumb).create();
            }
        } catch (Exception e) {
            Logger.w("ChatForwardMessageFactory", "can not create message from " + object + ": " + e);
        }
        return null;
    }
}
