/*
 * Declares an empty class with no fields or methods, so it provides no values at run time.
 */
package com.melvivio.nfilter;

public class NFilterConstants {
}
