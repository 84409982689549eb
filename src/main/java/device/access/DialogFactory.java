package device.access;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.R;

/**
 * Factory class creating themed contexts.
 */
public class DialogFactory {

    /**
     * Creates a context wrapper using the application theme.
     *
     * <p>
     * {@code R.style.AppTheme} is always applied, whatever
     * the theme setting holds.
     * </p>
     *
     * @param context Context to wrap.
     * @return Configured {@link ContextThemeWrapper} instance.
     */
    public static ContextThemeWrapper createDialog(Context context) {

        return new ContextThemeWrapper(
                context,
                R.style.AppTheme
        );
    }

}
