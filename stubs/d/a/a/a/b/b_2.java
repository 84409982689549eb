// Stand-in for RxAndroid's AndroidSchedulers under the name the app calls.
package d.a.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class b_2 {
    /** mainThread */
    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }
}
