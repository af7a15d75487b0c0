package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Describes a title bar: title text, a main button, another button and a func string. The other
 * button is read from the JSON key other_button; title, button and func use their field names.
 * Every field is null until set.
 */
public class TitleBarInfo implements Serializable {
    private String title;

    private ButtonStyle button;

    @JsonProperty("other_button")
    private ButtonStyle otherButton;

    private String func;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ButtonStyle getButton() {
        return button;
    }

    public void setButton(ButtonStyle button) {
        this.button = button;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public ButtonStyle getOtherButton() {
        return otherButton;
    }

    public void setOtherButton(ButtonStyle otherButton) {
        this.otherButton = otherButton;
    }
}
