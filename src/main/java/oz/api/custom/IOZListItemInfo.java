package oz.api.custom;

/**
 * An input component that offers a list of items (combo box, radio group, toggle button).
 */
public interface IOZListItemInfo extends IOZInputCompInfo {
	int getItemCount();
	String[] getItems();
	int[] getSelectedIndexes();
	boolean isItemEnabled(int index);
	boolean isItemVisible(int index);
	boolean isMultiSelectable();
	void setSelectedIndexes(int[] indexes);
}
