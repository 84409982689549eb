// Stand-in for the Play in-app review service, which is not rebuilt here: a request succeeds and a
// launched flow completes at once.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
