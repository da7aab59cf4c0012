/*
 * Drives the title screen: a start label whose text size pulses, a settings dialog with music and
 * sound-effect switches, and a start button that moves to stage select. The pulse is a chain of
 * delayed runnables on delayHandler, each posting the next while keepflag is true; pressing start
 * clears the flag and onDestroyView clears the queue. Settings are read from and written to the
 * shared "DataSave" preferences, and MainActivity is told to start or stop background music when
 * that switch changes.
 */
package jp.elletor.escapetrap01;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class TitleFragment extends Fragment {
    SharedPreferences data;
    SharedPreferences.Editor editor;
    TextView start01;
    TextView sound01;
    /**
     * Gate for the pulse chain; the start button clears it, and onViewCreated sets it again so a
     * recreated view pulses.
     */
    boolean keepflag = true;
    boolean upflag = true;
    /**
     * Current text size of start01, stepped in the direction upflag gives; neither is reset when
     * the view is recreated, so the pulse resumes where it stopped.
     */
    int mojisize = 18;
    AlertDialog alertDialog;
    String[] setlist = {"BGMを鳴らす","効果音を鳴らす"};
    /**
     * Checked state handed to the dialog, with index 0 for music and 1 for sound effects to match
     * setlist.
     */
    boolean[] setItem = {true,true};
    /**
     * Runs the pulse, so that destroying the view stops it.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_title, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated starts the pulse again with the new view.
        delayHandler.removeCallbacksAndMessages(null);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //データの初期化
        final String fileName = "DataSave";  //設定ファイル名
        data = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = data.edit();
        sound01 = view.findViewById(R.id.sound01);
        start01 = view.findViewById(R.id.start01);
        keepflag = true;
        moveStr();
        sound01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the stored values on each open, so the dialog shows what was saved and
                // drops toggles from a dialog closed without OK, since the checkboxes write
                // straight into setItem.
                setItem[0] = data.getBoolean(getString(R.string.audio),true);
                setItem[1] = data.getBoolean(getString(R.string.sound),true);
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("設定")
                        .setMultiChoiceItems(setlist, setItem,
                                new DialogInterface.OnMultiChoiceClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which,
                                                        boolean isChecked) {

                                        setItem[which] = isChecked;
                                    }
                                })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                alertDialog.dismiss();
                                Log.d("checkbox",setItem[0] + ":" + setItem[1]);
                                // Read before the writes below so the old music setting can be
                                // compared with the new one.
                                boolean audio_status = data.getBoolean(getString(R.string.audio), true);
                                //設定内容を格納する
                                editor.putBoolean(getString(R.string.audio), setItem[0]);
                                editor.putBoolean(getString(R.string.sound), setItem[1]);
                                editor.apply();
                                //もし変化があればBGMの扱いを変える
                                if (setItem[0] != audio_status) {
                                    if (setItem[0]) {
                                        MainActivity mainActivity = (MainActivity) getActivity();
                                        if (mainActivity != null) {
                                            mainActivity.audioPlay(1);
                                        }
                                    } else {
                                        MainActivity mainActivity = (MainActivity) getActivity();
                                        if (mainActivity != null) {
                                            mainActivity.audioStop();
                                        }
                                    }
                                }
                            }
                        }).show();
            }
        });
        start01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ステージ選択画面に飛ぶ
                keepflag = false;
                // With keepflag now false, the pulse ends at its next tick before the screen
                // switches.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.setfragment("Select001", new String[]{"", ""}, 0, 0);
                }
            }
        });
    }


    /**
     * Each run steps the size by one and reposts itself 150 ms later. Starting at 18 going up, the
     * size goes 19, 20, 21, then the >20 check turns it down through 20, 19 and 18 to 17, where
     * <18 turns it up again, so sizes cycle from 17 to 21 every 8 ticks (1.2 s).
     * setTextSize(float) takes scaled pixels.
     */
    private void moveStr(){
        //タイトル画面画像の中央に表示されているスタート文字を常時動かす処理
        //roopをさせるため毎回呼び出す
        delayHandler.postDelayed(new Runnable(){
            @Override
            public void run(){
                //ボタンタッチにより停止できるようにしたので、フラグがおりている場合止める
                if (keepflag) {
                    //フラグに応じて文字の大きさを変化させる
                    if (upflag) {mojisize++;}
                    else{mojisize--;}
                    //文字の大きさから、次の内容を見極める
                    if (mojisize > 20) {upflag = false;}
                    else if (mojisize < 18) {upflag = true;}
                    //文字サイズの変化を入れる
                    start01.setTextSize(mojisize);
                    //もう一度動かすための呼び出しをする
                    moveStr();
                }
            }
        }, 150);
    }
}
