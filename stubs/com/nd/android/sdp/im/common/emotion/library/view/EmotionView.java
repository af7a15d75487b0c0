// Stand-in for the IM emotion library (outside code): a grid of the emotion set; a tap types the emotion into the field at its cursor.
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;

import java.util.List;

public class EmotionView extends GridView {

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param columns emotions to a row
     */
    public void init(int columns, final IEmotionEventV2 event, final EditText editText) {
        EmotionManager.getInstance().initData(getContext());
        final List<String> emotions = EmotionManager.getInstance().getEmotions();
        setNumColumns(columns);
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, emotions));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = emotions.get(position);
                int start = Math.max(editText.getSelectionStart(), 0);
                editText.getText().insert(start, text);
                if (event != null) {
                    event.onEmotionSend(text, 0, position, position);
                }
            }
        });
    }
}
