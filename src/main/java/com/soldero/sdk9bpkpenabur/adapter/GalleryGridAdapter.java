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
 * Gallery folders in a grid: cover picture and title.
 */
public class GalleryGridAdapter extends ArrayAdapter<GalleryGridItem> {

    private int layoutResId;
    private ArrayList<GalleryGridItem> gridData;

    public GalleryGridAdapter(Context context, int layoutResId, ArrayList<GalleryGridItem> gridData, Activity activity) {
        super(context, layoutResId, gridData);
        this.layoutResId = layoutResId;
        this.gridData = gridData;
    }

    /**
     * The callers pass the list they gave the constructor, which the adapter already shows.
     */
    public void setGridData(ArrayList<GalleryGridItem> newData) {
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
        GalleryGridItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.gallery_item_title)).setText(item.getTitle());
        ImageView image = (ImageView) convertView.findViewById(R.id.gallery_item_image);
        Picasso.with(getContext()).load(item.getImage()).placeholder(R.drawable.no_image_icon_13).error(R.drawable.no_image_icon_13).into(image);
        return convertView;
    }
}
