package com.lorronor.xiyouji.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int center=0x7f020000;
        public static final int center_bg=0x7f020001;
        public static final int dotline=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int splash=0x7f020004;
        public static final int start=0x7f020005;
        public static final int uc=0x7f020006;
    }
    public static final class id {
        public static final int ProgressBar=0x7f06000b;
        public static final int back=0x7f060015;
        public static final int backgame=0x7f060002;
        public static final int btnAbout=0x7f060009;
        public static final int btnEnterPay=0x7f060004;
        public static final int btnEnterUserCenter=0x7f060006;
        public static final int btnExitSDK=0x7f060008;
        public static final int btnLogout=0x7f060007;
        public static final int btnwaEnterPay=0x7f060005;
        public static final int gameLoginBtn=0x7f06000a;
        public static final int imageView1=0x7f060016;
        public static final int label=0x7f06000c;
        public static final int layoutGameContainer=0x7f060003;
        public static final int pwa=0x7f060014;
        public static final int radio10=0x7f06000f;
        public static final int radio100=0x7f060013;
        public static final int radio20=0x7f060010;
        public static final int radio30=0x7f060011;
        public static final int radio50=0x7f060012;
        public static final int radio6=0x7f06000e;
        public static final int radioGroup1=0x7f06000d;
        public static final int textView1=0x7f060000;
        public static final int textView2=0x7f060001;
    }
    public static final class layout {
        public static final int aboutdemo=0x7f030000;
        public static final int game=0x7f030001;
        public static final int login=0x7f030002;
        public static final int moveres=0x7f030003;
        public static final int paywithamount=0x7f030004;
        public static final int splash=0x7f030005;
        public static final int splashscreen=0x7f030006;
    }
    public static final class raw {
        public static final int parent=0x7f040000;
    }
    public static final class string {
        public static final int AppSDKDebugModel=0x7f05000d;
        public static final int AuthAppId=0x7f05000a;
        public static final int AuthAppKey=0x7f05000b;
        public static final int AuthChannel=0x7f050009;
        public static final int AuthCompanyId=0x7f05000c;
        public static final int DevelopmentPhase=0x7f050004;
        public static final int PayAppId=0x7f05000f;
        public static final int PayAppKey=0x7f050010;
        public static final int PayChannel=0x7f05000e;
        public static final int PayCompanyId=0x7f050011;
        public static final int SrcAppId=0x7f050007;
        public static final int SrcChannel=0x7f050005;
        public static final int SrcChannelName=0x7f050006;
        public static final int SubCoopId=0x7f050008;
        public static final int Url=0x7f050002;
        public static final int Url2=0x7f050003;
        public static final int app_name=0x7f050001;
        public static final int center_desc=0x7f05001a;
        public static final int exit_bton_cancel=0x7f050017;
        public static final int exit_bton_yes=0x7f050016;
        public static final int exit_content=0x7f050015;
        public static final int exit_title=0x7f050014;
        public static final int hello=0x7f050000;
        public static final int move_res_tip=0x7f050019;
        public static final int notify_url=0x7f050013;
        public static final int serverid=0x7f050012;
        public static final int splash_exit_tip=0x7f050018;
    }
}
