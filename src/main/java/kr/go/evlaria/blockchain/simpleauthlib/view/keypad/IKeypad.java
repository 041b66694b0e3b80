/*
 * Callbacks a keypad view sends for back, clear and a completed entry.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.keypad;

import java.util.ArrayList;

public interface IKeypad
{
	void onKeyBack(Object obj);

	void onKeyClear(Object obj);

	void onKeyComplete(Object obj, ArrayList<Integer> key);
}
