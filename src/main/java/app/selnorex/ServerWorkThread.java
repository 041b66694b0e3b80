/*
 * Runs one auth or recognition request on its own thread against a server core, chosen by
 * requestType. It keeps itself in the core's mWorks list for the duration of run, locking that
 * list for each change.
 */
package app.selnorex;

import oz.util.eformbot.IOZESelnoRexAuthRequest;
import oz.util.eformbot.IOZESelnoRexRecognitionRequest;
import oz.util.eformbot.IOZESelnoRexRequest;
import oz.util.eformbot.OZESelnoRexCore_Server;

public final class ServerWorkThread extends Thread {

    public final OZESelnoRexCore_Server core;

    public int requestType = 0;
    public IOZESelnoRexRequest request;

    public ServerWorkThread(final OZESelnoRexCore_Server core, final int requestType, final IOZESelnoRexRequest request) {
        super();
        this.core = core;

        this.requestType = requestType;
        this.request = request;
    }

    @Override
    public final void run() {
        synchronized (core.mWorks) {
            core.mWorks.add(this);
        }

        // 1 dispatches to authWork and 2 to recognitionWork; any other value does no work, though
        // the thread is still added to and removed from mWorks.
        if (requestType == 1) {
            core.authWork((IOZESelnoRexAuthRequest) request);
        } else if (requestType == 2) {
            core.recognitionWork((IOZESelnoRexRecognitionRequest) request);
        }

        synchronized (core.mWorks) {
            core.mWorks.remove(this);
        }
    }
}
