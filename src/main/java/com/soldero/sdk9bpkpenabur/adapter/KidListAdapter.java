/*
 * Builds each kid row from a KidListItem and gets the picture either by decoding a stored file at
 * once or by starting a GetImages task that reports back through getImageProcessFinish.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.helper.GetImageResponseInterface;
import com.soldero.sdk9bpkpenabur.helper.GetImages;
import com.soldero.sdk9bpkpenabur.helper.ImageStorage;
import com.soldero.sdk9bpkpenabur.model.KidListItem;

import java.util.ArrayList;

/**
 * Kids to choose from: picture, name and grade. The picture is read from the hidden folder, or
 * downloaded into it the way CoreActivity.setHeader does.
 */
public class KidListAdapter extends ArrayAdapter<KidListItem> implements GetImageResponseInterface {

    public KidListAdapter(Context context, ArrayList<KidListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_kid, parent, false);
        }
        KidListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.kid_name_txt)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.kid_grade_txt)).setText("Grade: " + item.getGrade());

        ImageView picture = (ImageView) convertView.findViewById(R.id.kid_picture);
        String pict = item.getImage();
        String foldername = item.getFoldername();
        // A stored picture is decoded on the UI thread each time the row is drawn; only a missing
        // one goes to the network.
        if (ImageStorage.checkifImageExists(pict, foldername)) {
            picture.setImageBitmap(BitmapFactory.decodeFile(ImageStorage.getImage("/" + pict, foldername).getAbsolutePath()));
        } else {
            // The task is given this row's ImageView so the finished bitmap can be put back into
            // it; getView returns before the download ends.
            GetImages imgProfile = new GetImages(GlobalVariable.PROFILE_IMAGE_URL, picture, pict, foldername);
            imgProfile.delegate = this;
            imgProfile.execute();
        }
        return convertView;
    }

    @Override
    public void getImageProcessFinish(Bitmap b, ImageView picture) {
        picture.setImageBitmap(b);
    }
}
