// Stand-in for the microblog SDK (com.nd.android.weibo, outside code): where a post is published, such as an organisation or a group.
package com.nd.android.weibo.bean.user;

import java.io.Serializable;

public class MicroblogScope implements Serializable {

    public String scopeId;
    public String scopeType;
    public String scopeExtend;
}
