/*
 * Holds a title and an optional icon, given either as a resource ID or as a Drawable, and builds a
 * new row view from them each time render is called.
 */
package com.nd.common.widget.popupmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.nd.common.widget.popupmenu.views.ConfPopupMenuItemIconView;
import com.nd.common.widget.popupmenu.views.ConfPopupMenuItemTitleView;
import com.nd.common.widget.popupmenu.views.ConfPopupMenuItemView;

public class ConfPopupMenuItem extends ConfPopupMenuItemAbstract {

	protected ConfPopupMenuItemView renderedView;

	private Drawable iconDrawable;

	public ConfPopupMenuItem(String title) {
		initMenuItem(title, -1);
	}

	public ConfPopupMenuItem(String title, int icon) {
		initMenuItem(title, icon);
	}

	/**
	 * Only positive IDs are stored; for any other value icon keeps whatever
	 * ConfPopupMenuItemAbstract set it to.
	 */
	void initMenuItem(String title, int icon) {
		this.title = title;
		if (icon > 0) {
			this.icon = icon;
		}
	}

	public void setIcon(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public View render(Context context) {
		// Each call replaces renderedView, so only the most recently rendered view is kept.
		renderedView = new ConfPopupMenuItemView(context);
		ConfPopupMenuItemTitleView droppyMenuItemTitle = new ConfPopupMenuItemTitleView(context);

		// A resource icon takes precedence over a Drawable from setIcon; with neither, the title
		// is centred because no icon sits beside it.
		if (icon != -1) {
			ConfPopupMenuItemIconView droppyMenuItemIcon = new ConfPopupMenuItemIconView(context);
			droppyMenuItemIcon.setImageResource(icon);
			renderedView.addView(droppyMenuItemIcon);
		} else {
			if (iconDrawable != null) {
				ConfPopupMenuItemIconView droppyMenuItemIcon = new ConfPopupMenuItemIconView(context);
				droppyMenuItemIcon.setImageDrawable(iconDrawable);
				renderedView.addView(droppyMenuItemIcon);
			} else {
				droppyMenuItemTitle.setGravity(Gravity.CENTER);
			}
		}
		droppyMenuItemTitle.setText(title);

		renderedView.addView(droppyMenuItemTitle);

		return renderedView;
	}

}
