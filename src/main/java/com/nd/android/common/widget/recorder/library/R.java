package com.nd.android.common.widget.recorder.library;

public final class R {
    public static final class color {
        public static final int audio_record_bg_cancel_text = 2131689553;
    }

    public static final class drawable {
        public static final int audio_record_bg_cancel_text = 2130837718;
        public static final int audio_record_bg_recording_popup = 2130837719;
        public static final int audio_record_cancel_arrow = 2130837720;
        public static final int audio_record_default_play = 2130837721;
        public static final int audio_record_phone_hint = 2130837722;
        public static final int audio_record_playing_01 = 2130837723;
        public static final int audio_record_playing_02 = 2130837724;
        public static final int audio_record_playing_03 = 2130837725;
        public static final int audio_record_volume_1 = 2130837726;
        public static final int audio_record_volume_2 = 2130837727;
        public static final int audio_record_volume_3 = 2130837728;
        public static final int audio_record_volume_4 = 2130837729;
        public static final int audio_record_volume_5 = 2130837730;
        public static final int audio_record_volume_6 = 2130837731;
        public static final int audio_record_volume_7 = 2130837732;
    }

    public static final class id {
        public static final int ivCancel = 2131755689;
        public static final int llMobileHint = 2131755687;
        public static final int tvMoveFingerHint = 2131755690;
        public static final int tvReleaseHint = 2131755691;
        public static final int tvRemaining = 2131755686;
        public static final int volume_view = 2131755688;
    }

    public static final class layout {
        public static final int audio_record_popup = 2130968712;
    }

    public static final class string {
        public static final int audio_record_failed = 2131365502;
        public static final int audio_record_file_not_exist = 2131363334;
        public static final int audio_record_file_null = 2131363335;
        public static final int audio_record_finger_move_to_cancel = 2131363336;
        public static final int audio_record_finger_release_to_cancell = 2131363337;
        public static final int audio_record_oper_cancel = 2131363338;
        public static final int audio_record_too_long = 2131363339;
        public static final int audio_record_too_short = 2131363340;
    }
}
