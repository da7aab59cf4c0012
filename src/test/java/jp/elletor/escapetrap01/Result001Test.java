/*
 * Opens the result screen directly with a stage number and a result code, as a game would. It
 * checks the music, the played effect and the background image. It also checks the cleardata
 * string stored in SharedPreferences, which return button appears after 4000 ms, and where each
 * button leads. The stored string holds one 9-digit, comma-ended block per stage, up to the
 * highest stage reported.
 */
package jp.elletor.escapetrap01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the result screen for a failure, a cleared part and the final clear, and what it stores. */
@RunWith(RobolectricTestRunner.class)
public class Result001Test {

    /** Opens the result as a game does, from another screen, and runs no posted work yet. */
    private static MainActivity result(MainActivity activity, int stage, int code) {
        // Going to Select001 first makes the result screen open from another screen.
        // executePendingTransactions commits it without running the looper, so the assertions see
        // the screen before its delayed work.
        activity.setfragment("Select001", new String[]{"", ""}, 0, 0);
        Host.idle(0);
        activity.setfragment("Result001", new String[]{"", ""}, stage, code);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    private static Button button(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void failureShowsGameOverThenOnlyRetryWhichRestartsTheStage() {
        // Stage 2 with code 3 is a failure. It stops music, plays failed2 and stores a zero block
        // for stage 1, plus a stage 2 block with 0-based digit 4 set.
        MainActivity activity = result(Host.launch(), 2, 3);
        assertNull(Host.music(activity));
        assertTrue(Host.effects(activity).wasResourcePlayed(R.raw.failed2));
        assertEquals(R.drawable.gameover, Host.image(activity.findViewById(R.id.back01)));
        assertEquals("000000000,000010000,", Host.cleardata(activity));
        // return01 stays hidden until the 4000 ms delay has run; a failure offers only retry,
        // never return02.
        assertEquals(View.INVISIBLE, button(activity, R.id.return01).getVisibility());
        Host.idle(4000);
        assertEquals(View.VISIBLE, button(activity, R.id.return01).getVisibility());
        assertEquals(View.INVISIBLE, button(activity, R.id.return02).getVisibility());

        // Retry reopens a screen whose state is {2, 2}, and the music starts again.
        Host.tap(button(activity, R.id.return01));
        assertArrayEquals(new int[]{2, 2}, Host.state(activity));
        assertTrue(Host.music(activity).isPlaying());
    }

    @Test
    public void partClearShowsClear001AndGoesOnToTheNextStage() {
        // Code 51 on stage 1 sets the first digit of block 1 and offers only return02. That button
        // opens the next stage with state {2, 1}; its dialog is then dismissed.
        MainActivity activity = result(Host.launch(), 1, 51);
        assertTrue(Host.effects(activity).wasResourcePlayed(R.raw.victory));
        assertEquals(R.drawable.clear001, Host.image(activity.findViewById(R.id.back01)));
        assertEquals("100000000,", Host.cleardata(activity));
        assertEquals(View.INVISIBLE, button(activity, R.id.return02).getVisibility());
        Host.idle(4000);
        assertEquals(View.INVISIBLE, button(activity, R.id.return01).getVisibility());
        assertEquals(View.VISIBLE, button(activity, R.id.return02).getVisibility());
        Host.tap(button(activity, R.id.return02));
        assertArrayEquals(new int[]{2, 1}, Host.state(activity));
        Host.press(Host.dialog(), AlertDialog.BUTTON_POSITIVE);

        // After the last stage the next button leads to the stage select, music on.
        result(activity, 4, 51);
        Host.idle(4000);
        Host.tap(button(activity, R.id.return02));
        assertTrue(Host.screen(activity) instanceof Select001Fragment);
        assertTrue(Host.music(activity).isPlaying());
    }

    @Test
    public void finalClearShowsClear002StoresNothingAndEnds() {
        // Code 99 shows clear002, leaves the stored string empty and labels return02 "終わり".
        MainActivity activity = result(Host.launch(), 4, 99);
        assertEquals(R.drawable.clear002, Host.image(activity.findViewById(R.id.back01)));
        assertEquals("", Host.cleardata(activity));
        assertEquals("終わり", button(activity, R.id.return02).getText().toString());
        Host.idle(4000);
        assertEquals(View.VISIBLE, button(activity, R.id.return02).getVisibility());
        Host.tap(button(activity, R.id.return02));
        assertTrue(Host.screen(activity) instanceof Select001Fragment);
    }

    @Test
    public void clearDataGrowsByBlocksAndSetsEachDigitOnce() {
        // Stage 3 with code 52 pads blocks 1 and 2 with zeros and sets 0-based digit 1 of block 3.
        // Repeating the same result leaves the string unchanged.
        MainActivity activity = result(Host.launch(), 3, 52);
        assertEquals("000000000,000000000,010000000,", Host.cleardata(activity));
        result(activity, 3, 52);
        assertEquals("000000000,000000000,010000000,", Host.cleardata(activity));
        // A failure's digit comes from its code: code c marks digit c + 1 of the stage's block.
        result(activity, 1, 1);
        result(activity, 1, 0);
        assertEquals("011000000,000000000,010000000,", Host.cleardata(activity));
    }
}
