/*
 * Exercises OZInputCompCmd against a scripted engine that records each call as "cmdId:args:flags"
 * and answers by command id. Command 1 returns the component JSON, 2 stores args at index flags, 3
 * reads that index back, 4 returns "false", 6 returns "TRUE" and 1001 splits args on commas. The
 * tests check the info type built for each component, value round trips by index, that the list is
 * fetched only once, and the exact command order for moving between components.
 */
package oz.api.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's custom input-component API: the component list comes from the command's script as
 * JSON, each component gets the info class of its type, and values go back through the script
 * under the component's index. The script stands where the viewer's engine answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZInputCompCmdTest {

    /**
     * Item lists alternate name and value, so "Seoul","S","Busan","B" gives the items Seoul and
     * Busan. The checkbox maps checked to "Y" and unchecked to "N", and focus_method sits under
     * common rather than on any one component.
     */
    private static final String COMPONENTS = "{\"common\":{\"focus_method\":\"tap\"},\"comps\":["
            + "{\"type\":\"checkbox\",\"formid\":\"agree\",\"cb_chk_value\":\"Y\",\"cb_uchk_value\":\"N\"},"
            + "{\"type\":\"ComboBox\",\"formid\":\"city\",\"sa_items_name\":[\"Seoul\",\"S\",\"Busan\",\"B\"]},"
            + "{\"type\":\"radiobuttongroup\",\"formid\":\"kind\",\"sa_items_name\":[\"A\",\"a\"]},"
            + "{\"type\":\"textbox\",\"formid\":\"name\",\"required\":true}]}";

    private final List<String> calls = new ArrayList<>();
    /**
     * Indexed by component position: "N" makes the checkbox start unchecked, and "Kim" is the text
     * box's starting value.
     */
    private final String[] values = {"N", "", "", "Kim"};

    private final IOZInputCompCmdScript engine = new IOZInputCompCmdScript() {
        @Override
        public Object script(int cmdId, String args, int flags) {
            calls.add(cmdId + ":" + args + ":" + flags);
            switch (cmdId) {
                case 1:
                    return COMPONENTS;
                case 2:
                    // The value is stored under the index passed in flags, which is how a
                    // component's setter reaches its slot.
                    values[flags] = args;
                    return null;
                case 3:
                    return values[flags];
                case 4:
                    return "false";
                case 6:
                    return "TRUE";
                case 1001:
                    return args.split(",");
                default:
                    return null;
            }
        }
    };

    @Test
    public void componentsComeWithTheirTypesAndValuesGoBackByIndex() {
        OZInputCompCmd cmd = new OZInputCompCmd(engine, null);

        IOZInputCompInfo[] infos = cmd.getCompInfo();

        assertEquals(4, infos.length);
        assertTrue(infos[0] instanceof IOZCheckBoxInfo);
        assertTrue(infos[1] instanceof IOZListItemInfo);
        assertTrue(infos[2] instanceof IOZRadioButtonGroupInfo);
        assertFalse(infos[3] instanceof IOZListItemInfo);
        assertEquals("name", infos[3].getFormID());
        assertTrue(infos[3].isRequired());
        assertEquals("tap", ((OZInputCompInfo) infos[3]).getFocusMethod());

        IOZCheckBoxInfo agree = (IOZCheckBoxInfo) infos[0];
        // values[0] is "N", the unchecked value, so the box reads unchecked; setChecked(true) then
        // writes "Y" to index 0 through command 2.
        assertFalse(agree.isChecked());
        agree.setChecked(true);
        assertEquals("Y", values[0]);
        assertTrue(agree.isChecked());

        assertArrayEquals(new String[] {"Seoul", "Busan"}, ((IOZListItemInfo) infos[1]).getItems());
        infos[3].setValue("Lee");
        assertEquals("Lee", infos[3].getValue());

        // The list is read from the engine once.
        cmd.getCompInfo();
        // Two getCompInfo calls issue command 1 only once, so the parsed list is kept after the
        // first fetch.
        assertEquals(1, calls.stream().filter(c -> c.startsWith("1:")).count());
    }

    @Test
    public void aListsSelectedIndexIsReadBackAsSet() {
        // Index 1 in the JSON is the ComboBox.
        OZListItemInfo city = (OZListItemInfo) new OZInputCompCmd(engine, null).getCompInfo()[1];

        city.setSelectedIndex(1);

        assertEquals(1, city.getSelectedIndex());
    }

    @Test
    public void prevAndNextAskTheEngineFirstAndCloseAfterMoving() {
        OZInputCompCmd cmd = new OZInputCompCmd(engine, null);

        cmd.goPrev();
        cmd.goNext();

        // Commands 7 and 0 fall to the default branch and get null back; every call carries null
        // args and flags 0.
        assertEquals(List.of("4:null:0", "6:null:0", "7:null:0", "0:null:0"), calls);
    }

    @Test
    public void noComponentJsonGivesNoComponents() {
        // An engine that answers every command with null still yields an empty array rather than
        // null.
        OZInputCompCmd cmd = new OZInputCompCmd((cmdId, args, flags) -> null, null);

        assertEquals(0, cmd.getCompInfo().length);
    }
}
