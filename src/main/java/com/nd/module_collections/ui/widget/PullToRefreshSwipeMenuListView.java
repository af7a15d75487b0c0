/*
 * ListView with a text header for pull-to-refresh and optional per-row swipe menus. onTouchEvent
 * measures each gesture from its down point. A mostly horizontal move past the touch slop opens or
 * closes the touched row's menu and cancels the list's own handling. A long downward pull at the
 * top marks the gesture, and lifting then starts a refresh. setAdapter wraps the given adapter so
 * that, once a menu creator is set, each row is wrapped in a SwipeMenuLayout that remembers its
 * data position.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.pulltorefresh.RefreshTime;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;

/**
 * 收藏列表: 首行是下拉刷新的头 (故列表位置比数据序号大 1), 有菜单时每行左滑露出侧滑菜单
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @param position 数据序号, index 菜单项序号 */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Non-selectable header at list position 0 whose text shows the refresh state and last refresh
     * time.
     */
    private final TextView mHeader;
    /**
     * Minimum travel in pixels before a move counts as a swipe or a pull.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnRefreshListener mOnRefreshListener;
    /**
     * True from startRefresh until stopRefresh; while it is set, a new pull is not recognised.
     */
    private boolean mRefreshing;
    /**
     * Down point of the current gesture; each move is measured from here, not from the previous
     * move.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set once a downward pull passes three touch slops at the top; the following up event starts
     * the refresh.
     */
    private boolean mPulled;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = (TextView) View.inflate(context, R.layout.collections_list_header, null);
        // Not selectable, so taps on the header are ignored.
        addHeaderView(mHeader, null, false);
        showHeader(R.string.collections_pull_to_refresh);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** 刷新开始: 由下拉或调用者 */
    public void startRefresh() {
        // Set before the listener runs, so a pull during its work does not start a second refresh.
        mRefreshing = true;
        showHeader(R.string.collections_refreshing);
        // Called synchronously; the listener must later call stopRefresh, or pulling stays
        // disabled.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // The header is rebuilt from RefreshTime, so a time saved before this call shows at once.
        mRefreshing = false;
        showHeader(R.string.collections_pull_to_refresh);
    }

    private void showHeader(int state) {
        String time = RefreshTime.getRefreshTime(getContext());
        // With no saved time only the state string appears; otherwise state and time go into
        // collections_refresh_time.
        mHeader.setText(time == null ? getContext().getString(state)
                : getContext().getString(R.string.collections_refresh_time, getContext().getString(state), time));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each gesture starts unpulled, so an earlier gesture's pull cannot carry over.
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe needs horizontal travel past the slop and larger than vertical travel:
                // dx -40, dy 10 with slop 16 is a left swipe.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // The row under the down point is found by converting its adapter position to
                    // a child index. Off any row pointToPosition gives -1, getChildAt returns
                    // null, and the swipe is ignored; the header row is ignored too.
                    View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                    if (row instanceof SwipeMenuLayout) {
                        // All visible menus close first, so a right swipe just closes and a left
                        // swipe leaves only this row open.
                        closeMenus();
                        if (dx < 0) {
                            ((SwipeMenuLayout) row).open();
                        }
                        // The list receives a cancel copy so its own press or scroll tracking
                        // ends, and returning true keeps this move from scrolling.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                } else if (dy > mTouchSlop * 3 && getFirstVisiblePosition() == 0 && mOnRefreshListener != null && !mRefreshing) {
                    mPulled = true;
                    showHeader(R.string.collections_release_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Once marked pulled, the gesture refreshes on lift even if the finger moved back
                // up.
                if (mPulled) {
                    mPulled = false;
                    startRefresh();
                }
                break;
            default:
                break;
        }
        // Every event except a handled swipe still reaches ListView, so scrolling and row clicks
        // keep working.
        return super.onTouchEvent(ev);
    }

    private void closeMenus() {
        // Only attached children are visited; rows scrolled off are closed again when getView
        // reuses them.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) getChildAt(i)).close();
            }
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The wrapper forwards count, items and observers to the given adapter so its data changes
        // reach the list. ListView puts the header around this wrapper, so positions here are data
        // positions, one less than list positions.
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Without a menu creator, rows pass through unwrapped.
                if (mMenuCreator == null) {
                    return adapter.getView(position, convertView, parent);
                }
                SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
                View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
                // A new wrapper and menu are built when there is nothing to reuse or the inner
                // adapter returned a different view than the one wrapped. Otherwise the wrapper
                // and its menu are reused.
                if (layout == null || content != layout.getContentView()) {
                    SwipeMenu menu = new SwipeMenu();
                    mMenuCreator.create(menu);
                    layout = new SwipeMenuLayout(content, menu, new SwipeMenuLayout.OnItemClick() {
                        @Override
                        public void onItemClick(SwipeMenuLayout clicked, int index) {
                            if (mOnMenuItemClickListener != null) {
                                // The position is read at click time, not build time, so a reused
                                // wrapper reports the row it now shows.
                                mOnMenuItemClickListener.onMenuItemClick(clicked.getPosition(), clicked.getMenu(), index);
                            }
                        }
                    });
                }
                // Reused wrappers start closed so an open menu does not follow the view to another
                // row.
                layout.close();
                layout.setPosition(position);
                return layout;
            }
        });
    }
}
