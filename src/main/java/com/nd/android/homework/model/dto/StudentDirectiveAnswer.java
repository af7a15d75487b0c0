/*
 * Jackson-mapped and Serializable description of one answer medium: its name, size, duration, URL,
 * optional base64 content and media type.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StudentDirectiveAnswer implements Serializable {

    private static final long serialVersionUID = 1251248721L;

    public long duration;

    /**
     * Only this field is renamed; the rest bind by their field names.
     */
    @JsonProperty("media_type")
    public int mediaType; // 媒体类型

    public String name;

    public long size;

    public String url;

    public String base64;
}
