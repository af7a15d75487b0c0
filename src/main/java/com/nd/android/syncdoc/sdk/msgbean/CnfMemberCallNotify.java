/*
 * Call notice between two members, carrying a gid, source and destination URIs and a type string
 * alongside the shared envelope. SyncDocMsgFactory builds it from all four values and fills the
 * envelope. Gson also parses it from incoming cnf_mb_call messages, using the underscored field
 * names as JSON keys.
 */
package com.nd.android.syncdoc.sdk.msgbean;

//gid src_uri  dst_uri type
public class CnfMemberCallNotify extends BaseSyncDocMsg
{

    public CnfMemberCallNotify(String gid, String src_uri, String dst_uri, String type)
    {
        this.gid = gid;
        this.src_uri = src_uri;
        this.dst_uri = dst_uri;
        this.type = type;
    }
    String gid;
    String src_uri;
    String dst_uri;
    String type;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSrc_uri() {
        return src_uri;
    }

    public void setSrc_uri(String src_uri) {
        this.src_uri = src_uri;
    }

    public String getDst_uri() {
        return dst_uri;
    }

    public void setDst_uri(String dst_uri) {
        this.dst_uri = dst_uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
