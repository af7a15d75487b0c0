/*
 * Shows the user's conferences in a pull-to-refresh list that pages by offset, and offers a field
 * to join a conference and a button to create one. requestData sends each request through the
 * presenter. The callback either replaces the list (updateAll) or appends to it (addMore), then
 * stops the refresh spinner and hides the footer. Offset 0 is requested on every resume and on
 * each pull. When the last row shows, the current list size is passed as the offset. Clicks on the
 * buttons, the root view and the rows share onClick and a listener that collapses the soft input.
 */
package com.nd.conference.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.justalk.cloud.sample.android.R;
import com.nd.common.android.BaseFragmentActivity;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.adapter.ConfMyConferenceListAdapter;
import com.nd.conference.bean.MyConferenceBean;
import com.nd.conference.bean.MyConferenceDatas;
import com.nd.conference.presenter.impl.MyConferenceActivityPresenter;
import com.nd.conference.views.PullRefreshListViewFooter;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议
 * 主页
 */
public class MyConferenceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private MyConferenceActivityPresenter mMyConferenceActivityPresenter = new MyConferenceActivityPresenter();
    private ConfMyConferenceListAdapter mAdapter;
    private PullRefreshListViewFooter mPullRefreshListViewFooter;
    /**
     * Backs the adapter. updateAll replaces this reference with the server's list, and addMore
     * appends to it, so its size is the next page offset.
     */
    private List<MyConferenceBean> data = new ArrayList<>();
    private EditText etInput;
    private Button btnQuery;
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a row only collapses the keyboard.
            collapseSoftInputMethod();
        }
    };
    private TextView btnRight;
    private PullToRefreshListView pullRefreshList;

    /**
     * Starts this page only when the context is an Activity, because it needs
     * overridePendingTransition for the fade. Any other context is ignored.
     */
    public static void startThisActivity(Context ctx){
        if(ctx instanceof Activity){
            ctx.startActivity(new Intent(ctx,MyConferenceActivity.class));
            ((Activity) ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 on every resume, so the list reflects conferences created on the
        // create page.
        requestData(this, 0);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.conf_activity_my_conference;
    }

    @Override
    public void initComponent() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        btnRight = (TextView) findViewById(R.id.btn_right);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        etInput = (EditText) findViewById(R.id.et_input);
        btnQuery = (Button) findViewById(R.id.btn_query);
        findViewById(R.id.ll_root_view).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.conf_my_conference);
        mPullRefreshListViewFooter = new PullRefreshListViewFooter(this);
        btnRight.setText(R.string.conf_create_conference);
        btnRight.setOnClickListener(this);
        btnRight.setTextColor(getResources().getColor(R.color.color4));
        btnQuery.setOnClickListener(this);
        // The adapter gets the initial empty list. Later results reach it through update in the
        // callbacks.
        mAdapter = new ConfMyConferenceListAdapter(this, data);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query button shows one colour while the field holds text and another while
                // it is empty.
                if (s.length() > 0) {
                    btnQuery.setTextColor(getResources().getColor(R.color.color3));
                } else
                    btnQuery.setTextColor(getResources().getColor(R.color.color2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always reloads the first page, and updateAll replaces whatever is
                // listed.
                requestData(MyConferenceActivity.this, 0);
            }
        });
        pullRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The footer is shown and the next page is requested from data.size(). For
                // example, with 20 rows loaded the offset is 20, and the reply goes to addMore.
                mPullRefreshListViewFooter.show();
                requestData(MyConferenceActivity.this, data.size());
            }
        });


        // The footer, click listener, context menu and adapter are attached to the ListView inside
        // the pull-to-refresh wrapper.
        ListView actualListView = pullRefreshList.getRefreshableView();
        actualListView.addFooterView(mPullRefreshListViewFooter);
        actualListView.setOnItemClickListener(onItemClickListener);
        registerForContextMenu(actualListView);
        actualListView.setAdapter(mAdapter);
    }

    public void requestData(Context ctx, int offet) {
        // The same callback serves a first page and a next page. The presenter chooses updateAll
        // or addMore, and each of the three outcomes ends in onFinish.
        mMyConferenceActivityPresenter.requestNetData(ctx, "", offet, new MyConferenceActivityPresenter.ICallback() {

            @Override
            public void updateAll(MyConferenceDatas data) {
                MyConferenceActivity.this.data = data.getMyConfList();
                mAdapter.update(MyConferenceActivity.this.data);
                onFinish();
            }

            void onFinish() {
                // Stops the refresh spinner and hides the footer; this runs after success and
                // after errors alike.
                pullRefreshList.onRefreshComplete();
                mPullRefreshListViewFooter.hide();
            }

            @Override
            public void addMore(MyConferenceDatas data) {
                // Appends the new page to the current list and hands the whole list to the adapter
                // again.
                MyConferenceActivity.this.data.addAll(data.getMyConfList());
                mAdapter.update(MyConferenceActivity.this.data);
                onFinish();
            }

            @Override
            public void reportError(String str) {
                DebugUtils.loges("MyConferenceActivity",str);
                // A null error message is shown as an empty string.
                RemindUtils.instance.showMessage(MyConferenceActivity.this, str == null ? "" : str);
                onFinish();
            }
        });
    }

    @Override
    public String getThisActivityName() {
        return " 我的会议主页";
    }

    @Override
    public boolean hasInnerPart() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            onBackPressed();
        } else if (id == R.id.btn_right) {
            //添加会议
            if (mMyConferenceActivityPresenter != null) {
                // The right button opens the create-conference page through the presenter.
                mMyConferenceActivityPresenter.jump2CreateConferencePage(this);
            }
        } else if (id == R.id.btn_query) {
            if (mMyConferenceActivityPresenter != null) {
                // The typed text goes to the presenter's join, then the field is cleared.
                mMyConferenceActivityPresenter.goJoinConference(this, etInput.getText().toString());
            }
            etInput.setText("");
        } else if (id == R.id.ll_root_view) {
            // Tapping the root layout collapses the keyboard.
            collapseSoftInputMethod();
        }
    }
}
