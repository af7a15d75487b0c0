/*
 * Publishes, reposts or comments on microblogs in the background, driven by an Intent, and sends
 * one server request for each target scope. onHandleIntent reads a PostParam, a scope list and a
 * microblog from the extras, then starts one of three async tasks according to the post type.
 * Before calling the server, the post and repost tasks store a "failed" copy of the microblog for
 * each scope. When a scope succeeds, its copy is deleted and the returned microblog is inserted
 * locally. Each outcome then becomes a toast plus local broadcasts on the UI thread, while a
 * comment is sent once, to the scope held in PostParam.
 */
package com.nd.android.weiboui.business;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.GeoInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.MicroblogCommentServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.vote.VoteManager;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, each Intent reaches onHandleIntent on a worker thread; the handler only
 * schedules a WbAsyncTask and returns, so uploads and server calls run on that task's executor.
 */
public class PostTweetService extends IntentService {
    private static final String TAG = "PostTweetService";
    private static final int DURATION = 10000;

    /**
     * The name given to super names the IntentService worker thread.
     */
    public PostTweetService() {
        super("PostTweetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent is ignored rather than dereferenced.
        if (null == intent) {
            return;
        }

        // The extras are read under the keys "postParam", "scopeList" and "topicinfo"; only
        // PostParam is checked for null here.
        PostParam postParam = (PostParam) intent.getSerializableExtra("postParam");
        @SuppressWarnings("unchecked")
        final List<MicroblogScope> scopeList = (List<MicroblogScope>) intent.getSerializableExtra("scopeList");
        final MicroblogInfoExt microblogInfoExt = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");

        if (null == postParam) {
            WeiboLogTool.e(TAG, "PostParam is null");
            return;
        }

        // 0: post, 1: forward, 2: comment
        final int postType = postParam.getPostType();
        // Any post type other than 0, 1 or 2 schedules nothing; the comment task ignores scopeList
        // and topicinfo.
        switch (postType) {
        case 0:
            WbAsyncTask.executeOnExecutor(new PostMicroBlogTask(postParam, scopeList, microblogInfoExt), new Void[0]);
            break;
        case 1:
            WbAsyncTask.executeOnExecutor(new ForwardMicroBlogTask(postParam, scopeList, microblogInfoExt), new Void[0]);
            break;
        case 2:
            WbAsyncTask.executeOnExecutor(new CommentMicroBlogTask(postParam), new Void[0]);
            break;
        }
    }

    /**
     * Publishes one new microblog to every scope; progress carries one Result per scope, and the
     * Boolean result is false only when publishing stops before any scope was sent.
     */
    private class PostMicroBlogTask extends WbAsyncTask<Void, Result, Boolean> {

        private PostParam mPostParam;
        private List<MicroblogScope> mScopeList;
        /**
         * Used only as the template for the failed-cache rows written before sending; the content
         * actually sent is built from mPostParam.
         */
        private MicroblogInfoExt mMicroblog;

        public PostMicroBlogTask(PostParam postParam, List<MicroblogScope> scopeList, MicroblogInfoExt microblog) {
            super(PostTweetService.this);
            this.mPostParam = postParam;
            this.mScopeList = scopeList;
            this.mMicroblog = microblog;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // 缓存失败的微博，供重新发送使用
            cacheFailedMicroblog(mMicroblog, mPostParam, mScopeList);

            try {
                // 封装实体
                MicroblogPublishInfo publishInfo = new MicroblogPublishInfo();
                // The text returned by PrivacyManager.filterMicroblogATContent, not the raw
                // content, is what gets published.
                String filterAtContent = PrivacyManager.INSTANCE.filterMicroblogATContent(mPostParam);
                publishInfo.setContent(filterAtContent);
                publishInfo.setSource(getSourceFrom());
                setGeo(publishInfo, mPostParam.getGeoInfo());
                publishInfo.setPublishType(mPostParam.getPublishType());
                publishInfo.setForbidtUids(mPostParam.getForbidtUids());
                publishInfo.setPermitUids(mPostParam.getPermitUids());

                // Category grows with each attached kind, e.g. audio plus vote gives
                // "text,audio,vote"; images add nothing to it.
                StringBuffer category = new StringBuffer("text");
                JSONObject additionJson = new JSONObject();
                // Starts from the caller's addition JSON; null or empty gives "{}", and malformed
                // JSON throws JSONException, caught below, so the task returns false.
                if (!TextUtils.isEmpty(mPostParam.getAdditionJson())) {
                    additionJson = new JSONObject(mPostParam.getAdditionJson());
                }

                MicroblogServiceExt service = MicroblogManager.INSTANCE.getMicroBlogService();

                // 上传图片
                if (null != mPostParam.getLocalImgPathList()) {
                    // An empty image list id aborts with false before any create request, so the
                    // failed-cache rows written above remain for resending; audio, video and vote
                    // follow the same rule.
                    String imageList = service.uploadImageList(mPostParam.getLocalImgPathList(), additionJson,
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    if (TextUtils.isEmpty(imageList)) {
                        return false;
                    } else {
                        publishInfo.setImageList(imageList);
                    }
                }

                // 上传语音
                if (null != mPostParam.getAudioInfo()) {
                    mPostParam.getAudioInfo().getUri();
                    String audioId = service.uploadAudio(mPostParam.getAudioInfo(), additionJson,
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    if (TextUtils.isEmpty(audioId)) {
                        return false;
                    } else {
                        publishInfo.setAudioId(audioId);
                        category.append(",").append("audio");
                    }
                }

                // 上传视频
                String uri = null;
                if (null != mPostParam.getVideoInfo()) {
                    // uri stays null when no video is attached, which later decides whether the
                    // video thumbnail file is deleted.
                    uri = mPostParam.getVideoInfo().getUri();
                    String videoId = service.uploadVideo(mPostParam.getVideoInfo(), additionJson,
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    if (TextUtils.isEmpty(videoId)) {
                        return false;
                    } else {
                        publishInfo.setVideoId(videoId);
                        category.append(",").append("video");
                    }
                }

                // 创建vote
                if (null != mPostParam.getVoteInfo()) {
                    // The vote is created on the server before the microblog, and its id is linked
                    // through publishInfo.
                    String voteId = VoteManager.getInstance().createVoteAsync(mPostParam.getVoteInfo());
                    if (TextUtils.isEmpty(voteId)) {
                        return false;
                    } else {
                        publishInfo.setVoteId(voteId);
                        category.append(",").append("vote");
                    }
                }
                
                // layout_id is added after the uploads, so the JSON passed to the upload calls
                // never holds it; only the published addition does.
                if (!TextUtils.isEmpty(mPostParam.getLayoutId())) {
                    additionJson.put("layout_id", mPostParam.getLayoutId());
                }

                publishInfo.setCategory(category.toString());
                publishInfo.setAddition(additionJson.toString());

                // Checked only after all uploads and the vote, so an empty list still uploads
                // media before returning false.
                if (mScopeList.isEmpty()) {
                    WeiboLogTool.e(TAG, "不能不指定范围");
                    return false;
                }

                // actionResult only gates the thumbnail deletion; after the loop the method
                // returns true regardless, so per-scope failures reach the UI through
                // onProgressUpdate, not onPostExecute.
                boolean actionResult = true;
                // 3、发送请求到服务器
                for (MicroblogScope scope : mScopeList) {

                    Result result = new Result();
                    result.scope = scope;

                    MicroblogInfoExt microblog = null;
                    // The same publishInfo is reused, with only scope id and type changing per
                    // iteration, so every scope gets identical content and media ids.
                    publishInfo.setScopeId(scope.scopeId);
                    publishInfo.setScopeType(scope.scopeType);
                    try {
                        microblog = service.createMicroblog(publishInfo, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                        if (null != microblog) {
                            // 3、成功之后从数据库中删除微博缓存
                            new MicroBlogInfoDao().deleteFailedCache(mPostParam.getLocalCreateAt(), scope);

                            // 4、存储微博到本地
                            microblog.setUser(UserExt.getCurMicroblogUser());
                            new MicroBlogInfoDao().insertNewMicroblog(microblog);
                        }
                    } catch (DaoException e) {
                        e.printStackTrace();
                        mDaoException = e;
                    }

                    result.microblog = microblog;
                    if (microblog == null) {
                        actionResult = false;
                    }

                    // Delivers this scope's outcome to onProgressUpdate on the UI thread.
                    publishProgress(result);
                }

                // 如果成功，删除本地视频缓存图
                if (actionResult && uri != null) {
                    try {
                        File videoFile = new File(mPostParam.getVideoInfo().videoThumbUri);
                        videoFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;

            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        
        @Override
        protected void onProgressUpdate(Result... values) {
            super.onProgressUpdate(values);

            // Each publishProgress call passes exactly one Result, so only the first value is
            // read.
            Result result = values[0];
            MicroblogInfoExt microblog = result.microblog;
            long createAt = mPostParam.getLocalCreateAt();
            String content;
            if (null != microblog) {
                content = getString(R.string.weibo_send_weibo_success);  
            } else {
                // The text comes from the last DaoException stored on the task, which the loop
                // does not reset between scopes.
                content = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
            }

            ToastUtils.display(mContext, content);

            // A null microblog tells listeners this scope failed; local create time and scope let
            // them match the pending local item.
            BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, microblog, createAt, result.scope);
            OptimizeUtil.log("发布微博", mBeginTime);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // False is only returned before any scope was sent, so each scope gets exactly one
            // failure broadcast here and none from onProgressUpdate.
            if (!result) {
                // 3、失败之后The data changes listener会通知UI刷新
                long createAt = mPostParam.getLocalCreateAt();
                String content = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
                ToastUtils.display(mContext, content);
                
                for (MicroblogScope scope : mScopeList) {
                    BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, null, createAt, scope);
                    OptimizeUtil.log("发布微博", mBeginTime);
                }

            }
        }

    }

    /**
     * Reposts one microblog to every scope; there is no result value, and each scope's outcome is
     * reported only through onProgressUpdate.
     */
    private class ForwardMicroBlogTask extends WbAsyncTask<Void, Result, Void> {

        private PostParam mPostParam;
        private String mMicroblogId;
        private List<MicroblogScope> mScopeList;
        private MicroblogInfoExt mMicroblog;

        public ForwardMicroBlogTask(PostParam postParam, List<MicroblogScope> scopeList, MicroblogInfoExt microblogInfoExt) {
            super(PostTweetService.this);
            this.mPostParam = postParam;
            // Id of the microblog being reposted, read once here and reused in the refresh
            // broadcasts.
            this.mMicroblogId = mPostParam.getMicroblogId();
            this.mScopeList = scopeList;
            mMicroblog = microblogInfoExt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 缓存失败的微博，供重新发送使用
            cacheFailedMicroblog(mMicroblog, mPostParam, mScopeList);

            try {
                MicroblogServiceExt service = MicroblogManager.INSTANCE.getMicroBlogService();

                // Built once; only scope id and type are overwritten per iteration, so all scopes
                // receive the same repost content.
                MicroblogRepostInfo reportInfo = new MicroblogRepostInfo();
                reportInfo.setId(mMicroblogId);
                mPostParam.getContent();
                String filterContent = PrivacyManager.INSTANCE.filterMicroblogATContent(mPostParam);
                reportInfo.setContent(filterContent);
                reportInfo.setSource(getSourceFrom());
                reportInfo.setPublishType(mPostParam.getPublishType());
                reportInfo.setForbidtUids(mPostParam.getForbidtUids());
                reportInfo.setPermitUids(mPostParam.getPermitUids());
                setGeo(reportInfo, mPostParam.getGeoInfo());

                // The original author's uid and the compose-more flag are passed unchanged for
                // every scope.
                long uid = mPostParam.getMicroblogUserId();
                boolean isComposeMore = mPostParam.isComposeMore();

                for (MicroblogScope scope : mScopeList) {

                    Result result = new Result();
                    result.scope = scope;

                    MicroblogInfoExt microblog = null;
                    // Failures are caught per scope, so one failing scope does not stop the rest.
                    try {
                        reportInfo.setScopeId(scope.scopeId);
                        reportInfo.setScopeType(scope.scopeType);
                        microblog = service.repostMicroblog(uid, reportInfo, isComposeMore, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());

                        if (null != microblog) {
                            // 3、成功之后从数据库中删除微博缓存
                            new MicroBlogInfoDao().deleteFailedCache(mPostParam.getLocalCreateAt(), scope);

                            // 4、存储微博到本地
                            microblog.setUser(UserExt.getCurMicroblogUser());
                            new MicroBlogInfoDao().insertNewMicroblog(microblog);
                        }
                    } catch (DaoException e) {
                        e.printStackTrace();
                        mDaoException = e;
                    }

                    result.microblog = microblog;
                    publishProgress(result);
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Result... values) {
            super.onProgressUpdate(values);

            Result result = values[0];
            MicroblogInfoExt microblog = result.microblog;
            // On success the repost count is refreshed, then the detail view's list is chosen by
            // isComposeMore: the combined comment-and-forward list, or the forward list alone.
            if (null != microblog) {
                ToastUtils.display(mContext, R.string.weibo_transpond_weibo_success);

                // 2、更新Local Broadcast的转发数目的广播
                BroadcastHelper.sendRefreshForwardBroadcast(mContext, microblog);

                // 3、更新微博详情界面中的转发列表的广播
                if (mPostParam.isComposeMore()) {
                    BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(mContext, mMicroblogId);
                } else {
                    BroadcastHelper.sendRefreshMicroblogForwardBroadcast(mContext, mMicroblogId, -1);
                }
            } else {
                // Failure shows the text for the task's last stored DaoException.
                ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
            }

            //2、转发完微博之后通知The data changes listener刷新
            if (mPostParam.isNeedForwardBroadcast()) {
                long createAt = mPostParam.getLocalCreateAt();
                BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, microblog, createAt, result.scope);
            }

            OptimizeUtil.log(mPostParam.isComposeMore() ? "转发并评论微博" : "转发微博", mBeginTime);
        }

    }

    /**
     * Sends a single comment and reports it in onPostExecute; a null result means the request
     * failed.
     */
    private class CommentMicroBlogTask extends WbAsyncTask<Void, Void, MicroblogCommentExt> {

        private String mMicroblogId;
        private PostParam mPostParam;

        public CommentMicroBlogTask(PostParam postParam) {
            super(PostTweetService.this);
            this.mPostParam = postParam;
            this.mMicroblogId = mPostParam.getMicroblogId();
        }

        @Override
        protected MicroblogCommentExt doInBackground(Void... params) {

            MicroblogCommentExt microblogComment = null;
            try {
                MicroblogCommentServiceExt service = MicroblogManager.INSTANCE.getMicroblogCommentService();
                // Uses the scope held in PostParam, not the Intent's scope list, and the content
                // returned by PrivacyManager.filterCommentATContent.
                microblogComment = service.createMicroComment(mPostParam.getScope(), mPostParam.getMicroblogUserId(), mMicroblogId,
                        PrivacyManager.INSTANCE.filterCommentATContent(mPostParam), mPostParam.isComposeMore());
                // The current user is attached so listeners can show the comment without another
                // lookup.
                if (microblogComment != null) {
                    microblogComment.setUser(UserExt.getCurMicroblogUser());
                }

            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }

            return microblogComment;
        }

        @Override
        protected void onPostExecute(MicroblogCommentExt result) {
            super.onPostExecute(result);

            // 1、Send the broadcast of refresh microblog comment list of
            // Microblog
            if (mPostParam.isNeedCommentBroadcast()) {
                BroadcastHelper.sendRefreshLocalMicroblogCommentBroadcast(PostTweetService.this, result, mPostParam.getLocalCreateAt());
            }

            // 2、更新评论列表UI
            if (null != result) {
                // isComposeMore decides whether the combined comment-and-forward list or the
                // comment list is refreshed.
                if (mPostParam.isComposeMore()) {
                    //2.1 更新microblog转发列表
                    BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(PostTweetService.this, mMicroblogId);
                } else {
                    //2.2 更新microblog评论列表
                    BroadcastHelper.sendRefreshMicroblogCommentBroadcast(PostTweetService.this, mMicroblogId, -1);
                }
            } else {
                String daoExceptionErrMsg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
                ToastUtils.display(mContext, daoExceptionErrMsg);
            }

            OptimizeUtil.log(mPostParam.isComposeMore() ? "评论并转发微博" : "评论微博", mBeginTime);
        }

    }

    /**
     * Cached client label, computed once and shared by every instance and task.
     */
    private static String SOURCE_FROM = null;

    /**
     * Joins manufacturer and model unless the model already contains the manufacturer: model "Z9"
     * from "Maker" gives "Maker Z9", model "ABC-100" from "ABC" stays "ABC-100".
     */
    public static String getSourceFrom() {
        if (null == SOURCE_FROM) {
            SOURCE_FROM = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            StringBuilder client = new StringBuilder();
            if (!SOURCE_FROM.contains(manufacturer)) {
                client.append(manufacturer).append(" ");
            }
            client.append(SOURCE_FROM);
            // Only an empty model with an empty manufacturer leaves the builder empty, giving
            // "Android"; an empty model with a non-empty manufacturer yields the manufacturer plus
            // a space.
            if (TextUtils.isEmpty(client)) {
                client.append("Android");
            }
            SOURCE_FROM = client.toString();
        }

        return SOURCE_FROM;
    }
    /**
     * 设置地理位置信息
     *
     * @param publishInfo 微博发布信息
     * @param geoInfo 地理位置信息
     */
    public void setGeo(MicroblogPublishInfo publishInfo, GeoInfo geoInfo) {
        if (null != publishInfo && null != geoInfo) {
            publishInfo.setLatitude(String.valueOf(geoInfo.latitude));
            publishInfo.setLongtitude(String.valueOf(geoInfo.longitude));
            publishInfo.setCity(geoInfo.cityCode);

            JSONObject jsonObj = new JSONObject();
            try {
                // Only non-empty fields are written, under the keys "address" and "addname"; with
                // both empty the stored address is "{}".
                if (!TextUtils.isEmpty(geoInfo.address)) {
                    jsonObj.put("address", geoInfo.address);
                }
                if (!TextUtils.isEmpty(geoInfo.title)) {
                    jsonObj.put("addname", geoInfo.title);
                }
                publishInfo.setAdderss(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置地理位置信息
     *
     * @param reportInfo 微博转发信息
     * @param geoInfo 地理位置信息
     */
    public void setGeo(MicroblogRepostInfo reportInfo, GeoInfo geoInfo) {
        if (null != reportInfo && null != geoInfo) {
            reportInfo.setLatitude(String.valueOf(geoInfo.latitude));
            reportInfo.setLongtitude(String.valueOf(geoInfo.longitude));
            reportInfo.setCity(geoInfo.cityCode);

            JSONObject jsonObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(geoInfo.address)) {
                    jsonObj.put("address", geoInfo.address);
                }
                if (!TextUtils.isEmpty(geoInfo.title)) {
                    jsonObj.put("addname", geoInfo.title);
                }
                reportInfo.setAdderss(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one failed-cache row per scope; a null or empty scope list or a null PostParam writes
     * nothing.
     */
    private void cacheFailedMicroblog(MicroblogInfoExt microblog, PostParam postParam, List<MicroblogScope> scopeList) {
        if (null != scopeList && !scopeList.isEmpty() && null != postParam) {
            for (MicroblogScope scope : scopeList) {
                cacheFailedMicroblog(postParam, scope, microblog);
            }
        }
    }

    /**
     * Stores toPost as a failed microblog for one scope unless a failed row for that scope already
     * exists at the same local create time.
     */
    private void cacheFailedMicroblog(PostParam postParam, MicroblogScope scope, MicroblogInfoExt toPost) {
        if (null == postParam) {
            return;
        }
        if (null == scope) {
            return;
        }

        MicroBlogInfoDao dao = new MicroBlogInfoDao();

        // 根据本地创建时间与当前用户uid查询微博
        List<MicroblogInfoExt> failedBlogs = dao.queryFailedBlogListAtATime(GlobalSetting.getUid(), postParam.getLocalCreateAt());

        // 如果这个范围没有，则存入数据库
        boolean cached = false;
        // A null query result counts as no rows; cached becomes true if any row matches both scope
        // id and scope type.
        for (MicroblogInfoExt failed : failedBlogs == null ? new java.util.ArrayList<MicroblogInfoExt>() : failedBlogs) {
            cached |= TextUtils.equals(failed.getScopeId(), scope.scopeId) && TextUtils.equals(failed.getScopeType(), scope.scopeType);
        }
        // toPost is changed in place and written once per missing scope, so each row gets the
        // scope of its own call; a null toPost means nothing is cached.
        if (!cached && null != toPost) {
            toPost.getPostParam().setIsFailToSend(true);
            toPost.setLTimestamp(postParam.getLocalCreateAt());
            toPost.setScopeId(scope.scopeId);
            toPost.setScopeType(scope.scopeType);
            toPost.setScopeExtend(scope.scopeExtend);
            toPost.getPostParam().setScope(scope);
            toPost.setOrgId(String.valueOf(GlobalSetting.getVirtualOrgId()));
            toPost.setVorgId(String.valueOf(GlobalSetting.getVirtualVOrgId()));
            dao.insertFailedMicroblog(toPost);
        }
    }

    /**
     * Pairs one scope with the microblog its request returned, null meaning that scope failed.
     */
    private static class Result {
        public MicroblogInfoExt microblog;
        public MicroblogScope scope;
    }
}
