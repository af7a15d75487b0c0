/*
 * Shows the user's backpack items in a pull-to-refresh grid, either for browsing or for choosing a
 * gift to send to another user. newInstance stores the options in the arguments bundle, and
 * onCreateView reads them back into fields. onActivityCreated then builds the adapter, wires the
 * base class's refresh handling, registers with EventBus and can start a first load. fetchData
 * loads through BackpackServiceHelper, and notifyListDataChanged reads the list back from the
 * shared BackpackSystemData singleton. A tap opens a send or detail dialog and reports a custom
 * event; EventBus messages trigger a reload or a redraw.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.widget.ClickItemActionDialog;
import com.nd.android.backpacksystem.widget.SendItemActionDialog;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: MybagFragment</p>
 * <p>Description: 背包中的礼物</p>
 */
public class MybagFragment extends BasePullToRefreshFragment implements AdapterView.OnItemClickListener{
	/**
	 * Passed to the host's OnFragmentListener.onAttach so the activity can identify this fragment.
	 */
	public static final String FRAGMENT_KEY = MybagFragment.class.getSimpleName();
	protected View rootView;
	protected PullToRefreshGridView pullToRefreshGridView;
	protected ItemGridAdapter mAdapter;
	private boolean mIsPresentMode = false;
	protected boolean mIsExpired = false;
	/**
	 * -1 means no recipient; it is only used in present mode.
	 */
	private long mPresentToUid = -1;
	private String mAward;
	private boolean mIsShowSuccessTip;
	
	/**
	 * Browse mode with no recipient, loading at start, non-expired items, empty award text and the
	 * success tip shown.
	 */
	public static MybagFragment newInstance(){
		return newInstance(false, -1, true);
	}
	
