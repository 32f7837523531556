package me.dm7.barcodescanner.core;

public final class R {
    public static final class color {
        public static final int viewfinder_border = 0x7F0C0064;
        public static final int viewfinder_laser = 0x7F0C0065;
        public static final int viewfinder_mask = 0x7F0C0066;
    }

    public static final class id {
        public static final int camera_preview = 0x7F0D0103;
        public static final int view_finder_view = 0x7F0D0104;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7F090000;
        public static final int viewfinder_border_width = 0x7F090001;
    }

    public final static class layout {
        public static final int merge_camera_preview_view_finder = 0x7F04003F;
    }
}
