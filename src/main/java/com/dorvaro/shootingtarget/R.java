package com.dorvaro.shootingtarget;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bronze_medal=0x7f020000;
        public static final int gold_medal=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int silver_medal=0x7f020003;
    }
    public static final class id {
        public static final int firstFlag=0x7f050009;
        public static final int firstName=0x7f05000a;
        public static final int firstScore=0x7f05000b;
        public static final int firstTime=0x7f05000c;
        public static final int flag=0x7f050005;
        public static final int label=0x7f050004;
        public static final int message=0x7f050000;
        public static final int name=0x7f050001;
        public static final int noThanksButton=0x7f050003;
        public static final int score=0x7f050006;
        public static final int scoreListView=0x7f050015;
        public static final int secondFlag=0x7f05000d;
        public static final int secondName=0x7f05000e;
        public static final int secondScore=0x7f05000f;
        public static final int secondTime=0x7f050010;
        public static final int submitScoreButton=0x7f050002;
        public static final int thirdFlag=0x7f050011;
        public static final int thirdName=0x7f050012;
        public static final int thirdScore=0x7f050013;
        public static final int thirdTime=0x7f050014;
        public static final int time=0x7f050007;
        public static final int top=0x7f050008;
    }
    public static final class layout {
        public static final int cus_dialog=0x7f030000;
        public static final int item=0x7f030001;
        public static final int main=0x7f030002;
        public static final int scores=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
