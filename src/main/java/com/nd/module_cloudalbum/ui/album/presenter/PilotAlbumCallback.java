/*
 * Receives pilot-album results during the main album-list load. Each pilot album becomes a regular
 * Album of category 4 in the presenter's ownerAlbums, with a cover that PilotAlbumManager picks
 * using the userAlbums loaded earlier. Afterwards it asks the presenter to load group albums, even
 * when no pilot albums arrived, so it sits between the owner step and the group step. Errors close
 * the loading indicator and show the list-failure toast.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.pilot.PilotAlbumManager;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.ui.album.AlbumListCallbacks;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.ArrayList;

class PilotAlbumCallback implements AlbumListCallbacks.AlbumListCallback {
    final MainAlbumListPresenter presenter;
    /**
     * The owner's uri becomes each built album's userId and is also used in the cover lookup.
     */
    final AlbumOwner owner;

    PilotAlbumCallback(MainAlbumListPresenter presenter, AlbumOwner albumOwner) {
        this.presenter = presenter;
        this.owner = albumOwner;
    }

    public AlbumOwner getAlbumOwner() {
        return null;
    }

    @Override
    public void showPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbums) {
        // A null or empty list skips both the view update and the conversion, but the group load
        // below still runs.
        if (pilotAlbums != null && pilotAlbums.size() > 0) {
            this.presenter.view.setPilotAlbums(pilotAlbums);
            for (PilotAlbumExt pilot : pilotAlbums) {
                Album album = new Album();
                PilotAlbum pilotAlbum = pilot.getPilotAlbum();
                album.setTitle(pilotAlbum.getTitle());
                album.setCategory(4);
                Image img = new Image();
                // The cover lookup reads presenter.userAlbums, the list PilotAlbumLoader clears
                // and AlbumAppendSubscriber fills.
                img.setSrc(PilotAlbumManager.getInstance().getPilotAlbumCover(this.owner.getUri(), pilot, this.presenter.userAlbums));
                album.setImage(img);
                // albumId takes the normal album id linked to the pilot, while pilotAlbumId keeps
                // the pilot's own id.
                album.setAlbumId(pilot.getNormalAlbumId());
                album.setPilotAlbumId(pilotAlbum.getPilotAlbumId());
                album.setCreateTime(pilotAlbum.getCreateTime());
                album.setUserId(this.owner.getUri());
                this.presenter.ownerAlbums.add(album);
            }
        }
        this.presenter.loadGroupAlbums();
    }

    public void onTotalCount(int total) {
    }

    /**
     * The loading state is not shown here.
     */
    @Override
    public void showLoading(int resId) {
    }

    @Override
    public void hideLoading() {
        this.presenter.view.dismissLoading();
    }

    @Override
    public void showError(String error) {
        this.presenter.view.dismissLoading();
        // The error argument is not used. No throwable is passed, so only the list-failure
        // fallback string is given to ErrorMessages.
        this.presenter.view.toast(ErrorMessages.getMessage(null, R.string.cloudalbum_get_album_list_failure));
    }
}
