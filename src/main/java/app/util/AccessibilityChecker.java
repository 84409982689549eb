package app.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class AccessibilityChecker {

    /**
     * Returns true only when accessibility is globally on and one fixed service name appears in
     * the colon-separated enabled list.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        int ACCESSIBILITY_ENABLED = 0;
        try {
            // A missing setting throws and leaves the value at 0, which counts as disabled.
            ACCESSIBILITY_ENABLED = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.d("Accessibility", "ACCESSIBILITY: " + ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.d("Accessibility", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter stringBuilder = new TextUtils.SimpleStringSplitter(':');

        if (ACCESSIBILITY_ENABLED == 1) {
            Log.d("Accessibility", "***ACCESSIBILIY IS ENABLED***: ");

            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.d("Accessibility", "Setting: " + settingValue);
            // The enabled-services list can be null even when accessibility is on.
            if (settingValue != null) {
                stringBuilder.setString(settingValue);
                while (stringBuilder.hasNext()) {
                    String enabledService = stringBuilder.next();
                    Log.d("Accessibility", "Setting: " + enabledService);
                    // The match ignores case and ignores the accessibilityService argument.
                    if (enabledService.equalsIgnoreCase("com.nornenex.coolermaster.coolerapp.cpucooler.cooler"
                            +"/com.brabedor.hibernateapps.logic.AppAccessibilityService")){
                        Log.d("Accessibility", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
            Log.d("Accessibility", "***END***");
        } else {
            Log.d("Accessibility", "***ACCESSIBILIY IS DISABLED***");
        }
        return false;
    }
}
