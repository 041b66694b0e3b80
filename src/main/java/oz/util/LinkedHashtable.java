/*
 * Keeps key-value pairs in insertion order while presenting the Hashtable type. Entries live in a
 * private LinkedHashMap, and each overridden method locks this instance and delegates to that map,
 * so the inherited Hashtable storage stays unused. Enumerations are built from the map's iterators
 * through asEnumeration.
 */
package oz.util;

import app.overlay.layout.IteratorEnumeration;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <code>Hashtable</code>の替わりに使用するHashtableクラスです。<br>
 * LinkedHashMapを使用しているのでputした順序が保証されます。
 * 通常のHashtableとの違いは出力文字列の順番が一定になることです。
 */
public class LinkedHashtable extends Hashtable {

	private static final long serialVersionUID = 1L;

	/**
	 * Putting an existing key replaces its value but keeps its first position: put a, put b, put a
	 * gives toString "{a=..., b=...}".
	 */
	private final LinkedHashMap map;

	public LinkedHashtable() {
		map = new LinkedHashMap();
	}

	public LinkedHashtable(final int initialCapacity) {
		map = new LinkedHashMap(initialCapacity);
	}

	public LinkedHashtable(final Map map) {
		// Copies the entries in the iteration order of the given map.
		this.map = new LinkedHashMap(map);
	}

	public LinkedHashtable(final int initialCapacity, final float loadFactor) {
		map = new LinkedHashMap(initialCapacity, loadFactor);
	}

	public static Enumeration asEnumeration(final Iterator iterator) {
		return new IteratorEnumeration(iterator);
	}

	public void clear() {
		synchronized (this) {
			map.clear();
		}
	}

	public boolean contains(final Object value) {
		return containsValue(value);
	}

	public boolean containsKey(final Object key) {
		synchronized (this) {
			return map.containsKey(key);
		}
	}

	public boolean containsValue(final Object value) {
		synchronized (this) {
			return map.containsValue(value);
		}
	}

	public Enumeration elements() {
		// The lock is held only while values() fetches the view, not while the enumeration is
		// walked.
		return asEnumeration(values().iterator());
	}

	public Set entrySet() {
		synchronized (this) {
			// The returned view is backed by the map, so the lock covers only obtaining it;
			// iterating or changing it later is not synchronized.
			return map.entrySet();
		}
	}

	public boolean equals(final Object o) {
		synchronized (this) {
			return map.equals(o);
		}
	}

	public Object get(final Object key) {
		synchronized (this) {
			return map.get(key);
		}
	}

	public int hashCode() {
		synchronized (this) {
			return map.hashCode();
		}
	}

	public boolean isEmpty() {
		synchronized (this) {
			return map.isEmpty();
		}
	}

	public Set keySet() {
		synchronized (this) {
			// Like entrySet, this is a live view of the map, obtained under the lock but used
			// outside it.
			return map.keySet();
		}
	}

	public Enumeration keys() {
		return asEnumeration(keySet().iterator());
	}

	public Object put(final Object key, final Object value) {
		synchronized (this) {
			// Unlike a plain Hashtable, the backing LinkedHashMap accepts null keys and values.
			return map.put(key, value);
		}
	}

	public void putAll(final Map t) {
		synchronized (this) {
			map.putAll(t);
		}
	}

	public Object remove(final Object key) {
		synchronized (this) {
			return map.remove(key);
		}
	}

	public int size() {
		synchronized (this) {
			return map.size();
		}
	}

	public String toString() {
		synchronized (this) {
			return map.toString();
		}
	}

	public Collection values() {
		synchronized (this) {
			return map.values();
		}
	}
}
