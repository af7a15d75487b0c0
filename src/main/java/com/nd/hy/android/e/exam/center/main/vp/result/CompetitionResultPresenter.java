/*
 * Presenter that loads the extra data for the competition result screen. start runs the base
 * start, then fetches the exam center info, whose reward template id becomes the group id for the
 * PBL ranking link. When the base presenter reports exam detail success, it fetches a ranking: the
 * challenge ranking by session, or the user's max-score ranking. For non-challenge results not
 * opened from history, it also fetches the user reward. Each request is subscribed on the io
 * scheduler, observed on the main thread and collected in mSubscriptions.
 */
package com.nd.hy.android.e.exam.center.main.vp.result;

import android.text.TextUtils;

import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.vp.result.base.BaseResultPresenter;
import com.nd.hy.android.e.exam.center.main.vp.result.base.ResultContract;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 答题结果
 */
public class CompetitionResultPresenter extends BaseResultPresenter{
    public CompetitionResultPresenter(ResultContract.View view, ResultConfig resultConfig) {
        super(view, resultConfig);
    }

    @Override
    public void start() {
        super.start();
        getExamCenterInfo();
    }

    @Override
    protected void getExamDetailSuccess(boolean isChallenge) {
        //       获取用户分数的排名
        getUserScoreRanking(isChallenge);
        //        1.获取用户最高分数的排名
        //        2.获取用户挑战完成后的排名
//       获取用户的奖励信息
        if(!isChallenge&&!mResultConfig.isFromHistory()){
            getUserReward();
        }

    }

    private void getUserScoreRanking(boolean iChallenge){
        Observable<UserRanking> observable;
        // A challenge ranking is looked up by exam and session id; otherwise by exam and the
        // current user id from UCManagerUtil.
        if(iChallenge){
            observable=getExamCenterService().getChallengeUserRanking(mResultConfig.getExamId(),mResultConfig.getSessionId());
        }else{
            observable=getExamCenterService().getUserMaxScoreRanking(mResultConfig.getExamId(), UCManagerUtil.getUserId());
        }
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRanking>() {
                    @Override
                    public void call(UserRanking userRanking) {
                        // A null ranking leaves the view unchanged; the numeric ranking is passed
                        // as its string form.
                        if (userRanking != null) {
                            mView.setRanking(String.valueOf(userRanking.getRanking()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, and the ranking rows stay empty.
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getUserReward(){
        Subscription subscription = getExamCenterService().getUserReward(mResultConfig.getExamId(), mResultConfig.getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRewardInfo>() {
                    @Override
                    public void call(UserRewardInfo userRewardInfo) {
                        // Only a non-null reward with a non-empty tip opens the dialog.
                        if (userRewardInfo!=null&&!TextUtils.isEmpty(userRewardInfo.getTip())) {
                            mView.showRewardDialogFragment(userRewardInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
    * 获取考试的详情，用以获得groupId
    */
    private void getExamCenterInfo(){
        Subscription subscription = getExamCenterService()
                .getExamCenterInfo(mResultConfig.getExamId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object examInfo) {
                        // The stream is read as Object, so any value that is not an ExamCenterInfo
                        // is ignored.
                        if (examInfo != null && examInfo instanceof ExamCenterInfo) {
                            ExamCenterInfo examCenterInfo = (ExamCenterInfo) examInfo;
                            // The reward template id serves as the PBL ranking group id. An empty
                            // id keeps the link hidden.
                            String groupId = examCenterInfo.getRewardTemplateId();
                            if (!TextUtils.isEmpty(groupId)) {
                                mView.showPblRanking(groupId);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are swallowed silently, leaving the PBL link hidden.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscriptions.add(subscription);
    }
}
