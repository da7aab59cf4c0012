/*
 * Drives stages 2 to 4 of Data001 through MainActivity under Robolectric: it taps, drags and idles
 * via Host, then checks view visibility, Game007Fragment fields and the two-number pair that
 * Host.state returns. Each test launches a fresh activity and reaches the game either by
 * setfragment with pending transactions flushed or by Host.play. Every timed script step is
 * expected to finish within the milliseconds idled after it. Hint tests take their expected text
 * from a new Data001 and clear the private mRewardedAd by reflection. Interstitial tests replace
 * activity.rand with a fixed Random to pick the path.
 */
package jp.elletor.escapetrap01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5, 6 and 9: stages 2-4 of Data001 with their script commands, hints, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class StagesTest {

    @Test
    public void stageTwoOpensWithItsActionThenTheBoxKeyOpensTheDoor() {
        MainActivity activity = Host.launch();
        activity.setfragment("Game007", null, 2, 0);
        // Flushing the transaction attaches Game007Fragment at once, so Host.screen can find it
        // and the opening state can be checked before any idle.
        activity.getSupportFragmentManager().executePendingTransactions();
        Game007Fragment game = (Game007Fragment) Host.screen(activity);
        // The opening action shows the fog and fades it out before the mission.
        assertTrue(game.initview[3]);
        // Right after the commit field04 is still invisible and no dialog is up; the mission
        // dialog is expected only after the 1000 ms idle.
        assertEquals(View.INVISIBLE, game.field04.getVisibility());
        assertNull(Host.dialog());
        Host.idle(1000);
        Host.press(Host.dialog(), AlertDialog.BUTTON_POSITIVE);

        // GETNOW: the box gives the key through the pick-up preview.
        Host.tap(game.field01);
        assertEquals(View.INVISIBLE, game.field01.getVisibility());
        assertEquals(View.VISIBLE, game.field05.getVisibility());
        assertEquals(View.VISIBLE, game.get01.getVisibility());
        Host.tap(game.get01);
        // right01 changes the scene, and the 1000 ms idle covers that change before the key is
        // dropped at the centre (0.5, 0.5) of fullsize.
        Host.tap(activity.right01);
        Host.idle(1000);
        Host.drag(game.item01, game.fullsize, 0.5f, 0.5f);
        Host.idle(1500);
        assertArrayEquals(new int[]{2, 51}, Host.state(activity));
    }

    @Test
    public void stageTwoRedButtonFadesInTheFogAndFails() {
        MainActivity activity = Host.launch();
        // Host.play returns the running Game007Fragment, in place of the manual setfragment steps
        // of the first test.
        Game007Fragment game = Host.play(activity, 2);
        Host.tap(game.field03);
        // The tap swaps field03 to stage0223 and shows field04 at once; the failure pair {2, 2} is
        // expected only after 2000 ms.
        assertEquals(R.drawable.stage0223, Host.image(game.field03));
        assertEquals(View.VISIBLE, game.field04.getVisibility());
        Host.idle(2000);
        assertArrayEquals(new int[]{2, 2}, Host.state(activity));
    }

    @Test
    public void stageThreeCountsTheSwitchBeforeTheSafeOpens() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 3);

        // STATEADD, then a STATECHECK that misses and a "98" that unlocks at once.
        Host.tap(game.field01);
        // One tap adds 1 to statenum[1] and leaves input unlocked (animeFlag false).
        assertEquals(1, game.statenum[1]);
        assertFalse(game.animeFlag);
        Host.tap(game.field01);
        // The third press matches and jumps: action 5 keeps input locked until its own timer.
        Host.tap(game.field01);
        // After three taps statenum[1] is 3 and animeFlag is true; 500 ms later the lock has
        // cleared, statenum[2] is 1 and field03 shows stage0322.
        assertEquals(3, game.statenum[1]);
        assertTrue(game.animeFlag);
        Host.idle(500);
        assertFalse(game.animeFlag);
        assertEquals(1, game.statenum[2]);
        assertEquals(R.drawable.stage0322, Host.image(game.field03));

        Host.tap(activity.right01);
        Host.idle(1000);
        Host.tap(game.field02);
        // field04 is hidden at the tap and visible 500 ms later, so it comes from a delayed step;
        // another 500 ms passes before the pick-up.
        assertEquals(View.INVISIBLE, game.field04.getVisibility());
        Host.idle(500);
        assertEquals(View.VISIBLE, game.field04.getVisibility());
        Host.idle(500);
        Host.pickUp(game.field04, game.get01);
        // The drop point here is (0.8, 0.5) of fullsize, not stage 2's centre.
        Host.drag(game.item01, game.fullsize, 0.8f, 0.5f);
        Host.idle(1500);
        assertArrayEquals(new int[]{3, 51}, Host.state(activity));
    }

    @Test
    public void stageThreeSafeTappedWhileLockedSoundsTheAlarm() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 3);
        Host.tap(activity.right01);
        Host.idle(1000);
        Host.tap(game.field02);
        // Without the switch presses the safe tap hides field03 and shows field02, which hides
        // again after 500 ms; {3, 3} follows 1500 ms later.
        assertEquals(View.INVISIBLE, game.field03.getVisibility());
        assertEquals(View.VISIBLE, game.field02.getVisibility());
        Host.idle(500);
        assertEquals(View.INVISIBLE, game.field02.getVisibility());
        Host.idle(1500);
        assertArrayEquals(new int[]{3, 3}, Host.state(activity));
    }

    @Test
    public void stageFourBoxMovesOnceAndTheKeyOpensTheExit() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 4);

        // "99" jumps to the push; the moves land at once and after their delay.
        Host.tap(game.field02);
        // locate[1][0] is 0.30 right after the tap and 0.50 after 500 ms; a second tap leaves it
        // at 0.50, so the push runs only once.
        assertEquals(0.30f, game.locate[1][0], 0);
        assertEquals(View.VISIBLE, game.field04.getVisibility());
        Host.idle(500);
        assertEquals(0.50f, game.locate[1][0], 0);
        Host.tap(game.field02);
        Host.idle(500);
        assertEquals(0.50f, game.locate[1][0], 0);

        Host.pickUp(game.field04, game.get01);
        Host.tap(activity.right01);
        Host.idle(1000);
        Host.drag(game.item01, game.fullsize, 0.75f, 0.45f);
        Host.idle(2000);
        assertArrayEquals(new int[]{4, 99}, Host.state(activity));
    }

    @Test
    public void stageFourBridgeActsByTheSceneShown() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 4);
        Host.tap(game.field01);
        Host.idle(2500);
        // In the first scene the field01 tap changes nothing even after 2500 ms; only after
        // right01 does the same tap show field05 within 500 ms and end in {4, 4}.
        assertTrue(Host.screen(activity) instanceof Game007Fragment);
        assertEquals(View.INVISIBLE, game.field05.getVisibility());

        Host.tap(activity.right01);
        Host.idle(1000);
        Host.tap(game.field01);
        Host.idle(500);
        assertEquals(View.VISIBLE, game.field05.getVisibility());
        Host.idle(2000);
        assertArrayEquals(new int[]{4, 4}, Host.state(activity));
    }

    @Test
    public void retryStartsFromTheStagesOwnData() {
        MainActivity activity = Host.launch();
        Game007Fragment game = Host.play(activity, 3);
        Host.tap(game.field01);
        Host.tap(activity.right01);
        Host.idle(1000);
        Host.tap(game.field02);
        Host.idle(2000);
        // The two idles, 2000 ms then 4000 ms, come before return01 is tapped, and the retry is
        // confirmed with the dialog's positive button.
        Host.idle(4000);
        Host.tap(activity.findViewById(R.id.return01));
        Host.press(Host.dialog(), AlertDialog.BUTTON_POSITIVE);

        // The same fragment object is checked after the retry: statenum[1] is back to 0,
        // initview[2] is true, field03 is visible and field02 shows stage0312, although
        // statenum[1] was 1 before the failure.
        assertArrayEquals(new int[]{3, 2}, Host.state(activity));
        assertEquals(0, game.statenum[1]);
        assertTrue(game.initview[2]);
        assertEquals(View.VISIBLE, game.field03.getVisibility());
        assertEquals(R.drawable.stage0312, Host.image(game.field02));
    }

    /**
     * Opens the hint list with hint01, clicks the given row, runs a zero idle and returns whatever
     * dialog that row opened; row 3 leaves for the stage select.
     */
    private static AlertDialog hintMenu(MainActivity activity, int item) {
        Host.tap(activity.hint01);
        shadowOf(Host.dialog()).clickOnItem(item);
        Host.idle(0);
        return Host.dialog();
    }

    @Test
    public void hintsAreFreeBeforeStageThreeThenOfferAnAd() throws Exception {
        MainActivity activity = Host.launch();
        Host.play(activity, 2);
        // On stage 2 row 2 shows title ヒント3 and Data001 hint 2 entry 2 straight away, with no
        // offer.
        AlertDialog hint = hintMenu(activity, 2);
        assertEquals("ヒント3", shadowOf(hint).getTitle().toString());
        assertEquals(new Data001().getHint(2)[2], Host.message(hint).toString());

        // Row 3 goes back to the stage select, so Host.play can start stage 3.
        hintMenu(activity, 3);
        Host.play(activity, 3);
        assertEquals(new Data001().getHint(3)[0], Host.message(hintMenu(activity, 0)).toString());
        // From stage 3 row 0 is still free, but row 1 first asks with a 確認 dialog.
        AlertDialog offer = hintMenu(activity, 1);
        assertEquals("確認", shadowOf(offer).getTitle().toString());
        Host.press(offer, AlertDialog.BUTTON_NEUTRAL);
        // Neutral closes the offer, and Host.dialog still returns that closed dialog, so no
        // further dialog was opened.
        assertFalse(offer.isShowing());
        assertEquals(offer, Host.dialog());

        offer = hintMenu(activity, 1);
        // Positive goes through the rewarded path, after which hint 3 entry 1 is shown.
        Host.press(offer, AlertDialog.BUTTON_POSITIVE);
        assertEquals(new Data001().getHint(3)[1], Host.message(Host.dialog()).toString());
        Host.press(Host.dialog(), AlertDialog.BUTTON_POSITIVE);

        // With no ad loaded the hint comes at once.
        Game007Fragment game = (Game007Fragment) Host.screen(activity);
        // mRewardedAd is private, so reflection sets it to null on this fragment before row 2 is
        // asked for.
        java.lang.reflect.Field ad = Game007Fragment.class.getDeclaredField("mRewardedAd");
        ad.setAccessible(true);
        ad.set(game, null);
        assertEquals(new Data001().getHint(3)[2], Host.message(hintMenu(activity, 2)).toString());
    }

    @Test
    public void hintMenuGoesBackToTheStageSelect() {
        MainActivity activity = Host.launch();
        Host.play(activity, 1);
        hintMenu(activity, 3);
        assertTrue(Host.screen(activity) instanceof Select001Fragment);
    }

    @Test
    public void leavingAStageDropsWhatItsScriptStillHadPending() {
        MainActivity activity = Host.launch();
        // Back before stage 2's opening action ends: its mission dialog never comes.
        activity.setfragment("Game007", null, 2, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Back is pressed before the 1000 ms opening action could end; the idle then shows that
        // nothing still queued brings up a dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(1000);
        assertNull(Host.dialog());
        assertTrue(Host.screen(activity) instanceof TitleFragment);

        // Back while the switch's delayed image change is queued.
        Game007Fragment game = Host.play(activity, 3);
        // The tap queues a delayed image change, and 300 ms after back the title is still shown,
        // so that change did not reopen the game.
        Host.tap(game.field01);
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(300);
        assertTrue(Host.screen(activity) instanceof TitleFragment);
    }

    @Test
    public void goingOnToStageFourShowsTheInterstitialAndStartsThreeSecondsLater() {
        MainActivity activity = Host.launch();
        // Result001 opens for stage 3 with 51, and after 4000 ms there is no music player on the
        // result screen.
        activity.setfragment("Result001", new String[]{"", ""}, 3, 51);
        Host.idle(4000);
        assertNull(Host.music(activity));
        Host.tap(activity.findViewById(R.id.return02));
        // Result001 stays up after return02 until 3000 ms have passed, then stage 4 opens at {4,
        // 1} with music playing.
        assertTrue(Host.screen(activity) instanceof Result001Fragment);
        Host.idle(3000);
        assertArrayEquals(new int[]{4, 1}, Host.state(activity));
        assertTrue(Host.music(activity).isPlaying());
    }

    @Test
    public void aScreenDueWhileTheAppIsCoveredOpensOnReturn() {
        // The controller lets the test drive pause, stop, restart and resume by hand.
        ActivityController<MainActivity> app = Host.lifecycle();
        MainActivity activity = app.get();
        // Stage 4 is reached from a played stage 3, so the game screen was shown before.
        Host.play(activity, 3);
        activity.setfragment("Result001", new String[]{"", ""}, 3, 51);
        Host.idle(4000);
        Host.tap(activity.findViewById(R.id.return02));
        // The interstitial covers the app past the 3 s.
        app.pause().stop();
        Host.idle(3000);
        app.restart().resume();
        // A zero idle after resume is enough for stage 4 to open, although its 3000 ms ran out
        // while the app was stopped.
        Host.idle(0);
        assertArrayEquals(new int[]{4, 1}, Host.state(activity));

        // Home pressed while a stage's failure is due.
        hintMenu(activity, 3);
        Game007Fragment game = Host.play(activity, 1);
        // Two field02 taps 300 ms apart leave a failure pending; it falls due during the 2000 ms
        // stop and shows as {1, 1} after resume.
        Host.tap(game.field02);
        Host.idle(300);
        Host.tap(game.field02);
        app.pause().stop();
        Host.idle(2000);
        app.restart().resume();
        Host.idle(0);
        assertArrayEquals(new int[]{1, 1}, Host.state(activity));
    }

    /** A Random whose every draw is the given value. */
    private static java.util.Random always(int value) {
        // Only nextInt(int) is overridden, and its bound is ignored.
        return new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @Test
    public void retryOfStageFourShowsTheInterstitialOneTimeInThree() {
        MainActivity activity = Host.launch();
        // With a draw of 0 the retry goes straight to {4, 2}; with 1 Result001 stays up for 3000
        // ms first and the music plays again afterwards.
        activity.rand = always(0);
        activity.setfragment("Result001", new String[]{"", ""}, 4, 4);
        Host.idle(4000);
        Host.tap(activity.findViewById(R.id.return01));
        assertArrayEquals(new int[]{4, 2}, Host.state(activity));

        activity.rand = always(1);
        activity.setfragment("Result001", new String[]{"", ""}, 4, 4);
        Host.idle(4000);
        Host.tap(activity.findViewById(R.id.return01));
        assertTrue(Host.screen(activity) instanceof Result001Fragment);
        Host.idle(3000);
        assertArrayEquals(new int[]{4, 2}, Host.state(activity));
        assertTrue(Host.music(activity).isPlaying());
    }
}
