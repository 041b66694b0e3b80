package oz.api.custom;

/**
 * Carries out OZInputCompCmd's numbered script calls; by default NativeInputCompScript.
 */
public interface IOZInputCompCmdScript {
	Object script(int cmdId, String args, int flags);
}
