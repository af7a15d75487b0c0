/*
 * Toggles whether the current user has collected a post. The server call runs on a background
 * thread; back on the UI thread the post's FavoriteInfo is replaced with the new flag and the
 * count the server returns, then doUIJob runs. On failure a toast shows the error, and neither the
 * post nor the UI is changed.
 */
package com.nd.android.weiboui.business.interaction;

import android.os.AsyncTask;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogFavoriteServiceExt;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Collecting a post, or taking it out of my collection: the server is told, the post's favorite
 * info follows its answer, then doUIJob shows it.
 */
public abstract class CollectInterction {

    /**
     * Runs on the UI thread, only after a successful call, once the post's favorite info has been
     * updated.
     */
    public abstract void doUIJob();

    public void doBussiness(final MicroblogInfoExt microblog) {
        // Decided once, before the task starts: a post with no favorite info counts as not
        // collected, so the call collects it.
        final boolean collect = microblog.getFavoriteInfo() == null || !microblog.getFavoriteInfo().isFavorite();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // The result is cast to Long in onPostExecute, so setFavorite must return the
                    // new collect count as a Long.
                    return new MicroblogFavoriteServiceExt().setFavorite(microblog.getId(), collect);
                } catch (DaoException e) {
                    // The exception is returned as the result so onPostExecute can tell a failure
                    // apart from a count.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // On error the post keeps its old favorite info and doUIJob is skipped.
                if (result instanceof DaoException) {
                    ToastUtils.display(AppFactory.instance().getApplicationContext(),
                            ErrMsgHelper.getDaoExceptionErrMsg(AppFactory.instance().getApplicationContext(), (DaoException) result));
                    return;
                }
                // A new FavoriteInfo replaces the old one instead of changing it, so any earlier
                // reference to it keeps the previous state.
                MicroblogInfoExt.FavoriteInfo info = new MicroblogInfoExt.FavoriteInfo();
                info.set(collect, (Long) result);
                microblog.setFavoriteInfo(info);
                doUIJob();
            }
        }.execute();
    }
}
