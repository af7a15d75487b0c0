/*
 * Shows one conference member row and configures it from a ConfMember through setModel. A system
 * entry shows only an add icon whose head image is clickable. The current user's own entry has no
 * clickable parts. Any other member shows a function button wired to the given listener.
 */
package com.nd.conference.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.conference.bean.ConfMember;

public class ConfMemberCell extends RelativeLayout {
	private ImageView mHeadImageView;
	private TextView mNameTextView;
	private ImageButton mFuncImageView;
	public ConfMemberCell(Context context) {
		this(context,null);
	}

	public ConfMemberCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflating with a null root drops the layout root's XML layout params before the row is
		// added to this cell.
		View layout = inflate.inflate(R.layout.conf_member_item, null);
		mNameTextView = (TextView) layout.findViewById(R.id.name_view);
		mHeadImageView = (ImageView) layout.findViewById(R.id.head_view);
		mFuncImageView = (ImageButton) layout.findViewById(R.id.func_view);
		addView(layout);
	}
	public void setModel(ConfMember model,OnClickListener onclick){
		if(model.isSystem){
			mNameTextView.setText("");
			mFuncImageView.setOnClickListener(null);
			mFuncImageView.setVisibility(View.INVISIBLE);
			mHeadImageView.setImageBitmap(null);
			// The model is stored as the tag so the shared click listener can read back which
			// entry was tapped.
			mHeadImageView.setTag(model);
			mHeadImageView.setOnClickListener(onclick);
			mHeadImageView.setImageDrawable(getResources().getDrawable(R.drawable.conf_synergy_member_add));
		}else {
			// model.uris must be non-null, since equals is called on it and compared with the
			// current user's ID.
			if(model.uris.equals(_SyncDocManager.instance.getTelecomLink().getCurrentUid())){
				mFuncImageView.setOnClickListener(null);
				mHeadImageView.setOnClickListener(null);
				mFuncImageView.setVisibility(View.INVISIBLE);
			}else {
				mFuncImageView.setTag(model);
				mFuncImageView.setOnClickListener(onclick);
				
				mHeadImageView.setOnClickListener(null);
				mFuncImageView.setVisibility(View.VISIBLE);
			}
			// Appending "" turns a null name into the text "null" instead of throwing.
			mNameTextView.setText(model.name + "");
			mHeadImageView.setImageDrawable(null);
		}
	}
}
