/*
 * Sends conference vote requests through the inherited post, put, delete and get calls, and routes
 * incoming vote notifications to a VoteParameter. Each request runs inside
 * ConfHttpUtils.excuteAction, and the listener gets the ConfHttpResponse built by doAction. A
 * DaoException there becomes an ERROR response that carries its message, and success becomes OK
 * with the parsed body. Vote notifications that match the current conference are passed to a
 * VoteParameter created on first use. That VoteParameter reports changes to observers through
 * mConfVoteObservable. setEvnBaseUrl must be called before any request, because every request path
 * is built on the static URL.
 */
package com.nd.android.conf.vote;

import com.google.gson.Gson;
import com.nd.android.conf.vote.bean.ConfVoteRecord;
import com.nd.android.conf.vote.bean.IMBaseMsg;
import com.nd.android.conf.vote.bean.IMNewVote;
import com.nd.android.conf.vote.bean.NewVote;
import com.nd.android.conf.vote.bean.VoteOperator;
import com.nd.android.conf.vote.bean.VoteRecord;
import com.nd.android.conf.vote.bean.VoteRecordRsp;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.utils.ConfHttpUtils;
import com.nd.conference.dao.BaseDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.video.utils.DebugUtils;

import java.util.Observable;
import java.util.Observer;

public class VoteNetTool extends BaseDao<Object> {
    private static final String TAG = "VoteNetTool";
    /**
     * This field is static, so it is shared by all instances. For base B it holds B +
     * "/api/votes/", and creating a vote in conference 7 posts to B/api/votes/7.
     */
    private static String URL;
    private VoteParameter mParamter;

    /**
     * Sent as creator_device in every new vote request.
     */
    private static final int DEVICE_ID = 1;

    public static final String CNF_VOTE_CREATE_NTF = "CNF_VOTE_CREATE_NTF";
    public static final String CNF_VOTE_FINISH_NTF = "CNF_VOTE_FINISH_NTF";
    public static final String CNF_VOTE_RESULT_NTF = "CNF_VOTE_RESULT_NTF";

    public static final int RESULT_SUCCESSFUL = 200;
    public static final int RESULT_END =    403;
    public static final int RESULT_NOPERMISSION =  409;

    /**
     * Takes effect for every VoteNetTool, including requests built afterwards by existing
     * instances.
     */
    public static void setEvnBaseUrl(String evnBaseUrl) {
        URL = evnBaseUrl + "/api/votes/";
    }

