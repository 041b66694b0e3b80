package oz.client.shape.ui.external;

/**
 * Told when an external keyboard asks for its dialog to be closed.
 */
public interface OnDismissRequestListener {

	void onDismissRequest(boolean restoreFocus);
}
