/*
 * Holds a flat table of named int constants in a final class with only static fields. Entries are
 * listed in ASCII order of their names, and the values rise down the list with gaps between some
 * neighbours. Every field except btn_cancel is initialized where it is declared. btn_cancel is
 * assigned in the static block at the end.
 */
package app.core;

public final class ViewIds {

    /**
     * Each field initialized with a literal here is a constant variable, so javac copies its value
     * into every class that reads it. Changing a value means recompiling those readers, or they
     * keep the old number.
     */
    public static final int accessibility_action_clickable_span = 2131296265;
    public static final int accessibility_custom_action_0 = 2131296266;
    public static final int accessibility_custom_action_1 = 2131296267;
    /**
     * Names sort as text, so the suffixes 10 through 19 come before 2. The values follow that text
     * order, not the numeric suffix: _1 is 2131296267, _10 is 2131296268 and _2 is 2131296278.
     */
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
    public static final int accessibility_custom_action_3 = 2131296289;
    public static final int accessibility_custom_action_30 = 2131296290;
    public static final int accessibility_custom_action_31 = 2131296291;
    public static final int accessibility_custom_action_4 = 2131296292;
    public static final int accessibility_custom_action_5 = 2131296293;
    public static final int accessibility_custom_action_6 = 2131296294;
    public static final int accessibility_custom_action_7 = 2131296295;
    public static final int accessibility_custom_action_8 = 2131296296;
    public static final int accessibility_custom_action_9 = 2131296297;
    public static final int action_bar = 2131296299;
    public static final int action_bar_activity_content = 2131296300;
    public static final int action_bar_container = 2131296301;
    public static final int action_bar_root = 2131296302;
    public static final int action_bar_spinner = 2131296303;
    public static final int action_bar_subtitle = 2131296304;
    public static final int action_bar_title = 2131296305;
    public static final int action_container = 2131296306;
    public static final int action_context_bar = 2131296307;
    public static final int action_divider = 2131296309;
    public static final int action_image = 2131296310;
    public static final int action_menu_divider = 2131296311;
    public static final int action_menu_presenter = 2131296312;
    public static final int action_mode_bar = 2131296313;
    public static final int action_mode_bar_stub = 2131296314;
    public static final int action_mode_close_button = 2131296315;
    public static final int action_text = 2131296317;
    public static final int actions = 2131296320;
    public static final int activity_chooser_view_content = 2131296321;
    public static final int add = 2131296323;
    public static final int adjust_height = 2131296324;
    public static final int adjust_width = 2131296325;
    public static final int alertTitle = 2131296326;
    public static final int async = 2131296338;
    public static final int auto = 2131296339;
    public static final int blocking = 2131296342;
    public static final int bottom = 2131296343;
    /**
     * Declared with no initializer, so it is a blank final that the compiler requires to be
     * assigned exactly once, in the static block below. Not being a constant variable, it cannot
     * be used as a switch case label, and readers load it at run time instead of inlining it.
     */
    public static final int btn_cancel;
    public static final int buttonPanel = 2131296360;
    public static final int center = 2131296364;
    public static final int checkbox = 2131296368;
    public static final int chronometer = 2131296369;
    public static final int container = 2131296421;
    public static final int content = 2131296422;
    public static final int contentPanel = 2131296423;
    public static final int coordinator = 2131296477;
    public static final int custom = 2131296478;
    public static final int customPanel = 2131296479;
    public static final int dark = 2131296480;
    public static final int decor_content_parent = 2131296484;
    public static final int default_activity_button = 2131296485;
    public static final int design_bottom_sheet = 2131296486;
    public static final int design_menu_item_action_area = 2131296487;
    public static final int design_menu_item_action_area_stub = 2131296488;
    public static final int design_menu_item_text = 2131296489;
    public static final int design_navigation_view = 2131296490;
    public static final int dialog_button = 2131296491;
    public static final int edit_query = 2131296496;
    public static final int end = 2131296498;
    public static final int expand_activities_button = 2131296504;
    public static final int expanded_menu = 2131296505;
    public static final int fill = 2131296507;
    public static final int filled = 2131296510;
    public static final int fixed = 2131296522;
    public static final int forever = 2131296524;
    public static final int ghost_view = 2131296525;
    public static final int group_divider = 2131296527;
    public static final int home = 2131296559;
    public static final int icon = 2131296571;
    public static final int icon_group = 2131296572;
    public static final int icon_only = 2131296574;
    public static final int image = 2131296577;
    public static final int info = 2131296590;
    public static final int italic = 2131296601;
    public static final int item_touch_helper_previous_elevation = 2131296606;
    public static final int iv_nfc_icon = 2131296607;
    public static final int labeled = 2131296609;
    public static final int largeLabel = 2131296610;
    public static final int left = 2131296611;
    public static final int light = 2131296615;
    public static final int line1 = 2131296616;
    public static final int line3 = 2131296617;
    public static final int linePrograss = 2131296618;
    public static final int listMode = 2131296620;
    public static final int list_item = 2131296621;
    public static final int masked = 2131296625;
    public static final int message = 2131296629;
    public static final int mini = 2131296631;
    public static final int mtrl_child_content_container = 2131296633;
    public static final int mtrl_internal_children_alpha_tag = 2131296634;
    public static final int multiply = 2131296635;
    public static final int navigation_header_container = 2131296639;
    public static final int none = 2131296641;
    public static final int normal = 2131296642;
    public static final int notification_background = 2131296643;
    public static final int notification_main_column = 2131296644;
    public static final int notification_main_column_container = 2131296645;
    public static final int outline = 2131296647;
    public static final int parallax = 2131296649;
    public static final int parentPanel = 2131296651;
    public static final int parent_matrix = 2131296652;
    public static final int pin = 2131296654;
    public static final int prograss = 2131296662;
    public static final int progress_circular = 2131296663;
    public static final int progress_horizontal = 2131296664;
    public static final int radio = 2131296670;
    public static final int right = 2131296671;
    public static final int right_icon = 2131296673;
    public static final int right_side = 2131296675;
    public static final int save_image_matrix = 2131296676;
    public static final int save_non_transition_alpha = 2131296677;
    public static final int save_scale_type = 2131296678;
    public static final int screen = 2131296679;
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
    public static final int search_mag_icon = 2131296692;
    public static final int search_plate = 2131296693;
    public static final int search_src_text = 2131296694;
    public static final int search_voice_btn = 2131296695;
    public static final int select_dialog_listview = 2131296696;
    public static final int selected = 2131296697;
    public static final int shortcut = 2131296731;
    public static final int smallLabel = 2131296741;
    public static final int snackbar_action = 2131296742;
    public static final int snackbar_text = 2131296743;
    public static final int spacer = 2131296746;
    public static final int split_action_bar = 2131296748;
    public static final int src_atop = 2131296751;
    public static final int src_in = 2131296752;
    public static final int src_over = 2131296753;
    public static final int standard = 2131296754;
    public static final int start = 2131296755;
    public static final int stretch = 2131296757;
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
    public static final int text = 2131296772;
    public static final int text2 = 2131296773;
    /**
     * Sorts after text2 and before text_input_password_toggle because in ASCII a digit comes
     * before an uppercase letter, and an uppercase letter comes before an underscore.
     */
    public static final int textSpacerNoButtons = 2131296774;
    public static final int textSpacerNoTitle = 2131296775;
    public static final int text_input_password_toggle = 2131296780;
    public static final int textinput_counter = 2131296781;
    public static final int textinput_error = 2131296782;
    public static final int textinput_helper_text = 2131296783;
    public static final int time = 2131296784;
    public static final int title = 2131296785;
    public static final int titleDividerNoCustom = 2131296786;
    public static final int title_template = 2131296799;
    public static final int top = 2131296800;
    public static final int topPanel = 2131296801;
    public static final int touch_outside = 2131296803;
    public static final int transition_current_scene = 2131296804;
    public static final int transition_layout_save = 2131296805;
    public static final int transition_position = 2131296806;
    public static final int transition_scene_layoutid_cache = 2131296807;
    public static final int transition_transform = 2131296808;
    public static final int uniform = 2131296822;
    public static final int unlabeled = 2131296823;
    public static final int up = 2131296824;
    public static final int view_offset_helper = 2131296831;
    public static final int visible = 2131296832;
    public static final int wide = 2131296835;
    public static final int wrap_content = 2131296838;

    static {
        // Runs once, when the class is initialized. Reading btn_cancel triggers that
        // initialization, while reading any of the inlined constants does not. Its value falls
        // between those of bottom and buttonPanel in the numbering.
        btn_cancel = 2131296345;
    }

}
