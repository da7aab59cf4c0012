/*
 * Drives the hand-built stage-1 screen, Game001Fragment, through MainActivity under Robolectric,
 * using Host's taps, drags and looper clock. The tests cover picking up an item, dropping it only
 * on the scene where its target is, and the dog's two-tap failure. Each test ends by checking
 * which result state array the following screen was opened with. Every test launches a fresh
 * activity and enters the stage through open, which also clears the mission dialog.
 */
package jp.elletor.escapetrap01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: Game001, the hand-built stage 1, opened as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class Game001Test {

    /**
     * Opens stage 1 by name and idles once so the mission dialog shows. It checks the mission
     * text, then presses OK; the cast fails the test if the screen is not a Game001Fragment.
     */
    private static Game001Fragment open(MainActivity activity) {
        activity.setfragment("Game001", new String[]{"", ""}, 1);
        Host.idle(0);
        AlertDialog mission = Host.dialog();
        assertEquals("バスに乗り遅れそうな女の子を助けよう！！", Host.message(mission).toString());
        Host.press(mission, AlertDialog.BUTTON_POSITIVE);
        return (Game001Fragment) Host.screen(activity);
    }

    @Test
    public void itemFromTheFirstSceneGivenToTheDogClearsPartOne() {
        MainActivity activity = Host.launch();
        Game001Fragment game = open(activity);
        // The first field hides itself and shows get02; tapping get01 confirms the pick-up and
        // puts item 1 in its slot.
        Host.tap(game.field01);
        assertEquals(View.VISIBLE, game.get02.getVisibility());
        Host.tap(game.get01);
        assertEquals(View.VISIBLE, game.item01.getVisibility());

        // Sliding right and then back left, waiting 1000 ms after each arrow for the slide to end,
        // makes the first scene the chosen one, so the dog accepts a drop.
        Host.tap(activity.right01);
        Host.idle(1000);
        Host.tap(activity.left01);
        Host.idle(1000);
        Host.grab(game.item01);
        Host.move(game.item01, game.fullsize, 0.6f, 0.5f);
        // While the finger is over the dog, the field shows its highlight image, the "b" variant
        // of its drawable.
        assertEquals(R.drawable.stage0122b, Host.image(game.field02));
        Host.drop(game.item01, game.fullsize, 0.6f, 0.5f);
        assertEquals(View.INVISIBLE, game.item01.getVisibility());
        // The clear runs on a timer, so the result screen only appears after 8000 ms, with stage 1
        // and code 51.
        Host.idle(8000);
        assertTrue(Host.screen(activity) instanceof Result001Fragment);
        assertArrayEquals(new int[]{1, 51}, Host.state(activity));
    }

    @Test
    public void eachSceneHasItsOwnDropZones() {
        MainActivity activity = Host.launch();
        Game001Fragment game = open(activity);
        Host.pickUp(game.field01, game.get01);

        // Before any arrow no scene is chosen, so the dog takes nothing.
        Host.drag(game.item01, game.fullsize, 0.6f, 0.5f);
        assertEquals(View.VISIBLE, game.item01.getVisibility());

        Host.tap(activity.right01);
        Host.idle(1000);
        Host.drag(game.item01, game.fullsize, 0.6f, 0.5f);
        assertEquals(View.VISIBLE, game.item01.getVisibility());
        Host.drag(game.item01, game.fullsize, 0.14f, 0.25f);
        Host.idle(1000);
        assertEquals(View.INVISIBLE, game.field04.getVisibility());
        assertEquals(View.VISIBLE, game.field05.getVisibility());

        // Item 2 comes from the field05 that the bush script revealed.
        Host.pickUp(game.field05, game.get01);
        assertEquals(View.VISIBLE, game.item02.getVisibility());
        // Dropping item 2 on the dog while the second scene shows leaves the game running; the
        // same drop clears only after returning left.
        Host.drag(game.item02, game.fullsize, 0.6f, 0.5f);
        assertTrue(Host.screen(activity) instanceof Game001Fragment);
        Host.tap(activity.left01);
        Host.idle(1000);
        Host.drag(game.item02, game.fullsize, 0.6f, 0.5f);
        Host.idle(8000);
        assertArrayEquals(new int[]{1, 51}, Host.state(activity));
    }

    @Test
    public void theDogBarksThenEndsTheStageAsAFailure() {
        MainActivity activity = Host.launch();
        Game001Fragment game = open(activity);
        // Here the second tap follows at once, with no wait, and the result state carries code 0.
        Host.tap(game.field02);
        assertEquals(R.drawable.stage0122, Host.image(game.field02));
        Host.tap(game.field02);
        assertEquals(R.drawable.stage0121, Host.image(game.field02));
        Host.idle(2000);
        assertTrue(Host.screen(activity) instanceof Result001Fragment);
        assertArrayEquals(new int[]{1, 0}, Host.state(activity));
    }
}
