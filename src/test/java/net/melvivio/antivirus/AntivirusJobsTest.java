/*
 * Runs the antivirus library end to end under Robolectric. Before each test the native engine
 * library is loaded and marked as already loaded and verified, and the library manager is reset
 * and bound to one service instance. Most tests then open the main screen, which starts the
 * library and runs its first update round. Callbacks the library sends are recorded in calls and
 * still passed on to the screen's listener, so each test drives the scan observer, the service's
 * message handler, a dialog or a receiver and then compares that list. Results can arrive while
 * the test thread sleeps, so settle and awaitCalls pump the main looper with pauses; tests clear
 * calls just before the step they check.
 */
package net.melvivio.antivirus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.SpannedString;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.go.cyrolor.android.AppStartTest;
import kr.go.cyrolor.android.MainWebActivity;
import net.melvivio.d3o.scan.ZeroLengthPadding;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.library.kr.go.cyrolor.android.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class AntivirusJobsTest {

    /**
     * One entry per callback in arrival order, written as the method name followed by
     * Arrays.toString of its arguments: callbackMalware(0) becomes "callbackMalware[0]", and
     * updateProgress(100, "") becomes "updateProgress[100, ]".
     */
    private final List<String> calls = new ArrayList<>();
    private DroidXLibraryService service;
    private MainWebActivity main;

    /**
     * Writes a static field through reflection, private ones included. The null target means only
     * static fields work, and getDeclaredField looks only at c itself, not at its superclasses.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The order matters: instance and bound are cleared before getInstance so a manager left by an
     * earlier test is not reused. The service is then registered on the shadow application, so a
     * bind request for its component reaches that very object.
     */
    @Before
    public void startBehindTheHiddenNames() throws Exception {
        // the engine library is loaded under a hidden name after a signature check: load the stand-in, begin behind both
        System.load(new File("target/native/libbengine.so").getAbsolutePath());
        set(BEngineJNI.class, "loadAttempted", true);
        set(BEngineJNI.class, "libraryVerified", true);
        // the manager looks its service class up under a hidden name: hand it the app's service class
        Application app = RuntimeEnvironment.getApplication();
        set(DroidXLibraryManager.class, "instance", null);
        set(DroidXLibraryManager.class, "bound", false);
        // Creates the manager singleton that later calls fetch through the no-argument
        // getInstance.
        DroidXLibraryManager.getInstance(app, DroidXLibraryService.class);
        service = Robolectric.setupService(DroidXLibraryService.class);
        // Robolectric hands this binder to any bindService call for the component, so the manager
        // ends up holding the same service object the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DroidXLibraryService.class), service.onBind(new Intent()));
    }

    /**
     * Waits about three seconds (60 rounds of 50 ms) whether or not any work is still pending. The
     * final idle runs anything posted during the last sleep. Assertions that follow rely on
     * results arriving within that window.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the library has reported the given number of callbacks (a minute at most). */
    private void awaitCalls(int count) throws Exception {
        // Bounded at 3000 rounds of 20 ms, which is the minute in the comment above. It stops
        // early once calls has count entries. On timeout it returns without failing and leaves the
        // next assertion to catch the shortfall.
        for (int i = 0; i < 3000 && calls.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Records what the library reports, then hands it on to the listener the main screen set. */
    private void recordCallbacks() {
        // Fetched before the listener is replaced, so the proxy forwards to the screen's own
        // listener. When none is set, the proxy just records the call and returns null.
        DroidXCallbackListenerV2 app = DroidXLibraryService.getCallbackListener(service);
        service.setDXCallbackListener((DroidXCallbackListenerV2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DroidXCallbackListenerV2.class}, (proxy, method, args) -> {
                    // For a method without arguments the proxy receives null args, which
                    // Arrays.toString writes as "null", so such a call is recorded as its name
                    // followed by "null".
                    calls.add(method.getName() + Arrays.toString(args));
                    return app == null ? null : method.invoke(app, args);
                }));
    }

    /** Hands the service a step as the scan observer does (DroidXLibraryService.sendBundleFor). */
    private void send(int action, boolean removeType) {
        // Mirrors the bundle the scan observer builds: an action code plus the remove-type flag,
        // read by the service under the Constants keys.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, action);
        bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, removeType);
        service.sendMessage(bundle);
    }

    /**
     * The main screen as the app opens it; its first update step stops in Policy at the hidden connectivity service name.
     * The library's background tasks wait until the screen is open, then run one round at a time until that stop.
     */
    private void openMainScreen() throws Exception {
        // AsyncTask work is queued here instead of running at once. runAll runs what is queued and
        // returns how many tasks ran, which the loop below uses to detect a quiet round.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        try {
            main = AppStartTest.openMainScreen();
            recordCallbacks();
            // The loop alternates main-looper idling with task rounds until the expected exception
            // ends it. If a round runs nothing before any exception is thrown, the loop exits and
            // assertThrows fails the test.
            NullPointerException stop = assertThrows(NullPointerException.class, () -> {
                do {
                    ShadowLooper.idleMainLooper();
                } while (tasks.runAll() > 0);
            });
            // Only accepts an exception thrown from a class whose name ends in Policy, so a null
            // pointer raised anywhere else still fails the test.
            assertTrue(stop.getStackTrace()[0].getClassName().endsWith("Policy"));
            // Runs whatever was queued after the stop, before the executor override is removed
            // below.
            tasks.runAll();
        } finally {
            // Restores the default executor even when an assertion fails, so later AsyncTasks are
            // not left in this executor after it shuts down.
            ShadowPausedAsyncTask.overrideExecutor(null);
            tasks.shutdown();
        }
    }

    /**
     * Read from the service on each call rather than cached in a field.
     */
    private ScanEngineObserver scanner() {
        return DroidXLibraryService.getScanner(service);
    }

    @Test
    public void mainScreenStartsTheLibraryAndRunsUpdateRootingAndScan() throws Exception {
        openMainScreen();
        // The manager's service is the very object from setupService, so the bind went through the
        // shadow binding set up in the before method.
        assertSame(service, DroidXLibraryManager.getService(DroidXLibraryManager.getInstance()));
        // Opening the screen alone produces exactly one callback, the init report with 0.
        assertEquals(Arrays.asList("callbackInit[0]"), calls);
        assertTrue(DroidXLibraryService.isActive(service));
        // the step behind: the policy download reports back; the policy counts as expired (its package check names a hidden class)
        calls.clear();
        ServiceCallbackController.getServiceCallback().onPolicyUpdatePolicyComplete(main.getPackageName());
        settle();
        assertTrue(DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired());
        // After the policy report the library runs update, rooting and the package scan in that
        // order; the progress callback carries 100 and an empty string.
        assertEquals(Arrays.asList("callbackUpdate[0]", "callbackRoot[0]", "updateProgress[100, ]", "callbackMalware[0]"), calls);
        assertFalse(main.isFinishing());
    }

    @Test
    public void engineUpdateInstallsTheEnginesPatternVersion() throws Exception {
        openMainScreen();
        calls.clear();
        // Marked active before the engine update is started directly through the scanner.
        DroidXLibraryService.setActive(service, true);
        scanner().updateEngine();
        settle();
        assertEquals("callbackUpdate[0]", calls.get(0));
        // The installed version is a numeric string; it is parsed and compared against a lower
        // bound, and a non-numeric value fails the test with NumberFormatException.
        assertTrue(Long.parseLong(GlobalValues.getInstalledPatternVersion()) >= 2021122100L);
    }

    /**
     * Runs without the main screen: with the verified flag off and the pattern not ready,
     * registering an observer must report initialization failure exactly once.
     */
    @Test
    public void anEngineLibraryThatFailsItsCheckIsReportedOnce() throws Exception {
        set(BEngineJNI.class, "libraryVerified", false);
        set(BEngineLibraryHelper.class, "patternReady", false);
        List<Object> codes = new ArrayList<>();
        new BEngineLibraryHelper().registerObserver(RuntimeEnvironment.getApplication(), (EngineResultObserver) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{EngineResultObserver.class}, (proxy, method, args) -> {
                    // Only onInitializeComplete codes are kept; every method except getPackagename
                    // gets null back from this observer.
                    if (method.getName().equals("onInitializeComplete")) codes.add(args[0]);
                    return method.getName().equals("getPackagename") ? "" : null;
                }));
        // Checked straight after registerObserver with no looper pumping, so the single code 100
        // must arrive on the calling thread.
        assertEquals(Arrays.asList(100), codes);
    }

    @Test
    public void rootingCheckPassesAndAFailedCheckEndsTheApp() throws Exception {
        openMainScreen();
        calls.clear();
        scanner().checkRooting();
        settle();
        assertEquals("callbackRoot[0]", calls.get(0));
        RootingResult failed = new RootingResult();
        failed.setType(-1);
        // Feeds a single failed result (type -1) straight to the completion handler, bypassing the
        // engine's own check.
        scanner().onRootingCheckComplete(Collections.singletonList(failed));
        settle();
        assertTrue(calls.contains("callbackRoot[-1]"));
        // The failure is reported as callbackRoot[-1] and also brings up an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void scansReportTheirResults() throws Exception {
        openMainScreen();
        calls.clear();
        // As the assertions show, code 17 with a null path ends in callbackMalware, code 65 with a
        // folder path and code 64 with a package name each end in callbackRealTimeMalware.
        ScanEngineObserver.accessStartScan(scanner(), 17, null, false);
        settle();
        assertEquals(Arrays.asList("callbackMalware[0]"), calls);
        calls.clear();
        ScanEngineObserver.accessStartScan(scanner(), 65, new File("target").getAbsolutePath(), false);
        settle();
        assertEquals(Arrays.asList("callbackRealTimeMalware[0]"), calls);
        calls.clear();
        ScanEngineObserver.accessStartScan(scanner(), 64, main.getPackageName(), false);
        settle();
        assertEquals(Arrays.asList("callbackRealTimeMalware[0]"), calls);
    }

    @Test
    public void aFolderScanOfAMissingPathLeavesTheEngineFree() throws Exception {
        openMainScreen();
        calls.clear();
        // The scan is of a folder that does not exist; the rooting check asked for right after it
        // must still run and be the first callback reported.
        ScanEngineObserver.accessStartScan(scanner(), 65, new File("target/missing").getAbsolutePath(), false);
        scanner().checkRooting();
        settle();
        assertEquals("callbackRoot[0]", calls.get(0));
    }

    @Test
    public void aFolderScanAskedForDuringThePackageScanRunsAfterIt() throws Exception {
        openMainScreen();
        calls.clear();
        // The folder scan is requested while the package scan is running and must not start on its
        // own; accessScanNextQueued below starts it only after the first callback arrives.
        ScanEngineObserver.accessStartScan(scanner(), 17, null, false);
        ScanEngineObserver.accessStartScan(scanner(), 65, new File("target").getAbsolutePath(), false);
        awaitCalls(1);
        ScanEngineObserver.accessScanNextQueued(scanner());
        awaitCalls(2);
        // The two results arrive in request order: package scan first, then the queued folder
        // scan.
        assertEquals(Arrays.asList("callbackMalware[0]", "callbackRealTimeMalware[0]"), calls);
    }

    @Test
    public void zeroLengthPaddingGivesBackWhatItWasGiven() {
        // Each round trip pads to a block size of 8 and must return an array equal to the input.
        ZeroLengthPadding padding = new ZeroLengthPadding();
        // block-aligned data is left unpadded, though its last byte is small
        byte[] aligned = {1, 2, 3, 4, 5, 6, 7, 3};
        assertArrayEquals(aligned, padding.transformBlock(padding.transform(aligned, 8), 8));
        // one byte over a block: seven bytes of padding
        byte[] oneOver = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Nine bytes pad out to sixteen, and stripping must return the original nine bytes.
        assertArrayEquals(oneOver, padding.transformBlock(padding.transform(oneOver, 8), 8));
    }

    @Test
    public void uninstallDialogOffersTheDetectedAppsRemoval() throws Exception {
        openMainScreen();
        calls.clear();
        ScanResult found = new ScanResult();
        found.setPackageName(main.getPackageName());
        found.setTargetPath(main.getPackageName());
        // Slot 3 of the malware store holds a single result naming the app itself; the service
        // message below makes the service start the uninstall dialog for it.
        GlobalValues.initMalwareStore(3);
        GlobalValues.setMalwareStore(found, 3);
        send(32, false);
        settle();
        // The dialog is built from the intent the service actually started, so the extras it reads
        // are the ones the service put there.
        ActivityController<DialogUnInstall> dialog = Robolectric.buildActivity(DialogUnInstall.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((AlertDialog) dialog.get().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult removal = shadowOf(dialog.get()).getNextStartedActivityForResult();
        while (removal.requestCode != 1) removal = shadowOf(dialog.get()).getNextStartedActivityForResult();
        // The removal intent's data is a package URI, whose scheme-specific part is the bare
        // package name.
        assertEquals(main.getPackageName(), removal.intent.getData().getSchemeSpecificPart());
        // Returning RESULT_OK for the removal request finishes the dialog, and destroying it then
        // leads to a single callbackMalware[1].
        shadowOf(dialog.get()).receiveResult(removal.intent, Activity.RESULT_OK, null);
        assertTrue(dialog.get().isFinishing());
        dialog.destroy();
        settle();
        assertEquals(Arrays.asList("callbackMalware[1]"), calls);
    }

    @Test
    public void uninstallDialogOffersAnAppWhoseLabelIsStyled() throws Exception {
        PackageInfo flagged = new PackageInfo();
        flagged.packageName = "org.example.flagged";
        flagged.applicationInfo = new ApplicationInfo();
        flagged.applicationInfo.packageName = flagged.packageName;
        // The label is a SpannedString rather than a plain String, so the dialog handles a styled
        // CharSequence when it shows the app.
        flagged.applicationInfo.nonLocalizedLabel = new SpannedString("Flagged");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flagged);
        ScanResult found = new ScanResult();
        found.setPackageName(flagged.packageName);
        found.setTargetPath(flagged.packageName);
        GlobalValues.initMalwareStore(3);
        GlobalValues.setMalwareStore(found, 3);
        // Built with a default intent rather than one from the service; the dialog still finds the
        // app through slot 3 of the malware store.
        ActivityController<DialogUnInstall> dialog = Robolectric.buildActivity(DialogUnInstall.class).setup();
        assertTrue(dialog.get().getDialog().isShowing());
        ((AlertDialog) dialog.get().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult removal = shadowOf(dialog.get()).getNextStartedActivityForResult();
        while (removal.requestCode != 1) removal = shadowOf(dialog.get()).getNextStartedActivityForResult();
        assertEquals(flagged.packageName, removal.intent.getData().getSchemeSpecificPart());
    }

    @Test
    public void removeFileDialogRunsThroughTheDetectedFiles() throws Exception {
        openMainScreen();
        calls.clear();
        // A temporary file named like a package archive that holds no package, listed in store
        // slot 2.
        File detected = File.createTempFile("detected", ".apk");
        ScanResult found = new ScanResult();
        found.setTargetPath(detected.getAbsolutePath());
        GlobalValues.initMalwareStore(2);
        GlobalValues.setMalwareStore(found, 2);
        send(33, true);
        settle();
        // every path passes the hidden package-archive prefix: a file that is no package archive is passed over and,
        // naming no installed package, dropped from the store
        DialogRemoveFile dialog = Robolectric.buildActivity(DialogRemoveFile.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(dialog.isFinishing());
        // The store is emptied and a single callbackMalware[0] is reported once the dialog
        // finishes.
        assertTrue(GlobalValues.getMalwareStore(2).isEmpty());
        assertEquals(Arrays.asList("callbackMalware[0]"), calls);
    }

    @Test
    public void receiversHandTheirEventsToTheService() throws Exception {
        openMainScreen();
        calls.clear();
        // behind the receivers' hidden action names: what each hands on to the service
        Bundle installed = new Bundle();
        installed.putInt(Constants.DX_ACTION, 64);
        installed.putString(Constants.DX_PACKAGE_NAME, main.getPackageName());
        ServiceCallbackController.getServiceCallback().onPackageInstallReceiverOnReceive(main, installed);
        ServiceCallbackController.getServiceCallback().onSDCardMountedReceiverOnReceive(main, new Bundle(), new File("target").getAbsolutePath());
        settle();
        // the policy counts as expired, so each answers without a scan
        assertEquals(Arrays.asList("callbackMalware[0]", "callbackMalware[0]"), calls);
    }

    @Test
    public void stopServiceUnbindsTheLibrary() throws Exception {
        openMainScreen();
        // stopService returns true, an unbind is recorded on the shadow application, and the
        // manager no longer holds a service.
        assertTrue(DroidXLibraryManager.getInstance().stopService());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        assertNull(DroidXLibraryManager.getService(DroidXLibraryManager.getInstance()));
    }

    @Test
    public void stopServiceOfAManagerThatFoundNoServiceClassStopsNothing() throws Exception {
        set(DroidXLibraryManager.class, "instance", null);
        assertFalse(DroidXLibraryManager.getInstance(RuntimeEnvironment.getApplication()).stopService());
    }
}
