/*
 * Lists the items the user received, each with its sender, amount, type title and message, and
 * takes pull-to-refresh paging from the base fragment. fetchData loads a page of gift-box data,
 * and notifyListDataChanged copies the shared BackpackSystemData log list into the private adapter
 * and redraws. Once the activity is created, the fragment reports itself to an OnFragmentListener
 * activity under FRAGMENT_KEY and wires up the grid. It loads at once only when it was created
 * with the load flag. Only gifts from users get a thank button, which opens a thanks page for the
 * sender.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift box: the items given to me, who gave them and their message; a gift from a user can be
 * thanked in a chat with that user.
 */
public class ItemLogFragment extends BasePullToRefreshFragment {
    public static final String FRAGMENT_KEY = ItemLogFragment.class.getSimpleName();

    private View mRootView;
    private final LogAdapter mAdapter = new LogAdapter();

    /**
     * Puts the load flag in the arguments so it survives fragment re-creation; onCreateView reads
     * it back with false as the default.
     */
    public static ItemLogFragment newInstance(boolean isShouldLoadData) {
        ItemLogFragment fragment = new ItemLogFragment();
        Bundle args = new Bundle();
        args.putBoolean(BpContants.KEY_IS_LOADING_DATA, isShouldLoadData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.bp_fragment_item_log, container, false);
        mLoadDataAfterInit = getArguments().getBoolean(BpContants.KEY_IS_LOADING_DATA, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity instanceof OnFragmentListener) {
            ((OnFragmentListener) activity).onAttach(FRAGMENT_KEY, this);
        }
        PullToRefreshGridView grid = (PullToRefreshGridView) mRootView.findViewById(R.id.bp_ptr_listview);
        initPullToRefreshListView(activity, mRootView, grid);
        grid.setAdapter(mAdapter);
        // Without the flag the list stays empty until a refresh is started some other way.
        if (mLoadDataAfterInit) {
            onRefresh(activity);
        }
    }

    @Override
    protected TaskResult fetchData(Context context, boolean appendMode) {
        return new BackpackServiceHelper().loadingGiftBoxData(context, appendMode);
    }

    @Override
    protected void notifyListDataChanged() {
        // getItemLogList returns a copy, so the adapter keeps a snapshot; later changes to the
        // shared list appear only after the next call here.
        mAdapter.mLogs = BackpackSystemData.INSTANCE.getItemLogList();
        mAdapter.notifyDataSetChanged();
    }

    private class LogAdapter extends BaseAdapter {
        private List<ItemLog> mLogs = new ArrayList<>();

        @Override
        public int getCount() {
            return mLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getActivity()).inflate(R.layout.bp_item_log, parent, false);
            final ItemLog log = mLogs.get(position);
            ItemType type = BackpackSystemData.INSTANCE.getItemType(log.getItemTypeId());
            // A log with no business id was sent by a user; otherwise a system business gave it
            // and its cached name is shown.
            boolean fromUser = log.getBusinessId() == null;
            // When no name is known, for instance before the business name has been fetched, the
            // sender's uid is shown instead.
            String from = fromUser ? log.getFromUserName() : BackpackSystemData.INSTANCE.getBusinessName(log.getBusinessId());
            ((TextView) view.findViewById(R.id.tvLogFrom)).setText(from != null ? from : String.valueOf(log.getSourceUid()));
            ((TextView) view.findViewById(R.id.tvLogGift)).setText(getString(R.string.bp_log_gift,
                    log.getAmount(), type == null ? "" : type.getTitle()));
            ((TextView) view.findViewById(R.id.tvLogMessage)).setText(log.getTextMessage());
            // The button shows only for user gifts. The listener is set on every bind because a
            // recycled row would otherwise keep the previous log's listener.
            View thank = view.findViewById(R.id.btnThank);
            thank.setVisibility(fromUser ? View.VISIBLE : View.GONE);
            thank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender's uid is appended to the thanks page address, and the click is
                    // then sent as a custom event.
                    AppFactory.instance().goPage(getActivity(), BpContants.URI_CMP_THANKS + log.getSourceUid());
                    CommUtil.sendCustomEvent(getActivity(), BpContants.EVENT_CLICK_THANK);
                }
            });
            return view;
        }
    }
}
