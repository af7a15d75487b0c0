/*
 * Builds a content-service Dentry from JSON text by reading each field with org.json. The nested
 * INode is filled only when the JSON has an inode object.
 */
package com.nd.android.sdp.netdisk.sdk.common.utils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 不经Jackson，逐字段读取Dentry的JSON
 */
public final class DentryParser {

    private DentryParser() {
    }

    /**
     * 不是JSON或没有dentry_id时为null
     */
    public static Dentry parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Dentry dentry = new Dentry();
            // getString throws if dentry_id is missing, and UUID.fromString throws if the value is
            // malformed. Both end in the catch and give null.
            dentry.setDentryId(UUID.fromString(object.getString("dentry_id")));
            // isNull is true for a missing key as well as for JSON null, so either case leaves the
            // parent id null.
            dentry.setParentId(object.isNull("parent_id") ? null : uuid(object.optString("parent_id")));
            dentry.setServiceId(object.isNull("service_id") ? null : uuid(object.optString("service_id")));
            dentry.setPath(object.optString("path"));
            // The opt getters return 0 or an empty string for absent fields instead of throwing,
            // so only the ids can fail the parse.
            dentry.setType(object.optInt("type"));
            dentry.setName(object.optString("name"));
            dentry.setOtherName(object.optString("other_name"));
            dentry.setScope(object.optInt("scope"));
            dentry.setUid(object.optLong("uid"));
            dentry.setHits(object.optInt("hits"));
            dentry.setCreateAt(object.optLong("create_at"));
            dentry.setUpdateAt(object.optLong("update_at"));
            dentry.setExpireAt(object.optLong("expire_at"));
            dentry.setFlag(object.optInt("flag"));
            JSONObject inode = object.optJSONObject("inode");
            if (inode != null) {
                INode node = new INode();
                // A malformed inode_id also reaches the catch and discards the whole entry, not
                // just the INode.
                node.setInodeId(uuid(inode.optString("inode_id")));
                node.setMd5(inode.optString("md5"));
                node.setSize(inode.optLong("size"));
                node.setMime(inode.optString("mime"));
                node.setExt(inode.optString("ext"));
                dentry.setINode(node);
            }
            return dentry;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static UUID uuid(String value) {
        // Empty text means no id. Any other text must be a valid UUID, or IllegalArgumentException
        // goes up to parse.
        return value == null || value.isEmpty() ? null : UUID.fromString(value);
    }
}
