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
import com.soldero.sdk9bpkpenabur.model.GalleryGridDetailItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pictures of one gallery folder in a grid: picture and title.
 */
public class GalleryGridFolderAdapter extends ArrayAdapter<GalleryGridDetailItem> {

    private int layoutResId;
    private ArrayList<GalleryGridDetailItem> gridData;

    public GalleryGridFolderAdapter(Context context, int layoutResId, ArrayList<GalleryGridDetailItem> gridData, Activity activity) {
        super(context, layoutResId, gridData);
        this.layoutResId = layoutResId;
        this.gridData = gridData;
    }

    /**
     * The callers pass the list they gave the constructor, which the adapter already shows.
     */
    public void setGridData(ArrayList<GalleryGridDetailItem> newData) {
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
        GalleryGridDetailItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.gallery_item_title)).setText(item.getTitle());
        ImageView image = (ImageView) convertView.findViewById(R.id.gallery_item_image);
        Picasso.with(getContext()).load(item.getImage()).placeholder(R.drawable.no_image_icon_13).error(R.drawable.no_image_icon_13).into(image);
        return convertView;
    }
}
