/*
 * Runs one stage of a tap-and-drag puzzle whose content comes from the tables Data001 returns for
 * state[0]: twenty positioned image fields over a background, six inventory slots and numbered
 * action scripts. Tapping a field either starts an item pick-up through the get01/get02 overlay or
 * runs a script. Dragging an inventory item over a target highlights it, and releasing it there
 * runs the script bound to that pair. actionAnime interprets the scripts, chaining actions and
 * posting delayed steps on delayHandler, while animeFlag blocks taps and drops until a script's
 * end timer clears it. setMessage slides between the two scenes or opens the hint menu.
 */
package jp.elletor.escapetrap01;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The touch listener serves only the six inventory views; fields use click listeners instead. Two
 * scenes sit side by side. Scene 1 is at the views' normal position, and scene 2 starts one screen
 * width to the right, where locate values are 1 or more. It is reached by sliding the background
 * and every field left by fullsize[0].
 */
public class Game007Fragment extends Fragment implements View.OnTouchListener {
    //Activityのコンテキストを格納するフィールド
    MainActivity mainActivity;
    /**
     * Log tag used by the rewarded-ad messages in viewReward; the other log calls pass their own
     * literal tags.
     */
    private final String TAG = "MainActivity";
    /**
     * Set by setMessage before a slide starts. It is compared by BAMENCHECK rows and by the drop
     * tests, which only accept targets in the current scene or targets spanning both scenes.
     */
    int bamennow = 0; //1:広場、2:城
    /**
     * Raw screen position of the previous touch event on an item. It is updated at the end of
     * every onTouch call, so ACTION_MOVE can shift the view by the difference between two
     * consecutive events.
     */
    private int preDx;
    private int preDy;
    /**
     * Set by getnow and read by the get01 click, which stores getitem[getItemNumber-1]=1. It is
     * therefore 1-based and must lie between 1 and 6 by the time get01 is tapped.
     */
    int getItemNumber = 0; //獲得したアイテムの番号（0:なし）
    /**
     * Index i holds the state of item i+1. updateScreen shows a slot only when its value is
     * exactly 1, so both "not yet found" and "used" hide the slot.
     */
    int[] getitem = {0, 0, 0, 0, 0, 0}; //1:手に入れたが未使用 2:使用済
    boolean using = false; //true:使用中 false:未使用
    /**
     * At most one field is highlighted at a time. changeItemColor restores the previous field's
     * plain image before highlighting another one, and ACTION_DOWN resets this value to 0 for each
     * new drag.
     */
    int usingnum = 0; //色を変えているフィールドの番号（0:なし）
    /**
     * True from the moment getnow shows the pick-up overlay until get01 is tapped. While it is
     * true, further getnow calls, whether from taps or GETNOW rows, do nothing.
     */
    boolean getting = false;
    /**
     * Nine counters read by STATECHECK and written by STATEADD and STATESET. Action rows index the
     * array directly with a 0-based number, so valid indexes are 0 to 8. initialize resets every
     * counter to 0.
     */
    int[] statenum = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Only [0] width and [1] height in pixels are read, from the "size" argument. Touch positions
     * are divided by them to get fractions comparable with locate, and both scene slides and ANIME
     * rows scale their targets by them.
     */
    int[] fullsize; //全体サイズ
    /**
     * With firstTop, firstW and firstH, this is the layout rectangle of the dragged item captured
     * on ACTION_DOWN. ACTION_UP uses it to put the item back into its slot.
     */
    int firstLeft=0;
    int firstTop=0;
    int firstW=0;
    int firstH=0;
    /**
     * Raw touch point at ACTION_DOWN. The item is re-laid centred on it, so the finger holds the
     * middle of the picture while dragging.
     */
    int centerX=0;
    int centerY=0;
    boolean animeFlag=false; //アニメーション中フラグ。アニメーション中はtrue
    /**
     * Duration in ms of both scene slides. The handler timer that clears animeFlag after a slide
     * uses the same value, so input resumes exactly when the slide ends.
     */
    int animetime=1000;//アニメーション時間
    Data001 data001=new Data001(); //ステージデータ
    /**
     * Overwritten from state[0] in initialize. It is also used to build the drop-log message, to
     * gate hints behind an ad from stage 3 on, and as the stage passed to setfragment on clear.
     */
    int stage=8;
    /**
     * 0-based index of the chosen hint, set before doHint runs either directly or after the ad
     * reward. The dialog title shows it plus one.
     */
    int hintnum=0;

    String mission; //ミッション
    /**
     * One row per field in the form {left, right, top, bottom}, as fractions of the screen,
     * applied to that field's four guidelines. A left value of 1 or more puts the field in scene
     * 2. For example, {1.2, 1.4, 0.3, 0.5} lies in scene 2 and, after the slide, covers 0.2 to 0.4
     * of the width.
     */
    float[][] locate; //フィールド配置座標
    String backimage; //背景読み込み画像名
    /**
     * Image codes per field. changeField rewrites entry n-1 with characters 5 to 8 of each
     * resource name it loads. The entry therefore keeps the plain code even while the "b"
     * highlighted version is on screen.
     */
    String[] initimage; //読み込み画像名
    String[] hint; //ヒント（ステージ設定時）
    String[] itemimage; //アイテム用画像名
    int firstact =0; //最初に実行するアクション（なければ0）
    /**
     * Array from the "state" argument; only state[0], the stage number, is read here.
     */
    int[] state;  //ステージ状態値を保存
    /**
     * Kept in step with the views by onoffField. moveItem and useItem only consider targets whose
     * entry is true. fadeInOut changes a view's visibility without touching this array.
     */
    boolean[] initview; //Viewの表示状態
    /**
     * Indexed by field number minus one. Values of 11 and above run action value-10, so a setting
     * of 13 runs action 3.
     */
    int[] tapfieldstate; //フィールドタッチイベント設定 0:未定義 1～9:アイテムを取得する 11～:他のアクションを実行する
    /**
     * Each row is {item number 1-6, target field number, action number}. The same item may appear
     * in several rows, and every row whose target is currently visible is tested.
     */
    int[][] usableitem; //使用可能アイテム 使うアイテム番号、場所の番号、動作指定
    /**
     * action[n-1] is the script of action n: rows of strings whose first element is a command name
     * and whose remaining elements are arguments, parsed to numbers as needed. Unless the last row
     * is STATECHECK, its last element is read as the delay in ms before animeFlag is cleared.
     * Numbers 98 and 99 are taken by the scene slides and never index this array.
     */
    String[][][] action; //アクション配列

    //フィールド、アイテムViewの設定
    ImageView back01,field01,field02,field03,field04,field05,field06,field07,field08,field09,field10;
    ImageView field11,field12,field13,field14,field15,field16,field17,field18,field19,field20;
    ImageView item01,item02,item03,item04,item05,item06;
    ImageButton get01;
    ImageView get02;

    //動画広告
    private RewardedAd mRewardedAd;

    //フィールド位置Guidelineの設定
    Guideline field01_t01,field01_t02,field01_y01,field01_y02,
            field02_t01,field02_t02,field02_y01,field02_y02,
            field03_t01,field03_t02,field03_y01,field03_y02,
            field04_t01,field04_t02,field04_y01,field04_y02,
            field05_t01,field05_t02,field05_y01,field05_y02,
            field06_t01,field06_t02,field06_y01,field06_y02,
            field07_t01,field07_t02,field07_y01,field07_y02,
            field08_t01,field08_t02,field08_y01,field08_y02,
            field09_t01,field09_t02,field09_y01,field09_y02,
            field10_t01,field10_t02,field10_y01,field10_y02,
            field11_t01,field11_t02,field11_y01,field11_y02,
            field12_t01,field12_t02,field12_y01,field12_y02,
            field13_t01,field13_t02,field13_y01,field13_y02,
            field14_t01,field14_t02,field14_y01,field14_y02,
            field15_t01,field15_t02,field15_y01,field15_y02,
            field16_t01,field16_t02,field16_y01,field16_y02,
            field17_t01,field17_t02,field17_y01,field17_y02,
            field18_t01,field18_t02,field18_y01,field18_y02,
            field19_t01,field19_t02,field19_y01,field19_y02,
            field20_t01,field20_t02,field20_y01,field20_y02;

    //アニメーションの設定
    ObjectAnimator animation01,animation02,animation03,animation04,animation05,
            animation06,animation07,animation08,animation09,animation10,
            animation11,animation12,animation13,animation14,animation15,
            animation16,animation17,animation18,animation19,animation20,
            animation21;

    //ダイアログの設定
    AlertDialog alertDialog;

    /**
     * Holds the drawable id last looked up with getIdentifier. Each user sets it immediately
     * before passing it to setImageResource.
     */
    int imageId;

