/*
 * Contract behind the my-conference page: open the create page, join a conference by id, and
 * request list data by content and index through a callback.
 */
package com.nd.conference.presenter;

import android.app.Activity;
import android.content.Context;

import com.nd.conference.presenter.impl.MyConferenceActivityPresenter;

public interface IMyConferenceActivityPresenter {

    void jump2CreateConferencePage(Activity act);

    void goJoinConference(Context ctx, String confId);

    void requestNetData(Context ctx, String content, int index, MyConferenceActivityPresenter.ICallback callback);
}
