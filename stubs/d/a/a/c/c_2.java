// Stand-in for RxJava 2's Disposable under the name the app calls.
package d.a.a.c;

import io.reactivex.disposables.Disposable;

public interface c_2 extends Disposable {
}
