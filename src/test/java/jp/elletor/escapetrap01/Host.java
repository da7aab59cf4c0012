package jp.elletor.escapetrap01;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part under Robolectric: media the "device" can play, the launch, the clock, the
 * dialogs, and a finger for taps and drags.
 */
public final class Host {
    private Host() {
    }

    public static MainActivity launch() {
        return lifecycle().get();
    }

    /** Launches MainActivity and returns its controller, to leave the app and come back. */
    public static ActivityController<MainActivity> lifecycle() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return app;
    }

    /** Runs what the main looper has due within ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment001);
    }

    /** The state array that the current screen was opened with. */
    public static int[] state(MainActivity activity) {
        return screen(activity).getArguments().getIntArray("state");
    }

    public static SharedPreferences saved(MainActivity activity) {
        return activity.getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    public static String cleardata(MainActivity activity) {
        return saved(activity).getString(activity.getString(R.string.cleardata), "");
    }

    /** MainActivity's player, or null while no music plays. */
    public static MediaPlayer music(MainActivity activity) {
        return (MediaPlayer) field(activity, "mediaPlayer");
    }

    /** What MainActivity's sound pool has played. */
    public static ShadowSoundPool effects(MainActivity activity) {
        return shadowOf((SoundPool) field(activity, "soundPool"));
    }

    private static Object field(MainActivity activity, String name) {
        try {
            Field field = MainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    public static void tap(View view) {
        view.performClick();
        idle(0);
    }

    /** The drawable resource an image view shows. */
    public static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens a Game007 stage as the stage select does, waits out its opening action, closes the
     * mission dialog and returns the game.
     */
    public static Game007Fragment play(MainActivity activity, int stage) {
        activity.setfragment("Game007", null, stage, 0);
        idle(0);
        Game007Fragment game = (Game007Fragment) screen(activity);
        idle(game.firstact == 0 ? 0 : 1000);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return game;
    }

    /** Taps a field that gives an item and confirms the pick-up. */
    public static void pickUp(View field, View get01) {
        tap(field);
        tap(get01);
    }

    private static long down;

    /** Puts a finger on an item in its slot. */
    public static void grab(View item) {
        down = SystemClock.uptimeMillis();
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        touch(item, MotionEvent.ACTION_DOWN, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f);
    }

    /** Moves the finger to a point given as screen fractions of size, the game's {width, height}. */
    public static void move(View item, int[] size, float fx, float fy) {
        touch(item, MotionEvent.ACTION_MOVE, fx * size[0], fy * size[1]);
    }

    /** Lifts the finger at a point given as screen fractions of size. */
    public static void drop(View item, int[] size, float fx, float fy) {
        touch(item, MotionEvent.ACTION_UP, fx * size[0], fy * size[1]);
    }

    /** Drags an item from its slot to a point given as screen fractions of size and lifts it. */
    public static void drag(View item, int[] size, float fx, float fy) {
        grab(item);
        move(item, size, fx, fy);
        drop(item, size, fx, fy);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(0);
    }
}
