/*
 * Holds named integer resource identifiers in the style of an Android R class, with one nested
 * holder class for each resource type: view ids, layouts, drawables, colors, strings, styles,
 * mipmaps and XML files. Nothing here is computed, since every value is a literal that the holders
 * only give a name to. The fields are static but not final, so they are not compile-time
 * constants. Every reader gets the field's current value at run time, and one assignment anywhere
 * would change it for all readers.
 */
package com.dorranex;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; it has no
 * members of its own besides the nested holders.
 */
public final class ResourceIds {

    /**
     * Blocks creation of an instance from outside, which would carry no state because everything
     * here is static.
     */
    private ResourceIds() { }

    /**
     * View identifiers. Because these fields are not final, they are not constant expressions and
     * cannot appear as case labels in a switch, so a comparison against one needs if/else. Values
     * rise in the same order as the names sorted by character code, with digits before capitals
     * and capitals before lower case. For example btnK9 (2131230857) comes just before btnKDown
     * (2131230858), and btnKUp (2131230866) comes just before btnKaConnect (2131230867).
     */
    public static final class id { 
        /**
         * Same private-constructor pattern as the outer class, repeated in every holder below.
         */
        private id() {} 
        /**
         * The first run, from btnApplyWelcome at 2131230818 to btnYoutube at 2131230919, has no
         * gaps: 102 names on 102 consecutive values.
         */
        public static int btnApplyWelcome = 2131230818;
        public static int btnApps = 2131230819;
        public static int btnBootPic = 2131230820;
        public static int btnBpBack = 2131230821;
        public static int btnBpOpen = 2131230822;
        public static int btnBpWrite = 2131230823;
        public static int btnChBack = 2131230824;
        public static int btnChLoad = 2131230825;
        public static int btnChLoadFile = 2131230826;
        public static int btnChRefresh = 2131230827;
        public static int btnChSave = 2131230828;
        public static int btnChWrite = 2131230829;
        public static int btnClose = 2131230830;
        public static int btnDlgCancel = 2131230831;
        public static int btnDlgClear = 2131230832;
        public static int btnDlgSave = 2131230833;
        public static int btnDumpLoad = 2131230834;
        public static int btnDumpSave = 2131230835;
        public static int btnErase = 2131230836;
        public static int btnFirmwareKa50 = 2131230837;
        public static int btnFirmwareSu75 = 2131230838;
        public static int btnFlash = 2131230839;
        public static int btnFreqMap = 2131230840;
        public static int btnFwBj9000 = 2131230841;
        public static int btnFwRt950 = 2131230842;
        public static int btnFwUnified = 2131230843;
        public static int btnGrid = 2131230844;
        public static int btnInfo = 2131230845;
        public static int btnInfoBack = 2131230846;
        public static int btnInstrBack = 2131230847;
        /**
         * btnK0 through btnK9 take ten consecutive values, 2131230848 to 2131230857. So btnK0 + n
         * equals btnKn for n from 0 to 9, but only while these literals stay consecutive, and
         * nothing here enforces that.
         */
        public static int btnK0 = 2131230848;
        public static int btnK1 = 2131230849;
        public static int btnK2 = 2131230850;
        public static int btnK3 = 2131230851;
        public static int btnK4 = 2131230852;
        public static int btnK5 = 2131230853;
        public static int btnK6 = 2131230854;
        public static int btnK7 = 2131230855;
        public static int btnK8 = 2131230856;
        public static int btnK9 = 2131230857;
        public static int btnKDown = 2131230858;
        public static int btnKExit = 2131230859;
        public static int btnKFn1 = 2131230860;
        public static int btnKFn2 = 2131230861;
        public static int btnKHash = 2131230862;
        public static int btnKMenu = 2131230863;
        public static int btnKPtt = 2131230864;
        public static int btnKStar = 2131230865;
        public static int btnKUp = 2131230866;
        public static int btnKaConnect = 2131230867;
        public static int btnKaView = 2131230868;
        public static int btnKaViewBack = 2131230869;
        public static int btnKeys = 2131230870;
        public static int btnLang = 2131230871;
        public static int btnMainBack = 2131230872;
        public static int btnMax = 2131230873;
        public static int btnModeKa52m = 2131230874;
        public static int btnModeSu75 = 2131230875;
        public static int btnMorse = 2131230876;
        public static int btnRadio = 2131230877;
        public static int btnRadioK5 = 2131230878;
        public static int btnRadioRt950 = 2131230879;
        public static int btnReadCalib = 2131230880;
        public static int btnReadConfig = 2131230881;
        public static int btnRefresh = 2131230882;
        public static int btnRestore = 2131230883;
        public static int btnRotate = 2131230884;
        public static int btnRtChBack = 2131230885;
        public static int btnRtChBt = 2131230886;
        public static int btnRtChOpen = 2131230887;
        public static int btnRtChRead = 2131230888;
        public static int btnRtChSaveFile = 2131230889;
        public static int btnRtChWrite = 2131230890;
        public static int btnRtDefImg = 2131230891;
        public static int btnRtFlash = 2131230892;
        public static int btnRtFlashBack = 2131230893;
        public static int btnRtSelectBtf = 2131230894;
        public static int btnRtView = 2131230895;
        public static int btnRutube = 2131230896;
        public static int btnScreenshot = 2131230897;
        public static int btnSelectFw = 2131230898;
        public static int btnSql = 2131230899;
        public static int btnSqlBack = 2131230900;
        public static int btnSqlDbm = 2131230901;
        public static int btnSqlOpen = 2131230902;
        public static int btnSqlPwr = 2131230903;
        public static int btnSqlRead = 2131230904;
        public static int btnSqlRefresh = 2131230905;
        public static int btnSqlSaveFile = 2131230906;
        public static int btnSqlSm = 2131230907;
        public static int btnSqlUhf = 2131230908;
        public static int btnSqlVhf = 2131230909;
        public static int btnSqlWrite = 2131230910;
        public static int btnSupportAuthor = 2131230911;
        public static int btnTaskChannels = 2131230912;
        public static int btnTaskFlash = 2131230913;
        public static int btnTg = 2131230914;
        public static int btnTheme = 2131230915;
        public static int btnWelcomeToggle = 2131230916;
        public static int btnWriteCalib = 2131230917;
        public static int btnWriteConfig = 2131230918;
        public static int btnYoutube = 2131230919;
        /**
         * After btnYoutube the sequence skips to 2131230925. cbRtManualBoot and cbTxBan are
         * adjacent, and chProgressBar jumps again to 2131230932.
         */
        public static int cbRtManualBoot = 2131230925;
        public static int cbTxBan = 2131230926;
        public static int chProgressBar = 2131230932;
        /**
         * etBandHi to etWelcome1 form an unbroken block from 2131231005 to 2131231014, still in
         * name order.
         */
        public static int etBandHi = 2131231005;
        public static int etBandLo = 2131231006;
        public static int etBandName = 2131231007;
        public static int etChFreq = 2131231008;
        public static int etChName = 2131231009;
        public static int etChOffset = 2131231010;
        public static int etRtName = 2131231011;
        public static int etRtRx = 2131231012;
        public static int etRtTx = 2131231013;
        public static int etWelcome1 = 2131231014;
        /**
         * From here on, values appear in short runs with jumps between them: 2131231043 to
         * 2131231044, then 2131231062, 2131231067 and 2131231070, then layoutMonitor to
         * layoutWelcome on 2131231073 to 2131231075.
         */
        public static int headerBands = 2131231043;
        public static int headerChannels = 2131231044;
        public static int instrHeader = 2131231062;
        public static int ivBpPreview = 2131231067;
        public static int kaLcdView = 2131231070;
        public static int layoutMonitor = 2131231073;
        public static int layoutTxBan = 2131231074;
        public static int layoutWelcome = 2131231075;
        /**
         * lblBandHi through lblStep fill 2131231076 to 2131231087 with no gap, twelve names on
         * twelve values.
         */
        public static int lblBandHi = 2131231076;
        public static int lblBandLo = 2131231077;
        public static int lblBandMod = 2131231078;
        public static int lblBandName = 2131231079;
        public static int lblBandStep = 2131231080;
        public static int lblDup = 2131231081;
        public static int lblFreq = 2131231082;
        public static int lblMod = 2131231083;
        public static int lblName = 2131231084;
        public static int lblOff2 = 2131231085;
        public static int lblPwr = 2131231086;
        public static int lblStep = 2131231087;
        /**
         * progressBar jumps from the previous 2131231087 to 2131231209. The rt and rv names after
         * it then run without a break from 2131231225 to 2131231234, with rtProgress at 231 just
         * below rvBands at 232 because t sorts before v.
         */
        public static int progressBar = 2131231209;
        public static int rootLayout = 2131231221;
        public static int rowTone = 2131231223;
        public static int rtChList = 2131231225;
        public static int rtChProgress = 2131231226;
        public static int rtChRoot = 2131231227;
        public static int rtChTabs = 2131231228;
        public static int rtChTabsRow = 2131231229;
        public static int rtLogScroll = 2131231230;
        public static int rtProgress = 2131231231;
        public static int rvBands = 2131231232;
        public static int rvChannels = 2131231233;
        public static int rvHistory = 2131231234;
        /**
         * The nineteen sp names form one unbroken run, 2131231273 to 2131231291.
         */
        public static int spBandMode = 2131231273;
        public static int spBandStep = 2131231274;
        public static int spChBw = 2131231275;
        public static int spChDup = 2131231276;
        public static int spChMode = 2131231277;
        public static int spChPower = 2131231278;
        public static int spChScanList = 2131231279;
        public static int spChStep = 2131231280;
        public static int spMonitor = 2131231281;
        public static int spRtBw = 2131231282;
        public static int spRtMod = 2131231283;
        public static int spRtPwr = 2131231284;
        public static int spRtRxTone = 2131231285;
        public static int spRtTxTone = 2131231286;
        public static int spRxCtcss = 2131231287;
        public static int spRxDcs = 2131231288;
        public static int spTxBan = 2131231289;
        public static int spTxCtcss = 2131231290;
        public static int spTxDcs = 2131231291;
        public static int sqlProgressBar = 2131231299;
        public static int sqlTableContainer = 2131231300;
        /**
         * tabBands, tabChannels and tabHistory sit on 2131231317, 2131231318 and 2131231319.
         */
        public static int tabBands = 2131231317;
        public static int tabChannels = 2131231318;
        public static int tabHistory = 2131231319;
        /**
         * The tv names make the longest unbroken run after the first one: 51 names from
         * tvBandTitle at 2131231369 to tvWarning at 2131231419. The order again follows character
         * codes, as in tvBandTitle, tvBpStatus, tvBw on 369, 370, 371.
         */
        public static int tvBandTitle = 2131231369;
        public static int tvBpStatus = 2131231370;
        public static int tvBw = 2131231371;
        public static int tvChBw = 2131231372;
        public static int tvChDupSign = 2131231373;
        public static int tvChFreq = 2131231374;
        public static int tvChMode = 2131231375;
        public static int tvChName = 2131231376;
        public static int tvChNum = 2131231377;
        public static int tvChOffset = 2131231378;
        public static int tvChPwr = 2131231379;
        public static int tvChRxTone = 2131231380;
        public static int tvChScan = 2131231381;
        public static int tvChStatus = 2131231382;
        public static int tvChStep = 2131231383;
        public static int tvChTone = 2131231384;
        public static int tvChTxBan = 2131231385;
        public static int tvChTxTone = 2131231386;
        public static int tvConnType = 2131231387;
        public static int tvDeviceStatus = 2131231388;
        public static int tvDisclaimer = 2131231389;
        public static int tvEditTitle = 2131231390;
        public static int tvFirmwareDesc = 2131231391;
        public static int tvFirmwareTitle = 2131231392;
        public static int tvInfoText = 2131231393;
        public static int tvInfoTitle = 2131231394;
        public static int tvKaViewStatus = 2131231395;
        public static int tvLabelCalib = 2131231396;
        public static int tvLabelConfig = 2131231397;
        public static int tvLabelFw = 2131231398;
        public static int tvLine1Mode = 2131231399;
        public static int tvLine2Fw = 2131231400;
        public static int tvLine3Action = 2131231401;
        public static int tvLine4Log = 2131231402;
        public static int tvMadeIn = 2131231403;
        public static int tvMod = 2131231404;
        public static int tvName = 2131231405;
        public static int tvNum = 2131231406;
        public static int tvPwr = 2131231407;
        public static int tvRtChStatus = 2131231408;
        public static int tvRtEditTitle = 2131231409;
        public static int tvRtLog = 2131231410;
        public static int tvRtMon1 = 2131231411;
        public static int tvRtMon2 = 2131231412;
        public static int tvRtTitle = 2131231413;
        public static int tvRx = 2131231414;
        public static int tvSqlStatus = 2131231415;
        public static int tvSupport = 2131231416;
        public static int tvTx = 2131231417;
        public static int tvVersion = 2131231418;
        public static int tvWarning = 2131231419;
        /**
         * Last and highest view id in the holder, standing alone at 2131231434.
         */
        public static int webViewInstruction = 2131231434;
    } 

