/*
 * Callback that receives a downloaded Bitmap together with its ImageView.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface GetImageResponseInterface {
	public void getImageProcessFinish(Bitmap result, ImageView view);
}
