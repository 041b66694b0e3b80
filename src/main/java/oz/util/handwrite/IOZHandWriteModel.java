package oz.util.handwrite;

/**
 * A handwriting recognition model (for example a language), known by its name.
 */
public interface IOZHandWriteModel {
	String getName();

	String getDescription();

	int getType();
}
