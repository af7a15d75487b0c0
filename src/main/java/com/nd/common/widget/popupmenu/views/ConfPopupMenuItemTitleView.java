/*
 * TextView for a menu row's title that fills the rest of the row: layout weight defaults to 1,
 * layout width to FILL_PARENT and height to WRAP_CONTENT, and each can be overridden from XML or
 * the ConfPopupMenuMenuItemTitleStyle theme attribute. Minimum size and text colour fall back to
 * dimension and colour resources, and the text size is fixed at 14.
 */
package com.nd.common.widget.popupmenu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;

public class ConfPopupMenuItemTitleView extends TextView {

	public ConfPopupMenuItemTitleView(Context context) {
		this(context, null);
	}

	public ConfPopupMenuItemTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.ConfPopupMenuMenuItemTitleStyle);
	}

	public ConfPopupMenuItemTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		/*
		 * set default values
		 */
		int defMinWidth = (int) getResources().getDimension(R.dimen.default_menu_item_title_minWidth);
		int defMinHeight = (int) getResources().getDimension(R.dimen.default_menu_item_title_minHeight);
		int defTextColor = getResources().getColor(R.color.default_menu_item_title_textColor);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfPopupMenuMenuItemTitleView, defStyle, 0);

		/*
		 * Handle text-related attributes
		 */
		int minWidth = (int) a.getDimension(R.styleable.ConfPopupMenuMenuItemTitleView_android_minWidth, defMinWidth);
		int minHeight = (int) a.getDimension(R.styleable.ConfPopupMenuMenuItemTitleView_android_minHeight, defMinHeight);
		// height holds layout_width and width holds layout_height; they are assigned back to the
		// matching params fields below.
		int height = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuItemTitleView_android_layout_width, LinearLayout.LayoutParams.FILL_PARENT);
		int width = a.getLayoutDimension(R.styleable.ConfPopupMenuMenuItemTitleView_android_layout_height, LinearLayout.LayoutParams.WRAP_CONTENT);

		int textColor = a.getColor(R.styleable.ConfPopupMenuMenuItemTitleView_android_textColor, defTextColor);

		// Gravity comes from the attributes or else centres vertically; ConfPopupMenuItem.render
		// replaces it with CENTER when the item has no icon.
		setGravity(a.getInt(R.styleable.ConfPopupMenuMenuItemTitleView_android_gravity, Gravity.CENTER_VERTICAL));

		/*
		 * Copy layout parameters
		 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, width);

		lp.width = height;
		lp.height = width;

		// A default weight of 1 lets the title take the space the icon leaves in a LinearLayout
		// row.
		lp.weight = a.getFloat(R.styleable.ConfPopupMenuMenuItemTitleView_android_layout_weight, 1);
		lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

		this.setLayoutParams(lp);

		this.setMinWidth(minWidth);
		this.setMinHeight(minHeight);
		this.setTextColor(textColor);
		// setTextSize uses scaled pixels, so this is 14sp, and because it runs after super it
		// overrides any textSize from XML or the style.
		this.setTextSize(14);

		a.recycle();
	}
}
