/*
 * Presenter for saving and removing a collected message. Saving hands the message to
 * ChatCollectionMessageManager. Deleting runs two synchronous app events on an io thread: first it
 * looks up the favourite id for a source id, then it deletes that id. The outcome is reported to
 * the view on the main thread. Only one delete runs at a time, tracked by mDeleteSub, and quit
 * unsubscribes it.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.forward.ChatCollectionMessageManager;
import com.nd.module_im.im.presenter.IMultiMsgCollectPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiMsgCollectPresenter implements IMultiMsgCollectPresenter {

    /**
     * Event names and map keys used to exchange data with the collection component through app
     * events.
     */
    private static final String KEY_EVENT_DELETE_COLLECTION = "collection_delete_event";
    private static final String KEY_EVENT_GET_COLLECTION_STAFF = "collection_batch_get_event";
    private static final String KEY_ERROR = "error";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_FAV_ID = "fav_id";
    private static final String KEY_SOURCE_IDS = "source_ids";
    private static final String KEY_RESULT = "result";
    private IMultiMsgCollectPresenter.IView mView;
    /**
     * Non-null while a delete is running and cleared in onCompleted and onError, so it also serves
     * as the busy flag.
     */
    private Subscription mDeleteSub;

    public MultiMsgCollectPresenter(IMultiMsgCollectPresenter.IView view) {
        this.mView = view;
    }

    @Override
    public void collect(Context context, IAssociateMessage message) {
        ChatCollectionMessageManager.INSTANCE.saveToCollection(context, message);
    }

    @Override
    public void delete(final Context context, final String sourceId) {
        // A delete requested while another is still running is ignored.
        if (mDeleteSub != null) {
            return;
        }
        mView.showPending(R.string.im_chat_deleting);
        mDeleteSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Either step throws on failure, which becomes onError. On success the view
                    // gets onDeleteSuccess and then dismissPend.
                    long favId = getCollectStaffFavId(context, sourceId);
                    deleteCollect(context, favId);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mDeleteSub = null;
                        mView.dismissPend();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mDeleteSub = null;
                        mView.dismissPend();
                        mView.onDeleteFaild(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.onDeleteSuccess();
                    }
                });
    }

    /**
     * Requests the items for a one-element source id list and returns fav_id of the first item. No
     * results, a result without items (thrown with its error text) and an empty item array all
     * throw. A first item lacking fav_id yields 0 from optLong.
     */
    private long getCollectStaffFavId(Context context, String sourceId) throws Exception {
        ArrayList<String> sourceIds = new ArrayList<>();
        sourceIds.add(sourceId);
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put(KEY_SOURCE_IDS, sourceIds);

        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, KEY_EVENT_GET_COLLECTION_STAFF, param);
        if (results == null || results.length == 0) {
            throw new Exception("result is null");
        }

        MapScriptable result = results[0];
        if (!result.containsKey(KEY_ITEMS)) {
            String error = (String) result.get(KEY_ERROR);
            throw new Exception(error);
        }

        JSONArray array = (JSONArray) result.get(KEY_ITEMS);
        if (array.length() == 0) {
            throw new Exception("item is empty");
        }
        JSONObject item = array.getJSONObject(0);
        return item.optLong(KEY_FAV_ID);
    }

    /**
     * 删除指定的收藏
     */
    private void deleteCollect(Context context, long favId) throws Exception {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put(KEY_FAV_ID, favId);

        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, KEY_EVENT_DELETE_COLLECTION, param);
        if (results == null || results.length == 0) {
            throw new Exception("result is null");
        }

        MapScriptable result = results[0];
        // A false result throws with the reported error text, which reaches the view through
        // onDeleteFaild.
        boolean success = (Boolean) result.get(KEY_RESULT);
        if (!success) {
            String error = (String) result.get(KEY_ERROR);
            throw new Exception(error);
        }
    }

    @Override
    public void quit() {
        // Stops the view callbacks of a running delete.
        if (mDeleteSub != null) {
            mDeleteSub.unsubscribe();
        }
    }
}
