package kr.go.evlaria.blockchain.simpleauthlib.view.pattern;

import java.util.ArrayList;

public interface IPattern
{
	void onPatternStarted(Object sender);

	void onPatternProgress(Object sender, ArrayList<Integer> patternNumbers);

	/** Returns true when the pattern is taken; false leaves it shown as wrong. */
	boolean onPatternComplete(Object sender, ArrayList<Integer> patternNumbers);
}
