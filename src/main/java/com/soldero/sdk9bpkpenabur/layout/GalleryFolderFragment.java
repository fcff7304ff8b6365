/*
 * Shows the images of one gallery folder in a grid, and opens a dialog with the larger image, its
 * title and its description when a cell is tapped. init() supplies the folder title, the folder
 * name and a JSON array of image entries. onSaveInstanceState writes those three as strings, and
 * onCreateView calls init() from them again when the system rebuilds the fragment. loadGallery()
 * builds one grid item per array entry, with a URL made from the folder name and the entry's
 * "imagename", but only when a network is connected or connecting.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldero.sdk9bpkpenabur.CoreActivity;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.GalleryGridFolderAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.GalleryGridDetailItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFolderFragment extends Fragment {
    FragmentInterface fInterface;
    View fContainer;
    private Context ctx;
    private DbHelper db;
    private Cursor c;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GalleryGridFolderAdapter adapter;
    private Activity parentActivity;
    /**
     * Each element is a JSON object that must have "imagename" and may have "title" and
     * "description".
     */
    private JSONArray _imgList;
    private String _folderTitle;
    private String _folderName;

    private ImageButton backBttn;
    private TextView galleryTitle;
    private ArrayList<GalleryGridDetailItem> mGridData;

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title, ctx and image list are read here and in loadGallery(): set by init(), or
        // restored from the saved state when the system creates this fragment again.
        parentActivity = getActivity();
        // A null _imgList means init() was not called on this instance, so savedInstanceState must
        // hold the keys written by onSaveInstanceState; unparseable JSON is logged and leaves the
        // fields unset.
        if (_imgList == null) {
            try {
                init(savedInstanceState.getString("folderTitle"), savedInstanceState.getString("folderName"),
                        new JSONArray(savedInstanceState.getString("imgList")), parentActivity.getApplicationContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fContainer = inflater.inflate(R.layout.fragment_gallery, container, false);

        mGridView = (GridView) fContainer.findViewById(R.id.gallery_gridView);
        mProgressBar = (ProgressBar) fContainer.findViewById(R.id.progressBar);
        backBttn = (ImageButton)fContainer.findViewById(R.id.bttn_close_dialog);
        galleryTitle = (TextView)fContainer.findViewById(R.id.title_gallery);

        galleryTitle.setText(_folderTitle);

        backBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The back button only navigates when the host is a CoreActivity; with any other
                // host it does nothing.
                if (parentActivity instanceof CoreActivity) {
                    ((CoreActivity) parentActivity).loadGalleryFragment();
                }
            }
        });

        loadGallery();
        return fContainer;
    }

    private void loadGallery(){
        // With no network, a toast is shown and the grid gets no adapter; the check is not
        // repeated until the view is created again.
        if(checkConnection()==false){
            Toast.makeText(ctx, "There's no connection available", Toast.LENGTH_SHORT).show();
        }
        else{
            // A fresh list is made on each load, so recreating the view does not duplicate cells.
            mGridData = new ArrayList<GalleryGridDetailItem>();
            adapter = new GalleryGridFolderAdapter(ctx, R.layout.gallery_item_list, mGridData,getActivity());
            mGridView.setAdapter(adapter);


            try {
                // optString gives "" for a missing title or description, but a missing "imagename"
                // throws and stops the loop; entries added before the failure still appear.
                for (int i = 0; i < _imgList.length(); i++) {
                    JSONObject post  = _imgList.getJSONObject(i);

                    String title = post.optString("title");
                    String description = post.optString("description");
                    String coverFilename = post.getString("imagename");
                    // The image URL joins a fixed base, the folder name and the entry's file name.
                    String imgPath = "https://www.school-gallery.example/student/backend//gallery/"+_folderName+"/"+coverFilename;
                    GalleryGridDetailItem item = new GalleryGridDetailItem(imgPath, title,description);
                    mGridData.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter receives the filled list after the loop, so the grid shows all entries
            // parsed before any failure.
            adapter.setGridData(mGridData);


            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view,
                                        final int position, final long id) {

                    // The position indexes mGridData, whose order follows the JSON array.
                    GalleryGridDetailItem _item = mGridData.get(position);
                    String title = _item.getTitle();
                    String description = _item.getDescription();
                    String imgURL = _item.getImage();

                    showDetailImage(title,description,imgURL);
                }
            });
        }
    }

    private void showDetailImage(String title ,String Description, String imgURL){
        final Dialog dialog = new Dialog(getActivity());
        // The dialog has no title bar and spans the full screen width, with height fitted to its
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_gallery_image_detail);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        TextView titleText = (TextView) dialog.findViewById(R.id.gallery_item_detail_title);
        titleText.setText(title);

        TextView descText = (TextView) dialog.findViewById(R.id.gallery_item_detail_description);
        descText.setText(Description);

        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) dialog.findViewById(R.id.gallery_image_pict);
        // Picasso loads the image in the background; the same icon is shown while it loads and if
        // the load fails.
        Picasso.with(ctx).load(imgURL).placeholder(R.drawable.no_image_icon_13).error(R.drawable.no_image_icon_13).into(holder.imageView);
        dialog.show();

        final ImageButton declineButton = (ImageButton) dialog.findViewById(R.id.bttn_close_dialog);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("folderTitle", _folderTitle);
        outState.putString("folderName", _folderName);
        // A Bundle cannot hold a JSONArray, so the list is stored as JSON text and parsed back in
        // onCreateView.
        outState.putString("imgList", _imgList.toString());
    }

    public void init(String folderTitle, String folderName, JSONArray imgList ,Context context){
        ctx = context;
        _imgList = imgList;
        _folderTitle = folderTitle;
        _folderName = folderName;

    }
    /**
     * Returns true only when an active network exists and is connected or connecting; ctx must
     * already be set by init().
     */
    private boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }



    public void setInterface(FragmentInterface fInterfaceF){
        this.fInterface=fInterfaceF;
    }

    /**
     * Holds the dialog's single ImageView for the Picasso load.
     */
    static class ViewHolder {
        ImageView imageView;
    }
}
