/*
 * Shows company catalogs as album tiles, kept in a list of the adapter's own that setCatalogs
 * replaces whole and then redraws. Tiles are filled by hand rather than through
 * AlbumTileHolder.bind, because a catalog is not an Album. Each tap listener object captures this
 * adapter, the holder and the position at bind time.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/** The catalogs of the company albums, as tiles; a tap opens the catalog's albums. */
public class BusinessAlbumDisplayAdapter extends RecyclerView.Adapter<AlbumTileHolder> {

    /**
     * setCatalogs copies entries into this list, so later changes to the caller's list don't show.
     * getCatalogs returns this same list.
     */
    private final List<Catalog> catalogs = new ArrayList<>();
    ItemClickListener listener;

    public BusinessAlbumDisplayAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<Catalog> list) {
        catalogs.clear();
        // A null list just empties the grid.
        if (list != null) {
            catalogs.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    @Override
    public AlbumTileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AlbumTileHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(AlbumTileHolder holder, int position) {
        Catalog catalog = catalogs.get(position);
        NetworkUtils.setText(holder.titleView, catalog.getTitle());
        // Catalogs have no count, so the text is cleared to avoid showing a recycled album's
        // number.
        holder.countView.setText("");
        // Catalogs never show the edit buttons.
        holder.actionsView.setVisibility(View.GONE);
        String src = catalog.getImage() == null ? null : catalog.getImage().getSrc();
        if (TextUtils.isEmpty(src)) {
            holder.coverView.setImageResource(R.drawable.cloudalbum_pilot_icon_cover_default);
        } else {
            ImageDisplayUtils.displayGridImage(holder.coverView, NetworkUtils.getSizedUrl(src, NetworkUtils.SIZE_SMALL));
        }
        holder.itemView.setOnClickListener(new BusinessAlbumItemClickListener(this, holder, position));
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
