package oz.util.android;

/**
 * Tells whether text runs right to left.
 */
public interface TextDirectionHeuristicCompatSupport {
	boolean isRtl(CharSequence cs, int start, int count);

	boolean isRtl(char[] buf, int start, int count);
}
