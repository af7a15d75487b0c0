/*
 * Converts an HTML string into a Spanned on a background thread and hands the result to a Callback
 * on the main thread. With local drawables, LoadHtmlTask turns images into drawables through
 * LocalImageGetter during parsing. Otherwise each img source becomes a placeholder that goes back
 * through Callback.postDrawableFromUrl to be loaded later, and every resulting ImageSpan is
 * rebuilt with baseline alignment. The callback is held weakly, so a discarded view is not kept
 * alive and gets no result.
 */
package com.velsavan.android.rt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.getter.LocalImageGetter;
import com.velsavan.android.rt.getter.UrlImageGetter;
import com.velsavan.android.rt.loader.IRichTextLoader;

import java.lang.ref.WeakReference;

class LoadHtmlTask extends AsyncTask<Void, Void, Spanned> {

    private boolean mUseLocalDrawables;
    private String mHtml;
    private Context mContext;
    private final java.lang.ref.WeakReference<Callback> mCallback;

    public LoadHtmlTask(Context context, String html, Callback callback,
                        final boolean useLocalDrawables) {
        // Only the application context is kept, so a running task holds no reference to the view's
        // own context.
        this.mContext = context.getApplicationContext();
        this.mHtml = html;
        this.mCallback = new WeakReference<>(callback);
        mUseLocalDrawables = useLocalDrawables;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Spanned doInBackground(Void... params) {
        final Spanned spanned;
        // Both branches parse with HtmlTagHandler; they differ only in how img sources become
        // drawables.
        if (mUseLocalDrawables) {
            final Html.ImageGetter imgGetter = new LocalImageGetter(mContext);
            spanned = Html.fromHtml(mHtml, imgGetter, new HtmlTagHandler());
        } else {
            spanned = generateSpanned(mHtml);
        }

        return spanned;
    }

    @Override
    protected void onPostExecute(Spanned spanned) {
        super.onPostExecute(spanned);
        // If the callback has been collected, the parsed text is dropped silently.
        if (mCallback.get() != null) {
            mCallback.get().onCreateSpanned(spanned);
        }
    }

    private Spanned generateSpanned(String html) {
        // This getter is called from inside Html.fromHtml, so postDrawableFromUrl runs on this
        // background thread, once per img tag, before parsing ends.
        final Html.ImageGetter imgGetter = new UrlImageGetter(new UrlImageGetter.Callback() {

            @Override
            public void loadImage(IRichTextLoader loader) {
                if (mCallback.get() != null) {
                    mCallback.get().postDrawableFromUrl(loader);
                }
            }
        });

        final Spanned spanned = Html.fromHtml(html, imgGetter, new HtmlTagHandler());
        // The span array is a snapshot, so removing and adding spans inside the loop does not
        // disturb the iteration; the cast relies on Html.fromHtml returning a mutable spannable.
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            Spannable spe = (Spannable) spanned;
            Drawable drawable = span.getDrawable();
            spe.removeSpan(span);
            // The same drawable object is reused, so when the URL image later gets its bounds, the
            // new baseline-aligned span shows it.
            spe.setSpan(new ImageSpan(drawable, span.getSource(), DynamicDrawableSpan.ALIGN_BASELINE), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (Logger.isDebug()) {
            Logger.v("after replace ImageSpans START----");
            ImageSpan[] replacedSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            Logger.v("spans size:" + replacedSpans.length);
            for (ImageSpan span : replacedSpans) {
                Logger.v("ImageSpan:" + span.getSource());
            }
            Logger.v("after replace ImageSpans END----");
        }
        return spanned;
    }

    /**
     * Implemented by the view: onCreateSpanned receives the final text and postDrawableFromUrl
     * receives each pending remote image.
     */
    public interface Callback {
        void onCreateSpanned(Spanned spanned);

        void postDrawableFromUrl(IRichTextLoader resultWrapper);
    }
}
