package oz.viewer.ui.df.view;

/**
 * Interface of an input view that shows a text once its value is entered.
 */
public interface DFViewInterface extends DFInputCompView.DFInputCompInterface {
	String getTextAfterInput();
}
