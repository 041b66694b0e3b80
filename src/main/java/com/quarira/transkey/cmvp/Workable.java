/*
 * A unit of work with a separate step that refreshes the GUI.
 */
package com.quarira.transkey.cmvp;

public interface Workable {
	void doWork();

	void updateGUI();
}
