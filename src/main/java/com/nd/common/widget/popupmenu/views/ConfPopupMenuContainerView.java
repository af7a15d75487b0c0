/*
 * Vertical LinearLayout that reads its width and height from XML or the ConfPopupMenuMenuStyle
 * theme attribute, with both defaulting to WRAP_CONTENT, and applies them as its own layout
 * params.
 */
package com.nd.common.widget.popupmenu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.justalk.cloud.sample.android.R;

public class ConfPopupMenuContainerView extends LinearLayout {

	public ConfPopupMenuContainerView(Context context) {
		this(context, null);
	}

	public ConfPopupMenuContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.ConfPopupMenuMenuStyle);
	}

	public ConfPopupMenuContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfPopupMenuMenuContainerView, defStyle, 0);

		/*
		 * Copy layout parameters
		 */
		ViewGroup.LayoutParams lp = getLayoutParams();
		int height = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuContainerView_android_layout_height, LayoutParams.WRAP_CONTENT);
		int width = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuContainerView_android_layout_width, LayoutParams.WRAP_CONTENT);

		// When no params exist yet, a new object is created; otherwise the existing one is changed
		// in place, and either way it is set again.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		this.setLayoutParams(lp);

		// Recycling returns the TypedArray to the framework, so it must not be read after this
		// call.
		a.recycle();
	}
}
