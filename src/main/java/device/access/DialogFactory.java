package device.access;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;

/**
 * Factory class creating themed contexts.
 */
public class DialogFactory {

    /**
     * Creates a context wrapper using the application theme.
     *
     * <p>
     * The configured theme setting is read, but
     * {@code R.style.AppTheme} is always applied.
     * </p>
     *
     * @param context Context to wrap.
     * @return Configured {@link ContextThemeWrapper} instance.
     */
    public static ContextThemeWrapper createDialog(Context context) {

        // The theme value is read but its result is discarded; every caller gets R.style.AppTheme
        // regardless of the setting.
        ApplicationClass
                .getSettings()
                .getTheme();

        return new ContextThemeWrapper(
                context,
                R.style.AppTheme
        );
    }

}
