/*
 * Runs one puzzle stage in which the player taps scene pieces to collect two items, then drags
 * them onto target regions of a two-screen-wide scene. MainActivity must supply the screen size as
 * the "size" argument, and it sends "LEFT" or "RIGHT" to setMessage, which slides every background
 * and field view and records the current scene in bamen. onTouch moves an item with the finger,
 * highlights the target through changeItemColor and, on release inside a target region, calls
 * actionAnime. actionAnime then chains main-thread Handler delays that end in
 * MainActivity.setfragment. Hit tests divide raw pixel coordinates by fullsize, so every region is
 * a fraction of the screen.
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

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

public class Game001Fragment extends Fragment implements View.OnTouchListener {
    /**
     * Kept in a field so the OK button's listener can dismiss the same dialog it belongs to.
     */
    AlertDialog alertDialog;

    String mission="バスに乗り遅れそうな女の子を助けよう！！";
    /**
     * Reassigned on every scene switch and every ending, so each field only holds the most
     * recently started animator of its slot.
     */
    ObjectAnimator animation01,animation02,animation03,animation04,animation05,animation06,animation07,
            animation08,animation09,animation11,animation12;
    /**
     * Tapping this button closes the pickup popup and grants the item selected by getnow; get02 is
     * the image shown in that popup.
     */
    ImageButton get01;
    ImageView back01, field01,field02,field03,field04,field05,field06,field07,field08,item01,item02,get02;
    Guideline item01_t01,item01_t02,item01_y01,item01_y02;
    Guideline item02_t01,item02_t02,item02_y01,item02_y02;
    int getnow=0;//取得中のアイテム番号
    int getitem[]={0,0};//アイテムが手に入っているか
    boolean itemuse=false;//アイテムが使用範囲内にあるか(画像の重複切替の回避)
    /**
     * bamen is the current scene: 0 until the first setMessage call, 1 for the left scene and 2
     * for the right scene. Drops are ignored in scene 0. num gates field02 taps: 0 means
     * untouched, 1 means tapped once, and 2 means an ending has started, after which field02 taps
     * do nothing.
     */
    int imageId,bamen=0,num=0;
    private int preDx;//前回のタッチ位置x
    private int preDy;//前回のタッチ位置y
    /**
     * Bounds the dragged item had at ACTION_DOWN; ACTION_UP lays the item back out at these
     * values.
     */
    int firstLeft=0,firstTop=0,firstW=0,firstH=0;
    /**
     * Raw touch point at ACTION_DOWN, used to center the item under the finger.
     */
    int centerX=0,centerY=0;
    /**
     * fullsize[0] is treated as the screen width and fullsize[1] as the height. They divide raw
     * touch coordinates into fractions and give the scene slide distance, so they must be set
     * before the first touch or animation.
     */
    int[] fullsize;
    /**
     * True while a scene slide runs; setMessage ignores scene changes until a delayed runnable
     * clears it after animetime.
     */
    boolean animeFlag=false;
    //アニメーションスピード
    int animetime=1000;

    /**
     * Inflates the stage layout. The root listener returns true for every event, so it consumes
     * any touch that reaches the root; on a press it only logs the point as screen fractions,
     * which reads fullsize set later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_game001, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // ディスプレイに触れたとき
                    Log.d("ACTION_DOWN", event.getX()/fullsize[0] + "," + event.getY()/fullsize[1]);
                }
                return true;
            }
        });

        return view;
    }

    /**
     * Reads the screen size from the arguments, binds every view, resets the game state and shows
     * the mission dialog. It then wires the pickup taps on field01 and field05, the trap tap on
     * field02, and the grant button. Item drags go through this fragment's onTouch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must hold an int array under "size"; without it every hit test and slide
        // that reads fullsize fails.
        fullsize=getArguments().getIntArray("size");
        Log.d("FULLSIZE",fullsize[0]+","+fullsize[1]);

        back01 = view.findViewById(R.id.back01);
        field01 = view.findViewById(R.id.field01);
        field02 = view.findViewById(R.id.field02);
        field03 = view.findViewById(R.id.field03);
        field04 = view.findViewById(R.id.field04);
        field05 = view.findViewById(R.id.field05);
        field06 = view.findViewById(R.id.field06);
        field07 = view.findViewById(R.id.field07);
        field08 = view.findViewById(R.id.field08);

        get01 = view.findViewById(R.id.get01);
        get02 = view.findViewById(R.id.get02);

        item01 = view.findViewById(R.id.item01);
        item02 = view.findViewById(R.id.item02);
        //ドラッグで移動できるようにする
        item01.setOnTouchListener(this);
        item02.setOnTouchListener(this);

        //アイテム01の当たり判定範囲(item01_tは横の値,item01_yは縦の値)
        item01_t01=view.findViewById(R.id.item01_t01);
        item01_t02=view.findViewById(R.id.item01_t02);
        item01_y01=view.findViewById(R.id.item01_y01);
        item01_y02=view.findViewById(R.id.item01_y02);

        //アイテム02の当たり判定範囲(item02_tは横の値,item02_yは縦の値)
        item02_t01=view.findViewById(R.id.item02_t01);
        item02_t02=view.findViewById(R.id.item02_t02);
        item02_y01=view.findViewById(R.id.item02_y01);
        item02_y02=view.findViewById(R.id.item02_y02);

        // Resets state before any listener is attached, so no click can see values left over from
        // an earlier run.
        initialize();

        // The dialog cannot be cancelled, so the OK button is the only way to close it and reach
        // the stage.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("ミッション")
                .setCancelable(false).setMessage(mission)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).show();

        // Pickup of item 1: hides the tapped piece and opens the popup with getnow = 0, so the
        // later get01 tap sets getitem[0]. Because field01 becomes invisible, it can be picked up
        // once.
        field01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                field01.setVisibility(View.INVISIBLE);
                get01.setVisibility(View.VISIBLE);
                get02.setVisibility(View.VISIBLE);
                get02.setImageResource(R.drawable.stage0111);
                getnow=0;
                MainActivity main = (MainActivity) getActivity();
                if (main != null) {
                    main.playsound(6);
                }
            }
        });
        field02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only plays a sound. The second changes the image and schedules
                // Result001 with stage 1 and code 0 (a failure) after animetime*2 (2 s). Once an
                // ending is on its way (num 2), taps do nothing.
                if(num==0) {
                    MainActivity main = (MainActivity) getActivity();
                    if (main != null) {
                        main.playsound(1);
                    }
                    num = 1;
                }else if(num==1){
                    num = 2;
                    field02.setImageResource(R.drawable.stage0121);
                    MainActivity main = (MainActivity) getActivity();
                    if (main != null) {
                        main.playsound(2);
                    }
                    // handlerを使って遅らせて実行する(2秒後)
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity main = (MainActivity) getActivity();
                            if (main != null) {
                                main.setfragment("Result001",new String[]{"",""},1,0);
                            }
                        }
                    }, animetime*2);
                }
            }
        });
        // Pickup of item 2, the same as field01 but with getnow = 1. field05 is made visible by
        // the item-1 action in scene 2 (actionAnime(4)), so this pickup follows that action.
        field05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                field05.setVisibility(View.INVISIBLE);
                get01.setVisibility(View.VISIBLE);
                get02.setVisibility(View.VISIBLE);
                get02.setImageResource(R.drawable.stage0114);
                getnow=1;
                MainActivity main = (MainActivity) getActivity();
                if (main != null) {
                    main.playsound(6);
                }
            }
        });

        // Grants whichever item the last pickup tap selected. Example: after a field05 tap, getnow
        // is 1, getitem becomes {x, 1}, and updateScreen shows item02.
        get01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get01.setVisibility(View.INVISIBLE);
                get02.setVisibility(View.INVISIBLE);
                getitem[getnow]=1;
                updateScreen();
            }
        });
    }

    /**
     * Sets the item flags, the selected pickup, the scene and the field02 progress back to their
     * starting values; called once from onViewCreated.
     */
    private void initialize() {
        getitem=new int[]{0, 0};
        getnow=0;
        bamen=0;
        num=0;
    }

    //画面更新
    private void updateScreen(){
        // Only ever makes items visible and never hides them. An item used in an action is hidden
        // by actionAnime itself, and clearing its flag (as index 4 does) stops a later refresh
        // from showing it again.
        if(getitem[0]==1){
            item01.setVisibility(View.VISIBLE);
        }
        if(getitem[1]==1){
            item02.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for scene changes sent from outside. bamen is set at once, before the slide
     * finishes, so drops are judged against the new scene immediately. Any message other than
     * "LEFT" or "RIGHT", or any message that arrives while animeFlag is set, is ignored.
     */
    public void setMessage(String message){
        switch (message) {
            case "LEFT":
                if(!animeFlag) {
                    bamen=1;
                    actionAnime(1);
                }
                break;
            case "RIGHT":
                if(!animeFlag) {
                    bamen=2;
                    actionAnime(2);
                }
                break;
        }
    }

    /**
     * Drag handler for item01 and item02. DOWN centers the item on the finger and saves its
     * bounds, MOVE shifts it by the finger delta and updates the target highlight, and UP tests
     * the drop region and restores the saved bounds. Returning true keeps every event of the
     * gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-relative, which is what the fractional regions and fullsize
        // expect.
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();

        switch( event.getAction() ) {
            // itemuse is reset so the first MOVE that enters a target region swaps in the
            // highlight image again.
            case MotionEvent.ACTION_DOWN:
                centerX=x;
                centerY=y;
                itemuse=false;
                // タッチした瞬間
                if(v.getId()==item01.getId()){
                    // Saves the item's layout bounds before moving it. Example: for a 200x200 item
                    // touched at raw (500, 900), it is laid out at (400, 800, 600, 1000).
                    firstLeft=item01.getLeft();
                    firstTop=item01.getTop();
                    firstW=item01.getWidth();
                    firstH=item01.getHeight();
                    Log.d("newDx",x+","+y+":"+firstLeft+","+firstTop);
                    item01.layout(centerX-firstW/2, centerY-firstH/2,
                            centerX+firstW/2, centerY+firstH/2);
                }else if(v.getId()==item02.getId()){
                    firstLeft=item02.getLeft();
                    firstTop=item02.getTop();
                    firstW=item02.getWidth();
                    firstH=item02.getHeight();
                    Log.d("newDx",x+","+y+":"+firstLeft+","+firstTop);
                    item02.layout(centerX-firstW/2, centerY-firstH/2,
                            centerX+firstW/2, centerY+firstH/2);
                }
                break;
            // Regions are inclusive on all sides and match the ones changeItemColor uses, so a
            // drop counts exactly where the highlight was shown. Example: with fullsize {1080,
            // 1920}, a release at (540, 960) gives (0.5, 0.5), which lies inside 0.26 to 0.98 by
            // 0.34 to 0.71 and triggers the scene-1 action.
            case MotionEvent.ACTION_UP:
                // タッチが終わった瞬間
                Log.d("ACTION_UP",event.getRawX()/fullsize[0] + "," + event.getRawY()/fullsize[1]);
                if(v.getId()==item01.getId()){
                    if(bamen==1) {
                        if (event.getRawX()/fullsize[0] >= 0.26 && event.getRawX()/fullsize[0] <= 0.98 &&
                                event.getRawY()/fullsize[1] >= 0.34 && event.getRawY()/fullsize[1] <= 0.71) {
                            actionAnime(3);
                        }
                    }else if(bamen==2) {
                        // The scene-2 region is much smaller: with a 1080 px width, x must fall
                        // between about 86 and 216 px.
                        if (event.getRawX()/fullsize[0] >= 0.08 && event.getRawX()/fullsize[0] <= 0.2 &&
                                event.getRawY()/fullsize[1] >= 0.15 && event.getRawY()/fullsize[1] <= 0.35) {
                            actionAnime(4);
                        }
                    }
                    //元の位置に戻す
                    item01.layout(firstLeft, firstTop,
                            firstLeft+firstW, firstTop+firstH);
                }else if(v.getId()==item02.getId()){
                    // item02 only has a scene-1 target; releasing it in scene 2 just puts it back.
                    if (bamen == 1) {
                        if (event.getRawX()/fullsize[0] >= 0.26 && event.getRawX()/fullsize[0] <= 0.98 &&
                                event.getRawY()/fullsize[1] >= 0.34 && event.getRawY()/fullsize[1] <= 0.71) {
                            actionAnime(5);
                        }
                    }
                    //元の位置に戻す
                    item02.layout(firstLeft, firstTop,
                            firstLeft+firstW, firstTop+firstH);
                }
                break;

            // preDx and preDy hold the previous event's point, so each MOVE adds only the step
            // since the last event. On the first MOVE that step is measured from the DOWN point.
            case MotionEvent.ACTION_MOVE:
                v.performClick();
                // 移動
                if(v.getId()==item01.getId()) {
                    // Moving by the delta rather than to the finger keeps the offset the DOWN step
                    // set up. Example: a 30 px move to the right adds 30 to both left and right.
                    int l = item01.getLeft() + (x - preDx);
                    int t = item01.getTop() + (y - preDy);
                    int w = item01.getWidth() + l;
                    int h = item01.getHeight() + t;

                    // 決定した位置へ移動する
                    item01.layout(l, t, w, h);
                    // Highlights field02 in scene 1 or field04 in scene 2 while the finger is
                    // inside that scene's drop region.
                    if(bamen==1) {
                        changeItemColor(new float[]{event.getRawX(), event.getRawY()},
                                new float[]{0.26f, 0.98f, 0.34f, 0.71f}, "stage0122", 2);
                    }else if(bamen==2) {
                        changeItemColor(new float[]{event.getRawX(), event.getRawY()},
                                new float[]{0.08f, 0.20f, 0.15f, 0.35f}, "stage0113", 4);
                    }
                }else if(v.getId()==item02.getId()) {
                    int l = item02.getLeft() + (x - preDx);
                    int t = item02.getTop() + (y - preDy);
                    int w = item02.getWidth() + l;
                    int h = item02.getHeight() + t;

                    // 決定した位置へ移動する
                    item02.layout(l, t, w, h);
                    if (bamen == 1) {
                        changeItemColor(new float[]{event.getRawX(), event.getRawY()},
                                new float[]{0.26f, 0.98f, 0.34f, 0.71f}, "stage0122", 2);
                    }
                }
                break;
        }

        // Updated after every event type, so the next MOVE measures from this point.
        preDx = x;
        preDy = y;
        return true;
    }

    /**
     * Swaps field number fieldnum to uri + "b" on entering the region and back to uri on leaving
     * it. itemuse makes each swap happen once per crossing instead of on every MOVE event.
     * Example: in scene 1, field02 shows "stage0122b" while inside and "stage0122" again after
     * leaving.
     */
    private void changeItemColor(float[] p,float[] area,String uri,int fieldnum){
        if (p[0]/fullsize[0] >= area[0] && p[0]/fullsize[0] <= area[1] &&
                p[1]/fullsize[1] >= area[2] && p[1]/fullsize[1] <= area[3]) {
            if(!itemuse) {
                changeField(uri+"b", fieldnum);
                itemuse=true;
            }
        } else {
            if(itemuse) {
                changeField(uri, fieldnum);
                itemuse=false;
            }
        }
    }

    private void changeField(String uri,int fieldnum){
        // Looks the image up by resource name in this app's drawables; Resources.getIdentifier
        // returns 0 when no such name exists.
        imageId=getResources().getIdentifier(uri, "drawable", getActivity().getPackageName());
        //ImageViewに読み込んだ画像を設定
        switch (fieldnum){
            case 1:field01.setImageResource(imageId);break;
            case 2:field02.setImageResource(imageId);break;
            case 3:field03.setImageResource(imageId);break;
            case 4:field04.setImageResource(imageId);break;
            case 5:field05.setImageResource(imageId);break;
            case 6:field06.setImageResource(imageId);break;
            case 7:field07.setImageResource(imageId);break;
            case 8:field08.setImageResource(imageId);break;
        }
    }

    private void actionAnime(int index){
        //左の場面へ移動する
        if(index==1){
            // Scene slide to the left. All nine background and field views animate together back
            // to translationX 0, and animeFlag blocks new slides until the delayed reset.
            animeFlag=true;
            animation01 = ObjectAnimator.ofFloat(back01,"translationX",0f);
            animation02 = ObjectAnimator.ofFloat(field01,"translationX",0f);
            animation03 = ObjectAnimator.ofFloat(field02,"translationX",0f);
            animation04 = ObjectAnimator.ofFloat(field03,"translationX",0f);
            animation05 = ObjectAnimator.ofFloat(field04,"translationX",0f);
            animation06 = ObjectAnimator.ofFloat(field05,"translationX",0f);
            animation07 = ObjectAnimator.ofFloat(field06,"translationX",0f);
            animation08 = ObjectAnimator.ofFloat(field07,"translationX",0f);
            animation09 = ObjectAnimator.ofFloat(field08,"translationX",0f);
            animation01.setDuration(animetime);
            animation02.setDuration(animetime);
            animation03.setDuration(animetime);
            animation04.setDuration(animetime);
            animation05.setDuration(animetime);
            animation06.setDuration(animetime);
            animation07.setDuration(animetime);
            animation08.setDuration(animetime);
            animation09.setDuration(animetime);
            animation01.start();
            animation02.start();
            animation03.start();
            animation04.start();
            animation05.start();
            animation06.start();
            animation07.start();
            animation08.start();
            animation09.start();
            // handlerを使って遅らせて実行する(1秒後)
            Handler handler = new Handler(Looper.getMainLooper());

            // The flag is cleared on a timer of the same length as the animation, not by an
            // animation listener.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // アニメーション終了後にフラグを戻す
                    animeFlag=false;
                }
            }, animetime);
            //右の場面へ移動する
        }else if(index==2){
            animeFlag=true;
            // Scene slide to the right: every view shifts left by one screen width. Example: with
            // width 1080 they move to -1080, which brings the right half of the scene into view.
            // The item views are not part of this slide.
            animation01 = ObjectAnimator.ofFloat(back01,"translationX",-fullsize[0]);
            animation02 = ObjectAnimator.ofFloat(field01,"translationX",-fullsize[0]);
            animation03 = ObjectAnimator.ofFloat(field02,"translationX",-fullsize[0]);
            animation04 = ObjectAnimator.ofFloat(field03,"translationX",-fullsize[0]);
            animation05 = ObjectAnimator.ofFloat(field04,"translationX",-fullsize[0]);
            animation06 = ObjectAnimator.ofFloat(field05,"translationX",-fullsize[0]);
            animation07 = ObjectAnimator.ofFloat(field06,"translationX",-fullsize[0]);
            animation08 = ObjectAnimator.ofFloat(field07,"translationX",-fullsize[0]);
            animation09 = ObjectAnimator.ofFloat(field08,"translationX",-fullsize[0]);
            animation01.setDuration(animetime);
            animation02.setDuration(animetime);
            animation03.setDuration(animetime);
            animation04.setDuration(animetime);
            animation05.setDuration(animetime);
            animation06.setDuration(animetime);
            animation07.setDuration(animetime);
            animation08.setDuration(animetime);
            animation09.setDuration(animetime);
            animation01.start();
            animation02.start();
            animation03.start();
            animation04.start();
            animation05.start();
            animation06.start();
            animation07.start();
            animation08.start();
            animation09.start();
            // handlerを使って遅らせて実行する(1秒後)
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // アニメーション終了後にフラグを戻す
                    animeFlag=false;
                }
            }, animetime);
            //アイテム01アクション(場面1)
        }else if(index==3){
            // Timeline with animetime 1000: fade field06 over 2 s, switch to the right scene at 2
            // s, slide field02 off at 4 s, slide field03 off at 6 s, open Result001 with stage 1
            // and code 51 (part 1 cleared) at 8 s.
            num=2;
            // Setting num to 2 first stops further field02 taps from scheduling the failure result
            // alongside this ending.
            item01.setVisibility(View.INVISIBLE);
            field06.setImageResource(R.drawable.stage0123);
            field06.setVisibility(View.VISIBLE);
            field02.setImageResource(R.drawable.stage0125);
            // setFillAfter(true) keeps field06 fully transparent after the two-second fade instead
            // of letting it reappear.
            AlphaAnimation alpha=new AlphaAnimation(1,0);
            alpha.setDuration(animetime*2);
            alpha.setFillAfter(true);
            field06.startAnimation(alpha);

            MainActivity main = (MainActivity) getActivity();
            if (main != null) {
                main.playsound(5);
                // Called on MainActivity only while the fragment is attached; each delayed step
                // checks getActivity() again because the fragment may be detached by the time it
                // runs.
                main.viewCommand(1,0);
            }
            // handlerを使って遅らせて実行する(2秒後)
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Goes through setMessage, so the slide is skipped if another slide is still
                    // running at that moment; bamen still becomes 2 only when it runs.
                    setMessage("RIGHT");
                    // handlerを使って遅らせて実行する(2秒後)
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A single-value ObjectAnimator starts from the current translation.
                            // After the right slide that is -width, so field02 travels from -width
                            // to +width, two screen widths in two seconds.
                            animation11 = ObjectAnimator.ofFloat(field02,"translationX",fullsize[0]);
                            animation11.setDuration(animetime*2);
                            animation11.start();
                            // handlerを使って遅らせて実行する(2秒後)
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Each nested Handler delay counts from when its parent
                                    // runnable ran, so the steps add up: the field03 slide starts
                                    // 6 s after the drop and the result opens at 8 s.
                                    animation12 = ObjectAnimator.ofFloat(field03,"translationX",fullsize[0]);
                                    animation12.setDuration(animetime*2);
                                    animation12.start();

                                    MainActivity main = (MainActivity) getActivity();
                                    if (main != null) {
                                        main.playsound(7);
                                    }

                                    // handlerを使って遅らせて実行する(2秒後)
                                    Handler handler = new Handler(Looper.getMainLooper());

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity main = (MainActivity) getActivity();
                                            if (main != null) {
                                                main.setfragment("Result001",new String[]{"",""},1,51);
                                            }
                                        }
                                    }, animetime*2);
                                }
                            }, animetime*2);
                        }
                    }, animetime*2);
                }
            }, animetime*2);
            //アイテム01アクション(場面2)
        }else if(index==4){
            // Item-1 action in scene 2. field07 alternates between two images every animetime/4
            // (250 ms), then field04 is swapped for field05 at 750 ms, and field07 hides at 1000
            // ms. No result screen is opened, so play continues.
            item01.setVisibility(View.INVISIBLE);
            field07.setVisibility(View.VISIBLE);
            field07.setImageResource(R.drawable.stage0112);

            MainActivity main = (MainActivity) getActivity();
            if (main != null) {
                main.playsound(8);
                main.viewCommand(1,0);
                // Both commands are sent at once; the second one passes animetime*2 as its value.
                main.viewCommand(2,animetime*2);
            }

            // handlerを使って遅らせて実行する(0.25秒後)
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    field07.setImageResource(R.drawable.stage0111);
                    // handlerを使って遅らせて実行する(0.25秒後)
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            field07.setImageResource(R.drawable.stage0112);
                            // handlerを使って遅らせて実行する(0.25秒後)
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    field07.setImageResource(R.drawable.stage0111);
                                    // Revealing field05 here is what makes item 2 available to
                                    // pick up.
                                    field04.setVisibility(View.INVISIBLE);
                                    field05.setVisibility(View.VISIBLE);
                                    // Clearing the flag keeps item01 hidden when a later get01 tap
                                    // calls updateScreen for item 2.
                                    getitem[0]=0;
                                    updateScreen();
                                    // handlerを使って遅らせて実行する(0.25秒後)
                                    Handler handler = new Handler(Looper.getMainLooper());

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            field07.setVisibility(View.INVISIBLE);
                                        }
                                    }, animetime/4);
                                }
                            }, animetime/4);
                        }
                    }, animetime/4);
                }
            }, animetime/4);
            //アイテム02アクション
        }else if(index==5){
            // Item-2 action in scene 1. It follows the same 8-second chain as index 3 but with
            // different field images, and it again locks field02 taps through num.
            num=2;
            item02.setVisibility(View.INVISIBLE);
            field06.setImageResource(R.drawable.stage0127);
            field06.setVisibility(View.VISIBLE);
            field02.setImageResource(R.drawable.stage0128);
            // As in index 3, the fade leaves field06 invisible at its end.
            AlphaAnimation alpha=new AlphaAnimation(1,0);
            alpha.setDuration(animetime*2);
            alpha.setFillAfter(true);
            field06.startAnimation(alpha);
            MainActivity main = (MainActivity) getActivity();
            if (main != null) {
                main.playsound(5);
                main.viewCommand(1,0);
            }
            // handlerを使って遅らせて実行する(2秒後)
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // field02's image is set again just before the scene slide.
                    field02.setImageResource(R.drawable.stage0128);
                    setMessage("RIGHT");
                    // handlerを使って遅らせて実行する(2秒後)
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same motion as in index 3: field02 moves from its current
                            // translation to +width over two seconds.
                            animation11 = ObjectAnimator.ofFloat(field02,"translationX",fullsize[0]);
                            animation11.setDuration(animetime*2);
                            animation11.start();
                            // handlerを使って遅らせて実行する(2秒後)
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animation12 = ObjectAnimator.ofFloat(field03,"translationX",fullsize[0]);
                                    animation12.setDuration(animetime*2);
                                    animation12.start();

                                    MainActivity main = (MainActivity) getActivity();
                                    if (main != null) {
                                        main.playsound(7);
                                    }

                                    // handlerを使って遅らせて実行する(2秒後)
                                    Handler handler = new Handler(Looper.getMainLooper());

                                    // Two seconds after the field03 slide, 8 s after the drop, the
                                    // same result screen as index 3 is requested with code 51.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity main = (MainActivity) getActivity();
                                            if (main != null) {
                                                main.setfragment("Result001",new String[]{"",""},1,51);
                                            }
                                        }
                                    }, animetime*2);
                                }
                            }, animetime*2);
                        }
                    }, animetime*2);
                }
            }, animetime*2);
        }
    }

}
