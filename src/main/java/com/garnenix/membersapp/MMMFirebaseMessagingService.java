/*
 * Receives Firebase Cloud Messaging callbacks. onNewToken saves each new token under
 * "firebase-token" in the default shared preferences. If a user id is set, it also registers the
 * device with the server through MMMIntentService. onMessageReceived increments a process-wide
 * counter and, for messages with a notification payload, builds a local notification. The
 * notification's text and tap target depend on the notificationTypeId data field, and the counter
 * serves as both notification id and PendingIntent request code. Nothing is shown when
 * Helper.getNotificationStatus is false or when the message has no data fields.
 */
package com.garnenix.membersapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garnenix.membersapp.Benefits.BenefitsRequestsHistoryDetailActivity;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHistoryActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncounterDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;

import java.util.Map;

public class MMMFirebaseMessagingService extends FirebaseMessagingService {


    public static String TAG = MMMFirebaseMessagingService.class.getName();
    /**
     * Used as both the notification id and the PendingIntent request code, so each message gets
     * its own notification instead of replacing the previous one. It is kept across service
     * instances and starts again at 0 only when the app process restarts.
     */
    private static int counter = 0;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Save the token.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString("firebase-token", token);
        editor.apply();

        // update server
        String deviceToken = ((App) getApplication()).getDeviceToken();
        // A user id of 0 counts as signed out, so no registration is sent. The token is still
        // saved in preferences.
        if (User.getInstance().getUserId() != 0) //If member is signed in
            MMMIntentService.startActionRegisterDevice(getApplicationContext(),
                    "2", token, getDeviceName(), getDeviceName(), getAndroidVersion());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Increments for every message, including ones that show no notification, so the ids in
        // use may skip values.
        counter++;

