/*
 * Callbacks for the two diagonal swipes, one method per direction.
 */
package com.melvivio.nfilter.command.view;

public interface OnSwipeTouchListener {
    boolean onSwipeLeftBottomToRightTop();

    boolean onSwipeRightTopToLeftBottom();
}