    /**
     * Layout identifiers, spread from 2131427356 to 2131427450. The ten activity_ names take ten
     * consecutive values, the dialog_ and item_ groups follow after gaps at 2131427382 and
     * 2131427387, and test_preview stands apart at the top.
     */
    public static final class layout { 
        /**
         * Private so the holder cannot be instantiated.
         */
        private layout() {} 
        public static int activity_boot_pic = 2131427356;
        public static int activity_channel_editor = 2131427357;
        public static int activity_info = 2131427358;
        public static int activity_instruction = 2131427359;
        public static int activity_ka_view = 2131427360;
        public static int activity_main = 2131427361;
        public static int activity_rt950_channels = 2131427362;
        public static int activity_rt950_flash = 2131427363;
        public static int activity_splash = 2131427364;
        public static int activity_sql_calib = 2131427365;
        public static int dialog_band_edit = 2131427382;
        public static int dialog_channel_edit = 2131427383;
        public static int dialog_rt_channel_edit = 2131427384;
        public static int item_channel = 2131427387;
        public static int item_rt_channel = 2131427388;
        public static int test_preview = 2131427450;
    } 

    /**
     * Drawable identifiers. The six bg_ names are consecutive from 2131165305 to 2131165310, while
     * the rest are spread out, for example ic_close at 2131165333 and ic_orientation_landscape at
     * 2131165342.
     */
    public static final class drawable { 
        private drawable() {} 
        public static int bg_dialog_dark = 2131165305;
        public static int bg_dialog_theme = 2131165306;
        public static int bg_rounded_accent = 2131165307;
        public static int bg_rounded_flash = 2131165308;
        public static int bg_rounded_flash_off = 2131165309;
        public static int bg_rounded_off = 2131165310;
        public static int ic_close = 2131165333;
        public static int ic_orientation_landscape = 2131165342;
        public static int ic_orientation_portrait = 2131165343;
        public static int ic_theme_moon = 2131165345;
        public static int ic_theme_sun = 2131165346;
        public static int indicator_off = 2131165348;
        public static int indicator_on = 2131165349;
        public static int iv_title = 2131165350;
        public static int logo_droid = 2131165351;
    } 

