/*
 * Reads the "MSSG_BODY" extra of each broadcast, stamps it with the current time and saves both
 * through DbHelper.
 */
package com.soldero.sdk9bpkpenabur.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores each incoming notification body, dated now, in the local database.
 */
public class IncomingNotificationReceiver extends BroadcastReceiver {

    public IncomingNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is missing, and that null is passed on to
        // saveNotification.
        String body = intent.getStringExtra("MSSG_BODY");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            // A ParseException from saveNotification is only printed, so onReceive still returns
            // normally.
            new DbHelper(context).saveNotification(body, date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
