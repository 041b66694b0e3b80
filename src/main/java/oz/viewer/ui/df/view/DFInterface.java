package oz.viewer.ui.df.view;

/**
 * Interface of a single input view with no members beyond the input component's.
 */
public interface DFInterface extends DFInputCompView.DFInputCompInterface {
}
