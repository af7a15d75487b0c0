/*
 * Popup for entering a follow-group name; when ischanged is true it shows a different title, and
 * setOriginalGroupName prefills the field. A TextWatcher checks the length after every edit and
 * makes confirm unclickable past the limit. Confirm rejects blank input; otherwise it hands the
 * raw text to the ICreateGroupPopupWindow listener and dismisses. The host activity's window stays
 * at half alpha from construction until dismiss, and dismiss also drops the listener.
 */
package com.nd.android.weiboplugin.star.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.weiboplugin.star.R;

import utils.ContentUtils;
import utils.DisplayUtil;

public class CreateGroupPopupWindow extends PopupWindow implements View.OnClickListener {
	
	View contentview;
	
	TextView tvCancel;
	
	TextView tvConfirm;
	
	TextView tvTitle;
	
	TextView tvWordHint;

	EditText editText;
	
	/**
	 * This limit is compared against the first element of the result of ContentUtils.getWordCount.
	 * That helper's counting rule decides what counts toward the limit.
	 */
	public static final int GROUP_NAME_WORD_LIMIT = 8;
	
	private Activity mContext;
	
	private TextWatcher mEditTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			float[] strLength = ContentUtils.getWordCount(s.toString(), false,GROUP_NAME_WORD_LIMIT );
			//输入字数超出限制
			if (strLength[0] > GROUP_NAME_WORD_LIMIT) {
				tvWordHint.setText(mContext.getResources().getString(R.string.weibo_plugin_star_popup_word_exceed_hint));
				tvWordHint.setVisibility(View.VISIBLE);
				// Only clickability changes here, so taps on confirm are not delivered while the
				// text is over the limit. The hint text is set each time because onClick reuses
				// the same view for the blank-name message.
				tvConfirm.setClickable(false);
			}else {
				tvWordHint.setVisibility(View.INVISIBLE);
				tvConfirm.setClickable(true);
			}
		}
	};
	
	public interface ICreateGroupPopupWindow {
		public void createRelationshipGroup(String groupName);
	}
	
	ICreateGroupPopupWindow createListener;

	public void setCreateListener(ICreateGroupPopupWindow createListener) {
		this.createListener = createListener;
	}

	/**
	 * Building the window already dims the activity through backgroundAlpha(0.5f). Only the
	 * dismiss listener sets it back to 1.0.
	 */
	public CreateGroupPopupWindow(Activity context, ICreateGroupPopupWindow listener, boolean ischanged) {
		super(context);
		mContext = context;
		this.createListener = listener;
		init(ischanged);
	}
	
	private void init(boolean ischanged) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentview = inflater.inflate(R.layout.weibo_plugin_star_window_create_group,null);
        editText = (EditText) contentview.findViewById(R.id.edit_name);
        editText.setFocusable(true);
        editText.addTextChangedListener(mEditTextWatcher);
        
        tvCancel = (TextView) contentview.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        
        tvConfirm = (TextView) contentview.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        
        tvWordHint = (TextView) contentview.findViewById(R.id.tv_word_exceed_hint);
        
        tvTitle = (TextView) contentview.findViewById(R.id.tv_popup_title);
        if (ischanged) {
        	tvTitle.setText(mContext.getResources().getString(R.string.weibo_plugin_star_title_group_name_holder));
		}
        setContentView(contentview);
        setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Because the listener is cleared here, a reused instance needs setCreateListener
				// again before its next confirm, or confirm will only dismiss.
				createListener = null;
				backgroundAlpha(mContext, 1.0f);
			}
		});
        
        this.setWidth(DisplayUtil.dip2px(mContext, 270));
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setInputMethodMode(INPUT_METHOD_NEEDED); // 不会被键盘挡住 
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 不会被键盘挡住
		
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0);
		
		// 弹窗显示时使背景变暗
		backgroundAlpha(mContext, 0.5f);
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // lp.alpha sets the opacity of the whole activity window: 0.5 while the popup exists and
        // 1.0 after dismiss. The dim flag is added on every call, including the restore.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			dismiss();
		} else if (id == R.id.tv_confirm) {
			// An empty or whitespace-only name shows the cannot-be-null hint and leaves the popup
			// open. Any other text goes to the listener untrimmed, so " a " keeps its spaces.
			if (editText.getEditableText().toString().length() == 0 || editText.getEditableText().toString().trim().length() == 0) {
				tvWordHint.setText(mContext.getResources().getString(R.string.weibo_plugin_star_popup_word_cannot_be_null));
				tvWordHint.setVisibility(View.VISIBLE);
			}else {
				if (null != createListener){
					createListener.createRelationshipGroup(editText.getEditableText().toString());
				}
				// The popup dismisses even when no listener is set, and the dismiss listener then
				// clears createListener.
				dismiss();
			}
		}
	}
	
	public void setOriginalGroupName(String str){
		// Setting the text fires the TextWatcher, so a prefilled name over the limit shows the
		// hint and disables confirm at once.
		editText.setText(str);
	}
	
}
