/*
 * Adapts an Iterator to the Enumeration interface by forwarding hasMoreElements to hasNext and
 * nextElement to next.
 */
package app.overlay.layout;

import java.util.Enumeration;
import java.util.Iterator;

public final class IteratorEnumeration implements Enumeration {
  public final Iterator iterator;

  public IteratorEnumeration(Iterator iterator) {
    super();
    this.iterator = iterator;
  }

  @Override
  public final boolean hasMoreElements() {
    return this.iterator.hasNext();
  }

  @Override
  public final Object nextElement() {
    return this.iterator.next();
  }
}
