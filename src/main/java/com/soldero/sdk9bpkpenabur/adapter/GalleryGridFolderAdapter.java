package com.soldero.sdk9bpkpenabur.adapter;

import android.app.Activity;
import android.content.Context;

import com.soldero.sdk9bpkpenabur.model.GalleryGridDetailItem;

import java.util.ArrayList;

/**
 * Pictures of one gallery folder in a grid: picture and title.
 */
public class GalleryGridFolderAdapter extends GalleryGridAdapter<GalleryGridDetailItem> {

    public GalleryGridFolderAdapter(Context context, int layoutResId, ArrayList<GalleryGridDetailItem> gridData, Activity activity) {
        super(context, layoutResId, gridData, activity);
    }
}
