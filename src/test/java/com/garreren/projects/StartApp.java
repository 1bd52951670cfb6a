/*
 * A command-line driver that launches the app, then runs each step of the calls property. A Press
 * step clicks a button on the newest dialog. Any other step is matched by reflection to a public
 * method, given its arguments from the words and from values the harness fills in, and invoked.
 * After each step, it waits until the expected Lua function or listener answers or a new dialog
 * shows, then printScreen reports what appeared since the last step. The counters toasts, dialogs
 * and events hold how much has already been printed.
 */
package com.garreren.projects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.baidu.gamesdk.BDGameSDK;
import com.elravik.framework.BDYouxiWrapper;
import com.elravik.framework.ILoginCallback;
import com.elravik.framework.UserBDYouxi;
import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.pay.PayInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import standin.GameServers;

/**
 * The start: runs the app in its host, Robolectric (as the ElraVik framework's build with
 * -Dmode=ElraVik), then makes the calls of -Dcalls ("Name arg arg; Name arg ..."): the game's Lua
 * calls of GSDKJNI (a bare name) or of another class of this package ("Projects.showToast msg"),
 * the framework's calls of the Baidu plug-in (BDYouxiWrapper's methods, with Projects as the
 * activity, UserBDYouxi as the adapter and "key=value,key=value" as the developer info) and the
 * player's press on the dialog that shows ("Press positive", "Press negative"). It prints what each
 * call returned, what each Lua function and listener received, each toast and dialog that showed,
 * each activity and service that the app started and what Baidu's SDK was told; it waits for a
 * download's progress dialog to close. -Dupgrade=VERSION[,LINK...] has the game's server announce
 * that main version with those links, and serve a file at /files/upgrade.apk.
 * Run: mvn -q test -Dtest=StartApp [-Dmode=ElraVik] [-Dupgrade=...] -Dcalls='...'
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Parameters of these types are filled by the harness, not taken from the call's words, so
     * they do not count toward a method's word count.
     */
    private static final List<Class<?>> FILLED = Arrays.asList(Activity.class, Object.class, ILoginCallback.class);
    /**
     * Every message the listener gets is appended here. A step's answer check compares this list's
     * size with its size before the call.
     */
    private final List<String> heard = new ArrayList<>();
    private final ILoginCallback listener = new ILoginCallback() {
        public void onSuccessed(int code, String msg) { hear("onSuccessed " + code + " " + msg); }
        public void onFailed(int code, String msg) { hear("onFailed " + code + " " + msg); }
    };
    /**
     * These count the toasts, dialogs and Baidu events already printed. printScreen only moves
     * them forward, and dialogs also marks where the current step's dialogs end.
     */
    private int toasts, dialogs, events;

    private void hear(String what) {
        System.out.println("The listener received: " + what);
        heard.add(what);
    }

    @Test
    public void start() throws Exception {
        // Android log output, from the app and its plug-ins, goes to the console between the
        // printed steps.
        ShadowLog.stream = System.out;
        if ("ElraVik".equals(System.getProperty("mode"))) TestHost.launchElraVik(); else TestHost.launch();
        // Splitting an empty property gives one empty string, so an empty first piece means no
        // upgrade. For example, "5,L1,L2" announces main version 5 with links L1 and L2.
        String[] upgrade = System.getProperty("upgrade", "").split(",");
        if (!upgrade[0].isEmpty()) {
            GameServers.UpgradeConfig = TestHost.upgradeConfig(Integer.parseInt(upgrade[0]), Arrays.copyOfRange(upgrade, 1, upgrade.length));
            GameServers.Files.put("upgrade.apk", "a stand-in upgrade package".getBytes("UTF-8"));
        }
        // This condition carries over between steps: a Press step reuses the previous call's
        // condition, or true before any call.
        Callable<Boolean> answered = () -> true;
        String waiting = "";
        for (String call : System.getProperty("calls", "").split(";")) {
            // The limit of 2 keeps every word after the name together in rest. A blank piece, such
            // as one after a trailing ';', gives an empty name and is skipped.
            String[] words = call.trim().split("\\s+", 2);
            if (words[0].isEmpty()) continue;
            String rest = words.length < 2 ? "" : words[1];
            // The number of dialogs already shown before this step is used both to detect a new
            // dialog and to find the dialogs this step opened.
            int shown = ShadowDialog.getShownDialogs().size();
            // The button word maps to AlertDialog's ids by position: positive becomes -1, negative
            // -2 and neutral -3.
            if (words[0].equals("Press")) {
                System.out.println("The player presses " + rest);
                ((AlertDialog) ShadowDialog.getLatestDialog())
                        .getButton(-1 - Arrays.asList("positive", "negative", "neutral").indexOf(rest)).performClick();
            } else {
                // Without a dot, the name is searched in GSDKJNI and then BDYouxiWrapper.
                // "Projects.showToast" resolves to this package's Projects class and its method
                // showToast.
                int dot = words[0].lastIndexOf('.');
                List<Class<?>> classes = dot < 0 ? Arrays.asList(GSDKJNI.class, BDYouxiWrapper.class)
                        : Arrays.asList(Class.forName(StartApp.class.getPackageName() + "." + words[0].substring(0, dot)));
                Method method = null;
                String[] args = null;
                for (Class<?> c : classes) {
                    for (Method m : c.getMethods()) {
                        List<Class<?>> types = Arrays.asList(m.getParameterTypes());
                        // The word count is the number of parameters that are not of a FILLED
                        // type. For example, a method taking (Activity, Object, Hashtable,
                        // ILoginCallback) needs just one word.
                        int given = (int) types.stream().filter(t -> !FILLED.contains(t)).count();
                        // With a limit of given, the last argument takes the remaining text,
                        // spaces included: "Projects.showToast hello there" passes "hello there".
                        // With given of 0, any word gives a one-element array, which does not
                        // match.
                        String[] split = rest.isEmpty() ? new String[0] : rest.split("\\s+", given);
                        // A method matches on its name and an exact word count, and overloads
                        // taking PayInfo are excluded. The last match found wins, so a
                        // BDYouxiWrapper method overrides a GSDKJNI one with the same name and
                        // word count.
                        if (m.getName().equals(words[0].substring(dot + 1)) && split.length == given
                                && !types.contains(PayInfo.class)) {
                            method = m;
                            args = split;
                        }
                    }
                }
                if (method == null) throw new IllegalArgumentException("no such call: " + call);
                Object[] values = new Object[method.getParameterCount()];
                // This holds the int handle of the Lua function whose answer the step waits for.
                // If there is no such parameter it stays null, and the wait skips the Lua check.
                Integer luaFunction = null;
                boolean listens = false;
                // i walks every parameter, while word advances only over parameters taken from the
                // call's words.
                for (int i = 0, word = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    if (type == Activity.class) {
                        values[i] = Projects.getContext();
                    } else if (type == Object.class) {
                        values[i] = new UserBDYouxi(Projects.getContext());
                    } else if (type == ILoginCallback.class) {
                        values[i] = listener;
                        listens = true;
                    } else {
                        String arg = args[word++];
                        // Only int, boolean, float and Hashtable are converted, and any other type
                        // receives the raw word. A Hashtable word goes through pairs, so
                        // "id=5,key=k" becomes two entries.
                        values[i] = type == int.class ? Integer.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg)
                                : type == float.class ? Float.valueOf(arg) : type == Hashtable.class ? pairs(arg) : arg;
                        // For Start*, RequestExit and SetOnLogoutCallback, an int argument is
                        // treated as the Lua function to wait for. With several int arguments, the
                        // last one is used.
                        if (type == int.class && method.getName().matches("Start.*|RequestExit|SetOnLogoutCallback")) {
                            luaFunction = (Integer) values[i];
                        }
                    }
                }
                System.out.println((method.getDeclaringClass() == BDYouxiWrapper.class ? "The framework calls " : "Lua calls ") + call.trim());
                // Static methods get a null receiver. Any instance method is invoked on the
                // BDYouxiWrapper singleton, whichever class declares it.
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : BDYouxiWrapper.getInstance(), values);
                if (method.getReturnType() != void.class) System.out.println(words[0] + " returned " + result);
                final Integer id = luaFunction;
                final boolean listening = listens;
                final int heardBefore = heard.size();
                // A step counts as answered when its Lua function id appears in
                // Cocos2dxLuaJavaBridge.Received and, for a listener call, when the listener heard
                // something new. A call that returned false also counts, since no listener message
                // is awaited then. heardBefore is taken after invoke, so a message delivered
                // synchronously during the call does not count.
                answered = () -> (id == null || Cocos2dxLuaJavaBridge.Received.containsKey(id))
                        && (!listening || heard.size() > heardBefore || Boolean.FALSE.equals(result));
                // When the call neither listens nor has a Lua id, the label reads "Lua function
                // null", but the condition is then true at once.
                waiting = listening ? "The listener" : "Lua function " + id;
            }
            final Callable<Boolean> answer = answered;
            try {
                // The wait also ends when a dialog appears, since the answer may only come after
                // the player presses it. A timeout after 20 seconds is reported and the run
                // continues with the next step.
                TestHost.await(() -> answer.call() || ShadowDialog.getShownDialogs().size() > shown);
            } catch (AssertionError e) {
                System.out.println(waiting + " got no answer");
            }
            // A final idle runs tasks that were posted in the same pass that made the condition
            // true, before the screen is printed.
            TestHost.idle();
            printScreen();
            // After printScreen, dialogs equals the current count, so this slice is the dialogs
            // opened during this step. It is copied because waiting can show more dialogs and
            // change the shown list.
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs().subList(shown, dialogs))) {
                if (!(dialog instanceof ProgressDialog)) continue;
                // Each download progress dialog is waited on, for up to 20 seconds, until it
                // closes, and the percentage it reached is printed.
                TestHost.await(() -> !dialog.isShowing());
                TestHost.idle();
                System.out.println("The download's progress dialog closed at " + ((ProgressDialog) dialog).getProgress() + "%");
                printScreen();
            }
        }
        System.out.println("What each Lua function received: " + Cocos2dxLuaJavaBridge.Received);
    }

    /**
     * Each comma-separated piece must contain '='. Only the first '=' splits a piece, so
     * "a=1,b=x=y" gives a→"1" and b→"x=y", and a piece without '=' throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Hashtable<String, String> pairs(String arg) {
        Hashtable<String, String> info = new Hashtable<>();
        for (String pair : arg.split(",")) {
            String[] keyValue = pair.split("=", 2);
            info.put(keyValue[0], keyValue[1]);
        }
        return info;
    }

    /** Prints the toast, the dialogs, the started activities and services and the Baidu SDK's calls that came since the last step. */
    private void printScreen() throws IllegalAccessException {
        // Only the latest toast's text is printed, even if several toasts showed since the last
        // step.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("A toast shows: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            // Every shown dialog is cast to AlertDialog, which ProgressDialog extends.
            AlertDialog dialog = (AlertDialog) shown.get(dialogs);
            StringBuilder buttons = new StringBuilder();
            // Ids -1, -2 and -3 are AlertDialog's positive, negative and neutral buttons, and only
            // visible buttons are listed.
            for (int which = -1; which >= -3; which--) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) buttons.append(" [").append(button.getText()).append(']');
            }
            System.out.println("A dialog shows: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + buttons);
        }
        // Each getNextStartedActivity call removes the intent it returns, so this drains the queue
        // and nothing is printed twice.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("The app starts an activity: " + started(intent));
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("The app starts a service: " + started(intent));
        }
        // Only the Baidu events added since the last print are shown.
        if (BDGameSDK.Events.size() > events) {
            System.out.println("Baidu's SDK was told: " + BDGameSDK.Events.subList(events, BDGameSDK.Events.size()));
            events = BDGameSDK.Events.size();
        }
    }

    private static String started(Intent intent) throws IllegalAccessException {
        // A null action prints as "null". Data, type and component are appended only when present.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(' ').append(intent.getData());
        if (intent.getType() != null) text.append(" (").append(intent.getType()).append(')');
        if (intent.getComponent() != null) text.append(' ').append(intent.getComponent().flattenToShortString());
        text.append(String.format(" flags 0x%x", intent.getFlags()));
        for (Field flag : Intent.class.getFields()) {
            // Only public FLAG_ACTIVITY_ constants with a single bit set are named. For example,
            // flags 0x10000000 print as "flags 0x10000000 FLAG_ACTIVITY_NEW_TASK".
            int bit = flag.getName().startsWith("FLAG_ACTIVITY_") ? flag.getInt(null) : 0;
            if (Integer.bitCount(bit) == 1 && (intent.getFlags() & bit) != 0) text.append(' ').append(flag.getName());
        }
        return text.toString();
    }
}
