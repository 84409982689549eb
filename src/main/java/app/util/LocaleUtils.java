package app.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    public static String getDefaultLanguage() {
        return getDefaultLocale().getLanguage();
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * Returns a context whose resources resolve in the given locale; the passed context is left
     * as it was.
     */
    public static Context updateLocale(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
