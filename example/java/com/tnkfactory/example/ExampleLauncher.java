/*
 * Drives the example host app headlessly under Robolectric from a space-separated list of actions
 * read from a system property. run copies the saved library preferences into the host's data
 * directory, then for each action calls perform against the topmost window, settle to let the
 * looper and library threads run and to open started activities, and report to print what is new
 * and save a screenshot. The activities list is a stack whose top is the screen each step works
 * on. The preferences file is copied back out after the last step.
 */
package com.tnkfactory.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the phone: starts the ad-server stand-in, runs the host app under Robolectric,
 * presses the button of the job given, then performs the user's actions given after it (tap:ID,
 * tap-text:TEXT with _ for a space, tap-row:N, long-row:N, back, wait:MS) and the phone's own events (referrer:STRING
 * sends an install referrer, installed:PACKAGE installs a package). After each step it saves the screen as a
 * PNG under target/example/ and prints the listener callbacks and what reached the server. The
 * library's preferences are kept in target/example-state between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleLauncher {

    /**
     * 720 by 1280 pixels is the 360dp by 640dp qualifier at xhdpi's 2x density, so measure, layout
     * and screenshots cover the whole configured screen.
     */
    private static final int WIDTH = 720, HEIGHT = 1280;
    /**
     * Stack of live activities; settle pushes the ones started and pops finishing ones, but never
     * the host at index 0.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private AdServer server;
    /**
     * called and toasted record how far HostActivity.CALLBACKS and the toast count were already
     * printed, so report prints each entry once across steps.
     */
    private int logged = 0, called = 0, toasted = 0;
    /**
     * Surface views already handed their surface, so startPlayers fires surfaceCreated once per
     * view even though settle walks the tree on every pass.
     */
    private final Set<View> surfaces = new HashSet<View>();

    @Test
    public void run() throws Exception {
        // With no property the only action is "start"; the first word is always a button tag, e.g.
        // "wall tap-row:0 back" runs tap-tag:wall, tap-row:0, back.
        String[] args = System.getProperty("example.args", "start").trim().split("\\s+");
        // Every clip plays three seconds on this phone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The ad server runs on a fixed port with ads read from the file named by example.ads; the
        // finally block stops it even when a step throws.
        server = AdServer.start(18765, new File(System.getProperty("example.ads", "stubs/adserver/ads.tsv")));
        File state = new File("target/example-state/__tnk_ad__.xml");
        File out = new File("target/example");
        out.mkdirs();
        try {
            // setup() takes the host through create, start and resume, so its buttons exist before
            // the first tap.
            Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            File prefs = new File(host.getDataDir(), "shared_prefs/__tnk_ad__.xml");
            // Restores the previous run's library preferences into the host's data directory,
            // replacing any file there; on a first run there is nothing to copy.
            if (state.exists()) {
                prefs.getParentFile().mkdirs();
                Files.copy(state.toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            activities.add(host);
            for (int i = 0; i < args.length; i++) {
                String action = i == 0 ? "tap-tag:" + args[0] : args[i];
                System.out.println("== " + action);
                perform(action);
                settle();
                // The file name is the step index plus the action with every character other than
                // letters, digits, underscore and hyphen turned into underscore, e.g. step 1
                // "tap-text:Get_points" gives "1-tap-text_Get_points.png".
                report(new File(out, i + "-" + action.replaceAll("[^A-Za-z0-9_-]", "_") + ".png"));
            }
            // Commits on the library's preferences name before the file is copied out, so the copy
            // is taken after that commit returns.
            host.getSharedPreferences("__tnk_ad__", 0).edit().commit();
            // Copied only when the library wrote a preferences file at all.
            if (prefs.exists()) {
                state.getParentFile().mkdirs();
                Files.copy(prefs.toPath(), state.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Never fails on an empty list: the host is added first and settle pops only while more than
     * one activity remains.
     */
    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    /**
     * A showing dialog takes precedence over the activity, so taps and searches go to the dialog
     * while it is up.
     */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private void perform(String action) throws Exception {
        // The argument is everything after the first colon, so "tap-text:a:b" gives "a:b"; an
        // action without a colon gets an empty argument.
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        View root = window();
        // Laid out first so the view searches below see current visibility and sizes.
        layout(root);
        if (action.startsWith("tap-tag:")) {
            // Matches the host's buttons, whose tag is their job name.
            click(root.findViewWithTag(arg), action);
        } else if (action.startsWith("tap:")) {
            // An all-digit argument is used as a raw id; anything else is looked up as an id
            // resource name in the top activity's package.
            int id = arg.matches("\\d+") ? Integer.parseInt(arg)
                : top().getResources().getIdentifier(arg, "id", top().getPackageName());
            click(root.findViewById(id), action);
        } else if (action.startsWith("tap-text:")) {
            // Underscores stand for spaces because the action list is split on whitespace.
            click(findText(root, arg.replace('_', ' ')), action);
        } else if (action.startsWith("tap-row:") || action.startsWith("long-row:")) {
            AbsListView list = findList(root);
            if (list == null) throw new IllegalStateException("no list on screen");
            // The row number counts data rows only; a ListView's header views take the first
            // adapter positions, so tap-row:0 with one header uses position 1.
            int row = Integer.parseInt(arg) + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
            // The row view is built fresh from the adapter rather than taken from the list's
            // children, so the row need not be on screen.
            View view = list.getAdapter().getView(row, null, list);
            View target = findClickable(view);
            boolean tap = action.startsWith("tap-row:");
            // A view of the row that has its own click listener gets the tap or long click;
            // otherwise the list's item click runs, and a long press needs the list to have an
            // item long-click listener.
            if (target != null && tap) target.performClick();
            else if (target != null) target.performLongClick();
            else if (tap) list.performItemClick(view, row, list.getAdapter().getItemId(row));
            else list.getOnItemLongClickListener().onItemLongClick(list, view, row, list.getAdapter().getItemId(row));
        } else if (action.equals("back")) {
            // The back key goes to the focused view first, as on a phone.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A down then an up event, as one key press, each to the showing dialog or else to the
            // top activity.
            for (int keyAction : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
                KeyEvent key = new KeyEvent(keyAction, KeyEvent.KEYCODE_BACK);
                if (dialog != null && dialog.isShowing()) dialog.dispatchKeyEvent(key);
                else top().dispatchKeyEvent(key);
            }
        } else if (action.startsWith("referrer:")) {
            // The referrer text is passed verbatim as the "referrer" extra.
            top().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", arg));
        } else if (action.startsWith("installed:")) {
            PackageInfo info = new PackageInfo();
            info.packageName = arg;
            // The installed package record carries only its name.
            shadowOf(top().getPackageManager()).installPackage(info);
            // Robolectric leaves manifest receivers with a data scheme out of sendBroadcast: deliver it as the system does.
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + arg));
            // Each matching receiver is made through its no-argument constructor and called on the
            // test thread with the top activity as context.
            for (ResolveInfo receiver : top().getPackageManager().queryBroadcastReceivers(added, 0))
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance()).onReceive(top(), added);
        } else if (action.startsWith("wait:")) {
            // Blocks the test thread in real time: background threads keep running, while the main
            // looper moves on only in the settle that follows.
            Thread.sleep(Long.parseLong(arg));
        } else {
            throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static void click(View view, String action) {
        if (view == null) throw new IllegalStateException("nothing on screen for " + action);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View findText(View view, String text) {
        // Needs an exact text match on a shown view; children are searched last first, so of
        // overlapping matches the one drawn on top wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row's own clickable view, where the library put its listener on a view of the row. */
    private static View findClickable(View view) {
        // Depth first in child order; the view itself wins when it has a click listener.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AbsListView findList(View view) {
        // Children are searched last first, so the list drawn on top is taken.
        if (view instanceof AbsListView && view.isShown()) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                AbsListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Stands in for the phone's media stack: gives each new video view its surface, and the
     * player its video size once prepared, as a decoder would; playback then runs on the clock.
     */
    private void startPlayers(View view) {
        // Set.add returns false for a view already seen, so each view is set up once.
        if (view instanceof SurfaceView && surfaces.add(view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())
                callback.surfaceCreated(holder);
            // Reads the view's field named "player" by reflection; only when it is set and the
            // view listens for size changes does it get the 640 by 360 size.
            Object player = ReflectionHelpers.getField(view, "player");
            if (player != null && view instanceof MediaPlayer.OnVideoSizeChangedListener)
                ((MediaPlayer.OnVideoSizeChangedListener) view).onVideoSizeChanged((MediaPlayer) player, 640, 360);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) startPlayers(((ViewGroup) view).getChildAt(i));
    }

    /** Lets the main looper and the library's threads run, and opens the activities it started. */
    private void settle() throws Exception {
        // Runs for a wall-clock window, 2500 ms unless example.settle says otherwise; with 25 ms
        // idled and 25 ms slept per pass, that is about 50 passes.
        long end = System.currentTimeMillis() + Long.getLong("example.settle", 2500);
        while (System.currentTimeMillis() < end) {
            // The phone's clock moves on with the real one, so animations and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // Takes at most one started intent per pass; one with a component is built and pushed,
            // one without (such as a link to open) is only printed.
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("   activity started: " + type.getSimpleName());
                    activities.add(Robolectric.buildActivity(type, next).setup().get());
                } else {
                    System.out.println("   intent sent to the phone: " + next.getAction() + " " + next.getData());
                }
            }
            while (activities.size() > 1 && top().isFinishing()) activities.remove(activities.size() - 1);
            // Only the top activity's views get surfaces, not a dialog's.
            startPlayers(top().getWindow().getDecorView());
            Thread.sleep(25);
        }
    }

    private void report(File png) throws Exception {
        List<String> log = server.log();
        logged = log.size();
        // CALLBACKS may still grow from worker threads; this prints entries from the last printed
        // index up to the current size.
        for (; called < HostActivity.CALLBACKS.size(); called++)
            System.out.println("   listener: " + HostActivity.CALLBACKS.get(called));
        // When several toasts were shown since the last step, only the latest one's text is
        // printed.
        if (ShadowToast.shownToastCount() > toasted) {
            toasted = ShadowToast.shownToastCount();
            System.out.println("   message shown: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent, so a white fill gives the screen a background.
        canvas.drawColor(Color.WHITE);
        View screen = top().getWindow().getDecorView();
        // Ended animations are dropped before layout and drawing, so views removed by them do not
        // appear.
        dropEndedAnimations(screen);
        layout(screen);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            // The dialog is measured at most screen size and drawn centred over a dimmed screen,
            // e.g. a 600 by 400 dialog is translated by 60 and 440.
            view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((WIDTH - view.getWidth()) / 2f, (HEIGHT - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("   screen: " + png.getPath());
    }

    /**
     * Robolectric runs view animations apart from drawing, so a view removed at the end of its
     * animation would stay among its parent's disappearing children; a phone's next frame drops it.
     */
    @SuppressWarnings("unchecked")
    private static void dropEndedAnimations(View view) {
        // Disappearing views are no longer children, so they are reached through the private
        // mDisappearingChildren list.
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        List<View> gone = (List<View>) ReflectionHelpers.getField(group, "mDisappearingChildren");
        if (gone != null) {
            // Iterates a copy because finishAnimatingView removes the view from that list.
            for (View child : new ArrayList<View>(gone)) {
                ReflectionHelpers.callInstanceMethod(group, "finishAnimatingView",
                    ReflectionHelpers.ClassParameter.from(View.class, child),
                    ReflectionHelpers.ClassParameter.from(Animation.class, child.getAnimation()));
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) dropEndedAnimations(group.getChildAt(i));
    }

    /**
     * Every call forces an exact full-screen measure and layout, so searches and screenshots see
     * current sizes.
     */
    private static void layout(View root) {
        // Drawn at the phone's current time, as its own frames are, so animations that ended are gone.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        // A detached view has no attach info, and its drawing time is left as it is.
        if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }
}