    /**
     * Color identifiers in one unbroken run: thirty names from c_accent at 2131034153 to c_window
     * at 2131034182, in name order.
     */
    public static final class color { 
        private color() {} 
        public static int c_accent = 2131034153;
        public static int c_back_btn = 2131034154;
        public static int c_black = 2131034155;
        public static int c_blue = 2131034156;
        public static int c_body = 2131034157;
        public static int c_bottom = 2131034158;
        public static int c_console = 2131034159;
        public static int c_data_text = 2131034160;
        public static int c_divider = 2131034161;
        public static int c_error = 2131034162;
        public static int c_flash = 2131034163;
        public static int c_flash_off = 2131034164;
        public static int c_gray = 2131034165;
        public static int c_green = 2131034166;
        public static int c_header = 2131034167;
        public static int c_hover = 2131034168;
        public static int c_ind_off = 2131034169;
        public static int c_ind_on = 2131034170;
        public static int c_lang_bg = 2131034171;
        public static int c_monitor = 2131034172;
        public static int c_off_bg = 2131034173;
        public static int c_off_tx = 2131034174;
        public static int c_refresh = 2131034175;
        public static int c_surface = 2131034176;
        public static int c_surface2 = 2131034177;
        public static int c_text_dim = 2131034178;
        public static int c_text_main = 2131034179;
        public static int c_text_muted = 2131034180;
        public static int c_white = 2131034181;
        public static int c_window = 2131034182;
    } 