        // Data-only messages, which have no notification payload, are ignored.
        if (remoteMessage.getNotification() != null) {
            createOrUpdateNotification(remoteMessage);
        }

    }


    private void createOrUpdateNotification(RemoteMessage remoteMessage) {

        if (Helper.getNotificationStatus(getApplicationContext())) {
            String message;
            String title;

            // The second argument is the notification channel id that this notification is posted
            // to.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MMM Members App");
            builder.setSmallIcon(R.mipmap.logo_mmm);

            // With no data fields, no intent is built and no notification is posted, even when a
            // notification payload is present.
            if (remoteMessage.getData().size() > 0) {

                String referenceId;
                String notificationType;
                Map<String, String> data = remoteMessage.getData();
                referenceId = data.get("referenceId");
                notificationType = data.get("notificationTypeId");

                // Create explicit Intent for an Activity in your app
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // Puts the parent activities declared for HomeActivity in the manifest at the
                // bottom of the back stack. The screen a case adds is placed on top of them.
                stackBuilder.addParentStack(HomeActivity.class);

                if (notificationType != null) {
                    // Integer.parseInt throws NumberFormatException if notificationTypeId is not a
                    // decimal integer.
                    switch (Integer.parseInt(notificationType)) {
                        // Type 3 takes its title and text from the notification payload and opens
                        // MessagesListActivity.
                        case 3:
                            builder.setContentTitle(remoteMessage.getNotification().getTitle()).setContentText(remoteMessage.getNotification().getBody());
                            Intent messageActivity = new Intent(this, MessagesListActivity.class);
                            messageActivity.putExtra("notificationTypeId", Integer.parseInt(notificationType));
                            stackBuilder.addNextIntentWithParentStack(messageActivity);
                            break;

                        // Types 18 and 19 read title and body from the data fields and show the
                        // body as expandable big text. They open EncounterDetailActivity with
                        // referenceId as encounterId.
                        case 18:
                        case 19:
                        {
                            title = remoteMessage.getData().get("title");
                            message = remoteMessage.getData().get("body");

                            builder.setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                            Intent encintent = new Intent(this, EncounterDetailActivity.class);
                            encintent.putExtra("encounterId", referenceId);
                            encintent.putExtra("notificationTypeId", Integer.parseInt(notificationType));
                            encintent.putExtra("rateEncounterNotification", "rateEncounterNotification");
                            stackBuilder.addNextIntentWithParentStack(encintent);
                        }
                        break;
                        // Type 20 opens LabResultDetailActivity with referenceId as sampleID.
                        // Unlike the other cases, it passes no notificationTypeId extra.
                        case 20:
                            title = remoteMessage.getData().get("title");
                            message = remoteMessage.getData().get("body");

                            builder.setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                            Intent sampleIDintent = new Intent(this, LabResultDetailActivity.class);
                            sampleIDintent.putExtra("sampleID", referenceId);
                            stackBuilder.addNextIntentWithParentStack(sampleIDintent);
                            break;
                        // Types 22 to 28 and types 29 to 34 both open OTCHistoryActivity with
                        // referenceId as orderNumber. Only catalogType differs: OTC_CATALOG here
                        // and ATM_CATALOG for 29 to 34.
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                            //Shows OTC
                            title = remoteMessage.getData().get("title");
                            message = remoteMessage.getData().get("body");

                            builder.setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                            Intent orderNumIntent = new Intent(this, OTCHistoryActivity.class);
                            orderNumIntent.putExtra("orderNumber", referenceId);
                            orderNumIntent.putExtra("notificationTypeId", Integer.parseInt(notificationType));
                            orderNumIntent.putExtra("catalogType", MembersCatalogs.OTC_CATALOG); //shows OTC catalog
                            stackBuilder.addNextIntentWithParentStack(orderNumIntent);
                            break;
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                            //Shows ATM catalog
                            title = remoteMessage.getData().get("title");
                            message = remoteMessage.getData().get("body");

                            builder.setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                            Intent orderNumIntentATM = new Intent(this, OTCHistoryActivity.class);
                            orderNumIntentATM.putExtra("orderNumber", referenceId);
                            orderNumIntentATM.putExtra("notificationTypeId", Integer.parseInt(notificationType));
                            orderNumIntentATM.putExtra("catalogType", MembersCatalogs.ATM_CATALOG); //shows ATM catalog
                            stackBuilder.addNextIntentWithParentStack(orderNumIntentATM);
                            break;
                        // Types 36 to 38 open BenefitsRequestsHistoryDetailActivity with
                        // referenceId as serviceNumber.
                        case 36:
                        case 37:
                        case 38:
                            //Shows Benefits Requests history
                            title = remoteMessage.getData().get("title");
                            message = remoteMessage.getData().get("body");

                            builder.setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                            Intent benefitsIntent = new Intent(this, BenefitsRequestsHistoryDetailActivity.class);
                            benefitsIntent.putExtra("serviceNumber", referenceId);
                            benefitsIntent.putExtra("notificationTypeId", Integer.parseInt(notificationType));
                            stackBuilder.addNextIntentWithParentStack(benefitsIntent);
                            break;

                        // Any other type, such as 21 or 35, uses the notification payload text and
                        // opens SplashActivity. addNextIntent adds no parent chain for it.
                        default:
                            builder.setContentTitle(remoteMessage.getNotification().getTitle()).setContentText(remoteMessage.getNotification().getBody());
                            // general Intent -- Splash
                           stackBuilder.addNextIntent(new Intent(this, SplashActivity.class));
                            break;
                    }
                }


                // Because the request code is the counter, each notification gets its own
                // PendingIntent. FLAG_UPDATE_CURRENT therefore does not overwrite the extras of an
                // earlier notification. FLAG_ONE_SHOT lets the intent be used once, and
                // FLAG_IMMUTABLE stops other apps from changing it.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(counter, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                builder.setContentIntent(resultPendingIntent);
                // Tapping the notification also removes it.
                builder.setAutoCancel(true);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Notification buildNotification = builder.build();
                notificationManager.notify(counter, buildNotification);

            }

        }
    }

    /**
     * Returns the consumer friendly device name
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker's name when the model already starts with it. For example,
        // MANUFACTURER "maker" with MODEL "M1" gives "maker M1", while MODEL "maker M1" is
        // returned unchanged. The check is case-sensitive, so MODEL "Maker M1" gives "maker Maker
        // M1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // For example, SDK_INT 33 with RELEASE "13" gives "Android SDK: 33 (13)".
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

}
