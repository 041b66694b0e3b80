/*
 * Tests the dialog assistant inside Robolectric. Each test builds a fresh AssistantOnViewer and
 * feeds it items through renderer(...) or open(...). It then advances the paused main looper with
 * idleFor so delayed screen changes, text to speech and recognizer callbacks get to run.
 * Assertions read the dialog's views by DFManager's ID constants. They read the renderer's current
 * method through a component's DFInterfaceBase, and read bar callbacks from the viewer's lastCall
 * map. Speech in both directions is driven by Robolectric's shadow recognizer and shadow
 * TextToSpeech, so no real engine is needed.
 */
package oz.viewer.ui.df;

import static oz.viewer.ui.df.AssistantOnViewer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import belvedex.BubbleHandler;
import belvedex.TextBubbleInfo;

import oz.viewer.ui.df.ctrl.DFInterfaceBase;
import oz.viewer.ui.df.view.BubbleTextLayout;
import oz.viewer.ui.df.view.DFConfirmButton;
import oz.viewer.ui.df.view.DFInputCompCheckBox;
import oz.viewer.ui.df.view.DFInputCompSelectable;
import oz.viewer.ui.df.view.DFInputCompTextBox;
import oz.viewer.ui.df.view.DFMicBtnView;
import oz.viewer.ui.df.view.DFStateCompStatement;
import oz.viewer.ui.df.view.DFStateCompThankyou;
import oz.viewer.ui.df.view.DFStateCompWelcome;

