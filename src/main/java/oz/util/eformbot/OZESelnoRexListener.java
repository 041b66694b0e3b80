package oz.util.eformbot;

/**
 * Receives the e-form bot's answer to a request, with the request's id.
 */
public interface OZESelnoRexListener {
	public void onResponseResult(String text, int id);
}
