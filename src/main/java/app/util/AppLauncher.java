package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

public class AppLauncher {

    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A null intent means the package is not installed or has no launcher activity.
            if (launchIntent == null) return false;

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            if (launchIntent != null) {

                // A context that is not an activity needs NEW_TASK to start an activity; only
                // AppCompatActivity is treated as an activity here.
                if (!(context instanceof AppCompatActivity)) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(launchIntent);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.reportException(e);
            return false;
        }
    }

    public static boolean openAppSettings(Context context, String packageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            if (!(context instanceof AppCompatActivity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // For example, a package name of com.x gives the data URI "package:com.x".
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.reportException(e);
            return false;
        }
    }
}