	public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean isShouldLoadData){
		return newInstance(isPresentMode, toUid, isShouldLoadData, false);
	}
		
	public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean isShouldLoadData, boolean isExpired) {
		return newInstance(isPresentMode, toUid, isShouldLoadData, isExpired, "", true);
	}
	
	/**
	 * The bundle keys here must match the ones read in onCreateView; a mismatch would silently
	 * fall back to the defaults there.
	 */
	public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean isShouldLoadData, boolean isExpired, String award, boolean isShowSuccessTip) {
		MybagFragment fragment = new MybagFragment();
		Bundle args = new Bundle();
		args.putBoolean("isPresentMode", isPresentMode);
		args.putLong("uid", toUid);
		args.putBoolean("isShouldLoadData", isShouldLoadData);
		args.putBoolean("isLoadExpiredData", isExpired);
		args.putString("award", award);
		args.putBoolean("showSuccessTip", isShowSuccessTip);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bp_fragment_mybag, container, false);
		Logger.d("backpack", "MybagFragment onCreateView");
		Bundle bundle = getArguments();
		// getArguments() is used without a null check, so the fragment must be created through
		// newInstance.
		mIsPresentMode = bundle.getBoolean("isPresentMode", false);
		mPresentToUid = bundle.getLong("uid", -1L);
		mLoadDataAfterInit = bundle.getBoolean("isShouldLoadData", true);
		mIsExpired = bundle.getBoolean("isLoadExpiredData", false);
		// Null if the key is absent; it is only handed to SendItemActionDialog.setAward.
		mAward = bundle.getString("award");
		mIsShowSuccessTip = bundle.getBoolean("showSuccessTip", true);
		return rootView;
	}

	@Override
	protected TaskResult fetchData(Context context, boolean appendMode) {
		Logger.d("backpack", "MybagFragment fetchData");
		BackpackServiceHelper helper = new BackpackServiceHelper();
		// The returned result only carries the status and message for the base task; the items
		// themselves are read from BackpackSystemData in notifyListDataChanged.
		return helper.loadingMyBagData(context, appendMode, mIsExpired);
	}
	
	@Override
	protected void notifyListDataChanged() {
		// Reads the shared singleton list rather than a task result, so the "event_bp_gift_sent"
		// message can redraw the grid without a network load.
		List<Item> itemList = BackpackSystemData.INSTANCE.getMyItemList();
		mAdapter.setData(itemList);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.d("backpack", "MybagFragment onActivityCreated");
		Activity activity = getActivity();
		if (activity instanceof OnFragmentListener){
			((OnFragmentListener)activity).onAttach(FRAGMENT_KEY, this);
		}
		
		// The grid and adapter are set up here, so rootView from onCreateView must already exist.
		pullToRefreshGridView = (PullToRefreshGridView)rootView.findViewById(R.id.bp_ptr_listview);
		mAdapter = new ItemGridAdapter(getActivity());
		mAdapter.setIsExpired(mIsExpired);
		// Must run before onRefresh below, since the base task uses the view and no-data label
		// stored by this call.
		initPullToRefreshListView(getActivity(), rootView, pullToRefreshGridView);
		pullToRefreshGridView.setAdapter(mAdapter);
		pullToRefreshGridView.setOnItemClickListener(this);
		
		// The check avoids registering twice when onActivityCreated runs again, which greenrobot
		// EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);//订阅消息
		}
		
		//第一次加载数据
		if (mLoadDataAfterInit)	{
			onRefresh(getActivity());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, so events stop once the fragment is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Only positions below getRealCount are treated as items; other positions are ignored
	    // before the cast to Item.
	    if (position < mAdapter.getRealCount()) {
            Item item = (Item) mAdapter.getItem(position);
            if (mIsPresentMode)	{
                ItemType itemType = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
                // Sending needs a known item type whose use-button flag is not FLAG_BUTTON_HIDDEN;
                // an unknown type or a hidden flag shows the "cannot present" toast.
                if (itemType != null && itemType.getUseButtonShowFlag() != BpContants.FLAG_BUTTON_HIDDEN) {
                    SendItemActionDialog dlg = new SendItemActionDialog(getActivity(),R.style.dlg_my_gift);
                    // Passes the recipient uid from the arguments together with the tapped item's
                    // id.
                    dlg.setData(mPresentToUid, item.getItemId(), true);
                    dlg.setAward(mAward, mIsShowSuccessTip);
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.show();
                    sendCustomEvent("social_backpack_item_list_send_item", item);
                } else {
                    ToastUtils.display(getActivity(), R.string.bp_can_not_support_present);
                }
            }else{	// 背包中查看
                // In browse mode, items with an unknown type are ignored without any feedback.
                if (BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId()) != null) {
                    ClickItemActionDialog dialog = new ClickItemActionDialog(
                            getActivity(), R.style.dlg_my_gift);
                    // The second argument is true only for non-expired items.
                    dialog.setData(item, !mIsExpired);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // Expired and current lists report different event names for the same tap.
                    if (mIsExpired) {
                        sendCustomEvent("social_backpack_invalid_item_list_click_item", item);
                    } else {
                        sendCustomEvent("social_backpack_item_list_click_item", item);
                    }
                }
            }
        }
	}
	
    private void sendCustomEvent(String event, Item item) {
        // Every event carries the same two keys, itemId and itemTypeId, taken from the tapped
        // item.
        HashMap map = new HashMap<>();
        map.put("itemId", item.getItemId());
        map.put("itemTypeId", item.getItemTypeId());
        CommUtil.sendCustomEvent(getActivity(), event, map);
    }
	
	/******************************************消息订阅****************************************************/
    /**
     * onEventMainThread: 更新背包的消息响应.
     * @param msg 消息
     */
    public void onEventMainThread(String msg) {
		// After a gift pack is opened, the reload waits 500 ms, and isAdded() guards against the
		// fragment having been detached meanwhile, when getActivity() would be null.
		if ("event_bp_gift_pack_opened".equals(msg)) {
			rootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) {
						return;
					}
					onRefresh(getActivity());
				}
			}, 500);
		}else if ("event_bp_gift_sent".equals(msg)) {
		    // A sent gift only redraws the grid from the shared list without fetching, while a
		    // lottery return below starts a full reload at once.
		    notifyListDataChanged();
		}else if ("event_lot_lottery_return".equals(msg)) {
			//重新加载列表
			onRefresh(getActivity());
		}
	}
}
