/*
 * Gives 583 names fixed int values as public static fields, so any class can use a value by name
 * instead of by number. Taken in character order of their names, the values climb by one from
 * 2131296256 for ALT to 2131296838 for wrap_content, so no two names share a value. Most fields
 * carry their value in their declaration and are compile-time constants. Eight are blank finals
 * that the static block at the end assigns, filling the slots the sequence would otherwise leave
 * open. No method exists and nothing is reassigned after class initialisation.
 */
package app.main;

/**
 * final only blocks subclassing. With no constructor written, Java adds a public no-argument one,
 * so new ViewIds() compiles, but every field is static, so an instance holds nothing and callers
 * reach each value through the class name.
 */
public final class ViewIds {

    /**
     * Upper-case letters sort ahead of every lower-case one in character order, which is why ALT,
     * CTRL, FUNCTION, META, the three Phone names, SHIFT and SYM take the nine lowest values,
     * 2131296256 to 2131296264. The first lower-case name, accessibility_action_clickable_span,
     * follows at 2131296265.
     */
    public static final int ALT = 2131296256;

    /**
     * Fields like this one, declared with a literal value, are constant variables. A class that
     * reads CTRL gets 2131296257 written into its own compiled code, so changing the number here
     * reaches that class only once it is compiled again. Such a read also does not make the
     * runtime initialise ViewIds.
     */
    public static final int CTRL = 2131296257;

    public static final int FUNCTION = 2131296258;

    public static final int META = 2131296259;

    /**
     * 'P' falls between 'M' of META and 'S' of SHIFT, so the three Phone names sit in that gap.
     * Among themselves the letter after "Phone" decides the order, 'D' before 'S' before 'U',
     * which gives 2131296260, 2131296261 and 2131296262.
     */
    public static final int PhoneDebugWBFragment = 2131296260;

    public static final int PhoneSplashFragment = 2131296261;

    public static final int PhoneUrlListWBFragment = 2131296262;

    public static final int SHIFT = 2131296263;

    public static final int SYM = 2131296264;

    /**
     * This value, 2131296265, opens the lower-case run. From here to the end each next declaration
     * is one higher, so a field's value equals 2131296256 plus its position in name order counted
     * from zero.
     */
    public static final int accessibility_action_clickable_span = 2131296265;

    /**
     * The numbered suffixes are ordered as text, not as numbers: after _1 at 2131296267 come _10
     * through _19, and only then _2. So a suffix n cannot be turned into a value by adding n to
     * _0's 2131296266; _2 sits 12 above _0, not 2.
     */
    public static final int accessibility_custom_action_0 = 2131296266;

    public static final int accessibility_custom_action_1 = 2131296267;

    public static final int accessibility_custom_action_10 = 2131296268;

    public static final int accessibility_custom_action_11 = 2131296269;

    public static final int accessibility_custom_action_12 = 2131296270;

    public static final int accessibility_custom_action_13 = 2131296271;

    public static final int accessibility_custom_action_14 = 2131296272;

    public static final int accessibility_custom_action_15 = 2131296273;

    public static final int accessibility_custom_action_16 = 2131296274;

    public static final int accessibility_custom_action_17 = 2131296275;

    public static final int accessibility_custom_action_18 = 2131296276;

    public static final int accessibility_custom_action_19 = 2131296277;

    /**
     * The value 2131296278 is reached because "2" sorts after "19". The step from _1 is eleven:
     * ten slots for _10 to _19, plus one for this field itself.
     */
    public static final int accessibility_custom_action_2 = 2131296278;

    public static final int accessibility_custom_action_20 = 2131296279;

    public static final int accessibility_custom_action_21 = 2131296280;

    public static final int accessibility_custom_action_22 = 2131296281;

    public static final int accessibility_custom_action_23 = 2131296282;

    public static final int accessibility_custom_action_24 = 2131296283;

    public static final int accessibility_custom_action_25 = 2131296284;

    public static final int accessibility_custom_action_26 = 2131296285;

    public static final int accessibility_custom_action_27 = 2131296286;

    public static final int accessibility_custom_action_28 = 2131296287;

    public static final int accessibility_custom_action_29 = 2131296288;

    /**
     * _3 follows _29 rather than _2 for the same text-order reason. _30 and _31 also come before
     * _4, which leaves _4 to _9 as the last six of the group, 2131296292 to 2131296297.
     */
    public static final int accessibility_custom_action_3 = 2131296289;

    public static final int accessibility_custom_action_30 = 2131296290;

