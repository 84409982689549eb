// Stand-in for RxJava 2's DisposableObserver under the names the app calls: b(T) next, a(Throwable)
// error, c() complete.
package d.a.a.f;

import io.reactivex.observers.DisposableObserver;

public abstract class a_2<T> extends DisposableObserver<T> implements d.a.a.c.c_2 {
    public abstract void b(T item);

    public abstract void a(Throwable error);

    public abstract void c();

    @Override
    public void onNext(T item) {
        b(item);
    }

    @Override
    public void onError(Throwable error) {
        a(error);
    }

    @Override
    public void onComplete() {
        c();
    }
}
