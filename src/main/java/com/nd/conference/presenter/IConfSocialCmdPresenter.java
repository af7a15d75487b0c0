/*
 * Contract for sending a social action and for handling a received one with its sender, sender
 * type, sequence number and animation view.
 */
package com.nd.conference.presenter;

import android.content.Context;

import com.nd.conference.dialog.ABSFloatAnimationLayout;

/**
 * 会议互动：发送与收到送花、鼓掌等
 */
public interface IConfSocialCmdPresenter {

    void sendSocialCmd(Context ctx, int action);

    void onReceive(Context ctx, ABSFloatAnimationLayout view, String from, int fromtype, long seqno, int action);
}
