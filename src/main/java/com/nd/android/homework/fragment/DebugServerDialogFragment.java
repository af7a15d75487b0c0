/*
 * Lets the user choose a debug server address in a small dialog, either by ticking the default
 * checkbox or by typing an IP and port. onViewCreated binds the checkbox, the text field and two
 * buttons, then fills them from EnvironmentUtils.getDebugServer. Ticking the checkbox disables the
 * text field. OK either calls restoreDebugHTMLIpAndPort or, for non-empty text,
 * changeDebugHTMLIpAndPort, and then dismisses. onResume sizes the window and turns off
 * cancelling, so only the two buttons close the dialog.
 */
package com.nd.android.homework.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.nd.android.homework.R;
import com.nd.android.homework.model.dto.DebugServerConfig;
import com.nd.android.homework.utils.EnvironmentUtils;
import com.nd.sdp.android.webstorm.utils.ToastManager;

public class DebugServerDialogFragment extends DialogFragment {

    private EditText mIpAndPortEditText;
    private CheckBox mDefaultCheckBox;

    public DebugServerDialogFragment() {
    }

    public static DebugServerDialogFragment newInstance() {
        return new DebugServerDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hkc_fragment_server, container);
    }

    /**
     * Needs the views already bound by onViewCreated. An empty stored url falls back to a fixed
     * address, so the field is never blank when the dialog opens.
     */
    private void initComponent() {
        DebugServerConfig debugServer = EnvironmentUtils.getDebugServer(getActivity());
        mIpAndPortEditText.setText(TextUtils.isEmpty(debugServer.url) ? "192.168.251.57:8081" : debugServer.url);
        // The checkbox listener is already installed when this runs. Moving to checked here fires
        // it and disables the text field. If the stored flag is false the state does not change
        // and the listener is not called.
        mDefaultCheckBox.setChecked(debugServer.isDefault);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDefaultCheckBox = (CheckBox) view.findViewById(R.id.cb_default);
        mIpAndPortEditText = (EditText) view.findViewById(R.id.ed_server_port);

        Button oKButton = (Button) view.findViewById(R.id.btn_ok);
        Button cancleButton = (Button) view.findViewById(R.id.btn_cancel);

        mDefaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIpAndPortEditText.setEnabled(!isChecked);
            }
        });

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        oKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the box is checked, any typed text is ignored.
                if (mDefaultCheckBox.isChecked()) {
                    // 恢复默认
                    EnvironmentUtils.restoreDebugHTMLIpAndPort(getActivity());
                } else {
                    // 检查IP和端口是否为空
                    String ipAndPort = mIpAndPortEditText.getText().toString();
                    // Empty input shows a toast and returns before dismiss(), so the dialog stays
                    // open and the user can correct the entry.
                    if (TextUtils.isEmpty(ipAndPort)) {
                        ToastManager.getInstance().showToast(getActivity(), "IP端口不允许为空");
                        return;
                    } else {
                        // 改变IP和端口
                        EnvironmentUtils.changeDebugHTMLIpAndPort(getActivity(), ipAndPort);
                    }
                }
                dismiss();
            }
        });

        // This must come after the listener is set, so that a stored default flag also disables
        // the text field.
        initComponent();
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // The width is 75% of the display width; for example, a display 1080 px wide gives 810.
        // The height follows the content.
        int width = (int) (size.x * 0.75);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // Back presses and touches outside the dialog no longer close it, so only OK or Cancel
        // can.
        setCancelable(false);

        super.onResume();
    }
}
