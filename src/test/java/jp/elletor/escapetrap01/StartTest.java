/*
 * Checks the first launch and the music across the activity lifecycle: after Host.launch the Title
 * fragment shows in portrait with left01, right01 and hint01 invisible and music playing, and the
 * start text grows within 150 ms. The second test follows one MediaPlayer through stop, restart
 * and destroy.
 */
package jp.elletor.escapetrap01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 1: launching MainActivity shows the Title screen with the music on and the arrows hidden. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchShowsTitleWithMusicAndHiddenButtons() {
        MainActivity activity = Host.launch();

        assertTrue(Host.screen(activity) instanceof TitleFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.INVISIBLE, activity.left01.getVisibility());
        assertEquals(View.INVISIBLE, activity.right01.getVisibility());
        assertEquals(View.INVISIBLE, activity.hint01.getVisibility());
        assertTrue(Host.music(activity).isPlaying());

        TextView start = activity.findViewById(R.id.start01);
        // The size is read before a 150 ms idle and must be larger after it, so the pulse starts
        // at launch.
        float before = start.getTextSize();
        Host.idle(150);
        assertTrue(start.getTextSize() > before);
    }

    @Test
    public void musicPausesWhileTheAppIsAwayAndIsReleasedWhenItCloses() {
        ActivityController<MainActivity> app = Host.lifecycle();
        // The player is read once, and after restart that same object plays again, so it is paused
        // and resumed rather than replaced; destroy leaves it in ShadowMediaPlayer END.
        MediaPlayer music = Host.music(app.get());
        app.pause().stop();
        assertFalse(music.isPlaying());
        app.restart().resume();
        assertTrue(music.isPlaying());
        app.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
