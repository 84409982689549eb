package app.util;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * The string is taken as a language code only, with no region.
     */
    public static LocaleContextWrapper forLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        return forLocale(context, locale);
    }

    public static LocaleContextWrapper forLocale(Context context, Locale locale) {
        // The wrapper wraps the context returned by updateLocale, not the one passed in.
        context = LocaleUtils.updateLocale(context, locale);
        return new LocaleContextWrapper(context);
    }
}
