/*
 * Plain holder that pairs one sign pad window with an array of sign pad windows; both fields are
 * public and can be reassigned.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadPairHolder {
    public ICSignPadWnd pad;
    public ICSignPadWnd[] pads;

    public SignPadPairHolder(ICSignPadWnd iCSignPadWnd, ICSignPadWnd[] arriCSignPadWnd) {
        this.pad = iCSignPadWnd;
        this.pads = arriCSignPadWnd;
    }
}
