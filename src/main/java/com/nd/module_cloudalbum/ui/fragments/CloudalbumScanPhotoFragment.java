/*
 * Shows one photo of the viewer in a zoomable PhotoView. newInstance stores the PhotoExt in the
 * arguments bundle, and onCreateView reads it back. It then wires tap and long-press handlers that
 * hold this fragment, and asks ImageDisplayUtils for the image at the 480 size. The listener
 * passed with that request takes over once the load reports back.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.widget.LoadingView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the photo viewer: the photo at screen size first, then (PhotoImageLoadListener) the
 * original or its GIF. A tap shows or hides the bars, a long press opens the viewer's menu.
 */
public class CloudalbumScanPhotoFragment extends Fragment {

    /**
     * Both newInstance and onCreateView use this key, and the bundle entry is found only under
     * this exact key.
     */
    private static final String KEY_PHOTO = "bundlekey_photoext";

    PhotoView photoView;
    LoadingView loadingView;
    Photo currentPhoto;

    /**
     * Build pages through this method, because onCreateView calls getArguments() with no null
     * check.
     */
    public static CloudalbumScanPhotoFragment newInstance(PhotoExt photo) {
        CloudalbumScanPhotoFragment fragment = new CloudalbumScanPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_scan_photo, container, false);
        photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        loadingView = (LoadingView) view.findViewById(R.id.pb);
        photoView.setOnPhotoTapListener(new PhotoTapToggleListener(this));
        photoView.setOnLongClickListener(new PhotoLongClickListener(this));
        PhotoExt photoExt = getArguments().getParcelable(KEY_PHOTO);
        // A missing PhotoExt or photo leaves currentPhoto null and skips the load below.
        currentPhoto = photoExt == null ? null : photoExt.getPhoto();
        if (currentPhoto != null && currentPhoto.getImage() != null) {
            ImageDisplayUtils.displayImage(photoView, NetworkUtils.getImageUrl(currentPhoto.getImage().getSrc(), NetworkUtils.DEFAULT_SIZE), new PhotoImageLoadListener(this));
        }
        return view;
    }
}
