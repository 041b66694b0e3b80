/*
 * Runnable that reads the pending view's position on screen and shows the keypad there, with a
 * fixed label, the session's cell size and the view's screen y coordinate.
 */
package com.melvivio.nfilter;

public class ShowCandidatesTask implements Runnable {
    public final NFilterChar filterChar;

    public ShowCandidatesTask(NFilterChar nFilterChar) {
        this.filterChar = nFilterChar;
    }

    @Override
    public void run() {
        // getLocationOnScreen writes x at index 0 and y at index 1; only y is used.
        int[] location = new int[2];
        NFilterChar.getPendingView(this.filterChar).getLocationOnScreen(location);
        NFilterChar.getKeypad(this.filterChar).showWithWidth(SecureInputLayout2.decodeString(""), NFilterChar.getSession(this.filterChar).getCellSize(), location[1]);
    }
}
