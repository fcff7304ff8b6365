/*
 * Shows the school gallery as a grid of picture groups loaded from the server. onCreateView hides
 * the back button and title, checks the network with ctx and, when connected, starts an
 * ImageLoaderHelper request with this fragment as its delegate and shows the progress bar.
 * processFinish receives the response text. When the response's "isSuccess" field reads as true,
 * it builds one GalleryGridItem per group into mGridData, which backs both the adapter and the
 * click listener. Tapping a cell hands that group's title, folder name and image list to the
 * hosting CoreActivity, which opens the folder view.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldero.sdk9bpkpenabur.CoreActivity;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.GalleryGridAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.GalleryResponseInterface;
import com.soldero.sdk9bpkpenabur.helper.ImageLoaderHelper;
import com.soldero.sdk9bpkpenabur.model.GalleryGridItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment implements FragmentInterface,GalleryResponseInterface{
    private DbHelper db;
    private Cursor c;
    private Context ctx;
    private GridView mGridView;
    private ArrayList<GalleryGridItem> mGridData;
    private GalleryGridAdapter adapter;
    private ProgressBar mProgressBar;
    private Activity parentActivity;
    private ImageButton backBttn;
    private TextView galleryTitle;
    private GalleryFolderFragment folderFragment;
    private FragmentTransaction fTransaction;

    View fContainer;
    FragmentInterface fInterface;

    /**
     * The view is made focusable in touch mode and given focus so its key listener receives key
     * events. Only the release of the back key is consumed; the press and every other key return
     * false and pass on.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Consume the back key while this fragment is shown
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if( keyCode == KeyEvent.KEYCODE_BACK  ) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * checkConnection() and the toasts use ctx: set by init(), or taken from the activity when the
     * system creates this fragment again without init().
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Kept so showFolderGallery can check whether the host is a CoreActivity.
        parentActivity = getActivity();
        if (ctx == null) ctx = parentActivity.getApplicationContext();
        fContainer = inflater.inflate(R.layout.fragment_gallery, container,false);
        mGridView = (GridView) fContainer.findViewById(R.id.gallery_gridView);
        mProgressBar = (ProgressBar) fContainer.findViewById(R.id.progressBar);
        backBttn = (ImageButton)fContainer.findViewById(R.id.bttn_close_dialog);
        galleryTitle = (TextView)fContainer.findViewById(R.id.title_gallery);

        backBttn.setVisibility(View.GONE);
        galleryTitle.setVisibility(View.GONE);

        // With no network, no request is started and the progress bar stays as the layout left it.
        if(checkConnection()){
            ImageLoaderHelper conn = new ImageLoaderHelper("https://school-backend.example/student/backend//getGallery.php");
            conn.delegate = this;
            conn.execute();
            // Stays visible until processFinish hides it, whatever the outcome.
            mProgressBar.setVisibility(View.VISIBLE);


        }else{
            Toast.makeText(ctx, "There's no connection available",
                    Toast.LENGTH_SHORT).show();
        }

        return fContainer;
    }

    /**
     * Any context passed here replaces the fallback that onCreateView would take from the
     * activity, so it must be called before the view is created.
     */
    public void init(String nomorinduk, Context context){
        ctx = context;



    }

    /**
     * Returns true only when an active network exists and is connected or connecting; a null
     * active network counts as no connection.
     */
    private boolean checkConnection(){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if(isConnected){
            return true;
        }else{
            return false;
        }
    }

    public void setInterface(FragmentInterface fInterfaceF){
        fInterface = fInterfaceF;
    }

    /**
     * A null output counts as a failed request. Otherwise the text is parsed, and isSuccess
     * becomes true only when Boolean.valueOf accepts the "isSuccess" string, ignoring case. For
     * example "true" or "TRUE" give true, while "1", a missing field or malformed JSON leave it
     * false and show the retrieval error toast.
     */
    @Override
    public void processFinish(String output){

        mProgressBar.setVisibility(View.GONE);
        if(output == null){
            Toast.makeText(ctx, "There's some error on contacting server, please try again later.",
                    Toast.LENGTH_SHORT).show();
        } else{
            System.out.println("++ Gallery Finish" + output);

            JSONObject parseResult =  parseResult(output);
            Boolean isSuccess = false;
            if (parseResult != null) {
                try {
                    isSuccess = Boolean.valueOf(parseResult.getString("isSuccess"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if(isSuccess){
                // Each successful response starts a new list and a new adapter, so items from an
                // earlier load never remain in the grid.
                mGridData = new ArrayList<GalleryGridItem>();
                adapter = new GalleryGridAdapter(this.ctx,R.layout.gallery_item_list,mGridData,getActivity());
                mGridView.setAdapter(adapter);

                try {

                    // A group that fails to parse is skipped; the groups after it are still shown.
                    JSONArray galleryItem = parseResult.getJSONArray("gallery");

                    for(int i=0;i<galleryItem.length();i++){
                        try {
                            JSONObject post = galleryItem.getJSONObject(i);
                            String title = post.getString("grouptitle");
                            String folder =  post.getString("groupname");
                            JSONArray folderItem = post.getJSONArray("data");

                            // The cover is the first entry of the group's "data" array. An empty array
                            // throws here and skips the group.
                            String coverFilename =  folderItem.getJSONObject(0).getString("imagename");
                            // The cover URL is the server's gallery base path, then the group
                            // folder, then the file name; for example folder "trip" and file
                            // "p1.jpg" give a path ending in "gallery/trip/p1.jpg".
                            String imgPath = "https://school-backend.example/student/backend//gallery/" + folder + "/" + coverFilename;

                            // The item keeps the group's whole "data" array, so the folder view
                            // gets every image name without another request.
                            GalleryGridItem item = new GalleryGridItem(imgPath,folder,title,folderItem);

                            mGridData.add(item);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Called after the loop, so the adapter receives every group that parsed, even if
                // the "gallery" array itself failed to load and the list is empty.
                adapter.setGridData(mGridData);

                //-----------------------------------------------------------------------------------------//
                // Create event listener on the gridview (redirect to gallery folder)
                //-----------------------------------------------------------------------------------------//
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // position indexes mGridData directly, which matches the grid order because
                    // the adapter was built on this same list.
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                        //Get item at position
                        GalleryGridItem _item = mGridData.get(position);
                        String folderTitle = _item.getTitle();
                        String folderName = _item.getFoldername();
                        JSONArray imgList = _item.getItems();

                        //Initiate gallery folder

                        showFolderGallery(folderTitle, folderName,imgList);


                    }
                });

            }else{
                Toast.makeText(ctx, "There's some error when retrieve gallery data",
                        Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Returns null for text that is not a JSON object; processFinish then treats the response as
     * unsuccessful.
     */
    private JSONObject parseResult(String result) {
        JSONObject response = null;
        try {
            response = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }



    /**
     * Lines are joined with no separator, so the line breaks are dropped: a stream holding "a", a
     * newline and then "b" gives "ab". The stream is closed once reading ends.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }

        // Close stream
        if (null != stream) {
            stream.close();
        }
        return result;
    }

    /**
     * Appends one item per entry of the "posts" array, with its "title" and, when present, the
     * "url" of its first attachment as the image. A JSONException ends the loop, keeping the items
     * already added.
     */
    private void parseGalleryResult(String result) {
        try {

            JSONObject response = new JSONObject(result);
            JSONArray posts = response.optJSONArray("posts");
            for (int i=0;i<posts.length();i++) {
                JSONObject post = posts.optJSONObject(i);
                String title = post.optString("title");
                GalleryGridItem item = new GalleryGridItem();
                item.setTitle(title);

                JSONArray attachments = post.getJSONArray("attachments");
                if(null != attachments && attachments.length()>0){
                    JSONObject attachment = attachments.getJSONObject(0);
                    if(attachment != null)
                        item.setImage(attachment.getString("url"));
                }

                mGridData.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * FragmentInterface callback; any button routed here removes the folder fragment.
     */
    @Override
    public void buttonClicked(View v){
        removeFolderFragment();

    }

    /**
     * When the host is not a CoreActivity, the tap does nothing.
     */
    private void showFolderGallery(String folderTitle, String folderName, JSONArray imgList){
        System.out.println(" INITIATE FOLDER GALLERY");
        if(parentActivity instanceof CoreActivity){
            ((CoreActivity) parentActivity).loadGalleryFolderFragment(folderTitle,folderName,imgList);

        }


    }

    private void removeFolderFragment(){
        fTransaction.remove(folderFragment);
    }

}
