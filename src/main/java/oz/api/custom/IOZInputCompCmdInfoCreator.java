package oz.api.custom;

/**
 * Builds the component infos of an OZInputCompCmd from its component JSON; by default
 * OZInputCompInfoCreator.
 */
public interface IOZInputCompCmdInfoCreator {
	IOZInputCompInfo[] createCompInfo(OZInputCompCmd cmd, String json);
}
