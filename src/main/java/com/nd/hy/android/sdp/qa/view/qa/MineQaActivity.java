/*
 * Screen for asking a question about a chosen module. A new module list starts with an all-courses
 * entry whose null id hides the ask button. The @Restore fields hold the list, selected index, tab
 * and total count, and are passed as arguments to ModuleSelectionFragment, which replaces the
 * container and joins the back stack. A fresh start with only that entry opens the selection at
 * once, and a submit-success event shows a tip.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的问答：所选课程，向它提问（全部课程时不能提问）；还没有选课程时先选课程
 */
public class MineQaActivity extends BaseActivity {

    @Restore("module_collection")
    private List<ModuleItem> moduleItemList;
    @Restore("filter_position")
    private int filterPosition;
    @Restore("tab_position")
    private int tabPosition;
    @Restore("total_count")
    private int totalCount;

    private TextView mTvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_mine_qa;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvTip = (TextView) findViewById(R.id.ele_qa_tv_tip);
        if (moduleItemList == null) {
            // the modules begin with all courses; the selection adds the user's courses after it, a page at a time
            moduleItemList = new ArrayList<>(Collections.singletonList(new ModuleItem(null, getString(R.string.ele_qa_all_courses))));
        }
        // filterPosition must index the list; it is 0 for a new list, which picks all courses.
        final ModuleItem module = moduleItemList.get(filterPosition);
        ((TextView) findViewById(R.id.ele_qa_tv_module)).setText(module.getTitle());
        findViewById(R.id.ele_qa_tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModuleSelection();
            }
        });
        findViewById(R.id.ele_qa_tv_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the module captured when the screen was set up, so the id and title sent
                // are the ones shown.
                CreateQuestionActivity.start(MineQaActivity.this, module.getId(), module.getTitle(), true);
            }
        });
        // A null id marks the all-courses entry, where asking is not offered.
        findViewById(R.id.ele_qa_tv_ask).setVisibility(module.getId() == null ? View.GONE : View.VISIBLE);
        // Opens the selection on its own only when no courses are loaded yet and the activity is
        // not being recreated, so a restore does not add another selection on top.
        if (moduleItemList.size() <= 1 && savedInstanceState == null) {
            showModuleSelection();
        }
    }

    private void showModuleSelection() {
        ModuleSelectionFragment fragment = ModuleSelectionFragment.newInstance();
        Bundle args = new Bundle();
        // The cast needs a Serializable list implementation, as the ArrayList built above is;
        // ModuleItem is Serializable too.
        args.putSerializable("module_collection", (Serializable) moduleItemList);
        args.putInt("filter_position", filterPosition);
        args.putInt("tab_position", tabPosition);
        args.putInt("total_count", totalCount);
        fragment.setArguments(args);
        // The tag lets the fragment be found by ModuleSelectionFragment.TAG. The back stack entry
        // lets back close the selection, and commitAllowingStateLoss avoids a crash after state is
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ele_qa_fl_container, fragment, ModuleSelectionFragment.TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @ReceiveEvents(name = "submit_question_success")
    private void onQuestionSubmitted() {
        // Clearing the sticky event stops it from being delivered again to a later receiver.
        EventBus.clearStickyEvents("submit_question_success");
        mTvTip.setText(R.string.ele_qa_submit_success);
    }
}
