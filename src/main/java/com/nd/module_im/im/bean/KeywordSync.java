package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 关键字服务的更新: type 0 为全量, 其余为增量; 没有更新时 keywords 为 null
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeywordSync {
    @JsonProperty("type")
    public int type;
    @JsonProperty("keywords")
    public List<Keyword> keywords;
}
