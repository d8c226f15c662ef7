/*
 * Walks the app from SplashActivity screen by screen, printing each screen's visible texts. Each
 * screen gets up to 20 simulated seconds, one at a time, to start the next activity. Meanwhile any
 * Accept button found is tapped, and the walk ends when a screen starts nothing within that time.
 */
package com.galdator.letterdesigns;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdator.letterdesigns.views.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): Robolectric, the Android host here, launches SplashActivity, lets its
 * clock run through consent and the interstitial, and prints each screen it reaches with its
 * visible texts. On a first run the disclosure is accepted by its button. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            print(screen);
            Intent next = null;
            // Each pass advances the main looper by one simulated second, so timers and posted
            // work on the screen can run before the check for a started activity.
            for (int s = 0; s < 20 && next == null; s++) {
                shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(screen).getNextStartedActivity();
                // While no screen has been started, Accept is tapped on every pass in which the
                // button exists, which gets past the first-run disclosure.
                if (next == null && screen.findViewById(R.id.btnAccept) != null) {
                    System.out.println("-> tap Accept");
                    screen.findViewById(R.id.btnAccept).performClick();
                }
            }
            // The next screen is built from the started intent itself, so its extras reach it. A
            // null intent ends the loop.
            screen = next == null ? null
                    : (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The target class is loaded from the intent's component name. A name that cannot be
            // loaded stops the walk with an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible view ends the descent, so nothing under a hidden group is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
