/*
 * Enumerates keypad modes; only a sequential mode is declared.
 */
package com.melvivio.nfilter;

public enum KeypadMode {
    SEQUENTIAL
}
