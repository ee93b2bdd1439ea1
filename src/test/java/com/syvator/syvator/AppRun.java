package com.syvator.syvator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** Runs the app as a user does: started from the launcher, driven by taps, its timers on the main looper. */
final class AppRun {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private AppRun(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The media players that the app created, in order. */
    static final java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();

    static AppRun start() {
        // The sounds are short tones; the media player shadow needs to be told their length.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(13000, 0));
        players.clear();
        // Frames come at the display's rate as the clock runs, as on a device; by default each frame
        // that a view asks for would move the clock on by itself.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvator.syvator");
        AppRun run = new AppRun(Robolectric.buildActivity(MainActivity.class, launch).setup());
        run.showWindow();
        run.idle();
        return run;
    }

    /**
     * Makes the activity's window visible, as Android does once the activity is shown: views that run
     * only while their window is visible, such as a Chronometer, start then.
     */
    private void showWindow() {
        try {
            Object root = activity.getWindow().getDecorView().getParent(); // the window's ViewRootImpl
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper, with the frames that lay the screen out. */
    void idle() {
        waitFor(Duration.ofMillis(50));
    }

    /**
     * Lets the clock run, as the user waits, in steps of 10 ms. A training's stopwatch posts itself
     * again with no delay, so each step runs a bounded number of the tasks that are due.
     */
    void waitFor(Duration duration) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        while (true) {
            // running a task may move the clock to its own time (a frame), so no step goes past the end
            for (int budget = 300; budget > 0 && nextTaskIsDue() && SystemClock.uptimeMillis() <= end; budget--) {
                looper.runOneTask();
            }
            long left = end - SystemClock.uptimeMillis();
            if (left <= 0) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(10, left)));
        }
    }

    /** Whether the message that the main looper would run next is due now (behind a sync barrier, only async ones run). */
    private static boolean nextTaskIsDue() {
        try {
            android.os.Message message = (android.os.Message) field(android.os.MessageQueue.class, "mMessages").get(Looper.getMainLooper().getQueue());
            boolean barrier = false;
            while (message != null) {
                if (message.getTarget() == null) {
                    barrier = true;
                } else if (!barrier || message.isAsynchronous()) {
                    return message.getWhen() <= SystemClock.uptimeMillis();
                }
                message = (android.os.Message) field(android.os.Message.class, "next").get(message);
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    void click(int id) {
        click(activity.findViewById(id));
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    void drawer(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The Back key, as the focused screen receives it. */
    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps a button of the dialog on top. */
    void dialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** How many rows this table of the app's database holds. */
    int count(String table) {
        try (android.database.Cursor cursor = new DatabaseHelper(activity).getAllRecordsFromTable(table)) {
            return cursor.getCount();
        }
    }

    /** The dialog on top. */
    static android.app.Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the text field of the dialog on top and taps OK. */
    void answer(String text) {
        android.widget.EditText field = findEditText(dialog().getWindow().getDecorView());
        field.setText(text);
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog on top. */
    String dialogMessage() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Shows the summary of a training as TrainingDetails hands it on at its end: the exercises, and the
     * amounts and times of each series laid out series after series.
     */
    layout.Overview summary(String name, String level, java.util.List<String> exercises, int series,
                            java.util.List<String> amounts, java.util.List<String> times, String totalTime, boolean finished) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("totalTimeOverview", totalTime);
        args.putStringArrayList("listOfTime", new java.util.ArrayList<>(times));
        args.putStringArrayList("listOfItemsVisibleOnListAdapter", new java.util.ArrayList<>(exercises));
        args.putString("nameOfWorkoutForGifs", name);
        args.putString("level", level);
        args.putInt("numberOfExercises", exercises.size());
        args.putInt("numberOfSeries", series);
        args.putStringArrayList("listOfAmoutsForWorkoutsAfterChange", new java.util.ArrayList<>(amounts));
        if (!finished) {
            args.putString("notFinishedTraining", "notFinishedTraining");
        }
        layout.Overview overview = new layout.Overview();
        overview.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, overview).commitNow();
        idle();
        return overview;
    }

    /** The view of the tab page of TabClass that shows this screen. */
    View page(Class<? extends Fragment> screen) {
        for (Fragment page : screen().getChildFragmentManager().getFragments()) {
            if (screen.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + screen.getSimpleName());
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The row of the list at this position, laid out as on the screen. */
    View row(int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** The row of this list at this position, laid out as on the screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.scrollToPosition(position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    int rows(int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
