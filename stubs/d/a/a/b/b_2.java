// Stand-in for the observable of RxJava 2 under the names the app calls; hands on to io.reactivex.Observable.
package d.a.a.b;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class b_2 {
    private final Observable<Object> observable;

    private b_2(Observable<Object> observable) {
        this.observable = observable;
    }

    /** fromIterable */
    @SuppressWarnings("unchecked")
    public static b_2 a(Iterable<?> items) {
        return new b_2(Observable.fromIterable((Iterable<Object>) items));
    }

    /** interval */
    public static b_2 a(long period, TimeUnit unit) {
        return new b_2(Observable.interval(period, unit).cast(Object.class));
    }

    /** zipWith */
    public b_2 a(b_2 other, d.a.a.d.b_2 zipper) {
        return new b_2(observable.zipWith(other.observable, zipper::a));
    }

    /** observeOn */
    public b_2 a(Scheduler scheduler) {
        return new b_2(observable.observeOn(scheduler));
    }

    /** subscribe */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void c(d.a.a.f.a_2<?> observer) {
        observable.subscribe((Observer) observer);
    }
}
