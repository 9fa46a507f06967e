package iec.aliennation.noncn;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int alien1=0x7f040000;
        public static final int alien2=0x7f040001;
        public static final int alien3=0x7f040002;
        public static final int alien4=0x7f040003;
        public static final int alien_nation_low=0x7f040004;
        public static final int bomb=0x7f040005;
        public static final int click=0x7f040006;
        public static final int connect=0x7f040007;
        public static final int ufo=0x7f040008;
        public static final int win=0x7f040009;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
