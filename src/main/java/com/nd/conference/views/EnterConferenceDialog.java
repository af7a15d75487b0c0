/*
 * Asks how to join a conference and forwards the choice to an IWorker. onCreate inflates the
 * dialog layout and registers the dialog as click listener for its three buttons. A click first
 * dismisses the dialog, then calls the IWorker method matching the button: direct entry, audio
 * entry or cancel.
 */
package com.nd.conference.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.video.utils.DebugUtils;

public class EnterConferenceDialog extends Dialog implements View.OnClickListener{
	private TextView tvEnter;
	private TextView tvEnterAudio;
	private TextView tvCancle;
	private IWorker iWorker;
	
	public EnterConferenceDialog(Context context,IWorker iWorker){
		super(context,  R.style.MyDialog);
		this.iWorker = iWorker;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View dialogView = inflater.inflate(R.layout.conf_dialog_enter_conference, null);
		tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
		tvEnterAudio = (TextView) dialogView.findViewById(R.id.tv_enter_audio);
		tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		
		setContentView(dialogView);
		
		tvEnter.setOnClickListener(this);
		tvEnterAudio.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// dismiss can throw IllegalArgumentException if the window is already detached. The
		// exception is logged so the chosen action still runs.
		if(isShowing()){
			try{
				dismiss();
			}catch(IllegalArgumentException e){
				DebugUtils.loges("EnterConferenceDialog", e);
			}
			
		}
		int id = v.getId();
		if (id == R.id.tv_enter) {
			// Each callback is skipped when no worker was passed in, so a null IWorker only closes
			// the dialog.
			if(iWorker != null){
				iWorker.entryDirect();
			}
		} else if (id == R.id.tv_enter_audio) {
			if(iWorker != null){
				iWorker.startAudio();
			}
		} else if (id == R.id.tv_cancle) {
			if(iWorker != null){
				iWorker.cancel();
			}
		}
		
	}

	/**
	 * Implementations receive exactly one of these calls per click, and only after the dialog has
	 * been dismissed.
	 */
	public static interface IWorker{
		void entryDirect();
		void startAudio();
		void cancel();
	}
}
