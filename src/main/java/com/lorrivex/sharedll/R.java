package com.lorrivex.sharedll;

public final class R {
    public static final class anim {
        public static final int slide_bottom_to_top = 2131034132;
    }

    public static final class color {
        public static final int tab_item_back_color = 2131492930;
        public static final int transparent = 2131492933;
        public static final int white = 2131492936;
    }

    public static final class drawable {
        public static final int corners_bg = 2130837609;
        public static final int quan = 2130837687;
        public static final int sharewheelview_val = 2130837694;
        public static final int tab_item_back_color = 2130837703;
        public static final int tab_item_text_color = 2130837704;
    }

    public static final class id {
        public static final int aLine = 2131558583;
        public static final int btnNO = 2131558572;
        public static final int btnOK = 2131558571;
        public static final int btnReport = 2131558487;
        public static final int editText = 2131558530;
        public static final int ivClose = 2131558538;
        public static final int ivPicTips = 2131558537;
        public static final int llMain = 2131558568;
        public static final int tabContent = 2131558582;
        public static final int tabGroup = 2131558515;
        public static final int tag_index = 2131558410;
        public static final int tag_length = 2131558411;
        public static final int tag_view = 2131558412;
        public static final int tvMessage = 2131558486;
        public static final int txtTitle = 2131558567;
        public static final int whellTable = 2131558573;
        public static final int whellTableLeft = 2131558569;
        public static final int whellTableRight = 2131558570;
    }

    public static final class layout {
        public static final int activity_uncaught_exception = 2130968601;
        public static final int animclearpan = 2130968602;
        public static final int edit_text_layout = 2130968610;
        public static final int guid_tips_ui = 2130968618;
        public static final int share_double_wheel_dialog = 2130968636;
        public static final int sharewheeldialog = 2130968637;
        public static final int tab_main_activity = 2130968640;
    }

    public static final class string {
        public static final int applang = 2131099666;
        public static final int no = 2131099667;
        public static final int ok = 2131099668;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296385;
        public static final int AppTheme = 2131296386;
        public static final int noBackgroundDialog = 2131296591;
        public static final int tab_item_style = 2131296592;
    }
}
