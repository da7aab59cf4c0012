package jp.elletor.escapetrap01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5 on stage 1: Game007 plays Data001's stage through taps and drags, and the engine's rules. */
@RunWith(RobolectricTestRunner.class)
public class Game007Test {

    /**
     * Enters the stage from the title through start01 and number01, as a player would. The mission
     * text must match Data001's stage 1. Field positions are checked against locate fractions
     * times the view width, within one pixel: field02 is at 0.30 of the width. field04 is at 1.08
     * of the width, past the right edge, because it belongs to the second scene.
     */
    @Test
    public void stageOneFromTheSelectScreenToItsClear() {
        MainActivity activity = Host.launch();
        Host.tap(activity.findViewById(R.id.start01));
        Host.tap(activity.findViewById(R.id.number01));
        Game007Fragment game = (Game007Fragment) Host.screen(activity);
        AlertDialog mission = Host.dialog();
        assertEquals(new Data001().getMission(1), Host.message(mission).toString());
        Host.press(mission, AlertDialog.BUTTON_POSITIVE);
        assertTrue(!mission.isShowing());
        // Fields sit at Data001's fractions; the bush is on the second scene, right of the first.
        int width = game.getView().getWidth();
        assertEquals(0.30f * width, game.field02.getLeft(), 1);
        assertEquals(1.08f * width, game.field04.getLeft(), 1);

        // Field 1 has tapfieldstate 1, so a tap hides it and offers item 1 through get02. The item
        // only reaches its slot after get01 is tapped.
        Host.tap(game.field01);
        assertEquals(View.INVISIBLE, game.field01.getVisibility());
        assertEquals(View.VISIBLE, game.get02.getVisibility());
        Host.tap(game.get01);
        assertEquals(View.INVISIBLE, game.get01.getVisibility());
        assertEquals(View.VISIBLE, game.item01.getVisibility());

        // Item 1 on field 2 matches the usableitem row {1, 2, 2}, which runs action 2. That script
        // ends with GOTOCLEAR 51 at 8000 ms, which gives the result state {1, 51}.
        Host.drag(game.item01, game.fullsize, 0.6f, 0.5f);
        assertEquals(View.INVISIBLE, game.item01.getVisibility());
        Host.idle(8000);
        assertTrue(Host.screen(activity) instanceof Result001Fragment);
        assertArrayEquals(new int[]{1, 51}, Host.state(activity));
    }

    /**
     * Field 2 has tapfieldstate 11, so it runs action 1. The first tap fails the STATECHECK, sets
     * state 0 to 1 and locks input for 300 ms. After that wait, the second tap's STATECHECK jumps
     * to action 5, which shows stage0121 and ends with GOTOCLEAR 1.
     */
    @Test
    public void dogBitesOnTheSecondTapAndTheStageFails() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 1);
        Host.tap(game.field02);
        Host.idle(300);
        Host.tap(game.field02);
        assertEquals(R.drawable.stage0121, Host.image(game.field02));
        Host.idle(2000);
        assertArrayEquals(new int[]{1, 1}, Host.state(activity));
    }

    /**
     * The highlight follows the finger. At (0.6, 0.2) the finger sits above field 2's top edge of
     * 0.35, so the plain image returns. A drop there sends the item back to its slot, still
     * visible, and no script runs.
     */
    @Test
    public void dragHighlightsTheTargetAndADropElsewhereChangesNothing() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 1);
        Host.pickUp(game.field01, game.get01);
        int left = game.item01.getLeft();
        int top = game.item01.getTop();

        Host.grab(game.item01);
        Host.move(game.item01, game.fullsize, 0.6f, 0.5f);
        assertEquals(R.drawable.stage0122b, Host.image(game.field02));
        Host.move(game.item01, game.fullsize, 0.6f, 0.2f);
        assertEquals(R.drawable.stage0122, Host.image(game.field02));
        Host.drop(game.item01, game.fullsize, 0.6f, 0.2f);

        assertEquals(left, game.item01.getLeft());
        assertEquals(top, game.item01.getTop());
        assertEquals(View.VISIBLE, game.item01.getVisibility());
        Host.idle(8000);
        assertTrue(Host.screen(activity) instanceof Game007Fragment);
    }

    @Test
    public void inputWaitsWhileAPickUpAScriptOrASlideRuns() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 1);

        // The pick-up in progress blocks input until get01 is tapped, so this tap on the dog does
        // not run action 1 and state 0 stays 0.
        Host.tap(game.field01);
        Host.tap(game.field02);
        assertEquals(0, game.statenum[0]);
        Host.tap(game.get01);

        // This tap runs action 1, whose STATESET holds input for 300 ms. During that time the
        // arrow does not slide, and a tap at 299 ms does not reach action 5's bite image.
        Host.tap(game.field02);
        assertEquals(1, game.statenum[0]);
        Host.tap(activity.right01);
        assertEquals(1, game.bamennow);
        Host.idle(299);
        Host.tap(game.field02);
        assertEquals(R.drawable.stage0122, Host.image(game.field02));

        // A slide locks input until it ends; the clock stands still between these two presses.
        Host.idle(1);
        activity.right01.performClick();
        activity.left01.performClick();
        assertEquals(2, game.bamennow);
        Host.idle(1000);
        Host.tap(activity.left01);
        assertEquals(1, game.bamennow);
    }

    /**
     * Only fields of the scene now shown accept a drop. While scene 1 shows, the bush's place is
     * field04 at 1.08 to 1.20 of the width, off screen, so the drop at 0.14 misses it.
     */
    @Test
    public void onlyTheFieldsOfTheSceneShownTakeADrop() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 1);
        Host.pickUp(game.field01, game.get01);

        // The bush of the second scene, at its on-screen place while the first scene shows.
        Host.drag(game.item01, game.fullsize, 0.14f, 0.25f);
        assertEquals(View.VISIBLE, game.item01.getVisibility());
        assertEquals(View.VISIBLE, game.field04.getVisibility());

        Host.tap(activity.right01);
        Host.idle(1000);
        // After the slide, 0.14 plus one screen width is 1.14, inside the bush's range. This
        // matches row {1, 4, 3}, so action 3 runs. The test then expects getitem[0] to be 2.
        Host.drag(game.item01, game.fullsize, 0.14f, 0.25f);
        assertEquals(View.INVISIBLE, game.item01.getVisibility());
        assertEquals(2, game.getitem[0]);
        // Action 3 has FIELDOFFdelay 4 and FIELDONdelay 5, both at 750 ms, so the swap is still
        // pending at 749 ms and done at 750 ms.
        Host.idle(749);
        assertEquals(View.INVISIBLE, game.field05.getVisibility());
        Host.idle(1);
        assertEquals(View.VISIBLE, game.field05.getVisibility());
        assertEquals(View.INVISIBLE, game.field04.getVisibility());

        // Item 2 from the bush, given to the dog back on the first scene: the other clear.
        Host.pickUp(game.field05, game.get01);
        Host.idle(2000);
        // Row {2, 2, 4} gives item 2 to the dog, but only while the first scene shows. From scene
        // 2 the screen stays on the game; after returning left, action 4 clears at 8000 ms.
        Host.drag(game.item02, game.fullsize, 0.6f, 0.5f);
        assertTrue(Host.screen(activity) instanceof Game007Fragment);
        Host.tap(activity.left01);
        Host.idle(1000);
        Host.drag(game.item02, game.fullsize, 0.6f, 0.5f);
        Host.idle(8000);
        assertArrayEquals(new int[]{1, 51}, Host.state(activity));
    }
}
