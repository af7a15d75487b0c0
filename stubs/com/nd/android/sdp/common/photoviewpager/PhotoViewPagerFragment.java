// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity (videos play in it).
package com.nd.android.sdp.common.photoviewpager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerFragment extends Fragment {

    static final String KEY_INFOS = "infos";
    static final String KEY_POSITION = "position";

    private final List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    private OnViewCreatedListener mOnViewCreatedListener;
    private OnFinishListener mOnFinishListener;
    private ViewPager mViewPager;
    private int mPosition;
    View.OnLongClickListener mLongClickListener;
    private IGetVideoCache mVideoCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        final List<Info> infos = (List<Info>) getArguments().getSerializable(KEY_INFOS);
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        mViewPager = new ViewPager(getActivity());
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                if (infos.get(position) instanceof VideoInfo) {
                    VideoView video = playVideo(pager, (VideoInfo) infos.get(position));
                    pager.addView(video);
                    return video;
                }
                ImageView image = new ImageView(pager.getContext());
                ImageLoader.getInstance().displayImage(infos.get(position).getShowUrl(), image);
                image.setTag(infos.get(position).getShowUrl());
                image.setOnLongClickListener(mLongClickListener);
                pager.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        mPosition = getArguments().getInt(KEY_POSITION);
        mViewPager.setCurrentItem(mPosition, false);
        for (ViewPager.OnPageChangeListener listener : mPageChangeListeners) {
            mViewPager.addOnPageChangeListener(listener);
        }
        root.addView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOnViewCreatedListener != null) {
            mOnViewCreatedListener.onViewCreated(view);
        }
    }

    /** A video plays from the file the cache holds for its url, else from the url. */
    private VideoView playVideo(ViewGroup pager, VideoInfo info) {
        VideoView video = new VideoView(pager.getContext());
        File cached = mVideoCache == null ? null : mVideoCache.getDiskCache(info.getVideoUrl());
        video.setVideoPath(cached != null && cached.length() > 0 ? cached.getPath() : info.getVideoUrl());
        video.start();
        return video;
    }

    public void setVideoCache(IGetVideoCache videoCache) {
        mVideoCache = videoCache;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        mOnViewCreatedListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    public int getCurrentPosition() {
        return mViewPager != null ? mViewPager.getCurrentItem() : mPosition;
    }

    public void exit() {
        exitWithoutAnim();
    }

    public void exitWithoutAnim() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }
}
