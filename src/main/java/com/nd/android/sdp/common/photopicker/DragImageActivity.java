/*
 * Lets the user reorder already-picked photos by dragging them in a three-column grid. start sends
 * the list in under photo_list; onCreate reads it, and ItemTouchHelper drags call movePhoto to
 * rearrange mPhotos in place. The done button returns the same list, reordered, under the same
 * key.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 拖动调整已选图片的顺序，完成后以"photo_list"返回新顺序
 */
public class DragImageActivity extends CommonBaseCompatActivity {

    public static final String KEY_PHOTO_LIST = "photo_list";

    private ArrayList<Photo> mPhotos;

    /**
     * The caller gets the new order in onActivityResult under KEY_PHOTO_LIST, with the requestCode
     * it passed.
     */
    public static void start(Activity activity, int requestCode, ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, DragImageActivity.class);
        intent.putParcelableArrayListExtra(KEY_PHOTO_LIST, photos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_drag_image);
        mPhotos = getIntent().getParcelableArrayListExtra(KEY_PHOTO_LIST);
        // A missing extra gives an empty grid instead of a crash, and done then returns an empty
        // list.
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the
                // inflated item.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.picker_item_preview, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The shared preview item has a close button; it is hidden here, so photos can
                // only be moved, not removed.
                holder.itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                // Paths are wrapped in the file scheme so that ImageLoader reads them from local
                // storage.
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mPhotos.get(position).getPath()),
                        (ImageView) holder.itemView.findViewById(R.id.iv_photo));
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        };
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Drag flags cover all four directions so items can move across rows and columns of the
        // grid; swipe flags are 0.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The list is updated first, then the adapter is told about the move, so rebinding
                // reads the new order.
                movePhoto(from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
        View done = findViewById(R.id.picker_done);
        done.setEnabled(true);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the same mPhotos object, now in its dragged order.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(KEY_PHOTO_LIST, mPhotos));
                finish();
            }
        });
    }

    /**
     * 把from处的图片移到to处，其间的图片依次顺移
     */
    void movePhoto(int from, int to) {
        // Adjacent swaps shift the items in between by one place. For example, [a,b,c,d] from 0 to
        // 3 gives [b,c,d,a], and from 3 to 1 gives [a,d,b,c]. When from equals to, neither loop
        // runs.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mPhotos, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mPhotos, i, i - 1);
            }
        }
    }
}
