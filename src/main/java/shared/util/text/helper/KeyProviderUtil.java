package shared.util.text.helper;

public class KeyProviderUtil {
    // Starts a URL with the prefix the service callback or the policy hands in.
    public static StringBuilder buildUrlPrefix(int offset, String prefix) {
        return new StringBuilder(prefix.substring(offset));
    }
}
