package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.skin.loader.SkinManager;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.presenter.impl.RecentContactPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.RecentContactPtrManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.util.TimeBroadCastManager;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.FasterAnimationsContainer;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.module_im.im.widget.chat_listitem.RecentContactItemDecoration;
import com.nd.module_im.notification.IMNotificationManager;
import com.nd.module_im.search_v2.activity.SearchTypesActivity;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.TitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_Base;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_Contact;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_ReadAll;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.henrytao.recyclerview.BaseAdapter;
import me.henrytao.recyclerview.RecyclerViewAdapter;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * 最近联系人页面
 */
public class RecentContactFragment extends BaseIMFragment implements ItemOnClickListener, IRecentContactPresenter.IView{
	public static final String TAG = "RecentContactFragment";
    private RecentContactAdapter mAdapter;
	private PtrFrameLayout mPtr;
	private ProgressBar mPbLoadProgress;
	private Toolbar mToolbar;
    private RecyclerView mRvRecentContact;
    private ImageView mIvPtrAnimation;

	private List<ITitleMenu> mMoreTitleMenus;
	private TitleMenu_Base mRightItem;
	private IRecentContactPresenter mPresenter;
	private int mHeaderCount;
	private FasterAnimationsContainer mFasterAnimationsContainer;

	/**
	 * 当使用了该Fragment的Activity需要实现该接口
	 * 并在对应的生命周期方法中完成Seting/RecentContact Fragment的注入
     */
	public interface RecentContactUIInterface {

    	void setBoolBar(Toolbar toolbar);
    }

