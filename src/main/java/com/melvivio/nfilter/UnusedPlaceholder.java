/*
 * Declares an empty class with no members, so it holds no state and defines no behaviour.
 */
package com.melvivio.nfilter;

public class UnusedPlaceholder {
}
