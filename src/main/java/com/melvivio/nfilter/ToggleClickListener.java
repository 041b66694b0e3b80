/*
 * Click handler that runs the same optional vibration as the other DefaultController listeners,
 * then passes the clicked view with its start and end position arrays to recordInput.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final DefaultController owner;
    /**
     * Both arrays are stored by reference, so later changes the creator makes to them are seen on
     * the next click.
     */
    public final int[] startPosition;
    public final int[] endPosition;

    public ToggleClickListener(DefaultController owner, int[] startPosition, int[] endPosition) {
        this.owner = owner;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.vibrateEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.owner.vibrate(this.owner.vibrateMs, -1);
            } else {
                this.owner.vibrate(this.owner.vibrateMs);
            }
        }

        DefaultController.recordInput(this.owner, view, this.startPosition, this.endPosition);
    }
}
