package com.garreren.base;

public final class R {
    public static final class layout {
        public static final int activity_apowobaselib_single_fragment = 0x7f020000;
        public static final int fragment_apowobaselib_web_page = 0x7f020001;
    }

    public static final class id {
        public static final int fragmentContainer = 0x7f030000;
        public static final int webView = 0x7f030001;
    }
}
