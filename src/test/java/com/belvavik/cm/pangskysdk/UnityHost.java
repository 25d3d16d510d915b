/*
 * Drives MainActivity as the game engine would, either from a calls file in run or from tests
 * through launch, call and dialogText. call maps a text line onto a public method by name and word
 * count, converts the words by parameter type, then pumps the main looper until Request reports
 * idle. dialogText and findWebView read the latest dialog from ShadowDialog, which is static, so
 * they see whatever dialog was made last.
 */
package com.belvavik.cm.pangskysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dranoto.sdk.network.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

/**
 * Does Unity's part: launches MainActivity with the manifest's permissions granted and calls it
 * as each line of the calls file (-Dcalls=FILE) says, printing what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        // Android log lines go to standard output, interleaved with the printed calls.
        ShadowLog.stream = System.out;
        MainActivity activity = launch();
        String shown = null;
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            call(activity, line);
            String dialog = dialogText();
            // A dialog is printed only when its text changes, so one that stays open across calls
            // shows once.
            if (dialog != null && !dialog.equals(shown)) System.out.println("dialog: " + dialog);
            shown = dialog;
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // printed once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) System.out.println("started: " + started.toUri(0));
            if (activity.isFinishing()) System.out.println("finished: " + activity);
        }
    }

    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Grants every permission the manifest requests, so init does not stop on a permission
        // prompt; StartupTest denies one again to test that case.
        shadowOf(activity.getApplication()).grantPermissions(activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return activity;
    }

    /** Calls the method the line names, or "click"s the dialog, and waits for the SDK's requests. */
    static void call(MainActivity activity, String line) throws Exception {
        String[] words = line.trim().split(" ");
        // The latest dialog must be an AlertDialog, or the cast throws.
        if (words[0].equals("click")) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        for (Method method : MainActivity.class.getMethods()) {
            // Matching uses name and word count only, and the loop does not stop at a match, so
            // every matching overload is invoked and a line naming no method invokes nothing;
            // "notifyLevelUp 7" needs a one-parameter notifyLevelUp.
            if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1) continue;
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Only int and boolean parameters are converted; any other gets the word as a
                // String, and Boolean.valueOf gives false for every word but true in any case.
                args[i] = type == int.class ? Integer.valueOf(words[i + 1])
                        : type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
            }
            method.invoke(activity, args);
        }
        // The server answers over a real socket, so the loop idles the looper and sleeps 10 ms
        // until no request is pending; the final idle delivers what the last request posted.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!Request.isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title, message and web address of the showing dialog, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        StringJoiner text = new StringJoiner(" | ");
        if (dialog instanceof AlertDialog) {
            text.add(shadowOf((AlertDialog) dialog).getTitle()).add(shadowOf((AlertDialog) dialog).getMessage());
        }
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        if (webView != null) text.add(shadowOf(webView).getLastLoadedUrl());
        return text.toString();
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // Searches depth first, children in order, and returns the first WebView found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
