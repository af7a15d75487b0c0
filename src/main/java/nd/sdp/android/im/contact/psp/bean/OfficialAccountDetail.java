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
}
