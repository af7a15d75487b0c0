/*
 * Single callback receiving the data of the tapped video cell.
 */
package com.nd.conference.presenter;

import com.nd.conference.bean.vc.BaseConferenceVideoData;

/**
 * 会议画面的操作：点一格成员画面
 */
public interface IVideoConferenceShowPresenter {

    void onCellClick(BaseConferenceVideoData data);
}