    public void doNetNewVote(final int cid, final String text, ConfHttpListener mConfListener) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<VoteRecordRsp>() {
            @Override
            public ConfHttpResponse<VoteRecordRsp> doAction() {
                ConfHttpResponse<VoteRecordRsp> mConfRes;
                NewVote mNewVote = new NewVote();
                mNewVote.creator_device = DEVICE_ID;
                mNewVote.text = text;

                try {
                    // The body is a NewVote with the fixed device id and the given text, and the
                    // reply is parsed as VoteRecordRsp.
                    VoteRecordRsp mVoteRecord = post(URL + cid, mNewVote, null, VoteRecordRsp.class);
                    mConfRes = new ConfHttpResponse<VoteRecordRsp>(ConfHttpResponse.RESULT.OK,
                            null, mVoteRecord);
                } catch (DaoException e) {
                    e.printStackTrace();
                    // Only DaoException is caught, so the listener sees ERROR with the exception
                    // message and a null body.
                    mConfRes = new ConfHttpResponse<VoteRecordRsp>(ConfHttpResponse.RESULT.ERROR,
                            e.getMessage(), null);
                }

                return mConfRes;
            }
        }, mConfListener);
    }

    /**
     * 人员投票与取消投票
     *
     * @param cid
     * @param record_id
     * @param result
     * @param mConfListener
     */
    public void doNetVote(final int cid, final int record_id, final int result, ConfHttpListener mConfListener) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<String>() {
            @Override
            public ConfHttpResponse<String> doAction() {
                ConfHttpResponse<String> mConfRes;
                VoteOperator mVoteOperator = new VoteOperator();
                mVoteOperator.vote_result = result;
                try {
                    // The path is URL/cid/record_id, for example B/api/votes/7/3. The chosen
                    // result travels in the body as vote_result, and the reply is kept as a raw
                    // String.
                    String mVoteOperatorRsq = put(URL + cid + "/" + record_id,
                            mVoteOperator, null, String.class);
                    mConfRes = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.OK,
                            null, mVoteOperatorRsq);
                } catch (DaoException e) {
                    e.printStackTrace();
                    mConfRes = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.ERROR,
                            e.getMessage(), null);
                }
                return mConfRes;
            }
        }, mConfListener);
    }

    /**
     * 结束投票
     *
     * @param cid
     * @param record_id
     * @param mConfListener
     */
    public void doNetEndVote(final int cid, final int record_id, ConfHttpListener mConfListener) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<String>() {
            @Override
            public ConfHttpResponse<String> doAction() {
                ConfHttpResponse<String> mConfRes;
                try {
                    // DELETE on the same cid/record_id path used for voting ends that vote.
                    String mString = delete(URL + cid + "/" + record_id, null, String.class);
                    mConfRes = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.OK,
                            null, mString);
                } catch (DaoException e) {
                    e.printStackTrace();
                    mConfRes = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.ERROR,
                            e.getMessage(), null);
                }
                return mConfRes;
            }
        }, mConfListener);
    }

    /**
     * 查询具体投票详情
     *
     * @param cid
     * @param record_id
     * @param mConfListener
     */
    public void doNetQueryVoteDetial(final int cid, final int record_id, ConfHttpListener mConfListener) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<VoteRecord>() {
            @Override
            public ConfHttpResponse<VoteRecord> doAction() {
                ConfHttpResponse<VoteRecord> mConfRes;
                try {
                    // GET on the cid/record_id path returns one vote record with its results.
                    VoteRecord mVoteRecord = get(URL + cid + "/" + record_id, null, VoteRecord.class);
                    mConfRes = new ConfHttpResponse<VoteRecord>(ConfHttpResponse.RESULT.OK,
                            null, mVoteRecord);
                } catch (DaoException e) {
                    e.printStackTrace();
                    mConfRes = new ConfHttpResponse<VoteRecord>(ConfHttpResponse.RESULT.ERROR,
                            e.getMessage(), null);
                }
                return mConfRes;
            }
        }, mConfListener);
    }

    /**
     * 分页查询会议的投票列表，每页10条
     *
     * @param cid
     * @param offset
     * @param mConfListener
     */
    public void doNetGetVoteList(final int cid, final int offset, ConfHttpListener mConfListener) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<ConfVoteRecord>() {
            @Override
            public ConfHttpResponse<ConfVoteRecord> doAction() {
                ConfHttpResponse<ConfVoteRecord> mConfRes;
                try {
                    // The page size is fixed at 10. For example, offset 20 in conference 7
                    // requests B/api/votes/conferences/7?$offset=20&$limit=10.
                    ConfVoteRecord mConfVoteRecords = get(URL + "conferences/" + cid +
                            "?$offset=" + offset + "&$limit=" + 10, null, ConfVoteRecord.class);
                    mConfRes = new ConfHttpResponse<ConfVoteRecord>(ConfHttpResponse.RESULT.OK,
                            null, mConfVoteRecords);
                } catch (DaoException e) {
                    e.printStackTrace();
                    mConfRes = new ConfHttpResponse<ConfVoteRecord>(ConfHttpResponse.RESULT.ERROR,
                            e.getMessage(), null);
                }
                return mConfRes;
            }
        }, mConfListener);
    }

    /**
     * Returns null until setImNewVote4Init or a matching vote message has created the
     * VoteParameter, and again after clear.
     */
    public VoteParameter getVoteParamter() {
        return mParamter;
    }

    /**
     * java.util.Observable only notifies when its changed flag is set. This override sets the flag
     * on every call, so each notification reaches the observers even when the data repeats.
     */
    private Observable mConfVoteObservable = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };

    public void addVoteObservable(Observer mObserver) {
        mConfVoteObservable.addObserver(mObserver);
    }

    public void removeVoteObservable(Observer mObserver) {
        mConfVoteObservable.deleteObserver(mObserver);
    }

    public void removeAllVoteObservable() {
        mConfVoteObservable.deleteObservers();
    }

    /**
     * The initial vote goes through the same checks as a create notification: relevance to the
     * current user, the end cache and the record id comparison.
     */
    public void setImNewVote4Init(IMNewVote imVote) {
        if (mParamter == null) {
            mParamter = new VoteParameter();
        }
        mParamter.setImNewVote4Init(imVote, mConfVoteObservable);
    }

    /**
     * 处理投票消息
     *
     * @param cmd
     * @param msg
     * @return 是投票消息时返回true
     */
    public boolean onReceiveMsg(String cmd, String msg) {
        // True means the message was a vote command and the caller should treat it as handled.
        boolean bBreak = false;
        if (cmd.equals(CNF_VOTE_CREATE_NTF) || cmd.equals(CNF_VOTE_RESULT_NTF) ||
                cmd.equals(CNF_VOTE_FINISH_NTF)) {
            // The message is parsed once here only to read cid and cmd. VoteParameter parses it
            // again into the specific type.
            IMBaseMsg mBaseMsg = new Gson().fromJson(msg, IMBaseMsg.class);
            // The conference id string is compared with cid turned into a string, so cid 42
            // matches "42". With no current conference the message is dropped.
            if (_SyncDocManager.instance.getConferenceManager().getCurConference() != null
                    && _SyncDocManager.instance.getConferenceManager().getCurConference().
                    getConference_id().equals(String.valueOf(mBaseMsg.cid))) {
                if (mParamter == null) {
                    mParamter = new VoteParameter();
                }

                // The switch uses the cmd parsed from the JSON, not the argument. If the two
                // differ, no branch runs, but true is still returned.
                switch (mBaseMsg.cmd) {
                    case CNF_VOTE_CREATE_NTF:
                        mParamter.rcv_ConfVoteCreate(msg, mConfVoteObservable);
                        break;
                    case CNF_VOTE_RESULT_NTF:
                        mParamter.rcv_ConfVoteResult(msg, mConfVoteObservable);
                        break;
                    case CNF_VOTE_FINISH_NTF:
                        mParamter.rvc_ConfVoteEnd(msg, mConfVoteObservable);
                        break;
                }
                bBreak = true;
            } else {
                // A vote message for another conference is still reported as handled; it is only
                // logged and dropped.
                bBreak = true;
                DebugUtils.logw(TAG, "is not this conference vote message");
            }
        }else {
            // Any other command returns false, so the caller can offer it to another handler.
            DebugUtils.logw(TAG,"is not vote message");
        }

        return bBreak;
    }

    /**
     * After clear, the next matching message creates a new VoteParameter with an empty end cache.
     */
    public void clear(){
        removeAllVoteObservable();
        mParamter = null;
    }
}
