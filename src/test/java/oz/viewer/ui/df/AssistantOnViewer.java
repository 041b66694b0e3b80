package oz.viewer.ui.df;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.listener.DFInfoBridge;
import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.ViewerNatives;
import oz.viewer.ui.main.overlay.ADFController;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OZOverlayLayout;

/**
 * A viewer opened as the host opens it (behind the licence step), whose renderer (libozrv's
 * stand-in) opens and steps the dialog assistant through the native controller.
 */
final class AssistantOnViewer {
    final Activity activity;
    final ANativeController controller;
    final ADFController df;
    /** The last arguments the assistant handed the renderer, by call, on an item opened with open(). */
    final Map<String, Object[]> lastCall = new HashMap<>();

    AssistantOnViewer() {
        ViewerNatives.load();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZOverlayLayout overlay = ((MainFrameView) container.getChildAt(0)).getOverlayLayout();
        controller = (ANativeController) overlay.findOverlayObject(OZOverlayLayout.OVERLAY_CONTROLLER_NATIVE);
        df = overlay.getDFController();
    }

    /** One item of the form as the renderer sends it: its place, type, component and question. */
    static Object[] item(int count, int index, int type, int compId, String question, int speaker, int microphone) {
        return new Object[] {count, index, index, "uid" + index, "Form", "", "", false, type, question, "Once more?",
                100 + index, 1, speaker, microphone, false, "", "", false, compId, "comp" + index};
    }

    /** The renderer calls the native controller (1 opens the assistant, 5 shows the next item, 7 closes it). */
    void renderer(int command, Object[] args) throws Exception {
        Method execute = ANativeController.class.getDeclaredMethod("execute", int.class, int.class, Object[].class);
        execute.setAccessible(true);
        execute.invoke(controller, OZOverlayLayout.OVERLAY_CONTROLLER_DF_CONTROLLER, command, args);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the assistant on one item whose component settings are those of a loaded form: the
     * renderer's stand-in has no form, so the settings it would read from it are given here by
     * their info number; everything else goes to the renderer.
     */
    DFInfoConnector open(Object[] item, Map<Integer, Object> form) {
        DFInfoBridge bridge = new DFInfoBridge(controller);
        bridge.invoke(df, 4, item);
        DFInfoConnector connector = (DFInfoConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DFInfoConnector.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("getInfo") && form.containsKey(args[0])) {
                        return form.get(args[0]);
                    }
                    lastCall.put(method.getName(), args);
                    return method.invoke(bridge, args);
                });
        df.setDFManagerInfoConnector(connector);
        df.createDFManager();
        ShadowLooper.idleMainLooper();
        return connector;
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    <T> T find(Class<T> type) {
        return find(dialog().getWindow().getDecorView(), type);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
