/*
 * Stores and looks up images as files in a hidden folder, "." plus foldername, under the external
 * storage root. saveToSdCard writes a Bitmap there as JPEG, getImage turns a name into an existing
 * File, and checkifImageExists decodes that file to confirm it holds an image. GetImages calls
 * checkifImageExists and then saveToSdCard around a download. No state is kept between calls.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageStorage {

	/**
	 * Returns "success" after a write, or null when the folder cannot be made or writing fails.
	 */
	public static String saveToSdCard(Bitmap bitmap, String filename, String foldername) {
		boolean mExternalStorageWriteable;
		boolean mExternalStorageAvailable;
		
		String stored = null;
		
		String state = Environment.getExternalStorageState();
 
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	    	// We can only read the media
	    	mExternalStorageAvailable = true;
	    	mExternalStorageWriteable = false;
	    } else {
	    	// Something else is wrong. It may be one of many other states, but all we need
	        // to know is we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
		
		// The storage state is only logged; the write below is tried even when the media is
		// unmounted or read-only.
		System.out.println("\n\nExternal Media: readable="
                + mExternalStorageAvailable + " writable=" + mExternalStorageWriteable);
		
		System.out.println("===== SAVE TO SD CARD " +bitmap);
		
		String file_path = Environment.getExternalStorageDirectory().toString();
		// The leading dot makes the folder a hidden directory by Unix convention.
		File dir = new File(Environment.getExternalStorageDirectory(), "."+ foldername);
		System.out.println("folder: " +file_path +"/." +foldername +" - exist? " +dir.exists());
		
		Boolean isSDPresent = false;
		 
		if (!dir.exists()) {
		     // mkdirs also creates missing parents; if it fails, nothing is written and null is
		     // returned.
		     if (dir.mkdirs()) {
		    	 isSDPresent = true;
		     }
		} else {
		    isSDPresent = true;
		}
		 
		System.out.println("CREATE DIR SUCCESS " +isSDPresent);
		
		if(isSDPresent) {
			String fullpath = dir.getAbsolutePath();
			
			File file = new File(fullpath, filename);
			System.out.println("===== " +file +" - File exist? " +file.exists());
			
			// An older file of the same name is removed first so the new image replaces it.
			if(file.exists()) file.delete();
			
			try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
				// Always JPEG at quality 90, whatever extension filename carries.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				
				stored = "success";
				
				System.out.println("***** File output stream: " +out);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
		
		return stored;
	}
	
    /**
     * Logs the same readable and writable flags as saveToSdCard and changes nothing.
     */
    private void checkExternalMedia() {
        boolean mExternalStorageWriteable;
    	boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();
 
        if(Environment.MEDIA_MOUNTED.equals(state)) {
     		// We can read and write the media
     		mExternalStorageAvailable = mExternalStorageWriteable = true;
     	} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
     		// We can only read the media
     		mExternalStorageAvailable = true;
     		mExternalStorageWriteable = false;
     	} else {
     		// Something else is wrong. It may be one of many other states, but all we need
             // to know is we can neither read nor write
             mExternalStorageAvailable = mExternalStorageWriteable = false;
     	}
        
        System.out.println("\n\nExternal Media: readable="
                + mExternalStorageAvailable + " writable=" + mExternalStorageWriteable);
 
    }
 
    /**
     * Returns the file at root/.foldername/imagename only if it exists; null when the storage root
     * or the file is missing.
     */
    public static File getImage(String imagename, String foldername) {
        File mediaImage = null;
        String full_foldername = "";
        try {
        	
        	String file_path = Environment.getExternalStorageDirectory().toString();
			File dir = new File(file_path);
			System.out.println("==== GET IMAGE ===== " +file_path +" -- Dir: " +dir +" ? " +dir.exists());
			
			if (!dir.exists()) {
			     return null;
			}
			
        	// checkifImageExists passes imagename with a leading "/", giving ".../.folder//name";
        	// java.io.File collapses the doubled separator.
        	full_foldername = dir.getPath() + "/." +foldername +"/" +imagename;
			
			mediaImage = new File(full_foldername);
            System.out.println("-- Media image: " +mediaImage +" ? " +mediaImage.exists());
            
            if (!mediaImage.exists()) {
                return null;
            }
        } catch (Exception e) {
       	   e.printStackTrace();
        }
 
        return mediaImage;
    }
    
    /**
     * True only when the file exists and BitmapFactory can decode it, so an empty or corrupt file
     * counts as absent; the full image is decoded on every call.
     */
    public static boolean checkifImageExists(String imagename, String foldername) {
    	boolean b = false;
    	System.out.println("--- CHECK IF IMAGE EXIST folder: " +foldername +" - imagename: " +imagename);
    	Bitmap mBitmap = null;
        File file = ImageStorage.getImage("/" +imagename, foldername);
        if(file != null) {
        	String mImagePath = file.getAbsolutePath();
        	System.out.println("==== CHECK IMAGE ===== " +mImagePath);
        	
        	if(mImagePath != null) {
        		mBitmap = BitmapFactory.decodeFile(mImagePath);
        	}
        	
        	if (mBitmap != null && !mBitmap.equals("")) {
        		b = true;
            }
        }
        
    	return b;
    }
    
}
