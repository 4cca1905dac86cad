package com.velvabex.admanager;

public final class R {
    private R() {}

    public static final class id {
        public static final int loading = 0x7f0700b4;
        public static final int text = 0x7f070110;
        public static final int container = 0x7f070066;
        public static final int dialog_title = 0x7f070078;
        public static final int dialog_content = 0x7f070076;
        public static final int dialog_cancel = 0x7f070074;
        public static final int dialog_confirm = 0x7f070075;
        public static final int dialog_line = 0x7f070077;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_custom = 0x7f0a0020;
        public static final int dialog_loading = 0x7f0a0021;

        private layout() {}
    }

    public static final class drawable {
        public static final int dialog_background = 0x7f06005e;
        public static final int text_selector_one = 0x7f060087;
        public static final int text_selector_left = 0x7f060086;
        public static final int text_selector_right = 0x7f060088;

        private drawable() {}
    }

    public static final class color {
        public static final int black = 0x7f040021;
        public static final int gray_line_color = 0x7f040032;
        public static final int white = 0x7f04009d;

        private color() {}
    }

    public static final class style {
        public static final int Dialog = 0x7f0d00a4;

        private style() {}
    }

}
