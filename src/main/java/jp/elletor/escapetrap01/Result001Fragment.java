/*
 * Shows the outcome of a game part, chosen by state[1] from the arguments, records it in the
 * cleardata string preference, and offers one button back into play. A state[1] of 50 or less is a
 * failure: the game-over image fades in over 4 s, the try is saved, and then the retry button
 * appears. A value of 99 shows the final clear image with an "終わり" button and saves nothing. Any
 * other value is a cleared part, saved as part state[1] − 50, with the next button. Both buttons
 * hand control back through MainActivity.setfragment.
 */
package jp.elletor.escapetrap01;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class Result001Fragment extends Fragment {

    ImageView back01;
    Button return01;
    Button return02;
    /**
     * Used only for getMissionLength, which decides whether a next part exists.
     */
    Data001 data001 = new Data001();
    SharedPreferences data;
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_result001, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();

        back01 = view.findViewById(R.id.back01);
        return01 = view.findViewById(R.id.return01);
        return02 = view.findViewById(R.id.return02);

        // state[0] is passed to savedata as the stage, and state[1] picks the branch below.
        int[] state = getArguments().getIntArray("state");

        //各種設定で描画を決める
        if (state[1] <= 50){
            back01.setImageResource(R.drawable.gameover);
            return01.setVisibility(View.INVISIBLE); //しばらくは非表示
            return02.setVisibility(View.INVISIBLE); //同じく
            // Part 0 selects the failure slot, and the try count is state[1] itself.
            savedata(state[0],0,state[1]);

            back01.setVisibility(View.INVISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
            alphaAnimation.setDuration(4000);
            alphaAnimation.setFillAfter(true);
            back01.startAnimation(alphaAnimation);

            // The retry button appears at 4000 ms, when the fade-in ends.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    return01.setVisibility(View.VISIBLE);
                }
            }, 4000);

        }else if (state[1] == 99){
            back01.setImageResource(R.drawable.clear002);
            return01.setVisibility(View.INVISIBLE);
            return02.setVisibility(View.INVISIBLE);
            return02.setText("終わり");

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    return02.setVisibility(View.VISIBLE);
                }
            }, 4000);

        }else{
            back01.setImageResource(R.drawable.clear001);
            return01.setVisibility(View.INVISIBLE);
            return02.setVisibility(View.INVISIBLE);
            // For example, state[1] 52 saves part 2 of stage state[0].
            savedata(state[0],state[1]-50,0);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    return02.setVisibility(View.VISIBLE);
                }
            }, 4000);

        }

        return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    return01.setVisibility(View.INVISIBLE);
                    //リトライ
                    mainActivity.setfragment("Game007",new String[]{"",""},state[0],2);
                }
            }
        });

        return02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    return02.setVisibility(View.INVISIBLE);
                    //次のPART
                    if (state[0] < data001.getMissionLength()) {
                        mainActivity.setfragment("Game007",new String[]{"",""},state[0]+1,1);
                    } else {
                        //一旦セレクト画面へ飛ばす
                        mainActivity.setfragment("Select001",new String[]{"",""},0,1);
                    }
                }
            }
        });
    }

    /**
     * Each stage owns one 10-character block of cleardata: nine digit flags and a comma. A cleared
     * part sets offset part − 1 of the block, and a failure sets offset trycount + 1.
     */
    private void savedata(int stage , int part, int trycount) {
        //クリア結果をセーブする。
        //ステージとそのステージの中のパート 、そのステージのリトライ数が渡される。
        String clear = data.getString(getString(R.string.cleardata),"");
        Log.d("cleardata(before)", clear);

        //stageの数だけリザルトを刻むので足りないシェアードプリファレンスは9桁の0とカンマの10文字を足して長さを調整する。
        for (int i = clear.length() ; i < 10*stage ; i+=10) {
            clear = clear + "000000000,";
        }
        //「<stage,part>」
        // 1000000001,100000001,1000000001,1000000004,0000000000,0000001000
        int n;
        // Stage 2 part 2 gives n = 10 + 1 = 11; a failure on stage 2 with trycount 1 gives n = 10
        // + 2 = 12.
        if (part > 0){//クリアしたタグを記す。
            n = 10*(stage-1)+(part-1);
        }else{//失敗したタグを記す。
            n = 10*(stage-1)+((trycount-1)+2);
        }

        String digit = clear.substring(n, n + 1);
        // Only a "0" becomes "1"; a flag already set stays, so saving the same result twice
        // changes nothing.
        if (digit.equals("0")) {
            digit = "1";
        }
        String head = clear.substring(0, n);
        String tail = clear.substring(n + 1);
        clear = head + digit + tail; //最後に桁が足りなくなるのも足しておいたやつであるため、問題ない
        editor.putString(getString(R.string.cleardata),clear);
        // apply writes in the background; the string in memory is already updated for the next
        // read.
        editor.apply();

        Log.d("cleardata(after)", clear);

    }

}
