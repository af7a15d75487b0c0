/*
 * Opens the photo scan activity when a timeline photo is selected. It flattens every timeline
 * group into one photo list and turns the group-relative position into an index in that list. It
 * also passes an album map built from the fragment's albums, plus a new Album that carries only
 * the tapped photo's album id. The hosting activity starts the scan activity with request code
 * 1111.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.content.Intent;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class TimeLinePhotoClickListener implements TimeLineAdapter.SelectListener {
    final CloudalbumTimeLineFragment fragment;

    TimeLinePhotoClickListener(final CloudalbumTimeLineFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onItemSelected(ArrayList<PhotoExt> photos, int headerindex, int index) {
        Intent intent = new Intent(this.fragment.getActivity(), CloudalbumScanPhotoActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", this.fragment.ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", this.fragment.ownerType);
        ArrayList<PhotoExt> photoset = new ArrayList();
        int toIndex = 0;

        // Every group's photos go into photoset, but only groups before headerindex add to
        // toIndex, so toIndex ends as the offset of the tapped group's first photo. Example: with
        // groups of 3, 5 and 2 photos, headerindex 2 and index 1, toIndex is 8 and the position
        // sent is 9.
        for (int position = 0; position < this.fragment.timeLineItems.getItems().size(); ++position) {
            ArrayList<PhotoExt> photoList = ((TimeLineItems.TimeLineItem) this.fragment.timeLineItems.getItems().get(position)).getPhotos();
            photoset.addAll(photoList);
            if (position < headerindex) {
                toIndex += photoList.size();
            }
        }

        intent.putParcelableArrayListExtra("bundlekey_photoext_list", photoset);
        intent.putExtra("bundlekey_photo_position", toIndex + index);
        Album album = new Album();
        // Albums are keyed by album id; when the fragment's album list is null, the map is sent
        // empty.
        HashMap albumMap = new HashMap();
        if (this.fragment.albums != null) {
            Iterator iterator = this.fragment.albums.iterator();

            while (iterator.hasNext()) {
                Album albumItem = (Album) iterator.next();
                albumMap.put(albumItem.getAlbumId(), albumItem);
            }
        }

        album.setAlbumId(((PhotoExt) photoset.get(toIndex + index)).getPhoto().getAlbumId());
        intent.putExtra("bundlekey_album", album);
        intent.putExtra("bundlekey_albummap", albumMap);
        intent.putExtra("bundlekey_isfrom_timeline", true);
        this.fragment.getActivity().startActivityForResult(intent, 1111);
    }
}
