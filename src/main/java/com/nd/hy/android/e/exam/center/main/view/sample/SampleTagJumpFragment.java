/*
 * Three buttons fire the same "TEST_EVENT_JUMP" event through AppFactory, each with a different
 * TAG_ID and TYPE_ID pair: full tag match, partial match and no tag. Before each trigger, the
 * event is registered to be handled by the "mutual_location" method of the exam-center component.
 * After each jump, the click handler posts "ele.ec.CHANGE_TO_EXAM_CENTER_LIST" on the event bus so
 * SampleListFragment switches its pager back to the exam center tab.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class SampleTagJumpFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_tag_jump;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        TextView tvFullItem = (TextView) findView(R.id.tv_full_item);
        tvFullItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump is triggered first and the tab change posted second, so the list tab is
                // selected once the event has been handed off.
                skipFullItem();
                // 更新tab
                EventBus.postEvent("ele.ec.CHANGE_TO_EXAM_CENTER_LIST");
            }
        });
        TextView tvPartItem = (TextView) findView(R.id.tv_part_item);
        tvPartItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipPartItem();
                // 更新tab
                EventBus.postEvent("ele.ec.CHANGE_TO_EXAM_CENTER_LIST");
            }
        });
        TextView tvNotItem = (TextView) findView(R.id.tv_not_item);
        tvNotItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipNotItem();
                // 更新tab
                EventBus.postEvent("ele.ec.CHANGE_TO_EXAM_CENTER_LIST");
            }
        });

    }

    /**
     * 全标签匹配
     */
    private void skipFullItem() {
        // Registration is repeated on every click, right before the trigger, rather than once in
        // afterCreate; the event is therefore registered even on the first tap.
        registerTestEvent();
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "aad132cc-a02b-4c81-88f8-10101c6eed27");
        // TYPE_ID "0" marks the full match; the partial and no-tag methods send "1" and "2".
        param.put("TYPE_ID", "0");
        AppFactory.instance().triggerEvent(getContext(), "TEST_EVENT_JUMP", param);
    }

    /**
     * 部分标签匹配
     */
    private void skipPartItem() {
        registerTestEvent();
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "559b9ab6-4e88-4375-a5d1-b97dbc467edc");
        param.put("TYPE_ID", "1");
        AppFactory.instance().triggerEvent(getContext(), "TEST_EVENT_JUMP", param);
    }

    /**
     * 无标签匹配
     */
    private void skipNotItem() {
        registerTestEvent();
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        // For the no-tag case the TAG_ID key is still put, with a null value, instead of being
        // left out of the map.
        param.put("TAG_ID", null);
        param.put("TYPE_ID", "2");
        AppFactory.instance().triggerEvent(getContext(), "TEST_EVENT_JUMP", param);
    }

    private void registerTestEvent() {
        // Binds "TEST_EVENT_JUMP" to the "mutual_location" method name, so all three skip methods
        // share one handler.
        registerEvent("TEST_EVENT_JUMP", "mutual_location");
    }

    private void registerEvent (String eventName,String methodName) {
        AppFactory.instance().registerEvent(getContext(), eventName, "com.nd.elearning.exam-center", methodName, false);
    }

}
