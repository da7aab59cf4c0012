/*
 * Checks the stage select screen. The tests look at which of the buttons number01 to number15 are
 * locked for the stored cleardata progress, and confirm a locked button opens nothing. They also
 * check that return01 goes to the title and that Back walks the screens in reverse order. Progress
 * is either written by result screens or placed directly in SharedPreferences before the select
 * screen opens.
 */
package jp.elletor.escapetrap01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4, 8 and 11: the stage select, the progress that opens stages, and Back. */
@RunWith(RobolectricTestRunner.class)
public class Select001Test {

    private static MainActivity select(MainActivity activity) {
        // The select screen reads progress when it opens, so tests call this again after changing
        // the stored string.
        activity.setfragment("Select001", new String[]{"", ""}, 0, 0);
        Host.idle(0);
        return activity;
    }

    /**
     * Finds a stage button by its resource name, built with two digits: stage 2 becomes number02.
     */
    private static TextView number(MainActivity activity, int stage) {
        return activity.findViewById(activity.getResources().getIdentifier(
                String.format("number%02d", stage), "id", activity.getPackageName()));
    }

    /**
     * A button counts as locked only if it shows the button02 background and no text; an open
     * button shows its number.
     */
    private static boolean locked(MainActivity activity, int stage) {
        TextView button = number(activity, stage);
        int look = shadowOf(button.getBackground()).getCreatedFromResId();
        return look == R.drawable.button02 && button.getText().length() == 0;
    }

    @Test
    public void freshInstallOpensStageOneOnly() {
        MainActivity activity = Host.launch();
        Host.tap(activity.findViewById(R.id.start01));
        assertEquals("1", number(activity, 1).getText().toString());
        assertTrue(!locked(activity, 1));
        // With no stored progress, every button from 2 to 15 is locked.
        for (int stage = 2; stage <= 15; stage++) {
            assertTrue("stage " + stage, locked(activity, stage));
        }

        // A locked button opens nothing, and the screen stays the select.
        Host.tap(number(activity, 2));
        assertTrue(Host.screen(activity) instanceof Select001Fragment);
        Host.tap(activity.findViewById(R.id.return01));
        assertTrue(Host.screen(activity) instanceof TitleFragment);
        Host.tap(activity.findViewById(R.id.start01));
        Host.tap(number(activity, 1));
        // Opening a stage from the select passes code 0 alongside the stage number.
        assertArrayEquals(new int[]{1, 0}, Host.state(activity));
    }

    @Test
    public void aClearOpensTheNextStageAndAFailureDoesNot() {
        MainActivity activity = Host.launch();
        // A clear of stage 1 (code 51) followed by a stage 2 failure (code 3) stores two blocks.
        // Block 1 opens stage 2, while block 2 has only digit 4 set, so stage 3 stays locked.
        activity.setfragment("Result001", new String[]{"", ""}, 1, 51);
        Host.idle(0);
        select(activity);
        activity.setfragment("Result001", new String[]{"", ""}, 2, 3);
        Host.idle(0);
        assertEquals("100000000,000010000,", Host.cleardata(activity));
        select(activity);
        assertTrue(!locked(activity, 2));
        assertTrue(locked(activity, 3));

        Host.tap(number(activity, 2));
        assertArrayEquals(new int[]{2, 0}, Host.state(activity));
    }

    @Test
    public void aStageOpensOnEitherOfThePreviousBlocksFirstTwoDigits() {
        MainActivity activity = Host.launch();
        String key = activity.getString(R.string.cleardata);
        // Block 1 has digit 1 set, which is enough to open stage 2. Block 2 has only digit 2 set,
        // which does not open stage 3.
        Host.saved(activity).edit().putString(key, "010000000,001000000,").commit();
        select(activity);
        assertTrue(!locked(activity, 2));
        assertTrue(locked(activity, 3));
        // A block too short for the stage before keeps it locked.
        assertTrue(locked(activity, 4));
    }

    @Test
    public void backReturnsToTheScreenBefore() {
        MainActivity activity = Host.launch();
        Host.tap(activity.findViewById(R.id.start01));
        Host.tap(number(activity, 1));
        assertTrue(Host.screen(activity) instanceof Game007Fragment);
        // Back pops the game back to the select, and a second Back pops the select to the title,
        // whose start button exists again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(0);
        assertTrue(Host.screen(activity) instanceof Select001Fragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(0);
        assertTrue(Host.screen(activity) instanceof TitleFragment);
        assertNotEquals(null, activity.findViewById(R.id.start01));
    }
}
