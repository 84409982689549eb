/*
 * Builds the app's low-priority "Running" notification and posts it. createNotification and
 * createExitNotification both go through buildNotification. On Android 8.0 and later it first
 * makes sure the notification channel exists, then sets the icon, title and colour. For the exit
 * variant it also adds a button that starts the given service with ACTION_DEACTIVATE.
 * showNotification posts a finished Notification under the id passed as type, so posting again
 * with the same id replaces the earlier one.
 */
package com.brabedor.hibernateapps.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.Logger;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;

public class NotificationHelper {

    /**
     * The plain variant, with no action buttons.
     */
    public static Notification createNotification(Context context) {
        return buildNotification(context, false).build();
    }


    /**
     * Same as createNotification plus one exit action button, aimed at AppService.
     */
    public static Notification createExitNotification(Context context) {
        return buildNotification(context, true).build();
    }

    /**
     * NotificationChannel exists only from Android 8.0, so callers must check the version before
     * calling this.
     */
    private static void createNotificationChannel(@NonNull Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "my_channel_01";
        // The lookup means repeated calls leave an existing channel, and anything the user changed
        // on it, untouched.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            // Minimum importance, together with no badge, lights or vibration, keeps the
            // notification as unobtrusive as the platform allows.
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    context.getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_MIN);

            notificationChannel.setShowBadge(false);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Any exception from the steps below is reported and turns into a null result.
     */
    @Nullable
    private static NotificationCompat.Builder buildNotification(@NonNull Context context, boolean withExit) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                createNotificationChannel(context);

            // Before Android 5.0 the launcher icon is used; from 5.0 on, a dedicated notification
            // icon is used.
            int iconId = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
                    R.mipmap.ic_launcher : R.drawable.ic_notif_app_icon;

            // The id must match the one created in createNotificationChannel; before Android 8.0
            // the channel id is ignored.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setSmallIcon(iconId);
            builder.setContentTitle("Running");
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Not ongoing, so the user can swipe the notification away.
            builder.setOngoing(false);

            if (withExit)
                addExitAction(context, builder, AppService.class);

            return builder;
        } catch (Exception e) {
            Logger.reportException(e);
        }
        return null;
    }

    /**
     * The exit intent targets the class passed as service, while the ACTION_START_ACTIONS intent
     * always targets AppService; both carry ARG_FROM_NOTIFICATION as an empty-string extra.
     */
    private static void addExitAction(Context context, NotificationCompat.Builder builder, Class<?> service) {
        Intent exitIntent = new Intent(context, service);
        exitIntent.putExtra(AppService.ARG_FROM_NOTIFICATION, "");
        exitIntent.setAction(AppService.ACTION_DEACTIVATE);

        PendingIntent exitPendingIntent;
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code 0 and
        // a matching intent, so the new extras take effect. From Android 8.0 the
        // foreground-service form is used instead, because background service starts are
        // restricted there.
        exitPendingIntent = PendingIntent.getService(context, 0, exitIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            exitPendingIntent = PendingIntent.getForegroundService(context, 0, exitIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent restartIntent = new Intent(context, AppService.class);
        restartIntent.putExtra(AppService.ARG_FROM_NOTIFICATION, "");
        restartIntent.setAction(AppService.ACTION_START_ACTIONS);

        PendingIntent restartPendingIntent;
        restartPendingIntent = PendingIntent.getService(context, 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            restartPendingIntent = PendingIntent.getForegroundService(context, 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        // The single button shows the notif_exit text and fires exitPendingIntent.
        builder.addAction(new NotificationCompat.Action.Builder
                (R.drawable.ic_notif_exit, context.getResources().getString(R.string.notif_exit), exitPendingIntent).build());
    }

    /**
     * type is used as the notification id.
     */
    public static void showNotification(@NonNull Context context, int type,
                                        @NonNull Notification notification) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(type, notification);
    }
}
