/*
 * A Set view over an ArraySet-backed CollectionSource. Reads, single removals and clear go
 * straight to the set, while add, addAll, containsAll, removeAll and retainAll throw
 * UnsupportedOperationException. Methods that touch the set cast the source to ArraySetCollection.
 * Iteration is handed to CollectionSetIterator over the same source.
 */
package app.collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class CollectionSetView implements Set<Object> {
    public final CollectionSource source;

    public CollectionSetView(CollectionSource collectionSource) {
        this.source = collectionSource;
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        ((ArraySetCollection) this.source).set.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return ((ArraySetCollection) this.source).set.indexOf(element) >= 0;
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        ((ArraySetCollection) this.source).getClass();
        throw new UnsupportedOperationException("not a map");
    }

    /**
     * Identity is checked first. Only a Set of equal size gets as far as the containment check.
     */
    @Override
    public final boolean equals(Object other) {
        boolean sameSize;
        if (this == other) {
            return true;
        }
        if (other instanceof Set) {
            Set set = (Set) other;
            try {
                if (size() == set.size()) {
                    sameSize = true;
                } else {
                    sameSize = false;
                }
                // Sizes are compared first, so containsAll runs only when they match.
                return sameSize && containsAll(set);
            } catch (NullPointerException | ClassCastException ignored) {
            }
        }
        // Non-Set arguments return false. So do NullPointerException and ClassCastException thrown
        // while reading the other set.
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums the element hashes as the Set hashCode contract requires, with a null element
        // counted as Integer 0, which hashes to 0. For example, elements "a" and null give
        // "a".hashCode() + 0.
        int size = ((ArraySetCollection) this.source).set.mSize;
        int hash = 0;
        for (int i = size - 1; i >= 0; i--) {
            Object element = ((ArraySetCollection) this.source).set.mArray[i];
            if (element == null) {
                element = 0;
            }
            hash += element.hashCode();
        }
        return hash;
    }

    @Override
    public final boolean isEmpty() {
        return ((ArraySetCollection) this.source).set.mSize == 0;
    }

    @Override
    public final Iterator<Object> iterator() {
        return new CollectionSetIterator(this.source);
    }

    @Override
    public final boolean remove(Object element) {
        // indexOf is negative when the element is absent, so false is returned and the set is left
        // untouched.
        int indexOf = ((ArraySetCollection) this.source).set.indexOf(element);
        if (indexOf < 0) {
            return false;
        }
        ((ArraySetCollection) this.source).set.removeAt(indexOf);
        return true;
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        ((ArraySetCollection) this.source).getClass();
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        ((ArraySetCollection) this.source).getClass();
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public final int size() {
        return ((ArraySetCollection) this.source).set.mSize;
    }

    @Override
    public final Object[] toArray() {
        this.source.getClass();
        ArraySetCollection arraySetCollection = (ArraySetCollection) this.source;
        // Only the first mSize slots of mArray are copied, so spare capacity beyond the elements
        // is left out.
        int size = arraySetCollection.set.mSize;
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = arraySetCollection.set.mArray[i];
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T[] toArray(T[] array) {
        this.source.getClass();
        ArraySetCollection arraySetCollection = (ArraySetCollection) this.source;
        int size = arraySetCollection.set.mSize;
        // If the caller's array is too small, a new array of the same component type and exact
        // size is made by reflection. Otherwise the caller's array is filled in place.
        if (array.length < size) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = (T) arraySetCollection.set.mArray[i];
        }
        // Following the Collection.toArray contract, the slot just past the last element is
        // nulled. For example, 2 elements in a length-5 array set index 2 to null and leave 3 and
        // 4 untouched.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }
}
