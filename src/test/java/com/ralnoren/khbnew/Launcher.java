/*
 * Drives the app under Robolectric from text commands: it opens SetServerActivity, then for each
 * input line acts on the top screen, runs the main looper, and prints each toast, started screen
 * and closed screen. Started screens are built and pushed; finished ones are removed. The run ends
 * when input ends or no screen is left.
 */
package com.ralnoren.khbnew;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnoren.khbnew.ui.login.SetServerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the app under Robolectric, then plays the user's actions read from standard input (see the README). */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Empty qualifiers keep the default device; for example, large gives a tablet-size screen.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
        // Boolean.getBoolean reads the system property, true only for the text true in any case.
        Intent intent = new Intent().putExtra("backGuide", Boolean.getBoolean("backGuide"));
        ArrayDeque<Activity> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(SetServerActivity.class, intent).setup().get());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        int toasts = 0;
        for (String line; !screens.isEmpty() && (line = input.readLine()) != null; ) {
            Activity screen = screens.peek();
            // A limit of 3 keeps spaces in typed text: "type et_url a b" gives type, et_url and "a
            // b".
            String[] words = line.split(" ", 3);
            if (words[0].equals("back")) {
                screen.onBackPressed();
            } else {
                // An unknown id name resolves to 0 and finds no view, so the cast or click throws.
                View view = screen.findViewById(screen.getResources().getIdentifier(words[1], "id", screen.getPackageName()));
                if (words[0].equals("type")) {
                    ((TextView) view).setText(words[2]);
                } else {
                    view.performClick();
                }
            }
            // Idles up to 20 times, 100 ms apart (about two seconds), so answers from network
            // threads are handled before checking.
            for (int i = 0; i < 20; i++, Thread.sleep(100)) {
                shadowOf(getMainLooper()).idle();
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + started.getComponent().getShortClassName());
                Class<?> type = Class.forName(started.getComponent().getClassName());
                screens.push(Robolectric.buildActivity(type.asSubclass(Activity.class), started).setup().get());
            }
            if (screen.isFinishing()) {
                System.out.println("closed: " + screen.getLocalClassName());
                screens.remove(screen);
            }
        }
    }
}
