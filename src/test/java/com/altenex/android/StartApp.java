/*
 * Finds the first activity in this package that answers the launcher intent and starts it. While
 * the current activity is finishing and has started another, the test starts that next one with
 * the Intent it was given. It then idles for a fixed three seconds so that server answers can
 * arrive. Finally it walks the decor view tree and prints the class name, followed by each visible
 * text view's text, or its hint in brackets when the text is empty.
 */
package com.altenex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the manifest's LAUNCHER activity under Robolectric against
 * the driver service stand-in, follows the screens it opens and prints the one it reaches.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, so a manifest with no launcher activity makes this throw.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
        Intent next;
        // The loop stops at the first screen that stays open, or at one that finished without
        // starting anything; the assignment in the condition runs only when the activity is
        // finishing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        long end = System.currentTimeMillis() + 3000;
        // Idling every 20 ms for three seconds gives asynchronous answers time to reach the screen
        // before it is printed.
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        printTexts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void printTexts(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so a visible child under a hidden parent is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The text wins over the hint, and an empty field with no hint prints nothing.
            if (text.length() > 0) {
                out.append("  ").append(text).append('\n');
            } else if (hint != null) {
                out.append("  [").append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
