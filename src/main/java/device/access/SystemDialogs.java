package device.access;

import android.content.Context;
import android.content.Intent;

import app.util.PackageUtils;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

import java.text.Collator;
import java.util.Comparator;

/**
 * Utility class providing helper methods
 * for system-level dialog operations.
 */
public class SystemDialogs {

    /*
     * Comparator ordering package names by their app labels
     * with a locale-aware collator; it is created but not kept.
     */
    static {
        // The comparator is built when the class loads and then dropped, so it never orders
        // anything.
        new Comparator<String>() {

            Collator collator =
                    Collator.getInstance();

            @Override
            public int compare(String s1, String s2) {

                // Labels are looked up on every comparison, so a sort pays one pair of package
                // lookups per compare.
                Context context =
                        ApplicationClass.getAppContext();

                String label1 =
                        PackageUtils.getAppLabelFor(
                                context,
                                s1
                        );

                String label2 =
                        PackageUtils.getAppLabelFor(
                                context,
                                s2
                        );

                return collator.compare(
                        label1,
                        label2
                );
            }
        };
    }

    /**
     * Sends system broadcast requesting closure
     * of system dialogs.
     */
    public static void sendCloseSystemDialogs() {

        Context context =
                ApplicationClass.getAppContext();

        Intent intent =
                new Intent(
                        Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                );

        // From API 31 ACTION_CLOSE_SYSTEM_DIALOGS is restricted for most apps, so this broadcast
        // may be rejected or have no effect there.
        context.sendBroadcast(intent);
    }
}
