/*
 * Opens a gift bag item off the UI thread behind a progress dialog the user cannot cancel. Prizes
 * are merged into the shared BackpackSystemData cache in the background. Back on the UI thread, a
 * success takes one from the opened bag's count, shows a toast and posts an EventBus event. A
 * failure shows the stored error message instead. The optional listener is told the outcome in
 * both cases. The Boolean execute parameters are not read.
 */
package com.nd.android.backpacksystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OpenGiftBagTask extends AsyncTask<Boolean, Void, Boolean> {
    private Activity mActivity;
    private TaskListener mListener;
    private int mItemId;
    private ProgressDialog mProgressDialog;
    /**
     * Set in doInBackground on failure and shown as the toast in onPostExecute.
     */
    private String msg;

    public OpenGiftBagTask(Activity activity, int itemId,
                           TaskListener listener) {
        mActivity = activity;
        mItemId = itemId;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and not cancelable, so it stays up until onPostExecute.
        mProgressDialog = ProgressDialog.show(mActivity, null,
                mActivity.getString(R.string.bp_open_gifts_please_wait), true, false);
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        try {
            // The second argument to openGiftBag is passed as null.
            List<Item> PrizeList = BackpackManager.getInstance()
                    .getGiftBagService().openGiftBag(mItemId, null);
            if (PrizeList != null) {
                for (Item prize : PrizeList) {
                    Item oldItem = BackpackSystemData.INSTANCE
                            .getItem(prize.getItemId());
                    // A prize not yet cached is appended. A cached one has its amount increased in
                    // place, so 3 held plus a prize of 2 gives 5.
                    if (oldItem == null) {
                        BackpackSystemData.INSTANCE.appendItem(prize);
                    } else {
                        oldItem.setAmount(oldItem.getAmount()
                                + prize.getAmount());
                    }
                }
            }
        } catch (DaoException e) {
            msg = BackpackServerMsgParser.parse(mActivity, e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            msg = e.getMessage();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is cancelled only while the activity is not finishing.
        if (!mActivity.isFinishing()) {
            mProgressDialog.cancel();
        }
        if (result) {
            // Only a successful open takes one from the bag's cached amount.
            BackpackSystemData.INSTANCE.reduceItemAmount(mItemId, 1);
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.bp_msg_open_succ), Toast.LENGTH_SHORT).show();
            // Subscribers listening for this string are notified that a gift pack was opened.
            EventBus.getDefault().post("event_bp_gift_pack_opened");

        } else {
            Toast.makeText(mActivity,
                    msg, Toast.LENGTH_SHORT).show();
        }
        // The listener is optional and gets the same result on success and failure.
        if (mListener != null) {
            mListener.onPostExecute(result);
        }
    }

    public interface TaskListener {
        void onPostExecute(Boolean result);
    }
}
