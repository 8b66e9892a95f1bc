/*
 * Starts the app the way the launcher does and prints the texts its first screen shows. It asks
 * the package manager for the package's launch intent, loads the activity class that intent names
 * and builds it through its full lifecycle. The main looper is then run until idle, and the view
 * tree is walked and printed. Invisible views are skipped together with everything under them.
 * Edit fields print their hint and text in brackets. Other text views print only when their text
 * is non-empty.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does, at the launcher activity of the manifest, with the stand-ins of
 * stubs/, and prints the texts that its first screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The unchecked cast is needed because the class name comes from the intent at run time.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper first lets posted work change the screen before it is printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden group are never printed
        // even if they are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is itself a TextView, so it is tested first; an empty field still prints its
        // hint.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
