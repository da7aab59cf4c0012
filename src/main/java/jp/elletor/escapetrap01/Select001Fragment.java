/*
 * Shows the stage-select screen: a back button and twenty numbered stage buttons, where locked
 * stages get a different background and lose their label. Every lock decision goes through
 * checkselectable, which reads the saved clear-status string from the preferences opened in
 * onViewCreated, so data must be assigned before any button is drawn or clicked. The drawing pass
 * runs once per view creation, while a click re-reads the preferences, so a stage is judged again
 * at the moment it is pressed. Back returns to the title through MainActivity.setfragment, and a
 * selectable stage opens the game screen with its number.
 */
package jp.elletor.escapetrap01;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class Select001Fragment extends Fragment {
    /**
     * Handle to the "DataSave" preferences, assigned in onViewCreated and read by checkselectable
     * on every check, so it must be set before any lock test runs.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;
    TextView return01;
    /**
     * Buttons for stages 1 to 20 in order; the digits in each field name are the stage number its
     * listener passes to pushbutton.
     */
    TextView number01;
    TextView number02;
    TextView number03;
    TextView number04;
    TextView number05;
    TextView number06;
    TextView number07;
    TextView number08;
    TextView number09;
    TextView number10;
    TextView number11;
    TextView number12;
    TextView number13;
    TextView number14;
    TextView number15;
    TextView number16;
    TextView number17;
    TextView number18;
    TextView number19;
    TextView number20;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_select001, container, false);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //データの初期化
        final String fileName = "DataSave";  //設定ファイル名
        // TitleFragment opens the same "DataSave" file in private mode, so both screens read and
        // write one store.
        data = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = data.edit();

        return01 = view.findViewById(R.id.return01);
        number01 = view.findViewById(R.id.number01);
        number02 = view.findViewById(R.id.number02);
        number03 = view.findViewById(R.id.number03);
        number04 = view.findViewById(R.id.number04);
        number05 = view.findViewById(R.id.number05);
        number06 = view.findViewById(R.id.number06);
        number07 = view.findViewById(R.id.number07);
        number08 = view.findViewById(R.id.number08);
        number09 = view.findViewById(R.id.number09);
        number10 = view.findViewById(R.id.number10);
        number11 = view.findViewById(R.id.number11);
        number12 = view.findViewById(R.id.number12);
        number13 = view.findViewById(R.id.number13);
        number14 = view.findViewById(R.id.number14);
        number15 = view.findViewById(R.id.number15);
        number16 = view.findViewById(R.id.number16);
        number17 = view.findViewById(R.id.number17);
        number18 = view.findViewById(R.id.number18);
        number19 = view.findViewById(R.id.number19);
        number20 = view.findViewById(R.id.number20);

        //クリアしているステージの状態に応じて画面表示を行う
        for (int stagenum = 2; stagenum <= 15; stagenum++) {
            // The pass covers stages 2 to 15 only: stage 1 is always selectable and selectableview
            // has no case above 15, so number01 and number16 to number20 keep their layout look,
            // though clicks on them are still checked.
            selectableview(stagenum);
        }
        //戻るボタンを押下された場合
        return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //タイトル画面に戻る
                MainActivity mainActivity = (MainActivity) getActivity();
                // getActivity() returns null once the fragment is detached, so a late click then
                // does nothing.
                if (mainActivity != null) {
                    mainActivity.setfragment("Title", new String[]{"", ""}, 0);
                }
            }
        });
        //1ボタンが押下された場合
        number01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener only passes its stage number; the lock is tested in pushbutton, so
                // a locked button still receives clicks and simply does nothing.
                pushbutton(1);
            }
        });
        //2ボタンが押下された場合
        number02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(2);
            }
        });
        //3ボタンが押下された場合
        number03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(3);
            }
        });
        //4ボタンが押下された場合
        number04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(4);
            }
        });
        //5ボタンが押下された場合
        number05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(5);
            }
        });
        //6ボタンが押下された場合
        number06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(6);
            }
        });
        //7ボタンが押下された場合
        number07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(7);
            }
        });
        //8ボタンが押下された場合
        number08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(8);
            }
        });
        //9ボタンが押下された場合
        number09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(9);
            }
        });
        //10ボタンが押下された場合
        number10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(10);
            }
        });
        //11ボタンが押下された場合
        number11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(11);
            }
        });
        //12ボタンが押下された場合
        number12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(12);
            }
        });
        //13ボタンが押下された場合
        number13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(13);
            }
        });
        //14ボタンが押下された場合
        number14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(14);
            }
        });
        //15ボタンが押下された場合
        number15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(15);
            }
        });
        //16ボタンが押下された場合
        number16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(16);
            }
        });
        //17ボタンが押下された場合
        number17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(17);
            }
        });
        //18ボタンが押下された場合
        number18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(18);
            }
        });
        //19ボタンが押下された場合
        number19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(19);
            }
        });
        //20ボタンが押下された場合
        number20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushbutton(20);
            }
        });
    }

    /**
     * Tests the lock again at click time rather than trusting the look set by selectableview, so
     * buttons outside that pass (16 to 20) are gated too; a selectable stage number goes to the
     * "Game007" screen through the four-argument setfragment with null strings and 0.
     */
    private void pushbutton(int stagenum){
        //選択されたステージは存在するか
        if (checkselectable(stagenum)) {
            //ステージ画面に変更する
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.setfragment("Game007", null, stagenum, 0);
            }
        }
    }

    //ステージのクリア状態を確認し、選択可能かどうかを表示に反映させる
    private void selectableview(int stagenum) {
        //クリアデータがなければlockの画像にする
        if (!checkselectable(stagenum)) {
            // A locked button gets the button02 background and an empty label; an unlocked one is
            // left untouched, so its layout look stays. A stage number outside 1 to 15 matches no
            // case and changes nothing.
            switch (stagenum) {
                case 1:
                    number01.setBackgroundResource(R.drawable.button02);
                    number01.setText("");
                    break;
                case 2:
                    number02.setBackgroundResource(R.drawable.button02);
                    number02.setText("");
                    break;
                case 3:
                    number03.setBackgroundResource(R.drawable.button02);
                    number03.setText("");
                    break;
                case 4:
                    number04.setBackgroundResource(R.drawable.button02);
                    number04.setText("");
                    break;
                case 5:
                    number05.setBackgroundResource(R.drawable.button02);
                    number05.setText("");
                    break;
                case 6:
                    number06.setBackgroundResource(R.drawable.button02);
                    number06.setText("");
                    break;
                case 7:
                    number07.setBackgroundResource(R.drawable.button02);
                    number07.setText("");
                    break;
                case 8:
                    number08.setBackgroundResource(R.drawable.button02);
                    number08.setText("");
                    break;
                case 9:
                    number09.setBackgroundResource(R.drawable.button02);
                    number09.setText("");
                    break;
                case 10:
                    number10.setBackgroundResource(R.drawable.button02);
                    number10.setText("");
                    break;
                case 11:
                    number11.setBackgroundResource(R.drawable.button02);
                    number11.setText("");
                    break;
                case 12:
                    number12.setBackgroundResource(R.drawable.button02);
                    number12.setText("");
                    break;
                case 13:
                    number13.setBackgroundResource(R.drawable.button02);
                    number13.setText("");
                    break;
                case 14:
                    number14.setBackgroundResource(R.drawable.button02);
                    number14.setText("");
                    break;
                case 15:
                    number15.setBackgroundResource(R.drawable.button02);
                    number15.setText("");
                    break;
            }
        }
    }

    //クリア状態の更新されたデータにより選択可能かどうか1つずつチェックを行う
    private boolean checkselectable(int stagenum) {
        // Clear data is one string with a 10-character record per stage, stage k's record starting
        // at (k-1)*10; stage n opens when the record of stage n-1 has a nonzero digit in either of
        // its first two places. Any debug string value other than "0" returns true for every stage
        // before the data is read.
        boolean debugOff = getString(R.string.debug).equals("0");
        //デバッグの場合に選択可能にするかどうか
        if (!debugOff) {return true;}
        //クリア状態のデータを参照する
        String clearstatus = data.getString(getString(R.string.cleardata), "");
        //データがない場合は選択不可
        if (clearstatus.length() < (stagenum - 1) * 10) {return false;}
        //1ステージ目の場合は常に選択可能
        if (stagenum < 2) {return true;}
        //2ステージ目以降の場合はデータにより確認する
        //リミット未達の場合は選択不可
        if ((Integer.parseInt(clearstatus.substring((stagenum - 2) * 10, (stagenum - 2) * 10 + 1)) != 0) ||
            (Integer.parseInt(clearstatus.substring((stagenum - 2) * 10 + 1, (stagenum - 2) * 10 + 2)) != 0)) {
            // For stagenum 3, the length guard needs at least 20 characters, then characters 10
            // and 11, the first two of stage 2's record, are parsed: "00" keeps stage 3 locked,
            // while "10" or "01" opens it. The guard keeps both substrings in range because
            // (n-1)*10 is at least (n-2)*10+2; a non-digit character there makes parseInt throw
            // NumberFormatException.
            return true;
        }
        // Both digits are zero, so the stage stays locked. With empty data, stage 1 still passes
        // because its guard compares the length against 0, while every later stage fails the
        // guard.
        return false;

    }

}
