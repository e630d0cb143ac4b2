package com.ralsavex.yige;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the app under Robolectric the way a user would: lets the main looper run while real time
 * passes (network and Rx timers run on real threads), finds what a screen shows, clicks by text,
 * and draws the screen into a PNG. Used by the start program and the shell tests.
 */
public final class AppDriver {

    private static final long STEP_MILLIS = 50;
    /**
     * The request answered last; the shadow keeps returning the latest request, so without this it
     * would be granted again on every check.
     */
    private static ShadowActivity.PermissionsRequest lastAllowed;

    private AppDriver() {
    }

    /**
     * Runs the main looper for about the given real time. The looper's clock moves on with the real
     * time, so delayed messages, frames (layout, drawing) and animations run as on a device.
     */
    public static void run(long millis) {
        // A do-while: even run(0) makes one step.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds or the time is over; returns the condition. */
    public static boolean runUntil(long maxMillis, Condition condition) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            // Due work runs before each check, so a condition that already holds returns at once,
            // with no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            // Checked after the condition, so the pass that follows the last step still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
    }

    /**
     * Lets 50 ms of real time pass, runs what became due on the main looper in that time, then
     * draws a frame of each shown window, as the display would: view animations (Animation on a
     * view) only start and move on when their view is drawn.
     */
    private static void step() {
        // Real sleep first, so network and Rx threads can post their work; the looper time then
        // moves by the same 50 ms.
        sleep(STEP_MILLIS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        // A canvas of the screen's size: views outside a smaller one's clip are not drawn, and their
        // drawables (Fresco's fade-in) would not move on.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Starts at 1: createBitmap rejects a zero width or height, which is what you get when no
        // window is laid out.
        int width = 1;
        int height = 1;
        for (View window : windows) {
            width = Math.max(width, window.getWidth());
            height = Math.max(height, window.getHeight());
        }
        Canvas frame = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        for (View window : windows) {
            // Hidden windows and windows that were never laid out are skipped.
            if (window.isShown() && window.getWidth() > 0) {
                // The frame time that ViewRootImpl sets before it draws; view animations read it.
                Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                draw(window, frame);
            }
        }
    }

    /**
     * Waits for the next activity of this app that the given one starts, or null. Started intents
     * with no component of the app (e.g. implicit ones) are passed over; a permission request on
     * the way is allowed, as a user would (see {@link #allowRequestedPermissions}).
     */
    public static Intent nextStartedActivity(Activity from, long maxMillis) {
        final Intent[] found = new Intent[1];
        // Each check answers permission requests and then takes every intent queued so far.
        runUntil(maxMillis, () -> {
            allowRequestedPermissions(from);
            Intent next;
            // getNextStartedActivity removes the intent it returns, so an intent passed over is
            // not seen again.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                // An intent with no component, or with one in another package, is passed over.
                if (next.getComponent() != null && from.getPackageName().equals(next.getComponent().getPackageName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Null when the time ran out with no match.
        return found[0];
    }

    /**
     * Answers the activity's last permission request, when not answered yet, as a user who taps
     * "allow": the permissions are granted and the activity gets the result. Returns them, or null.
     */
    public static String[] allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared by identity: the same request object is answered only once.
        if (request == null || request == lastAllowed) {
            return null;
        }
        lastAllowed = request;
        String[] permissions = request.requestedPermissions;
        // Granted in the app before the callback, so a permission check in
        // onRequestPermissionsResult sees them granted.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
        System.out.println("-> allowed " + Arrays.toString(permissions));
        return permissions;
    }

    /** Dialogs now showing. */
    public static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog ever shown, dismissed ones too; only those still
            // showing count.
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** Visible texts of the activity, then of each showing dialog. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog d : shownDialogs()) {
            collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are left out with all their children; texts are trimmed and blank ones
        // dropped.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Finds a shown view whose text is exactly the given text, in dialogs first. */
    public static View findByText(Activity activity, String text) {
        // Dialogs are searched first, since they are drawn over the activity.
        for (Dialog d : shownDialogs()) {
            View v = findByText(d.getWindow().getDecorView(), text);
            if (v != null) {
                return v;
            }
        }
        return findByText(activity.getWindow().getDecorView(), text);
    }

    private static View findByText(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        // The trimmed text must match exactly, case included.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with that text; false when there is none. */
    public static boolean clickText(Activity activity, String text) {
        View v = findByText(activity, text);
        if (v == null) {
            return false;
        }
        // A text inside a clickable row or tab: the click goes to the nearest clickable parent.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v != null && v.performClick();
    }

    /**
     * Draws the activity window and the dialogs over it into a PNG file. A view with a layer
     * (setLayerType) comes out empty when its parent draws it on a software canvas (it is drawn
     * from a drawing cache then), so such views are drawn again on their own at their place.
     */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1 pixel each way, since createBitmap rejects zero.
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so areas the views leave transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        draw(decor, canvas);
        for (Dialog d : shownDialogs()) {
            View dv = d.getWindow().getDecorView();
            if (dv.getWidth() == 0 || dv.getHeight() == 0) {
                // A dialog window that was never laid out: give it the screen width, its own height.
                dv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            }
            WindowManager.LayoutParams attrs = d.getWindow().getAttributes();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // FLAG_DIM_BEHIND darkens what lies under the dialog by dimAmount: 0.6 gives alpha
                // 153.
                canvas.drawColor(Color.argb(Math.round(attrs.dimAmount * 255), 0, 0, 0));
            }
            int save = canvas.save();
            // The dialog is centred: a 1080 by 600 dialog on a 1080 by 1920 screen is moved down
            // by 660.
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            draw(dv, canvas);
            canvas.restoreToCount(save);
        }
        // The path must have a parent directory; any missing directories are made.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void draw(View root, Canvas canvas) {
        // The whole tree is drawn first; the layered views are then drawn again over their empty
        // spots.
        root.draw(canvas);
        List<View> layered = new ArrayList<>();
        collectLayered(root, layered);
        int[] at = new int[2];
        for (View view : layered) {
            if (!view.isShown()) {
                continue;
            }
            // Coordinates within the window; for a dialog the canvas has already been moved to the
            // dialog's place.
            view.getLocationInWindow(at);
            int save = canvas.save();
            canvas.translate(at[0], at[1]);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** The outermost views with a layer, in drawing order. */
    private static void collectLayered(View view, List<View> into) {
        // A layered view is drawn whole on its own, so its children are not searched; drawing them
        // again would draw them twice.
        if (view.getLayerType() != View.LAYER_TYPE_NONE) {
            into.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLayered(group.getChildAt(i), into);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the sleep cleared, so callers up the stack can see
            // it; the step goes on with a shorter sleep.
            Thread.currentThread().interrupt();
        }
    }

    /** A check run between looper passes. */
    public interface Condition {
        boolean holds();
    }
}
