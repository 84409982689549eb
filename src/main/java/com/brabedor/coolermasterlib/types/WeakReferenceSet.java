/*
 * Holds weak references to items in a copy-on-write list, and the set's lock guards add, contains,
 * remove and the iterator's clean-up. Entries whose items have been collected are removed while
 * the iterator looks ahead, so iteration yields live items only.
 */
package com.brabedor.coolermasterlib.types;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakReferenceSet<T> implements Iterable<T> {

    public CopyOnWriteArrayList<WeakReference<T>> items;

    public WeakReferenceSet() {
        initList();
    }

    private void initList() {
        items = new CopyOnWriteArrayList<WeakReference<T>>();
    }

    /**
     * Membership is by identity (==), so two equal but distinct objects are both stored.
     */
    public synchronized void add(T item) {
        if (contains(item) == false) {
            items.add(new WeakReference<T>(item));
        }
    }

    public synchronized boolean contains(T item) {
        for (WeakReference<T> ref : items) {
            // A cleared reference returns null, so contains(null) is true once any stored item has
            // been collected.
            if (ref.get() == item) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<T> iterator() {

        return new Iterator<T>() {

            T nextItem = null;

            int index = -1;

            @Override
            public boolean hasNext() {
                // Looks ahead from the last returned slot and removes cleared references in place,
                // so the index stays valid without being advanced. Holds the set's lock, so add and
                // remove cannot shift the slots between the look and the removal.
                synchronized (WeakReferenceSet.this) {
                    nextItem = null;
                    while (index < items.size() - 1) {
                        nextItem = (T) items.get(index + 1).get();
                        if (nextItem != null) {
                            return true;
                        } else {
                            items.remove(index + 1);
                        }
                    }
                    return false;
                }
            }

            @Override
            public T next() {
                // Expects a prior hasNext that returned true; that call has already dropped
                // cleared slots, so the slot read here was just seen holding a live item.
                index++;
                T item = items.get(index).get();
                nextItem = null;
                return item;
            }

            @Override
            public void remove() {

            }
        };
    }

    public synchronized boolean remove(T t) {
        for (WeakReference<T> ref : items) {
            if (ref.get() == t) {
                // WeakReference does not override equals, so this removes exactly the matched
                // reference object.
                items.remove(ref);
                return true;
            }
        }
        return false;
    }

}
