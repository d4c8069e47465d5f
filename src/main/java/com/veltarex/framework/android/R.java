package com.veltarex.framework.android;

public final class R {

    public static final class color {

        public static final int black = 0x7f050001;

        public static final int blue = 0x7f050004;

        public static final int default_page_background = 0x7f050008;

        public static final int default_titlebar_btn_bg_press = 0x7f05000a;

        public static final int default_titlebar_color = 0x7f050009;

        public static final int gray = 0x7f050003;

        public static final int green = 0x7f050006;

        public static final int orange = 0x7f050002;

        public static final int transparency = 0x7f050007;

        public static final int white = 0x7f050000;

        public static final int yellow = 0x7f050005;
    }

    public static final class dimen {

        public static final int dialog_default_width = 0x7f060007;

        public static final int indicator_default_paddingRight = 0x7f06000d;

        public static final int indicator_default_paddingTop = 0x7f06000e;

        public static final int indicator_default_textSize = 0x7f06000c;

        public static final int status_bar_height = 0x7f060006;

        public static final int text_h1 = 0x7f060000;

        public static final int text_h2 = 0x7f060001;

        public static final int text_h3 = 0x7f060002;

        public static final int text_h4 = 0x7f060003;

        public static final int text_h5 = 0x7f060004;

        public static final int text_h6 = 0x7f060005;

        public static final int titlebar_btn_size = 0x7f06000b;

        public static final int titlebar_btn_textSize = 0x7f06000a;

        public static final int titlebar_default_height = 0x7f060008;

        public static final int titlebar_title_textSize = 0x7f060009;

        public static final int viewpager_page_margin = 0x7f06000f;
    }

    public static final class drawable {

        public static final int bg_dialog_defalut = 0x7f020001;

        public static final int bg_dialog_title = 0x7f020002;

        public static final int bg_titlebar_btn_press = 0x7f020003;

        public static final int bg_widget_titlebar = 0x7f020004;

        public static final int loading_progress = 0x7f020026;

        public static final int progress_bg_holo_light = 0x7f020032;

        public static final int progress_horizontal_holo_light = 0x7f020033;

        public static final int progress_primary_holo_light = 0x7f020034;

        public static final int progress_secondary_holo_light = 0x7f020035;

        public static final int selector_titlebar_btn = 0x7f020036;
    }

    public static final class id {

        public static final int cancel_btn = 0x7f07006e;

        public static final int dialog_button_container = 0x7f070070;

        public static final int dialog_content_cantainer = 0x7f07006f;

        public static final int dialog_loading_msg = 0x7f070023;

        public static final int dialog_msg = 0x7f070007;

        public static final int dialog_negative_btn = 0x7f070006;

        public static final int dialog_positive_btn = 0x7f070005;

        public static final int dialog_title = 0x7f070004;

        public static final int dialog_title_cantainer = 0x7f07006d;

        public static final int download_progressbar = 0x7f07001e;

        public static final int progressBar1 = 0x7f070022;

        public static final int progress_text = 0x7f07001f;

        public static final int titlebar_content = 0x7f07007c;

        public static final int titlebar_left_btn = 0x7f070001;

        public static final int titlebar_right_container = 0x7f07007d;

        public static final int titlebar_right_first_btn = 0x7f070002;

        public static final int titlebar_right_second_btn = 0x7f070003;

        public static final int titlebar_title = 0x7f070000;
    }

    public static final class layout {

        public static final int dialog_fragment_download = 0x7f03000b;

        public static final int dialog_fragment_loading = 0x7f03000d;

        public static final int widget_dialog_frame = 0x7f03002f;

        public static final int widget_simple_titlebar = 0x7f030035;
    }

    public static final class string {

        public static final int btn_dialog_cancel = 0x7f080002;

        public static final int btn_dialog_confirm = 0x7f080001;

        public static final int dialog_btn_update_later = 0x7f080006;

        public static final int dialog_btn_update_now = 0x7f080005;

        public static final int dialog_title_download = 0x7f080009;

        public static final int dialog_title_new_version = 0x7f080004;

        public static final int format_progress_text = 0x7f08000a;

        public static final int info_download_fail = 0x7f080008;

        public static final int info_load_data_failure = 0x7f080000;

        public static final int info_sdcard_unfind = 0x7f080007;

        public static final int text_download_complete = 0x7f08000b;

        public static final int text_loading = 0x7f080003;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f090000;

        public static final int AppBaseTheme_Dialog = 0x7f090001;

        public static final int AppBaseTheme_Dialog_NoTitle = 0x7f090002;

        public static final int DialogWindowTitle = 0x7f090003;
    }
}
