/*
 * Maps string resource names to the integer IDs that the Android resource system uses to look up
 * localized text, through a table of static int fields. The table has two groups of fields. The
 * first group holds fixed constant values. The second group is declared blank and filled by the
 * static initializer when the class is first initialized. Both groups draw on one shared
 * numbering: sorted by field name, the IDs rise in the same order, so the two groups interleave.
 * One example is mtrl_picker_confirm 2131755421, then mtrl_picker_date_header_selected 2131755422,
 * then mtrl_picker_date_header_title 2131755423.
 */
package com.google.android.material;

/**
 * Final class whose fields are all static, so callers read it only as R$string.name and never
 * subclass or instantiate it.
 */
public final class R$string {
    /**
     * Fields in this group have constant initializers, so they are compile-time constants and the
     * Java compiler copies their values into any class that reads them. If a value here changes,
     * every class that reads it must be recompiled, or it keeps the old number.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_menu_alt_shortcut_label = 2131755018;
    public static final int abc_menu_ctrl_shortcut_label = 2131755019;
    public static final int abc_menu_delete_shortcut_label = 2131755020;
    public static final int abc_menu_enter_shortcut_label = 2131755021;
    public static final int abc_menu_function_shortcut_label = 2131755022;
    public static final int abc_menu_meta_shortcut_label = 2131755023;
    public static final int abc_menu_shift_shortcut_label = 2131755024;
    public static final int abc_menu_space_shortcut_label = 2131755025;
    public static final int abc_menu_sym_shortcut_label = 2131755026;
    public static final int abc_prepend_shortcut_label = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * The IDs jump here from 2131755036 to 2131755096, and similar gaps appear further down. The
     * values are not contiguous, so code must never reach one resource by adding an offset to
     * another field's ID.
     */
    public static final int appbar_scrolling_view_behavior = 2131755096;
    public static final int bottom_sheet_behavior = 2131755104;
    public static final int chip_text = 2131755120;
    public static final int fab_transformation_scrim_behavior = 2131755216;
    public static final int fab_transformation_sheet_behavior = 2131755217;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755230;
    public static final int icon_content_description = 2131755272;
    public static final int mtrl_picker_a11y_next_month = 2131755417;
    public static final int mtrl_picker_a11y_prev_month = 2131755418;
    public static final int mtrl_picker_cancel = 2131755420;
    public static final int mtrl_picker_confirm = 2131755421;
    public static final int mtrl_picker_date_header_title = 2131755423;
    public static final int mtrl_picker_range_header_title = 2131755435;
    public static final int mtrl_picker_save = 2131755437;
    public static final int mtrl_picker_text_input_date_hint = 2131755438;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755439;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755440;
    public static final int path_password_eye = 2131755480;
    public static final int path_password_eye_mask_strike_through = 2131755481;
    public static final int path_password_eye_mask_visible = 2131755482;
    public static final int path_password_strike_through = 2131755483;
    public static final int search_menu_title = 2131755512;
    public static final int status_bar_notification_info_overflow = 2131755521;
    /**
     * These are blank static finals. The compiler requires each to be assigned exactly once in the
     * static block below, and it rejects any field left unassigned or assigned twice. Because they
     * are not constants, reads compile to field accesses. The first such read initializes the
     * class and runs that block.
     */
    public static final int item_view_role_description;
    public static final int mtrl_badge_numberless_content_description;
    public static final int mtrl_chip_close_icon_content_description;
    public static final int mtrl_exceed_max_badge_number_content_description;
    public static final int mtrl_exceed_max_badge_number_suffix;
    public static final int mtrl_picker_announce_current_selection;
    public static final int mtrl_picker_date_header_selected;
    public static final int mtrl_picker_date_header_unselected;
    public static final int mtrl_picker_day_of_week_column_header;
    public static final int mtrl_picker_invalid_format;
    public static final int mtrl_picker_invalid_format_example;
    public static final int mtrl_picker_invalid_format_use;
    public static final int mtrl_picker_invalid_range;
    public static final int mtrl_picker_navigate_to_year_description;
    public static final int mtrl_picker_out_of_range;
    public static final int mtrl_picker_range_header_only_end_selected;
    public static final int mtrl_picker_range_header_only_start_selected;
    public static final int mtrl_picker_range_header_selected;
    public static final int mtrl_picker_range_header_unselected;
    public static final int mtrl_picker_text_input_day_abbr;
    public static final int mtrl_picker_text_input_month_abbr;
    public static final int mtrl_picker_text_input_year_abbr;
    public static final int mtrl_picker_toggle_to_calendar_input_mode;
    public static final int mtrl_picker_toggle_to_day_selection;
    public static final int mtrl_picker_toggle_to_text_input_mode;
    public static final int mtrl_picker_toggle_to_year_selection;
    public static final int mtrl_slider_range_content_description;
    public static final int character_counter_content_description;
    public static final int character_counter_pattern;
    public static final int character_counter_overflowed_content_description;
    public static final int clear_text_end_icon_content_description;
    public static final int error_icon_content_description;
    public static final int exposed_dropdown_menu_content_description;
    public static final int password_toggle_content_description;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each ID must stay unique across both groups. For example, 2131755279 falls between
        // icon_content_description 2131755272 and the mtrl_badge value 2131755413, with no field
        // in the constant group using it.
        item_view_role_description = 2131755279;
        mtrl_badge_numberless_content_description = 2131755413;
        mtrl_chip_close_icon_content_description = 2131755414;
        mtrl_exceed_max_badge_number_content_description = 2131755415;
        mtrl_exceed_max_badge_number_suffix = 2131755416;
        mtrl_picker_announce_current_selection = 2131755419;
        mtrl_picker_date_header_selected = 2131755422;
        mtrl_picker_date_header_unselected = 2131755424;
        mtrl_picker_day_of_week_column_header = 2131755425;
        mtrl_picker_invalid_format = 2131755426;
        mtrl_picker_invalid_format_example = 2131755427;
        mtrl_picker_invalid_format_use = 2131755428;
        mtrl_picker_invalid_range = 2131755429;
        mtrl_picker_navigate_to_year_description = 2131755430;
        mtrl_picker_out_of_range = 2131755431;
        mtrl_picker_range_header_only_end_selected = 2131755432;
        mtrl_picker_range_header_only_start_selected = 2131755433;
        mtrl_picker_range_header_selected = 2131755434;
        mtrl_picker_range_header_unselected = 2131755436;
        mtrl_picker_text_input_day_abbr = 2131755441;
        mtrl_picker_text_input_month_abbr = 2131755442;
        mtrl_picker_text_input_year_abbr = 2131755443;
        mtrl_picker_toggle_to_calendar_input_mode = 2131755444;
        mtrl_picker_toggle_to_day_selection = 2131755445;
        mtrl_picker_toggle_to_text_input_mode = 2131755446;
        mtrl_picker_toggle_to_year_selection = 2131755447;
        mtrl_slider_range_content_description = 2131755448;
        // The order of assignments does not follow the numbering. Here the overflowed description
        // gets 2131755118, which is below character_counter_pattern at 2131755119 even though it
        // is assigned after it. This matches the alphabetical rule, where "overflowed" sorts
        // before "pattern".
        character_counter_content_description = 2131755117;
        character_counter_pattern = 2131755119;
        character_counter_overflowed_content_description = 2131755118;
        // These values fill slots between fields of the constant group. 2131755168 lies between
        // chip_text 2131755120 and 2131755212. Exposed_dropdown 2131755214 lies just below
        // fab_transformation_scrim_behavior 2131755216. A new entry must therefore be checked
        // against both groups.
        clear_text_end_icon_content_description = 2131755168;
        error_icon_content_description = 2131755212;
        exposed_dropdown_menu_content_description = 2131755214;
        password_toggle_content_description = 2131755479;
    }

    /**
     * The private constructor stops instances from being created, since the class holds no
     * instance state and exists only for its static IDs.
     */
    private R$string() {
    }
}
