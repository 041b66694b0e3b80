/*
 * A Hashtable of strings: take reads and removes one entry, and drainAll hands back every entry
 * while emptying the store. put, keys, isEmpty and clear act on the table directly.
 */
package com.melvivio.nfilter;

import java.util.Enumeration;
import java.util.Hashtable;

public class StringStore {
    private Hashtable<String, String> store;

    public StringStore() {
        store = new Hashtable<>();
    }

    /**
     * The key must be present. For a missing key, get returns null and the toString call throws
     * NullPointerException, leaving the store unchanged.
     */
    public String take(String key) {
        String value = store.get(key).toString();
        store.remove(key);
        if (store.isEmpty()) {
            store.clear();
        }
        return value;
    }

    public Enumeration<String> keys() {
        return store.keys();
    }

    public Hashtable<String, String> drainAll() {
        // Clones the table before clearing it; the clone is a shallow copy that shares the same
        // String objects. The caller keeps every entry, and later puts do not reach the returned
        // table.
        Hashtable<String, String> hashtable = (Hashtable) store.clone();
        store.clear();
        return hashtable;
    }

    public void clear() {
        store.clear();
    }

    /**
     * Hashtable rejects nulls, so a null key or value throws NullPointerException.
     */
    public void put(String key, String value) {
        store.put(key, value);
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }
}
