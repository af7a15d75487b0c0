/*
 * ArrayList whose add, addAll, remove, contains, get, size and clear lock on the list itself. Its
 * iterator runs over a copy taken under that same lock.
 */
package nd.sdp.android.im.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 线程安全的 ArrayList: 各操作加锁, 遍历的是快照
 */
public class SyncArrayList<T> extends ArrayList<T> {

    @Override
    public synchronized boolean add(T t) {
        return super.add(t);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> c) {
        return super.addAll(c);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public synchronized boolean contains(Object o) {
        return super.contains(o);
    }

    @Override
    public synchronized T get(int index) {
        return super.get(index);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        // Because the loop walks the copy, changes made during a for-each loop do not show up and
        // do not throw ConcurrentModificationException; an iterator's remove changes only the
        // copy.
        return new ArrayList<T>(this).iterator();
    }
}
