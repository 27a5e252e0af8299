package com.mirivo.skylivetv;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034223;
        public static int white = 2131035074;

        private color() {
        }
    }

    public static final class drawable {
        public static int exit_dialog_background = 2131165343;
        public static int ic_launcher_background = 2131165358;
        public static int ic_launcher_foreground = 2131165359;
        public static int icon_background = 2131165370;
        public static int splash_bg = 2131165446;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_refresh = 2131230789;
        public static int adView = 2131230793;
        public static int btnNo = 2131230836;
        public static int btnRetry = 2131230837;
        public static int btnYes = 2131230838;
        public static int fullscreen_container = 2131230944;
        public static int layoutNoInternet = 2131230984;
        public static int lottieAnimation = 2131230994;
        public static int myWebView = 2131231056;
        public static int progressBar = 2131231124;
        public static int splash_img = 2131231182;
        public static int splash_layout = 2131231183;
        public static int tvStatusDesc = 2131231260;
        public static int tvStatusTitle = 2131231261;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
        public static int exit_dialog = 2131427377;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int loading = 2131755010;
        public static int no_nternet = 2131755011;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int config_url = 2131820608;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_একনজরেকেন্দুয়া = 2131886202;
        public static int Theme_App_Starting = 2131886684;
        public static int Theme_একনজরেকেন্দুয়া = 2131886794;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017154;

        private xml() {
        }
    }

    private R() {
    }
}
