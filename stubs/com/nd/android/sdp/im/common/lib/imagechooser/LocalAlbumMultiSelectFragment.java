// Stand-in for the ND IM common library com.nd.android.sdp.im.common.lib: its image chooser, a checkable list of the device's pictures within a count and size limit.
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalAlbumMultiSelectFragment extends Fragment {

    public interface FragmentInteraction {
    }

    public interface OnCheckImageChange {
        void onChange(int selectedCount);
    }

    private final List<String> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private OnCheckImageChange mOnCheckImageChange;

    public void setOnCheckImageChange(OnCheckImageChange listener) {
        mOnCheckImageChange = listener;
    }

    public ArrayList<String> getSelectedMedias() {
        return mSelected;
    }

    /** Nothing to close inside the chooser: the key is left to the host. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mImages.clear();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(cursor.getString(0));
            }
            cursor.close();
        }
        final ListView list = new ListView(getActivity());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, mImages));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                if (!list.isItemChecked(position)) {
                    mSelected.remove(path);
                } else if (mSelected.size() >= args.getInt(ActivityConfig.KEY_LIMIT_COUNT, Integer.MAX_VALUE)
                        || new File(path).length() > args.getLong(ActivityConfig.KEY_LIMIT_FILE_SIZE, Long.MAX_VALUE)) {
                    list.setItemChecked(position, false);
                    Toast.makeText(getActivity(), android.R.string.no, Toast.LENGTH_SHORT).show();
                } else {
                    mSelected.add(path);
                }
                if (mOnCheckImageChange != null) {
                    mOnCheckImageChange.onChange(mSelected.size());
                }
            }
        });
        return list;
    }
}
