package jp.elletor.escapetrap01;

/**
 * Stage data that Game007Fragment plays, by 1-based stage number. Every array is made anew with
 * each Data001, so the changes a play makes to locate, initimage and initview never reach a replay.
 * Image codes are 4 characters: "stage"+code is a drawable, "stage"+code+"b" its highlight.
 * Fields 1-20: locate is {left, right, top, bottom} as screen fractions, 1 or more on the second
 * scene. tapfieldstate: 0 nothing, 1-9 gives that item, 11 and up runs action (value - 10).
 * usableitem rows: {item, target field, action}. The last value of an action's last row is the
 * ms before input is unlocked, unless that row is a STATECHECK.
 */
public class Data001 {

    private final String[] mission = {
            "バスに乗り遅れそうな女の子を助けよう！！",
            "鍵を見つけて扉を開けよう！！",
            "金庫を開けて自動販売機でジュースを買おう！！",
            "鍵を見つけて出口から脱出しよう！！"};

    private final String[][] hint = {
            {"左下に何か落ちている。タップして拾おう。",
                    "犬は2回目にタップすると怒りだす。",
                    "拾ったものを犬に渡すか、右の場面の草むらで使ってみよう。"},
            {"赤いボタンは押してはいけない。",
                    "箱をタップすると開けられる。",
                    "箱の中の鍵を右の場面の扉に使おう。"},
            {"金庫はまだ開かない。先にスイッチを調べよう。",
                    "スイッチを3回押すとランプがつく。",
                    "金庫のコインを自動販売機に入れよう。"},
            {"右の場面から橋を渡ってはいけない。",
                    "左の場面の箱を押してみよう。",
                    "箱の下の鍵を右の場面の出口に使おう。"}};

    private final float[][][] locate = {
            {{0.05f, 0.20f, 0.75f, 0.85f}, {0.30f, 0.95f, 0.35f, 0.70f}, {0.05f, 0.25f, 0.10f, 0.30f},
                    {1.08f, 1.20f, 0.15f, 0.35f}, {1.08f, 1.20f, 0.15f, 0.35f}, {0.30f, 0.95f, 0.35f, 0.70f},
                    {1.08f, 1.20f, 0.15f, 0.35f}, {1.50f, 1.90f, 0.50f, 0.80f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}},
            {{0.10f, 0.35f, 0.55f, 0.75f}, {1.30f, 1.70f, 0.20f, 0.80f}, {0.60f, 0.80f, 0.30f, 0.40f},
                    {0.00f, 0.99f, 0.00f, 1.00f}, {0.10f, 0.35f, 0.55f, 0.75f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}},
            {{0.40f, 0.60f, 0.40f, 0.55f}, {1.20f, 1.60f, 0.40f, 0.70f}, {0.40f, 0.60f, 0.10f, 0.25f},
                    {1.30f, 1.50f, 0.50f, 0.60f}, {1.65f, 1.95f, 0.20f, 0.80f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}},
            {{0.70f, 1.30f, 0.45f, 0.60f}, {0.10f, 0.30f, 0.60f, 0.80f}, {1.60f, 1.90f, 0.20f, 0.70f},
                    {0.10f, 0.30f, 0.80f, 0.90f}, {1.20f, 1.50f, 0.10f, 0.40f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f},
                    {0, 0.1f, 0, 0.1f}, {0, 0.1f, 0, 0.1f}}};

    private final String[] backimage = {"0100", "0200", "0300", "0400"};

    private final String[][] initimage = {
            {"0111", "0122", "0124", "0113", "0114", "0123", "0112", "0126", "0000", "0000",
                    "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000"},
            {"0211", "0212", "0213", "0214", "0215", "0000", "0000", "0000", "0000", "0000",
                    "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000"},
            {"0311", "0312", "0313", "0314", "0315", "0000", "0000", "0000", "0000", "0000",
                    "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000"},
            {"0411", "0412", "0413", "0414", "0415", "0000", "0000", "0000", "0000", "0000",
                    "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000"}};

