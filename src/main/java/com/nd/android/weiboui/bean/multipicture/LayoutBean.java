/*
 * A picture template parsed from JSON in the constructor; every field is final after that. Missing
 * column_count or row_count default to 1, missing strings become empty, and each entry of cells
 * becomes a CellBean in array order.
 */
package com.nd.android.weiboui.bean.multipicture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture template of the privilege posts: its grid, its cells, and its icon (drawable names,
 * normal and pressed).
 */
public class LayoutBean {

    private final String id;
    private final String icon;
    private final String pressedIcon;
    private final int columCount;
    private final int rowCount;
    private final List<CellBean> cellLayouts = new ArrayList<>();

    public LayoutBean(JSONObject json) {
        id = json.optString("id");
        icon = json.optString("icon");
        pressedIcon = json.optString("pressed_icon");
        // The default of 1 keeps a grid at one cell or more in each direction when the key is
        // missing.
        columCount = json.optInt("column_count", 1);
        rowCount = json.optInt("row_count", 1);
        JSONArray cells = json.optJSONArray("cells");
        // A missing cells array leaves the template with no cells instead of failing.
        for (int i = 0; cells != null && i < cells.length(); i++) {
            cellLayouts.add(new CellBean(cells.optJSONObject(i)));
        }
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getPressedIcon() {
        return pressedIcon;
    }

    public int getColumCount() {
        return columCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<CellBean> getCellLayouts() {
        // Returns the internal list itself, so a caller that changes it changes this layout too.
        return cellLayouts;
    }
}
