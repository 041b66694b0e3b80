package com.quarira.transkey.cmvp;

/**
 * Plugged into CMVPWork, which forwards its own doWork and updateGUI calls to it.
 */
public abstract class BackWork_Type implements Workable {
	abstract public void doWork();	//스레드 백그라운드에서 수행되어야 할 작업 내용 
	abstract public void updateGUI(); //작업 완료되고 UI에 표시되야 하는 작업 내용 
}
