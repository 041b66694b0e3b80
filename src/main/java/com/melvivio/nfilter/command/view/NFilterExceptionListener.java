/*
 * Single-method callback interface whose onNFilterException takes no arguments and returns
 * nothing.
 */
package com.melvivio.nfilter.command.view;

public interface NFilterExceptionListener {
    void onNFilterException();
}
