/*
 * Holds a flat table of named int constants, one public static final field per entry, with no
 * methods and no state that changes. Each field has a literal initializer, so each is a
 * compile-time constant that javac copies into any class that reads it. Editing a value here does
 * not reach those classes until they are recompiled too. The names run in alphabetical order and
 * the values rise strictly with them, so no two fields share a value. The values do leave gaps
 * between some name groups.
 */
package app.res;

/**
 * Final, and holding only static members, so it cannot be subclassed and an instance would carry
 * no data of its own; fields are read through the class name, and the implicit constructor does
 * nothing.
 */
final public class Dimens {
    /**
     * Opens the longest unbroken run here: from 2131165844 up to 2131165921 on the last abc_
     * field, each value is exactly one above the previous one, which gives 78 fields with
     * consecutive values (2131165921 - 2131165844 + 1 = 78).
     */
    final static public int abc_action_bar_content_inset_material = 2131165844;
    final static public int abc_action_bar_content_inset_with_nav = 2131165845;
    final static public int abc_action_bar_default_height_material = 2131165846;
    final static public int abc_action_bar_default_padding_end_material = 2131165847;
    final static public int abc_action_bar_default_padding_start_material = 2131165848;
    final static public int abc_action_bar_elevation_material = 2131165849;
    final static public int abc_action_bar_icon_vertical_padding_material = 2131165850;
    final static public int abc_action_bar_overflow_padding_end_material = 2131165851;
    final static public int abc_action_bar_overflow_padding_start_material = 2131165852;
    final static public int abc_action_bar_stacked_max_height = 2131165853;
    final static public int abc_action_bar_stacked_tab_max_width = 2131165854;
    final static public int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    final static public int abc_action_bar_subtitle_top_margin_material = 2131165856;
    final static public int abc_action_button_min_height_material = 2131165857;
    final static public int abc_action_button_min_width_material = 2131165858;
    final static public int abc_action_button_min_width_overflow_material = 2131165859;
    final static public int abc_alert_dialog_button_bar_height = 2131165860;
    final static public int abc_alert_dialog_button_dimen = 2131165861;
    final static public int abc_button_inset_horizontal_material = 2131165862;
    final static public int abc_button_inset_vertical_material = 2131165863;
    final static public int abc_button_padding_horizontal_material = 2131165864;
    final static public int abc_button_padding_vertical_material = 2131165865;
    final static public int abc_cascading_menus_min_smallest_width = 2131165866;
    /**
     * The capital letter makes this the one name that breaks the lowercase pattern; Java field
     * names are case-sensitive, so every reference must match this spelling exactly.
     */
    final static public int abc_config_prefDialogWidth = 2131165867;
    final static public int abc_control_corner_material = 2131165868;
    final static public int abc_control_inset_material = 2131165869;
    final static public int abc_control_padding_material = 2131165870;
    final static public int abc_dialog_corner_radius_material = 2131165871;
    final static public int abc_dialog_fixed_height_major = 2131165872;
    final static public int abc_dialog_fixed_height_minor = 2131165873;
    final static public int abc_dialog_fixed_width_major = 2131165874;
    final static public int abc_dialog_fixed_width_minor = 2131165875;
    final static public int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    final static public int abc_dialog_list_padding_top_no_title = 2131165877;
    final static public int abc_dialog_min_width_major = 2131165878;
    final static public int abc_dialog_min_width_minor = 2131165879;
    final static public int abc_dialog_padding_material = 2131165880;
    final static public int abc_dialog_padding_top_material = 2131165881;
    final static public int abc_dialog_title_divider_material = 2131165882;
    /**
     * This field and disabled_alpha_material_dark further down are separate constants with
     * different values (2131165883 here, 2131166004 there), so the abc_ prefix cannot be dropped
     * when referring to this one.
     */
    final static public int abc_disabled_alpha_material_dark = 2131165883;
    final static public int abc_disabled_alpha_material_light = 2131165884;
    final static public int abc_dropdownitem_icon_width = 2131165885;
    final static public int abc_dropdownitem_text_padding_left = 2131165886;
    final static public int abc_dropdownitem_text_padding_right = 2131165887;
    final static public int abc_edit_text_inset_bottom_material = 2131165888;
    final static public int abc_edit_text_inset_horizontal_material = 2131165889;
    final static public int abc_edit_text_inset_top_material = 2131165890;
    final static public int abc_floating_window_z = 2131165891;
    final static public int abc_list_item_height_large_material = 2131165892;
    final static public int abc_list_item_height_material = 2131165893;
    final static public int abc_list_item_height_small_material = 2131165894;
    final static public int abc_list_item_padding_horizontal_material = 2131165895;
    final static public int abc_panel_menu_list_width = 2131165896;
    final static public int abc_progress_bar_height_material = 2131165897;
    final static public int abc_search_view_preferred_height = 2131165898;
    final static public int abc_search_view_preferred_width = 2131165899;
    final static public int abc_seekbar_track_background_height_material = 2131165900;
    final static public int abc_seekbar_track_progress_height_material = 2131165901;
    final static public int abc_select_dialog_padding_start_material = 2131165902;
    final static public int abc_switch_padding = 2131165903;
    /**
     * Java checks neither the order nor the uniqueness of these values; a repeated value would
     * still compile and would make two names equal to any code that compares the ints, so a new
     * entry needs a value not used elsewhere in this class.
     */
    final static public int abc_text_size_body_1_material = 2131165904;
    final static public int abc_text_size_body_2_material = 2131165905;
    final static public int abc_text_size_button_material = 2131165906;
    final static public int abc_text_size_caption_material = 2131165907;
    final static public int abc_text_size_display_1_material = 2131165908;
    final static public int abc_text_size_display_2_material = 2131165909;
    final static public int abc_text_size_display_3_material = 2131165910;
    final static public int abc_text_size_display_4_material = 2131165911;
    final static public int abc_text_size_headline_material = 2131165912;
    final static public int abc_text_size_large_material = 2131165913;
    final static public int abc_text_size_medium_material = 2131165914;
    final static public int abc_text_size_menu_header_material = 2131165915;
    final static public int abc_text_size_menu_material = 2131165916;
    final static public int abc_text_size_small_material = 2131165917;
    final static public int abc_text_size_subhead_material = 2131165918;
    final static public int abc_text_size_subtitle_material_toolbar = 2131165919;
    final static public int abc_text_size_title_material = 2131165920;
    final static public int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * A gap opens here: the values jump from 2131165921 to 2131165944, skipping the 22 values
     * 2131165922 through 2131165943, none of which this class assigns, so the abc_ and compat_
     * groups are not one contiguous range.
     */
    final static public int compat_button_inset_horizontal_material = 2131165944;
    final static public int compat_button_inset_vertical_material = 2131165945;
    final static public int compat_button_padding_horizontal_material = 2131165946;
    final static public int compat_button_padding_vertical_material = 2131165947;
    final static public int compat_control_corner_material = 2131165948;
    final static public int compat_notification_large_icon_max_height = 2131165949;
    final static public int compat_notification_large_icon_max_width = 2131165950;
    /**
     * Two more jumps follow, from 2131165950 to 2131166004 here and from 2131166005 to 2131166019
     * on the next group; inside each group the values stay one apart.
     */
    final static public int disabled_alpha_material_dark = 2131166004;
    final static public int disabled_alpha_material_light = 2131166005;
    /**
     * The highlight_ and hint_ fields form one run of seven consecutive values, 2131166019 to
     * 2131166025, even though their name prefixes differ.
     */
    final static public int highlight_alpha_material_colored = 2131166019;
    final static public int highlight_alpha_material_dark = 2131166020;
    final static public int highlight_alpha_material_light = 2131166021;
    final static public int hint_alpha_material_dark = 2131166022;
    final static public int hint_alpha_material_light = 2131166023;
    final static public int hint_pressed_alpha_material_dark = 2131166024;
    final static public int hint_pressed_alpha_material_light = 2131166025;
    /**
     * The notification_ fields take 15 consecutive values, 2131166102 to 2131166116, the
     * second-longest run after the first abc_ block.
     */
    final static public int notification_action_icon_size = 2131166102;
    final static public int notification_action_text_size = 2131166103;
    final static public int notification_big_circle_margin = 2131166104;
    final static public int notification_content_margin_start = 2131166105;
    final static public int notification_large_icon_height = 2131166106;
    final static public int notification_large_icon_width = 2131166107;
    final static public int notification_main_column_padding_top = 2131166108;
    final static public int notification_media_narrow_margin = 2131166109;
    final static public int notification_right_icon_size = 2131166110;
    final static public int notification_right_side_padding_top = 2131166111;
    final static public int notification_small_icon_background_padding = 2131166112;
    final static public int notification_small_icon_size_as_large = 2131166113;
    final static public int notification_subtext_size = 2131166114;
    final static public int notification_top_pad = 2131166115;
    final static public int notification_top_pad_large_text = 2131166116;
    /**
     * Closes the table with eight consecutive values, 2131166149 to 2131166156; 2131166156 is the
     * largest value here and stays below Integer.MAX_VALUE (2147483647), so every entry fits a
     * positive int without overflow.
     */
    final static public int tooltip_corner_radius = 2131166149;
    final static public int tooltip_horizontal_padding = 2131166150;
    final static public int tooltip_margin = 2131166151;
    final static public int tooltip_precise_anchor_extra_offset = 2131166152;
    final static public int tooltip_precise_anchor_threshold = 2131166153;
    final static public int tooltip_vertical_padding = 2131166154;
    final static public int tooltip_y_offset_non_touch = 2131166155;
    final static public int tooltip_y_offset_touch = 2131166156;
}
