/*
 * Swaps five fragment screens (Title, Select001, Game001, Game007, Result001) in one container
 * through setfragment, which hands each one the usable screen size and the caller's int state
 * array as arguments. It also owns the looping background music (MediaPlayer), the short effects
 * (SoundPool, played by list index), the left/right/hint buttons under the container, and banner
 * plus interstitial ads. The buttons forward "LEFT", "RIGHT" or "HINT" to the current game
 * fragment, found by the tag kept in fragTag. A switch requested while the activity's state is
 * saved is parked in pendingSwitch and replayed in onResume. setfragment is public so fragments
 * can move to the next screen, as the result screen does.
 */
package jp.elletor.escapetrap01;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {



    /**
     * Buttons below the fragment container; only viewCommandsub changes their visibility.
     */
    ImageButton left01;
    ImageButton right01;
    ImageButton hint01;

    private AdView mAdView;
    /**
     * Holds a loaded interstitial only until it is shown: the show callback sets it back to null,
     * and a Game007 switch skips the ad while it is null.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Replaced by a fresh transaction on every switch, because a FragmentTransaction can be
     * committed only once.
     */
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    /**
     * Each screen is one fragment instance kept for the activity's life and reused on every switch
     * with new arguments.
     */
    TitleFragment titleFragment = new TitleFragment();
    Select001Fragment select001Fragment = new Select001Fragment();
    Game001Fragment game001Fragment = new Game001Fragment();
    Game007Fragment game007Fragment = new Game007Fragment();
    Result001Fragment result001Fragment = new Result001Fragment();
    /**
     * A new Bundle is made on every switch, so a reused fragment never sees the previous screen's
     * size or state.
     */
    Bundle bundle = new Bundle();
    /**
     * The screen name plus "Fragment", set by setfragment. The button handlers look the showing
     * fragment up by it and act only when it is a Game001Fragment or Game007Fragment, whose
     * transaction tags have this same form.
     */
    String fragTag = "";
    /**
     * A screen switch that came due while the app was away. onResume runs it.
     */
    private Runnable pendingSwitch;

    /**
     * Null whenever no music is set up; onPause and onResume test it, and audioStop sets it back
     * to null.
     */
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool = null;
    /**
     * Sample ids returned by soundPool.load, kept in load order; playsound's argument is an index
     * into this list.
     */
    private ArrayList<Integer> sound = new ArrayList<Integer>();
    SharedPreferences data;
    SharedPreferences.Editor editor;

    //BGMのrawリソース名。audioPlayには1始まりの番号で渡す。
    String[] audiolist = {"happytime","natsuyasuminotanken","tanoshiimugibatake"};

    /**
     * Delay in ms before a left or right press changes which arrow button shows.
     */
    int animetime = 1000;
    /**
     * Used only for the one-in-three ad chance on a retry.
     */
    Random rand = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion listener does nothing, and the banner is requested right after without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Started here so that an ad may already be loaded by the time a Game007 switch checks for
        // one.
        loadInterstitial();

        // Same preferences file the result screen writes; playsound and audioPlay read their
        // on/off settings from it.
        data = getSharedPreferences("DataSave", MODE_PRIVATE);
        editor = data.edit();


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);/*縦表示に固定*/

        //SOUNDPOOL///////////////////////////////////////
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most two effect streams sound at the same time.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();

        // Load order fixes each sound's index. This entry is index 0 and the list ends at index 28
        // with chalk, so inserting a line shifts every later index used by playsound callers: 24
        // is victory and 25 is failed2.
        sound.add(soundPool.load(this, R.raw.dog1a,1));
        sound.add(soundPool.load(this, R.raw.dog1a,1));
        sound.add(soundPool.load(this, R.raw.dog1b,1));
        sound.add(soundPool.load(this, R.raw.gameover,1));
        sound.add(soundPool.load(this, R.raw.clear,1));
        sound.add(soundPool.load(this, R.raw.push01,1));
        sound.add(soundPool.load(this, R.raw.push03,1));
        sound.add(soundPool.load(this, R.raw.start2,1));
        sound.add(soundPool.load(this, R.raw.gasagasa,1));
        sound.add(soundPool.load(this, R.raw.suberu,1));
        sound.add(soundPool.load(this, R.raw.run,1));
        sound.add(soundPool.load(this, R.raw.fall,1));
        sound.add(soundPool.load(this, R.raw.sairen,1));

        sound.add(soundPool.load(this, R.raw.yakeru,1));
        sound.add(soundPool.load(this, R.raw.nigeru,1));
        sound.add(soundPool.load(this, R.raw.bakuha,1));
        sound.add(soundPool.load(this, R.raw.bakuha2,1));
        sound.add(soundPool.load(this, R.raw.hatena,1));
        sound.add(soundPool.load(this, R.raw.match,1));
        sound.add(soundPool.load(this, R.raw.notopen,1));
        sound.add(soundPool.load(this, R.raw.usekey,1));
        sound.add(soundPool.load(this, R.raw.opendoor,1));
        sound.add(soundPool.load(this, R.raw.closedoor,1));
        sound.add(soundPool.load(this, R.raw.jihanki,1));
        sound.add(soundPool.load(this, R.raw.victory,1));
        sound.add(soundPool.load(this, R.raw.failed2,1));
        sound.add(soundPool.load(this, R.raw.shoot,1));
        sound.add(soundPool.load(this, R.raw.cupin,1));
        sound.add(soundPool.load(this, R.raw.chalk,1));


        left01 = findViewById(R.id.left01);
        hint01 = findViewById(R.id.hint01);
        right01 = findViewById(R.id.right01);

        // Music starts with audiolist[0] before the title is shown; the title gets the state array
        // {1}.
        audioPlay(1);//音楽開始
        setfragment("Title",new String[]{"",""},1);

        // Forwards "LEFT" to a game fragment if one is showing. Then, after animetime, command 3
        // hides the left arrow and shows the right arrow and the hint, so the player alternates
        // sides.
        left01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTag);
                if (fragment != null && fragment instanceof Game001Fragment) {
                    ((Game001Fragment)fragment).setMessage("LEFT");
                }
                else if (fragment != null && fragment instanceof Game007Fragment) {
                    ((Game007Fragment)fragment).setMessage("LEFT");
                }
                viewCommand(3,animetime);
            }
        });
        // Only Game007 takes hints; on any other screen the press does nothing.
        hint01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTag);
                if (fragment != null && fragment instanceof Game007Fragment) {
                    ((Game007Fragment)fragment).setMessage("HINT");
                }
            }
        });
        // Mirror of the left button: after animetime, command 2 shows the left arrow and the hint
        // and hides the right arrow.
        right01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTag);
                if (fragment != null && fragment instanceof Game001Fragment) {
                    ((Game001Fragment)fragment).setMessage("RIGHT");
                }
                else if (fragment != null && fragment instanceof Game007Fragment) {
                    ((Game007Fragment)fragment).setMessage("RIGHT");
                }
                viewCommand(2,animetime);
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is paused rather than released, so onResume can continue the same track.
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pendingSwitch is cleared before the run, so a run that parks itself again (the delayed
        // Game007 step sets pendingSwitch = this) is not wiped out afterwards.
        if (pendingSwitch != null) {
            Runnable run = pendingSwitch;
            pendingSwitch = null;
            run.run();
        }
        // Music restarts only if a player still exists; after audioStop, as on the result screen,
        // nothing plays until audioPlay is called.
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the sound pool are both released here; neither is usable after onDestroy.
        audioStop();
        soundPool.release();
    }

    /**
     * state arrives as varargs and becomes the int array stored under "state". Select001, Game007
     * and Result001 read state[1], so their callers must pass at least two values:
     * setfragment("Select001", args, 0, 1) gives {0,1} and restarts track 1. args is only carried
     * into a parked switch.
     */
    public void setfragment(String fragment,String[] args, int... state){
        //ここでフラグメントの切り替えを制御、
        //stateの値に応じてフラグメントの挙動を変化させる

        // A switch that a timer brings while the app is away waits for onResume, as the saved
        // state allows no change.
        if (getSupportFragmentManager().isStateSaved()) {
            // Only the latest parked switch survives; an earlier one is overwritten.
            pendingSwitch = new Runnable() {
                public void run() {
                    setfragment(fragment, args, state);
                }
            };
            return;
        }
        fragTag = fragment + "Fragment";

        switch (fragment) {
            case "Title":
                // Command 1 hides all three buttons, and 11 hides the hint again.
                viewCommand(1,0);
                viewCommand(11,0);

                //fragmentへデータの連結
                bundle = new Bundle();
                bundle.putIntArray("size", getScreenSize());
                bundle.putIntArray("state", state);
                titleFragment.setArguments(bundle);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null); //戻れるようにする
                transaction.replace(R.id.fragment001, titleFragment,"titleFragment"); //fragment001にはめ込む
                transaction.commit();


                break;
            case "Select001":
                viewCommand(1,0);
                viewCommand(11,0);

                //fragmentへデータの連結
                bundle = new Bundle();
                bundle.putIntArray("size", getScreenSize());
                bundle.putIntArray("state", state);
                select001Fragment.setArguments(bundle);

                // state[1] == 1 restarts track 1 from the top; any other value keeps whatever is
                // playing.
                if (state[1] == 1){
                    audioPlay(1);
                }
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null); //戻れるようにする
                transaction.replace(R.id.fragment001, select001Fragment,"Select001Fragment"); //fragment001にはめ込む
                transaction.commit();

                break;
            case "Game001":
                // Game001 shows the right arrow and the hint at once and hides the left arrow.
                viewCommand(3,0);


                //fragmentへデータの連結
                bundle = new Bundle();
                bundle.putIntArray("size", getScreenSize());
                bundle.putIntArray("state", state);
                game001Fragment.setArguments(bundle);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null); //戻れるようにする
                transaction.replace(R.id.fragment001, game001Fragment,"Game001Fragment"); //fragment001にはめ込む
                transaction.commit();


                break;
            case "Game007":
                // Ads run only from state[0] 4 upward and only if one is loaded. state[1] 1 always
                // shows it; state[1] 2 shows it when nextInt(3) returns 1, one time in three. Any
                // other state[1] never shows one.
                int showad = 0;
                //ゲーム開始前に乱数を用いて広告の表示を決める

                if (state[0] >= 4 && mInterstitialAd != null){
                    if (state[1] == 1){
                        showinter();
                        showad = 1;
                    }else if (state[1] == 2 && rand.nextInt(3) == 1) {
                        showinter();
                        showad = 1;
                    }
                }

                if (showad != 0) {
                    // Once the ad has been started, the music, fragment switch and buttons all
                    // wait 3000 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            // The ad may still cover the app, whose state is then saved: the
                            // switch waits for onResume.
                            if (getSupportFragmentManager().isStateSaved()) {
                                // Parking this same runnable means onResume repeats the whole
                                // delayed step, including the music restart.
                                pendingSwitch = this;
                                return;
                            }
                            // Any state[1] of 1 or more restarts track 1.
                            if (state[1] >= 1) audioPlay(1);

                            //fragmentへデータの連結
                            bundle = new Bundle();
                            bundle.putIntArray("size", getScreenSize());
                            bundle.putIntArray("state", state);
                            game007Fragment.setArguments(bundle);
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack(null); //戻れるようにする
                            transaction.replace(R.id.fragment001, game007Fragment, "Game007Fragment"); //fragment001にはめ込む
                            transaction.commit();
                            // Command 3 and then 12: right arrow and hint shown, left arrow
                            // hidden.
                            viewCommand(3, 0);
                            viewCommand(12, 0);
                        }
                    }, 3000);
                }else{
                    if (state[1] >= 1) audioPlay(1);

                    //fragmentへデータの連結
                    bundle = new Bundle();
                    bundle.putIntArray("size", getScreenSize());
                    bundle.putIntArray("state", state);
                    game007Fragment.setArguments(bundle);
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null); //戻れるようにする
                    transaction.replace(R.id.fragment001, game007Fragment, "Game007Fragment"); //fragment001にはめ込む
                    transaction.commit();
                    viewCommand(3, 0);
                    viewCommand(12, 0);
                }


                break;
            case "Result001":
                viewCommand(1,0);
                viewCommand(11,0);

                // Music stops for good here: audioStop nulls the player, so onResume won't restart
                // it. state[1] below 50 then plays index 25 (failed2); otherwise it plays 24
                // (victory).
                audioStop();
                if (state[1] < 50) {
                    playsound(25);
                }else{
                    playsound(24);
                }


                //fragmentへデータの連結
                bundle = new Bundle();
                bundle.putIntArray("size", getScreenSize());
                bundle.putIntArray("state", state);
                result001Fragment.setArguments(bundle);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null); //戻れるようにする
                transaction.replace(R.id.fragment001, result001Fragment,"result001Fragment"); //fragment001にはめ込む
                transaction.commit();



                break;
        }
    }

    /**
     * Width is the display width. Height is the display height minus the top of the visible window
     * frame, cut to 84%. For example, 2340 tall with rect.top 63 gives (2340 − 63) × 0.84 =
     * 1912.68, stored as 1912.
     */
    public int[] getScreenSize() {
        int[] screenSize = new int[2];

        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // Without a permanent menu key, getSize is used; with one, getRealSize is used. Both
        // branches subtract rect.top the same way.
        boolean hasPermanentMenuKey = ViewConfiguration.get(MainActivity.this).hasPermanentMenuKey();
        if (!hasPermanentMenuKey){
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenSize[0] = size.x;
            screenSize[1] = size.y - rect.top;
        }else{
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            screenSize[0] = size.x;
            screenSize[1] = size.y - rect.top;
        }

        // The int cast truncates the scaled height toward zero.
        screenSize[1] = (int) (screenSize[1] * 0.84);

        return screenSize;
    }

    /**
     * With ms 0 the command runs at once; otherwise it is posted to the main looper. Delayed
     * commands are never cancelled, so the last one to run decides what shows.
     */
    public void viewCommand(int ordernum , int ms){
        //マップ下の画面上のボタン等を制御する。msが0以外なら遅延して実行する。
        //1.全非表示 2.左ボタン表示 3.右ボタン表示 11.ヒント非表示 12.ヒント表示
        if(ms == 0){
            viewCommandsub(ordernum);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    viewCommandsub(ordernum);
                }
            }, ms);
        }
    }
    /**
     * Numbers other than 1, 2, 3, 11 and 12 fall to the default case and change nothing.
     */
    private void viewCommandsub(int ordernum){

        switch (ordernum){
            case 1:
                left01.setVisibility(View.INVISIBLE);
                right01.setVisibility(View.INVISIBLE);
                hint01.setVisibility(View.INVISIBLE);
                break;
            case 2:
                left01.setVisibility(View.VISIBLE);
                right01.setVisibility(View.INVISIBLE);
                hint01.setVisibility(View.VISIBLE);
                break;
            case 3:
                left01.setVisibility(View.INVISIBLE);
                right01.setVisibility(View.VISIBLE);
                hint01.setVisibility(View.VISIBLE);
                break;
            case 11:
                hint01.setVisibility(View.INVISIBLE);
                break;
            case 12:
                hint01.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    /**
     * soundId indexes the sound list, so an id outside 0–28 throws. The sound setting counts as on
     * when it has never been saved.
     */
    public void playsound(int soundId){
        // Plays at volume 1.0 on both sides, priority 0, no loop and normal rate.
        if (data.getBoolean(getString(R.string.sound),true)) soundPool.play(sound.get(soundId),1.0F, 1.0F, 0, 0, 1);
    }

    /**
     * level is 1-based: level 1 loads "happytime", and 0 or above 3 throws
     * ArrayIndexOutOfBoundsException. The name is looked up as a raw resource; id 0 means there is
     * no such resource, so the method returns false.
     */
    public boolean audioSetup(int level){
        mediaPlayer = new MediaPlayer();
        Resources resources = getResources();
        int id = resources.getIdentifier(audiolist[level - 1], "raw",getPackageName());
        if(id == 0) {
            return false;
        }else {
            mediaPlayer.release();
            // MediaPlayer.create returns an already prepared player, which is why audioPlay can
            // start it at once.
            mediaPlayer = MediaPlayer.create(this, id);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);//ボタンで音量を上げ下げしたときに、音楽の音量が変化するようにする。
            mediaPlayer.setLooping(true);//繰り返しを有効にする。
            return true;
        }
    }
    public void audioPlay(int level){
        // The audio setting counts as on if it was never saved. Any current player is stopped and
        // released first, so two tracks never overlap.
        if (data.getBoolean(getString(R.string.audio),true)){
            if (mediaPlayer != null)audioStop();
            if(audioSetup(level)){
                mediaPlayer.start();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.d("CHECK", "001");
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("debug", "end of audio");
                        audioStop();
                    }
                });
            }
        }
    }

    /**
     * Stop, reset, release and null, so later calls and onPause/onResume see that no player
     * exists; a second call does nothing.
     */
    public void audioStop(){
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    private void loadInterstitial(){
        // Loads asynchronously: mInterstitialAd is set only in onAdLoaded, and a failed load
        // leaves the field as it was.
        InterstitialAd.load(this, getString(R.string.inter_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Nulled as soon as the ad shows, so the same ad can't be shown twice.
                        mInterstitialAd = null;
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError){
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /**
     * Starts the next load right after showing, so a later Game007 switch can find a fresh ad.
     */
    public void showinter(){
        //Show the interstitial.
        if(mInterstitialAd != null){
            mInterstitialAd.show(this);
            loadInterstitial();
        }else{
            Log.d("TAG","The interstitial wasn't loaded yet.");
        }
    }


}
