// Stand-in for RxJava 2's BiFunction under the name the app calls.
package d.a.a.d;

public interface b_2 {
    Object a(Object first, Object second);
}
