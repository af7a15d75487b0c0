/*
 * Lists the messages an official account has group-sent, paging older ones in as the user scrolls
 * to the top. The presenter fetches pages and returns them through onMessageGet. Each page is
 * appended to mSdpMessages, and a reversed copy is given to the adapter for display. The same list
 * instance is shared with MultiAudioPlayerHelper, and the helper's play events refresh the
 * adapter. Callers open the screen through start, and the presenter reads the extras back through
 * getPspId and getUri.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.psp.ui.adapter.PspGroupSendMsgAdapter;
import com.nd.module_im.psp.ui.presenter.IPspGroupSendMsgPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspGroupSendMsgPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class PspGroupSendMsgActivity extends BaseIMCompatActivity implements IPspGroupSendMsgPresenter.IView,
        ChatItemView_Audio.OnAudioClick, MultiAudioPlayerHelper.PlayListener {

    public static final String KEY_PSP_ID = "pspId";
    public static final String KEY_URI = "uri";

    protected MultiAudioPlayerHelper mMultiAudioPlayerHelper;

    /**
     * A page shorter than this size is taken to mean that no older messages remain.
     */
    private final int PAGE_MESSAGE_SIZE = 15;

    private Toolbar mToolbar;
    private RecyclerView mRvMessages;

    private PspGroupSendMsgAdapter mAdapter;
    private List<ISDPMessage> mSdpMessages;
    private LinearLayoutManager mLayoutManager;

    private PhotoViewExtraDownloader mPhotoViewDownload;

    private IPspGroupSendMsgPresenter mPresenter;

    public static void start(Context context, long pspId, String uri) {
        Intent intent = new Intent(context, PspGroupSendMsgActivity.class);
        intent.putExtra(KEY_PSP_ID, pspId);
        intent.putExtra(KEY_URI, uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.im_chat_activity_psp_group_send_msg);
        // The order matters here. initParam creates the list and layout manager that initView
        // hands to the adapter. The presenter comes last because its first callback uses
        // mRvMessages and mAdapter, and that first request passes 0 as the message id.
        initParam();
        initView();

        mPresenter = new PspGroupSendMsgPresenter(this);
        mPresenter.getMoreMessages(0, PAGE_MESSAGE_SIZE);
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.im_chat_IMModuleTheme_Normal);
    }

    private void initParam() {
        mSdpMessages = new ArrayList<>();
        mPhotoViewDownload = new PhotoViewExtraDownloader(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Given the same list that pages are appended to, so the helper sees every loaded message.
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(mSdpMessages);
        mMultiAudioPlayerHelper.setPlayListener(this);
    }

    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mToolbar.setTitle(R.string.im_chat_psp_group_send_msg);

        mRvMessages = (RecyclerView) findViewById(R.id.list);
        mRvMessages.setLayoutManager(mLayoutManager);
        mAdapter = new PspGroupSendMsgAdapter(this, mRvMessages, mSdpMessages);
        mAdapter.setPhotoViewExtraDownloader(mPhotoViewDownload);
        mAdapter.setOnAudioClick(this);
        mRvMessages.setAdapter(mAdapter);
        mRvMessages.addOnScrollListener(onGetMoreScrollListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the next page only when scrolling settles with position 0, the load-more row, visible.
     * The page is keyed by the msgId of the last element of mSdpMessages, and the isEmpty check
     * keeps get from receiving index -1.
     */
    private RecyclerView.OnScrollListener onGetMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mLayoutManager.findFirstVisibleItemPosition() == 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                    && !mSdpMessages.isEmpty()) {
                mPresenter.getMoreMessages(mSdpMessages.get(mSdpMessages.size() - 1).getMsgId(), PAGE_MESSAGE_SIZE);
            }
        }
    };

    @Override
    public void onMessageGet(List<ISDPMessage> messageList) {
        if (messageList != null) {
            // For example, a full page of 15 keeps paging active. A page of 7 removes the listener
            // and the progress row, so no further loads happen.
            if (messageList.size() < PAGE_MESSAGE_SIZE) {
                mRvMessages.removeOnScrollListener(onGetMoreScrollListener);
                mAdapter.removeMoreProgressBar();
            }
            setTimeString(0, messageList);
            // Must be read before addAll, because it marks the very first page.
            boolean isFirstEnter = mSdpMessages.isEmpty();
            mSdpMessages.addAll(messageList);
            // mSdpMessages keeps fetch order, so its last element still keys the next request,
            // while the adapter receives a reversed copy.
            List<ISDPMessage> messages = new ArrayList<>();
            messages.addAll(mSdpMessages);
            Collections.reverse(messages);
            mAdapter.updateData(messages);

            // the extra 1 accounts for the "load more" item at the top of the list
            final int index = mLayoutManager.findFirstVisibleItemPosition() + messageList.size() + 1;
            if (isFirstEnter) {
                // On first entry, this scrolls to index - 1 (15 in that example) after the new
                // data has been laid out.
                mRvMessages.post(new Runnable() {
                    @Override
                    public void run() {
                        mRvMessages.scrollToPosition(index - 1);
                    }
                });
            } else {
                // For later pages, this restores the offset of the row the user was looking at, so
                // the view does not jump when older rows are inserted above it.
                View v = mRvMessages.getChildAt(1);
                int top = (v == null) ? 0 : v.getTop();
                mLayoutManager.scrollToPositionWithOffset(index, top);
            }
        }
    }

    @Override
    public void onGetMessageFaild(Throwable e) {
        ToastUtils.display(this, R.string.im_chat_psp_group_send_msg_get_faild);
    }

    @Override
    public long getPspId() {
        return getIntent().getLongExtra(KEY_PSP_ID, 0);
    }

    @Override
    public String getUri() {
        return getIntent().getStringExtra(KEY_URI);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before playback stops, so stopping here no longer reaches this
        // activity's refresh callbacks.
        mMultiAudioPlayerHelper.setPlayListener(null);
        MultiAudioPlayerHelper.stopPlay();
        super.onDestroy();
        // The presenter is released after super.onDestroy.
        mPresenter.release();
    }

    @Override
    public void onStartPlay() {
        mAdapter.refresh();
    }

    @Override
    public void onStopPlay() {
        mAdapter.refresh();
    }

    @Override
    public void onCompletePlay() {
        mAdapter.refresh();
    }

    @Override
    public void onAudioClick(AudioPlayInfo info) {
        // Computed before stopPlay. Tapping the item that is playing only stops it, while tapping
        // a different item stops the current one and starts the new one.
        boolean isStartNew = !info.equals(mMultiAudioPlayerHelper.getPlayingInfo());

        MultiAudioPlayerHelper.stopPlay();
        if (isStartNew) {
            mMultiAudioPlayerHelper.play(this, info);
        }
    }

    private void setTimeString(final long lastTime, List<ISDPMessage> sdpMessages) {
        int count = sdpMessages.size();
        long max = lastTime;
        // Walks from the last message to the first, carrying max through setTimeExtraValue.
        // Messages flagged by isNoNeedShowTime are skipped and leave max unchanged. Each page
        // starts from lastTime, which the caller passes as 0.
        for (int i = count - 1; i >= 0; i--) {
            ISDPMessage message = sdpMessages.get(i);
            if (!MessageUtils.isNoNeedShowTime(message)) {
                max = MessageUtils.setTimeExtraValue(message, max);
            }
        }
    }
}
