package oz.resource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The viewer's UI text. Keys are names ("save.label", "IDC_BUTTON_SAVE") or numeric ids (60014);
 * both are read from OZAndroidResource.properties next to this class. A key with no text is
 * returned as it is.
 */
public class OZAndroidResource {
	private static Properties resources;

	private static synchronized Properties getResources() {
		if (resources == null) {
			resources = new Properties();
			try (InputStream in = OZAndroidResource.class.getResourceAsStream("OZAndroidResource.properties")) {
				if (in != null) {
					resources.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resources;
	}

	public static String getResource(String key) {
		if (key == null) {
			return null;
		}
		return getResources().getProperty(key, key);
	}

	public static String getResource(int id) {
		return getResource(String.valueOf(id));
	}
}
