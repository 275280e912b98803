package teltano.coffee.five.activity;

/**
 * 自动生成Id，所有的资源均存在其中
 * 不要手动修改
 */
public final class R {
    public static final class anim {
        public static final int anim_enter=0x7f040000;
        public static final int anim_exit=0x7f040001;
        public static final int back_enter=0x7f040002;
        public static final int back_exit=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bai=0x7f020000;
        public static final int bg_background=0x7f020001;
        public static final int bg_logo=0x7f020002;
        public static final int btn_huiqi=0x7f020003;
        public static final int btn_huiqi2=0x7f020004;
        public static final int btn_music=0x7f020005;
        public static final int btn_music2=0x7f020006;
        public static final int btn_restart=0x7f020007;
        public static final int btn_start=0x7f020008;
        public static final int btn_style=0x7f020009;
        public static final int dian=0x7f02000a;
        public static final int game_background=0x7f02000b;
        public static final int hei=0x7f02000c;
        public static final int help_back=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int menu_background=0x7f02000f;
        public static final int sub_start=0x7f020010;
    }
    public static final class id {
        public static final int bg_logo=0x7f080006;
        public static final int btn_back=0x7f080000;
        public static final int btn_exit=0x7f080005;
        public static final int btn_help=0x7f080004;
        public static final int btn_more=0x7f080003;
        public static final int btn_people=0x7f080002;
        public static final int btn_start=0x7f080001;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int menu=0x7f030001;
        public static final int welcome=0x7f030002;
    }
    public static final class raw {
        public static final int click=0x7f050000;
        public static final int da=0x7f050001;
        public static final int gbm=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        /**  动画切换  */
        public static final int AnimationActivity=0x7f070001;
        /**  主题  */
        public static final int ThemeActivity=0x7f070000;
        public static final int teltano_customBackground=0x7f070002;
    }
}