    public static final int accessibility_custom_action_31 = 2131296291;

    public static final int accessibility_custom_action_4 = 2131296292;

    public static final int accessibility_custom_action_5 = 2131296293;

    public static final int accessibility_custom_action_6 = 2131296294;

    public static final int accessibility_custom_action_7 = 2131296295;

    public static final int accessibility_custom_action_8 = 2131296296;

    public static final int accessibility_custom_action_9 = 2131296297;

    /**
     * '0' (code 48) sorts before '_' (code 95), so action0 at 2131296298 precedes every action_
     * name, and action_bar follows at 2131296299.
     */
    public static final int action0 = 2131296298;

    public static final int action_bar = 2131296299;

    public static final int action_bar_activity_content = 2131296300;

    public static final int action_bar_container = 2131296301;

    public static final int action_bar_root = 2131296302;

    public static final int action_bar_spinner = 2131296303;

    public static final int action_bar_subtitle = 2131296304;

    public static final int action_bar_title = 2131296305;

    public static final int action_container = 2131296306;

    public static final int action_context_bar = 2131296307;

    /**
     * The name contains the names of two other fields, cookiesDetailFragment and
     * cookiesEditFragment, but nothing in this class ties the values together. This one is
     * 2131296308 from its own place in name order, while cookiesDetailFragment is 2131296435.
     */
    public static final int action_cookiesDetailFragment_to_cookiesEditFragment = 2131296308;

    public static final int action_divider = 2131296309;

    public static final int action_image = 2131296310;

    public static final int action_menu_divider = 2131296311;

    public static final int action_menu_presenter = 2131296312;

    public static final int action_mode_bar = 2131296313;

    public static final int action_mode_bar_stub = 2131296314;

    public static final int action_mode_close_button = 2131296315;

    public static final int action_splashFragment_to_urlListWBFragment = 2131296316;

    public static final int action_text = 2131296317;

    public static final int action_urlListWBFragment_to_debugFragment = 2131296318;

    public static final int action_urlListWBFragment_to_debugWBFragment = 2131296319;

    public static final int actions = 2131296320;

    public static final int activity_chooser_view_content = 2131296321;

    public static final int activity_layout = 2131296322;

    public static final int add = 2131296323;

    public static final int adjust_height = 2131296324;

    public static final int adjust_width = 2131296325;

    public static final int alertTitle = 2131296326;

    /**
     * A name that is a prefix of another sorts first, so all (2131296327) comes before all_img and
     * all_txt. always (2131296330) comes after both, because at the third character 'l' sorts
     * before 'w'.
     */
    public static final int all = 2131296327;

    public static final int all_img = 2131296328;

    public static final int all_txt = 2131296329;

    public static final int always = 2131296330;

    public static final int appHelpFragment = 2131296331;

    public static final int assistantRecycler = 2131296332;

    public static final int assistant_close_btn = 2131296333;

    public static final int assistant_contents = 2131296334;

    public static final int assistant_icon = 2131296335;

    public static final int assistant_item_layout = 2131296336;

    public static final int assistant_layout = 2131296337;

    public static final int async = 2131296338;

    public static final int auto = 2131296339;

    public static final int barrier = 2131296340;

    public static final int beginning = 2131296341;

    public static final int blocking = 2131296342;

    public static final int bottom = 2131296343;

    public static final int bottom_line = 2131296344;

    public static final int btn_cancel = 2131296345;

    public static final int btn_change = 2131296346;

    public static final int btn_close = 2131296347;

    public static final int btn_console = 2131296348;

    public static final int btn_cookie = 2131296349;

    public static final int btn_copy = 2131296350;

    public static final int btn_delete = 2131296351;

    public static final int btn_divide = 2131296352;

    public static final int btn_front = 2131296353;

    public static final int btn_header = 2131296354;

    public static final int btn_html = 2131296355;

    public static final int btn_prev = 2131296356;

    public static final int btn_setting = 2131296357;

    public static final int btn_share = 2131296358;

    public static final int btn_urllist = 2131296359;

    public static final int buttonPanel = 2131296360;

    public static final int cache_img = 2131296361;

    public static final int cache_txt = 2131296362;

    public static final int cancel_action = 2131296363;

    public static final int center = 2131296364;

    public static final int center_horizontal = 2131296365;

    public static final int center_vertical = 2131296366;

    public static final int chains = 2131296367;

    public static final int checkbox = 2131296368;

    public static final int chronometer = 2131296369;

