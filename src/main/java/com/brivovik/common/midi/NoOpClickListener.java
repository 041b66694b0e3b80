/*
 * A dialog click listener whose onClick ignores every button press.
 */
package com.brivovik.common.midi;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Do nothing
  }
}
