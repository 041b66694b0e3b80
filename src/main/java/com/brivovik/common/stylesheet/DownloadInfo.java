/*
 * Holds one run's stylesheet download jobs as two maps keyed by style type. One map gives where to
 * read each type on the server, the other gives which subdirectory under app storage receives it.
 */
package com.brivovik.common.stylesheet;

import java.util.TreeMap;

// 스타일시트 다운로드 작업
public class DownloadInfo {
	static public final int STYLE_G4C = 0;
	static public final int STYLE_JUGONG = 1;
	static public final int STYLE_KEPCO = 2;
	static public final int STYLE_LTAX = 3;
	/**
	 * Both maps are created lazily by addDownloadJob, so before the first job the getters return
	 * null and the count is 0.
	 */
	public TreeMap srcDirs = null;
	public TreeMap dstDirs = null;

	// 다운로드 job 추가
	public void addDownloadJob(int type, String srcDir) {
		if (srcDirs == null) {
			srcDirs = new TreeMap();
		}

		if (dstDirs == null) {
			dstDirs = new TreeMap();
		}

		// The first source registered for a type wins; a repeated type returns here and leaves
		// both maps unchanged.
		if (!srcDirs.containsKey(type)) {
			srcDirs.put(type, srcDir);
		} else {
			return;
		}

		if (!dstDirs.containsKey(type)) {
			String dstDir = "";
			// A type outside the four constants keeps an empty destination, which the download
			// loop skips.
			switch (type) {
				case STYLE_G4C:
					dstDir = "/stylesheet/g4c";
					break;
				case STYLE_JUGONG:
					dstDir = "/stylesheet/jugong";
					break;
				case STYLE_KEPCO:
					dstDir = "/stylesheet/kepco";
					break;
				case STYLE_LTAX:
					dstDir = "/stylesheet/ltax";
					break;
			}
			dstDirs.put(type, dstDir);
		}
	}

	//  다운로드 작업 개수
	public int getDownloadJobCount() {
		if (srcDirs == null)
			return 0;

		return srcDirs.size();
	}

	public String getStyleDstDir(int type) {
		if (dstDirs == null)
			return null;

		if (dstDirs.containsKey(type)) {
			return (String) dstDirs.get(type);
		} else {
			return null;
		}
	}

	//  스타일시트 다운로드 위치
	public String getStyleSrcDir(int type) {
		if (srcDirs == null)
			return null;

		if (srcDirs.containsKey(type)) {
			return (String) srcDirs.get(type);
		} else {
			return null;
		}
	}
}
