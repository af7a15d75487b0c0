/*
 * Dialog fragment that asks for a new folder name and hands the trimmed text to the hosting
 * activity. onAttach requires the activity to implement CallBack and keeps it. onCreateDialog
 * builds a MaterialDialog whose input callback disables OK for blank names or names NameCheck
 * rejects. onActivityCreated then switches OK off, so the dialog opens disabled. Pressing OK
 * passes the trimmed input to CallBack.setUserTyped.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.ui.utils.NameCheck;

/**
 * 创建文件夹对话框
 */
public class CreateFolderDialog extends DialogFragment{
	/**
	 * Implemented by the host activity to receive the folder name typed in the dialog.
	 */
	public interface CallBack{
		void setUserTyped(String name);
	}
	
	/**
	 * Base unit for the input cap: 40 * 5 + 10 = 210 characters.
	 */
	private static final int MAX_LENGTH = 40;
	private static final String TAG = CreateFolderDialog.class.getSimpleName();
	CallBack mCallBack;
	
	public static CreateFolderDialog newInstance(){
		return new CreateFolderDialog();
	}
	
	
	@Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing here means mCallBack is non-null whenever onPositive later uses it.
        if (!(activity instanceof CallBack))
            throw new IllegalArgumentException("must implements CallBack interface");

        mCallBack = (CallBack) activity;
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CommonBase_Theme))
                .title(R.string.netdisk_create_folder)
                .content(R.string.netdisk_please_input_folder_name)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .inputMaxLength(MAX_LENGTH * 5 + 10)
                .input(R.string.netdisk_folder_name_hint, R.string.netdisk_folder_name_prefill, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        EditText inputEditText = dialog.getInputEditText();
                        MDButton positive = dialog.getActionButton(DialogAction.POSITIVE);
                        // Whitespace-only input counts as empty, so "   " disables OK.
                        if (TextUtils.isEmpty(input.toString().trim())) {
                            positive.setEnabled(false);
                        } else if (input.length() >= (MAX_LENGTH * 5 + 10)) {
                            String s = inputEditText.getText().toString();
                            String trim = s.trim();
                            if (!trim.equals(s)) {
                                inputEditText.setText(trim);
                                inputEditText.setSelection(trim.length());
                            }
                        }
                        // NameCheck runs on the raw, untrimmed input; a rejected name disables OK
                        // and shows the error on the field.
                        if (NameCheck.isError(input)) {
                            positive.setEnabled(false);
                            inputEditText.setError(getString(R.string.netdisk_folder_name_error));
                        }
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The name is trimmed again here, so " docs " reaches the activity as
                        // "docs".
                        mCallBack.setUserTyped(dialog.getInputEditText().getText().toString().trim());
                    }
                })
                .alwaysCallInputCallback()
                .show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog returns the MaterialDialog built in onCreateDialog, which runs before this
		// callback.
		MaterialDialog dialog = (MaterialDialog) getDialog();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
	}
}
