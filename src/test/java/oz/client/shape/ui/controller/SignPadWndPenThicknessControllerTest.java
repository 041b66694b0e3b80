/*
 * Checks the precedence in SignPadWndPenThicknessController. A new controller is default with
 * thickness 1. After a parameter thickness and then a sign-meta thickness are set, meta is the
 * active source and its 3 is returned. Marking the sign as having no meta returns it to default,
 * and a copy then reports 1.
 */
package oz.client.shape.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The sign pad's pen thickness: the sign's own thickness wins over the parameter and the component's. */
public class SignPadWndPenThicknessControllerTest {

    @Test
    public void signMetaThenParameterThenComponent() {
        SignPadWndPenThicknessController thick = new SignPadWndPenThicknessController();
        assertTrue(thick.isDefault());
        assertEquals(1f, thick.getThickness(), 0f);

        thick.setThickness(SignPadWndPenThicknessController.THICKNESS_PARAM, 2.5f);
        assertTrue(thick.isParam());
        thick.setThickness(SignPadWndPenThicknessController.THICKNESS_SIGNMETA, 3f);
        assertTrue(thick.isMeta());
        assertEquals(3f, thick.getThickness(), 0f);

        // Clearing meta does not fall back to the 2.5 parameter; the controller reports default
        // instead.
        thick.setHasNoMetaSign(true);
        assertTrue(thick.isDefault());
        assertEquals(1f, thick.copy().getThickness(), 0f);
    }
}
