/*
 * Backs the screen that lists a user's conferences. It opens the create page, joins a conference
 * by id, and loads pages of the conference list. Each action checks its input or access first and
 * shows a reminder through RemindUtils when it cannot go on. List results come back asynchronously
 * from ConferenceManager and are passed to an ICallback as an error, a replacement first page or
 * an extra page.
 */
package com.nd.conference.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.confe.ConferenceManager;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.activity.CreateConferenceActivity;
import com.nd.conference.bean.MyConferenceDatas;
import com.nd.conference.presenter.IMyConferenceActivityPresenter;
import com.nd.video.VideoCompHelp;

public class MyConferenceActivityPresenter implements IMyConferenceActivityPresenter
{
    ConferenceManager mConferenceManager=new ConferenceManager();

    /**
     *跳转到创建会议页面
     */
    @Override
    public void jump2CreateConferencePage(Activity act){
        // The access check decides: when access is refused, only a reminder is shown; when it is
        // allowed, the page starts with FLAG_ACTIVITY_NEW_TASK.
        if(VideoCompHelp.admitAccessConfPage(act)){
            Intent intent = new Intent(act, CreateConferenceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        }else{
            RemindUtils.instance.showMessage(act, R.string.conf_createconference_untile_finish_conference);
        }

    }


    /**
     * 跳转会议
     * @param ctx 上下文
     * @param conf_id
     */
    @Override
    public void goJoinConference(Context ctx,String conf_id){
        // A null, empty or whitespace-only id shows a reminder. Any other id is passed on, and
        // both join outcomes are ignored here.
        if (conf_id==null || conf_id.trim().length()==0) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_my_query_input_is_null);
        } else{
            VideoCompHelp.goJoinConference(ctx, conf_id, new VideoCompHelp.onJoinListener() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 获取网络数据
     * @param ctx 上下文
     * @param index 起始索引
     * @param iCallback 回调
     */
    @Override
    public void requestNetData(final Context ctx,String content,final int index,final ICallback iCallback)
    {
        // Requests a count of 10 starting at index, with content passed through unchanged. Nothing
        // is reported if iCallback or the response is null, or if the code is neither OK nor
        // ERROR. An OK response with an empty list reports the no-more-data text. Otherwise an
        // index of 0 or below replaces the list through updateAll, and a positive index appends to
        // it through addMore.
        mConferenceManager.getMyConferenceList(content,10,index,new ConfHttpListener()
        {
            @Override
            public void onResponse(ConfHttpResponse response) {
                if(iCallback!=null&&response!=null){
                    if (response.getCode()==ConfHttpResponse.RESULT.OK) {
                        if (response.getResp()==null) {
                            iCallback.reportError("response.getResp()==null");
                        } else{
                            MyConferenceDatas myConferenceDatas =(MyConferenceDatas) response.getResp();
                            if (myConferenceDatas.getMyConfList().size()==0) {
                                iCallback.reportError(ctx.getResources().getString(R.string.conf_common_no_more_data));
                            }else{
                                if (index>0) {
                                    iCallback.addMore(myConferenceDatas);
                                }else{
                                    iCallback.updateAll(myConferenceDatas);
                                }
                            }

                        }
                    }else if(response.getCode()==ConfHttpResponse.RESULT.ERROR){
                        // A null error message is reported as an empty string.
                        iCallback.reportError(response.getErrMsg()!=null?response.getErrMsg() : "");
                    }
                }
            }
        });

    }

    /**
     * Receives requestNetData results; each response that is reported calls exactly one of these
     * methods.
     */
    public interface ICallback
    {
        void reportError(String error);
        void addMore(MyConferenceDatas datas);
        void updateAll(MyConferenceDatas datas);
    }
}
