// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;

public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    /** Opens the pager over the activity's content at the given position; the fragment shows once the transaction runs. */
    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView fromView, ArrayList<Info> infos,
                                                   int position, Callback callback,
                                                   View.OnLongClickListener longClickListener, boolean disableOrigin) {
        PhotoViewPagerFragment fragment = new PhotoViewPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(PhotoViewPagerFragment.KEY_INFOS, infos);
        args.putInt(PhotoViewPagerFragment.KEY_POSITION, position);
        fragment.setArguments(args);
        fragment.mLongClickListener = longClickListener;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PhotoViewPagerFragment.class.getName())
                .commitAllowingStateLoss();
        return fragment;
    }

    /** Opens the pager at the first picture; the activity must be a FragmentActivity. */
    public static PhotoViewPagerFragment startView(Activity activity, ArrayList<Info> infos, PhotoViewOptions options) {
        return startView((FragmentActivity) activity, null, infos, 0, options.mCallback, null, false);
    }

    /** Opens the pager at the given position, with no long-click menu. */
    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView fromView, ArrayList<Info> infos,
                                                   int position, Callback callback) {
        return startView(activity, fromView, infos, position, callback, null, false);
    }
}
