/*
 * Single-method callback that receives an NFilterTO when onNFilterClick is invoked.
 */
package com.melvivio.nfilter.command.view;

public interface NFilterOnClickListener {
    void onNFilterClick(NFilterTO result);
}
