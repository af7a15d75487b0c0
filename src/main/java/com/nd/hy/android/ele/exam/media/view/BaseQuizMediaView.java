/*
 * Inflates a quiz media card from a subclass's layout, shows a cover image loaded by Glide, and
 * starts playback when the cover is tapped. onCreateView inflates getLayoutId and then calls
 * initView, which finds the cover layout, the cover image and the media frame. The frame gets an
 * id from MediaPlayHelper, the listener is told that id, and subclasses read it back through
 * getVideoLayoutId when they build a play request. Subclasses supply the layout and play, and the
 * cover click checks the network before it calls play with the cover layout.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.ele.exam.media.R;

abstract class BaseQuizMediaView {

    private FragmentActivity mFragmentActivity;
    private MediaResource mMediaResource;
    private MediaViewLoadListener mMediaViewLoadListener;
    /**
     * Handed to play on a cover click; it is assigned in initView, so it stays null until
     * onCreateView has run.
     */
    protected RelativeLayout mRlCoverLayout;
    /**
     * The layout's own id is replaced in setVideoLayoutId, and getVideoLayoutId returns the
     * replacement, so both only make sense after initView.
     */
    protected FrameLayout mFlVideo;

    public BaseQuizMediaView(FragmentActivity fragmentActivity, MediaResource mediaResource, MediaViewLoadListener mediaViewLoadListener) {
        mFragmentActivity = fragmentActivity;
        mMediaResource = mediaResource;
        mMediaViewLoadListener = mediaViewLoadListener;
    }


    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 播放
     */
    protected abstract void play(View coverView);


    protected View onCreateView() {
        // With a null parent, the root view's layout_* attributes are not resolved against any
        // container at this point.
        View rootView = LayoutInflater.from(mFragmentActivity).inflate(getLayoutId(), null);
        initView(rootView, mMediaResource);
        return rootView;
    }

    protected void initView(View rootView, MediaResource mediaResource) {
        mRlCoverLayout = (RelativeLayout) rootView.findViewById(R.id.rl_front_cover);
        ImageView ivCoverView = (ImageView) rootView.findViewById(R.id.iv_front_cover);
        // This runs before the click listener is set, so the frame already carries its new id by
        // the time play can read it.
        setVideoLayoutId(rootView);

        Glide.with(ivCoverView.getContext())
             .load(mediaResource.getFrontCoverUrl())
             .placeholder(R.drawable.ele_exam_bg_media_default)
             .into(ivCoverView);

        ivCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a toast is shown and play is not called; the next tap checks the
                // network again.
                if (!NetStateManager.onNet2()) {
                    showMessage(R.string.ele_exam_media_network_error);
                    return;
                }
                play(mRlCoverLayout);
            }
        });
    }

    private void setVideoLayoutId(View rootView) {
        mFlVideo = (FrameLayout) rootView.findViewById(R.id.fl_media);
        // The id comes from MediaPlayHelper rather than from the layout, and the same value later
        // reaches MediaConfig through getVideoLayoutId.
        int layoutId = MediaPlayHelper.getInstance().getMediaLayoutId();
        mFlVideo.setId(layoutId);
        // The listener is optional; without one, the id is only logged.
        if (mMediaViewLoadListener != null) {
            mMediaViewLoadListener.onMediaLoadSuccess(layoutId);
        }
        Ln.d("videoLayoutId:%1$d", layoutId);
    }


    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
             .show();
    }

    protected void showMessage(int id) {
        // Resolves the resource through the activity and shows the text as a short toast.
        showMessage(getActivity().getString(id));
    }

    protected int getVideoLayoutId() {
        return mFlVideo.getId();
    }

    public FragmentActivity getActivity() {
        return mFragmentActivity;
    }

    public MediaResource getMediaResource() {
        return mMediaResource;
    }

}
