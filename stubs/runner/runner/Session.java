/*
 * The host's part for a person at a terminal (not a test): starts the stand-in server, runs
 * MainActivity under Robolectric as a launcher would, then takes steps from the arguments or, without
 * arguments, from standard input, one per line:
 *   a menu row's label          picks that row of MainActivity's menu
 *   BACK MENU ENTER DPAD_UP DPAD_DOWN DPAD_LEFT DPAD_RIGHT DPAD_CENTER   presses that remote key
 *   type <text>                 types the text into the focused field
 *   click <id name>             clicks the view with that id
 *   cloud <json>                the game in the cloud instance sends that message to the player
 *   wait <seconds>              lets that much time pass with nothing pressed
 * A first argument `--package <kind>` writes the package kind of a cloud run (CloudUtil's
 * "cloud_property", e.g. stream or cloud) before MainActivity starts, as such a host does.
 * The window on top is the last shown popup that takes focus, else the last shown dialog, else the
 * activity. After each step it prints that window: its class and the texts it shows. Like a TV, the
 * run is out of touch mode, and an arrow key that the window leaves unhandled moves the focus as the
 * view root does. Calls to System.exit are kept from ending the run.
 */
package runner;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.lordalia.stvgamesdk.plugin.MainActivity;
import com.lordalia.stvgamesdk.plugin.TestHost;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
    /** Kept in the system properties: the test runs in Robolectric's class loader, not main's. */
    private static final String STEPS = "runner.steps";
    private static final String PACKAGE = "runner.package";

    public static void main(String[] args) throws Exception {
        if (args.length > 1 && args[0].equals("--package")) {
            System.setProperty(PACKAGE, args[1]);
            args = Arrays.copyOfRange(args, 2, args.length);
        }
        if (args.length > 0) {
            System.getProperties().put(STEPS, Arrays.asList(args));
        }
        // The setting must hold the server's address before the application starts.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            System.setProperty(StubServer.BASE_PROPERTY, "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.setSecurityManager(null);
        Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit(" + status + ") kept from ending the run");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        System.out.println("stand-in server: " + StubServer.start());
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        if (System.getProperty(PACKAGE) != null) {
            PreferenceUitl.getInstance(RuntimeEnvironment.getApplication())
                    .saveString(CloudUtil.PROPERTY, System.getProperty(PACKAGE));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        List<String> menu = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), menu);
        System.out.println("[" + activity.getClass().getName() + "] " + String.join(" | ", menu));
        print(activity);
        @SuppressWarnings("unchecked")
        List<String> steps = (List<String>) System.getProperties().get(STEPS);
        if (steps != null) {
            for (String step : steps) {
                step(activity, step);
            }
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                step(activity, line.trim());
            }
        }
    }

    private void step(Activity activity, String step) throws InterruptedException {
        System.out.println("> " + step);
        follow(); // what fell due while the step was awaited
        try {
            View top = topRoot(activity);
            int key = KeyEvent.keyCodeFromString("KEYCODE_" + step);
            if (key != KeyEvent.KEYCODE_UNKNOWN) {
                boolean handled = top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
                int direction = key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                        : key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                        : key == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                        : key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                View focused = top.findFocus();
                if (!handled && direction != 0 && focused == null) {
                    top.restoreDefaultFocus();
                } else if (!handled && direction != 0) {
                    View next = focused.focusSearch(direction);
                    if (next != null) {
                        next.requestFocus(direction);
                    }
                }
            } else if (step.startsWith("type ")) {
                View focused = top.findFocus();
                EditText edit = focused instanceof EditText ? (EditText) focused : firstEdit(top);
                if (edit == null) {
                    System.out.println("(no field to type into)");
                } else {
                    edit.setText(step.substring(5));
                    edit.setSelection(edit.length()); // the cursor after the text, as typing leaves it
                }
            } else if (step.startsWith("wait ")) {
                Thread.sleep(Long.parseLong(step.substring(5).trim()) * 1000); // nothing pressed meanwhile
            } else if (step.startsWith("cloud ")) {
                // the game in the cloud instance sends a message, as the streaming SDK hands it on
                for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                    if (d instanceof HmcpPlayerListener && d.isShowing()) {
                        ((HmcpPlayerListener) d).onMessage(new Message(step.substring(6)));
                    }
                }
            } else if (step.startsWith("click ")) {
                int id = activity.getResources().getIdentifier(step.substring(6).trim(), "id", activity.getPackageName());
                View v = id == 0 ? null : top.findViewById(id);
                if (v == null) {
                    System.out.println("(no view " + step.substring(6).trim() + ")");
                } else {
                    v.performClick();
                }
            } else {
                ListView menu = activity.findViewById(com.lordalia.stvgamesdk.plugin.R.id.lv_menu);
                int row = -1;
                for (int i = 0; i < menu.getCount(); i++) {
                    if (step.equals(String.valueOf(menu.getItemAtPosition(i)))) {
                        row = i;
                    }
                }
                if (row < 0) {
                    System.out.println("(no menu row " + step + ")");
                } else {
                    menu.performItemClick(null, row, row);
                }
            }
        } catch (SecurityException e) {
            System.out.println("(" + e.getMessage() + ")");
        } catch (RuntimeException e) {
            System.out.println("(step failed: " + e + ")");
        }
        settle();
        print(activity);
    }

    /** The real time up to which the main looper's clock has followed. */
    private static long clock = System.currentTimeMillis();

    /** Moves the main looper's clock on to the real time, running what falls due, as time passes on a TV. */
    private static void follow() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
    }

    /**
     * Follows the real time until the main looper has been idle and none of the SDK's HTTP calls
     * has been running for 600 ms (so a short delay such as a closing notice's is waited for), 20 s
     * at most.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 30 && System.currentTimeMillis() < end) {
            follow();
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle()
                    && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The root view of the last shown popup that takes focus, or null. */
    private static View topPopup() {
        return TestHost.popup();
    }

    /** The root view of the window on top: the last shown focusable popup, else the last dialog, else the activity. */
    private static View topRoot(Activity activity) {
        Dialog d = topDialog();
        return topPopup() != null ? topPopup()
                : (d != null ? d.getWindow() : activity.getWindow()).getDecorView();
    }

    private static String lastToast;

    private static void print(Activity activity) {
        Dialog d = topDialog();
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String owner = topPopup() == null ? (d != null ? d : activity).getClass().getName()
                : latest != null && latest.isShowing() && latest.getContentView().getRootView() == topPopup()
                ? latest.getClass().getName() : PopupWindow.class.getName();
        List<String> texts = new ArrayList<>();
        collect(topRoot(activity), texts);
        System.out.println("[" + owner + "] " + String.join(" | ", texts));
        View focused = topRoot(activity).findFocus();
        if (focused != null) {
            List<String> focusTexts = new ArrayList<>();
            collect(focused, focusTexts);
            System.out.println("focus: " + (focused.getId() > 0 ? focused.getResources().getResourceEntryName(focused.getId()) + " " : "")
                    + String.join(" | ", focusTexts));
        }
        if (activity.isFinishing()) {
            System.out.println("(" + activity.getClass().getSimpleName() + " is finishing)");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                out.add(String.valueOf(list.getItemAtPosition(i)));
            }
            return;
        }
        if (v instanceof CompoundButton) {
            out.add(((CompoundButton) v).isChecked() ? "(x)" : "( )");
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(v instanceof EditText ? "[" + t + "]" : t.toString());
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                out.add("[" + ((EditText) v).getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