    /**
     * Capital 'R' (code 82) sorts before '_' (code 95), so clearRecycler takes 2131296370 ahead of
     * clear_all_layout at 2131296371. The same rule puts consoleRecycler at 2131296404 ahead of
     * console_contents at 2131296405, and cookiesAddRecycler ahead of every cookies_ name.
     */
    public static final int clearRecycler = 2131296370;

    public static final int clear_all_layout = 2131296371;

    public static final int clear_bottom_btn_layout = 2131296372;

    public static final int clear_btn_close = 2131296373;

    public static final int clear_cache_layout = 2131296374;

    public static final int clear_console_layout = 2131296375;

    public static final int clear_content_layout = 2131296376;

    public static final int clear_cookie_layout = 2131296377;

    public static final int clear_header_layout = 2131296378;

    public static final int clear_history_layout = 2131296379;

    public static final int clear_img = 2131296380;

    public static final int clear_item_layout = 2131296381;

    public static final int clear_name = 2131296382;

    public static final int clear_popup_layout = 2131296383;

    public static final int clip_horizontal = 2131296384;

    public static final int clip_vertical = 2131296385;

    public static final int close_btn_layout = 2131296386;

    public static final int collapseActionView = 2131296387;

    public static final int commonPopup = 2131296388;

    public static final int common_btn_two_contents = 2131296389;

    public static final int common_close = 2131296390;

    public static final int common_close_btn_prompt = 2131296391;

    public static final int common_close_btn_two = 2131296392;

    public static final int common_close_negative = 2131296393;

    public static final int common_close_positive = 2131296394;

    public static final int common_close_text = 2131296395;

    public static final int common_contents = 2131296396;

    public static final int common_popup_btn_one = 2131296397;

    public static final int common_popup_btn_prompt = 2131296398;

    public static final int common_popup_btn_two = 2131296399;

    public static final int common_prompt_close_negative = 2131296400;

    public static final int common_prompt_close_positive = 2131296401;

    public static final int common_prompt_contents = 2131296402;

    public static final int consoleFragment = 2131296403;

    public static final int consoleRecycler = 2131296404;

    public static final int console_contents = 2131296405;

    public static final int console_history_icon = 2131296406;

    public static final int console_history_layout = 2131296407;

    public static final int console_icon = 2131296408;

    public static final int console_img = 2131296409;

    public static final int console_input_layout = 2131296410;

    public static final int console_item_layout = 2131296411;

    public static final int console_layout = 2131296412;

    public static final int console_menu_layout = 2131296413;

    public static final int console_popup_close_btn = 2131296414;

    public static final int console_popup_layout = 2131296415;

    public static final int console_popup_txt = 2131296416;

    public static final int console_txt = 2131296417;

    /**
     * Names that differ only in a trailing digit follow the prefix rule and then digit order,
     * giving 2131296418, 2131296419 and 2131296420 for constraintLayout, constraintLayout2 and
     * constraintLayout5. A suffix with no field takes no slot, so the run stays unbroken.
     */
    public static final int constraintLayout = 2131296418;

    public static final int constraintLayout2 = 2131296419;

    public static final int constraintLayout5 = 2131296420;

    public static final int container = 2131296421;

    public static final int content = 2131296422;

    public static final int contentPanel = 2131296423;

    /**
     * The double underscore places this name before contents_prompt_input, because its second '_'
     * (code 95) sorts ahead of 'p' (code 112). Its value, 2131296424, comes from that position
     * alone and has no link to contents_two_txt at 2131296427.
     */
    public static final int contents__two_input = 2131296424;

    public static final int contents_prompt_input = 2131296425;

    public static final int contents_prompt_txt = 2131296426;

    public static final int contents_two_txt = 2131296427;

    public static final int contents_txt = 2131296428;

    public static final int cookie_img = 2131296429;

    public static final int cookie_preview_layout = 2131296430;

    public static final int cookie_preview_zoom = 2131296431;

    public static final int cookie_txt = 2131296432;

    public static final int cookiesAddRecycler = 2131296433;

    public static final int cookiesDataRecycler = 2131296434;

    public static final int cookiesDetailFragment = 2131296435;

    public static final int cookiesDetailRecycler = 2131296436;

    public static final int cookiesEditFragment = 2131296437;

    public static final int cookiesEditRecycler = 2131296438;

    public static final int cookiesFragment = 2131296439;

    public static final int cookiesRecycler = 2131296440;

    public static final int cookiesUrlRecycler = 2131296441;

    public static final int cookies_add_info_img = 2131296442;

    public static final int cookies_add_info_layout = 2131296443;

