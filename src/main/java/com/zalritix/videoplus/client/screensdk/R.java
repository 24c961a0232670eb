package com.zalritix.videoplus.client.screensdk;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        ;

        public static final int yst_multi_convertcontent_fail = 2131821098;
        public static final int yst_multi_live_barrage = 2131821099;
        public static final int yst_multi_pull_screen_fail = 2131821100;
        public static final int yst_multi_pull_screen_success = 2131821101;
        public static final int yst_multi_sync_screen = 2131821102;
        public static final int yst_multi_tv_callback = 2131821103;
        public static final int yst_multi_tv_goods_live = 2131821104;
        public static final int yst_multi_tv_mutl_screen = 2131821105;
        public static final int yst_multi_tv_unplay = 2131821106;
    }

    public static final class raw {
        private raw() {
        }

        ;
        public static final int ystenssl = 2131755010;
        public static final int yunshijie = 2131755011;

    }
}
