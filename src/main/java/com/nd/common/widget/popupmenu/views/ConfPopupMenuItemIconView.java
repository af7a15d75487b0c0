/*
 * ImageView for a menu row's icon whose size, margins and weight come from XML or the
 * ConfPopupMenuMenuItemIconStyle theme attribute, falling back to dimension resources. The max
 * width and height both cap the image and become the fixed layout size, and the image is scaled to
 * fit inside that box, pinned to the row's start edge.
 */
package com.nd.common.widget.popupmenu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.justalk.cloud.sample.android.R;

public class ConfPopupMenuItemIconView extends ImageView {

	public ConfPopupMenuItemIconView(Context context) {
		this(context, null);
	}

	public ConfPopupMenuItemIconView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.ConfPopupMenuMenuItemIconStyle);
	}

	public ConfPopupMenuItemIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		/*
		 * set default values
		 */
		int defMaxWidth = (int) getResources().getDimension(R.dimen.default_menu_item_icon_maxWidth);
		int defMaxHeight = (int) getResources().getDimension(R.dimen.default_menu_item_icon_maxHeight);
		int defMarginLeft = (int) getResources().getDimension(R.dimen.default_menu_item_icon_marginLeft);
		int defMarginRight = (int) getResources().getDimension(R.dimen.default_menu_item_icon_marginRight);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfPopupMenuMenuItemIconView, defStyle, 0);

		/*
		 * Handle size-related attributes
		 */
		int maxWidth = (int) a.getDimension(R.styleable.ConfPopupMenuMenuItemIconView_android_maxWidth, defMaxWidth);
		int maxHeight = (int) a.getDimension(R.styleable.ConfPopupMenuMenuItemIconView_android_maxHeight, defMaxHeight);

		/*
		 * Set basic values
		 */
		int height = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuItemIconView_android_layout_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		int width = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuItemIconView_android_layout_height, LinearLayout.LayoutParams.WRAP_CONTENT);

		/*
		 * Copy layout parameters
		 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, width);

		// Margins use getDimensionPixelSize, which rounds, while the max sizes use getDimension
		// truncated by the int cast, e.g. 10.6px becomes 10.
		lp.rightMargin = a.getDimensionPixelSize(R.styleable.ConfPopupMenuMenuItemIconView_android_layout_marginRight, defMarginRight);
		lp.leftMargin = a.getDimensionPixelSize(R.styleable.ConfPopupMenuMenuItemIconView_android_layout_marginLeft, defMarginLeft);

		// These overwrite the layout size read above, so the icon's box is always the max size,
		// e.g. a 24dp maxWidth gives a 24dp-wide slot whatever layout_width says.
		lp.width = maxWidth;
		lp.height = maxHeight;

		lp.weight = a.getFloat(R.styleable.ConfPopupMenuMenuItemIconView_android_layout_weight, 0);
		lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

		setMaxWidth(maxWidth);
		setMaxHeight(maxHeight);
		this.setLayoutParams(lp);
		this.setScaleType(ScaleType.FIT_CENTER);

		a.recycle();
	}
}
