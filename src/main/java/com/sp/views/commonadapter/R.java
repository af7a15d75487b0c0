package com.sp.views.commonadapter;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772677;
        public static final int reverseLayout = 2130772679;
        public static final int spanCount = 2130772678;
        public static final int stackFromEnd = 2130772680;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131301238;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131755092;
        public static final int sp_common_adapter_tag_item;

        static {
            sp_common_adapter_tag_item = 2131755121;
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, 2130772677, 2130772678, 2130772679, 2130772680};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }

}
