/*
 * Base RecyclerView adapter holding a list of selected PhotoExt objects. select refuses
 * duplicates, and membership tests follow PhotoExt.equals through List.contains and remove.
 * Subclasses read and change the selection through the methods here.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<PhotoExt> selectedPhotos = new ArrayList<>();

    public void select(PhotoExt photo) {
        if (!selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
        }
    }

    public void deselect(PhotoExt photo) {
        selectedPhotos.remove(photo);
    }

    public void clearSelection() {
        selectedPhotos.clear();
    }

    public boolean isSelected(PhotoExt photo) {
        return selectedPhotos.contains(photo);
    }

    public boolean hasSelection() {
        return selectedPhotos.size() > 0;
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    public List<PhotoExt> getSelectedPhotos() {
        // The live internal list is returned, so changes made by the caller change the selection
        // itself.
        return selectedPhotos;
    }

    public void setSelectedPhotos(List<PhotoExt> selectedPhotos) {
        // The argument is copied before clearing, because it may be the very list
        // getSelectedPhotos returned; clearing first would empty it. Unlike select, this path
        // keeps any duplicates present in the argument.
        List<PhotoExt> copy = new ArrayList<>(selectedPhotos);
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(copy);
    }
}
