package oz.viewer.ui.dlg;

/**
 * A file or folder listed by a file browser.
 */
public class OZFileInfo {
	private final String m_name;
	private final String m_path;
	private final boolean m_isDirectory;

	public OZFileInfo(String name, String path, boolean isDirectory) {
		m_name = name;
		m_path = path;
		m_isDirectory = isDirectory;
	}

	public String getName() {
		return m_name;
	}

	public String getPath() {
		return m_path;
	}

	public boolean isDirectory() {
		return m_isDirectory;
	}
}
