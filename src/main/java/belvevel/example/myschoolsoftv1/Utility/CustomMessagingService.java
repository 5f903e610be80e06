/*
 * Turns incoming Firebase data messages into a system notification that opens
 * ViewPushNotification. onMessageReceived reads six string keys from the data map and passes them
 * to notifyUser. notifyUser builds the notification with subjects as the title and body as the
 * text, creates the channel on Android 8.0 and later, and posts it.
 */
package belvevel.example.myschoolsoftv1.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import belvevel.example.myschoolsoftv1.Notifications.ViewPushNotification;
import belvevel.example.myschoolsoftv1.R;

public class CustomMessagingService extends FirebaseMessagingService {

    NotificationManager notificationManager;
    Notification notification;
    Uri defaultSoundUri;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A notification is shown only for a message with a non-empty data map. A key absent from
        // the map yields null, and that null is passed through as the title or text.
        if (remoteMessage != null && remoteMessage.getData().size() > 0) {
            String schedule_id = remoteMessage.getData().get("schedule_id");
            String notification_id = remoteMessage.getData().get("notification_id");
            String user_ids = remoteMessage.getData().get("user_ids");
            String user_type = remoteMessage.getData().get("user_type");
            String body = remoteMessage.getData().get("body");
            String subjects = remoteMessage.getData().get("subjects");
          notifyUser(schedule_id,notification_id,user_ids,user_type,body ,subjects);
        }
    }
    private void notifyUser(String schedule_id,String notification_id,String user_ids,String user_type,String body ,String subjects) {
        Intent intent = new Intent(getApplicationContext(), ViewPushNotification.class);
        Bundle notObj = new Bundle();
        // Only schedule_id is carried to the opened screen; the other payload values are not put
        // into the intent.
        notObj.putString("schedule_id",schedule_id);
        intent.putExtras(notObj);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by the newest message. FLAG_ONE_SHOT lets that
        // intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = "appnotification21";
         Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.baseline_assignment_white_18dp)
                    .setContentTitle(subjects)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setColor(Color.GREEN)
                    .setSound(defaultSoundUri) // default notification sound
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Creating a channel whose id already exists keeps
            // the importance it was first given, so repeating the call on each message changes
            // nothing.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, "Fcm notifications", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }
            // The notification id is fixed at 0, so each new message replaces the previous
            // notification instead of stacking beside it.
            notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * The refreshed token goes only to the superclass; this override neither stores nor sends it.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }



}