    public static final int cookies_add_info_txt = 2131296444;

    public static final int cookies_add_layout = 2131296445;

    public static final int cookies_add_save = 2131296446;

    public static final int cookies_add_url = 2131296447;

    public static final int cookies_add_url_layout = 2131296448;

    public static final int cookies_add_url_title = 2131296449;

    public static final int cookies_add_zoom = 2131296450;

    public static final int cookies_contents = 2131296451;

    public static final int cookies_data_add_info_txt = 2131296452;

    public static final int cookies_data_add_layout = 2131296453;

    public static final int cookies_data_add_url = 2131296454;

    public static final int cookies_data_add_url_title = 2131296455;

    public static final int cookies_data_item_layout = 2131296456;

    public static final int cookies_detail_contents = 2131296457;

    public static final int cookies_detail_item_layout = 2131296458;

    public static final int cookies_detail_layout = 2131296459;

    public static final int cookies_detail_title = 2131296460;

    public static final int cookies_edit_boolean_selector = 2131296461;

    public static final int cookies_edit_boolean_title = 2131296462;

    public static final int cookies_edit_delete = 2131296463;

    public static final int cookies_edit_item_contents = 2131296464;

    public static final int cookies_edit_item_layout = 2131296465;

    public static final int cookies_edit_item_title = 2131296466;

    public static final int cookies_edit_layout = 2131296467;

    public static final int cookies_edit_radio_off = 2131296468;

    public static final int cookies_edit_radio_on = 2131296469;

    public static final int cookies_edit_save = 2131296470;

    public static final int cookies_edit_zoom = 2131296471;

    public static final int cookies_icon = 2131296472;

    public static final int cookies_img = 2131296473;

    public static final int cookies_layout = 2131296474;

    public static final int cookies_menu_layout = 2131296475;

    public static final int cookies_txt = 2131296476;

    public static final int coordinator = 2131296477;

    public static final int custom = 2131296478;

    public static final int customPanel = 2131296479;

    public static final int dark = 2131296480;

    public static final int debugFragment = 2131296481;

    public static final int debug_layout = 2131296482;

    public static final int debug_webview = 2131296483;

    public static final int decor_content_parent = 2131296484;

    public static final int default_activity_button = 2131296485;

    public static final int design_bottom_sheet = 2131296486;

    public static final int design_menu_item_action_area = 2131296487;

    public static final int design_menu_item_action_area_stub = 2131296488;

    public static final int design_menu_item_text = 2131296489;

    public static final int design_navigation_view = 2131296490;

    public static final int dialog_button = 2131296491;

    public static final int dimensions = 2131296492;

    public static final int direct = 2131296493;

    public static final int disableHome = 2131296494;

    public static final int edit_http_only = 2131296495;

    public static final int edit_query = 2131296496;

    public static final int editor = 2131296497;

    public static final int end = 2131296498;

    public static final int end_padder = 2131296499;

    /**
     * enterAlways is a prefix of enterAlwaysCollapsed, so it comes first. Both come before
     * enter_console because 'A' (code 65) sorts ahead of '_', giving 2131296500, 2131296501 and
     * 2131296502.
     */
    public static final int enterAlways = 2131296500;

    public static final int enterAlwaysCollapsed = 2131296501;

    public static final int enter_console = 2131296502;

    public static final int exitUntilCollapsed = 2131296503;

    public static final int expand_activities_button = 2131296504;

    public static final int expanded_menu = 2131296505;

    public static final int fab_icon = 2131296506;

    public static final int fill = 2131296507;

    public static final int fill_horizontal = 2131296508;

    public static final int fill_vertical = 2131296509;

    public static final int filled = 2131296510;

    public static final int filterPopup = 2131296511;

    public static final int filterRecycler = 2131296512;

    public static final int filter_bottom_btn_layout = 2131296513;

    public static final int filter_btn_apply = 2131296514;

    public static final int filter_btn_close = 2131296515;

    public static final int filter_check_img = 2131296516;

    public static final int filter_content_layout = 2131296517;

    public static final int filter_img = 2131296518;

    public static final int filter_item_layout = 2131296519;

    public static final int filter_name = 2131296520;

    public static final int filter_popup_layout = 2131296521;

    public static final int fixed = 2131296522;

    public static final int floating_btn = 2131296523;

    public static final int forever = 2131296524;

    public static final int ghost_view = 2131296525;

    /**
     * The value 2131296526 is only this name's position in the order. Nothing in the class links
     * gone, invisible (2131296600) and visible (2131296832) beyond their names.
     */
    public static final int gone = 2131296526;