/**
 * The dialog assistant as the renderer opens and steps it on a viewer: its state screens and
 * progress, a text answer, and its speech (speech to text through the e-form bot, text to speech).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DFManagerTest {
    /**
     * Rebuilt before every test, so no screen, progress or speech state carries over from one test
     * to the next.
     */
    private AssistantOnViewer viewer;

    @Before
    public void setUp() {
        viewer = new AssistantOnViewer();
    }

    @After
    public void tearDown() {
        // Each test ends by disposing the manager it opened, whether the dialog is still showing
        // or already closed.
        viewer.df.disposeDFManager();
    }

    /**
     * Moves the main looper's clock forward by the given time and runs everything due by then. The
     * tests use 10 ms to flush the work a click leaves behind, and 1000 ms to get past the delayed
     * switch to the next screen and the start of listening.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theRendererStepsThroughWelcomeStatementAndThanksWithTheProgress() throws Exception {
        // The first item opens the dialog on the welcome screen with a progress bar of max 2 at
        // step 0. The previous button is disabled because there is nothing to go back to.
        viewer.renderer(1, item(3, 0, DFManager.DF_TYPE_WELCOME_STATEMENT, 0, "Welcome", 2, 2));
        Dialog dialog = viewer.dialog();
        ProgressBar progress = (ProgressBar) dialog.findViewById(DFManager.ID_BOTTOM_BAR_PROGRESS);
        assertTrue(dialog.isShowing());
        assertEquals(2, progress.getMax());
        assertEquals(0, progress.getProgress());
        assertFalse(dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_PREV).isEnabled());

        // the welcome's button asks the renderer for the next item
        DFInfoConnector renderer = ((DFInterfaceBase) viewer.find(DFStateCompWelcome.class).getDFInterface()).getInfo();
        viewer.find(DFConfirmButton.class).performClick();
        // Without this idle the renderer's current method would still be read before the click's
        // work has run.
        idleFor(10);
        assertEquals(1, renderer.getCurrentMethod());

        // After the second item and a full second of idling, the statement screen replaces the
        // welcome. Progress advances to 1, and the previous button becomes enabled.
        viewer.renderer(5, item(3, 1, DFManager.DF_TYPE_STATEMENT, 0, "Terms", 2, 2));
        idleFor(1000);
        assertNotNull(viewer.find(DFStateCompStatement.class));
        assertEquals(1, progress.getProgress());
        assertTrue(dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_PREV).isEnabled());

        viewer.renderer(5, item(3, 2, DFManager.DF_TYPE_THANKYOU_STATEMENT, 0, "Thanks", 2, 2));
        idleFor(1000);
        assertNotNull(viewer.find(DFStateCompThankyou.class));
        // On the thanks screen the next button is disabled, so the bar cannot step past the last
        // screen.
        assertFalse(dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_NEXT).isEnabled());

        // This call carries no item at all and only closes the dialog, as the next assertion
        // checks.
        viewer.renderer(7, null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBarsButtonsMoveBackAndForthToggleAutoProgressAndClose() {
        // open takes the item directly with an empty map, where the spoken-choice test passes its
        // list of choices.
        viewer.open(item(3, 1, DFManager.DF_TYPE_STATEMENT, 0, "Terms", 2, 2), Collections.emptyMap());
        Dialog dialog = viewer.dialog();

        dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_PREV).performClick();
        idleFor(10);
        // lastCall maps each callback name to the arguments it was last called with. Both bar
        // buttons report MOVE_FROM_SIMPLE_MOVE as their first argument.
        assertEquals(DFManager.MOVE_FROM_SIMPLE_MOVE, viewer.lastCall.get("onPrevComp")[0]);
        dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_NEXT).performClick();
        idleFor(10);
        assertEquals(DFManager.MOVE_FROM_SIMPLE_MOVE, viewer.lastCall.get("onNextComp")[0]);

        View auto = dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_AUTO_PROGRESS);
        assertFalse(auto.isSelected());
        // The auto-progress button only flips its selected state here; no move is asserted.
        auto.performClick();
        assertTrue(auto.isSelected());

        dialog.findViewById(DFManager.ID_TOP_BAR_BTN_DISMISS).performClick();
        // Dismiss is checked by the recorded callDismissDialog call, not by the dialog's
        // visibility.
        assertTrue(viewer.lastCall.containsKey("callDismissDialog"));
    }

    @Test
    public void aTypedAnswerIsTheValueAndConfirmMovesOn() throws Exception {
        viewer.renderer(1, item(3, 0, DFManager.DF_TYPE_WELCOME_STATEMENT, 0, "Welcome", 2, 2));
        viewer.renderer(5, item(3, 1, DFManager.DF_TYPE_INPUT_COMPONENT, 54, "Your name?", 2, 2));
        DFInputCompTextBox box = viewer.find(DFInputCompTextBox.class);
        View content = box;
        // Climbs parent by parent from the text box until it reaches a view that holds the
        // question TextView. The question appears numbered, here as step 2.
        while (content.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_QUESTION) == null) {
            content = (View) content.getParent();
        }
        assertEquals("2. Your name?", ((TextView) content.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_QUESTION)).getText().toString());

        box.mEditText.setText("Hong Gildong");
        // getValue returns the typed text unchanged.
        assertEquals("Hong Gildong", box.getValue());

        DFInfoConnector renderer = ((DFInterfaceBase) box.getDFInterface()).getInfo();
        // The confirm button is searched for inside the box only, so it is the button belonging to
        // this input.
        AssistantOnViewer.find(box, DFConfirmButton.class).performClick();
        idleFor(10);
        assertEquals(1, renderer.getCurrentMethod());

        // the next item comes before the box's keyboard was due: the box it leaves stays quiet
        viewer.renderer(5, item(3, 2, DFManager.DF_TYPE_INPUT_COMPONENT, 53, "Agreed?", 2, 2));
        // A full second is idled so the check box screen is the one shown.
        idleFor(1000);
        assertNotNull(viewer.find(DFInputCompCheckBox.class));
    }

    @Test
    public void theConfirmButtonShowsItsOwnWordAtAnOrdinarySize() throws Exception {
        viewer.renderer(1, item(2, 0, DFManager.DF_TYPE_INPUT_COMPONENT, 54, "Your name?", 2, 2));
        // The label is the first TextView found inside the confirm button.
        TextView label = AssistantOnViewer.find(viewer.find(DFConfirmButton.class), TextView.class);

        assertEquals("OK", label.getText().toString());
        // Dividing the pixel size by scaledDensity turns it back into sp; it must come out at 16
        // sp, within 0.1.
        assertEquals(16f, label.getTextSize() / label.getResources().getDisplayMetrics().scaledDensity, 0.1f);
    }

    @Test
    public void aSpokenChoiceGoesThroughTheMicTheBubbleAndTheEFormBot() throws Exception {
        // microphone on: a second after the question the assistant listens
        viewer.open(item(2, 0, DFManager.DF_TYPE_INPUT_COMPONENT, 55, "Do you agree?", 2, 0),
                Collections.singletonMap(4, new Object[] {"Yes", "", "No", ""}));
        // After this idle the microphone's recognizer exists and the mic button is in
        // LISTEN_START.
        idleFor(1000);
        Dialog dialog = viewer.dialog();
        DFMicBtnView mic = (DFMicBtnView) dialog.findViewById(DFManager.ID_TOP_CONTENT_BTN_STT_MIC);
        // Takes the recognizer the mic created last; its shadow lets the test fire the
        // recognizer's callbacks by hand.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(DFMicBtnView.MIC_STATE.LISTEN_START, mic.getState());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        assertEquals(DFMicBtnView.MIC_STATE.LISTEN_ACTIVE, mic.getState());

        // A result with one hypothesis, "No", with a confidence of 0.9; the same bundle serves as
        // partial and as final result.
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("No")));
        heard.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.9f});
        // The partial result shows as exactly one bubble in the bubble layout under the mic.
        recognizer.triggerOnPartialResults(heard);
        BubbleTextLayout bubbles = (BubbleTextLayout) dialog.findViewById(DFManager.ID_TOP_CONTENT_BTN_STT_MIC_BUBBLE);
        assertEquals(1, bubbles.size());
        // The final result hands the text on, and the mic waits in LISTEN_PROCESSING.
        recognizer.triggerOnResults(heard);
        assertEquals(DFMicBtnView.MIC_STATE.LISTEN_PROCESSING, mic.getState());

        // the e-form bot's local engine answers on its own thread; the choice is made and the
        // assistant moves on
        DFInputCompSelectable selectable = viewer.find(DFInputCompSelectable.class);
        DFInfoConnector renderer = ((DFInterfaceBase) selectable.getDFInterface()).getInfo();
        // Polls at most 200 rounds until the selectable has a value. Thread.sleep gives the bot's
        // thread time to answer, and idleFor runs any main-thread work that is due. That is
        // roughly two seconds of real waiting before the assertion fails.
        for (int i = 0; i < 200 && "".equals(selectable.getValue()); i++) {
            Thread.sleep(10);
            idleFor(10);
        }
        assertEquals("1", selectable.getValue());
        // Another 100 ms lets the chosen answer move the assistant on, so the renderer's current
        // method becomes 2.
        idleFor(100);
        assertEquals(2, renderer.getCurrentMethod());
    }

    @Test
    public void anAnimatedAddForABubbleBeingRemovedLeavesLaterAddsFree() {
        // The bubble layout and its handler are built on their own, outside any dialog, so the
        // handler's messages can be sent directly.
        BubbleTextLayout bubbles = new BubbleTextLayout(viewer.activity);
        BubbleHandler handler = new BubbleHandler(bubbles);
        BubbleTextLayout.BubbleInfo said = new BubbleTextLayout.BubbleInfo();
        said.id = 1;
        said.content = "Yes";
        // Inserted without animation, then idled so the bubble is laid out before its info is read
        // back from mInfo.
        bubbles.insert(said, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextBubbleInfo shown = bubbles.mInfo.get(0);

        // its animated removal starts, then an animated add comes for it: it is not animated in
        handler.sendMessage(handler.obtainMessage(3, 1, 0, shown));
        shadowOf(Looper.getMainLooper()).idle();
        handler.sendMessage(handler.obtainMessage(1, 1, 0, shown));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.animating);

        // the next bubble is added at once
        TextBubbleInfo next = new TextBubbleInfo(said);
        // The new info goes to the front of mInfo before its add message is sent, as the layout's
        // list would hold it.
        bubbles.mInfo.add(0, next);
        handler.sendMessage(handler.obtainMessage(1, 0, 0, next));
        shadowOf(Looper.getMainLooper()).idle();
        // Being added at once means the new bubble's container is placed straight into
        // mFirstContainer.
        assertEquals(bubbles.mFirstContainer, next.container.getParent());
    }

    @Test
    public void aStatementIsReadOutAndTheSpeakerButtonTurnsItOff() throws Exception {
        // speaker on
        viewer.renderer(1, item(2, 0, DFManager.DF_TYPE_STATEMENT, 0, "Please read the terms", 0, 2));
        idleFor(1000);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test completes the engine's initialisation itself by calling the init listener with
        // SUCCESS. Only then is the statement's text the last spoken text.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Please read the terms", tts.getLastSpokenText());

        Dialog dialog = viewer.dialog();
        assertTrue(dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_TTS_ALLOW).isSelected());
        // The speaker button starts out selected. Clicking it stops the speech and clears the
        // selection.
        dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_TTS_ALLOW).performClick();
        idleFor(10);
        assertTrue(tts.isStopped());
        assertFalse(dialog.findViewById(DFManager.ID_BOTTOM_BAR_BTN_TTS_ALLOW).isSelected());
    }
}
