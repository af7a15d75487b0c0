package nd.sdp.android.im.contact.psp.bean;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 公众号: uri 与名称
 */
@Table(name = "official_account")
public class OfficialAccountDetail {
    @Id(column = "uri")
    private String uri;
    @Column(column = "psp_name")
    private String psp_name;
    @Column(column = "weight")
    private long weight;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String pspName) {
        psp_name = pspName;
    }

    /** The account's place in the recent list: a higher weight lists it higher. */
    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    @Column(column = "conv_id")
    private String conv_id;
    @Column(column = "type")
    private String type;

    /** The conversation with the account. */
    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String convId) {
        conv_id = convId;
    }

    /** The kind of account, an OfficialAccountType name. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Column(column = "psp_id")
    private long psp_id;

    /** The account's id at the public-account service. */
    public long getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(long pspId) {
        psp_id = pspId;
    }
}
