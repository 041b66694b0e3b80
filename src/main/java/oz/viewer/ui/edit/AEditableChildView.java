package oz.viewer.ui.edit;

/**
 * A view that belongs to an editable image or comment editor and knows its base view.
 */
public interface AEditableChildView {
	AEditableBaseView getBaseView();
}
