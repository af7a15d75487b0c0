/*
 * Turns the activity's userId into a display string as an Rx OnSubscribe. The user is fetched by
 * numeric id, and the "real_name" entry of their org extra info is put into the other-portrait
 * format string, which is then emitted.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;

class BusinessPhotoListUserNameLoader implements Observable.OnSubscribe {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListUserNameLoader(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        this.loadUserName((Subscriber<? super String>) o);
    }

    public void loadUserName(Subscriber<? super String> subscriber){
        try {
            // A userId that is not a number makes parseLong throw NumberFormatException, which is
            // caught and sent to onError like any other failure.
            User user = UCManager.getInstance().getUserById(Long.parseLong(this.activity.userId), null);
            // An unknown user is reported as an error with an empty message; onCompleted still
            // runs from finally after the return.
            if (user == null) {
                subscriber.onError(new Throwable(""));
                return;
            }
            subscriber.onNext(String.format(this.activity.getString(R.string.cloudalbum_portrait_other_portrait), String.valueOf(user.getOrgExInfo().get("real_name"))));
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }finally {
            subscriber.onCompleted();
        }
    }

}
