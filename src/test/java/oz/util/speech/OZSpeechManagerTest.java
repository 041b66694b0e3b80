/*
 * Exercises OZSpeechManager against Robolectric's shadow SpeechRecognizer and TextToSpeech. Each
 * test queues a request, idles the main looper, then fires recognizer or engine callbacks by hand
 * through the shadows. One anonymous listener appends a short text per callback to events, and
 * onRequestEnd also keeps the last result in end, so the tests assert the order of callbacks and
 * the final mode and text. The manager comes from getInstance with a locale source that always
 * answers ko-KR, and tearDown clears the instance after every test.
 */
package oz.util.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The assistant's speech: speech to text in the listener's locale, one retry after an error, text to speech. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZSpeechManagerTest {
    private OZSpeechManager manager;
    /**
     * Order matters: tests compare the whole list, so a missing or extra callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    private OZSpeechResultInfo end;

    private final OZSpeechListener listener = new OZSpeechListener() {
        @Override public void onRequestStart(OZSpeechRequestInfo info) { events.add("start"); }
        @Override public void onRequestReadyForSpeech(OZSpeechRequestInfo info) { events.add("ready"); }
        @Override public void onRequestPartialResult(OZSpeechResultInfo info) { events.add("partial " + info.result); }
        @Override public void onRequestEndOfSpeech(OZSpeechRequestInfo info) { events.add("end of speech"); }
        // The mode is part of the text, so the assertions "end 1", "end 2" and "end 4" compare
        // mode numbers as strings.
        @Override public void onRequestEnd(OZSpeechResultInfo info) { events.add("end " + info.mode); end = info; }
        @Override public void onRequestCancel(OZSpeechRequestInfo info) { events.add("cancel"); }
    };

    @Before
    public void setUp() {
        manager = OZSpeechManager.getInstance(RuntimeEnvironment.getApplication());
        // The answer ko-KR reappears as the recognizer intent's language extra.
        manager.setDFLocaleListener(() -> "ko-KR");
    }

    @After
    public void tearDown() {
        manager.clearInstance();
    }

    /**
     * Queues a speech-to-text request, idles the looper so the recognizer is started, and returns
     * the shadow of the newest recognizer for the test to fire callbacks on.
     */
    private ShadowSpeechRecognizer listen() {
        manager.addRequest(OZSpeechRequestInfo.obtainSTTRequest(listener));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void speechIsRecognisedInTheListenersLocaleWithEveryCandidate() throws Exception {
        ShadowSpeechRecognizer recognizer = listen();
        assertEquals(OZSpeechManager.STATUS_LISTENING, manager.getSpeechStatus());
        assertEquals("ko-KR", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("next", "text")));
        // Confidence scores run parallel to the hypotheses: 0.9 for "next", 0.2 for "text".
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.9f, 0.2f});
        recognizer.triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();

        // Only triggerOnResults is fired, so no ready or partial event appears.
        assertEquals(Arrays.asList("start", "end of speech", "end 1"), events);
        // The result is the first hypothesis; candidates is a JSON array string holding every
        // hypothesis with its text and confidence, index 1 being "text" with 0.2.
        assertEquals("next", end.result);
        JSONArray candidates = new JSONArray(end.candidates);
        assertEquals(2, candidates.length());
        assertEquals("text", candidates.getJSONObject(1).getString("text"));
        assertEquals(0.2, candidates.getJSONObject(1).getDouble("confidence"), 0.001);
        assertEquals(OZSpeechManager.STATUS_NONE, manager.getSpeechStatus());
    }

    @Test
    public void aPartialResultWithoutHypothesesIsSkipped() {
        ShadowSpeechRecognizer recognizer = listen();
        // A bundle with no RESULTS_RECOGNITION list adds no event.
        recognizer.triggerOnPartialResults(new Bundle());

        Bundle partial = new Bundle();
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("ne")));
        recognizer.triggerOnPartialResults(partial);
        assertEquals(Arrays.asList("start", "partial ne"), events);
    }

    @Test
    public void aFirstErrorListensAgainAndASecondEndsTheRequest() {
        ShadowSpeechRecognizer recognizer = listen();

        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The first error only produces a second start, with no end, so the request listens again.
        assertEquals(Arrays.asList("start", "start"), events);

        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The second error ends the request with mode 2, right after the two starts.
        assertEquals("end 2", events.get(2));
    }

    @Test
    public void textIsSpokenAndANewRequestCancelsIt() {
        manager.addRequest(OZSpeechRequestInfo.obtainTTSRequest("Welcome", listener));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Speech is checked only after onInit reports success by hand.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals("Welcome", tts.getLastSpokenText());
        assertEquals(OZSpeechManager.STATUS_SPEAKING, manager.getSpeechStatus());

        // A new request while speaking stops the engine and cancels the spoken request before any
        // looper idle.
        manager.addRequest(OZSpeechRequestInfo.obtainSTTRequest(listener));
        assertTrue(tts.isStopped());
        // Only the spoken request's start and its cancel are in events at this point.
        assertEquals(Arrays.asList("start", "cancel"), events);
    }

    @Test
    public void aFailedEngineStartIsRetriedByTheNextRequest() {
        manager.addRequest(OZSpeechRequestInfo.obtainTTSRequest("Welcome", listener));
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // An engine that fails to start ends the request with mode 4.
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(Arrays.asList("start", "end 4"), events);

        manager.addRequest(OZSpeechRequestInfo.obtainTTSRequest("Again", listener));
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech retried = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The next request builds a new TextToSpeech instead of reusing the failed one.
        assertNotSame(failed, retried);
        shadowOf(retried).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Again", shadowOf(retried).getLastSpokenText());
    }
}
