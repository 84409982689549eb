/*
 * Wraps the Play in-app review flow. prefetchReviewInfo asks Play for a ReviewInfo in the
 * background and stores it, and requestReview later launches the flow with it. requestReview
 * cannot launch anything until a prefetch has succeeded. The reviewRequested flag stops a second
 * launch while one is running, and it is cleared when the flow completes.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.app.Activity;
import android.content.Context;

import app.util.Logger;
import app.util.PackageUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public static String TAG = "TafReviewManager";
    Context context;
    ReviewInfo reviewInfo = null;

    boolean reviewRequested;

    public ReviewManager(final Context context) {
        this.context = context.getApplicationContext();
        PackageUtils.getAppLabel(context);
        context.getSharedPreferences("rateDialog", 0);
        reviewRequested = false;
    }

    public boolean isReviewAvailable() {
        return true;
    }

    /**
     * Returns true if a flow was started or is already running, and false if no ReviewInfo has
     * been fetched yet. The callback runs only for a flow started by this call, so on false or on
     * a repeated call the caller must carry on by itself.
     */
    public boolean requestReview(final Activity activity, final Runnable callback) {
        Logger.logPair(TAG, "requestReview");

        if (reviewRequested)
            return true;

        if (isReviewAvailable() && reviewInfo != null) {
            Task<Void> flow = ReviewManagerFactory.create(context).launchReviewFlow(activity, reviewInfo);
            reviewRequested = true;
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Cleared before the callback runs, so the callback may request another
                    // review.
                    reviewRequested = false;
                    Logger.logPair(TAG, "requestReview onComplete " + task.isSuccessful());
                    callback.run();
                }
            });
            return true;
        }
        return false;
    }

    public void prefetchReviewInfo() {
        if (isReviewAvailable()) {
            ReviewManagerFactory.create(context).requestReviewFlow()
                    .addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                        @Override
                        public void onComplete(Task<ReviewInfo> task) {
                            if (task.isSuccessful()) {
                                reviewInfo = task.getResult();
                                // Sets ApplicationClass.reviewInfoReady together with the stored
                                // info; on failure both keep their earlier values.
                                ApplicationClass.reviewInfoReady = true;
                            }
                        }
                    });
        }
    }
}
