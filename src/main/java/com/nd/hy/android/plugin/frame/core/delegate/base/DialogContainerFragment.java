/*
 * Hosts a stack of plugin dialogs in one FrameLayout. Each plugin registered with addDialog before
 * the view exists gets a child frame laid out from its PluginEntry and a DialogPluginTransaction
 * bound to that frame; when autoStart is set, its fragment is placed there at once. A touch
 * listener on the container finds the topmost visible modal dialog and hides its plugin when
 * ACTION_DOWN lands outside that dialog's frame. The code relies on mDialogItems indexes matching
 * the container's child indexes.
 */
package com.nd.hy.android.plugin.frame.core.delegate.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.delegate.DialogPluginTransaction;
import com.nd.hy.android.plugin.frame.core.delegate.impl.DialogPluginFragment;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.framework.plugin.R;

import java.util.ArrayList;
import java.util.List;

public class DialogContainerFragment extends Fragment{

    private FrameLayout mContainer;
    /**
     * Filled by addDialog; only items present when onViewCreated runs get a frame and a
     * transaction.
     */
    private List<DialogItem> mDialogItems;

    public DialogContainerFragment() {
        mDialogItems = new ArrayList<>();
    }

    public static DialogContainerFragment newInstance() {
        Bundle args = new Bundle();
        DialogContainerFragment fragment = new DialogContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plugin_dialog_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainer = (FrameLayout)view;

        for(DialogItem dialogItem : mDialogItems) {
            Plugin plugin = dialogItem.plugin;
            attachToContainer(plugin.getPluginEntry());

            // The entry's layout value serves both as the frame's view id and as the transaction's
            // container id.
            DialogPluginTransaction transaction = new DialogPluginTransaction(getChildFragmentManager(), plugin.getPluginEntry().layout);
            plugin.setTransaction(transaction);
            if(plugin.getPluginEntry().autoStart) {
                // Uses the fragment passed to addDialog and commits with commit rather than
                // commitAllowingStateLoss.
                showDialog(plugin, dialogItem.dialogPluginFragment);
            }
        }

        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup container = (ViewGroup) v;

                boolean result = false;
                switch (event.getAction()) {
                    // If there is no top modal dialog, or the touch lands inside it, control falls
                    // through to the ACTION_UP case and result stays false, so the event is not
                    // consumed.
                    case MotionEvent.ACTION_DOWN: {
                        Log.d("DialogContainer", "ACTION_DOWN | view = " + v.toString());

                        // 点击模态弹层外部时隐藏该弹层
                        DialogItem topDialogItem = getTopDialogItem(container);
                        if(topDialogItem != null) {
                            if(isOutsideChildView(container, topDialogItem, (int) event.getX(), (int) event.getY())) {
                                result = hideDialogItem(topDialogItem);
                                break;
                            }
                        }
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("DialogContainer", "ACTION_UP");
                    }
                    break;
                }

                return result;
            }
        });
    }

    public void addDialog(Plugin plugin, DialogPluginFragment dialogPluginFragment) {
        mDialogItems.add(new DialogItem(plugin, dialogPluginFragment));
    }

    private void attachToContainer(PluginEntry entry) {
        FrameLayout view = new FrameLayout(getActivity());
        // Giving the frame the entry's layout id lets fragment transactions target it as a
        // container.
        view.setId(entry.layout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(entry.width, entry.height, entry.gravity);
        params.leftMargin = entry.left;
        params.topMargin = entry.top;
        params.rightMargin = entry.right;
        params.bottomMargin = entry.bottom;

        mContainer.addView(view, params);
    }

    private void showDialog(Plugin plugin, Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(plugin.getPluginEntry().layout, fragment, plugin.getId());
        transaction.commit();
    }

    private DialogItem getTopDialogItem(ViewGroup group) {
        int count = group.getChildCount();

        // Walks from the last added frame, which is drawn on top, down to the first; visible
        // non-modal dialogs are skipped, so a visible modal dialog below them is still returned.
        for(int i=count-1; i>=0; --i) {
            // The cast holds for frames from attachToContainer, and i also indexes mDialogItems.
            ViewGroup child = (ViewGroup)group.getChildAt(i);
            if(child.getChildCount() <= 0) {
                continue;
            }
            View childView = child.getChildAt(0);

            if(childView.getVisibility() == View.VISIBLE) {
                DialogItem dialogItem = mDialogItems.get(i);
                if(dialogItem.plugin.getPluginEntry().modal) {
                    return dialogItem;
                }
            }
        }

        return null;
    }

    private boolean isOutsideChildView(ViewGroup container, DialogItem dialogItem, int x, int y) {
        int index = mDialogItems.indexOf(dialogItem);

        ViewGroup child = (ViewGroup)container.getChildAt(index);
        // An empty frame or a hidden dialog counts as outside.
        if(child.getChildCount() <= 0) {
            return true;
        }
        View childView = child.getChildAt(0);

        if(childView.getVisibility() != View.VISIBLE) {
            return true;
        }

        // Bounds are exclusive: with left 100 and right 300, an x of 100 or 300 is outside, while
        // 101 is inside.
        return !(x > child.getLeft() && x < child.getRight() && y > child.getTop() && y < child.getBottom());
    }

    private boolean hideDialogItem(DialogItem dialogItem) {
        // Returns true so the touch listener consumes the ACTION_DOWN.
        dialogItem.plugin.hide();
        return true;
    }

    /**
     * Pairs a plugin with the fragment shown for it at autoStart.
     */
    private class DialogItem {
        public Plugin plugin;
        public DialogPluginFragment dialogPluginFragment;

        public DialogItem(Plugin plugin, DialogPluginFragment dialogPluginFragment) {
            this.plugin = plugin;
            this.dialogPluginFragment = dialogPluginFragment;
        }
    }
}
