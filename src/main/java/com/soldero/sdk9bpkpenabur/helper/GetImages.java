/*
 * Downloads one image off the UI thread from requestUrl joined with imageName. Back on the UI
 * thread, it stores the image on external storage if no decodable copy exists yet and passes it,
 * with its ImageView, to delegate. A failed download is printed and yields null.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetImages extends AsyncTask<Object, Object, Bitmap> {
	String requestUrl, imageName, folderName;
	
	Bitmap bitmap;
	FileOutputStream fos;
	ImageView view;
		
	/**
	 * Must be set before execute; onPostExecute calls it without a null check.
	 */
	public GetImageResponseInterface delegate = null;
	
	public GetImages(String requestUrl, ImageView view, String imageName, String folderName) {
		this.requestUrl = requestUrl;
		this.view = view;
		this.imageName = imageName;
		this.folderName = folderName;
	}
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		
		try {
				// The URL is requestUrl + "/" + imageName, so a requestUrl ending in a slash gives
				// "//" in the path.
				URL url = new URL(requestUrl + "/" + imageName);
				URLConnection conn = url.openConnection();
				try (InputStream in = conn.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		// Skips the write when the folder already holds a decodable file of this name.
		if(!ImageStorage.checkifImageExists(imageName, folderName)) {
			ImageStorage.saveToSdCard(result, imageName, folderName);
		}
		
		delegate.getImageProcessFinish(result, view);
		super.onPostExecute(result);
	}
}
