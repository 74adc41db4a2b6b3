package com.evvania.sayhi;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int fadein = 0x7f01001c;
        public static final int slide_from_left = 0x7f01002d;
        public static final int slide_from_right = 0x7f01002e;
        public static final int slide_in_down = 0x7f01002f;
        public static final int slide_in_up = 0x7f010030;
        public static final int slide_out_up = 0x7f010031;
        public static final int slide_to_left = 0x7f010032;
        public static final int slide_to_right = 0x7f010033;
    }

    public static final class color {
        private color() {}

        public static final int Black = 0x7f050000;
        public static final int BlueViolet = 0x7f050001;
        public static final int Gainsboro = 0x7f050002;
        public static final int Gray = 0x7f050003;
        public static final int White = 0x7f050004;
        public static final int amber_100 = 0x7f050020;
        public static final int amber_200 = 0x7f050021;
        public static final int amber_300 = 0x7f050022;
        public static final int amber_400 = 0x7f050023;
        public static final int amber_50 = 0x7f050024;
        public static final int amber_500 = 0x7f050025;
        public static final int amber_600 = 0x7f050026;
        public static final int amber_700 = 0x7f050027;
        public static final int amber_800 = 0x7f050028;
        public static final int amber_900 = 0x7f050029;
        public static final int amber_A100 = 0x7f05002a;
        public static final int amber_A200 = 0x7f05002b;
        public static final int amber_A400 = 0x7f05002c;
        public static final int amber_A700 = 0x7f05002d;
        public static final int blue_100 = 0x7f050034;
        public static final int blue_200 = 0x7f050035;
        public static final int blue_300 = 0x7f050036;
        public static final int blue_400 = 0x7f050037;
        public static final int blue_50 = 0x7f050038;
        public static final int blue_500 = 0x7f050039;
        public static final int blue_600 = 0x7f05003a;
        public static final int blue_700 = 0x7f05003b;
        public static final int blue_800 = 0x7f05003c;
        public static final int blue_900 = 0x7f05003d;
        public static final int blue_A100 = 0x7f05003e;
        public static final int blue_A200 = 0x7f05003f;
        public static final int blue_A400 = 0x7f050040;
        public static final int blue_A700 = 0x7f050041;
        public static final int blue_grey_100 = 0x7f050042;
        public static final int blue_grey_200 = 0x7f050043;
        public static final int blue_grey_300 = 0x7f050044;
        public static final int blue_grey_400 = 0x7f050045;
        public static final int blue_grey_50 = 0x7f050046;
        public static final int blue_grey_500 = 0x7f050047;
        public static final int blue_grey_600 = 0x7f050048;
        public static final int blue_grey_700 = 0x7f050049;
        public static final int blue_grey_800 = 0x7f05004a;
        public static final int blue_grey_800_overlay = 0x7f05004b;
        public static final int blue_grey_900 = 0x7f05004c;
        public static final int brown_100 = 0x7f050053;
        public static final int brown_200 = 0x7f050054;
        public static final int brown_300 = 0x7f050055;
        public static final int brown_400 = 0x7f050056;
        public static final int brown_50 = 0x7f050057;
        public static final int brown_500 = 0x7f050058;
        public static final int brown_600 = 0x7f050059;
        public static final int brown_700 = 0x7f05005a;
        public static final int brown_800 = 0x7f05005b;
        public static final int brown_900 = 0x7f05005c;
        public static final int colorAccent = 0x7f050069;
        public static final int cyan_100 = 0x7f050075;
        public static final int cyan_200 = 0x7f050076;
        public static final int cyan_300 = 0x7f050077;
        public static final int cyan_400 = 0x7f050078;
        public static final int cyan_50 = 0x7f050079;
        public static final int cyan_500 = 0x7f05007a;
        public static final int cyan_600 = 0x7f05007b;
        public static final int cyan_700 = 0x7f05007c;
        public static final int cyan_800 = 0x7f05007d;
        public static final int cyan_800_overlay = 0x7f05007e;
        public static final int cyan_900 = 0x7f05007f;
        public static final int cyan_A100 = 0x7f050080;
        public static final int cyan_A200 = 0x7f050081;
        public static final int cyan_A400 = 0x7f050082;
        public static final int cyan_A700 = 0x7f050083;
        public static final int dark = 0x7f050084;
        public static final int deep_orange_100 = 0x7f050085;
        public static final int deep_orange_200 = 0x7f050086;
        public static final int deep_orange_300 = 0x7f050087;
        public static final int deep_orange_400 = 0x7f050088;
        public static final int deep_orange_50 = 0x7f050089;
        public static final int deep_orange_500 = 0x7f05008a;
        public static final int deep_orange_600 = 0x7f05008b;
        public static final int deep_orange_700 = 0x7f05008c;
        public static final int deep_orange_800 = 0x7f05008d;
        public static final int deep_orange_900 = 0x7f05008e;
        public static final int deep_orange_A100 = 0x7f05008f;
        public static final int deep_orange_A200 = 0x7f050090;
        public static final int deep_orange_A400 = 0x7f050091;
        public static final int deep_orange_A700 = 0x7f050092;
        public static final int deep_purple_100 = 0x7f050093;
        public static final int deep_purple_200 = 0x7f050094;
        public static final int deep_purple_300 = 0x7f050095;
        public static final int deep_purple_400 = 0x7f050096;
        public static final int deep_purple_50 = 0x7f050097;
        public static final int deep_purple_500 = 0x7f050098;
        public static final int deep_purple_600 = 0x7f050099;
        public static final int deep_purple_700 = 0x7f05009a;
        public static final int deep_purple_800 = 0x7f05009b;
        public static final int deep_purple_900 = 0x7f05009c;
        public static final int deep_purple_A100 = 0x7f05009d;
        public static final int deep_purple_A200 = 0x7f05009e;
        public static final int deep_purple_A400 = 0x7f05009f;
        public static final int deep_purple_A700 = 0x7f0500a0;
        public static final int glass50 = 0x7f0500d3;
        public static final int glass90 = 0x7f0500d4;
        public static final int glassBB = 0x7f0500d5;
        public static final int green_100 = 0x7f0500d6;
        public static final int green_200 = 0x7f0500d7;
        public static final int green_300 = 0x7f0500d8;
        public static final int green_400 = 0x7f0500d9;
        public static final int green_50 = 0x7f0500da;
        public static final int green_500 = 0x7f0500db;
        public static final int green_600 = 0x7f0500dc;
        public static final int green_700 = 0x7f0500dd;
        public static final int green_800 = 0x7f0500de;
        public static final int green_900 = 0x7f0500df;
        public static final int green_A100 = 0x7f0500e0;
        public static final int green_A200 = 0x7f0500e1;
        public static final int green_A400 = 0x7f0500e2;
        public static final int green_A700 = 0x7f0500e3;
        public static final int grey_10 = 0x7f0500e4;
        public static final int grey_100 = 0x7f0500e5;
        public static final int grey_1000 = 0x7f0500e6;
        public static final int grey_100_ = 0x7f0500e7;
        public static final int grey_20 = 0x7f0500e8;
        public static final int grey_200 = 0x7f0500e9;
        public static final int grey_3 = 0x7f0500ea;
        public static final int grey_300 = 0x7f0500eb;
        public static final int grey_40 = 0x7f0500ec;
        public static final int grey_400 = 0x7f0500ed;
        public static final int grey_5 = 0x7f0500ee;
        public static final int grey_50 = 0x7f0500ef;
        public static final int grey_500 = 0x7f0500f0;
        public static final int grey_60 = 0x7f0500f1;
        public static final int grey_600 = 0x7f0500f2;
        public static final int grey_700 = 0x7f0500f3;
        public static final int grey_80 = 0x7f0500f4;
        public static final int grey_800 = 0x7f0500f5;
        public static final int grey_90 = 0x7f0500f6;
        public static final int grey_900 = 0x7f0500f7;
        public static final int grey_95 = 0x7f0500f8;
        public static final int indigo_100 = 0x7f0500fb;
        public static final int indigo_200 = 0x7f0500fc;
        public static final int indigo_300 = 0x7f0500fd;
        public static final int indigo_400 = 0x7f0500fe;
        public static final int indigo_50 = 0x7f0500ff;
        public static final int indigo_500 = 0x7f050100;
        public static final int indigo_600 = 0x7f050101;
        public static final int indigo_700 = 0x7f050102;
        public static final int indigo_800 = 0x7f050103;
        public static final int indigo_800_overlay = 0x7f050104;
        public static final int indigo_900 = 0x7f050105;
        public static final int indigo_A100 = 0x7f050106;
        public static final int indigo_A200 = 0x7f050107;
        public static final int indigo_A400 = 0x7f050108;
        public static final int indigo_A700 = 0x7f050109;
        public static final int light_blue_100 = 0x7f05010a;
        public static final int light_blue_200 = 0x7f05010b;
        public static final int light_blue_300 = 0x7f05010c;
        public static final int light_blue_400 = 0x7f05010d;
        public static final int light_blue_50 = 0x7f05010e;
        public static final int light_blue_500 = 0x7f05010f;
        public static final int light_blue_600 = 0x7f050110;
        public static final int light_blue_700 = 0x7f050111;
        public static final int light_blue_800 = 0x7f050112;
        public static final int light_blue_900 = 0x7f050113;
        public static final int light_blue_A100 = 0x7f050114;
        public static final int light_blue_A200 = 0x7f050115;
        public static final int light_blue_A400 = 0x7f050116;
        public static final int light_blue_A700 = 0x7f050117;
        public static final int light_green_100 = 0x7f050118;
        public static final int light_green_200 = 0x7f050119;
        public static final int light_green_300 = 0x7f05011a;
        public static final int light_green_400 = 0x7f05011b;
        public static final int light_green_50 = 0x7f05011c;
        public static final int light_green_500 = 0x7f05011d;
        public static final int light_green_600 = 0x7f05011e;
        public static final int light_green_700 = 0x7f05011f;
        public static final int light_green_800 = 0x7f050120;
        public static final int light_green_900 = 0x7f050121;
        public static final int light_green_A100 = 0x7f050122;
        public static final int light_green_A200 = 0x7f050123;
        public static final int light_green_A400 = 0x7f050124;
        public static final int light_green_A700 = 0x7f050125;
        public static final int lime_100 = 0x7f050126;
        public static final int lime_200 = 0x7f050127;
        public static final int lime_300 = 0x7f050128;
        public static final int lime_400 = 0x7f050129;
        public static final int lime_50 = 0x7f05012a;
        public static final int lime_500 = 0x7f05012b;
        public static final int lime_600 = 0x7f05012c;
        public static final int lime_700 = 0x7f05012d;
        public static final int lime_800 = 0x7f05012e;
        public static final int lime_900 = 0x7f05012f;
        public static final int lime_A100 = 0x7f050130;
        public static final int lime_A200 = 0x7f050131;
        public static final int lime_A400 = 0x7f050132;
        public static final int lime_A700 = 0x7f050133;
        public static final int neo = 0x7f0503c2;
        public static final int orange_100 = 0x7f0503c5;
        public static final int orange_200 = 0x7f0503c6;
        public static final int orange_300 = 0x7f0503c7;
        public static final int orange_400 = 0x7f0503c8;
        public static final int orange_50 = 0x7f0503c9;
        public static final int orange_500 = 0x7f0503ca;
        public static final int orange_600 = 0x7f0503cb;
        public static final int orange_700 = 0x7f0503cc;
        public static final int orange_800 = 0x7f0503cd;
        public static final int orange_900 = 0x7f0503ce;
        public static final int orange_A100 = 0x7f0503cf;
        public static final int orange_A200 = 0x7f0503d0;
        public static final int orange_A400 = 0x7f0503d1;
        public static final int orange_A700 = 0x7f0503d2;
        public static final int overlay_dark_10 = 0x7f0503d3;
        public static final int overlay_dark_20 = 0x7f0503d4;
        public static final int overlay_dark_30 = 0x7f0503d5;
        public static final int overlay_dark_40 = 0x7f0503d6;
        public static final int overlay_dark_50 = 0x7f0503d7;
        public static final int overlay_dark_60 = 0x7f0503d8;
        public static final int overlay_dark_70 = 0x7f0503d9;
        public static final int overlay_dark_80 = 0x7f0503da;
        public static final int overlay_dark_90 = 0x7f0503db;
        public static final int overlay_light_10 = 0x7f0503dc;
        public static final int overlay_light_20 = 0x7f0503dd;
        public static final int overlay_light_30 = 0x7f0503de;
        public static final int overlay_light_40 = 0x7f0503df;
        public static final int overlay_light_50 = 0x7f0503e0;
        public static final int overlay_light_60 = 0x7f0503e1;
        public static final int overlay_light_70 = 0x7f0503e2;
        public static final int overlay_light_80 = 0x7f0503e3;
        public static final int overlay_light_90 = 0x7f0503e4;
        public static final int pink_100 = 0x7f0503e5;
        public static final int pink_200 = 0x7f0503e6;
        public static final int pink_300 = 0x7f0503e7;
        public static final int pink_400 = 0x7f0503e8;
        public static final int pink_50 = 0x7f0503e9;
        public static final int pink_500 = 0x7f0503ea;
        public static final int pink_600 = 0x7f0503eb;
        public static final int pink_700 = 0x7f0503ec;
        public static final int pink_800 = 0x7f0503ed;
        public static final int pink_900 = 0x7f0503ee;
        public static final int pink_A100 = 0x7f0503ef;
        public static final int pink_A200 = 0x7f0503f0;
        public static final int pink_A400 = 0x7f0503f1;
        public static final int pink_A700 = 0x7f0503f2;
        public static final int purple_100 = 0x7f0503fb;
        public static final int purple_200 = 0x7f0503fc;
        public static final int purple_300 = 0x7f0503fd;
        public static final int purple_400 = 0x7f0503fe;
        public static final int purple_50 = 0x7f0503ff;
        public static final int purple_500 = 0x7f050400;
        public static final int purple_600 = 0x7f050401;
        public static final int purple_700 = 0x7f050402;
        public static final int purple_800 = 0x7f050403;
        public static final int purple_900 = 0x7f050404;
        public static final int purple_A100 = 0x7f050405;
        public static final int purple_A200 = 0x7f050406;
        public static final int purple_A400 = 0x7f050407;
        public static final int purple_A700 = 0x7f050408;
        public static final int red_100 = 0x7f050409;
        public static final int red_200 = 0x7f05040a;
        public static final int red_300 = 0x7f05040b;
        public static final int red_400 = 0x7f05040c;
        public static final int red_50 = 0x7f05040d;
        public static final int red_500 = 0x7f05040e;
        public static final int red_600 = 0x7f05040f;
        public static final int red_700 = 0x7f050410;
        public static final int red_800 = 0x7f050411;
        public static final int red_900 = 0x7f050412;
        public static final int red_A100 = 0x7f050413;
        public static final int red_A200 = 0x7f050414;
        public static final int red_A400 = 0x7f050415;
        public static final int red_A700 = 0x7f050416;
        public static final int teal_100 = 0x7f050423;
        public static final int teal_200 = 0x7f050424;
        public static final int teal_300 = 0x7f050425;
        public static final int teal_400 = 0x7f050426;
        public static final int teal_50 = 0x7f050427;
        public static final int teal_500 = 0x7f050428;
        public static final int teal_600 = 0x7f050429;
        public static final int teal_700 = 0x7f05042a;
        public static final int teal_800 = 0x7f05042b;
        public static final int teal_900 = 0x7f05042c;
        public static final int teal_A100 = 0x7f05042d;
        public static final int teal_A200 = 0x7f05042e;
        public static final int teal_A400 = 0x7f05042f;
        public static final int teal_A700 = 0x7f050430;
        public static final int white = 0x7f050433;
        public static final int yellow_100 = 0x7f050434;
        public static final int yellow_200 = 0x7f050435;
        public static final int yellow_300 = 0x7f050436;
        public static final int yellow_400 = 0x7f050437;
        public static final int yellow_500 = 0x7f050438;
        public static final int yellow_55 = 0x7f050439;
        public static final int yellow_600 = 0x7f05043a;
        public static final int yellow_700 = 0x7f05043b;
        public static final int yellow_800 = 0x7f05043c;
        public static final int yellow_900 = 0x7f05043d;
        public static final int yellow_A100 = 0x7f05043e;
        public static final int yellow_A200 = 0x7f05043f;
        public static final int yellow_A400 = 0x7f050440;
        public static final int yellow_A700 = 0x7f050441;
    }

    public static final class drawable {
        private drawable() {}

        public static final int chat_attach = 0x7f070081;
        public static final int chat_audio = 0x7f070082;
        public static final int chat_cancel = 0x7f070083;
        public static final int chat_delete = 0x7f070084;
        public static final int chat_image = 0x7f070085;
        public static final int chat_incomming = 0x7f070086;
        public static final int chat_load = 0x7f070087;
        public static final int chat_outgoing = 0x7f070088;
        public static final int chat_pause = 0x7f070089;
        public static final int chat_play = 0x7f07008a;
        public static final int chat_record = 0x7f07008b;
        public static final int chat_send = 0x7f07008c;
        public static final int chat_stop = 0x7f07008d;
        public static final int chat_tick1 = 0x7f07008e;
        public static final int chat_tick2 = 0x7f07008f;
        public static final int chat_tick3 = 0x7f070090;
        public static final int circle = 0x7f070091;
        public static final int circle_grad_green_violet = 0x7f070092;
        public static final int circle_grad_red_violet = 0x7f070093;
        public static final int close = 0x7f070094;
        public static final int curve_10 = 0x7f0700a8;
        public static final int curve_10_left = 0x7f0700a9;
        public static final int curve_10_right = 0x7f0700aa;
        public static final int curve_20 = 0x7f0700ab;
        public static final int curve_20_top = 0x7f0700ac;
        public static final int curve_30_top = 0x7f0700ad;
        public static final int curve_med_filled_bottom_right = 0x7f0700ae;
        public static final int curve_med_filled_top_left = 0x7f0700af;
        public static final int dot_active = 0x7f0700b6;
        public static final int dot_inactive = 0x7f0700b7;
        public static final int fsign = 0x7f07061f;
        public static final int gradient_coloraccent_10 = 0x7f070622;
        public static final int gsign = 0x7f070623;
        public static final int ic_back = 0x7f070627;
        public static final int ic_bell = 0x7f070628;
        public static final int ic_email = 0x7f070631;
        public static final int ic_emoji = 0x7f070632;
        public static final int ic_launcher = 0x7f070634;
        public static final int ic_launcher_round = 0x7f070635;
        public static final int ic_menu = 0x7f070639;
        public static final int ic_newchat = 0x7f07063e;
        public static final int ic_notfound = 0x7f07063f;
        public static final int ic_number = 0x7f070640;
        public static final int ic_password = 0x7f070643;
        public static final int ic_refresh = 0x7f070644;
        public static final int ic_share = 0x7f070646;
        public static final int ic_user = 0x7f070647;
        public static final int squircle_curved = 0x7f0706ba;
        public static final int tsign = 0x7f0706bf;
    }

    public static final class font {
        private font() {}

        public static final int font = 0x7f080000;
        public static final int font7 = 0x7f080001;
        public static final int fontbold = 0x7f080002;
    }

    public static final class id {
        private id() {}

        public static final int attach = 0x7f090050;
        public static final int audio = 0x7f090051;
        public static final int back = 0x7f090057;
        public static final int chat_container = 0x7f09006f;
        public static final int close = 0x7f090078;
        public static final int col1 = 0x7f090079;
        public static final int col2 = 0x7f09007a;
        public static final int col3 = 0x7f09007b;
        public static final int col4 = 0x7f09007c;
        public static final int contacts = 0x7f090080;
        public static final int container = 0x7f090081;
        public static final int content = 0x7f090082;
        public static final int dream = 0x7f0900a5;
        public static final int duration = 0x7f0900a7;
        public static final int emoji1 = 0x7f0900b0;
        public static final int emoji2 = 0x7f0900b1;
        public static final int file = 0x7f0900c7;
        public static final int fsign = 0x7f0900d7;
        public static final int grow = 0x7f0900e1;
        public static final int gsign = 0x7f0900e2;
        public static final int head = 0x7f0900e4;
        public static final int helptext = 0x7f0900e6;
        public static final int icon = 0x7f0900ec;
        public static final int img = 0x7f0900f3;
        public static final int introduction_rl = 0x7f0900f6;
        public static final int kmlabs = 0x7f0900fe;
        public static final int layout = 0x7f090100;
        public static final int login = 0x7f09010d;
        public static final int logo = 0x7f09010e;
        public static final int lottie = 0x7f09010f;
        public static final int menu = 0x7f09012a;
        public static final int message = 0x7f09012b;
        public static final int nav_1 = 0x7f09014d;
        public static final int nav_2 = 0x7f09014e;
        public static final int nav_3 = 0x7f09014f;
        public static final int nav_4 = 0x7f090150;
        public static final int nav_signin = 0x7f090151;
        public static final int nav_signup = 0x7f090152;
        public static final int newmsg = 0x7f09015b;
        public static final int ntcontainer = 0x7f090162;
        public static final int number = 0x7f090163;
        public static final int online = 0x7f090166;
        public static final int play = 0x7f090184;
        public static final int rec_play = 0x7f09018d;
        public static final int rec_send = 0x7f09018e;
        public static final int recpart = 0x7f09018f;
        public static final int recrd = 0x7f090190;
        public static final int recycler = 0x7f090192;
        public static final int refresh = 0x7f090193;
        public static final int register = 0x7f090194;
        public static final int sbar = 0x7f0901a5;
        public static final int search = 0x7f0901ad;
        public static final int sec = 0x7f0901b8;
        public static final int seen = 0x7f0901b9;
        public static final int selectpart = 0x7f0901bd;
        public static final int send = 0x7f0901be;
        public static final int share = 0x7f0901bf;
        public static final int slider = 0x7f0901c7;
        public static final int slider_dots = 0x7f0901c8;
        public static final int start = 0x7f0901d9;
        public static final int subhead = 0x7f0901e1;
        public static final int text = 0x7f0901f2;
        public static final int time = 0x7f090202;
        public static final int timer = 0x7f090203;
        public static final int title = 0x7f090204;
        public static final int together = 0x7f090207;
        public static final int toolbar = 0x7f090209;
        public static final int topbar = 0x7f09020d;
        public static final int tsign = 0x7f09021a;
        public static final int user = 0x7f090220;
        public static final int username = 0x7f090221;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_authintroduction = 0x7f0c001c;
        public static final int activity_authkms = 0x7f0c001d;
        public static final int activity_authlogin = 0x7f0c001e;
        public static final int activity_authregister = 0x7f0c001f;
        public static final int activity_authsplash = 0x7f0c0020;
        public static final int activity_chat = 0x7f0c0021;
        public static final int activity_contactlist = 0x7f0c0022;
        public static final int activity_home = 0x7f0c0023;
        public static final int activity_information = 0x7f0c0024;
        public static final int chat_contact = 0x7f0c0027;
        public static final int chat_left_image = 0x7f0c0028;
        public static final int chat_left_msg = 0x7f0c0029;
        public static final int chat_left_rec = 0x7f0c002a;
        public static final int chat_right_image = 0x7f0c002b;
        public static final int chat_right_msg = 0x7f0c002c;
        public static final int chat_right_rec = 0x7f0c002d;
        public static final int chat_row = 0x7f0c002e;
        public static final int dialog_attach = 0x7f0c003f;
        public static final int row_introslider = 0x7f0c007e;
    }

    public static final class menu {
        private menu() {}

        public static final int menu_items = 0x7f0e0000;
    }

    public static final class raw {
        private raw() {}

        public static final int cloud = 0x7f100000;
        public static final int fast = 0x7f100001;
        public static final int sayhi = 0x7f100003;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f11001e;
        public static final int default_web_client_id = 0x7f110044;
        public static final int firebase_database_url = 0x7f11004e;
        public static final int gcm_defaultSenderId = 0x7f11004f;
        public static final int google_api_key = 0x7f110050;
        public static final int google_app_id = 0x7f110051;
        public static final int google_crash_reporting_api_key = 0x7f110052;
        public static final int google_storage_bucket = 0x7f110053;
        public static final int project_id = 0x7f1100c0;
    }

    public static final class style {
        private style() {}

        public static final int AppModalStyle = 0x7f12000b;
        public static final int AppTheme = 0x7f12000c;
        public static final int BottomSheetDialogStyle = 0x7f12012f;
        public static final int CurvedAlertDialog = 0x7f120133;
        public static final int Dialog_Rounded = 0x7f120134;
        public static final int SeekBarWhite = 0x7f12016a;
        public static final int neo_oval = 0x7f1204a6;
        public static final int neo_rect = 0x7f1204a7;
        public static final int neo_rect_2 = 0x7f1204a8;
    }

    public static final class xml {
        private xml() {}

        public static final int provider_paths = 0x7f140001;
    }
}
