/*
 * Opens the photo viewer when a timeline photo is tapped, flattening every timeline group into one
 * list and turning the tapped photo's position within its group into an index in that list. It
 * also passes an album holding only the tapped photo's album id, plus a map from album id to the
 * fragment's albums, and starts the viewer for result with request code 1111 on the fragment's
 * activity.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.content.Intent;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;

import java.util.ArrayList;
import java.util.HashMap;

class TimeLinePhotoClickListener implements TimeLineAdapter.SelectListener {
    final CloudalbumGroupTimeLineFragment fragment;
    TimeLinePhotoClickListener(CloudalbumGroupTimeLineFragment owner1) {
        fragment = owner1;
    }
    @Override
    public void onItemSelected(ArrayList<PhotoExt> photoList, int groupIndex, int position) {
        Intent scanIntent = new Intent(fragment.getActivity(), CloudalbumScanPhotoActivity.class);
        scanIntent.putExtra("cloudalbum_key_owner_uri", fragment.ownerUri);
        scanIntent.putExtra("cloudalbum_key_owner_type", fragment.ownerType);
        ArrayList<PhotoExt> allPhotoList = new ArrayList<>();
        int index = 0;
        for (int i=0;i<fragment.timeLineItems.getItems().size();i++) {
            ArrayList<PhotoExt> items = new ArrayList<>();
            items = ((TimeLineItems.TimeLineItem) fragment.timeLineItems.getItems().get(i)).getPhotos();
            allPhotoList.addAll(items);
            // Only groups before groupIndex add to the offset; e.g. groups of 5 and 3 photos with
            // groupIndex 2 and position 1 give index 8 and pos 9.
            if (i < groupIndex) {
                index += items.size();
            }
        }
        int pos = position + index;
        scanIntent.putParcelableArrayListExtra("bundlekey_photoext_list", allPhotoList);
        scanIntent.putExtra("bundlekey_photo_position", pos);
        Album album = new Album();
        // A null albums list leaves the map empty; albums sharing an id keep the last one seen.
        HashMap<String, Album> albumMap = new HashMap<>();
        if (fragment.albums != null) {
            for(Album item : fragment.albums) {
                albumMap.put(item.getAlbumId(), item);
            }
        }
        album.setAlbumId(allPhotoList.get(pos).getPhoto().getAlbumId());
        scanIntent.putExtra("bundlekey_album", album);
        scanIntent.putExtra("bundlekey_albummap", albumMap);
        scanIntent.putExtra("bundlekey_isfrom_timeline", true);
        fragment.getActivity().startActivityForResult(scanIntent, 1111);
    }
}
