/*
 * Fills grid cells from any GalleryGridItem subtype with a title and a picture loaded by Picasso,
 * and lets callers refresh the shown list through setGridData.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.GalleryGridItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Gallery items in a grid: picture and title. GalleryFragment shows folders (their cover picture),
 * GalleryGridFolderAdapter the pictures of one folder.
 */
public class GalleryGridAdapter<T extends GalleryGridItem> extends ArrayAdapter<T> {

    private int layoutResId;
    /**
     * The same list object ArrayAdapter shows, so changing it and calling notifyDataSetChanged
     * updates the grid.
     */
    private ArrayList<T> gridData;

    public GalleryGridAdapter(Context context, int layoutResId, ArrayList<T> gridData, Activity activity) {
        super(context, layoutResId, gridData);
        this.layoutResId = layoutResId;
        this.gridData = gridData;
    }

    /**
     * The callers pass the list they gave the constructor, which the adapter already shows.
     */
    public void setGridData(ArrayList<T> newData) {
        // Without this check, passing the shown list itself would clear it and then copy the now
        // empty list, leaving the grid blank.
        if (newData != gridData) {
            gridData.clear();
            gridData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.gallery_item_title)).setText(item.getTitle());
        ImageView image = (ImageView) convertView.findViewById(R.id.gallery_item_image);
        // Picasso loads off the UI thread, shows no_image_icon_13 while loading and when loading
        // fails, and drops an earlier request for the same ImageView when the cell is recycled.
        Picasso.with(getContext()).load(item.getImage()).placeholder(R.drawable.no_image_icon_13).error(R.drawable.no_image_icon_13).into(image);
        return convertView;
    }
}
