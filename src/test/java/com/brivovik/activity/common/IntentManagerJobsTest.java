package com.brivovik.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovik.activity.basic.history.LeafletPhotoActivity;
import com.brivovik.activity.basic.history.MultilingualActivity;
import com.brivovik.activity.basic.history.ReceiptBarcodeActivity;
import com.brivovik.activity.basic.history.BrivovikTagActivity;
import com.brivovik.activity.basic.history.RoughMapActivity;
import com.brivovik.activity.basic.history.SmartGuideActivity;
import com.brivovik.activity.basic.history.TasteMenuBarActivity;
import com.brivovik.activity.basic.history.FoodOrderActivity;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.DefineCode;
import com.brivovik.common.database.DatabaseHelper;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.robolectric.fakes.RoboMenuItem;
import stylesheet.StyleSheetDownloadTask;

import com.brivovik.activity.basic.history.HtmlActivity;
import com.brivovik.activity.basic.history.LeafletViewActivity;
import com.brivovik.activity.basic.history.ReceiptActivity;
import com.brivovik.activity.basic.history.SurveyActivity;
import com.brivovik.common.code.type.TypeMidi;
import com.brivovik.common.code.type.TypeReceipt;
import com.brivovik.common.code.type.TypeSurvey;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.midi.ChantMidiPlayActivity;
import com.brivovik.common.midi.PlayerActivity;
import android.webkit.WebView;
import com.brivovik.activity.basic.history.MedicineViewActivity;
import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeHtml;
import com.brivovik.common.code.type.TypeMedicine;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.activity.basic.history.CertificateActivity;
import com.brivovik.common.code.type.TypeCertificate;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentManagerJobsTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** The history database and the export folder are per process; each test has its own files. */
    @Before
    public void freshFiles() {
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
        }
        DefineCode.strExtStore = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Shows the contents as a scan does (IntentManager.displayData with flag 2) and starts the viewer it picks. */
    private <T extends Activity> T show(ContentsType contents, Class<T> viewer) {
        assertEquals(1, IntentManager.get().displayData(host, 1, contents, 2));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(viewer.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(viewer, started).setup().get();
    }

    private static String text(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void noteShowsTheTextAndReadsItAloudAtTheChosenSpeed() {
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(com.brivovik.common.util.DeviceInfo.getLocale(0));
        TypeText note = new TypeText();
        note.setData("Meet at ten", "Memo");
        NoteActivity activity = show(note, NoteActivity.class);
        // the speech engine reports that it is ready
        shadowOf(activity.tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals("Meet at ten", text(activity, "ve_act_bas_his_note"));

        activity.onOptionsItemSelected(new RoboMenuItem(activity.MENU_TTS_SPEED_ID));
        android.app.AlertDialog speeds = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(speeds).clickOnItem(3);
        assertEquals(1.5f, activity.speechRate, 0f);
        activity.onOptionsItemSelected(new RoboMenuItem(activity.MENU_TTS_START_ID));
        assertTrue(shadowOf(activity.tts).getLastSpokenText().contains("Meet at ten"));
    }

    @Test
    public void aLongNoteIsReadToItsLastWord() {
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(com.brivovik.common.util.DeviceInfo.getLocale(0));
        TypeText note = new TypeText();
        note.setData("word ".repeat(399) + "finally", "Memo");
        NoteActivity activity = show(note, NoteActivity.class);
        shadowOf(activity.tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        activity.onOptionsItemSelected(new RoboMenuItem(activity.MENU_TTS_START_ID));
        assertEquals("finally", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void htmlOpensInItsViewer() {
        TypeHtml html = new TypeHtml();
        html.setData("<p>Opening hours</p>", "Shop");
        HtmlActivity activity = show(html, HtmlActivity.class);
        activity.onWindowFocusChanged(true);
        assertEquals("<p>Opening hours</p>", shadowOf(activity.webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void htmlGivenAsBytesOpensAsAFile() throws Exception {
        TypeHtml html = new TypeHtml();
        html.setData("<p>Menu</p>".getBytes(), "Shop");
        HtmlActivity activity = show(html, HtmlActivity.class);
        activity.onWindowFocusChanged(true);
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("<p>Menu</p>", new String(Files.readAllBytes(new File(url.substring("file:///".length())).toPath())));
    }

    @Test
    public void medicineShowsItsText() {
        TypeMedicine medicine = new TypeMedicine();
        medicine.setData("8806000000000", "Take two tablets", "Cold medicine");
        MedicineViewActivity activity = show(medicine, MedicineViewActivity.class);
        assertEquals("Take two tablets", text(activity, "ve_act_bas_his_text_contents"));
    }

    @Test
    public void savedMedicineOffersItsDeleteButton() {
        TypeMedicine medicine = new TypeMedicine();
        medicine.setData("8806000000000", "Take two tablets", "Cold medicine");
        assertEquals(1, IntentManager.get().displayData(host, 1, medicine, 3));
        MedicineViewActivity activity = Robolectric.buildActivity(MedicineViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
    }

    /** A one-track MIDI file: a quarter note C4 at 480 pulses per quarter. */
    static byte[] midi() {
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 1, (byte) 0xe0,
            'M', 'T', 'r', 'k', 0, 0, 0, 13, 0, (byte) 0x90, 60, 100, (byte) 0x83, 0x60, (byte) 0x80, 60, 0,
            0, (byte) 0xff, 0x2f, 0};
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void receiptIsRenderedWithItsStyleSheetAndOffersItsBarcode() throws Exception {
        TypeReceipt receipt = new TypeReceipt();
        receipt.setData(1, "Coffee", "1", "1234567890", "receipt.xsl", "<receipt>Coffee 3.00</receipt>".getBytes());
        ReceiptActivity activity = show(receipt, ReceiptActivity.class);
        String page = new String(Files.readAllBytes(new File(activity.pageUrl.substring("file:///".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("Coffee 3.00"));
        activity.onOptionsItemSelected(new RoboMenuItem(id(activity, "ve_act_bas_his_receipt_menu_onebarcode")));
        Intent barcode = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptBarcodeActivity.class.getName(), barcode.getComponent().getClassName());
        Robolectric.buildActivity(ReceiptBarcodeActivity.class, barcode).setup();
    }

    @Test
    public void receiptWithAnUnknownStyleSheetOpensWithoutAPage() {
        TypeReceipt receipt = new TypeReceipt();
        receipt.setData(1, "Coffee", "1", "1234567890", "other.xsl", "<receipt>Coffee 3.00</receipt>".getBytes());
        assertNull(show(receipt, ReceiptActivity.class).pageUrl);
    }

    @Test
    public void plainTextDocumentIsShownAsItIs() {
        TypeCertificate document = new TypeCertificate();
        document.setDataType(7);
        document.setData("Opening hours 9-18".getBytes());
        CertificateActivity activity = show(document, CertificateActivity.class);
        ViewGroup container = (ViewGroup) activity.findViewById(activity.webViewContainerId);
        assertEquals("Opening hours 9-18", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void surveyShowsItsTitle() {
        TypeSurvey survey = new TypeSurvey(0);
        survey.setTitle("Visit");
        survey.setSurveydata("<p>Q1</p>".getBytes());
        SurveyActivity activity = show(survey, SurveyActivity.class);
        assertEquals("Visit", activity.getTitle().toString());
    }

    @Test
    public void leafletShowsItsTitle() {
        TypeWishList leaflet = new TypeWishList();
        leaflet.setData("Spring sale", "Half price", "1");
        leaflet.addField(1, "Name", "Shop");
        LeafletViewActivity activity = show(leaflet, LeafletViewActivity.class);
        assertEquals("Spring sale", text(activity, "ve_act_bas_his_summary_title"));
    }

    @Test
    public void savedLeafletOffersItsPhoto() {
        TypeWishList leaflet = new TypeWishList();
        leaflet.setData("Spring sale", "Half price", "1");
        assertEquals(1, IntentManager.get().displayData(host, 1, leaflet, 3));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started.getStringExtra("contents_no"));
        LeafletViewActivity activity = Robolectric.buildActivity(LeafletViewActivity.class, started).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(id(activity, "ve_act_bas_his_wishlist_menu_photo")));
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeafletPhotoActivity.class.getName(), photo.getComponent().getClassName());
        LeafletPhotoActivity photos = Robolectric.buildActivity(LeafletPhotoActivity.class, photo).setup().get();
        photos.getCameraPhoto();
        Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("kr.go.cyrolor.android.provider",
                ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getAuthority());
    }

    @Test
    public void savedLeafletOfALaterPageOffersItsMap() {
        TypeWishList leaflet = new TypeWishList();
        leaflet.setData("Spring sale", null, 2, 2, "Half price", "1", null);
        leaflet.addField(25, "Map", "Seoul");
        assertEquals(1, IntentManager.get().displayData(host, 1, leaflet, 3));
        LeafletViewActivity activity = Robolectric.buildActivity(LeafletViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(activity.mapButton.isEnabled());
    }

    @Test
    public void savedTextIsReadBackFromHistoryAndItsMemoEdited() {
        TypeText note = new TypeText();
        note.setData("Bring the forms", "Errand");
        String[] saved = IntentManager.get().saveContents(host, 1, note);
        assertEquals(1, IntentManager.startNoteActivity(host, saved));
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Bring the forms", text(activity, "ve_act_bas_his_note"));

        activity.onOptionsItemSelected(new RoboMenuItem(activity.MENU_EDIT_ID));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(editor.editTextId)).setText("Signed");
        editor.onClick(editor.findViewById(editor.saveButtonId));
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Cursor memo = DatabaseHelper.getInstance(host).rawQuery("SELECT memo FROM VMRCFLPG_T WHERE contents_no = ?", new String[] {saved[0]});
        assertEquals("Signed", memo.getString(0));
    }

    @Test
    public void medicineBarcodeIsKeptWithItsSavedContents() {
        TypeMedicine medicine = new TypeMedicine();
        medicine.setData("8806000000000", "Take two tablets", "Cold medicine");
        String[] saved = IntentManager.get().saveContents(host, 1, medicine);
        assertEquals("8806000000000", saved[saved.length - 1]);
        Cursor product = DatabaseHelper.getInstance(host).rawQuery("SELECT data_cd, data FROM VLFPRODU_T WHERE gtin = ?", new String[] {"8806000000000"});
        assertEquals("04", product.getString(0));
        assertEquals(saved[0], product.getString(1));
    }

    @Test
    public void plainTextFromAnotherInputOpensUnsaved() {
        TypeText note = new TypeText();
        note.setData("Gate code 1234", "Visit");
        assertEquals(1, IntentManager.openContents(host, 2, note, 2));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("Gate code 1234", started.getStringExtra("text_data"));
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, started).setup().get();
        assertEquals("Gate code 1234", text(activity, "ve_act_bas_his_note"));
    }

    @Test
    public void severalLanguagesArePickedFromAList() {
        TypeText korean = new TypeText(1);
        korean.setData("annyeong", "A");
        TypeText english = new TypeText(2);
        english.setData("hello", "A");
        ArrayList<ContentsType> both = new ArrayList<ContentsType>();
        both.add(korean);
        both.add(english);
        assertEquals(1, IntentManager.get().displayMultiLingualData(host, both, 2));
        Intent started = shadowOf(host).getNextStartedActivity();
        MultilingualActivity list = Robolectric.buildActivity(MultilingualActivity.class, started).setup().get();
        list.onItemClick(null, null, 1, 1);
        assertEquals("hello", ((TypeText) shadowOf(list).getNextStartedActivity().getParcelableExtra("contents")).getTextData());
    }

    @Test
    public void styleSheetIsDownloadedOnceFromTheServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int[] requests = {0};
        server.createContext("/stylesheet/", exchange -> {
            requests[0]++;
            byte[] body = ("sheet " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            StyleSheetDownloadTask.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            IntentManager.downloadStyleSheet(host, "G4C/0001.txt");
            IntentManager.downloadStyleSheet(host, "G4C/0001.txt");
            File sheet = new File(host.getFilesDir(), "stylesheet/G4C/0001.txt");
            assertEquals("sheet /stylesheet/G4C/0001.txt", new String(Files.readAllBytes(sheet.toPath())));
            assertEquals(1, requests[0]);
            IntentManager.downloadStyleSheet(host, "../../outside.txt");
            assertTrue(!new File(host.getFilesDir().getParentFile(), "outside.txt").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void midiPlaysWithSheetMusic() {
        TypeMidi midi = new TypeMidi();
        midi.setData("Song", midi());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        PlayerActivity activity = show(midi, PlayerActivity.class);
        assertEquals(1, activity.midiFile.getTracks().get(0).notes.size());
        assertNotNull(activity.sheetMusic.getParent());
        assertTrue(activity.getFileStreamPath("playing.mid").length() > 14);
    }

    /** A tempo of 50 percent doubles the quarter note's length even when the file names no tempo. */
    @Test
    public void slowerTempoIsWrittenIntoAFileWithoutOne() throws Exception {
        com.brivovik.common.midi.sheetmusic.MidiFile file = new com.brivovik.common.midi.sheetmusic.MidiFile(midi());
        com.brivovik.common.midi.sheetmusic.MidiOptions options = new com.brivovik.common.midi.sheetmusic.MidiOptions(file);
        options.tempo = 50;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        file.ChangeSound(out, options);
        // the tempo event of 1,000,000 microseconds a quarter
        assertTrue(new String(out.toByteArray(), StandardCharsets.ISO_8859_1).contains("\u00ff\u0051\u0003\u000f\u0042\u0040"));
    }

    /** The chant player hands the MIDI to the native VEMidiPlayer engine, which is not on this machine. */
    @Test
    public void gospelMidiOpensTheChantPlayer() {
        // the buffering count measured on an earlier start, so no measuring track is played
        host.getSharedPreferences(ChantMidiPlayActivity.PREF_MIDI_SAMPLING, 0).edit()
                .putInt(ChantMidiPlayActivity.PREF_MIDI_SAMPLING, 2).commit();
        host.getSharedPreferences(ChantMidiPlayActivity.PREF_SDK_VERSION, 0).edit()
                .putInt(ChantMidiPlayActivity.PREF_SDK_VERSION, android.os.Build.VERSION.SDK_INT).commit();
        TypeMidi midi = new TypeMidi();
        midi.setData("Song", midi());
        midi.setVmPath("복음성가/1");
        ChantMidiPlayActivity activity = show(midi, ChantMidiPlayActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(activity.m_nParseInitErrId), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void midiOfAnotherFolderIsSaved() {
        TypeMidi midi = new TypeMidi();
        midi.setData("Song", midi());
        midi.setVmPath("Pop/1");
        assertNotNull(IntentManager.saveMidiToHistory(host, midi));
    }

    /** The score is drawn again after the user downloads it a second time. */
    @Test
    public void chantScoreIsDrawnAgainAfterASecondDownload() throws Exception {
        host.getSharedPreferences(ChantMidiPlayActivity.PREF_MIDI_SAMPLING, 0).edit()
                .putInt(ChantMidiPlayActivity.PREF_MIDI_SAMPLING, 2).commit();
        host.getSharedPreferences(ChantMidiPlayActivity.PREF_SDK_VERSION, 0).edit()
                .putInt(ChantMidiPlayActivity.PREF_SDK_VERSION, android.os.Build.VERSION.SDK_INT).commit();
        TypeMidi midi = new TypeMidi();
        midi.setData("Song", midi());
        midi.setVmPath("복음성가/1");
        ChantMidiPlayActivity activity = show(midi, ChantMidiPlayActivity.class);
        try (OutputStream out = new java.io.FileOutputStream(new File(activity.getFilesDir(), "score.gif"))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.m_strMusicNotePath = "score.gif";
        activity.drawMusicNote();
        activity.drawMusicNote();
        assertEquals(activity.musicLayout, activity.musicZoomView.getParent());
    }

    /** A start whose database could not be set up is tried again by the next caller. */
    @Test
    public void databaseSetUpIsRetriedAfterAFailedStart() {
        File db = host.getDatabasePath(DefineCode.PROJECT_TYPE != 1 ? DatabaseHelper.WORSHIP_DB_NAME : DatabaseHelper.READER_DB_NAME);
        // a folder where the file goes: the copy from the assets fails
        assertTrue(db.mkdirs());
        assertEquals(null, DatabaseHelper.getInstance(host));
        assertTrue(db.delete());
        assertEquals(1, DatabaseHelper.getInstance(host).rawQuery("SELECT 1", null).getInt(0));
    }

    /**
     * A code of the given style: a length table of ten one-byte lengths, the common field 0 ("Cafe")
     * or, for the rough map, field 1 (its 20x10 canvas), then an empty list of sub-fields.
     */
    static byte[] wbXml(int style) {
        byte[] head = {0, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        byte[] fields = style == 2 ? new byte[] {0, 4, 'C', 'a', 'f', 'e', 9, 0}
                : style == 4 ? new byte[] {1, 5, '2', '0', ',', '1', '0', 5, 0}
                : new byte[] {0, 1, 0, 4, 'C', 'a', 'f', 'e'};
        byte[] data = new byte[head.length + fields.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(fields, 0, data, head.length, fields.length);
        return data;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void guideMenuMapAndTagCodesOpenTheirScreens() {
        Class<?>[] screens = {SmartGuideActivity.class, TasteMenuBarActivity.class, LeafletViewActivity.class,
                RoughMapActivity.class, BrivovikTagActivity.class};
        for (int style = 1; style <= 5; style++) {
            TypeWbXml2 code = new TypeWbXml2();
            code.setData(style, null, "Style " + style, style, wbXml(style));
            Activity screen = show(code, (Class<? extends Activity>) screens[style - 1]);
            assertEquals("Style " + style, screen.getTitle().toString());
        }
    }

    @Test
    public void savedGuideIsReadBackFromHistory() {
        TypeWbXml2 guide = new TypeWbXml2();
        guide.setData(1, null, "Museum guide", 1, wbXml(1));
        String[] saved = IntentManager.get().saveWbXmlV2(host, guide);
        assertEquals("1", saved[saved.length - 1]);
        assertEquals(1, IntentManager.get().displayData(host, 1, guide, 3));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started.getStringExtra("contents_no"));
        SmartGuideActivity activity = Robolectric.buildActivity(SmartGuideActivity.class, started).setup().get();
        assertEquals("Museum guide", activity.getTitle().toString());
    }

    @Test
    public void menuBarOrderListsTheChosenDishes() {
        TypeWbXml2 code = new TypeWbXml2();
        code.setData(2, null, "Bistro", 2, wbXml(2));
        TasteMenuBarActivity menu = show(code, TasteMenuBarActivity.class);
        // a dish of the menu, tapped once on its plus button
        TasteMenuBarActivity.MenuRow dish = menu.new MenuRow();
        dish.number = "7";
        dish.nameBytes = new byte[] {2, 0, 4, 'S', 'o', 'u', 'p'};
        dish.priceText = "4.50";
        dish.quantity = 1;
        menu.menuRows.add(dish);
        menu.onOptionsItemSelected(new RoboMenuItem(menu.orderMenuId));
        Intent order = shadowOf(menu).getNextStartedActivity();
        assertEquals(FoodOrderActivity.class.getName(), order.getComponent().getClassName());
        FoodOrderActivity screen = Robolectric.buildActivity(FoodOrderActivity.class, order).setup().get();
        android.widget.ScrollView content = (android.widget.ScrollView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("7. Soup  4.50"));
    }

    /** A menu priced in lempiras shows the lempira's sign. */
    @Test
    public void menuBarShowsTheCurrencyItsCodeNames() {
        TypeWbXml2 code = new TypeWbXml2();
        code.setData(2, null, "Bistro", 2, new byte[] {0, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 'H', 'N', 'L', 9, 0});
        TasteMenuBarActivity menu = show(code, TasteMenuBarActivity.class);
        assertEquals(menu.getString(menu.getResources().getIdentifier("ve_common_currency_hnl", "string", menu.getPackageName())), menu.currency);
    }

    /** A Korean reader's order names the dish by its Korean entry, as the menu shows it. */
    @Test
    public void menuBarOrderNamesTheDishesInTheReadersLanguage() throws Exception {
        TypeWbXml2 code = new TypeWbXml2(1);
        code.setData(2, null, "Bistro", 2, wbXml(2));
        TasteMenuBarActivity menu = show(code, TasteMenuBarActivity.class);
        TasteMenuBarActivity.MenuRow dish = menu.new MenuRow();
        dish.number = "7";
        byte[] guk = "국".getBytes("EUC-KR");
        dish.nameBytes = new byte[] {2, 0, 4, 'S', 'o', 'u', 'p', 1, 0, 2, guk[0], guk[1]};
        dish.priceText = "4.50";
        dish.quantity = 1;
        menu.menuRows.add(dish);
        menu.onOptionsItemSelected(new RoboMenuItem(menu.orderMenuId));
        Intent order = shadowOf(menu).getNextStartedActivity();
        assertEquals("7. 국", order.getStringArrayExtra(app.log.RandomTextSource.join("ORDER", 0))[0]);
    }

    /** A menu name without the reader's language shows its English entry, else its first one. */
    @Test
    public void menuNameFallsBackToEnglishThenToItsFirstEntry() {
        assertEquals("Soup", TasteMenuBarActivity.decodeText(5, new byte[] {2, 0, 4, 'S', 'o', 'u', 'p', 1, 0, 2, 'A', 'B'}));
        assertEquals("AB", TasteMenuBarActivity.decodeText(5, new byte[] {1, 0, 2, 'A', 'B', 3, 0, 1, 'C'}));
    }

    /** The leaflet's REST field: the viewer requests the address the code carries, telling the server it was scanned. */
    @Test
    public void leafletRequestsItsRestAddress() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            byte[] url = ("http://127.0.0.1:" + server.getAddress().getPort() + "/rest?leaflet=7").getBytes();
            // a length table of 33 one-byte lengths, the common field 0 ("Cafe"), then one group holding field 32
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            data.write(new byte[] {0, 33});
            for (int i = 0; i < 33; i++) data.write(1);
            data.write(new byte[] {0, 1, 0, 4, 'C', 'a', 'f', 'e', 0, 1, 32, (byte) url.length});
            data.write(url);
            TypeWbXml2 leaflet = new TypeWbXml2();
            leaflet.setData(3, null, "Sale", 3, data.toByteArray());
            LeafletViewActivity activity = show(leaflet, LeafletViewActivity.class);
            activity.onWindowFocusChanged(true);
            for (int i = 0; i < 200 && requests.isEmpty(); i++) Thread.sleep(25);
            assertEquals("/rest?leaflet=7&caller=scan", requests.get(0));
        } finally {
            server.stop(0);
        }
    }

    /** The speed picked in the product tag's and the medicine viewer's dialogs is kept for the next viewer. */
    @Test
    public void speechSpeedIsPickedAndKept() {
        TypeWbXml2 code = new TypeWbXml2();
        code.setData(5, null, "Lamp", 5, wbXml(5));
        BrivovikTagActivity tag = show(code, BrivovikTagActivity.class);
        tag.onOptionsItemSelected(new RoboMenuItem(tag.ttsSpeedMenuItemId));
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(4);
        assertEquals(tag.ttsSpeeds[4], tag.ttsSpeed, 0f);
        TypeMedicine medicine = new TypeMedicine();
        medicine.setData("8806000000000", "Take two tablets", "Cold medicine");
        MedicineViewActivity viewer = show(medicine, MedicineViewActivity.class);
        assertEquals(viewer.speedOptions[4], viewer.speechRate, 0f);
        viewer.onOptionsItemSelected(new RoboMenuItem(viewer.ttsSpeedMenuId));
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(viewer.speedOptions[0], viewer.speechRate, 0f);
        assertEquals(0, com.brivovik.common.util.Preference.get(host).getPreference(com.brivovik.common.util.Preference.KEY_TTS_SPEED, -1));
    }

    @Test
    public void productTagDialsItsContact() {
        byte[] head = wbXml(5);
        byte[] fields = {1, 2, 3, 2, 'A', '1', 5, 3, '1', '2', '3'};
        byte[] data = new byte[head.length + fields.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(fields, 0, data, head.length, fields.length);
        TypeWbXml2 tag = new TypeWbXml2();
        tag.setData(5, null, "Lamp", 5, data);
        // the fields as the decoder hands them over: management number "A1", contact "123"
        assertTrue(tag.parseByteData(5, data));
        BrivovikTagActivity activity = show(tag, BrivovikTagActivity.class);
        activity.onClick(activity.findViewById(activity.contactCallButtonId));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
    }

    @Test
    public void productTagShowsItsDetailsAfterACustomPair() {
        // eleven one-byte lengths, then one group: custom title "T", custom text "c", details "d"
        byte[] data = {0, 11, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 10, 1, 'T', 4, 1, 'c', 4, 1, 'd'};
        TypeWbXml2 tag = new TypeWbXml2();
        tag.setData(5, null, "Lamp", 5, data);
        assertTrue(tag.parseByteData(5, data));
        BrivovikTagActivity activity = show(tag, BrivovikTagActivity.class);
        assertEquals("d", activity.detailsText.getText().toString());
    }
}
