package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command: runs the app in Robolectric against the backend replacement of stubs/.
 * mvn -q test -Dtest=AppRunner [-Dactivity=<class>] [-Dextras=k=v,k=v] [-Dsteps="type:id=text;click:id;png:file.png"]
 * After each step it idles the main looper until network callbacks land, follows a started activity (back to the one
 * below when it finishes), and prints the screen (class, #id, "text", visibility).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppHarness.startBackend();
        Intent intent = new Intent(AppHarness.context(), Class.forName(System.getProperty("activity", MainActivity.class.getName())));
        String extras = System.getProperty("extras", "");
        for (String kv : extras.split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        AppHarness.settle();
        java.util.ArrayDeque<Activity> shown = new java.util.ArrayDeque<>();
        activity = follow(activity, shown, "start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("type:")) {
                String[] idAndText = arg.split("=", 2);
                ((TextView) AppHarness.view(activity, idAndText[0])).setText(idAndText[1]);
            } else if (step.startsWith("click:")) {
                AppHarness.view(activity, arg).performClick();
            } else if (step.startsWith("back")) {
                activity.onBackPressed();
            } else if (step.startsWith("png:")) {
                View root = activity.getWindow().getDecorView();
                Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                try (OutputStream out = new FileOutputStream(arg)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                continue;
            }
            AppHarness.settle();
            activity = follow(activity, shown, step);
        }
    }

    /** Prints the screen after a step: the screen it started, or the one below when it finished. */
    private static Activity follow(Activity activity, java.util.ArrayDeque<Activity> shown, String step) {
        Activity next = AppHarness.followStarted(activity);
        if (next != null) {
            dump(activity, step);
            shown.push(activity);
            activity = next;
        }
        dump(activity, step);
        while (activity.isFinishing() && !shown.isEmpty()) {
            activity = shown.pop();
            if (!activity.isFinishing()) dump(activity, "back to");
        }
        return activity;
    }

    private static void dump(Activity activity, String step) {
        StringBuilder sb = new StringBuilder("=== " + step + " → " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        tree(activity.getWindow().getDecorView(), "", sb);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog:\n");
            tree(dialog.getWindow().getDecorView(), "  ", sb);
        }
        String toast = AppHarness.lastToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        System.out.print(sb);
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) sb.append(" [img]");
        if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
