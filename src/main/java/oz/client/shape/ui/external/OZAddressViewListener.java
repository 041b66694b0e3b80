package oz.client.shape.ui.external;

/**
 * Told by the address view when the user searches or turns the page of results.
 */
public interface OZAddressViewListener {

	void OnSearchClick(OZAddressView view);

	void OnNextResultClick(OZAddressView view);

	void OnPrevResultClick(OZAddressView view);
}