    public static final int group_divider = 2131296527;

    public static final int groups = 2131296528;

    /**
     * guideline10 (2131296530) sorts directly after guideline and before guideline2, because its
     * '1' precedes '2'. guideline2 to guideline9 then run from 2131296531 to 2131296538.
     */
    public static final int guideline = 2131296529;

    public static final int guideline10 = 2131296530;

    public static final int guideline2 = 2131296531;

    public static final int guideline3 = 2131296532;

    public static final int guideline4 = 2131296533;

    public static final int guideline5 = 2131296534;

    public static final int guideline6 = 2131296535;

    public static final int guideline7 = 2131296536;

    public static final int guideline8 = 2131296537;

    public static final int guideline9 = 2131296538;

    public static final int headerDataRecycler = 2131296539;

    public static final int header_data_item_layout = 2131296540;

    public static final int header_img = 2131296541;

    public static final int header_item_title = 2131296542;

    public static final int header_txt = 2131296543;

    public static final int headersFragment = 2131296544;

    public static final int headersUrlRecyclerView = 2131296545;

    public static final int headers_img = 2131296546;

    public static final int headers_layout = 2131296547;

    public static final int headers_preview_layout = 2131296548;

    public static final int headers_preview_zoom = 2131296549;

    public static final int headers_txt = 2131296550;

    public static final int help_webview = 2131296551;

    public static final int historyRecycler = 2131296552;

    public static final int history_close_btn = 2131296553;

    public static final int history_contents = 2131296554;

    public static final int history_img = 2131296555;

    public static final int history_item_layout = 2131296556;

    public static final int history_layout = 2131296557;

    public static final int history_txt = 2131296558;

    /**
     * home is a prefix of homeAsUp, so it takes 2131296559 and homeAsUp follows at 2131296560.
     * htmlFragment comes next, since 'o' sorts before 't' at the second character.
     */
    public static final int home = 2131296559;

    public static final int homeAsUp = 2131296560;

    public static final int htmlFragment = 2131296561;

    public static final int html_img = 2131296562;

    public static final int html_layout = 2131296563;

    public static final int html_menu_layout = 2131296564;

    public static final int html_more = 2131296565;

    public static final int html_scroll = 2131296566;

    public static final int html_tag = 2131296567;

    public static final int html_tag_layout = 2131296568;

    public static final int html_top_move = 2131296569;

    public static final int html_txt = 2131296570;

    public static final int icon = 2131296571;

    public static final int icon_group = 2131296572;

    public static final int icon_layout = 2131296573;

    public static final int icon_only = 2131296574;

    public static final int icon_tutorial_layout = 2131296575;

    public static final int ifRoom = 2131296576;

    public static final int image = 2131296577;

    public static final int imageView = 2131296578;

    public static final int imageView2 = 2131296579;

    public static final int imageView7 = 2131296580;

    public static final int imageView8 = 2131296581;

    public static final int img_cookie_add = 2131296582;

    public static final int img_copy = 2131296583;

    public static final int img_edit = 2131296584;

    public static final int img_error = 2131296585;

    public static final int img_info = 2131296586;

    public static final int img_log = 2131296587;

    public static final int img_search = 2131296588;

    public static final int img_warning = 2131296589;

    public static final int info = 2131296590;

    public static final int infoRecycler = 2131296591;

    public static final int info_img = 2131296592;

    public static final int info_layout = 2131296593;

    public static final int info_name = 2131296594;

    public static final int input_console = 2131296595;

    public static final int input_search = 2131296596;

    public static final int intro_anim = 2131296597;

    public static final int intro_layout = 2131296598;

    public static final int intro_logo = 2131296599;

    public static final int invisible = 2131296600;

    public static final int italic = 2131296601;

    public static final int item_console_result_layout = 2131296602;

    public static final int item_console_terminal_layout = 2131296603;

    public static final int item_data_name = 2131296604;

    public static final int item_data_value = 2131296605;

    public static final int item_touch_helper_previous_elevation = 2131296606;

    public static final int iv_nfc_icon = 2131296607;

    public static final int join_webview = 2131296608;

    public static final int labeled = 2131296609;

    public static final int largeLabel = 2131296610;

    public static final int left = 2131296611;

    public static final int left_container = 2131296612;

    public static final int left_layout = 2131296613;

    public static final int license_webview = 2131296614;

    public static final int light = 2131296615;

