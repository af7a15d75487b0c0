/*
 * One-to-one chat screen on top of ChatFragment. It wires a P2P presenter, finds the toolbar
 * subtitle view and exposes the subtitle, detail menu item and flower button slot to the
 * presenter. While the peer is typing, the subtitle shows a typing label; mSubTitle keeps the
 * earlier text so it can be put back.
 */
package com.nd.module_im.im.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IChatFragment_P2PPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_P2PPresenter;

/**
 * 单聊
 */
public class ChatFragment_P2P extends ChatFragment implements IChatFragment_P2PPresenter.IView {
    private MenuItem mDetailMenu;
    private TextView mTvSubTitle;
    /**
     * Non-null only while the typing label replaces the saved subtitle.
     */
    private CharSequence mSubTitle;

    @Override
    protected void initPresenter() {
        mChatPresenter = newPresenter();
        mChatPresenter.onViewAttached(this);
        setHasOptionsMenu(true);
    }

    protected IChatFragment_P2PPresenter newPresenter() {
        return new ChatFragment_P2PPresenter();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mTvSubTitle = (TextView) mToolbar.findViewById(R.id.tvSubTitle);
    }

    @Override
    public void initSendFlowerView(View flowerView) {
        // A null view changes nothing.
        if (flowerView != null) {
            mBtnSendFlower.addView(flowerView);
            mBtnSendFlower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public TextView getTvSubTitle() {
        return mTvSubTitle;
    }

    /**
     * 对方正在输入时副标题为"正在输入", 之后恢复原来的
     */
    @Override
    public void changeTypingStatus(final boolean isTyping) {
        // Posted to the subtitle view, so the change runs on the UI thread whatever thread reports
        // typing.
        mTvSubTitle.post(new Runnable() {
            @Override
            public void run() {
                if (isTyping) {
                    // Only the first of repeated typing=true calls saves the text, so the typing
                    // label is never saved as the subtitle.
                    if (mSubTitle == null) {
                        mSubTitle = mTvSubTitle.getText();
                    }
                    mTvSubTitle.setText(R.string.im_chat_typing);
                    mTvSubTitle.setVisibility(View.VISIBLE);
                } else if (mSubTitle != null) {
                    mTvSubTitle.setText(mSubTitle);
                    mTvSubTitle.setVisibility(mSubTitle.length() == 0 ? View.GONE : View.VISIBLE);
                    mSubTitle = null;
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem gives null if the menu built by super has no detail item.
        mDetailMenu = menu.findItem(R.id.chat_menu_detail);
    }

    @Override
    public MenuItem getDetailMenu() {
        return mDetailMenu;
    }

    @Override
    public void refreshDetailMenu() {
        if (getActivity() != null) {
            // Rebuilds the options menu so detail item changes show; skipped once getActivity
            // returns null.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }
}