    /**
     * Runs every delayed step of this screen, so that leaving it drops those still pending.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Only inflates fragment_game007; all binding and setup happen in onViewCreated once the view
     * exists.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_game007, container, false);
    }

    /**
     * Passing a null token removes every pending runnable and message on the handler. Delayed
     * field changes, sounds, end timers, the mission dialog and the clear-screen switch posted
     * through delayHandler therefore do not run after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //動画広告
        createAndLoadRewardedAd();

        //Fragment間の受け渡し
        Bundle args = getArguments();
        // getArguments() must hold an int array "size" with at least two entries and an int array
        // "state" whose first entry is the stage. Without them, the reads here or in initialize
        // fail with an exception.
        fullsize=args.getIntArray("size");
        state=args.getIntArray("state");
        Log.d("FULLSIZE",fullsize[0]+","+fullsize[1]);

        //Viewの設定
        back01 = view.findViewById(R.id.back01);
        // Every view and guideline must be bound before initialize runs, because it sets images,
        // guideline percents and visibility on all of them.
        field01 = view.findViewById(R.id.field01);
        field02 = view.findViewById(R.id.field02);
        field03 = view.findViewById(R.id.field03);
        field04 = view.findViewById(R.id.field04);
        field05 = view.findViewById(R.id.field05);
        field06 = view.findViewById(R.id.field06);
        field07 = view.findViewById(R.id.field07);
        field08 = view.findViewById(R.id.field08);
        field09 = view.findViewById(R.id.field09);
        field10 = view.findViewById(R.id.field10);
        field11 = view.findViewById(R.id.field11);
        field12 = view.findViewById(R.id.field12);
        field13 = view.findViewById(R.id.field13);
        field14 = view.findViewById(R.id.field14);
        field15 = view.findViewById(R.id.field15);
        field16 = view.findViewById(R.id.field16);
        field17 = view.findViewById(R.id.field17);
        field18 = view.findViewById(R.id.field18);
        field19 = view.findViewById(R.id.field19);
        field20 = view.findViewById(R.id.field20);
        get01 = view.findViewById(R.id.get01);
        get02 = view.findViewById(R.id.get02);
        item01 = view.findViewById(R.id.item01);
        item02 = view.findViewById(R.id.item02);
        item03 = view.findViewById(R.id.item03);
        item04 = view.findViewById(R.id.item04);
        item05 = view.findViewById(R.id.item05);
        item06 = view.findViewById(R.id.item06);

        //タッチ設定
        item01.setOnTouchListener(this);
        // Only the inventory views get the touch listener. Fields react through the click
        // listeners set after initialize.
        item02.setOnTouchListener(this);
        item03.setOnTouchListener(this);
        item04.setOnTouchListener(this);
        item05.setOnTouchListener(this);
        item06.setOnTouchListener(this);

        //フィールド位置の設定
        field01_t01 = view.findViewById(R.id.field01_t01);
        field01_t02 = view.findViewById(R.id.field01_t02);
        field01_y01 = view.findViewById(R.id.field01_y01);
        field01_y02 = view.findViewById(R.id.field01_y02);
        field02_t01 = view.findViewById(R.id.field02_t01);
        field02_t02 = view.findViewById(R.id.field02_t02);
        field02_y01 = view.findViewById(R.id.field02_y01);
        field02_y02 = view.findViewById(R.id.field02_y02);
        field03_t01 = view.findViewById(R.id.field03_t01);
        field03_t02 = view.findViewById(R.id.field03_t02);
        field03_y01 = view.findViewById(R.id.field03_y01);
        field03_y02 = view.findViewById(R.id.field03_y02);
        field04_t01 = view.findViewById(R.id.field04_t01);
        field04_t02 = view.findViewById(R.id.field04_t02);
        field04_y01 = view.findViewById(R.id.field04_y01);
        field04_y02 = view.findViewById(R.id.field04_y02);
        field05_t01 = view.findViewById(R.id.field05_t01);
        field05_t02 = view.findViewById(R.id.field05_t02);
        field05_y01 = view.findViewById(R.id.field05_y01);
        field05_y02 = view.findViewById(R.id.field05_y02);
        field06_t01 = view.findViewById(R.id.field06_t01);
        field06_t02 = view.findViewById(R.id.field06_t02);
        field06_y01 = view.findViewById(R.id.field06_y01);
        field06_y02 = view.findViewById(R.id.field06_y02);
        field07_t01 = view.findViewById(R.id.field07_t01);
        field07_t02 = view.findViewById(R.id.field07_t02);
        field07_y01 = view.findViewById(R.id.field07_y01);
        field07_y02 = view.findViewById(R.id.field07_y02);
        field08_t01 = view.findViewById(R.id.field08_t01);
        field08_t02 = view.findViewById(R.id.field08_t02);
        field08_y01 = view.findViewById(R.id.field08_y01);
        field08_y02 = view.findViewById(R.id.field08_y02);
        field09_t01 = view.findViewById(R.id.field09_t01);
        field09_t02 = view.findViewById(R.id.field09_t02);
        field09_y01 = view.findViewById(R.id.field09_y01);
        field09_y02 = view.findViewById(R.id.field09_y02);
        field10_t01 = view.findViewById(R.id.field10_t01);
        field10_t02 = view.findViewById(R.id.field10_t02);
        field10_y01 = view.findViewById(R.id.field10_y01);
        field10_y02 = view.findViewById(R.id.field10_y02);
        field11_t01 = view.findViewById(R.id.field11_t01);
        field11_t02 = view.findViewById(R.id.field11_t02);
        field11_y01 = view.findViewById(R.id.field11_y01);
        field11_y02 = view.findViewById(R.id.field11_y02);
        field12_t01 = view.findViewById(R.id.field12_t01);
        field12_t02 = view.findViewById(R.id.field12_t02);
        field12_y01 = view.findViewById(R.id.field12_y01);
        field12_y02 = view.findViewById(R.id.field12_y02);
        field13_t01 = view.findViewById(R.id.field13_t01);
        field13_t02 = view.findViewById(R.id.field13_t02);
        field13_y01 = view.findViewById(R.id.field13_y01);
        field13_y02 = view.findViewById(R.id.field13_y02);
        field14_t01 = view.findViewById(R.id.field14_t01);
        field14_t02 = view.findViewById(R.id.field14_t02);
        field14_y01 = view.findViewById(R.id.field14_y01);
        field14_y02 = view.findViewById(R.id.field14_y02);
        field15_t01 = view.findViewById(R.id.field15_t01);
        field15_t02 = view.findViewById(R.id.field15_t02);
        field15_y01 = view.findViewById(R.id.field15_y01);
        field15_y02 = view.findViewById(R.id.field15_y02);
        field16_t01 = view.findViewById(R.id.field16_t01);
        field16_t02 = view.findViewById(R.id.field16_t02);
        field16_y01 = view.findViewById(R.id.field16_y01);
        field16_y02 = view.findViewById(R.id.field16_y02);
        field17_t01 = view.findViewById(R.id.field17_t01);
        field17_t02 = view.findViewById(R.id.field17_t02);
        field17_y01 = view.findViewById(R.id.field17_y01);
        field17_y02 = view.findViewById(R.id.field17_y02);
        field18_t01 = view.findViewById(R.id.field18_t01);
        field18_t02 = view.findViewById(R.id.field18_t02);
        field18_y01 = view.findViewById(R.id.field18_y01);
        field18_y02 = view.findViewById(R.id.field18_y02);
        field19_t01 = view.findViewById(R.id.field19_t01);
        field19_t02 = view.findViewById(R.id.field19_t02);
        field19_y01 = view.findViewById(R.id.field19_y01);
        field19_y02 = view.findViewById(R.id.field19_y02);
        field20_t01 = view.findViewById(R.id.field20_t01);
        field20_t02 = view.findViewById(R.id.field20_t02);
        field20_y01 = view.findViewById(R.id.field20_y01);
        field20_y02 = view.findViewById(R.id.field20_y02);

        //表示オブジェクトの初期化(メッセージ処理)
        initialize();

        //フィールドタッチ処理からアイテムを取得までの処理
        field01.setOnClickListener(new View.OnClickListener() {
            // Each field forwards its fixed 1-based number. tapfield decides from tapfieldstate
            // what happens, so the stage data, not the listeners, changes behaviour.
            public void onClick(View v) {
                tapfield(1);
            }
        });
        field02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(2);
            }
        });
        field03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(3);
            }
        });
        field04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(4);
            }
        });
        field05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(5);
            }
        });
        field06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(6);
            }
        });
        field07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(7);
            }
        });
        field08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(8);
            }
        });
        field09.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(9);
            }
        });
        field10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(10);
            }
        });
        field11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(11);
            }
        });
        field12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(12);
            }
        });
        field13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(13);
            }
        });
        field14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(14);
            }
        });
        field15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(15);
            }
        });
        field16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(16);
            }
        });
        field17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(17);
            }
        });
        field18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(18);
            }
        });
        field19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(19);
            }
        });
        field20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tapfield(20);
            }
        });

        // Completes a pick-up started by getnow. It hides the overlay, marks the item as held but
        // unused, and refreshes the inventory. It then clears animeFlag, which stays set from the
        // tap that started the pick-up and blocks other input until now.
        get01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getting=false;
                get01.setVisibility(View.INVISIBLE);
                get02.setVisibility(View.INVISIBLE);
                // getItemNumber is 1-based, so item n is stored at getitem[n-1]; a value of 0 here
                // would index -1 and throw.
                getitem[getItemNumber-1]=1;//未使用設定
                updateScreen();
                animeFlag=false;
            }
        });

    }

    /***アクティビティの初期状態を表示する***/
    private void initialize() {

        //変数の初期化
        getitem = new int[]{0, 0, 0, 0, 0, 0};
        // Resets play state, loads the stage tables, sets images, positions and visibility, and
        // finally runs the stage's first action or shows the mission. The views must already be
        // bound, as onViewCreated does before calling this.
        getItemNumber = 0;
        // Play always starts in scene 1, which matches the zero translation the views have when
        // created.
        bamennow = 1;
        animeFlag = false;
        statenum = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

        //ステージごとのデータ読み込み
        stage=state[0];
        // A fresh Data001 supplies every table for this stage. During play, locate, initimage and
        // initview are then written through the arrays it returned.
        data001=new Data001();
        mission = data001.getMission(stage);
        hint = data001.getHint(stage);
        locate = data001.getLocate(stage);
        backimage = data001.getBackimage(stage);
        initimage = data001.getInitimage(stage);
        itemimage = data001.getItemimage(stage);
        initview = data001.getInitview(stage);
        tapfieldstate = data001.getTapfieldstate(stage);
        usableitem = data001.getUsableitem(stage);
        firstact = data001.getFirstAct(stage);
        action = data001.getAction(stage);

        //画像を読み込む　back01
        Log.d("locate>>>",locate[2][0]+","+locate[2][1]+","+locate[2][2]+","+locate[2][3]);
        // The drawable is looked up by name; for example, a backimage of "xyz" loads drawable
        // "stagexyz". This needs the fragment attached, so that getActivity() returns an activity.
        imageId = getResources().getIdentifier("stage" + backimage, "drawable", getActivity().getPackageName());
        back01.setImageResource(imageId);

        //field
        for (int i = 0; i < locate.length; i++) {
            // The loop runs over locate.length, so initimage needs at least as many entries.
            // changeField only sets views for fields 1 to 20, and it also writes each code back
            // into initimage.
            changeField("stage" + initimage[i], i + 1);
        }

        //場所の初期化
        field01_t01.setGuidelinePercent(locate[0][0]);
        // The twenty guideline blocks require locate to have at least 20 rows; a shorter table
        // throws ArrayIndexOutOfBoundsException here.
        field01_t02.setGuidelinePercent(locate[0][1]);
        field01_y01.setGuidelinePercent(locate[0][2]);
        field01_y02.setGuidelinePercent(locate[0][3]);
        field02_t01.setGuidelinePercent(locate[1][0]);
        field02_t02.setGuidelinePercent(locate[1][1]);
        field02_y01.setGuidelinePercent(locate[1][2]);
        field02_y02.setGuidelinePercent(locate[1][3]);
        field03_t01.setGuidelinePercent(locate[2][0]);
        field03_t02.setGuidelinePercent(locate[2][1]);
        field03_y01.setGuidelinePercent(locate[2][2]);
        field03_y02.setGuidelinePercent(locate[2][3]);
        field04_t01.setGuidelinePercent(locate[3][0]);
        field04_t02.setGuidelinePercent(locate[3][1]);
        field04_y01.setGuidelinePercent(locate[3][2]);
        field04_y02.setGuidelinePercent(locate[3][3]);
        field05_t01.setGuidelinePercent(locate[4][0]);
        field05_t02.setGuidelinePercent(locate[4][1]);
        field05_y01.setGuidelinePercent(locate[4][2]);
        field05_y02.setGuidelinePercent(locate[4][3]);
        field06_t01.setGuidelinePercent(locate[5][0]);
        field06_t02.setGuidelinePercent(locate[5][1]);
        field06_y01.setGuidelinePercent(locate[5][2]);
        field06_y02.setGuidelinePercent(locate[5][3]);
        field07_t01.setGuidelinePercent(locate[6][0]);
        field07_t02.setGuidelinePercent(locate[6][1]);
        field07_y01.setGuidelinePercent(locate[6][2]);
        field07_y02.setGuidelinePercent(locate[6][3]);
        field08_t01.setGuidelinePercent(locate[7][0]);
        field08_t02.setGuidelinePercent(locate[7][1]);
        field08_y01.setGuidelinePercent(locate[7][2]);
        field08_y02.setGuidelinePercent(locate[7][3]);
        field09_t01.setGuidelinePercent(locate[8][0]);
        field09_t02.setGuidelinePercent(locate[8][1]);
        field09_y01.setGuidelinePercent(locate[8][2]);
        field09_y02.setGuidelinePercent(locate[8][3]);
        field10_t01.setGuidelinePercent(locate[9][0]);
        field10_t02.setGuidelinePercent(locate[9][1]);
        field10_y01.setGuidelinePercent(locate[9][2]);
        field10_y02.setGuidelinePercent(locate[9][3]);
        field11_t01.setGuidelinePercent(locate[10][0]);
        field11_t02.setGuidelinePercent(locate[10][1]);
        field11_y01.setGuidelinePercent(locate[10][2]);
        field11_y02.setGuidelinePercent(locate[10][3]);
        field12_t01.setGuidelinePercent(locate[11][0]);
        field12_t02.setGuidelinePercent(locate[11][1]);
        field12_y01.setGuidelinePercent(locate[11][2]);
        field12_y02.setGuidelinePercent(locate[11][3]);
        field13_t01.setGuidelinePercent(locate[12][0]);
        field13_t02.setGuidelinePercent(locate[12][1]);
        field13_y01.setGuidelinePercent(locate[12][2]);
        field13_y02.setGuidelinePercent(locate[12][3]);
        field14_t01.setGuidelinePercent(locate[13][0]);
        field14_t02.setGuidelinePercent(locate[13][1]);
        field14_y01.setGuidelinePercent(locate[13][2]);
        field14_y02.setGuidelinePercent(locate[13][3]);
        field15_t01.setGuidelinePercent(locate[14][0]);
        field15_t02.setGuidelinePercent(locate[14][1]);
        field15_y01.setGuidelinePercent(locate[14][2]);
        field15_y02.setGuidelinePercent(locate[14][3]);
        field16_t01.setGuidelinePercent(locate[15][0]);
        field16_t02.setGuidelinePercent(locate[15][1]);
        field16_y01.setGuidelinePercent(locate[15][2]);
        field16_y02.setGuidelinePercent(locate[15][3]);
        field17_t01.setGuidelinePercent(locate[16][0]);
        field17_t02.setGuidelinePercent(locate[16][1]);
        field17_y01.setGuidelinePercent(locate[16][2]);
        field17_y02.setGuidelinePercent(locate[16][3]);
        field18_t01.setGuidelinePercent(locate[17][0]);
        field18_t02.setGuidelinePercent(locate[17][1]);
        field18_y01.setGuidelinePercent(locate[17][2]);
        field18_y02.setGuidelinePercent(locate[17][3]);
        field19_t01.setGuidelinePercent(locate[18][0]);
        field19_t02.setGuidelinePercent(locate[18][1]);
        field19_y01.setGuidelinePercent(locate[18][2]);
        field19_y02.setGuidelinePercent(locate[18][3]);
        field20_t01.setGuidelinePercent(locate[19][0]);
        field20_t02.setGuidelinePercent(locate[19][1]);
        field20_y01.setGuidelinePercent(locate[19][2]);
        field20_y02.setGuidelinePercent(locate[19][3]);

        //表示オンオフ
        for (int i = 1; i <= initview.length; i++) {
            // initview is 0-based while field numbers are 1-based. onoffField writes the value
            // back into the same entry, so the array and the views' visibility agree from the
            // start.
            onoffField(i, initview[i - 1]);
        }

        //初動作
        if (firstact != 0) {
            // The first action runs at once. The mission dialog waits for the delay that ends that
            // action, taken from the last element of its last row. For example, a last row ending
            // in "2000" shows the mission 2 s after start.
            actionAnime(firstact);
            int dataXlength = action[firstact - 1].length;
            int dataYlength = action[firstact - 1][action[firstact - 1].length - 1].length;
            int data20 = Integer.parseInt(action[firstact - 1][dataXlength - 1][dataYlength - 1]);
            // An empty mission skips the dialog only on this path. Without a first action, the
            // dialog is shown whatever the mission text is.
            if (!mission.isEmpty()){
                // Posting on delayHandler means that leaving the screen before the delay drops the
                // dialog instead of building it later.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog cannot be closed by touching outside it; only OK closes it.
                        // alertDialog is shared by every dialog in this class and holds the one
                        // built last.
                        alertDialog=new AlertDialog.Builder(getActivity())
                                .setTitle("ミッション")
                                .setCancelable(false) //ダイアログ外が押されてもcancelしない
                                .setMessage(mission) //ミッションの表示
                                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int a) {
                                        alertDialog.dismiss();

                                    }
                                })
                                .show();
                    }
                }, data20);

            }
        } else {
            // Same mission dialog as the delayed one, shown immediately because there is no first
            // action to wait for.
            alertDialog=new AlertDialog.Builder(getActivity())
                    .setTitle("ミッション")
                    .setCancelable(false) //ダイアログ外が押されてもcancelしない
                    .setMessage(mission) //ミッションの表示
                    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int a) {
                            alertDialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    /***アイテム表示の更新***/
    private void updateScreen(){
        // Only value 1 (held, not used) shows a slot; both 0 and 2 hide it, so a used item
        // vanishes from the inventory. Call this after any change to getitem.
        if (getitem[0]==1){
            item01.setVisibility(View.VISIBLE);
        }else {
            item01.setVisibility(View.INVISIBLE);
        }
        if (getitem[1]==1){
            item02.setVisibility(View.VISIBLE);
        }else {
            item02.setVisibility(View.INVISIBLE);
        }
        if (getitem[2]==1){
            item03.setVisibility(View.VISIBLE);
        }else {
            item03.setVisibility(View.INVISIBLE);
        }
        if (getitem[3]==1){
            item04.setVisibility(View.VISIBLE);
        }else {
            item04.setVisibility(View.INVISIBLE);
        }
        if (getitem[4]==1){
            item05.setVisibility(View.VISIBLE);
        }else {
            item05.setVisibility(View.INVISIBLE);
        }
        if (getitem[5]==1){
            item06.setVisibility(View.VISIBLE);
        }else {
            item06.setVisibility(View.INVISIBLE);
        }
    }

    /***メッセージの処理***/
    public void setMessage(String message) {
        // Entry point for commands sent from outside the fragment. LEFT and RIGHT are ignored
        // while animeFlag is set, so a slide cannot start during another action or slide. HINT
        // opens the menu even during an animation. Any other string is ignored.
        switch (message) {
            case "LEFT":
                if (!animeFlag) {
                    bamennow = 1;
                    // 98 animates every translationX back to 0, showing scene 1, and 99 animates
                    // to minus the width, showing scene 2. Repeating a slide to the scene already
                    // shown moves nothing visibly, but input is still blocked for animetime.
                    actionAnime(98);
                }
                break;
            case "RIGHT":
                if (!animeFlag) {
                    bamennow = 2;
                    actionAnime(99);
                }
                break;
            case "HINT":
                menu();
                break;
        }
    }

    /**タッチ操作**/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, the same basis that fullsize is measured in.
        // Dividing them by fullsize gives fractions comparable with locate.
        int dx = (int)event.getRawX();
        int dy = (int)event.getRawY();

        switch (event.getAction()) {
            // Remembers the item's laid-out rectangle for the return on release, then re-lays the
            // item centred on the finger. For example, a 100x100 item touched at (500, 800) is
            // laid out at (450, 750)-(550, 850).
            case MotionEvent.ACTION_DOWN: //タッチしたときの処理
                centerX=dx;
                centerY=dy;
                using=false;
                // Clears the highlight tracker so the new drag starts with no target marked.
                usingnum=0;
                if (v.getId() == R.id.item01) {
                    firstLeft=item01.getLeft();
                    firstTop=item01.getTop();
                    firstW=item01.getWidth();
                    firstH=item01.getHeight();
                    Log.d("newDx",dx+","+dy+":"+firstLeft+","+firstTop);
                    item01.layout(centerX-firstW/2,centerY-firstH/2,centerX+firstW/2,centerY+firstH/2);
                }else if (v.getId() == R.id.item02) {
                    firstLeft=item02.getLeft();
                    firstTop=item02.getTop();
                    firstW=item02.getWidth();
                    firstH=item02.getHeight();
                    Log.d("newDx",dx+","+dy+":"+firstLeft+","+firstTop);
                    item02.layout(centerX-firstW/2,centerY-firstH/2,centerX+firstW/2,centerY+firstH/2);
                }else if (v.getId() == R.id.item03) {
                    firstLeft=item03.getLeft();
                    firstTop=item03.getTop();
                    firstW=item03.getWidth();
                    firstH=item03.getHeight();
                    Log.d("newDx",dx+","+dy+":"+firstLeft+","+firstTop);
                    item03.layout(centerX-firstW/2,centerY-firstH/2,centerX+firstW/2,centerY+firstH/2);
                }else if (v.getId() == R.id.item04) {
                    firstLeft=item04.getLeft();
                    firstTop=item04.getTop();
                    firstW=item04.getWidth();
                    firstH=item04.getHeight();
                    Log.d("newDx",dx+","+dy+":"+firstLeft+","+firstTop);
                    item04.layout(centerX-firstW/2,centerY-firstH/2,centerX+firstW/2,centerY+firstH/2);
                }else if (v.getId() == R.id.item05) {
                    firstLeft=item05.getLeft();
                    firstTop=item05.getTop();
                    firstW=item05.getWidth();
                    firstH=item05.getHeight();
                    Log.d("newDx",dx+","+dy+":"+firstLeft+","+firstTop);
                    item05.layout(centerX-firstW/2,centerY-firstH/2,centerX+firstW/2,centerY+firstH/2);
                }else if (v.getId() == R.id.item06) {
                    firstLeft=item06.getLeft();
                    firstTop=item06.getTop();
                    firstW=item06.getWidth();
                    firstH=item06.getHeight();
                    Log.d("newDx",dx+","+dy+":"+firstLeft+","+firstTop);
                    item06.layout(centerX-firstW/2,centerY-firstH/2,centerX+firstW/2,centerY+firstH/2);
                }
                break;
            // Moves the item by the distance since the previous event rather than to the finger,
            // so the centring done on ACTION_DOWN is kept. For example, preDx 500 and dx 530 shift
            // the left and right edges by 30 px.
            case MotionEvent.ACTION_MOVE: //ドラッグしているときの処理
                v.performClick();
                if (v.getId() == R.id.item01) {
                    int l=item01.getLeft()+(dx-preDx);
                    int t=item01.getTop()+(dy-preDy);
                    int r=l+item01.getWidth();
                    int b=t+item01.getHeight();
                    item01.layout(l,t, r, b);
                    // The highlight test gets the unrounded raw coordinates, not the int values
                    // used for layout.
                    moveItem(1,new float[]{event.getRawX(),event.getRawY()});
                } else if (v.getId() == R.id.item02) {
                    int l=item02.getLeft()+(dx-preDx);
                    int t=item02.getTop()+(dy-preDy);
                    int r=l+item02.getWidth();
                    int b=t+item02.getHeight();
                    item02.layout(l,t, r, b);
                    moveItem(2,new float[]{event.getRawX(),event.getRawY()});
                } else if (v.getId() == R.id.item03) {
                    int l=item03.getLeft()+(dx-preDx);
                    int t=item03.getTop()+(dy-preDy);
                    int r=l+item03.getWidth();
                    int b=t+item03.getHeight();
                    item03.layout(l,t, r, b);
                    moveItem(3,new float[]{event.getRawX(),event.getRawY()});
                } else if (v.getId() == R.id.item04) {
                    int l=item04.getLeft()+(dx-preDx);
                    int t=item04.getTop()+(dy-preDy);
                    int r=l+item04.getWidth();
                    int b=t+item04.getHeight();
                    item04.layout(l,t, r, b);
                    moveItem(4,new float[]{event.getRawX(),event.getRawY()});
                } else if (v.getId() == R.id.item05) {
                    int l=item05.getLeft()+(dx-preDx);
                    int t=item05.getTop()+(dy-preDy);
                    int r=l+item05.getWidth();
                    int b=t+item05.getHeight();
                    item05.layout(l,t, r, b);
                    moveItem(5,new float[]{event.getRawX(),event.getRawY()});
                } else if (v.getId() == R.id.item06) {
                    int l=item06.getLeft()+(dx-preDx);
                    int t=item06.getTop()+(dy-preDy);
                    int r=l+item06.getWidth();
                    int b=t+item06.getHeight();
                    item06.layout(l,t, r, b);
                    moveItem(6,new float[]{event.getRawX(),event.getRawY()});
                }
                break;
            // The drop is tested at the release point before the item snaps back. If an action
            // runs, useItemAction has already hidden the used slot, and the restore below only
            // resets the hidden view's position.
            case MotionEvent.ACTION_UP: //タッチをやめたときの処理
                Log.d("ACTION_UP", event.getRawX()/fullsize[0]+","+event.getRawY()/fullsize[1]);
                //アイテムを使用する
                if (v.getId() == R.id.item01) {
                    // useItem returns at once while animeFlag is set, for example during a slide;
                    // the item then just returns to its slot.
                    useItem(1,new float[]{event.getRawX(),event.getRawY()});
                    //アイテムを元の場所に戻す
                    item01.layout(firstLeft,firstTop,firstLeft+firstW,firstTop+firstH);
                } else if (v.getId() == R.id.item02) {
                    useItem(2,new float[]{event.getRawX(),event.getRawY()});
                    //アイテムを元の場所に戻す
                    item02.layout(firstLeft,firstTop,firstLeft+firstW,firstTop+firstH);
                } else if (v.getId() == R.id.item03) {
                    useItem(3,new float[]{event.getRawX(),event.getRawY()});
                    //アイテムを元の場所に戻す
                    item03.layout(firstLeft,firstTop,firstLeft+firstW,firstTop+firstH);
                } else if (v.getId() == R.id.item04) {
                    useItem(4,new float[]{event.getRawX(),event.getRawY()});
                    //アイテムを元の場所に戻す
                    item04.layout(firstLeft,firstTop,firstLeft+firstW,firstTop+firstH);
                } else if (v.getId() == R.id.item05) {
                    useItem(5,new float[]{event.getRawX(),event.getRawY()});
                    //アイテムを元の場所に戻す
                    item05.layout(firstLeft,firstTop,firstLeft+firstW,firstTop+firstH);
                } else if (v.getId() == R.id.item06) {
                    useItem(6,new float[]{event.getRawX(),event.getRawY()});
                    //アイテムを元の場所に戻す
                    item06.layout(firstLeft,firstTop,firstLeft+firstW,firstTop+firstH);
                }
                break;
        }

        //前回値を更新する
        preDx = dx;
        // Updated for every event type, including ACTION_DOWN, so the first ACTION_MOVE measures
        // from the touch-down point.
        preDy = dy;
        //タッチイベントはここで処理を終わり
        return true;
    }

	/**
	 * Highlights the target field while the dragged item is over it, by loading its image name
	 * plus "b". It only acts when the target's place is the current scene or 3, meaning the target
	 * spans both scenes. For place 3, the scene 1 box is tried first and then the shifted scene 2
	 * box. The message argument is only logged.
	 */
	private void changeItemColor(float[] touch,float[] charArea,String message,int charNo,int place) {
			//対象にドロップされたらそのViewの色を変える
			if (place==bamennow || place==3){
				//広場
				if (place==1 || place==3) {
					// Compares fractions. For example, a touch at x=540 on a 1080-px screen gives
					// 0.5, which is inside a field spanning 0.4 to 0.6.
					if (touch[0] / fullsize[0] >= charArea[0] && touch[0] / fullsize[0] <= charArea[1] &&
							touch[1] / fullsize[1] >= charArea[2] && touch[1] / fullsize[1] <= charArea[3]) {
						// When usingnum already equals charNo, neither branch runs. Repeated move
						// events over the same target therefore do not reload its image.
						if (usingnum==0) {
							changeField("stage" + initimage[charNo - 1] + "b", charNo);
							usingnum = charNo;
						}else if (usingnum!=charNo) {
							changeField("stage" + initimage[charNo - 1] + "b", charNo);
							// The previous target is restored from initimage, which changeField
							// left holding the plain code.
							changeField("stage" + initimage[usingnum - 1], usingnum);
							usingnum = charNo;
						}
						return;
					}
				}
				//城
				if (place==2 || place==3) {
					// Subtracting 1 converts stored scene 2 coordinates into on-screen fractions
					// after the slide. For example, a field at 1.2 to 1.4 is hit by touches from
					// 0.2 to 0.4 of the width.
					if (touch[0] / fullsize[0] >= charArea[0]-1 && touch[0] / fullsize[0] <= charArea[1]-1 &&
							touch[1] / fullsize[1] >= charArea[2] && touch[1] / fullsize[1] <= charArea[3]) {
						Log.d("対象の色を変える", message + ",stage" + initimage[charNo - 1] + "," + charNo);
						if (usingnum==0) {
							changeField("stage" + initimage[charNo - 1] + "b", charNo);
							usingnum = charNo;
						}else if (usingnum!=charNo) {
							changeField("stage" + initimage[charNo - 1] + "b", charNo);
							changeField("stage" + initimage[usingnum - 1], usingnum);
							usingnum = charNo;
						}
						return;
					}
				}
				//ドロップエリア外
				if (usingnum==charNo) {
					// Reached only when the point lies in neither box. The plain image comes back
					// only if this target was the one highlighted.
					changeField("stage" + initimage[charNo - 1], charNo);
					usingnum = 0;
				}
			}
	}


    /***対象を動かした場合***/
    private void moveItem(int it, float[] touch){
        // Skipped while animeFlag is set. For each usableitem row of this item whose target is
        // visible, the target's place is worked out from locate: left >= 1 means scene 2,
        // otherwise right >= 1 means it spans both (3), and otherwise it is scene 1.
        if (animeFlag){return;}
        //使われるアイテムかどうか
        for (int i = 0; i < usableitem.length; i++) {
            if (it == usableitem[i][0]) {
                if (initview[usableitem[i][1]-1]){
                    //対象が表示されている
                    String message="stage"+ String.format("%02d", stage)+(usableitem[i][1]+10);
                    //場所が広場か城か
                    int place;
                    int charNo=usableitem[i][1];
                    // For example, a row {0.8, 1.1, ...} has its left edge below 1 and its right
                    // edge at 1.1, so its place is 3.
                    if (locate[charNo-1][0] >= 1) {
                        place = 2; //城
                    } else {
                        if (locate[charNo-1][1] >= 1) {
                            place = 3; //重なっている
                        } else {
                            place = 1; //広場
                        }
                    }
                    changeItemColor(touch,locate[usableitem[i][1]-1],message, charNo,place);
                }
            }
        }
    }

    /***アイテムを使う場合***/
	private void useItem(int it, float[] touch){
        // Same target and place lookup as moveItem, but done on release. Each matching visible row
        // hands the drop to useItemAction together with that row's action number.
        if (animeFlag){return;}
        //使われるアイテムかどうか
        for (int i = 0; i < usableitem.length; i++) {
            if (it == usableitem[i][0]) {
                if (initview[usableitem[i][1]-1]) { //対象が表示されている
                    int actNo = usableitem[i][2];
                    int charNo = usableitem[i][1];
                    //場所が広場か城か
                    int place;
                    if (locate[charNo - 1][0] >= 1) {
                        //城
                        place = 2;
                    } else {
                        place = (locate[charNo - 1][1] >= 1) ? 3 : 1;//重なっている／広場
                    }
                    useItemAction(touch, locate[usableitem[i][1]-1], actNo, place, it);
                }
            }
        }
    }

    /***使用アイテムの処理***/
	private void useItemAction(float[] touch, float[] charArea, int actNo, int place,int itemNum){
        //対象にドロップされるとアクション
        boolean ans = false;
        // Uses the same boxes as changeItemColor: the scene 1 box as stored, the scene 2 box
        // shifted by one width, and place 3 accepting either. A target outside the current scene
        // is never hit.
        if (place == bamennow || place == 3) {
            //広場
            if (place == 1 || place == 3) {
                if (touch[0] / fullsize[0] >= charArea[0] && touch[0] / fullsize[0] <= charArea[1] &&
                        touch[1] / fullsize[1] >= charArea[2] && touch[1] / fullsize[1] <= charArea[3]) {
                    ans = true;
                }
            }
            //城
            if (place == 2 || place == 3) {
                if (touch[0] / fullsize[0] >= charArea[0] - 1 && touch[0] / fullsize[0] <= charArea[1] - 1 &&
                        touch[1] / fullsize[1] >= charArea[2] && touch[1] / fullsize[1] <= charArea[3]) {
                    ans = true;
                }
            }
        }
        if (ans){
            //対応箇所（占めた）
            animeFlag=true;
            actionAnime(actNo);
            // Marks the item used (2), which hides its slot. Numbers outside 1 to 6 match no case
            // and leave the inventory unchanged.
            switch (itemNum){
                case 1:
                    getitem[0]=2;
                    updateScreen();
                    break;
                case 2:
                    getitem[1]=2;
                    updateScreen();
                    break;
                case 3:
                    getitem[2]=2;
                    updateScreen();
                    break;
                case 4:
                    getitem[3]=2;
                    updateScreen();
                    break;
                case 5:
                    getitem[4]=2;
                    updateScreen();
                    break;
                case 6:
                    getitem[5]=2;
                    updateScreen();
                    break;
            }
        }
    }

    /***フィールドをタップした場合***/
	private void tapfield(int fieldNumber){
        // Ignored while animeFlag is set, or when the field's setting is 0. Otherwise animeFlag is
        // set first; the get01 click clears it for pick-ups, and the action's end timer clears it
        // for actions.
        if (animeFlag){return;} //アクションが続いているときはクリックできない
        if (tapfieldstate[fieldNumber-1]==0) {return;}//設定なし
        Log.d("animeFlag", ""+animeFlag);
        animeFlag=true;
        // For example, a setting of 4 picks up item 4 from this field, and a setting of 12 runs
        // action 2.
        if (tapfieldstate[fieldNumber-1]>=1 && tapfieldstate[fieldNumber-1]<=9) {
            getnow(fieldNumber,tapfieldstate[fieldNumber-1]);
        }else if (tapfieldstate[fieldNumber-1]>=11) {
            //フィールドタップ処理
            int actionNo= tapfieldstate[fieldNumber-1]-10;
            actionAnime(actionNo);
        }
    }

    /***フィールドの入れ替え***/
    private void changeField(String data, int charNo) {
        // data must be a full drawable name made of "stage" and at least four more characters,
        // because substring(5, 9) copies characters 5 to 8 into initimage. A shorter name throws
        // StringIndexOutOfBoundsException. For example, "stageabcdb" shows the highlighted image
        // and stores "abcd", so a later restore loads "stageabcd".
        imageId = getResources().getIdentifier(data, "drawable", getActivity().getPackageName());
        initimage[charNo - 1] = data.substring(5, 9);
        switch (charNo) {
            case 1:
                field01.setImageResource(imageId);
                break;
            case 2:
                field02.setImageResource(imageId);
                break;
            case 3:
                field03.setImageResource(imageId);
                break;
            case 4:
                field04.setImageResource(imageId);
                break;
            case 5:
                field05.setImageResource(imageId);
                break;
            case 6:
                field06.setImageResource(imageId);
                break;
            case 7:
                field07.setImageResource(imageId);
                break;
            case 8:
                field08.setImageResource(imageId);
                break;
            case 9:
                field09.setImageResource(imageId);
                break;
            case 10:
                field10.setImageResource(imageId);
                break;
            case 11:
                field11.setImageResource(imageId);
                break;
            case 12:
                field12.setImageResource(imageId);
                break;
            case 13:
                field13.setImageResource(imageId);
                break;
            case 14:
                field14.setImageResource(imageId);
                break;
            case 15:
                field15.setImageResource(imageId);
                break;
            case 16:
                field16.setImageResource(imageId);
                break;
            case 17:
                field17.setImageResource(imageId);
                break;
            case 18:
                field18.setImageResource(imageId);
                break;
            case 19:
                field19.setImageResource(imageId);
                break;
            case 20:
                field20.setImageResource(imageId);
                break;
        }
    }

    /***フィールドオンオフの設定***/
    private void onoffField(int charNo, boolean vc) {
        // Records the visibility in initview before changing the view, so the target checks in
        // moveItem and useItem follow it. INVISIBLE keeps the field's space in the layout, leaving
        // guidelines and neighbours unaffected.
        initview[charNo - 1] = vc;
        int vcs = View.VISIBLE;
        if (!vc) {
            vcs = View.INVISIBLE;
        }

        switch (charNo) {
            case 1:
                field01.setVisibility(vcs);
                break;
            case 2:
                field02.setVisibility(vcs);
                break;
            case 3:
                field03.setVisibility(vcs);
                break;
            case 4:
                field04.setVisibility(vcs);
                break;
            case 5:
                field05.setVisibility(vcs);
                break;
            case 6:
                field06.setVisibility(vcs);
                break;
            case 7:
                field07.setVisibility(vcs);
                break;
            case 8:
                field08.setVisibility(vcs);
                break;
            case 9:
                field09.setVisibility(vcs);
                break;
            case 10:
                field10.setVisibility(vcs);
                break;
            case 11:
                field11.setVisibility(vcs);
                break;
            case 12:
                field12.setVisibility(vcs);
                break;
            case 13:
                field13.setVisibility(vcs);
                break;
            case 14:
                field14.setVisibility(vcs);
                break;
            case 15:
                field15.setVisibility(vcs);
                break;
            case 16:
                field16.setVisibility(vcs);
                break;
            case 17:
                field17.setVisibility(vcs);
                break;
            case 18:
                field18.setVisibility(vcs);
                break;
            case 19:
                field19.setVisibility(vcs);
                break;
            case 20:
                field20.setVisibility(vcs);
                break;
        }
    }

    /***フィールドを移動する***/
    private void moveField(int charNo, float[] data) {
        // Writes the new bounds into locate first, so later drop tests and place checks use the
        // moved position, then moves the four guidelines. The values follow the locate layout
        // {left, right, top, bottom}; for example, {1.1, 1.3, 0.2, 0.4} moves the field into scene
        // 2.
        locate[charNo - 1][0] = data[0];
        locate[charNo - 1][1] = data[1];
        locate[charNo - 1][2] = data[2];
        locate[charNo - 1][3] = data[3];

        Log.d("moveField",data[0]+","+data[1]+","+data[2]+","+data[3]);
        switch (charNo) {
            case 1:
                field01_t01.setGuidelinePercent(data[0]);
                field01_t02.setGuidelinePercent(data[1]);
                field01_y01.setGuidelinePercent(data[2]);
                field01_y02.setGuidelinePercent(data[3]);
                break;
            case 2:
                field02_t01.setGuidelinePercent(data[0]);
                field02_t02.setGuidelinePercent(data[1]);
                field02_y01.setGuidelinePercent(data[2]);
                field02_y02.setGuidelinePercent(data[3]);
                break;
            case 3:
                field03_t01.setGuidelinePercent(data[0]);
                field03_t02.setGuidelinePercent(data[1]);
                field03_y01.setGuidelinePercent(data[2]);
                field03_y02.setGuidelinePercent(data[3]);
                break;
            case 4:
                field04_t01.setGuidelinePercent(data[0]);
                field04_t02.setGuidelinePercent(data[1]);
                field04_y01.setGuidelinePercent(data[2]);
                field04_y02.setGuidelinePercent(data[3]);
                break;
            case 5:
                field05_t01.setGuidelinePercent(data[0]);
                field05_t02.setGuidelinePercent(data[1]);
                field05_y01.setGuidelinePercent(data[2]);
                field05_y02.setGuidelinePercent(data[3]);
                break;
            case 6:
                field06_t01.setGuidelinePercent(data[0]);
                field06_t02.setGuidelinePercent(data[1]);
                field06_y01.setGuidelinePercent(data[2]);
                field06_y02.setGuidelinePercent(data[3]);
                break;
            case 7:
                field07_t01.setGuidelinePercent(data[0]);
                field07_t02.setGuidelinePercent(data[1]);
                field07_y01.setGuidelinePercent(data[2]);
                field07_y02.setGuidelinePercent(data[3]);
                break;
            case 8:
                field08_t01.setGuidelinePercent(data[0]);
                field08_t02.setGuidelinePercent(data[1]);
                field08_y01.setGuidelinePercent(data[2]);
                field08_y02.setGuidelinePercent(data[3]);
                break;
            case 9:
                field09_t01.setGuidelinePercent(data[0]);
                field09_t02.setGuidelinePercent(data[1]);
                field09_y01.setGuidelinePercent(data[2]);
                field09_y02.setGuidelinePercent(data[3]);
                break;
            case 10:
                field10_t01.setGuidelinePercent(data[0]);
                field10_t02.setGuidelinePercent(data[1]);
                field10_y01.setGuidelinePercent(data[2]);
                field10_y02.setGuidelinePercent(data[3]);
                break;
            case 11:
                field11_t01.setGuidelinePercent(data[0]);
                field11_t02.setGuidelinePercent(data[1]);
                field11_y01.setGuidelinePercent(data[2]);
                field11_y02.setGuidelinePercent(data[3]);
                break;
            case 12:
                field12_t01.setGuidelinePercent(data[0]);
                field12_t02.setGuidelinePercent(data[1]);
                field12_y01.setGuidelinePercent(data[2]);
                field12_y02.setGuidelinePercent(data[3]);
                break;
            case 13:
                field13_t01.setGuidelinePercent(data[0]);
                field13_t02.setGuidelinePercent(data[1]);
                field13_y01.setGuidelinePercent(data[2]);
                field13_y02.setGuidelinePercent(data[3]);
                break;
            case 14:
                field14_t01.setGuidelinePercent(data[0]);
                field14_t02.setGuidelinePercent(data[1]);
                field14_y01.setGuidelinePercent(data[2]);
                field14_y02.setGuidelinePercent(data[3]);
                break;
            case 15:
                field15_t01.setGuidelinePercent(data[0]);
                field15_t02.setGuidelinePercent(data[1]);
                field15_y01.setGuidelinePercent(data[2]);
                field15_y02.setGuidelinePercent(data[3]);
                break;
            case 16:
                field16_t01.setGuidelinePercent(data[0]);
                field16_t02.setGuidelinePercent(data[1]);
                field16_y01.setGuidelinePercent(data[2]);
                field16_y02.setGuidelinePercent(data[3]);
                break;
            case 17:
                field17_t01.setGuidelinePercent(data[0]);
                field17_t02.setGuidelinePercent(data[1]);
                field17_y01.setGuidelinePercent(data[2]);
                field17_y02.setGuidelinePercent(data[3]);
                break;
            case 18:
                field18_t01.setGuidelinePercent(data[0]);
                field18_t02.setGuidelinePercent(data[1]);
                field18_y01.setGuidelinePercent(data[2]);
                field18_y02.setGuidelinePercent(data[3]);
                break;
            case 19:
                field19_t01.setGuidelinePercent(data[0]);
                field19_t02.setGuidelinePercent(data[1]);
                field19_y01.setGuidelinePercent(data[2]);
                field19_y02.setGuidelinePercent(data[3]);
                break;
            case 20:
                field20_t01.setGuidelinePercent(data[0]);
                field20_t02.setGuidelinePercent(data[1]);
                field20_y01.setGuidelinePercent(data[2]);
                field20_y02.setGuidelinePercent(data[3]);
                break;
        }
    }

    /***アイテムをゲットする***/
    private void getnow(int charNo,int itemNo) {
        // Does nothing while a pick-up overlay is already showing. Otherwise it hides the source
        // field, shows the overlay with the item picture, and loads the same picture into that
        // item's inventory slot, ready for when get01 marks it held. itemimage is 0-based while
        // item numbers are 1-based.
        if (!getting) {
            onoffField(charNo, false);
            getting = true;
            get01.setVisibility(View.VISIBLE);
            get02.setVisibility(View.VISIBLE);
            imageId = getResources().getIdentifier("stage"+itemimage[itemNo-1], "drawable", getActivity().getPackageName());
            get02.setImageResource(imageId);
            getItemNumber=itemNo;
            switch (itemNo){
                case 1:
                    item01.setImageResource(imageId);
                    break;
                case 2:
                    item02.setImageResource(imageId);
                    break;
                case 3:
                    item03.setImageResource(imageId);
                    break;
                case 4:
                    item04.setImageResource(imageId);
                    break;
                case 5:
                    item05.setImageResource(imageId);
                    break;
                case 6:
                    item06.setImageResource(imageId);
                    break;
            }

            //SE
            mainActivity = (MainActivity) getActivity();
            if (mainActivity!=null){
                mainActivity.playsound(6);
            }

        }
    }

    /***アクションごとの処理***/
    private void actionAnime(int actionNo) {

        //場面の移動①広場⇒②城
        if (actionNo == 99) {
            // 99 slides the background and all twenty fields to translationX minus the width at
            // once, revealing scene 2. The inventory items and the get overlay are not animated
            // and stay where they are. animeFlag is cleared by a handler timer of the same length
            // rather than by an animator listener.
            animeFlag = true;
            animation01 = ObjectAnimator.ofFloat(back01, "translationX", -fullsize[0]);
            animation02 = ObjectAnimator.ofFloat(field01, "translationX", -fullsize[0]);
            animation03 = ObjectAnimator.ofFloat(field02, "translationX", -fullsize[0]);
            animation04 = ObjectAnimator.ofFloat(field03, "translationX", -fullsize[0]);
            animation05 = ObjectAnimator.ofFloat(field04, "translationX", -fullsize[0]);
            animation06 = ObjectAnimator.ofFloat(field05, "translationX", -fullsize[0]);
            animation07 = ObjectAnimator.ofFloat(field06, "translationX", -fullsize[0]);
            animation08 = ObjectAnimator.ofFloat(field07, "translationX", -fullsize[0]);
            animation09 = ObjectAnimator.ofFloat(field08, "translationX", -fullsize[0]);
            animation10 = ObjectAnimator.ofFloat(field09, "translationX", -fullsize[0]);
            animation11 = ObjectAnimator.ofFloat(field10, "translationX", -fullsize[0]);
            animation12 = ObjectAnimator.ofFloat(field11, "translationX", -fullsize[0]);
            animation13 = ObjectAnimator.ofFloat(field12, "translationX", -fullsize[0]);
            animation14 = ObjectAnimator.ofFloat(field13, "translationX", -fullsize[0]);
            animation15 = ObjectAnimator.ofFloat(field14, "translationX", -fullsize[0]);
            animation16 = ObjectAnimator.ofFloat(field15, "translationX", -fullsize[0]);
            animation17 = ObjectAnimator.ofFloat(field16, "translationX", -fullsize[0]);
            animation18 = ObjectAnimator.ofFloat(field17, "translationX", -fullsize[0]);
            animation19 = ObjectAnimator.ofFloat(field18, "translationX", -fullsize[0]);
            animation20 = ObjectAnimator.ofFloat(field19, "translationX", -fullsize[0]);
            animation21 = ObjectAnimator.ofFloat(field20, "translationX", -fullsize[0]);

            animation01.setDuration(animetime);
            animation02.setDuration(animetime);
            animation03.setDuration(animetime);
            animation04.setDuration(animetime);
            animation05.setDuration(animetime);
            animation06.setDuration(animetime);
            animation07.setDuration(animetime);
            animation08.setDuration(animetime);
            animation09.setDuration(animetime);
            animation10.setDuration(animetime);
            animation11.setDuration(animetime);
            animation12.setDuration(animetime);
            animation13.setDuration(animetime);
            animation14.setDuration(animetime);
            animation15.setDuration(animetime);
            animation16.setDuration(animetime);
            animation17.setDuration(animetime);
            animation18.setDuration(animetime);
            animation19.setDuration(animetime);
            animation20.setDuration(animetime);
            animation21.setDuration(animetime);

            // All 21 animators start back to back on the main thread with the same duration, so
            // they move as one block.
            animation01.start();
            animation02.start();
            animation03.start();
            animation04.start();
            animation05.start();
            animation06.start();
            animation07.start();
            animation08.start();
            animation09.start();
            animation10.start();
            animation11.start();
            animation12.start();
            animation13.start();
            animation14.start();
            animation15.start();
            animation16.start();
            animation17.start();
            animation18.start();
            animation19.start();
            animation20.start();
            animation21.start();

            //タイマーを作る
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animeFlag = false;
                }
            }, animetime);

        } else if (actionNo == 98) {
            //場面の移動②城⇒①広場
            animeFlag = true;
            // 98 animates every translationX back to 0, the value the views had at creation,
            // bringing scene 1 back.
            animation01 = ObjectAnimator.ofFloat(back01, "translationX", 0);
            animation02 = ObjectAnimator.ofFloat(field01, "translationX", 0);
            animation03 = ObjectAnimator.ofFloat(field02, "translationX", 0);
            animation04 = ObjectAnimator.ofFloat(field03, "translationX", 0);
            animation05 = ObjectAnimator.ofFloat(field04, "translationX", 0);
            animation06 = ObjectAnimator.ofFloat(field05, "translationX", 0);
            animation07 = ObjectAnimator.ofFloat(field06, "translationX", 0);
            animation08 = ObjectAnimator.ofFloat(field07, "translationX", 0);
            animation09 = ObjectAnimator.ofFloat(field08, "translationX", 0);
            animation10 = ObjectAnimator.ofFloat(field09, "translationX", 0);
            animation11 = ObjectAnimator.ofFloat(field10, "translationX", 0);
            animation12 = ObjectAnimator.ofFloat(field11, "translationX", 0);
            animation13 = ObjectAnimator.ofFloat(field12, "translationX", 0);
            animation14 = ObjectAnimator.ofFloat(field13, "translationX", 0);
            animation15 = ObjectAnimator.ofFloat(field14, "translationX", 0);
            animation16 = ObjectAnimator.ofFloat(field15, "translationX", 0);
            animation17 = ObjectAnimator.ofFloat(field16, "translationX", 0);
            animation18 = ObjectAnimator.ofFloat(field17, "translationX", 0);
            animation19 = ObjectAnimator.ofFloat(field18, "translationX", 0);
            animation20 = ObjectAnimator.ofFloat(field19, "translationX", 0);
            animation21 = ObjectAnimator.ofFloat(field20, "translationX", 0);

            animation01.setDuration(animetime);
            animation02.setDuration(animetime);
            animation03.setDuration(animetime);
            animation04.setDuration(animetime);
            animation05.setDuration(animetime);
            animation06.setDuration(animetime);
            animation07.setDuration(animetime);
            animation08.setDuration(animetime);
            animation09.setDuration(animetime);
            animation10.setDuration(animetime);
            animation11.setDuration(animetime);
            animation12.setDuration(animetime);
            animation13.setDuration(animetime);
            animation14.setDuration(animetime);
            animation15.setDuration(animetime);
            animation16.setDuration(animetime);
            animation17.setDuration(animetime);
            animation18.setDuration(animetime);
            animation19.setDuration(animetime);
            animation20.setDuration(animetime);
            animation21.setDuration(animetime);

            animation01.start();
            animation02.start();
            animation03.start();
            animation04.start();
            animation05.start();
            animation06.start();
            animation07.start();
            animation08.start();
            animation09.start();
            animation10.start();
            animation11.start();
            animation12.start();
            animation13.start();
            animation14.start();
            animation15.start();
            animation16.start();
            animation17.start();
            animation18.start();
            animation19.start();
            animation20.start();
            animation21.start();

            //タイマーを作る
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animeFlag = false;
                }
            }, animetime);

        }else {
            // Any other number runs script action[actionNo-1] row by row. Immediate rows take
            // effect now, while "delay" rows post to delayHandler. A chained call to another
            // action runs that action's whole script before this loop continues or returns.
            for (int i = 0; i < action[actionNo - 1].length; i++) {
                switch (action[actionNo - 1][i][0]) {
                    // Row {"STATECHECK", index, value, next}. "99" in the index slot always runs
                    // action next and then carries on with the remaining rows. Otherwise, if
                    // statenum[index] equals value, action next runs and this script stops,
                    // skipping its remaining rows and its end timer. For example,
                    // {"STATECHECK","2","1","5"} with statenum[2]==1 jumps to action 5.
                    case "STATECHECK":
                        //ステージ状態の確認
                        if (action[actionNo - 1][i][1].equals("99")) {
                            actionAnime(Integer.parseInt(action[actionNo - 1][i][3]));

                        } else if (action[actionNo - 1][i][1].equals("98")) {
                            // Only clears the flag; the rows after it still run.
                            animeFlag = false;
                        } else {
                            if (statenum[Integer.parseInt(action[actionNo - 1][i][1]) ] == Integer.parseInt(action[actionNo - 1][i][2])) {
                                actionAnime(Integer.parseInt(action[actionNo - 1][i][3]));
                                return;
                            }
                        }
                        break;
                    // Row {"BAMENCHECK", scene, next}. If the current scene matches, action next
                    // runs and the rest of this script, including its end timer, is skipped;
                    // otherwise the script continues.
                    case "BAMENCHECK":
                        //場面の確認
                        Log.d("BAMENCHECK",bamennow +","+Integer.parseInt(action[actionNo - 1][i][1]));
                        if (bamennow==Integer.parseInt(action[actionNo - 1][i][1])) {
                            Log.d("BAMENCHECK","2");
                            actionAnime(Integer.parseInt(action[actionNo - 1][i][2]));
                            return;
                        }
                        break;
                    // Argument 1 is a full drawable name, including "stage", and argument 2 is the
                    // field number.
                    case "CHANGEFIELD":
                        //フィールドの変更
                        changeField(action[actionNo - 1][i][1], Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    // The delay in ms is the last argument of each "delay" row. Leaving the
                    // screen cancels the callbacks still queued.
                    case "CHANGEFIELDdelay":
                        // Anonymous Runnables can only read final or effectively final locals, so
                        // the arguments are parsed into finals now. A malformed number therefore
                        // fails when the row is read, not when the delay expires.
                        final String data7 = action[actionNo - 1][i][1];
                        final int data8 = Integer.parseInt(action[actionNo - 1][i][2]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeField(data7, data8);
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][3]));
                        break;
                    // Goes through onoffField, so initview follows and the field becomes a valid
                    // drop target again.
                    case "FIELDON":
                        //フィールドの表示
                        onoffField(Integer.parseInt(action[actionNo - 1][i][1]), true);
                        break;
                    case "FIELDONdelay":
                        final int data5 = Integer.parseInt(action[actionNo - 1][i][1]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onoffField(data5, true);
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    case "FIELDOFF":
                        //フィールドの非表示
                        onoffField(Integer.parseInt(action[actionNo - 1][i][1]), false);
                        break;
                    case "FIELDOFFdelay":
                        final int data6 = Integer.parseInt(action[actionNo - 1][i][1]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onoffField(data6, false);
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    // Row {"MOVEFIELDdelay", field, left, right, top, bottom, delay}, where the
                    // delay is argument 6.
                    case "MOVEFIELDdelay":
                        final int data9 = Integer.parseInt(action[actionNo - 1][i][1]);
                        final float data10 = Float.parseFloat(action[actionNo - 1][i][2]);
                        final float data11 = Float.parseFloat(action[actionNo - 1][i][3]);
                        final float data12 = Float.parseFloat(action[actionNo - 1][i][4]);
                        final float data13 = Float.parseFloat(action[actionNo - 1][i][5]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveField(data9, new float[]{data10, data11, data12, data13});
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][6]));
                        break;
                    case "MOVEFIELD":
                        //フィールドの移動
                        moveField(Integer.parseInt(action[actionNo - 1][i][1]), new float[]{Float.parseFloat(action[actionNo - 1][i][2])
                                , Float.parseFloat(action[actionNo - 1][i][3])
                                , Float.parseFloat(action[actionNo - 1][i][4])
                                , Float.parseFloat(action[actionNo - 1][i][5])});
                        break;
                    // Runs at once with its own duration. It does not touch animeFlag, so the
                    // script's end timer decides when input resumes.
                    case "ANIME":
                        //アニメーションの実行  { フィールド番号、"X"or"Y",倍率, 時間}
                        animation(Integer.parseInt(action[actionNo - 1][i][1]),
                                action[actionNo - 1][i][2],
                                Float.parseFloat(action[actionNo - 1][i][3]),
                                Integer.parseInt(action[actionNo - 1][i][4]));
                        break;
                    // Same arguments as ANIME, with the delay as argument 5.
                    case "ANIMEdelay":
                        final int data15 = Integer.parseInt(action[actionNo - 1][i][1]);
                        final String data16 = action[actionNo - 1][i][2];
                        final float data17 = Float.parseFloat(action[actionNo - 1][i][3]);
                        final int data18 = Integer.parseInt(action[actionNo - 1][i][4]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animation(data15, data16, data17, data18);
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][5]));
                        break;
                    // Argument 1 is the field to hide and argument 2 the item number. The row is
                    // ignored if a pick-up overlay is already showing.
                    case "GETNOW":
                        //アイテムを得る
                        getnow(Integer.parseInt(action[actionNo - 1][i][1]), Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    // Row {"FADEINdelay", field, duration, delay}. Fades change visibility
                    // directly and leave initview as it was.
                    case "FADEINdelay":
                        final int data1 = Integer.parseInt(action[actionNo - 1][i][1]);
                        final int data2 = Integer.parseInt(action[actionNo - 1][i][2]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fadeInOut(true, data1, data2);
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][3]));
                        break;
                    case "FADEIN":
                        fadeInOut(true, Integer.parseInt(action[actionNo - 1][i][1]), Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    case "FADEOUTdelay":
                        final int data3 = Integer.parseInt(action[actionNo - 1][i][1]);
                        final int data4 = Integer.parseInt(action[actionNo - 1][i][2]);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fadeInOut(false, data3, data4);
                            }
                        }, Integer.parseInt(action[actionNo - 1][i][3]));
                        break;
                    case "FADEOUT":
                        fadeInOut(false, Integer.parseInt(action[actionNo - 1][i][1]), Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    // The activity is fetched again for each row, and the sound is skipped if the
                    // fragment is detached.
                    case "SOUND":
                        //効果音を鳴らす
                        mainActivity = (MainActivity) getActivity();
                        if (mainActivity!=null){
                            mainActivity.playsound(Integer.parseInt(action[actionNo - 1][i][1]));
                        }
                        break;
                    case "SOUNDdelay":
                        final int data14 = Integer.parseInt(action[actionNo - 1][i][1]);
                        delayHandler.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                mainActivity = (MainActivity) getActivity();
                                if (mainActivity!=null){
                                    mainActivity.playsound(data14);
                                }
                            }
                        },Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    // Arguments are the code and the delay handed to gotoclear, which schedules
                    // the screen change itself.
                    case "GOTOCLEAR":
                        gotoclear(Integer.parseInt(action[actionNo - 1][i][1]), Integer.parseInt(action[actionNo - 1][i][2]));
                        break;
                    // Passes two integer arguments to the activity's viewCommand, only while the
                    // fragment is attached.
                    case "COMMAND":
                        mainActivity = (MainActivity) getActivity();
                        if (mainActivity!=null){
                            mainActivity.viewCommand(Integer.parseInt(action[actionNo - 1][i][1]),Integer.parseInt(action[actionNo - 1][i][2]));
                        }
                        break;
                    // Adds to a counter; for example, {"STATEADD","3","1"} raises statenum[3] by
                    // 1. The index must be between 0 and 8.
                    case "STATEADD":
                        //状態値の加算
                        statenum[Integer.parseInt(action[actionNo - 1][i][1]) ] += Integer.parseInt(action[actionNo - 1][i][2]);
                        break;
                    case "STATESET":
                        //状態値の設定
                        statenum[Integer.parseInt(action[actionNo - 1][i][1]) ] = Integer.parseInt(action[actionNo - 1][i][2]);
                        break;

                }
            }

            // A script ending in STATECHECK leaves animeFlag to the chained action or to a "98"
            // check. Otherwise, the last element of the last row, whatever its command, also
            // serves as the time until input is unblocked. For example, a last row
            // {"SOUNDdelay","3","1500"} clears animeFlag after 1500 ms.
            if (!action[actionNo - 1][action[actionNo - 1].length - 1][0].equals("STATECHECK")) {
                //アニメ実行にかかる時間を取得
                int dataXlength = action[actionNo - 1].length;
                int dataYlength = action[actionNo - 1][action[actionNo - 1].length - 1].length;
                final int data20 = Integer.parseInt(action[actionNo - 1][dataXlength - 1][dataYlength - 1]);
                Log.d("data20", "" + data20);
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animeFlag = false;
                    }
                }, data20);
            }

        }
    }

    /***アニメーションの処理***/
    private void animation(int charNo, String pattern,float plm,int sec) {
        // Animates one view (0 for the background, 1 to 20 for fields) from its current
        // translation to fullsize times plm, along X for pattern "X" and along Y for anything
        // else. The target is absolute, not added to the current offset. For example, plm -0.9 on
        // a 1080-px width targets -972, which is 108 px right of where a scene 2 field rests after
        // the slide.
        switch (charNo){
            case 0:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(back01, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(back01, "translationY",fullsize[1] * plm);
                }
                break;
            case 1:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field01, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field01, "translationY", fullsize[1] * plm);
                }
                break;
            case 2:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field02, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field02, "translationY", fullsize[1] * plm);
                }
                break;
            case 3:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field03, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field03, "translationY", fullsize[1] * plm);
                }
                break;
            case 4:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field04, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field04, "translationY", fullsize[1] * plm);
                }
                break;
            case 5:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field05, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field05, "translationY", fullsize[1] * plm);
                }
                break;
            case 6:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field06, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field06, "translationY", fullsize[1] * plm);
                }
                break;
            case 7:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field07, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field07, "translationY", fullsize[1] * plm);
                }
                break;
            case 8:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field08, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field08, "translationY", fullsize[1] * plm);
                }
                break;
            case 9:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field09, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field09, "translationY", fullsize[1] * plm);
                }
                break;
            case 10:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field10, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field10, "translationY", fullsize[1] * plm);
                }
                break;
            case 11:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field11, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field11, "translationY", fullsize[1] * plm);
                }
                break;
            case 12:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field12, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field12, "translationY", fullsize[1] * plm);
                }
                break;
            case 13:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field13, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field13, "translationY", fullsize[1] * plm);
                }
                break;
            case 14:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field14, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field14, "translationY", fullsize[1] * plm);
                }
                break;
            case 15:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field15, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field15, "translationY", fullsize[1] * plm);
                }
                break;
            case 16:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field16, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field16, "translationY", fullsize[1] * plm);
                }
                break;
            case 17:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field17, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field17, "translationY", fullsize[1] * plm);
                }
                break;
            case 18:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field18, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field18, "translationY", fullsize[1] * plm);
                }
                break;
            case 19:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field19, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field19, "translationY", fullsize[1] * plm);
                }
                break;
            case 20:
                if (pattern.equals("X")) {
                    animation01 = ObjectAnimator.ofFloat(field20, "translationX", fullsize[0] * plm);
                }else {
                    animation01 = ObjectAnimator.ofFloat(field20, "translationY", fullsize[1] * plm);
                }
                break;
        }
        // sec is the duration in ms. Reassigning animation01 only replaces the reference, so an
        // animator started earlier keeps running.
        animation01.setDuration(sec);
        animation01.start();
    }

    /***フェードイン・アウトの処理***/
    private void fadeInOut(boolean inout, int charNo, int sec){
        // Plays an alpha animation from 0 to 1 or from 1 to 0 over sec ms and sets the final
        // visibility straight away. With fillAfter false, alpha returns to normal when the
        // animation ends, so visibility alone decides what shows. initview is not updated. Field
        // numbers outside 1 to 20 do nothing.
        AlphaAnimation fai;
        if (inout) {
            fai = new AlphaAnimation(0, 1);
        }else{
            fai = new AlphaAnimation(1, 0);
        }
        fai.setDuration(sec);
        fai.setFillAfter(false);
        switch (charNo){
            case 1:
                field01.startAnimation(fai);
                if (inout){
                    field01.setVisibility(View.VISIBLE);
                }else{
                    field01.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                field02.startAnimation(fai);
                if (inout){
                    field02.setVisibility(View.VISIBLE);
                }else{
                    field02.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                field03.startAnimation(fai);
                if (inout){
                    field03.setVisibility(View.VISIBLE);
                }else{
                    field03.setVisibility(View.INVISIBLE);
                }
                break;
            case 4:
                field04.startAnimation(fai);
                if (inout){
                    field04.setVisibility(View.VISIBLE);
                }else{
                    field04.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                field05.startAnimation(fai);
                if (inout){
                    field05.setVisibility(View.VISIBLE);
                }else{
                    field05.setVisibility(View.INVISIBLE);
                }
                break;
            case 6:
                field06.startAnimation(fai);
                if (inout){
                    field06.setVisibility(View.VISIBLE);
                }else{
                    field06.setVisibility(View.INVISIBLE);
                }
                break;
            case 7:
                field07.startAnimation(fai);
                if (inout){
                    field07.setVisibility(View.VISIBLE);
                }else{
                    field07.setVisibility(View.INVISIBLE);
                }
                break;
            case 8:
                field08.startAnimation(fai);
                if (inout){
                    field08.setVisibility(View.VISIBLE);
                }else{
                    field08.setVisibility(View.INVISIBLE);
                }
                break;
            case 9:
                field09.startAnimation(fai);
                if (inout){
                    field09.setVisibility(View.VISIBLE);
                }else{
                    field09.setVisibility(View.INVISIBLE);
                }
                break;
            case 10:
                field10.startAnimation(fai);
                if (inout){
                    field10.setVisibility(View.VISIBLE);
                }else{
                    field10.setVisibility(View.INVISIBLE);
                }
                break;
            case 11:
                field11.startAnimation(fai);
                if (inout){
                    field11.setVisibility(View.VISIBLE);
                }else{
                    field11.setVisibility(View.INVISIBLE);
                }
                break;
            case 12:
                field12.startAnimation(fai);
                if (inout){
                    field12.setVisibility(View.VISIBLE);
                }else{
                    field12.setVisibility(View.INVISIBLE);
                }
                break;
            case 13:
                field13.startAnimation(fai);
                if (inout){
                    field13.setVisibility(View.VISIBLE);
                }else{
                    field13.setVisibility(View.INVISIBLE);
                }
                break;
            case 14:
                field14.startAnimation(fai);
                if (inout){
                    field14.setVisibility(View.VISIBLE);
                }else{
                    field14.setVisibility(View.INVISIBLE);
                }
                break;
            case 15:
                field15.startAnimation(fai);
                if (inout){
                    field15.setVisibility(View.VISIBLE);
                }else{
                    field15.setVisibility(View.INVISIBLE);
                }
                break;
            case 16:
                field16.startAnimation(fai);
                if (inout){
                    field16.setVisibility(View.VISIBLE);
                }else{
                    field16.setVisibility(View.INVISIBLE);
                }
                break;
            case 17:
                field17.startAnimation(fai);
                if (inout){
                    field17.setVisibility(View.VISIBLE);
                }else{
                    field17.setVisibility(View.INVISIBLE);
                }
                break;
            case 18:
                field18.startAnimation(fai);
                if (inout){
                    field18.setVisibility(View.VISIBLE);
                }else{
                    field18.setVisibility(View.INVISIBLE);
                }
                break;
            case 19:
                field19.startAnimation(fai);
                if (inout){
                    field19.setVisibility(View.VISIBLE);
                }else{
                    field19.setVisibility(View.INVISIBLE);
                }
                break;
            case 20:
                field20.startAnimation(fai);
                if (inout){
                    field20.setVisibility(View.VISIBLE);
                }else{
                    field20.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /***クリア画面へ移動***/
    private void gotoclear(int code,int delay){
        // code is passed through to setfragment as its last argument. delay is the time in ms
        // before the result screen opens.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity = (MainActivity) getActivity();
                if (mainActivity!=null){
                    // The activity is fetched again when the timer fires.
                    mainActivity.setfragment("Result001",new String[]{"",""},stage,code);
                }
            }
        }, delay);
    }

    /***メニュー表示***/
    private void menu(){
        // The list items map to indexes 0 to 4: three hints, back to selection (3) and close (4).
        // From stage 3 on, hints 2 and 3 first ask to watch a rewarded ad when one is loaded. Hint
        // 1, earlier stages, and the case where no ad is loaded show the hint straight away.
        alertDialog=new AlertDialog.Builder(getContext())
                .setTitle("メニュー")
                .setCancelable(true) //ダイアログ外が押されたらcancelする
                .setItems(new String[]{"ヒント1","ヒント2","ヒント3","選択画面へ戻る","閉じる"},new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pushed) {
                        // Back to selection calls setfragment with "Select001" and zero numbers,
                        // only while the fragment is still attached.
                        if (pushed==3){
                            //選択画面へ戻る
                            mainActivity = (MainActivity) getActivity();
                            if (mainActivity!=null){
                                mainActivity.setfragment("Select001",new String[]{"",""},0,0);
                            }
                        }else if (pushed==4){
                            //閉じる
                            alertDialog.dismiss();
                        }else{
                            // mRewardedAd is null both before loading finishes and after an ad has
                            // been shown, so hints are free until the next ad is ready.
                            if (stage>=3 && pushed>=1 && mRewardedAd !=null){
                                alertDialog=new AlertDialog.Builder(getActivity())
                                        .setTitle("確認")
                                        .setMessage("広告を見るとヒントが表示されます。広告を見てヒントを表示しますか？")
                                        .setPositiveButton("広告を見てヒントを表示",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // pushed is a parameter that is never reassigned, so
                                                // the inner listener can capture it and store it as
                                                // the hint index.
                                                hintnum=pushed;
                                                viewReward();

                                            }
                                        })
                                        .setNeutralButton("表示しない", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }else{
                                hintnum=pushed;
                                //ヒント表示
                                doHint();
                            }
                        }
                    }
                })
                .show();
    }

    //広告のロード
    private void createAndLoadRewardedAd() {
        // Loads one rewarded ad for the unit id in R.string.reward_ad_unit_id and stores it in
        // mRewardedAd once it is ready. On failure the field stays null and no retry is made here;
        // the next load comes only after a reward or a dismissal.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getContext(), getString(R.string.reward_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("TAG", loadAdError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // The callback is attached to each loaded ad, so showing it clears the
                        // field and dismissing it starts the next load.
                        mRewardedAd = rewardedAd;
                        Log.d("TAG", "Ad was loaded.");
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("TAG", "Ad was shown.");
                                //Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("TAG", "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("TAG", "Ad was dismissed.");
                                // Starts a new load after each dismissal, so a later hint request
                                // can be offered another ad.
                                createAndLoadRewardedAd();
                            }
                        });
                    }
                });
    }

    //動画広告を見てもらう
    public void viewReward(){
        // Shows the ad only if one is loaded. The hint appears only in onUserEarnedReward, so
        // leaving the ad before the reward is earned shows no hint. With no ad loaded, this only
        // logs.
        if (mRewardedAd !=null){
            mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    //ヒント表示
                    doHint();
                    //次の動画をロード
                    createAndLoadRewardedAd();
                }
            });

        }else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    private void doHint(){
        // Shows hint[hintnum], so hintnum must be set first and the stage's hint array must have
        // an entry for it. For example, hintnum 2 needs at least three hints.
        alertDialog=new AlertDialog.Builder(getActivity())
                .setTitle("ヒント"+(hintnum+1))
                .setMessage(hint[hintnum]) //ヒントの表示
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int a) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

}
