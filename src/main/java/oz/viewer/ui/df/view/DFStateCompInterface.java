package oz.viewer.ui.df.view;

/**
 * Interface of a state screen (welcome, statement, thank you): it only confirms.
 */
public interface DFStateCompInterface extends DFCompView.DFCompInterface {
}
