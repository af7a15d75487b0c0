/*
 * Dialog fragment for renaming a file or folder entry and reporting the new name to the hosting
 * activity. newInstance packs the entry id, current name, sibling names and directory flag into
 * arguments. onCreate unpacks them and, for files, splits the name into an editable base and a
 * fixed extension. The input callback enables OK only for a name that is non-blank, valid, changed
 * and not yet used. onPositive sends the id, the new full name and the original full name through
 * CallBack.setNewName.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.ui.utils.NameCheck;

import java.util.ArrayList;

/**
 * 重命名对话框
 * 
 */
public class RenameDialog extends DialogFragment {
	public static final String KEY_DENTRY_ID = "key_dentry_id";
	public static final String KEY_ALREADY_CREATED_NAMES = "key_already_created_names";
	private static final String KEY_CURRENT_NAME = "key_current_name";
	private static final String KEY_IS_DIR = "key_is_dir";
	
	public interface CallBack {
		/**
		 * 调用者复写此方法
		 */
		void setNewName(String dentryId, String newName, String origName);
	}
	
	
	static final String TAG = RenameDialog.class.getSimpleName();
	
	/** 文件后缀 */
	String mExt = "";
	
	/**
	 * After onCreate this holds the original name without its extension, so it is both what the
	 * user edits and what nameUnchanged compares against.
	 */
	String mCurrentName;
	String mDentryId;
	/**
	 * Full names, extensions included, that are already in use; a new name matching one of them is
	 * refused.
	 */
	ArrayList<String> mAlreadyCreatedNames;
	
	CallBack mCallBack;

	/**
	 * An empty id or name, or a null list, throws IllegalArgumentException; the list may be empty,
	 * which allows any valid changed name.
	 */
	public static RenameDialog newInstance(String dentryId, String origName, ArrayList<String> createdNames, boolean isDir) {
		if (TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(origName) || createdNames == null) {
			throw new IllegalArgumentException();
		}

		RenameDialog dialog = new RenameDialog();

		Bundle bundle = new Bundle();
		bundle.putString(KEY_CURRENT_NAME, origName);
		bundle.putString(KEY_DENTRY_ID, dentryId);
		bundle.putStringArrayList(KEY_ALREADY_CREATED_NAMES, createdNames);
		bundle.putBoolean(KEY_IS_DIR, isDir);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof CallBack))
			throw new IllegalArgumentException("must implements CallBack interface");

		mCallBack = (CallBack) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		mCurrentName = bundle.getString(KEY_CURRENT_NAME);
		mDentryId = bundle.getString(KEY_DENTRY_ID);
		mAlreadyCreatedNames = bundle.getStringArrayList(KEY_ALREADY_CREATED_NAMES);

		// A dot at index 0 is not treated as an extension: for ".profile" dot is 0, so the whole
		// name stays editable and mExt stays empty. Directories never get an extension split.
		int dot = mCurrentName.lastIndexOf(".");
		if (dot > 0 && !bundle.getBoolean(KEY_IS_DIR)) {
			mExt = FileUtil.fileExt(mCurrentName);
			// For example, "report.pdf" gives dot 6 and base "report"; the extension comes from
			// FileUtil.fileExt and is appended back unchanged when the name is submitted.
			mCurrentName = mCurrentName.substring(0, dot);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The input cap reserves room for the extension: 210 minus the length of mExt, so base
        // plus extension stays within 210.
        return new MaterialDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.NetDiskModuleTheme))
                .title(R.string.netdisk_rename)
                .content(R.string.netdisk_type_new_name)
                .inputMaxLength(40 * 5 + 10 - mExt.length())
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .input(mCurrentName, "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence pCharSequence) {
                        String errorMsg;

                        MDButton positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
                        // Empty input only disables OK; no error text is set in this branch.
                        if (TextUtils.isEmpty(pCharSequence)) {
                            positiveAction.setEnabled(false);

                        } else {
                            EditText inputEditText = dialog.getInputEditText();
                            String s = inputEditText.getText().toString();
                            // The length is measured with the extension appended. At the cap,
                            // surrounding spaces are trimmed before the checks run.
                            if (s.concat(mExt).length() >= (40 * 5 + 10)) {
                                String trim = s.trim();
                                if (!trim.equals(s)) {
                                    inputEditText.setText(trim);
                                    inputEditText.setSelection(trim.length());
                                }
                            }
                            // The checks use the trimmed text, so " report " compares equal to
                            // "report".
                            String name = s.trim();
                            boolean illegalCharacter = NameCheck.isError(name);
                            // True when the input equals the original base name, so the name
                            // is unchanged.
                            boolean nameUnchanged = mCurrentName.equals(name);
                            // Duplicates are checked on the full name, base plus mExt, because the
                            // sibling list holds full names.
                            boolean contains = mAlreadyCreatedNames.contains(name + mExt);
                            Log.d(TAG, "onInput mCurrentName: " + mCurrentName + " pCharSequence: " + pCharSequence);
                            Log.d(TAG, "onInput illegalCharacter: " + illegalCharacter + " nameNotChange: " + nameUnchanged + " contains: " + contains);
                            // OK needs all four conditions: non-blank after trimming, no illegal
                            // characters, a changed name and no clash.
                            positiveAction.setEnabled(!name.isEmpty() && !illegalCharacter && !nameUnchanged && !contains);

                            // Only one error is shown, in this order of priority: illegal
                            // characters, unchanged name, then duplicate.
                            errorMsg = "";
                            if (illegalCharacter) {
                                errorMsg = getString(R.string.netdisk_folder_name_error);

                            } else if (nameUnchanged) {
                                errorMsg = getString(R.string.netdisk_name_does_not_change);

                            } else if (contains) {
                                errorMsg = getString(R.string.netdisk_already_created_files);
                            }
                            if (!TextUtils.isEmpty(errorMsg)) {
                                dialog.getInputEditText().setError(errorMsg);
                            }
                        }
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        String s = dialog.getInputEditText().getText().toString().trim();
                        // Both names are sent with the extension reattached, for example the new
                        // base "draft" and the original base "report", each followed by the same
                        // mExt.
                        mCallBack.setNewName(mDentryId, s + mExt, mCurrentName + mExt);
                    }
                })
                .alwaysCallInputCallback()
                .show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MaterialDialog dialog = (MaterialDialog) getDialog();
		// OK starts disabled; the input callback re-enables it once the typed text passes every
		// check.
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
	}
}
