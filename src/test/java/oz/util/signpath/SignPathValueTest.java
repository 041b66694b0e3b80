/*
 * Checks SignPathValue conversions built on OZSignPath. Parsing a stored string picks the value
 * type, a path string or a Base64 PNG, and the static saveAs helpers return new values with moved
 * points. Most tests start from square(), a two-point diagonal in a box of ratio 1, so the
 * expected coordinates can be worked out by hand. Path strings print coordinates with five
 * decimals, so the assertions search for text such as 0.37500 instead of parsing numbers.
 */
package oz.util.signpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import oz.util.signpath.view.model.SignPathValue;

/** A signature path turned into its stored value and back: path string, image, keep-ratio, fit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignPathValueTest {

    /**
     * Ratio 1 and pen thickness 2 are the values later checked after round trips; the points run
     * from (0.25, 0.25) at time 10 to (0.75, 0.75) at time 20.
     */
    private static OZSignPath square() {
        OZSignPathMeta meta = new OZSignPathMeta();
        meta.setRatio(1f);
        meta.setPenThick(2f);
        OZSignPath path = new OZSignPath(meta);
        path.moveTo(0.25f, 0.25f, 0.5f, 10);
        path.lineTo(0.75f, 0.75f, 0.5f, 20);
        return path;
    }

    @Test
    public void pathStringRoundTripsThroughTheStoredValue() {
        String stored = square().getPathString();
        SignPathValue value = SignPathValue.parse(stored);
        assertEquals(SignPathValue.TYPE_SIGN_PATH, value.getType());
        assertEquals(stored, value.getValueAsSignPath().getPathString());
        assertEquals(2f, value.getValueAsSignPath().getMeta().getPenThick(), 0f);
        // An empty string parses to null, not to an empty value.
        assertNull(SignPathValue.parse(""));
    }

    @Test
    public void aWallClockPointTimeIsKeptToTheMillisecond() {
        OZSignPath path = new OZSignPath(new OZSignPathMeta());
        // Times of epoch-millisecond size: the last time must be written out in full, and
        // reparsing the string must give the same string back.
        path.moveTo(0.25f, 0.25f, 0.5f, 1700000000123L);
        path.lineTo(0.75f, 0.75f, 0.5f, 1700000000456L);
        String stored = path.getPathString();
        assertTrue(stored.endsWith(",1700000000456"));
        assertEquals(stored, new OZSignPath(stored).getPathString());
    }

    @Test
    public void base64ImageBecomesABitmapValue() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line.
        SignPathValue value = SignPathValue.parse(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        assertEquals(SignPathValue.TYPE_BITMAP, value.getType());
        assertEquals(4, value.getValueAsBitmap().getWidth());
        // A bitmap value gives no editable form.
        assertNull(value.toEditable());
    }

    @Test
    public void keepRatioCentresTheDrawingInTheWiderBoxAndLeavesTheSourceAlone() {
        SignPathValue source = new SignPathValue(square());
        SignPathValue wide = SignPathValue.saveAsKeepRatio(source, 2f);
        OZSignPath path = new OZSignPath(wide.getValueAsSignPath().getPathString());
        assertEquals(2f, path.getMeta().getRatio(), 0.0001f);
        // 0.25 of a 1-wide box is 0.25 of 2 units plus the 0.5 unit margin: 0.375 of the new box
        assertTrue(path.getPathString().contains("0.37500,0.25000"));
        // The source still has ratio 1, so saveAsKeepRatio built a new path instead of changing
        // the source's path.
        assertEquals(1f, source.getValueAsSignPath().getMeta().getRatio(), 0f);
    }

    @Test
    public void fitToFrameFillsTheBoxAndAnEmptyPathGivesNoValue() {
        SignPathValue fitted = SignPathValue.saveAsFitToFrame(new SignPathValue(square()));
        // Fitting stretches the diagonal so its ends reach the box corners: (0.25, 0.25) becomes
        // (0, 0) and (0.75, 0.75) becomes (1, 1).
        assertTrue(fitted.getValueAsSignPath().getPathString().contains("0.00000,0.00000"));
        assertTrue(fitted.getValueAsSignPath().getPathString().contains("1.00000,1.00000"));
        // A path with no points gives saveAsFitToFrame nothing to fit, and it returns null.
        assertNull(SignPathValue.saveAsFitToFrame(new SignPathValue(new OZSignPath(new OZSignPathMeta()))));
    }

    @Test
    public void erasingWorksOnACopyUntilCommitted() {
        SignPathValue value = new SignPathValue(square());
        // The editable path is separate from the stored one; eraseTo along the other diagonal,
        // from (0, 1) to (1, 0), crosses the drawing and reports 1.
        OZSignPath editable = value.createEditableSignPath(1f);
        assertEquals(1, editable.eraseTo(0f, 1f, 1f, 0f));
        // Until commit, the stored value still has its points.
        assertFalse(value.getValueAsSignPath().isEmptyPath());
        value.commit();
        assertTrue(value.getValueAsSignPath().isEmptyPath());
        // After commit the value is still editable, unlike the bitmap value.
        assertNotNull(value.toEditable());
    }
}
