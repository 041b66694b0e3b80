/*
 * Adapts a BackWork_Type job to HandlerWorker. doWork runs the job's background step and then
 * posts an empty message with what 0 through the inherited handler. updateGUI forwards to the
 * job's UI step.
 */
package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Message;

public class CMVPWork extends HandlerWorker{      
	BackWork_Type work = null ;
	public Boolean done = false ;
	
    public CMVPWork(Context c) {
		super(c);
	}
    
    public CMVPWork(Context c, BackWork_Type work) {
    	super(c);
    	this.work = work;
    }
    
    @Override
	public void StartWork(boolean iscmvp) {
		super.StartWork(iscmvp);
	}

    @Override
	public void doHandleMsg( Message msg) {
    	int what = msg.what ;
    }
    
    /**
     * 스레드 백그라운드에서 수행되어야 할 작업 내용 
     */    
    @Override
    public void doWork() {
    	done = false;
    	// The work field must be set, by the two-argument constructor or by setWork, before this
    	// runs.
    	work.doWork();
		handler.sendEmptyMessage( 0 );
    }

    public void setWork(BackWork_Type work) {
    	this.work = work;
    }
    
    @Override
    public void updateGUI() {
    	work.updateGUI();
    }    
}
