/*
 * Callback that forwards a clicked View to a listener.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.view.View;

public interface FragmentInterface {
    public void buttonClicked(View v);
}
