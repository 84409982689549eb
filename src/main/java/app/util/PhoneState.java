package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneState {

    public static boolean isInCall(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both count as in a call.
        return !(tm.getCallState() == TelephonyManager.CALL_STATE_IDLE);
    }

}
