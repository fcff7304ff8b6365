/*
 * Callback that hands back a finished request's result string together with a tag string.
 */
package com.soldero.sdk9bpkpenabur.helper;

public interface ConnectionResponseInterface {
	public void processFinish(String result, String Tag);
}