    /**
     * line1 and line3 take the consecutive values 2131296616 and 2131296617, because no field is
     * named line2. linePrograss comes next since capital 'P' precedes '_', and line_center follows
     * at 2131296619.
     */
    public static final int line1 = 2131296616;

    public static final int line3 = 2131296617;

    public static final int linePrograss = 2131296618;

    public static final int line_center = 2131296619;

    public static final int listMode = 2131296620;

    public static final int list_item = 2131296621;

    public static final int loading = 2131296622;

    public static final int loading_img = 2131296623;

    public static final int main_container = 2131296624;

    public static final int masked = 2131296625;

    public static final int media_actions = 2131296626;

    public static final int menu_container = 2131296627;

    public static final int menu_layout = 2131296628;

    public static final int message = 2131296629;

    public static final int middle = 2131296630;

    public static final int mini = 2131296631;

    public static final int move_store = 2131296632;

    public static final int mtrl_child_content_container = 2131296633;

    public static final int mtrl_internal_children_alpha_tag = 2131296634;

    public static final int multiply = 2131296635;

    public static final int nav_controller_view_tag = 2131296636;

    public static final int nav_graph = 2131296637;

    public static final int nav_host_fragment = 2131296638;

    public static final int navigation_header_container = 2131296639;

    public static final int never = 2131296640;

    public static final int none = 2131296641;

    public static final int normal = 2131296642;

    public static final int notification_background = 2131296643;

    public static final int notification_main_column = 2131296644;

    public static final int notification_main_column_container = 2131296645;

    public static final int openLicenseFragment = 2131296646;

    public static final int outline = 2131296647;

    public static final int packed = 2131296648;

    public static final int parallax = 2131296649;

    public static final int parent = 2131296650;

    public static final int parentPanel = 2131296651;

    public static final int parent_matrix = 2131296652;

    public static final int percent = 2131296653;

    public static final int pin = 2131296654;

    public static final int popup_console_guide = 2131296655;

    public static final int popup_cookies_guide = 2131296656;

    public static final int popup_html_guide = 2131296657;

    public static final int popup_webview = 2131296658;

    public static final int popup_webview_close_btn = 2131296659;

    public static final int popup_webview_layout = 2131296660;

    public static final int popup_webview_title_bar = 2131296661;

    public static final int prograss = 2131296662;

    public static final int progress_circular = 2131296663;

    public static final int progress_horizontal = 2131296664;

    public static final int push_default_contents = 2131296665;

    public static final int push_default_fab_icon = 2131296666;

    public static final int push_default_layout = 2131296667;

    public static final int push_default_time = 2131296668;

    public static final int push_default_title = 2131296669;

    public static final int radio = 2131296670;

    public static final int right = 2131296671;

    public static final int right_container = 2131296672;

    public static final int right_icon = 2131296673;

    public static final int right_layout = 2131296674;

    public static final int right_side = 2131296675;

    public static final int save_image_matrix = 2131296676;

    public static final int save_non_transition_alpha = 2131296677;

    public static final int save_scale_type = 2131296678;

    public static final int screen = 2131296679;

    public static final int scroll = 2131296680;

    public static final int scrollIndicatorDown = 2131296681;

    public static final int scrollIndicatorUp = 2131296682;

    public static final int scrollView = 2131296683;

    public static final int scrollable = 2131296684;

    public static final int search_badge = 2131296685;

    public static final int search_bar = 2131296686;

    public static final int search_button = 2131296687;

    public static final int search_close_btn = 2131296688;

    public static final int search_edit_frame = 2131296689;

    public static final int search_go_btn = 2131296690;

    public static final int search_layout = 2131296691;

    public static final int search_mag_icon = 2131296692;

    public static final int search_plate = 2131296693;

    public static final int search_src_text = 2131296694;

    public static final int search_voice_btn = 2131296695;

    public static final int select_dialog_listview = 2131296696;

    public static final int selected = 2131296697;

    public static final int settingFragment = 2131296698;

    /**
     * Declared without a value; the static block gives it 2131296699, the slot between
     * settingFragment (2131296698) and setting_close_txt (2131296700), since 'R' sorts before '_'.
     * Java accepts a blank static final only if static initialisation assigns it exactly once, so
     * removing that assignment or adding a second one stops compilation.
     */
    public static final int settingRecycler;

    public static final int setting_close_txt = 2131296700;

    /**
     * Filled with 2131296701 by the static block. Because it is not a constant variable, a switch
     * label written as case ViewIds.setting_icon does not compile, while case
     * ViewIds.setting_info_icon, whose value sits in its declaration, does.
     */
    public static final int setting_icon;

