package com.rendalor.cn.lebo;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int hpplay_anim_browser = 2131231015;
        public static final int hpplay_searching_00000 = 2131231016;
        public static final int hpplay_searching_00001 = 2131231017;
        public static final int hpplay_searching_00002 = 2131231018;
        public static final int hpplay_searching_00003 = 2131231019;
        public static final int hpplay_searching_00004 = 2131231020;
        public static final int hpplay_searching_00005 = 2131231021;
        public static final int hpplay_searching_00006 = 2131231022;
        public static final int hpplay_searching_00007 = 2131231023;
        public static final int hpplay_searching_00008 = 2131231024;
        public static final int hpplay_searching_00009 = 2131231025;
        public static final int hpplay_searching_00010 = 2131231026;
        public static final int hpplay_searching_00011 = 2131231027;
        public static final int hpplay_searching_00012 = 2131231028;
        public static final int hpplay_searching_00013 = 2131231029;
        public static final int hpplay_searching_00014 = 2131231030;
        public static final int hpplay_searching_00015 = 2131231031;
        public static final int hpplay_searching_00016 = 2131231032;
        public static final int hpplay_searching_00017 = 2131231033;
        public static final int hpplay_searching_00018 = 2131231034;
        public static final int hpplay_searching_00019 = 2131231035;
        public static final int hpplay_searching_00020 = 2131231036;
        public static final int hpplay_searching_00021 = 2131231037;
        public static final int hpplay_searching_00022 = 2131231038;
        public static final int hpplay_searching_00023 = 2131231039;
        public static final int hpplay_searching_00024 = 2131231040;
        public static final int hpplay_searching_00025 = 2131231041;
        public static final int hpplay_searching_00026 = 2131231042;
        public static final int hpplay_searching_00027 = 2131231043;
        public static final int hpplay_searching_00028 = 2131231044;
        public static final int hpplay_searching_00029 = 2131231045;
        public static final int hpplay_searching_00030 = 2131231046;
        public static final int hpplay_searching_00031 = 2131231047;
        public static final int hpplay_searching_00032 = 2131231048;
        public static final int hpplay_searching_00033 = 2131231049;
        public static final int hpplay_searching_00034 = 2131231050;
        public static final int hpplay_searching_00035 = 2131231051;
        public static final int hpplay_searching_00036 = 2131231052;
        public static final int hpplay_searching_00037 = 2131231053;
        public static final int hpplay_searching_00038 = 2131231054;
        public static final int hpplay_searching_00039 = 2131231055;
        public static final int hpplay_searching_00040 = 2131231056;
        public static final int hpplay_searching_00041 = 2131231057;
        public static final int hpplay_searching_00042 = 2131231058;
        public static final int hpplay_searching_00043 = 2131231059;
        public static final int hpplay_searching_00044 = 2131231060;
        public static final int hpplay_searching_00045 = 2131231061;
        public static final int hpplay_searching_00046 = 2131231062;
        public static final int hpplay_searching_00047 = 2131231063;
    }

    public static final class string {
        private string() {
        }

        public static final int lebo_certificate_error = 2131821959;
    }
}
