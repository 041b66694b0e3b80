/*
 * Abstract size source shared by CollectionSetView and CollectionSetIterator, with a field that
 * can hold a set view over it.
 */
package app.collection;

public abstract class CollectionSource {
    public CollectionSetView setView;

    public abstract int size();
}
