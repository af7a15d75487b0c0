/*
 * Keeps a local database copy of the server's join policy templates and serves it to callers as
 * RxJava observables. update refreshes the copy only when a day has passed or the accept language
 * has changed. updateTemplates pages through the server and hands all collected rows to the
 * database in one call, and the observables read the rows back as GroupJoinPolicy objects. The
 * work runs on the io scheduler and results arrive on the Android main thread. The mUpdateSuccess
 * flag, shared by every caller of the singleton, lets getAllTemplateObservable skip the freshness
 * check after a successful refresh in the same process.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import android.content.Context;

import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum JoinPolicyTempUpdateManager{
    INSTANCE;
    /**
     * Preference keys that hold the time and the language of the last completed refresh; update
     * compares the current values against both.
     */
    private static final String SAVE_JOINPOLICY_TIME = "SAVE_JOINPOLICY_TEMP_TIME2";
    private static final String SAVE_JOINPOLICY_LANGUAGE = "SAVE_JOINPOLICY_TEMP_LANGUAGE2";
    private Subscription mUpdateSub;

    /**
     * One listener serves the whole singleton: setListener replaces it, and only updateJoinPolicy
     * calls it.
     */
    private IUpdateListener mListener;
   /**
    * Cleared at the start of each refresh and set only when the refresh returns without throwing.
    * It lives only in memory, so it starts out false in each new process.
    */
   private boolean mUpdateSuccess;
    public interface IUpdateListener{
        void onSuccess();
        void onFaild(Throwable e);
    }

    public void setListener(IUpdateListener listener) {
        mListener = listener;
    }

    private void update(Context context) throws Exception {
        mUpdateSuccess = false;
        // The threshold 1000 * 60 * 60 * 24 equals 86,400,000 ms. A last save 25 hours ago is
        // 90,000,000 ms back and triggers a refresh; a save 23 hours ago does not, unless the
        // language differs.
        long lastTime = IMSharedPreferenceUtils.getLong(SAVE_JOINPOLICY_TIME);
        String language = IMSharedPreferenceUtils.getString(SAVE_JOINPOLICY_LANGUAGE);
        // 距上次更新超过一天，或者语言不一致时重新拉取
        if (System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 24 ||
                !ClientResourceUtils.getAppMafAcceptLanguage().equals(language)) {
            updateTemplates(context);
        }
        // Also reached when no refresh was due, so a current local copy counts as success. An
        // exception from updateTemplates skips this line and leaves the flag false.
        mUpdateSuccess = true;
    }

    /**
     * Collects every page before it touches the database, so a failure on any page leaves the
     * stored rows and the saved time unchanged.
     */
    private void updateTemplates(Context context) throws Exception {
        int offset = 0;
        int pageSize = 20;
        List<JoinPolicyTempEntity> joinPolicyTempEntities = new ArrayList<>();
        while (true) {
            JoinPolicyTempList list = GroupJoinDaoManager.getJoinPolicyTemplist(offset, pageSize);
            if (list.getModelGroupJoinPolicies() != null) {
                for (ModelGroupJoinPolicy temp : list.getModelGroupJoinPolicies()) {
                    String raw = ClientResourceUtils.turnObjectToJsonParams(temp);
                    JoinPolicyTempEntity joinPolicyEntity = new JoinPolicyTempEntity();
                    joinPolicyEntity.setId(temp.getId());
                    joinPolicyEntity.setPolicyRaw(raw);
                    joinPolicyTempEntities.add(joinPolicyEntity);
                }
            }
            // A page shorter than pageSize ends the loop. With 45 templates, the pages hold 20, 20
            // and 5 items at offsets 0, 20 and 40, and the third page triggers the write of 45
            // rows. With exactly 40 templates, an empty third page is needed to stop.
            if (list.getTempList().size() < pageSize) {
                ContactDbUtil.createDbUtil(context).deleteAndInsert(JoinPolicyTempEntity.class, joinPolicyTempEntities);
                // The time and language are saved only after the database call returns, so a
                // failed write leaves the next update still due.
                IMSharedPreferenceUtils.saveLong(SAVE_JOINPOLICY_TIME, System.currentTimeMillis());
                IMSharedPreferenceUtils.saveString(SAVE_JOINPOLICY_LANGUAGE, ClientResourceUtils.getAppMafAcceptLanguage());
                return;
            }
            // Advances by the number of items actually returned rather than by pageSize.
            offset += list.getTempList().size();
        }
    }

    /**
     * Refreshes without the time or language check, and the flag stays false if the refresh
     * throws.
     */
    private void updateForce(Context context) throws Exception {
        mUpdateSuccess = false;
        updateTemplates(context);
        mUpdateSuccess = true;
    }

    /**
     * Emits one template by id: the local row when one is present, otherwise the result of
     * MyGroups.INSTANCE.getJoinPolicyTemp. JoinPolicyTempEntity.getPolicy never returns null, so
     * that fallback runs only when no row exists. A row whose text fails to parse yields an empty
     * policy.
     */
    public Observable<GroupJoinPolicy> getTemplateObservable(final Context context,final String tempId){
        return Observable.create(new Observable.OnSubscribe<GroupJoinPolicy>() {
            @Override
            public void call(Subscriber<? super GroupJoinPolicy> subscriber) {
                GroupJoinPolicy joinPolicy = null;
                try {
                    JoinPolicyTempEntity entity = getTempLocal(context, tempId);
                    if (entity != null) {
                        joinPolicy = entity.getPolicy();
                    }
                    if (joinPolicy==null)
                     joinPolicy = MyGroups.INSTANCE.getJoinPolicyTemp(tempId);
                    subscriber.onNext(joinPolicy);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An exception from the forced refresh goes to onError, and no local rows are read. A failed
     * unforced update is only printed, and the stored rows are still emitted, possibly old or
     * none. After any successful refresh in this process, the update step is skipped.
     */
    public Observable<List<GroupJoinPolicy>> getAllTemplateObservable(final Context context,final boolean forceNet){
        return Observable.create(new Observable.OnSubscribe<List<GroupJoinPolicy>>() {
            @Override
            public void call(Subscriber<? super List<GroupJoinPolicy>> subscriber) {
                try {
                    if (forceNet){
                        updateForce(context);
                    }
                    if (!mUpdateSuccess){
                        try {
                            update(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    subscriber.onNext(getAllTempLocal(context));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private JoinPolicyTempEntity getTempLocal(Context context,String id) throws Exception {
        return ContactDbUtil.createDbUtil(context).findById(JoinPolicyTempEntity.class, id);
    }

    private List<GroupJoinPolicy> getAllTempLocal(Context context) throws Exception {
        List<JoinPolicyTempEntity> entities = ContactDbUtil.createDbUtil(context).findAll(JoinPolicyTempEntity.class);
        List<GroupJoinPolicy> groupJoinPolicies = new ArrayList<>();
        if (entities!=null){
            for (JoinPolicyTempEntity entity : entities){
                groupJoinPolicies.add(entity.getPolicy());
            }
        }
        return groupJoinPolicies;
    }

    /**
     * Unsubscribes a refresh that is still in flight, so only the newest run reaches the listener.
     * update uses the saved time and language to decide whether to contact the server. Success and
     * failure reach mListener on the main thread, and each callback clears mUpdateSub.
     */
    public void updateJoinPolicy(final Context context) {
        if (mUpdateSub != null) {
            mUpdateSub.unsubscribe();
        }
        mUpdateSub = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    update(context);
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        mUpdateSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {

                        mUpdateSub = null;
                        if (mListener!=null) {
                            mListener.onFaild(e);
                        }

                    }

                    @Override
                    public void onNext(Void aVoid) {

                        mUpdateSub = null;
                        if (mListener!=null) {
                            mListener.onSuccess();
                        }

                    }
                });
    }
}
