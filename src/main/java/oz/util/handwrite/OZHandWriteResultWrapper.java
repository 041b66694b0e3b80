package oz.util.handwrite;

/**
 * Turns a recognition result into the array of candidate texts the native side takes.
 */
public class OZHandWriteResultWrapper {
	private final IOZHandWriteResult result;

	public OZHandWriteResultWrapper(IOZHandWriteResult result) {
		this.result = result;
	}

	/**
	 * The candidates in order; none for a null result.
	 */
	public String[] getResults() {
		int count = result == null ? 0 : result.getCandidateCount();
		String[] results = new String[count];
		for (int i = 0; i < count; i++)
			results[i] = result.getCandidate(i);
		return results;
	}
}
