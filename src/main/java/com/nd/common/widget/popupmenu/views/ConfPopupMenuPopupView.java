/*
 * Scrolling outer frame of the popup menu, which reads width, height and background from XML or
 * the ConfPopupMenuPopupStyle theme attribute. Size defaults to WRAP_CONTENT and the background
 * defaults to the default_popup_background drawable.
 */
package com.nd.common.widget.popupmenu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.justalk.cloud.sample.android.R;

public class ConfPopupMenuPopupView extends ScrollView {

	public ConfPopupMenuPopupView(Context context) {
		this(context, null);
	}

	public ConfPopupMenuPopupView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.ConfPopupMenuPopupStyle);
	}

	public ConfPopupMenuPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The fallback drawable is loaded up front, even when a styled background later takes its
		// place.
		Drawable droppyBackground = getResources().getDrawable(R.drawable.default_popup_background);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfPopupMenuMenuPopupView, defStyle, 0);

		Drawable background = a.getDrawable(R.styleable.ConfPopupMenuMenuPopupView_android_background);
		int height = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuPopupView_android_layout_height, LayoutParams.WRAP_CONTENT);
		int width = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuPopupView_android_layout_width, LayoutParams.WRAP_CONTENT);

		/*
		 * Copy layout parameters
		 */
		ViewGroup.LayoutParams lp = getLayoutParams();

		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		this.setLayoutParams(lp);

		// A background from the attributes takes precedence, and the bundled drawable is used only
		// when none is set.
		if (background != null) {
			setBackgroundDrawable(background);
		} else {
			setBackgroundDrawable(droppyBackground);
		}

		a.recycle();
	}
}
