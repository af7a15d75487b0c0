package com.nd.ele.android.view.base.notice;

import android.app.Activity;
import android.widget.Toast;

import com.nd.ele.android.view.R;

/**
 * Notices shown on the page in front.
 */
public final class EleNotice {

    public interface INotice {
        int getMessageRes();
    }

    public enum Type implements INotice {
        PROJECT_NOT_AVAILABLE(R.string.ele_view_project_not_available);

        private final int mMessageRes;

        Type(int messageRes) {
            mMessageRes = messageRes;
        }

        @Override
        public int getMessageRes() {
            return mMessageRes;
        }
    }

    private EleNotice() {
    }

    /** Shows the notice, with msg in its text, unless the page is not in front. */
    public static void show(Activity activity, INotice notice, String msg) {
        if (activity instanceof INoticePage && !((INoticePage) activity).isPageShow()) {
            return;
        }
        Toast.makeText(activity, activity.getString(notice.getMessageRes(), msg), Toast.LENGTH_LONG).show();
    }
}
