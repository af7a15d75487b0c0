package com.nd.android.mycontact.common;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The users chosen in the contact screens, shared by their lists: a row's check box adds or removes
 * its user, and every list that listens is told.
 */
public final class ListenersManager {

    public interface OnSelectDataChangeListener {
        void onChange(long userId, boolean isAdd);
    }

    private static final ListenersManager INSTANCE = new ListenersManager();

    private final Set<Long> mSelected = new LinkedHashSet<>();
    private final List<OnSelectDataChangeListener> mListeners = new ArrayList<>();

    private ListenersManager() {
    }

    public static ListenersManager getInstance() {
        return INSTANCE;
    }

    public void addDataChangeListener(OnSelectDataChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDataChangeListener(OnSelectDataChangeListener listener) {
        mListeners.remove(listener);
    }

    public Set<Long> getSelected() {
        return mSelected;
    }

    /** Shows whether the user is chosen, and lets the box choose or drop the user. */
    public void setAdapterCheckBox(CheckBox checkBox, final long uid) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSelected.contains(uid));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                select(uid, isChecked);
            }
        });
    }

    public void select(long uid, boolean isAdd) {
        boolean changed = isAdd ? mSelected.add(uid) : mSelected.remove(uid);
        if (changed) {
            for (OnSelectDataChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onChange(uid, isAdd);
            }
        }
    }
}
