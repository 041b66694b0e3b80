/*
 * Bridges Android speech recognition callbacks to the shared OZSpeechManager. Each callback logs
 * through DFUtils, and the readiness, partial-text, final-result and error callbacks build
 * result-info objects from manager.currentRequestInfo and pass them to the manager's onRequest
 * methods. A first error with a code other than 6 restarts recognition through the manager's
 * speech handler instead of ending the request. The firstError flag carries that state from one
 * callback to the next.
 */
package app.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;

import java.util.ArrayList;

import oz.util.speech.OZSpeechManager;
import oz.util.speech.OZSpeechResultInfo;
import oz.viewer.ui.df.DFUtils;

public final class SpeechRecognitionListener implements RecognitionListener
{
    public final OZSpeechManager manager;
    /**
     * Starts true. A first error clears it, and it is set back to true whenever an error ends the
     * request, so the next error after that again gets a restart.
     */
    public boolean firstError;

    public SpeechRecognitionListener(OZSpeechManager manager)
    {
        this.firstError = true;
        this.manager = manager;
    }

    public void onBeginningOfSpeech()
    {
        DFUtils.d("STTT onBeginningOfSpeech ");
    }

    public void onBufferReceived(byte[] buffer)
    {
        DFUtils.d("STTT onBufferReceived ");
    }

    public void onEndOfSpeech()
    {
        DFUtils.d("STTT onEndOfSpeech ");
    }

    public void onError(int error)
    {
        DFUtils.d("STTT onError  : " + error);
        if (this.firstError)
        {
            DFUtils.d("STTT onError is First");
            this.firstError = false;
            // On a first error, code 6 ends the request at once with result type 2. Any other code
            // restarts recognition and reports nothing to the manager.
            if (error != 6)
            {
                manager.ozSpeechHandler.restartSTT();
                return;
            }
            else
            {
                // firstError was cleared just above, so it is restored here because this path ends
                // the request.
                firstError=true;
                manager.onRequestEnd(manager.getResultInfo(manager.currentRequestInfo, 2,  "OZ STT error ..." + error));
            }
        }
        else
        {
            DFUtils.d("STTT onError is not first request end");
            this.firstError = true;
            manager.onRequestEnd(manager.getResultInfo(manager.currentRequestInfo, 2,  "OZ STT error ..." + error));
        }
    }

    public void onEvent(int eventType, Bundle params)
    {
        DFUtils.d("STTT onEvent ");
    }

    public void onPartialResults(Bundle partialResults)
    {
        // Only the first string of the list is used. A missing or empty list returns before any
        // logging. An empty first string is still logged, but no partial result is sent.
        ArrayList<String> resultList = partialResults.getStringArrayList("results_recognition");
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        String[] arrayOfString = new String[resultList.size()];
        resultList.toArray(arrayOfString);
        String partialresult = arrayOfString[0];
        if(!partialresult.equals("")) {
            manager.onRequestPartialResult(manager.getResultInfo(manager.currentRequestInfo, 5, partialresult));
        }
        DFUtils.d("STTT onPartialResults " + partialresult);
    }

    public void onReadyForSpeech(Bundle params)
    {
        DFUtils.d("STTT onReadyForSpeech " + params);
        manager.onRequestReadyForSpeech(manager.currentRequestInfo);
    }

    public void onResults(Bundle results)
    {
        DFUtils.d("STTT onResults@! ");
        float[] confidences = null;
        String[] data = null;
        String candidate_string = null;
        // If reading the confidences, the texts or the candidate JSON throws, the method returns
        // without notifying the manager.
        try {
            confidences = manager.getSTTConfidences(results);
            data = manager.getSTTResults(results);
            candidate_string = manager.getCandidatesJsonString(data,confidences);
        }catch (Exception e)
        {
            return;
        }
        String stt_result_string = data[0];
        try {

            // End-of-speech is reported first. Then the final result goes out with type 1, the
            // first text and the candidate JSON attached. Any exception in these steps is
            // swallowed.
            manager.onRequestEndOfSpeech(manager.currentRequestInfo);
            OZSpeechResultInfo res_info = manager.getResultInfo(manager.currentRequestInfo, 1, stt_result_string);
            res_info.candidates = candidate_string;
            manager.onRequestEnd(res_info);
            DFUtils.d("STTT onResults " + stt_result_string);
            DFUtils.d("STT candidates : "+ candidate_string);
        } catch (Exception e) {
            return;
        }
    }
    public void onRmsChanged(float rmsdB)
    {
    }

}
