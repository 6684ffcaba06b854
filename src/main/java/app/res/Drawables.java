/*
 * Holds a second table of named int constants, built like the dimension table: public static final
 * fields with literal values, no methods and no mutable state. Because each field is a
 * compile-time constant, javac inlines it into the code that reads it, so a changed value only
 * reaches that code after it is recompiled. The same property lets the fields serve directly as
 * case labels in a switch. The names are in alphabetical order and the values rise strictly with
 * them, so every value is unique. All of these values are above the largest one in the dimension
 * table, so the two tables share no value.
 */
package app.res;

/**
 * Final, with static members only, like the dimension table; several name prefixes (abc_,
 * notification_, tooltip_) appear in both classes, but each of these names is paired with its own
 * value, so a field must be read from the class that declares it.
 */
final public class Drawables {
    /**
     * Opens the longest run in this class: 86 consecutive values, one apart each, from 2131230726
     * here to 2131230811 on abc_vector_test (2131230811 - 2131230726 + 1 = 86).
     */
    final static public int abc_ab_share_pack_mtrl_alpha = 2131230726;
    final static public int abc_action_bar_item_background_material = 2131230727;
    final static public int abc_btn_borderless_material = 2131230728;
    final static public int abc_btn_check_material = 2131230729;
    /**
     * Names that differ only by a suffix, such as _material and _material_anim, are separate
     * entries one value apart (2131230729 and 2131230730), so picking the wrong one still compiles
     * and quietly yields the neighbouring value instead of an error.
     */
    final static public int abc_btn_check_material_anim = 2131230730;
    /**
     * The digits at the end of names like _000 and _015 are part of the identifier only; the
     * values do not follow them, since this field holds 2131230731 and the _015 field holds
     * 2131230732.
     */
    final static public int abc_btn_check_to_on_mtrl_000 = 2131230731;
    final static public int abc_btn_check_to_on_mtrl_015 = 2131230732;
    final static public int abc_btn_colored_material = 2131230733;
    final static public int abc_btn_default_mtrl_shape = 2131230734;
    final static public int abc_btn_radio_material = 2131230735;
    final static public int abc_btn_radio_material_anim = 2131230736;
    final static public int abc_btn_radio_to_on_mtrl_000 = 2131230737;
    final static public int abc_btn_radio_to_on_mtrl_015 = 2131230738;
    final static public int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
    final static public int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
    final static public int abc_cab_background_internal_bg = 2131230741;
    final static public int abc_cab_background_top_material = 2131230742;
    final static public int abc_cab_background_top_mtrl_alpha = 2131230743;
    final static public int abc_control_background_material = 2131230744;
    final static public int abc_dialog_material_background = 2131230745;
    final static public int abc_edit_text_material = 2131230746;
    final static public int abc_ic_ab_back_material = 2131230747;
    final static public int abc_ic_arrow_drop_right_black_24dp = 2131230748;
    final static public int abc_ic_clear_material = 2131230749;
    final static public int abc_ic_commit_search_api_mtrl_alpha = 2131230750;
    final static public int abc_ic_go_search_api_material = 2131230751;
    final static public int abc_ic_menu_copy_mtrl_am_alpha = 2131230752;
    final static public int abc_ic_menu_cut_mtrl_alpha = 2131230753;
    final static public int abc_ic_menu_overflow_material = 2131230754;
    final static public int abc_ic_menu_paste_mtrl_am_alpha = 2131230755;
    final static public int abc_ic_menu_selectall_mtrl_alpha = 2131230756;
    final static public int abc_ic_menu_share_mtrl_alpha = 2131230757;
    final static public int abc_ic_search_api_material = 2131230758;
    final static public int abc_ic_star_black_16dp = 2131230759;
    final static public int abc_ic_star_black_36dp = 2131230760;
    final static public int abc_ic_star_black_48dp = 2131230761;
    final static public int abc_ic_star_half_black_16dp = 2131230762;
    final static public int abc_ic_star_half_black_36dp = 2131230763;
    final static public int abc_ic_star_half_black_48dp = 2131230764;
    final static public int abc_ic_voice_search_api_material = 2131230765;
    final static public int abc_item_background_holo_dark = 2131230766;
    final static public int abc_item_background_holo_light = 2131230767;
    final static public int abc_list_divider_material = 2131230768;
    final static public int abc_list_divider_mtrl_alpha = 2131230769;
    final static public int abc_list_focused_holo = 2131230770;
    final static public int abc_list_longpressed_holo = 2131230771;
    final static public int abc_list_pressed_holo_dark = 2131230772;
    final static public int abc_list_pressed_holo_light = 2131230773;
    final static public int abc_list_selector_background_transition_holo_dark = 2131230774;
    final static public int abc_list_selector_background_transition_holo_light = 2131230775;
    final static public int abc_list_selector_disabled_holo_dark = 2131230776;
    final static public int abc_list_selector_disabled_holo_light = 2131230777;
    final static public int abc_list_selector_holo_dark = 2131230778;
    final static public int abc_list_selector_holo_light = 2131230779;
    final static public int abc_menu_hardkey_panel_mtrl_mult = 2131230780;
    final static public int abc_popup_background_mtrl_mult = 2131230781;
    final static public int abc_ratingbar_indicator_material = 2131230782;
    final static public int abc_ratingbar_material = 2131230783;
    final static public int abc_ratingbar_small_material = 2131230784;
    final static public int abc_scrubber_control_off_mtrl_alpha = 2131230785;
    final static public int abc_scrubber_control_to_pressed_mtrl_000 = 2131230786;
    final static public int abc_scrubber_control_to_pressed_mtrl_005 = 2131230787;
    final static public int abc_scrubber_primary_mtrl_alpha = 2131230788;
    final static public int abc_scrubber_track_mtrl_alpha = 2131230789;
    final static public int abc_seekbar_thumb_material = 2131230790;
    final static public int abc_seekbar_tick_mark_material = 2131230791;
    final static public int abc_seekbar_track_material = 2131230792;
    final static public int abc_spinner_mtrl_am_alpha = 2131230793;
    final static public int abc_spinner_textfield_background_material = 2131230794;
    final static public int abc_switch_thumb_material = 2131230795;
    final static public int abc_switch_track_mtrl_alpha = 2131230796;
    final static public int abc_tab_indicator_material = 2131230797;
    final static public int abc_tab_indicator_mtrl_alpha = 2131230798;
    final static public int abc_text_cursor_material = 2131230799;
    final static public int abc_text_select_handle_left_mtrl_dark = 2131230800;
    final static public int abc_text_select_handle_left_mtrl_light = 2131230801;
    final static public int abc_text_select_handle_middle_mtrl_dark = 2131230802;
    final static public int abc_text_select_handle_middle_mtrl_light = 2131230803;
    final static public int abc_text_select_handle_right_mtrl_dark = 2131230804;
    final static public int abc_text_select_handle_right_mtrl_light = 2131230805;
    final static public int abc_textfield_activated_mtrl_alpha = 2131230806;
    final static public int abc_textfield_default_mtrl_alpha = 2131230807;
    final static public int abc_textfield_search_activated_mtrl_alpha = 2131230808;
    final static public int abc_textfield_search_default_mtrl_alpha = 2131230809;
    final static public int abc_textfield_search_material = 2131230810;
    final static public int abc_vector_test = 2131230811;
    /**
     * The first gap in this table: the values jump from 2131230811 to 2131230831, skipping the 19
     * values 2131230812 through 2131230830, and then run on for four consecutive btn_checkbox_
     * entries.
     */
    final static public int btn_checkbox_checked_mtrl = 2131230831;
    final static public int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230832;
    final static public int btn_checkbox_unchecked_mtrl = 2131230833;
    final static public int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230834;
    /**
     * A shorter gap: from 2131230834 to 2131230840 skips five values, and the four btn_radio_
     * entries then take 2131230840 to 2131230843.
     */
    final static public int btn_radio_off_mtrl = 2131230840;
    final static public int btn_radio_off_to_on_mtrl_animation = 2131230841;
    final static public int btn_radio_on_mtrl = 2131230842;
    final static public int btn_radio_on_to_off_mtrl_animation = 2131230843;
    /**
     * The widest jump between neighbours so far: 2131230843 to 2131230985 skips 141 values. Twelve
     * consecutive values follow, 2131230985 to 2131230996, covering every notification_ entry and
     * the single notify_ entry after them.
     */
    final static public int notification_action_background = 2131230985;
    final static public int notification_bg = 2131230986;
    final static public int notification_bg_low = 2131230987;
    final static public int notification_bg_low_normal = 2131230988;
    final static public int notification_bg_low_pressed = 2131230989;
    final static public int notification_bg_normal = 2131230990;
    final static public int notification_bg_normal_pressed = 2131230991;
    final static public int notification_icon_background = 2131230992;
    final static public int notification_template_icon_bg = 2131230993;
    final static public int notification_template_icon_low_bg = 2131230994;
    final static public int notification_tile_bg = 2131230995;
    final static public int notify_panel_notification_icon_bg = 2131230996;
    /**
     * The final pair, 2131231293 and 2131231294, comes after a skip of 296 values from 2131230996;
     * 2131231294 is the largest value in either table and still fits well within the positive int
     * range.
     */
    final static public int tooltip_frame_dark = 2131231293;
    final static public int tooltip_frame_light = 2131231294;
}
