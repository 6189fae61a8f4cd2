package com.belrivan.letterlandmahjonghdfree;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ico=0x7f020002;
    }
    public static final class id {
        public static final int menu_settings=0x7f080000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class raw {
        public static final int badtouch1=0x7f040000;
        public static final int badtouch2=0x7f040001;
        public static final int badtouch3=0x7f040002;
        public static final int click1=0x7f040003;
        public static final int congrats=0x7f040004;
        public static final int endofgame=0x7f040005;
        public static final int flower1=0x7f040006;
        public static final int flower2=0x7f040007;
        public static final int flower3=0x7f040008;
        public static final int fruit1=0x7f040009;
        public static final int fruit2=0x7f04000a;
        public static final int fruit3=0x7f04000b;
        public static final int game=0x7f04000c;
        public static final int lasershot=0x7f04000d;
        public static final int letter_a=0x7f04000e;
        public static final int letter_b=0x7f04000f;
        public static final int letter_c=0x7f040010;
        public static final int letter_d=0x7f040011;
        public static final int letter_e=0x7f040012;
        public static final int letter_f=0x7f040013;
        public static final int letter_g=0x7f040014;
        public static final int letter_h=0x7f040015;
        public static final int letter_i=0x7f040016;
        public static final int letter_j=0x7f040017;
        public static final int letter_k=0x7f040018;
        public static final int letter_l=0x7f040019;
        public static final int letter_m=0x7f04001a;
        public static final int letter_n=0x7f04001b;
        public static final int letter_o=0x7f04001c;
        public static final int letter_p=0x7f04001d;
        public static final int letter_q=0x7f04001e;
        public static final int letter_r=0x7f04001f;
        public static final int letter_s=0x7f040020;
        public static final int letter_t=0x7f040021;
        public static final int letter_u=0x7f040022;
        public static final int letter_v=0x7f040023;
        public static final int letter_w=0x7f040024;
        public static final int letter_x=0x7f040025;
        public static final int letter_y=0x7f040026;
        public static final int letter_z=0x7f040027;
        public static final int menu=0x7f040028;
        public static final int number1=0x7f040029;
        public static final int number2=0x7f04002a;
        public static final int number3=0x7f04002b;
        public static final int number4=0x7f04002c;
        public static final int number5=0x7f04002d;
        public static final int number6=0x7f04002e;
        public static final int number7=0x7f04002f;
        public static final int number8=0x7f040030;
        public static final int number9=0x7f040031;
        public static final int success=0x7f040032;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_letter_land_free=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