    public static final int setting_info_icon = 2131296702;

    public static final int setting_info_layout = 2131296703;

    public static final int setting_info_txt = 2131296704;

    public static final int setting_item_layout = 2131296705;

    /**
     * Receives 2131296706 from the static block, one above setting_item_layout's 2131296705. A
     * class that reads it takes the value at run time from the initialised ViewIds, not from a
     * copy fixed into its own compiled code as happens with the constant fields.
     */
    public static final int setting_layout;

    public static final int setting_move = 2131296707;

    public static final int setting_popup_close_layout = 2131296708;

    public static final int setting_popup_content_layout = 2131296709;

    public static final int setting_popup_layout = 2131296710;

    /**
     * Set to 2131296711 in the static block, between setting_popup_layout (2131296710) and
     * setting_update (2131296712). The one-step sequence stays gapless only because the number
     * assigned there matches this position.
     */
    public static final int setting_title;

    public static final int setting_update = 2131296712;

    public static final int share_all_layout = 2131296713;

    public static final int share_close_layout = 2131296714;

    public static final int share_close_txt = 2131296715;

    public static final int share_console_check = 2131296716;

    public static final int share_console_layout = 2131296717;

    public static final int share_cookies_check = 2131296718;

    public static final int share_cookies_layout = 2131296719;

    public static final int share_email = 2131296720;

    public static final int share_etc = 2131296721;

    public static final int share_headers_check = 2131296722;

    public static final int share_headers_layout = 2131296723;

    public static final int share_html_check = 2131296724;

    public static final int share_html_layout = 2131296725;

    public static final int share_icon_layout = 2131296726;

    public static final int share_layout = 2131296727;

    public static final int share_url_check = 2131296728;

    public static final int share_url_layout = 2131296729;

    public static final int sharedPopup = 2131296730;

    public static final int shortcut = 2131296731;

    public static final int showCustom = 2131296732;

    public static final int showHome = 2131296733;

    public static final int showTitle = 2131296734;

    public static final int site_add_layout = 2131296735;

    public static final int site_add_title = 2131296736;

    public static final int site_close_negative = 2131296737;

    public static final int site_close_positive = 2131296738;

    public static final int site_name_input = 2131296739;

    public static final int site_url_input = 2131296740;

    public static final int smallLabel = 2131296741;

    public static final int snackbar_action = 2131296742;

    public static final int snackbar_text = 2131296743;

    public static final int snap = 2131296744;

    public static final int snapMargins = 2131296745;

    public static final int spacer = 2131296746;

    public static final int splash_container = 2131296747;

    public static final int split_action_bar = 2131296748;

    public static final int spread = 2131296749;

    public static final int spread_inside = 2131296750;

    public static final int src_atop = 2131296751;

    public static final int src_in = 2131296752;

    public static final int src_over = 2131296753;

    public static final int standard = 2131296754;

    public static final int start = 2131296755;

    public static final int status_bar_latest_event_content = 2131296756;

    public static final int stretch = 2131296757;

    public static final int sub_layout = 2131296758;

    public static final int submenuarrow = 2131296759;

    public static final int submit_area = 2131296760;

    public static final int tabMode = 2131296761;

    public static final int tag_accessibility_actions = 2131296762;

    public static final int tag_accessibility_clickable_spans = 2131296763;

    public static final int tag_accessibility_heading = 2131296764;

    public static final int tag_accessibility_pane_title = 2131296765;

    public static final int tag_screen_reader_focusable = 2131296766;

    public static final int tag_transition_group = 2131296767;

    public static final int tag_unhandled_key_event_manager = 2131296768;

    public static final int tag_unhandled_key_listeners = 2131296769;

    public static final int terminal_input = 2131296770;

    public static final int terminal_result = 2131296771;

    public static final int text = 2131296772;

    public static final int text2 = 2131296773;

    public static final int textSpacerNoButtons = 2131296774;

    public static final int textSpacerNoTitle = 2131296775;

    public static final int textStart = 2131296776;

    /**
     * textView10 and textView11 (2131296777 and 2131296778) come before textView3 (2131296779),
     * because text order compares '1' with '3' before it looks at any second digit.
     */
    public static final int textView10 = 2131296777;

    public static final int textView11 = 2131296778;

    public static final int textView3 = 2131296779;

    public static final int text_input_password_toggle = 2131296780;

    public static final int textinput_counter = 2131296781;

    public static final int textinput_error = 2131296782;

