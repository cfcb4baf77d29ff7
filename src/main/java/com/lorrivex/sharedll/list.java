/*
 * A thin wrapper over an ArrayList. contains and indexOf compare with equals, indexOf gives -1
 * when the value is absent, and remove takes a position.
 */
package com.lorrivex.sharedll;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic list in the manner of listInt.
 */
public class list<E> {
    List<E> _Items = new ArrayList<E>();

    public void add(E value) {
        _Items.add(value);
    }

    public E get(int index) {
        return _Items.get(index);
    }

    public int size() {
        return _Items.size();
    }

    public boolean contains(E value) {
        return _Items.contains(value);
    }

    public void clear() {
        _Items.clear();
    }

    public int indexOf(E value) {
        return _Items.indexOf(value);
    }

    public void remove(int index) {
        _Items.remove(index);
    }

    public void removeLast() {
        // Does nothing on an empty list instead of throwing.
        if (_Items.size() > 0) _Items.remove(_Items.size() - 1);
    }
}
