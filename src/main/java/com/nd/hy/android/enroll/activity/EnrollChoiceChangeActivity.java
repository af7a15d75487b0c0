/*
 * Edits one choice field of an enroll form passed in the intent, as a single-select or
 * multi-select list fixed by the subclass constructor. The current value is pre-checked. Picking
 * or confirming writes the new value back into the item, posts it as a sticky bus event and closes
 * the page.
 */
package com.nd.hy.android.enroll.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项类报名表项：多选时勾选后确定，单选时选中即回到报名表；只读时不能改
 */
public abstract class EnrollChoiceChangeActivity extends AbsRxCompatActivity {

    /**
     * True for multi-select, where the value is a list of strings; false for single-select, where
     * it is one string.
     */
    private final boolean mMultiple;

    protected EnrollChoiceChangeActivity(boolean multiple) {
        mMultiple = multiple;
    }

    private EnrollFormItem mItem;
    private ListView mList;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.e_enroll_activity_choice);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The form item extra is required; without it the options lookup fails.
        mItem = (EnrollFormItem) getIntent().getSerializableExtra("key_form_Item");
        boolean justShow = getIntent().getBooleanExtra("is_just_show", false);
        // Null options become an empty list, leaving a page with only the done button.
        final List<String> options = mItem.getOptions() == null ? new ArrayList<String>() : mItem.getOptions();
        mList = (ListView) findViewById(R.id.e_enroll_options);
        mList.setChoiceMode(mMultiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<>(this, mMultiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, options));
        Object value = mItem.getValue();
        for (int i = 0; i < options.size(); i++) {
            // Multi-select checks an option when the value is a List containing it: options [A, B,
            // C] with value [A, C] checks rows 0 and 2. Single-select checks the option equal to
            // the value, so a null value checks none.
            boolean chosen = mMultiple ? value instanceof List && ((List<String>) value).contains(options.get(i))
                    : options.get(i).equals(value);
            mList.setItemChecked(i, chosen);
        }
        // Read-only mode disables selection and hides done, so the value cannot change there.
        mList.setEnabled(!justShow);
        View done = findViewById(R.id.e_enroll_done);
        done.setVisibility(justShow ? View.GONE : View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are collected in option order, not in tap order.
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                List<String> values = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    if (checked.get(i)) {
                        values.add(options.get(i));
                    }
                }
                // No selection gives null; multi-select gives the list, and single-select gives
                // its first and only checked option.
                changed(values.isEmpty() ? null : mMultiple ? values : values.get(0));
            }
        });
        if (!mMultiple) {
            // Single-select commits on tap without waiting for done.
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    changed(options.get(position));
                }
            });
        }
    }

    private void changed(Object value) {
        mItem.setValue(value);
        // The event is sticky, so a subscriber that registers after this page closes still
        // receives the changed item.
        EventBus.postEventSticky("event_form_item_change", mItem);
        // Closes right after posting, so the edited item travels only through the event.
        finish();
    }
}