    @Override
    @DebugLog
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The themed inflater applies the IM module theme whatever theme the host activity has.
		LayoutInflater layoutInflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);
        return layoutInflater.inflate(R.layout.im_chat_fragment_recentcontact, container, false);
    }

	@Override
    public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement RecentContactUIInterface. initComponent casts the activity to it
		// without checking.
		if (!(context instanceof RecentContactUIInterface)) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called.
		setHasOptionsMenu(true);
		Remember.init(getActivity(), getActivity().getPackageName());
	}

	@DebugLog
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();
        // Order matters: initComponent creates the views and adapter, and initEvent creates
        // mPresenter. Loading conversations needs both.
        mPresenter.getConversations();
		// Initialised here and unregistered in onDestroy.
		TimeBroadCastManager.INSTANCE.init(getContext());
	}

	@Override
	public void onDestroy() {
		mPresenter.unregisterImObserver();
		// 切换登录时,无onPause()与onResume()方法回调,只能在onDestroy()中清除
		IMNotificationManager.INSTANCE.cancelAll();
		mPresenter.unregisterNetworkChangeListener();
		// Clears the listener set in initEvent so the IM manager no longer references this
		// fragment.
		_IMManager.instance.setDbUpdateListener(null);
		mPresenter.onDestroy();
		// Visible children have not passed through onViewRecycled, so they are detached here.
		int childCount = mRvRecentContact.getChildCount();
		for(int i = 0; i < childCount; i++) {
			View childAt = mRvRecentContact.getChildAt(i);
			RecyclerView.ViewHolder childViewHolder = mRvRecentContact.getChildViewHolder(childAt);
			if (childViewHolder instanceof RecentContactItemView) {
				((RecentContactItemView) childViewHolder).detach();
			}
		}
		TimeBroadCastManager.INSTANCE.unregister();
		super.onDestroy();
	}

	@DebugLog
	protected void initComponent() {
        mToolbar = ((Toolbar) findViewById(R.id.toolbar));
        mToolbar.setNavigationIcon(null);
		mToolbar.setTitle(R.string.im_chat_tab_chat);
		mPbLoadProgress = ((ProgressBar) findViewById(R.id.pb_load_progress));

		Activity activity = getActivity();
		if (activity != null) {
			RecentContactUIInterface uiInterface = ((RecentContactUIInterface) activity);
			uiInterface.setBoolBar(mToolbar);
		}

		mPtr = ((PtrFrameLayout) findViewById(R.id.ptrLayout));

        mRvRecentContact = ((RecyclerView) findViewById(R.id.lv_recent_contact));
        mAdapter = new RecentContactAdapter(getActivity());
		mHeaderCount = IMComConfig.getShowContactTabInRecentList() ? 1: 0;
		// Header count is 1 only when the contact tab is configured, and the item decoration gets
		// the same count. Footer count is 0, so the footer holder is never created.
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(mAdapter, mHeaderCount, 0) {
            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.im_chat_layout_header_contact_tab, parent, false);
                LinearLayout contactTopList = (LinearLayout) view.findViewById(R.id.llContactTab);
                addContacTopList(contactTopList);
                return new BaseAdapter.HeaderHolder(view);
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

			@Override
			public void onViewRecycled(RecyclerView.ViewHolder holder) {
				super.onViewRecycled(holder);
				// Holders are detached when recycled. Those still on screen at destroy time are
				// detached in onDestroy.
				if (holder != null && holder instanceof RecentContactItemView) {
					((RecentContactItemView) holder).detach();
				}
			}
		};
		mRvRecentContact.setAdapter(adapter);
		LinearLayoutManager linearLayoutManager = new FixLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRvRecentContact.setLayoutManager(linearLayoutManager);
		mRvRecentContact.addItemDecoration(new RecentContactItemDecoration(getActivity(), adapter.getHeaderCount()));
		mRvRecentContact.setHasFixedSize(true);
		mIvPtrAnimation = (ImageView) findViewById(R.id.ivPtrAnimation);
		// 使用空PTR框架逻辑,但是下来后有位移,也是为了处理连续的下来
		mPtr.setPtrHandler(new PtrDefaultHandler() {

			// Refresh ends at once. Pulling only moves the list and plays the animation; nothing
			// is loaded.
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// do nothing
				frame.refreshComplete();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header)
							&& RecentContactPtrManager.INSTANCE.isPtrAvailable();
			}
		});
		// 给PTR设置空header,防止第一个item的位置偏移
		mPtr.setHeaderView(new EmptyPtrHeader(getActivity()));
		// This dimension is read as a pixel offset and used only as the pull threshold below.
		final int threholdDistance = getResources().getDimensionPixelOffset(R.dimen.im_chat_ptr_shortest_response_time);
		mPtr.setPtrIndicator(new PtrIndicator() {
			float mStartY;
			boolean isStart;

			@Override
			public void onPressDown(float x, float y) {
				super.onPressDown(x, y);
				isStart = true;
				mStartY = y;
			}

			@Override
			protected void processOnMove(float currentX, float currentY, float offsetX, float offsetY) {
				// Until the finger has moved more than threholdDistance below the press point, the
				// vertical offset is passed as 0, so the layout does not follow small pulls. Once
				// the threshold is crossed, isStart is cleared and every later move passes its
				// offset through, even if the finger comes back. Example: threshold 40, press at
				// y=100; a move to y=130 is ignored, a move to y=145 moves the layout.
				if (!isStart || currentY - mStartY > threholdDistance) {
					// 超过阈值后才显示移动的距离
					super.processOnMove(currentX, currentY, offsetX, offsetY);
					isStart = false;
				} else {
					super.processOnMove(currentX, currentY, offsetX, 0);
				}
			}
		});
		initAnimationPtrUiHandler();
	}

	private void initAnimationPtrUiHandler() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvPtrAnimation.getLayoutParams();
		float screenWidth = DisplayUtil.getScreenWidth(getActivity());
		float imageWidth = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_width);
		float imageHeight = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_height);
		// The image is scaled to the full screen width while keeping its aspect ratio, so
		// realHeight = imageHeight * screenWidth / imageWidth. Example: a 360x120 image on a 1080
		// screen gives scale 1/3 and height 360. The zero checks avoid dividing by zero, and the
		// params are left untouched when either value is 0.
		float scale = screenWidth == 0? 0: imageWidth / screenWidth;
		float realHeight = scale == 0? 0: imageHeight / scale;
		if (screenWidth != 0 && realHeight != 0) {
			// New params also get a top margin of the toolbar height. Existing params keep their
			// own margins.
			if (lp == null) {
				lp = new FrameLayout.LayoutParams((int) screenWidth, (int) (realHeight));
				lp.topMargin = (int) getResources().getDimension(R.dimen.common_toolbar_size);
			}else {
				lp.width = (int) screenWidth;
				lp.height = (int) realHeight;
			}
			mIvPtrAnimation.setLayoutParams(lp);
		}
		try {
			final TypedArray typedArray = CommonSkinUtils.obtainTypedArray(getActivity(), R.array.im_chat_recent_ptr_animation);
			if (typedArray.length() > 0) {
				// Posted so the frames are built on a later main-thread turn. The fragment may be
				// detached by then, hence the check. The typed array is recycled inside the
				// runnable, so this branch must not recycle it.
				mPtr.post(new Runnable() {
					@Override
					public void run() {
						if (!isDetached()) {
							mFasterAnimationsContainer = new FasterAnimationsContainer(mIvPtrAnimation);
							int[] durationId = CommonSkinUtils.getIntArray(getActivity(), R.array.im_chat_recent_ptr_animation_duration);
							// Frames and durations come from separate arrays. Only the shorter
							// length is used, so neither array is read past its end. Example: 10
							// frames and 8 durations add 8 frames.
							int resIdsLength = Math.min(durationId.length, typedArray.length());
							for (int i = 0; i < resIdsLength; i++) {
								int resId = typedArray.getResourceId(i, 0);
								mFasterAnimationsContainer.addFrame(resId , durationId[i]);
							}
							// The first frame is shown as a still image before the animation
							// starts.
							Drawable drawable = SkinManager.getInstance().getSystemSkinContext()
														.getResources()
														.getDrawable(typedArray.getResourceId(0, 0));
							mIvPtrAnimation.setImageDrawable(drawable);
							typedArray.recycle();
						}
					}
				});
				// The handler is registered only when frames exist. Its callbacks still null-check
				// the container, because the posted runnable may not have run yet.
				mPtr.addPtrUIHandler(mAnimationPtrHandler);
			}else {
				typedArray.recycle();
			}
		} catch (Resources.NotFoundException e) {
		/*donothing*/
		}
	}

	private void createTitleMenu(SubMenu menu) {
		// 创建默认按钮
		Context ctx = getActivity();
		if (ctx == null){
            return;
		}
		List<ITitleMenu> enableTypes = TitleMenuFactory.getInstance().buildMenu(ContactDisplayType.RECENTLIST);
		int size = enableTypes.size();
		ITitleMenu iTitleMenu;
		for (int i = 0; i < size; i++) {
			iTitleMenu = enableTypes.get(i);
			// Order i lets getItem(i) return the item just added.
			menu.add(Menu.NONE, iTitleMenu.getId(), i, iTitleMenu.getLabel(ctx));
			MenuItem menuItem = menu.getItem(i);
			menuItem.setShowAsAction(iTitleMenu.getShowAsAction());
			ThemeUtils.setMenuIconFromSkin(menuItem, iTitleMenu.getIcon());
		}
		mMoreTitleMenus = enableTypes;
		DynTitleMenuFactory.getInstance().setNeedNewMenu(true);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        // mRightItem is null when neither right button is configured; such clicks fall through to
        // the more-menu handling.
        if (menuItem.getItemId() == R.id.chat_menu_contact && mRightItem != null) {
            mRightItem.onClick(getActivity());
            result = true;
        } else if (menuItem.getItemId() == R.id.chat_menu_search) {
            result = onSearchMenuItemClick();
        } else {
            if (menuItem.getItemId() == R.id.action_settings) {
                // Dynamic menus are merged once per flag: createTitleMenu sets it, and
                // addNewDynTitleMenu clears it before adding.
                if (DynTitleMenuFactory.getInstance().needNewMenu()) {
                    addNewDynTitleMenu(menuItem.getSubMenu());
                }
            }
            result = onMoreMenuItemClick(menuItem);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isDetached()){
            return;
        }
		// The menu is cleared before inflating, so repeated calls do not duplicate items.
		if (menu != null && menu.size() > 0){
            menu.clear();
        }
        try {
            // 创建Toolbar右侧菜单
            inflater.inflate(R.menu.im_chat_recent_list, menu);
            MenuItem moreMenu = menu.findItem(R.id.action_settings);
            if (IMComConfig.getRecentMoreMenuVisable()) {
                if (moreMenu.hasSubMenu()) {
					createTitleMenu(moreMenu.getSubMenu());
                }
				String resName = CompPage_ChatList.getMoreIconResName();
				int resId = R.drawable.general_top_icon_more;
				// A configured icon name is looked up among the app's drawables. 0 means not found
				// and falls back to the default icon.
				if (!TextUtils.isEmpty(resName)   ) {
					resId = getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
					if(resId == 0) {
					    resId = R.drawable.general_top_icon_more;
                    }

				}
				ThemeUtils.setMenuIconFromSkin(moreMenu, resId);
            } else {
                moreMenu.setVisible(false);
            }
            MenuItem contactItem = menu.findItem(R.id.chat_menu_contact);
            if (IMComConfig.getRecentContactRightBtnVisible() || IMComConfig.getRecentAllReadVisable()) {
                // When both flags are set, the contact button wins over read-all.
                mRightItem = IMComConfig.getRecentContactRightBtnVisible() ? new TitleMenu_Contact()
                        : new TitleMenu_ReadAll();
                ThemeUtils.setMenuIconFromSkin(contactItem, mRightItem.getIcon());
                contactItem.setTitle(mRightItem.getLabel(getActivity()));
            } else {
                contactItem.setVisible(false);
            }

            MenuItem searchMenu = menu.findItem(R.id.chat_menu_search);
            ThemeUtils.setMenuIconFromSkin(searchMenu, R.drawable.general_top_icon_search_android);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * CreateToolBarMenu
	 */
	public void createToolBar(MenuInflater menuInflater, Menu menu){

	}

	@DebugLog
	protected void initEvent() {
		// 注册IM连接状态回调,更新连接状态
        mPresenter = new RecentContactPresenter(this);
		mPresenter.registerImObserver();

		// 注册网络变化回调,更新连接状态
		new Thread(new Runnable() {
			@Override
			public void run() {
				mPresenter.registerNetworkChangeListener();
			}
		}).start();

		// 注册db升级回调,更新当前状态
		_IMManager.instance.setDbUpdateListener(dbUpgradeListener);

		mRvRecentContact.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Conversation updates are held while the list moves and released once it is idle.
				mPresenter.holdRectContactUpdate(newState != RecyclerView.SCROLL_STATE_IDLE);
			}
		});
	}

	private IIMDbUpgradeListener dbUpgradeListener = new IIMDbUpgradeListener(){
		@Override
		public void onUpgradeStatusChanged(final UPGRADE_STATUS status, final String msg) {
			if(status == null){
				return;
			}
			Logger.d("dbMerge", status+","+msg);
			final Activity activity = getActivity();
			if(activity == null){
				return;
			}
			// Dialog work is moved to the UI thread, after the null status and null activity
			// checks.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(isDetached()){
						return;
					}
					
					createDialog();
					switch (status) {
					case SUCCESS:
						dialog.dismiss();
						ToastUtils.display(activity,R.string.im_chat_db_update_success);
						break;
					case FAIL:
						dialog.dismiss();
						ToastUtils.display(activity,R.string.im_chat_db_update_fail);
						break;
					case PROGRESS:
						// msg is formatted into the progress text on every PROGRESS callback.
						String progressString = getString(R.string.im_chat_db_updating, msg);
						dialog.setContent(progressString);
						dialog.show();
						break;

					default:
						break;
					}
					
				}
			});
			
		}
		
		private MaterialDialog dialog;
		// The dialog is built once and reused for every status. It cannot be cancelled, so only
		// SUCCESS or FAIL close it.
		private void createDialog(){
			if(dialog == null){
				 dialog = new MaterialDialog.Builder(getActivity())
						.title(R.string.im_chat_db_update)
						.build();
				 dialog.setCancelable(false);
			}
		}
	}; 


	/**
	 * Ptr
	 */
	private PtrUIHandler mAnimationPtrHandler = new PtrUIHandler() {
		@Override
		public void onUIReset(PtrFrameLayout frame) {
			if (mFasterAnimationsContainer != null) {
				mFasterAnimationsContainer.stop();
				mIvPtrAnimation.setVisibility(View.GONE);
			}
		}

		@Override
		public void onUIRefreshPrepare(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIRefreshBegin(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIRefreshComplete(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
									   PtrIndicator ptrIndicator) {
			// The animation starts on the first visible pull, only if it is not already running.
			// onUIReset stops it and hides the view.
			if (mFasterAnimationsContainer != null && ptrIndicator.getCurrentPercent() > 0
					&& !mFasterAnimationsContainer.isRunning()) {
				mIvPtrAnimation.setVisibility(View.VISIBLE);
				mFasterAnimationsContainer.start();
			}
		}
	};

	@Override
    public void onResume() {
        super.onResume();
        // A synthetic ACTION_UP ends any pull still held when the screen is left or shown again.
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        refreshConnectStatus();
		ImageLoader.getInstance().resume();
    }

	@Override
	public void onPause() {
		super.onPause();
		mPtr.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * 维护链接状态
	 */
	private void refreshConnectStatus(){
		// Posted to the toolbar so the subtitle is set on the main thread. Statuses not listed
		// clear it.
		mToolbar.post(new Runnable() {
			@Override
			public void run() {
				if (isDetached()) {
					return;
				}
				IMConnectionStatus status = _IMManager.instance.getIMConnectStatus();
				switch (status) {
					case CONNECTING:
						mToolbar.setSubtitle(R.string.im_chat_im_connecting);
						break;

					case DISCONNECT:
						mToolbar.setSubtitle(R.string.im_chat_im_offline);
						break;

					case RECEIVING:
						mToolbar.setSubtitle(R.string.im_chat_im_receiving);
						break;

					default:
						mToolbar.setSubtitle("");
						break;
				}
			}
		});


	}

	@Override
	public void itemOnClick(boolean isFromOtherTab) {
		// Tapping the already selected tab jumps to the next unread conversation. Coming from
		// another tab scrolls to the top only when nothing is unread, and always redraws the list.
		if (!isFromOtherTab) {
			// the next unread item position
			Logger.d("chatLog", "tab item on click: false");
			scrollToNextUnreadMsg();
			return;
		}
		// 统计“聊天”Tab单击次数
		EventAspect.triggerEvent("IM_home_tab", "聊天");
		if (!ConversationUtils.hasUnreadMessage()) {
			// unread is 0, scroll to top
			mRvRecentContact.scrollToPosition(0);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onIMConnectionStatusChanged(IMConnectionStatus status) {
		if (isDetached()) {
			return;
		}
		refreshConnectStatus();
	}

	@Override
	public void onForceOffLine() {

	}

	@Override
	public void onNetworkChanged(boolean isConnect) {
		if (isDetached()) {
			return;
		}
		refreshConnectStatus();
	}

	@Override
	public SortedList<IRecentConversation> getSortedList() {
		return mAdapter.getList();
	}

	@Override
	public void setProgressVisible(boolean visible) {
		mPbLoadProgress.setVisibility(visible? View.VISIBLE: View.GONE);
	}

	@Override
	public void setUnReadCount(Integer unreadCount) {
        // The count suffix is capped: 0 shows the plain title, 5 shows "(5)", and 100 shows
        // "(99+)".
        if (unreadCount == 0) {
			mToolbar.setTitle(R.string.im_chat_tab_chat);
        } else if (unreadCount > 99) {
			mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(99+)");
        } else {
			mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(" + unreadCount + ")");
        }
	}

	@Override
	public void smoothScrollToPosition(int position) {
		mRvRecentContact.smoothScrollToPosition(position);
	}

	@Override
	public void scrollToPosition(int position) {
		mRvRecentContact.scrollToPosition(position);
	}

	@Override
	public void beginBatchedUpdates() {
		mAdapter.getList().beginBatchedUpdates();
	}

	@Override
	public void endBatchedUpdates() {
		mAdapter.getList().endBatchedUpdates();
	}

	private boolean onMoreMenuItemClick(MenuItem menuItem) {
		EventAspect.triggerEvent("IM_home_nav", "更多");
		// The event is recorded for every item that reaches here, including the more button
		// itself.
		if (mMoreTitleMenus == null || mMoreTitleMenus.size() <=0) {
			return false;
		}
		for (ITitleMenu titleMenu : mMoreTitleMenus) {
			if (titleMenu.getId() == menuItem.getItemId()) {
				titleMenu.onClick(getActivity());
				return true;
			}
		}
		return false;
	}

	private boolean onSearchMenuItemClick() {
		EventAspect.triggerEvent("IM_home_nav", "搜索");
		SearchTypesActivity.start(getActivity(), mToolbar.findViewById(R.id.chat_menu_search));
		return true;
	}

	private void addNewDynTitleMenu(SubMenu subMenu) {
		DynTitleMenuFactory.getInstance().setNeedNewMenu(false);
		List<ITitleMenu> dynMenus = DynTitleMenuFactory.getInstance().getDynTitleMenus();
		for (ITitleMenu iTitleMenu : dynMenus) {
			if (!mMoreTitleMenus.contains(iTitleMenu)) {
				// The order equals the current list size, so getItem with that index returns the
				// item just added. Example: 3 existing items put the new one at order and index 3.
				// Menus already in the list are skipped.
				subMenu.add(Menu.NONE, iTitleMenu.getId(), mMoreTitleMenus.size(), iTitleMenu.getLabel(getActivity()));
				MenuItem item = subMenu.getItem(mMoreTitleMenus.size());
				item.setShowAsAction(iTitleMenu.getShowAsAction());
				item.setIcon(CommonSkinUtils.getDrawable(getActivity(), iTitleMenu.getIcon()));
				mMoreTitleMenus.add(iTitleMenu);
			}
		}
	}

    public void scrollToNextUnreadMsg() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) mRvRecentContact.getLayoutManager();
		// Layout positions include the header, so it is subtracted to get list indexes. start is
		// clamped to 0 while the header is visible. Example: header 1, visible 0..7 gives start 0,
		// last 6.
		int start = layoutManager.findFirstVisibleItemPosition() - mHeaderCount;
		if (start < 0) {
			start = 0;
		}
		int last = layoutManager.findLastVisibleItemPosition() - mHeaderCount;
		mPresenter.scrollToNextUnreadMsg(mHeaderCount, start, last);
	}

	/**
	 * 添加到"通信录"
	 * @param llContactTab
     */
	private void addContacTopList(LinearLayout llContactTab) {
		// Each background is also registered with SkinManager so a skin change swaps it.
		if (!IMComConfig.getShowContactTabInRecentList()) {
		    llContactTab.setVisibility(View.GONE);
		    mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_without_4in1_bg);
			SkinManager.getInstance().addSkinChangeableView(getActivity(), mRvRecentContact,
					"background", R.drawable.chat_list_line_without_4in1_bg);
			return;
        }

		mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_bg);
		SkinManager.getInstance().addSkinChangeableView(getActivity(), mRvRecentContact,
				"background", R.drawable.chat_list_line_bg);
		if (llContactTab != null) {

			// 设置底部功能条
			ArrayList<IContactDisplayItem> contactDisplayItems = ContactDisplayItemFactory.getInstance()
					.getDisplayItems(ContactDisplayType.RECENTLIST);
			if (contactDisplayItems != null) {
				// The weight sum equals the number of display items.
				llContactTab.setWeightSum(contactDisplayItems.size());
				for (final IContactDisplayItem item : contactDisplayItems) {
					TextView textView = (TextView) StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_item_contact_display_in_recent, llContactTab,
							false);
					textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
					item.showTip(textView, true);
					llContactTab.addView(textView);
					SkinManager.getInstance().addSkinChangeableView(getActivity(), textView,
							"drawableTop", item.getImage());
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							item.onClick(getActivity());
						}
					});
				}
			}
		}
    }

	/**
	 * A view that ignores every callback. It gives the PTR layout a header that draws nothing.
	 */
	private static class EmptyPtrHeader extends View implements PtrUIHandler {

		public EmptyPtrHeader(Context context) {
			super(context);
		}

		@Override
		public void onUIReset(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIRefreshPrepare(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIRefreshBegin(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIRefreshComplete(PtrFrameLayout frame) {
			// do nothing
		}

		@Override
		public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
									   PtrIndicator ptrIndicator) {
			// do nothing
		}
	}

}
