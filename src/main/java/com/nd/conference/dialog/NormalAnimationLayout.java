/*
 * In-layout version of the animation overlay: it starts hidden, show makes it visible, and dismiss
 * hides it before the base class stops the GIF and timer.
 */
package com.nd.conference.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NormalAnimationLayout extends ABSFloatAnimationLayout{
	
	public NormalAnimationLayout(Context context) {
		this(context, null);
	}
	
	public NormalAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void InitWindowManager() {
		setOutSideCanTouch(false);
		setVisibility(View.GONE);
	}
	
	/**
	 * False changes neither focus nor enabled state, so the call from InitWindowManager has no
	 * effect.
	 */
	protected void setOutSideCanTouch(Boolean canTouch){
		if (canTouch){
			setFocusable(false);
			setEnabled(false);
		}
	}
	
	public void setGravity(int gravity) {
		
	}

	@Override
	public void show(Object userID) {
		setVisibility(View.VISIBLE);
	}
	
	@Override
	public void dismiss() {
		setVisibility(View.GONE);
		super.dismiss();
	}

}