    /**
     * String identifiers. Several come in pairs where the second name adds _en and sits one value
     * higher, such as firmware_section_desc at 2131689530 and firmware_section_desc_en at
     * 2131689531. This holder only names both members of a pair and does not choose between them.
     */
    public static final class string { 
        private string() {} 
        /**
         * Entries without an _en partner, such as app_name, the btn_ names and splash_start, have
         * a single identifier each.
         */
        public static int app_name = 2131689500;
        public static int btn_firmware_ka52m = 2131689508;
        public static int btn_firmware_su75 = 2131689509;
        public static int btn_max = 2131689510;
        public static int btn_rutube = 2131689511;
        public static int btn_tg = 2131689512;
        public static int btn_youtube = 2131689513;
        public static int firmware_section_desc = 2131689530;
        public static int firmware_section_desc_en = 2131689531;
        public static int firmware_section_title = 2131689532;
        public static int firmware_section_title_en = 2131689533;
        public static int hint_log = 2131689535;
        public static int hint_log_en = 2131689536;
        public static int img_logo_desc = 2131689538;
        public static int img_title_desc = 2131689539;
        public static int info_text = 2131689540;
        public static int info_text_en = 2131689541;
        /**
         * no_connection jumps from 2131689541 to 2131689643, and the splash_ names then run
         * consecutively up to 2131689663.
         */
        public static int no_connection = 2131689643;
        public static int splash_disclaimer = 2131689655;
        public static int splash_disclaimer_en = 2131689656;
        public static int splash_made_in = 2131689657;
        public static int splash_made_in_en = 2131689658;
        public static int splash_start = 2131689659;
        public static int splash_support = 2131689660;
        public static int splash_support_en = 2131689661;
        public static int splash_warning = 2131689662;
        public static int splash_warning_en = 2131689663;
        /**
         * The six url_ names take consecutive values from 2131689665 to 2131689670.
         */
        public static int url_firmware_ka50 = 2131689665;
        public static int url_firmware_su75 = 2131689666;
        public static int url_max = 2131689667;
        public static int url_rutube = 2131689668;
        public static int url_tg = 2131689669;
        public static int url_youtube = 2131689670;
    } 

    /**
     * Style identifiers. The eight Btn names are consecutive from 2131755295 to 2131755302, and
     * the three Theme_DorraNex names come much later, at 2131755567 to 2131755569.
     */
    public static final class style { 
        private style() {} 
        public static int BtnAccent = 2131755295;
        public static int BtnBack = 2131755296;
        public static int BtnFlash = 2131755297;
        public static int BtnFlashOff = 2131755298;
        public static int BtnFw = 2131755299;
        public static int BtnModeActive = 2131755300;
        public static int BtnModeInactive = 2131755301;
        public static int BtnOff = 2131755302;
        public static int Theme_DorraNex = 2131755567;
        public static int Theme_DorraNex_Preview = 2131755568;
        public static int Theme_DorraNex_Splash = 2131755569;
    } 

    /**
     * Three mipmap identifiers on consecutive values starting at 2131558400.
     */
    public static final class mipmap { 
        private mipmap() {} 
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        public static int ic_logo = 2131558402;
    } 

    /**
     * XML resource identifiers, two consecutive values.
     */
    public static final class xml { 
        private xml() {} 
        public static int device_filter = 2131886080;
        public static int file_paths = 2131886081;
    } 

}
