package com.dortefen.filter;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int layoutManager = 0x7f0401de;
        public static final int reverseLayout = 0x7f0402c6;
        public static final int spanCount = 0x7f040307;
        public static final int stackFromEnd = 0x7f040349;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070193;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f09023a;

        private id() {
        }
    }

    public static final class raw {
        public static final int d1001_gradient = 0x7f0f0000;
        public static final int d1003_danya = 0x7f0f0001;
        public static final int d1004_m_ziran_curves = 0x7f0f0002;
        public static final int d1005_1012_portraitbeauty = 0x7f0f0003;
        public static final int d1007_susan = 0x7f0f0004;
        public static final int d1008_shishang = 0x7f0f0005;
        public static final int d1009_abaofilter = 0x7f0f0006;
        public static final int d1010_warmfilter = 0x7f0f0007;
        public static final int d1011_yangguangwuyu = 0x7f0f0008;
        public static final int d1014_huanxiang = 0x7f0f0009;
        public static final int d1015_gudian = 0x7f0f000a;
        public static final int fastshutter2 = 0x7f0f000b;
        public static final int filterinfos = 0x7f0f000c;
        public static final int flash = 0x7f0f000d;
        public static final int focus_failed = 0x7f0f000e;
        public static final int focus_success = 0x7f0f000f;
        public static final int focusing = 0x7f0f0010;
        public static final int groupinfos = 0x7f0f0011;
        public static final int m_fb_curves1_2 = 0x7f0f0018;
        public static final int m_fb_curves1_3 = 0x7f0f0019;
        public static final int m_fb_curves6_1 = 0x7f0f001a;
        public static final int m_fb_curves6_2 = 0x7f0f001b;
        public static final int m_fb_curves6_3 = 0x7f0f001c;
        public static final int m_fb_curves_0 = 0x7f0f001d;
        public static final int m_fb_curves_6 = 0x7f0f001e;
        public static final int m_fb_curves_b = 0x7f0f001f;
        public static final int m_fb_face_curves_a = 0x7f0f0020;
        public static final int people = 0x7f0f0024;
        public static final int sdkconfig = 0x7f0f0025;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10003d;

        private string() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 1;

        public static final int RecyclerView_android_descendantFocusability = 2;

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_fastScrollEnabled = 3;

        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

        public static final int RecyclerView_layoutManager = 8;

        public static final int RecyclerView_reverseLayout = 9;

        public static final int RecyclerView_spanCount = 10;

        public static final int RecyclerView_stackFromEnd = 11;

        public static final int[] RecyclerView = new int[]{
                0x010100c4,
                0x010100eb,
                0x010100f1,
                0x7f040173,
                0x7f040174,
                0x7f040175,
                0x7f040176,
                0x7f040177,
                0x7f0401de,
                0x7f0402c6,
                0x7f040307,
                0x7f040349
        };

        private styleable() {
        }
    }
}
