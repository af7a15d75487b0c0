/*
 * Holds one favorite as the favorites service sends it, and converts it to and from JSON with one
 * shared Jackson mapper. The same JSON is what goes into a Parcel, and Parcel reading parses it
 * back. toMessageJson and fromMessageJson convert between a favorite and a one-element IM message
 * array. Only type and content survive that round trip. The edit-mode flag isChecked is excluded
 * from the JSON, so it never crosses a Parcel.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条收藏: 收藏服务的 JSON (fav_id, source_id, type 为 text/image/video, 来源者 title 与头像 icon,
 * create_time, content), 在界面之间以其 JSON 传递
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Favorite implements Parcelable {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";

    /**
     * One mapper serves every conversion in this class, including the nested Content.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public long fav_id;
    public String source_id;
    public String type;
    public String title;
    public String icon;
    public String create_time;
    public Content content;
    /** 列表编辑模式中是否选中 */
    @JsonIgnore
    public boolean isChecked;

    /** 收藏的内容: 文字, 图片或视频的 dentry id 及其尺寸与来源页面 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Content {
        public String text;
        public String image;
        public String mime;
        public int width;
        public int height;
        public String video;
        public long size;
        public String md5;
        /** 视频的截图 (image) */
        public Content capture;
        /** 来源页面 (cmp:// 等), 详情中可打开 */
        public String link;
    }

    @JsonIgnore
    public Long getFavId() {
        return fav_id;
    }

    /**
     * 这条收藏作为 IM 消息: 只含一条消息的 JSON 数组 [{"content_type": 类型大写, "content": 内容}]
     */
    public String toMessageJson() {
        try {
            JSONObject message = new JSONObject();
            // String.valueOf turns a null type into "NULL" rather than throwing. "image" becomes
            // "IMAGE", and fromMessageJson lowercases it back.
            message.put("content_type", String.valueOf(type).toUpperCase());
            // Content is written with Jackson and then re-parsed into a JSONObject so it nests as
            // an object, not as a string. A null content becomes {}.
            message.put("content", content == null ? new JSONObject() : new JSONObject(MAPPER.writeValueAsString(content)));
            return new JSONArray().put(message).toString();
        } catch (Exception e) {
            // Checked JSON and Jackson exceptions are rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 由 IM 消息(toMessageJson 的形式, 取第一条)建成的收藏: 类型为小写的 content_type
     */
    public static Favorite fromMessageJson(String messageJson) throws Exception {
        // Only element 0 is read, so later messages are ignored. getJSONObject throws if the array
        // is empty.
        JSONObject message = new JSONArray(messageJson).getJSONObject(0);
        Favorite favorite = new Favorite();
        favorite.type = message.getString("content_type").toLowerCase();
        favorite.content = MAPPER.readValue(message.getJSONObject("content").toString(), Content.class);
        return favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The whole favorite travels as one JSON string, so createFromParcel must read exactly
            // one string back.
            dest.writeString(MAPPER.writeValueAsString(this));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            try {
                // Unknown properties are ignored on read, per the class annotation, so extra keys
                // in the string do not fail the parse.
                return MAPPER.readValue(source.readString(), Favorite.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
