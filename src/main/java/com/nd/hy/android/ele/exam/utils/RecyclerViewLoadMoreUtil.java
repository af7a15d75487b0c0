/*
 * At construction, adds a text footer to the adapter and a scroll listener to the list, and starts
 * in state 2. Scrolling to the last item in state 3, or tapping the footer in state 1, switches to
 * state 0 and calls the listener once. The caller must then set the next state, since no other
 * state triggers a load.
 */
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * Loads a list's next page when it is scrolled to its end, showing the state in a footer row:
 * 0 loading, 1 failed (tap to try again), 2 nothing more, 3 more to load, 4 an empty list (no footer).
 */
public class RecyclerViewLoadMoreUtil {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Indexed by states 0 to 3; state 4 has no text because its footer is hidden.
     */
    private static final int[] STATE_TEXT = {R.string.hyee_load_more_loading, R.string.hyee_load_more_fail,
            R.string.hyee_load_more_none, R.string.hyee_load_more_more};

    private final TextView mFooter;
    private int mState = 2;
    private LoadMoreListener mListener;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.hyee_load_more_height));
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == 1) {
                    loadMore();
                }
            }
        });
        adapter.addFooter(mFooter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // Only a LinearLayoutManager or a subclass is checked. For example, with 21 items,
                // a last visible position of 20 meets 21 - 1 and starts a load.
                if (mState == 3 && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        setBottomState(mState);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public int getLoadState() {
        return mState;
    }

    public void setBottomState(int state) {
        mState = state;
        mFooter.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
        // State 4 hides the footer and keeps its previous text; a state above 4 shows the footer
        // with its text unchanged.
        if (state < STATE_TEXT.length) {
            mFooter.setText(STATE_TEXT[state]);
        }
    }

    private void loadMore() {
        // Setting state 0 before calling out keeps further scroll events from starting another
        // load while the request is in progress.
        setBottomState(0);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
