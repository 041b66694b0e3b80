package oz.util.speech;

/**
 * Tells the speech manager which locale (for example "ko-KR") to listen and speak in.
 */
public interface OZLocaleListener {
	String getLocale();
}
