package com.velvabex.oceanenginehelper;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2130968609;
        public static final int gray_line_color = 2130968626;
        public static final int white = 2130968733;

        private color() {
        }
    }

    public static final class drawable {
        public static final int dialog_background = 2131099742;
        public static final int text_selector_left = 2131099782;
        public static final int text_selector_one = 2131099783;
        public static final int text_selector_right = 2131099784;

        private drawable() {
        }
    }

    public static final class id {
        public static final int container = 2131165286;
        public static final int dialog_cancel = 2131165300;
        public static final int dialog_confirm = 2131165301;
        public static final int dialog_content = 2131165302;
        public static final int dialog_line = 2131165303;
        public static final int dialog_title = 2131165304;
        public static final int loading = 2131165364;
        public static final int text = 2131165456;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_custom = 2131361824;
        public static final int dialog_loading = 2131361825;

        private layout() {
        }
    }

    public static final class style {
        public static final int Dialog = 2131558564;

        private style() {
        }
    }
}
