/*
 * Walks an ArraySet-backed source by index and can remove the element it last returned. next and
 * remove cast the source to ArraySetCollection, so other source kinds fail there.
 */
package app.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionSetIterator implements Iterator<Object> {
    public boolean canRemove;
    public int index;
    public final CollectionSource source;
    public int size;

    public CollectionSetIterator(CollectionSource collectionSource) {
        this.source = collectionSource;
        this.canRemove = false;
        // The size is read once here, and only remove below keeps it in step with the set.
        this.size = collectionSource.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            CollectionSource currentSource = this.source;
            int i = this.index;
            Object element = ((ArraySetCollection) currentSource).set.mArray[i];
            this.index = i + 1;
            this.canRemove = true;
            return element;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // Stepping index back makes the next call return the element that shifted into the
            // removed slot. Clearing canRemove blocks a second remove until next runs again.
            int i = this.index - 1;
            this.index = i;
            this.size--;
            this.canRemove = false;
            ((ArraySetCollection) this.source).set.removeAt(i);
            return;
        }
        throw new IllegalStateException();
    }
}
