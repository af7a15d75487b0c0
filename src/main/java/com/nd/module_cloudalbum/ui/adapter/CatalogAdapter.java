/*
 * List adapter that shows each Catalog's title in a single text row, backed by the list handed in
 * through setCatalogs. The list may be null, in which case getCount reports zero and nothing is
 * drawn. Rows are recycled, with a ViewHolder kept as each row view's tag.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Catalog;

import java.util.List;

public class CatalogAdapter extends BaseAdapter {

    private Context context;
    private List<Catalog> catalogs;

    public CatalogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return catalogs == null ? 0 : catalogs.size();
    }

    @Override
    public Object getItem(int position) {
        return getCatalog(position);
    }

    /**
     * Returns null rather than throwing for a null list or a position outside 0..getCount()-1; for
     * example, position 3 with three catalogs gives null.
     */
    public Catalog getCatalog(int position) {
        if (catalogs != null && position >= 0 && position < getCount())
            return catalogs.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_busi_class, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cycleName = (TextView) convertView.findViewById(R.id.tvCycleName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing its previous text.
        if (catalogs != null && catalogs.get(position) != null)
            viewHolder.cycleName.setText(catalogs.get(position).getTitle());
        return convertView;
    }

    /**
     * Stores the caller's list reference as is; the attached view only redraws after
     * notifyDataSetChanged.
     */
    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    private static class ViewHolder {
        TextView cycleName;
    }
}
