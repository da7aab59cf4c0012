/*
 * Exercises the title's pulsing start01 text and the sound01 settings dialog through MainActivity.
 * The pulse tests sample the text size every 150 ms. The settings tests use two checkable rows:
 * row 0 switches BGM and is saved under R.string.audio, and row 1 switches sound effects and is
 * saved under R.string.sound. Choices are stored only when OK is pressed and are read back from
 * storage the next time the dialog opens.
 */
package jp.elletor.escapetrap01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: the title's pulsing start text, and the BGM and sound-effect settings. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

    @Test
    public void startTextPulsesBetween17And21UntilPressed() {
        MainActivity activity = Host.launch();
        TextView start = activity.findViewById(R.id.start01);
        float min = Float.MAX_VALUE;
        float max = 0;
        // Sixteen 150 ms samples are enough to see both ends, so the smallest and largest sizes
        // must be exactly 17 and 21.
        for (int tick = 0; tick < 16; tick++) {
            Host.idle(150);
            min = Math.min(min, start.getTextSize());
            max = Math.max(max, start.getTextSize());
        }
        assertEquals(17f, min, 0);
        assertEquals(21f, max, 0);

        Host.tap(start);
        assertTrue(Host.screen(activity) instanceof Select001Fragment);
        // After start is pressed the size must not change over 600 ms, so the pulse has stopped.
        float left = start.getTextSize();
        Host.idle(600);
        assertEquals(left, start.getTextSize(), 0);
    }

    @Test
    public void aTitleLeftWithoutPressingStartPulsesOneStepATickWhenBack() {
        MainActivity activity = Host.launch();
        Host.tap(activity.findViewById(R.id.start01));
        Host.tap(activity.findViewById(R.id.return01));
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(0);
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(0);
        TextView start = activity.findViewById(R.id.start01);
        // After the title is shown again, each 150 ms tick must change the size by exactly 1; a
        // change of 2 would mean two pulses running at once.
        for (int tick = 0; tick < 8; tick++) {
            float before = start.getTextSize();
            Host.idle(150);
            assertEquals(1f, Math.abs(start.getTextSize() - before), 0);
        }
    }

    private static AlertDialog settings(MainActivity activity) {
        Host.tap(activity.findViewById(R.id.sound01));
        return Host.dialog();
    }

    private static boolean[] boxes(AlertDialog dialog) {
        // isItemChecked on the dialog's list view gives the state of rows 0 and 1.
        return new boolean[]{dialog.getListView().isItemChecked(0), dialog.getListView().isItemChecked(1)};
    }

    @Test
    public void settingsStoreBothBoxesAndSwitchTheMusic() {
        MainActivity activity = Host.launch();
        AlertDialog dialog = settings(activity);
        // Both boxes start checked; unchecking row 0 and pressing OK stores audio false, keeps
        // sound true and leaves no music player.
        assertTrue(boxes(dialog)[0] && boxes(dialog)[1]);
        shadowOf(dialog).clickOnItem(0);
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(Host.saved(activity).getBoolean(activity.getString(R.string.audio), true));
        assertTrue(Host.saved(activity).getBoolean(activity.getString(R.string.sound), false));
        assertNull(Host.music(activity));

        // The boxes are read from storage, and BGM on starts track 1 again.
        dialog = settings(activity);
        // Row 0 shows unchecked, read from storage; checking it and unchecking row 1 restarts the
        // music and stores sound false.
        assertFalse(boxes(dialog)[0]);
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(1);
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.music(activity).isPlaying());
        assertFalse(Host.saved(activity).getBoolean(activity.getString(R.string.sound), true));
    }

    @Test
    public void soundEffectsOffPlayNothing() {
        MainActivity activity = Host.launch();
        activity.playsound(6);
        // playsound(6) plays R.raw.push03 while effects are on, and clearPlayed empties the record
        // so the later check sees only the second call.
        assertTrue(Host.effects(activity).wasResourcePlayed(R.raw.push03));
        Host.effects(activity).clearPlayed();

        AlertDialog dialog = settings(activity);
        // Unchecking row 1 mutes playsound but leaves the music playing.
        shadowOf(dialog).clickOnItem(1);
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        activity.playsound(6);
        assertFalse(Host.effects(activity).wasResourcePlayed(R.raw.push03));
        assertTrue(Host.music(activity).isPlaying());
    }

    @Test
    public void settingsLeftWithoutOkChangeNothing() {
        MainActivity activity = Host.launch();
        AlertDialog dialog = settings(activity);
        shadowOf(dialog).clickOnItem(0);
        // cancel() in place of OK stores no audio key and keeps the music on, and the next dialog
        // shows row 0 checked again.
        dialog.cancel();
        Host.idle(0);
        assertFalse(Host.saved(activity).contains(activity.getString(R.string.audio)));
        assertTrue(Host.music(activity).isPlaying());
        assertTrue(boxes(settings(activity))[0]);
    }
}
