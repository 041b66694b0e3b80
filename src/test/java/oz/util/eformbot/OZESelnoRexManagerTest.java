/*
 * Builds an OZESelnoRexManager with no server, with a server that signs it in, or with one that
 * refuses it. Each test sends one piece of speech and parses the listener's answer as JSON with a
 * code and a value. The manager's token shows how setup went: "local" without a server, non-empty
 * after sign-in, empty after a refusal.
 */
package oz.util.eformbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import eformbot.EFormBotServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import oz.main.OZStorage;
import oz.main.ViewerNatives;

/** The e-form bot's recognition of the assistant's speech: the local engine, the server, and a refused server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZESelnoRexManagerTest {
    /**
     * Key the server is built with in the sign-in test; the refusal test builds its server with a
     * different one.
     */
    private static final String DEVELOPER_KEY = "YOUR_EFORMBOT_DEVELOPER_KEY";

    /**
     * A count of one, since each test makes a single recognition request.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private String answer;
    private int answerId;
    private final OZESelnoRexListener listener = (text, id) -> {
        answer = text;
        answerId = id;
        answered.countDown();
    };

    /**
     * Sends the speech with an id and waits up to 10 s for the listener. It checks the same id
     * came back, then parses the answer text as JSON.
     */
    private JSONObject recognize(OZESelnoRexManager manager, String speech, int id) throws Exception {
        manager.requestRecognition(speech, id);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(id, answerId);
        return new JSONObject(answer);
    }

    /**
     * Polls the token every 50 ms for up to 100 rounds, about 5 s. It returns without failing if
     * the token is still empty and leaves that check to the caller.
     */
    private static void awaitToken(OZESelnoRexManager manager) throws InterruptedException {
        for (int i = 0; i < 100 && manager.getToken().isEmpty(); i++)
            Thread.sleep(50);
    }

    @Test
    public void withoutAServerTheLocalEngineAnswersWithTheSpeech() throws Exception {
        ViewerNatives.load();
        OZStorage.initEnv(RuntimeEnvironment.getApplication());
        // With an empty server URL the token is "local" as soon as the constructor returns.
        OZESelnoRexManager manager = new OZESelnoRexManager(listener, "", null);

        assertEquals("local", manager.getToken());
        // the engine stand-in recognises nothing, so the speech itself comes back as the value
        JSONObject result = recognize(manager, "{\"text\":\"Hong Gildong\"}", 3);
        assertEquals(0, result.getInt("code"));
        assertEquals("Hong Gildong", result.getString("value"));
    }

    @Test
    public void theServerIsSignedInAndTurnsACommandIntoItsCode() throws Exception {
        EFormBotServer server = new EFormBotServer(DEVELOPER_KEY);
        try {
            OZESelnoRexManager manager = new OZESelnoRexManager(listener, server.getUrl(), null);
            awaitToken(manager);
            assertTrue(manager.getToken().length() > 0);

            // The signed-in server turns "next" into code 2.
            JSONObject result = recognize(manager, "next", 8);
            assertEquals(2, result.getInt("code"));
        } finally {
            server.close();
        }
    }

    @Test
    public void aServerThatRefusesTheSignatureStillGetsTheSpeechBack() throws Exception {
        EFormBotServer server = new EFormBotServer("another key");
        try {
            OZESelnoRexManager manager = new OZESelnoRexManager(listener, server.getUrl(), null);
            // Gives the refused sign-in half a second, after which the token is still empty.
            Thread.sleep(500);
            assertEquals("", manager.getToken());

            JSONObject result = recognize(manager, "next", 9);
            // Without a token the speech comes back unchanged, with code 0.
            assertEquals(0, result.getInt("code"));
            assertEquals("next", result.getString("value"));
        } finally {
            server.close();
        }
    }
}
