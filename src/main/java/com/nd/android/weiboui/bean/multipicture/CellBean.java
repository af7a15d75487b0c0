package com.nd.android.weiboui.bean.multipicture;

import org.json.JSONObject;

/**
 * One cell of a picture template, in grid units: column, row, columns and rows it spans.
 */
public class CellBean {

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public CellBean(JSONObject json) {
        left = json.optInt("left");
        top = json.optInt("top");
        width = json.optInt("width", 1);
        height = json.optInt("height", 1);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
