package oz.util.handwrite;

/**
 * The candidates one recognition gave, best first.
 */
public interface IOZHandWriteResult {
	int getCandidateCount();

	String getCandidate(int index);
}
