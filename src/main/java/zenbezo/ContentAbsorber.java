/*
 * Contract for taking in contents supplied through a ListIterator.
 */
package zenbezo;

import java.util.ListIterator;

public interface ContentAbsorber {
    void absorbContent(ListIterator contents);
}
