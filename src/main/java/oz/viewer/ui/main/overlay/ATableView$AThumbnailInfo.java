/*
 * Carries one document's thumbnail group: its index, page count, optional display name with close
 * button, and field-by-field equality that lets the list tell whether a newly supplied batch
 * matches the groups already shown.
 */
package oz.viewer.ui.main.overlay;

public class ATableView$AThumbnailInfo {
	public int docIndex;
	public boolean isShowDisplayName;
	public String displayName;
	public int pageCount;
	public boolean hasCloseBtn;

	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}

		if(obj instanceof ATableView$AThumbnailInfo == false) {
			return false;
		}

		ATableView$AThumbnailInfo rhs = (ATableView$AThumbnailInfo) obj;
		if(docIndex != rhs.docIndex) {
			return false;
		}

		if(isShowDisplayName != rhs.isShowDisplayName) {
			return false;
		}

		if(displayName.equals(rhs.displayName) == false) {
			return false;
		}

		if(pageCount != rhs.pageCount) {
			return false;
		}

		if(hasCloseBtn != rhs.hasCloseBtn) {
			return false;
		}

		return true;
	}
};
