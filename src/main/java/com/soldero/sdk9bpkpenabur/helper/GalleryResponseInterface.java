/*
 * Callback that receives a gallery request's response string.
 */
package com.soldero.sdk9bpkpenabur.helper;

public interface GalleryResponseInterface {
	public void processFinish(String result);
}
