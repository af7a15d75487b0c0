// Stand-in for the ND e-learning search-tag library: a grid of the tags of a custom type, loaded from the
// tag service (GET <host>/v1/tags?custom_type=...); tapping a tag selects or unselects it.
package com.nd.hy.android.search.tag.view.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.GridView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SearchTagView extends GridView {

    public interface OnLoadTagListener {
        void onLoadTagSuccess(List<String> tagIds);

        void onLoadTagFail(String message);
    }

    public interface OnSelectChangeListener {
        void onSelectChangeListener(List<String> selectTagIds, String selectTitles, String customType);
    }

    /** A tag of the service. */
    public static class Tag {
        public String id;
        public String title;
        public boolean selected;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<Tag> mTags = new ArrayList<>();
    private EleSearchCategoryAdapter mAdapter;
    private OnLoadTagListener mOnLoadTagListener;
    private OnSelectChangeListener mOnSelectChangeListener;
    private String mCustomType;

    public SearchTagView(Context context) {
        super(context);
        setNumColumns(4);
    }

    public void setAdapter(EleSearchCategoryAdapter adapter) {
        mAdapter = adapter;
        adapter.setDataList(mTags);
        super.setAdapter(adapter);
    }

    /** Taps on the adapter's tags select or unselect them. */
    public void setOnSelectChangeListener() {
        mAdapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String tagId) {
                for (Tag tag : mTags) {
                    if (tag.id.equals(tagId)) {
                        tag.selected = !tag.selected;
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onSelectChangeListener(getTagIdsOfFilterCondition(), getFilterConditionTitles(), mCustomType);
                }
            }
        });
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        mOnSelectChangeListener = listener;
    }

    public void setOnLoadTagListener(OnLoadTagListener listener) {
        mOnLoadTagListener = listener;
    }

    /** Loads the tags again (selection cleared); the load listener hears the result on the main thread. */
    public void requestNetWorkData(final String customType) {
        mCustomType = customType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(EleSearchTagPlatformHelper.getHost() + "/v1/tags?custom_type=" + Uri.encode(customType));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("tags: HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    final List<Tag> tags = ObjectMapperUtils.getMapperInstance().readValue(in, new TypeReference<List<Tag>>() {
                    });
                    in.close();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTags = tags;
                            if (mAdapter != null) {
                                mAdapter.setDataList(tags);
                            }
                            List<String> ids = new ArrayList<>();
                            for (Tag tag : tags) {
                                ids.add(tag.id);
                            }
                            if (mOnLoadTagListener != null) {
                                mOnLoadTagListener.onLoadTagSuccess(ids);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoadTagListener != null) {
                                mOnLoadTagListener.onLoadTagFail(e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public List<Tag> getDataList() {
        return mTags;
    }

    public void setTagSelectedPosition(String tagId) {
        for (Tag tag : mTags) {
            if (tag.id.equals(tagId)) {
                tag.selected = true;
            }
        }
    }

    public void clearSeletedTags() {
        for (Tag tag : mTags) {
            tag.selected = false;
        }
    }

    public List<String> getTagIdsOfFilterCondition() {
        List<String> ids = new ArrayList<>();
        for (Tag tag : mTags) {
            if (tag.selected) {
                ids.add(tag.id);
            }
        }
        return ids;
    }

    /** The selected tags' titles, joined by commas. */
    public String getFilterConditionTitles() {
        List<String> titles = new ArrayList<>();
        for (Tag tag : mTags) {
            if (tag.selected) {
                titles.add(tag.title);
            }
        }
        return TextUtils.join(", ", titles);
    }
}
