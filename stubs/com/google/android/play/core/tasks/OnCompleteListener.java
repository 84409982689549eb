// Stand-in for the Play in-app review service, which is not rebuilt here: a request succeeds and a
// launched flow completes at once.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