    public static final int textinput_helper_text = 2131296783;

    public static final int time = 2131296784;

    public static final int title = 2131296785;

    /**
     * Capital 'D' sorts before '_', so this name at 2131296786 comes before title_bar and every
     * title_bar_ name.
     */
    public static final int titleDividerNoCustom = 2131296786;

    /**
     * Left blank here and set to 2131296787 by the static block. As the shortest name of the
     * title_bar_ group it sorts first, one below title_bar_add at 2131296788. Reading it from
     * another class makes the runtime initialise ViewIds first, which reading a constant such as
     * title_bar_add does not.
     */
    public static final int title_bar;

    public static final int title_bar_add = 2131296788;

    public static final int title_bar_back = 2131296789;

    public static final int title_bar_close = 2131296790;

    public static final int title_bar_edit = 2131296791;

    public static final int title_bar_layout = 2131296792;

    public static final int title_bar_move = 2131296793;

    public static final int title_bar_refresh = 2131296794;

    public static final int title_bar_refresh_layout = 2131296795;

    public static final int title_bar_site_add = 2131296796;

    public static final int title_bar_txt = 2131296797;

    public static final int title_bar_txt_layout = 2131296798;

    public static final int title_template = 2131296799;

    public static final int top = 2131296800;

    public static final int topPanel = 2131296801;

    public static final int top_layout = 2131296802;

    public static final int touch_outside = 2131296803;

    public static final int transition_current_scene = 2131296804;

    public static final int transition_layout_save = 2131296805;

    public static final int transition_position = 2131296806;

    public static final int transition_scene_layoutid_cache = 2131296807;

    public static final int transition_transform = 2131296808;

    public static final int tutorialPopup = 2131296809;

    /**
     * Assigned 2131296810 in the static block. It sits after tutorialPopup (2131296809), since 'R'
     * follows 'P', and before tutorial_content_layout (2131296811), since capital 'R' precedes
     * '_'.
     */
    public static final int tutorialRecycler;

    public static final int tutorial_content_layout = 2131296811;

    /**
     * This and the next field are adjacent blank finals, set to 2131296812 and 2131296813 in the
     * static block. 'c' before 'i' fixes their order, and tutorial_info_icon picks up the declared
     * constants again at 2131296814.
     */
    public static final int tutorial_contents;

    public static final int tutorial_icon;

    public static final int tutorial_info_icon = 2131296814;

    public static final int tutorial_info_layout = 2131296815;

    public static final int tutorial_info_txt = 2131296816;

    public static final int tutorial_item_layout = 2131296817;

    public static final int tutorial_popup_close_layout = 2131296818;

    public static final int tutorial_popup_close_txt = 2131296819;

    public static final int tv_current_version = 2131296820;

    public static final int tv_server_version = 2131296821;

    public static final int uniform = 2131296822;

    public static final int unlabeled = 2131296823;

    public static final int up = 2131296824;

    public static final int url_data_item = 2131296825;

    public static final int url_img = 2131296826;

    public static final int url_list_layout = 2131296827;

    public static final int url_txt = 2131296828;

    public static final int useLogo = 2131296829;

    public static final int version_desc = 2131296830;

    public static final int view_offset_helper = 2131296831;

    public static final int visible = 2131296832;

    public static final int webview = 2131296833;

    public static final int webview_layout = 2131296834;

    public static final int wide = 2131296835;

    public static final int withText = 2131296836;

    public static final int wrap = 2131296837;

    /**
     * The last and highest value, 2131296838. With ALT at 2131296256 the range holds 583 values,
     * one for each field, so the count of fields and the width of the range agree only while no
     * value is skipped or repeated.
     */
    public static final int wrap_content = 2131296838;

    // These ids are set at class initialisation rather than as compile-time constants.
    static {
        // The assignments run top to bottom during class initialisation, after the constant fields
        // already hold their values. Their order among themselves has no effect, because none of
        // them reads another field.
        settingRecycler = 2131296699;
        setting_icon = 2131296701;
        setting_layout = 2131296706;
        setting_title = 2131296711;
        // Each number here matches the field's position in name order, which keeps the sequence
        // gapless. For example, 2131296787 lands between titleDividerNoCustom (2131296786) and
        // title_bar_add (2131296788).
        title_bar = 2131296787;
        tutorialRecycler = 2131296810;
        tutorial_contents = 2131296812;
        // The last of the eight blank finals; once this line runs, every field in the class holds
        // its value, and no code in the class assigns any of them again.
        tutorial_icon = 2131296813;
    }
}