    private final String[][] itemimage = {{"0111", "0114"}, {"0221"}, {"0331"}, {"0431"}};

    private final boolean[][] initview = {
            {true, true, true, true, false, false, false, true, false, false,
                    false, false, false, false, false, false, false, false, false, false},
            {true, true, true, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false},
            {true, true, true, false, true, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false},
            {true, true, true, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false}};

    private final int[][] tapfieldstate = {
            {1, 11, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {12, 0, 14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {11, 12, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {11, 15, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};

    private final int[][][] usableitem = {
            {{1, 2, 2}, {1, 4, 3}, {2, 2, 4}},
            {{1, 2, 3}},
            {{1, 5, 6}},
            {{1, 3, 4}}};

    private final int[] firstact = {0, 1, 0, 0};

    private final String[][][][] action = {
            {
                    // 1: the dog barks on the first tap, bites (action 5) on the next.
                    {{"STATECHECK", "0", "1", "5"}, {"SOUND", "1"}, {"STATESET", "0", "1", "300"}},
                    // 2: item 1 given to the dog: the girl catches the bus.
                    {{"CHANGEFIELD", "stage0123", "6"}, {"FIELDON", "6"}, {"FADEOUT", "6", "2000"},
                            {"CHANGEFIELD", "stage0125", "2"}, {"SOUND", "5"}, {"COMMAND", "1", "0"},
                            {"ANIMEdelay", "2", "X", "1", "2000", "4000"}, {"ANIMEdelay", "3", "X", "1", "2000", "6000"},
                            {"SOUNDdelay", "7", "6000"}, {"GOTOCLEAR", "51", "8000"}},
                    // 3: item 1 used on the bush of the second scene: item 2 comes out.
                    {{"FIELDON", "7"}, {"CHANGEFIELD", "stage0112", "7"}, {"SOUND", "8"}, {"COMMAND", "1", "0"},
                            {"CHANGEFIELDdelay", "stage0111", "7", "250"}, {"CHANGEFIELDdelay", "stage0112", "7", "500"},
                            {"CHANGEFIELDdelay", "stage0111", "7", "750"}, {"FIELDOFFdelay", "4", "750"},
                            {"FIELDONdelay", "5", "750"}, {"FIELDOFFdelay", "7", "1000"}, {"COMMAND", "2", "2000"}},
                    // 4: item 2 given to the dog: the same clear with its own images.
                    {{"CHANGEFIELD", "stage0127", "6"}, {"FIELDON", "6"}, {"FADEOUT", "6", "2000"},
                            {"CHANGEFIELD", "stage0128", "2"}, {"SOUND", "5"}, {"COMMAND", "1", "0"},
                            {"ANIMEdelay", "2", "X", "1", "2000", "4000"}, {"ANIMEdelay", "3", "X", "1", "2000", "6000"},
                            {"SOUNDdelay", "7", "6000"}, {"GOTOCLEAR", "51", "8000"}},
                    // 5: the dog bites: failure.
                    {{"CHANGEFIELD", "stage0121", "2"}, {"SOUND", "2"}, {"GOTOCLEAR", "1", "2000"}}},
            {
                    // 1: opening: the fog clears.
                    {{"FIELDON", "4"}, {"SOUNDdelay", "22", "500"}, {"FADEOUT", "4", "1000"}},
                    // 2: the box opens and gives the key.
                    {{"SOUND", "21"}, {"FIELDON", "5"}, {"GETNOW", "1", "1"}},
                    // 3: the key opens the door of the second scene: clear.
                    {{"CHANGEFIELD", "stage0222", "2"}, {"SOUND", "20"}, {"SOUNDdelay", "21", "500"},
                            {"GOTOCLEAR", "51", "1500"}},
                    // 4: the red button: failure.
                    {{"CHANGEFIELD", "stage0223", "3"}, {"SOUND", "12"}, {"FADEIN", "4", "1000"},
                            {"GOTOCLEAR", "2", "2000"}}},
            {
                    // 1: the switch counts its presses; the third lights the lamp (action 5).
                    {{"STATEADD", "1", "1"}, {"SOUND", "5"}, {"CHANGEFIELD", "stage0321", "3"},
                            {"CHANGEFIELDdelay", "stage0313", "3", "300"}, {"STATECHECK", "1", "3", "5"},
                            {"STATECHECK", "98", "0", "0"}},
                    // 2: the safe: alarm while locked, opens once, then nothing.
                    {{"STATECHECK", "2", "0", "4"}, {"STATECHECK", "2", "1", "3"}, {"STATECHECK", "98", "0", "0"}},
                    // 3: the safe opens and shows the coin.
                    {{"STATESET", "2", "2"}, {"CHANGEFIELD", "stage0323", "2"}, {"SOUND", "21"},
                            {"FIELDONdelay", "4", "500"}, {"COMMAND", "1", "0"}, {"COMMAND", "2", "1000"}},
                    // 4: the alarm: failure.
                    {{"SOUND", "12"}, {"FIELDOFF", "3"}, {"CHANGEFIELD", "stage0324", "2"},
                            {"FADEOUTdelay", "2", "1000", "500"}, {"GOTOCLEAR", "3", "2000"}},
                    // 5: the lamp stays lit and the safe unlocks.
                    {{"CHANGEFIELDdelay", "stage0322", "3", "400"}, {"SOUND", "17"}, {"STATESET", "2", "1", "500"}},
                    // 6: the coin in the vending machine: clear.
                    {{"SOUND", "23"}, {"CHANGEFIELD", "stage0325", "5"}, {"GOTOCLEAR", "51", "1500"}}},
            {
                    // 1: the bridge between the scenes: safe from the first, breaks from the second.
                    {{"BAMENCHECK", "1", "2"}, {"BAMENCHECK", "2", "3"}},
                    // 2: the bridge shakes.
                    {{"SOUND", "10"}, {"ANIME", "1", "Y", "0.05", "500"}, {"ANIMEdelay", "1", "Y", "0", "500", "1000"}},
                    // 3: the bridge breaks and the ghost comes: failure.
                    {{"SOUND", "11"}, {"FIELDON", "5"}, {"FADEINdelay", "5", "1000", "500"}, {"GOTOCLEAR", "4", "2500"}},
                    // 4: the key opens the exit: the last clear.
                    {{"CHANGEFIELD", "stage0422", "3"}, {"SOUND", "21"}, {"SOUNDdelay", "27", "800"},
                            {"GOTOCLEAR", "99", "2000"}},
                    // 5: the box: pushed once (action 6), then it no longer moves (action 7).
                    {{"SOUND", "9"}, {"STATECHECK", "4", "1", "7"}, {"STATECHECK", "99", "0", "6"}},
                    // 6: the box slides aside and shows the key.
                    {{"STATESET", "4", "1"}, {"MOVEFIELD", "2", "0.30", "0.50", "0.60", "0.80"}, {"FIELDON", "4"},
                            {"MOVEFIELDdelay", "2", "0.50", "0.70", "0.60", "0.80", "500"}},
                    // 7: the box does not move.
                    {{"SOUND", "19", "300"}}}};

    public int getMissionLength() {
        return mission.length;
    }

    public String getMission(int stage) {
        return mission[stage - 1];
    }

    public String[] getHint(int stage) {
        return hint[stage - 1];
    }

    public float[][] getLocate(int stage) {
        return locate[stage - 1];
    }

    public String getBackimage(int stage) {
        return backimage[stage - 1];
    }

    public String[] getInitimage(int stage) {
        return initimage[stage - 1];
    }

    public String[] getItemimage(int stage) {
        return itemimage[stage - 1];
    }

    public boolean[] getInitview(int stage) {
        return initview[stage - 1];
    }

    public int[] getTapfieldstate(int stage) {
        return tapfieldstate[stage - 1];
    }

    public int[][] getUsableitem(int stage) {
        return usableitem[stage - 1];
    }

    public int getFirstAct(int stage) {
        return firstact[stage - 1];
    }

    public String[][][] getAction(int stage) {
        return action[stage - 1];
    }
}
