/*
 * Receives push messages, rebroadcasts each body inside the app, and posts a system notification
 * that opens MainActivity. The counter mssgNo rises once per message on this service instance and
 * is sent both in the broadcast and as the notification's number.
 */
package com.soldero.sdk9bpkpenabur;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Broadcast action name. MainActivity registers its receiver for this same action while it is
     * resumed.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Starts at 0, so the first message handled by this instance is number 1.
     */
    private int mssgNo = 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        String from = message.getFrom();
        // A data-only message carries its body under "message", the key MainActivity reads too.
        String messageBody = message.getNotification() != null
                ? message.getNotification().getBody() : message.getData().get("message");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Notification Message Body: " + messageBody);

        mssgNo++;
        System.out.println("Message No: " + mssgNo);

        // Carries the count under "MSSG_NO" and the body under "MSSG_BODY". Only receivers
        // registered at that moment get it.
        Intent intent = new Intent(INTENT_FILTER);
        intent.putExtra("MSSG_NO", mssgNo);
        intent.putExtra("MSSG_BODY", messageBody);
        sendBroadcast(intent);

        showNotification(messageBody);
    }

    private void showNotification(String messageBody){
        System.out.println("==== Show notification Message No: " + mssgNo);

        // The intent has no extras, so opening MainActivity from here saves no notification in its
        // onCreate loop. CLEAR_TOP removes any activities above an existing MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setContentTitle("Student Notification")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLights(Color.RED, 1, 1)
                .setNumber(mssgNo)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is always 0, so each message replaces the previous notification, and
        // setNumber shows the running count.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public int getMssgNo() {
        return mssgNo;
    }
}
