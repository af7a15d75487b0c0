/*
 * Collects the display names of everyone who praised an album. It fetches all praises for the
 * view's owner, parses each praise's uri as a numeric user id, looks that user up through
 * UCManager, and emits the nicknames as a single list. Users that come back null are left out, so
 * with 3 praises and one unknown user the list holds 2 names.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class PraiserNameLoader implements Observable.OnSubscribe {
    final PraisePresenter presenter;
    final String albumId;

    PraiserNameLoader(PraisePresenter praisePresenter, String albumId) {
        this.presenter = praisePresenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Object subscriber) {
        loadPraiserNames((Subscriber) subscriber);
    }

    public void loadPraiserNames(Subscriber<? super ArrayList<String>> subscriber) {
        ArrayList<String> names = new ArrayList<>();
        try {
            // Each praise's uri must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            for (Praise p : PraiseService.getAllPraises(this.albumId, this.presenter.view.getAlbumOwner())) {
                User user = UCManager.getInstance().getUserById(Long.parseLong(p.getUri()), null);
                if (user != null) {
                    names.add(user.getNickName());
                }
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        } catch (DaoException e2) {
            e2.printStackTrace();
            subscriber.onError(e2);
            return;
        }
        // The names go out through onNext only; this method never calls onCompleted.
        subscriber.onNext(names);
    }
}
