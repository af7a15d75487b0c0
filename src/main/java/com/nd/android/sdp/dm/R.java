package com.nd.android.sdp.dm;

public final class R {
    public R() {
    }

    public static final class drawable {
        public static final int downloadmanager_ic_block = 2130838814;
        public static final int downloadmanager_ic_pause = 2130838815;

        public drawable() {
        }
    }

    public static final class string {
        public static final int downloadmanager_cancel = 2131363667;
        public static final int downloadmanager_download_complete_content = 2131363668;
        public static final int downloadmanager_download_complete_title = 2131363669;
        public static final int downloadmanager_download_failed_content = 2131363670;
        public static final int downloadmanager_download_failed_title = 2131363671;
        public static final int downloadmanager_downloading = 2131363672;
        public static final int downloadmanager_pause = 2131363673;

        public string() {
        }
    }
}
