/*
 * Builds a popup list with one text row per catalog. Tapping a row dismisses the popup and then
 * hands that row's catalog to the listener. The listener is read at tap time, so it may be set
 * after construction. A null catalog list gives an empty popup.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.module_cloudalbum.sdk.bean.Catalog;

import java.util.List;

/**
 * The catalog chooser of the company album list: one row a catalog, a tap picks it and closes.
 */
public class BusinessListAlbumClassPop extends PopupWindow {

    private final LinearLayout list;
    private OnClassItemClickListener listener;

    public BusinessListAlbumClassPop(Context context, List<Catalog> catalogs) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // 12 dp in pixels: with density 2 this is 24 px, so each row gets 24 dp of side padding
        // and 12 dp above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        if (catalogs != null) {
            for (final Catalog catalog : catalogs) {
                TextView item = new TextView(context);
                item.setText(catalog.getTitle());
                item.setTextColor(0xFF333333);
                item.setPadding(padding * 2, padding, padding * 2, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before the listener runs, so a listener that opens
                        // another popup does not overlap this one.
                        dismiss();
                        if (listener != null) {
                            listener.onClassItemClick(catalog);
                        }
                    }
                });
                list.addView(item);
            }
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key dismiss the popup, and outside touchable lets a tap outside
        // it dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because older platform versions only dismiss on an outside
        // touch when one is present.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setOnClassItemClickListener(OnClassItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnClassItemClickListener {
        void onClassItemClick(Catalog catalog);
    }
}
