package com.soldero.sdk9bpkpenabur;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler for an action view: a long press shows the hint in a Toast near the view, and
 * subclasses supply onClick.
 */
public abstract class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
    private String hint;

    public MyMenuItemStuffListener(View view, String hint) {
        this.hint = hint;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        Toast toast = Toast.makeText(v.getContext(), hint, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, pos[0], pos[1] + v.getHeight());
        toast.show();
        return true;
    }
}
