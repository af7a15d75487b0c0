/*
 * Sends and plays social actions in a conference. Local sends go out through the conference
 * manager and play locally. Actions from others arrive through a listener that the constructor
 * registers with the conference link. Each action becomes a ConfSocialAnimTask: the first one
 * starts a TaskThread and plays at once, and later ones wait in a list that the thread drains one
 * per pass of about a second, posting each to a Handler that runs the animation on bindView. The
 * thread ends when the view reports it finished with an empty queue, or when
 * unregisterCnfSocialCmdListener stops it; on exit it posts a message that dismisses the view.
 */
package com.nd.conference.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.sdk.comm.ICnfSocialCmdListener;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.bean.ConfSocialAnimTask;
import com.nd.conference.bean.ConfSocialPersonInfo;
import com.nd.conference.dialog.ABSFloatAnimationLayout;
import com.nd.conference.presenter.IConfSocialCmdPresenter;
import com.nd.conference.views.AnimSurfaceView;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfSocialCmdPresenter implements IConfSocialCmdPresenter
{
    private Context ctx;
    private ABSFloatAnimationLayout bindView;
	/**
	 * Holds the last accepted time for each sender, which onLogicInterrupt uses to throttle
	 * incoming actions; it gains one entry per new sender id.
	 */
	private List<ConfSocialPersonInfo> personInfoList = new ArrayList<>();
    /**
     * Time of the last local send. The starting value of -1 makes the first canDoAction check
     * pass.
     */
    private long lastLocalSendMillis = -1;

    /**
     * Pending animations, filled by the caller and the listener and drained by TaskThread; adding
     * and taking go through synchronized methods.
     */
    private List<ConfSocialAnimTask> confSocialAnimTasks = new ArrayList<>();

    private TaskThread mTaskThread = null;

    public static final long ANIM_TOP_MILLIS = 6;
    /**
     * TaskThread compares this with its count of one-second sleeps, so with 1 the next queued task
     * is posted on every pass.
     */
    public static final long ANIM_BOTTOM_MILLIS = 1;

    public static final int HANDLER_WHTA_START_ANIM = 0x1;
    public static final int HANDLER_WHTA_STOP_ANIM = 0x2;

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * presenter. START plays the task in msg.obj and ignores a message whose obj is not a
     * ConfSocialAnimTask, which includes the null that getNextMessage can set. STOP dismisses
     * bindView.
     */
    private Handler mainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case HANDLER_WHTA_START_ANIM:
                    if(msg.obj instanceof  ConfSocialAnimTask)
                    {
                        ConfSocialAnimTask temp = (ConfSocialAnimTask)msg.obj;
                        doPostPageAnimation(temp);
                        DebugUtils.logd("Corwin", "anim start id =" +System.currentTimeMillis() + "动作为="  +temp.getAction());
                    }
                    break;
                case HANDLER_WHTA_STOP_ANIM:
                    bindView.dismiss();
                    break;
            }
        }
    };

    /**
     * Incoming commands go straight to onReceive together with the bound view.
     */
    private ICnfSocialCmdListener mICnfSocialCmdListener=new ICnfSocialCmdListener()
    {
        @Override
        public void onRcvCnfSocialCmd(String from, int fromtype, long seqno, int action) {
            onReceive(ctx, bindView,from, fromtype, seqno, action);
        }
    };

    /**
     * Minimum gap both between local sends and between accepted actions from one sender.
     */
    public static final long SEND_LIMIT_MILLIS = 100; //单位毫秒

    public ConfSocialCmdPresenter(Context ctx,ABSFloatAnimationLayout bindView){
        this.ctx = ctx;
        this.bindView = bindView;
        bindView.setNotifyListener(new AnimSurfaceView.NotifyListener() {

            @Override
            public void onFinish(int queueLength) {
                // Asks the running thread to stop once the view reports a queue length of 2 and no
                // tasks are waiting here; the thread itself decides when to exit.
                if(queueLength == 2 && confSocialAnimTasks.size() == 0)
                {
                    mTaskThread.requestBreakFlag();
                    DebugUtils.logd("ConfSocialCmdPresenter", "张三大湿说了onFinish，你就要Finish");
                }
            }
        });
        _SyncDocManager.instance.getConferenceLink().setCnfSocialCmdListener(mICnfSocialCmdListener);
    }

    private void stopTaskThread()
    {
        if(mTaskThread != null)
        {
            mTaskThread.killSelf();
        }
    }

    /**
     * Clears the listener on the conference link and stops the task thread. The thread exits after
     * its current sleep and then posts the dismiss message.
     */
    public void unregisterCnfSocialCmdListener()
    {
        _SyncDocManager.instance.getConferenceLink().setCnfSocialCmdListener(null);
        stopTaskThread();
    }

    /**
     * Passes when more than SEND_LIMIT_MILLIS have elapsed since lastLocalSendMillis; for example,
     * a send at 1000 ms blocks calls up to 1100 ms and lets one at 1101 ms through. When the check
     * is blocked and showToast is set, the remaining time, divided down to whole seconds, is
     * formatted into the reminder string.
     */
    public boolean canDoAction(boolean showToast)
    {
        boolean pass = false;
        long time = System.currentTimeMillis();
        long distance = time - lastLocalSendMillis;
        pass = distance > SEND_LIMIT_MILLIS;
        if(!pass && showToast)
        {
            String sInfoFormat = ctx.getResources().getString(R.string.interact_remind_time_limit);
            String limitTime = String.valueOf((SEND_LIMIT_MILLIS - (System.currentTimeMillis() - lastLocalSendMillis)) / 1000);
            String toastText = String.format(sInfoFormat, limitTime);
            RemindUtils.instance.showMessage(ctx, toastText);
        }
        return pass;
    }

	@Override
	public void sendSocialCmd(Context ctx, int action)
    {
        // Without a conference manager the call only logs. Otherwise the timestamp is recorded
        // before sending, and the ids come from the current conference and the local uid. The
        // local animation is queued with fromtype 1 through addAnimQueue directly, which skips the
        // per-sender check that onReceive applies.
        if(_SyncDocManager.instance.getConferenceManager() == null)
        {
            DebugUtils.logd("ConfSocialCmdPresenter", "ConfSocialCmdPresenter _SyncDocManager.instance.getConferenceManager() is null!!!");
        }
        else if(canDoAction(true))
        {
            DebugUtils.logd("ConfSocialCmdPresenter", "发送一条!!!");
            lastLocalSendMillis = System.currentTimeMillis();

			String conference_id = _SyncDocManager.instance.getConferenceManager().getCurConference().getConference_id();
			String gid = _SyncDocManager.instance.getConferenceManager().getCurConference().getGid();
			String uid  = _SyncDocManager.instance.getSyncDocLink().getCurrentUid(); //这里取自己的UID
			String convid = _SyncDocManager.instance.getConferenceManager().getCurConference().getConvid();

            _SyncDocManager.instance.getConferenceManager().sendSocialCmd(ctx, convid, uid, conference_id, gid, action);

            //播放自己的动画
            addAnimQueue(uid, 1, action);
        }
    }
	
    @Override
    public void onReceive(Context ctx, ABSFloatAnimationLayout view,String from, int fromtype, long seqno, int action) {
        DebugUtils.logd("ConfSocialCmdPresenter", "onReceive from="+from +" ; fromtype="+fromtype+" ; seqno="+seqno +" ; action"+action);
        // Drops actions that onLogicInterrupt rejects; the rest are queued for playback.
        boolean isLogicInterrupt = onLogicInterrupt(from, fromtype, action);
        if (!isLogicInterrupt) {
            //播放效果
            addAnimQueue(from, fromtype, action);
        }
    }

    public void addAnimQueue(String from, int fromtype, int action)
    {
        ConfSocialAnimTask confSocialAnimTask = new ConfSocialAnimTask(from, fromtype, action);
        // If no thread is alive, a new TaskThread starts and this task is posted to play
        // immediately rather than queued; otherwise it waits in confSocialAnimTasks for the
        // thread. A thread whose run has returned is replaced, because isAlive is then false.
        boolean noThread = (mTaskThread == null || mTaskThread.isAlive() == false);
        if(noThread)
        {
            mTaskThread = new TaskThread();
            mTaskThread.start();

            Message msg = mainHandler.obtainMessage(HANDLER_WHTA_START_ANIM, confSocialAnimTask);
            mainHandler.sendMessage(msg);
        }
        else
        {
            addConfSocialAnimTasks(confSocialAnimTask);
        }
    }


    // true 表示 要干掉这个action
    private boolean onLogicInterrupt(String from, int fromtype, int action)
    {
        // Rejects a null or empty sender. A new sender is recorded with the current time and
        // accepted. A known sender is accepted only once SEND_LIMIT_MILLIS have passed, which also
        // moves its timestamp. Rejected calls keep the old timestamp, so a sender can be accepted
        // at 0, rejected at 50 and accepted at 120.
        boolean result = false;
        if(from == null || from.length() == 0)
        {
            result = true;
        }
        else
        {
            ConfSocialPersonInfo targetBean = null;
            for(ConfSocialPersonInfo bean : personInfoList)
            {
                if(from.equals(bean.getUserid()))
                {
                    targetBean = bean;
                    break;
                }
            }
            if(targetBean == null)
            {
                targetBean = new ConfSocialPersonInfo(from, System.currentTimeMillis());
                personInfoList.add(targetBean);
                result = false;
            }
            else
            {
                long passTime = System.currentTimeMillis() - targetBean.getLastSendMillis();
                if(passTime >= SEND_LIMIT_MILLIS)
                {
                    targetBean.setLastSendMillis(System.currentTimeMillis());
                    result = false;
                }
                else
                {
                    result = true;
                }
            }
        }
        return result;
    }

    public synchronized void addConfSocialAnimTasks(ConfSocialAnimTask confSocialAnimTask)
    {
        confSocialAnimTasks.add(confSocialAnimTask);
        DebugUtils.logd("ConfSocialCmdPresenter", "confSocialAnimTasks add a new item , current size = " + confSocialAnimTasks.size());
    }

    /**
     * Removes and returns the oldest task, or null when the queue is empty, so tasks play in
     * arrival order.
     */
    public synchronized ConfSocialAnimTask getFirstConfSocialAniTask()
    {
        ConfSocialAnimTask result = null;
        if(confSocialAnimTasks.size() > 0)
        {
            result = confSocialAnimTasks.get(0);
            confSocialAnimTasks.remove(0);
        }

        return result;
    }

    /**
     * Shows the floating layout and starts the animation for the action and user; nothing happens
     * if bindView is null.
     */
    private void doPostPageAnimation(ConfSocialAnimTask temp)
    {
        int action = temp.getAction();
        String userId = temp.getUser_id();
        if(bindView!=null)
        {
            bindView.show(null);
            bindView.startAnimation(action, userId);
        }

    }

    /**
     * Paces queued animations. Each pass sleeps one second and then posts the next task if there
     * is one, or exits once the queue is empty and breakFlag is set. stopFlag stays true while the
     * thread runs, and killSelf clears it so the loop ends after the current pass. Either way, run
     * ends by posting the dismiss message.
     */
    public class TaskThread extends Thread{

        public boolean breakFlag = false;
        private int playSeconds = 0;
        private boolean stopFlag = true;

        public TaskThread(){
            playSeconds = 0;
        }

        @Override
        public void run() {
            while(stopFlag) {
                DebugUtils.logd("ConfSocialCmdPresenter", "TaskThread is running! playSecond = " + playSeconds);
                try {
                    // An interrupt only cuts the sleep short and is logged; the pass continues, so
                    // the thread stops only through killSelf or breakFlag.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                playSeconds++;

                if(confSocialAnimTasks.size() > 0)
                {
                    // playSeconds is at least 1 after the increment, so each pass with waiting
                    // tasks posts one task and resets the count.
                    boolean playFinishing = playSeconds >= ANIM_BOTTOM_MILLIS;
                    if(playFinishing)
                    {
                        playSeconds = 0;
                        mainHandler.sendMessage(getNextMessage(HANDLER_WHTA_START_ANIM));
                    }
                }
                else if(confSocialAnimTasks.size() == 0 && breakFlag)
                {
                    break;
                }
            }
            mainHandler.sendEmptyMessage(HANDLER_WHTA_STOP_ANIM);
        }

        public void killSelf()
        {
            stopFlag = false;
        }

        public void requestBreakFlag(){
            breakFlag = true;
        }

        /**
         * Takes the oldest task. If the queue was emptied first, obj is null and the handler skips
         * the message.
         */
        private Message getNextMessage(int what){
            Message msg = mainHandler.obtainMessage();
            ConfSocialAnimTask temp = getFirstConfSocialAniTask();
            msg.what = what;
            msg.obj = temp;
            return msg;
        }
    }
}
