/*
 * Runs one recognition request on its own thread against a local core. It adds itself to the
 * core's mWorks list while the work runs and removes itself afterwards, locking that list both
 * times.
 */
package app.selnorex;

import oz.util.eformbot.IOZESelnoRexRecognitionRequest;
import oz.util.eformbot.IOZESelnoRexRequest;
import oz.util.eformbot.OZESelnoRexCore_Local;

public final class LocalRecognitionThread extends Thread {

    public final OZESelnoRexCore_Local core;

    /**
     * Stays 2, the only value run acts on, because the constructor never changes it.
     */
    public int requestType = 2;
    public IOZESelnoRexRequest request;

    public LocalRecognitionThread(final OZESelnoRexCore_Local core, final IOZESelnoRexRequest request) {
        super();
        this.core = core;

        this.request = request;
    }

    @Override
    public final void run() {
        synchronized (core.mWorks) {
            core.mWorks.add(this);
        }

        if (requestType == 2) {
            core.recognitionWork((IOZESelnoRexRecognitionRequest) request);
        }

        synchronized (core.mWorks) {
            core.mWorks.remove(this);
        }
    }
}
