// Stand-in for RxJava 2's CompositeDisposable under the names the app calls; hands on to it.
package d.a.a.c;

import io.reactivex.disposables.CompositeDisposable;

public class a_2 {
    private final CompositeDisposable composite = new CompositeDisposable();

    /** add */
    public void c(c_2 disposable) {
        composite.add(disposable);
    }

    /** dispose */
    public void b() {
        composite.dispose();
    }

    /** clear */
    public void a() {
        composite.clear();
    }
}
