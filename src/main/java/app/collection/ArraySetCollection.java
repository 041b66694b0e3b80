/*
 * Adapts an ArraySet as a CollectionSource and reports its element count straight from the set's
 * mSize field.
 */
package app.collection;

import oz.lottie.custom.ArraySet;

public final class ArraySetCollection extends CollectionSource {
    public final ArraySet<?> set;

    public ArraySetCollection(ArraySet<?> arraySet) {
        this.set = arraySet;
    }

    @Override
    public final int size() {
        return this.set.mSize;
    }
}
