/*
 * A TextView that shows HTML parsed off the main thread by LoadHtmlTask and fills in remote images
 * afterwards. Each image loader reported during parsing is posted through PostAsyncTask, whose
 * onPostExecute starts the load on the main thread with this view as both Refreshable and
 * Resizeable. The loader then calls refresh() once the image size is known. Touch handling works
 * with the movement method through the link-hit flag, so taps that miss a link can fall through to
 * parent views.
 */
package com.velsavan.android.rt;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velsavan.android.rt.base.LinkHitable;
import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.getter.LocalLinkMovementMethod;
import com.velsavan.android.rt.getter.Refreshable;
import com.velsavan.android.rt.getter.Resizeable;
import com.velsavan.android.rt.loader.IRichTextLoader;

import java.lang.ref.WeakReference;

public class RichTextView extends JellyBeanSpanFixTextView implements LinkHitable, Refreshable, Resizeable,
        LoadHtmlTask.Callback {

    /**
     * true if the link has been hit (for stopping propagation to parent views)
     */
    private boolean mIsLinkHit = false;

    /**
     * When false, onTouchEvent reports only link hits as handled.
     */
    protected boolean mIsConsumeNonUrlClicks = false;
    private AsyncTask<Void, Void, Spanned> mTask;


    public RichTextView(Context context) {
        super(context);
        init(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared before each event, so only a hit set during this event's super call
        // counts.
        mIsLinkHit = false;
        boolean res = super.onTouchEvent(event);

        if (!mIsConsumeNonUrlClicks)
            return mIsLinkHit;
        return res;
    }

    @Override
    public void onCreateSpanned(Spanned spanned) {
        setText(spanned);
        // The movement method is set together with the text so that links in it respond to taps.
        setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public void postDrawableFromUrl(IRichTextLoader loader) {
        PostAsyncTask task = new PostAsyncTask(loader, this);
        AsyncTaskCompat.executeParallel(task);
    }

    public void setHtmlFromString(String html) {
        setHtmlFromString(html, false);
    }

    public void setHtmlFromString(String html, final boolean useLocalDrawables) {
        // A cancelled AsyncTask does not run onPostExecute, so an older, slower parse cannot
        // overwrite newer text.
        if (null != mTask && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        mTask = new LoadHtmlTask(getContext(), html, this, useLocalDrawables);
        AsyncTaskCompat.executeParallel(mTask);
    }

    @Override
    public boolean isLinkHit() {
        return mIsLinkHit;
    }

    @Override
    public void setLinkHit(boolean isLinkHit) {
        mIsLinkHit = isLinkHit;
    }

    @Override
    public int getLimitWidth() {
        // Space inside the compound paddings: for example, a width of 1080 with 40 on each side
        // gives 1000. Before layout this is 0 or less.
        return getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    @Override
    public void refresh() {
        // Setting the same text again forces a new layout, so image spans are measured again with
        // their updated bounds.
        setText(getText());
    }

    private static class PostAsyncTask extends AsyncTask<Void, Void, Void> {

        private IRichTextLoader mLoader;
        private WeakReference<RichTextView> mHost;

        public PostAsyncTask(IRichTextLoader loader, RichTextView host) {
            mLoader = loader;
            mHost = new WeakReference<>(host);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Logger.v("load run:" + mLoader);
            if (mHost.get() != null) {
                RichTextView host = mHost.get();
                mLoader.onImageLoader(host.getContext(), host, host);
            }
        }
    }
}
