// Stand-in for the Audience Network ad service, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
