/*
 * Shows the list of uploads in progress, opened with a reveal animation that starts from a tapped
 * view. Loading starts only when the reveal finishes: onStateChange calls presenter.loadData, and
 * the results arrive through showState and showDentries, where the first data also registers this
 * activity with the transmit manager. From then on transmit callbacks find the matching row by
 * local path and update its state or transmitted size in place. onDestroy destroys the presenter
 * and removes that registration.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitCallback;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.dagger.UploadingModule;
import com.nd.android.sdp.netdisk.ui.presenter.FilePresenter;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;
import com.nd.android.sdp.netdisk.ui.widget.RevealBackgroundView;
import com.nd.android.sdp.netdisk.ui.widget.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 描述：上传中列表
 */
public class UploadingActivity extends NetdiskBaseTranslucentActivity implements
        View.OnClickListener, TransmitCallback, FilePresenter.StateChangeListener, RevealBackgroundView.OnStateChangeListener {

    private RecyclerView recyclerView;
    private LinearLayout loadingInfoLayout;
    private ProgressBar loadingProgress;
    private TextView loadingInfoText;
    private SimpleDividerItemDecoration dividerDecoration;

    /**
     * Both injected fields are filled by injectDependencies through a subcomponent built with
     * UploadingModule, and are null until that runs.
     */
    @Inject
    NetDiskManager transmitter;
    @Inject
    FilePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViews, the views must exist before
        // initRecyclerView installs the adapter, and setupReveal comes last because the reveal's
        // end is what triggers the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_uploading);
        initToolbar();
        findViews();
        initRecyclerView();
        initData();
        setupReveal(savedInstanceState);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar relies on setSupportActionBar having been called with the toolbar
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //隐藏ActionBar的标题.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.netdisk_uploading_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is acted on, but true is returned for every item, so every item counts as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Removing the listener here undoes the registration made in showDentries.
        transmitter.getTransmitManager().removeListener(this);
    }

    @Override
    protected void injectDependencies() {
        // Builds a subcomponent from the shared component holder with a module that receives this
        // activity, then injects transmitter and presenter.
        ComponentHolder.INSTANCE.getComponent().createSubcomponent(new UploadingModule(this)).inject(this);
    }

    @Override
    public void showState(int state) {
        // Cleared on every state change so the info text is clickable only in state 2, where the
        // listener is set again.
        loadingInfoText.setOnClickListener(null);
        switch (state) {
            case 1:
                // loading
                recyclerView.setVisibility(View.GONE);
                loadingInfoLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                loadingInfoText.setVisibility(View.VISIBLE);
                loadingInfoText.setText(R.string.netdisk_loading);
                break;
            case 2:
                // loading failed, tap to retry
                recyclerView.setVisibility(View.GONE);
                loadingInfoLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                loadingInfoText.setVisibility(View.VISIBLE);
                loadingInfoText.setText(R.string.netdisk_loading_failed_click_to_retry);
                loadingInfoText.setOnClickListener(this);
                break;
            case 3:
                // nothing to show
                recyclerView.setVisibility(View.GONE);
                loadingInfoLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                loadingInfoText.setVisibility(View.VISIBLE);
                loadingInfoText.setText(R.string.netdisk_no_upload_data);
                break;
            case 4:
                // show the list
                recyclerView.setVisibility(View.VISIBLE);
                loadingInfoLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showDentries(List<TransmitDentry> dentries) {
        // Registered on first data rather than in onCreate. The hasListener check stops repeated
        // loads, such as a retry, from registering twice.
        if (!transmitter.getTransmitManager().hasListener(this))
            transmitter.getTransmitManager().addListener(this);
        // The cast relies on initRecyclerView having installed an UploadingAdapter.
        UploadingAdapter adapter = (UploadingAdapter) recyclerView.getAdapter();
        adapter.setDentries(dentries);
    }

    @Override
    public void showError(Throwable throwable) {
        ToastUtils.toastException(this, throwable);
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingInfoLayout = (LinearLayout) findViewById(R.id.ll_loading_info);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
        loadingInfoText = (TextView) findViewById(R.id.tv_loading_info);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list so the adapter and index lookups work before any data arrives;
        // an empty list makes every lookup return -1.
        UploadingAdapter adapter = new UploadingAdapter(new ArrayList<TransmitDentry>());
        recyclerView.setAdapter(adapter);
        dividerDecoration = new SimpleDividerItemDecoration(this);
        recyclerView.addItemDecoration(dividerDecoration);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // The info text is wired to this listener only in the retry state, so a tap there reloads
        // the data.
        if (v.getId() == loadingInfoText.getId())
            presenter.loadData();
    }

    @Override
    public void onTransmitStateChage(TransmitDentry dentry, int oldState, int newState) {
        // A dentry not in the list yields -1 and the event is ignored.
        int index = indexOfDentry(dentry);
        if (index > -1) {
            ((UploadingAdapter) recyclerView.getAdapter()).getDentries().get(index).setState(newState);
            recyclerView.getAdapter().notifyItemChanged(index);
        }
    }

    @Override
    public void onTransmitProgress(TransmitDentry dentry, long transmittedLength, long totalLength) {
        // Only the transmitted size is stored on the row; totalLength is not kept.
        int index = indexOfDentry(dentry);
        if (index > -1) {
            ((UploadingAdapter) recyclerView.getAdapter()).getDentries().get(index).setTransmitSize(transmittedLength);
            recyclerView.getAdapter().notifyItemChanged(index);
        }
    }

    @Override
    public void onException(TransmitDentry dentry, Exception e) {
    }

    @Override
    public void onTransmitCompleted(TransmitDentry dentry, NetDiskDentry newDentry) {
    }

    private int indexOfDentry(TransmitDentry srcDentry) {
        // Rows are matched by equal local path, scanning the whole list on each call, so every
        // state or progress event costs time linear in the number of rows.
        List<TransmitDentry> dentries = ((UploadingAdapter) recyclerView.getAdapter()).getDentries();
        for (int i = 0, size = dentries.size(); i < size; i++) {
            TransmitDentry dentry = dentries.get(i);
            // A source with a null or empty local path fails this test for every row, so the
            // method returns -1 for it.
            if (!TextUtils.isEmpty(srcDentry.getLocalPath()) && !TextUtils.isEmpty(srcDentry.getLocalPath())
                    && srcDentry.getLocalPath().equals(dentry.getLocalPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes this activity.
        finish();
        return true;
    }


    @Override
    public void onStateChange(int state) {
        // While the reveal runs the list stays invisible but keeps its layout; once the state is
        // STATE_FINISHED the list appears and the first load starts.
        if (RevealBackgroundView.STATE_FINISHED == state) {
            recyclerView.setVisibility(View.VISIBLE);
            presenter.loadData();
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The start point is the horizontal centre of the view's top edge: a view at screen x=100,
     * y=400 with width 80 gives {140, 400}.
     */
    public static void startWithReveal(View startingView, Activity activity) {
        int[] startingLocation = new int[2];
        startingView.getLocationOnScreen(startingLocation);
        startingLocation[0] += startingView.getWidth() / 2;
        Intent intent = new Intent(activity, UploadingActivity.class);
        intent.putExtra("reveal_start_location", startingLocation);
        activity.startActivity(intent);
        // Disabling the default transition leaves the reveal as the only entry animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected String getAnimationExtraKey() {
        // Must stay equal to the extra key used in startWithReveal so the start location can be
        // read back under it.
        return "reveal_start_location";
    }

    @Override
    public void onBackPressed() {
        // The exit transition is disabled before the default back handling finishes the activity.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

}
