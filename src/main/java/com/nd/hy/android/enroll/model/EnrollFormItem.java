/*
 * Jackson model for one form field as the server describes it, plus a value slot that the client
 * fills in. Implementing Serializable lets an item be put in a Bundle or Intent extra.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 报名表的一项：编码、名称、输入类型（text、textarea、number、date、e-mail、radio、checkbox、select、
 * picture、attachment、address）、是否必填、提示、可选项与填写的值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollFormItem implements Serializable {

    @JsonProperty("code")
    private String code;

    @JsonProperty("name")
    private String name;

    @JsonProperty("input_type")
    private String inputType;

    /**
     * Reads as false when the key is missing from the JSON.
     */
    @JsonProperty("required")
    private boolean required;

    @JsonProperty("tips")
    private String tips;

    /**
     * Choice labels for option-style inputs. Null when the key is absent.
     */
    @JsonProperty("options")
    private List<String> options;

    /**
     * Extra settings kept as a raw map, with no typed fields.
     */
    @JsonProperty("extra")
    private Map<String, Object> extra;

    /**
     * Typed as Object, so any kind of answer can be stored. Readers must know what kind was put
     * there.
     */
    private Object value;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getInputType() {
        return inputType;
    }

    public boolean isRequired() {
        return required;
    }

    public String getTips() {
        return tips;
    }

    public List<String> getOptions() {
        return options;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
