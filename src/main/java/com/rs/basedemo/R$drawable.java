/*
 * Holds one int constant per drawable resource of the com.rs.basedemo package, so code can name an
 * image, shape, selector or animation by a field and pass the int to Android resource calls. The
 * class has no state and no methods, and nothing here reads or changes these values at run time.
 * Each field is a compile-time constant, so a referencing class gets the number copied into its
 * own bytecode instead of reading this class when it runs. The values shown run from 0x7f070006 to
 * 0x7f07018a, rising by one per field in the alphabetical order of the names, and no two fields
 * share a value.
 */
package com.rs.basedemo;

/**
 * Only static final int fields live here, so callers read them as R$drawable.name and never need
 * an object. The field name is the only key a caller uses. A reference must match the spelling
 * here character for character, including forms such as alivc_rate_btn_nomal or icon_donwload, or
 * it will not compile.
 */
public final class R$drawable {
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  /**
   * Each field is a constant variable in the Java sense: static, final, primitive and set by a
   * constant expression. A class that reads abc_action_bar_item_background_material therefore has
   * 0x7f070007 inlined into its own code. If a value here changes and a referencing class is not
   * rebuilt, that class keeps the old number.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  public static final int abc_btn_check_material = 0x7f070009;
  
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  
  /**
   * The _000 and _015 suffixes are part of the names only. The two ids are 0x7f07000b and
   * 0x7f07000c, one apart. No id here can be worked out from a number inside a name, so code must
   * name each field it needs.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  
  public static final int abc_btn_colored_material = 0x7f07000d;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  
  public static final int abc_btn_radio_material = 0x7f07000f;
  
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  
  /**
   * The same holds with wider suffixes: _00001 maps to 0x7f070013 and _00012 to the very next
   * value, 0x7f070014, not eleven further on.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  
  public static final int abc_cab_background_top_material = 0x7f070016;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  
  public static final int abc_control_background_material = 0x7f070018;
  
  public static final int abc_dialog_material_background = 0x7f070019;
  
  public static final int abc_edit_text_material = 0x7f07001a;
  
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  
  public static final int abc_ic_clear_material = 0x7f07001d;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  
  public static final int abc_ic_search_api_material = 0x7f070026;
  
  public static final int abc_ic_voice_search_api_material = 0x7f070027;
  
  public static final int abc_item_background_holo_dark = 0x7f070028;
  
  public static final int abc_item_background_holo_light = 0x7f070029;
  
  public static final int abc_list_divider_material = 0x7f07002a;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
  
  public static final int abc_list_focused_holo = 0x7f07002c;
  
  public static final int abc_list_longpressed_holo = 0x7f07002d;
  
  public static final int abc_list_pressed_holo_dark = 0x7f07002e;
  
  public static final int abc_list_pressed_holo_light = 0x7f07002f;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
  
  /**
   * The values are compile-time constants and pairwise distinct, so they can serve as case labels
   * in one switch. For example, a switch that handles abc_list_selector_holo_dark (0x7f070034) and
   * abc_list_selector_holo_light (0x7f070035) compiles because the labels differ. Two fields
   * sharing a value would make such a switch fail to compile.
   */
  public static final int abc_list_selector_holo_dark = 0x7f070034;
  
  public static final int abc_list_selector_holo_light = 0x7f070035;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f070037;
  
  public static final int abc_ratingbar_indicator_material = 0x7f070038;
  
  public static final int abc_ratingbar_material = 0x7f070039;
  
  public static final int abc_ratingbar_small_material = 0x7f07003a;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
  
  public static final int abc_seekbar_thumb_material = 0x7f070040;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070041;
  
  public static final int abc_seekbar_track_material = 0x7f070042;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
  
  public static final int abc_spinner_textfield_background_material = 0x7f070044;
  
  public static final int abc_star_black_48dp = 0x7f070045;
  
  public static final int abc_star_half_black_48dp = 0x7f070046;
  
  public static final int abc_switch_thumb_material = 0x7f070047;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
  
  public static final int abc_tab_indicator_material = 0x7f070049;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
  
  public static final int abc_text_cursor_material = 0x7f07004b;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f07004c;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f07004d;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f07004e;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
  
  public static final int abc_textfield_search_material = 0x7f070053;
  
  /**
   * abc_vector_test closes the abc_ run at 0x7f070054. From abc_ab_share_pack_mtrl_alpha at
   * 0x7f070006 to here, 0x54 - 0x06 + 1 = 79 fields carry that prefix, with no gaps.
   */
  public static final int abc_vector_test = 0x7f070054;
  
  /**
   * alivc_barrage opens the alivc_ run at 0x7f070055, directly after abc_vector_test. Its offset
   * from the first field is 0x55 - 0x06 = 0x4f = 79, so it is the 80th entry in this class.
   */
  public static final int alivc_barrage = 0x7f070055;
  
  public static final int alivc_brightness = 0x7f070056;
  
  public static final int alivc_checkbox_selector = 0x7f070057;
  
  public static final int alivc_commen_dialog_progress_background_shape = 0x7f070058;
  
  public static final int alivc_common_dialog_circle_progress_background = 0x7f070059;
  
  public static final int alivc_common_rv_divider_gray_vertical = 0x7f07005a;
  
  public static final int alivc_dialog_bg = 0x7f07005b;
  
  public static final int alivc_dialog_bg_translucent = 0x7f07005c;
  
  public static final int alivc_dialog_error_bg = 0x7f07005d;
  
  public static final int alivc_dialog_gesture_bg = 0x7f07005e;
  
  public static final int alivc_dialog_seek_thumb = 0x7f07005f;
  
  public static final int alivc_dialog_voice_down = 0x7f070060;
  
  public static final int alivc_dialog_voice_up = 0x7f070061;
  
  public static final int alivc_download_dialog_close = 0x7f070062;
  
  public static final int alivc_download_downloading = 0x7f070063;
  
  public static final int alivc_download_new_task = 0x7f070064;
  
  public static final int alivc_download_pause = 0x7f070065;
  
  public static final int alivc_fillet_bg_shape = 0x7f070066;
  
  public static final int alivc_guide_center = 0x7f070067;
  
  public static final int alivc_guide_left = 0x7f070068;
  
  public static final int alivc_guide_right = 0x7f070069;
  
  public static final int alivc_icon_play_download = 0x7f07006a;
  
  public static final int alivc_icon_play_share = 0x7f07006b;
  
  public static final int alivc_icon_share_wb = 0x7f07006c;
  
  public static final int alivc_icon_share_wx = 0x7f07006d;
  
  public static final int alivc_img_empty_donwload_manager = 0x7f07006e;
  
  public static final int alivc_info_seekbar_bg_blue = 0x7f07006f;
  
  public static final int alivc_info_seekbar_bg_green = 0x7f070070;
  
  public static final int alivc_info_seekbar_bg_orange = 0x7f070071;
  
  public static final int alivc_info_seekbar_bg_red = 0x7f070072;
  
  public static final int alivc_info_seekbar_thumb_blue = 0x7f070073;
  
  public static final int alivc_info_seekbar_thumb_green = 0x7f070074;
  
  public static final int alivc_info_seekbar_thumb_orange = 0x7f070075;
  
  public static final int alivc_info_seekbar_thumb_red = 0x7f070076;
  
  public static final int alivc_infobar_bg = 0x7f070077;
  
  public static final int alivc_input_danmaku_icon = 0x7f070078;
  
  public static final int alivc_input_danmu_bg = 0x7f070079;
  
  public static final int alivc_input_et_danmu_bg = 0x7f07007a;
  
  public static final int alivc_light_down = 0x7f07007b;
  
  public static final int alivc_light_up = 0x7f07007c;
  
  public static final int alivc_list_item_selector = 0x7f07007d;
  
  /**
   * Only one alivc_loading_ field exists here, and the 10 is not an index into a series. Adding 1
   * to this id gives 0x7f07007f, which is alivc_more. Deriving neighbouring frames by arithmetic
   * would silently pick an unrelated drawable.
   */
  public static final int alivc_loading_10 = 0x7f07007e;
  
  public static final int alivc_more = 0x7f07007f;
  
  public static final int alivc_player_adv_picture = 0x7f070080;
  
  public static final int alivc_player_bg_trailer_play_tips = 0x7f070081;
  
  public static final int alivc_player_cachevideo_selected = 0x7f070082;
  
  public static final int alivc_player_cachevideo_un_selected = 0x7f070083;
  
  public static final int alivc_player_capacity_progressbar_bg = 0x7f070084;
  
  public static final int alivc_player_download_progressbar_bg = 0x7f070085;
  
  public static final int alivc_player_download_video = 0x7f070086;
  
  public static final int alivc_player_icon_right_back_arrow = 0x7f070087;
  
  public static final int alivc_player_icon_trailer_play_again = 0x7f070088;
  
  public static final int alivc_player_icon_trailer_vip_tips = 0x7f070089;
  
  public static final int alivc_player_item_selector_ripple = 0x7f07008a;
  
  public static final int alivc_player_left_back_arrow_black = 0x7f07008b;
  
  public static final int alivc_player_red_rectangle_bg_trailer_shape = 0x7f07008c;
  
  /**
   * alivc_playstate_pause and alivc_playstate_play hold 0x7f07008d and 0x7f07008e. A play/pause
   * toggle must choose one of the two constants by name, because nothing in the values marks which
   * state each one stands for.
   */
  public static final int alivc_playstate_pause = 0x7f07008d;
  
  public static final int alivc_playstate_play = 0x7f07008e;
  
  public static final int alivc_rate_btn_nomal = 0x7f07008f;
  
  public static final int alivc_recorder = 0x7f070090;
  
  public static final int alivc_refresh_blue = 0x7f070091;
  
  public static final int alivc_refresh_green = 0x7f070092;
  
  public static final int alivc_refresh_orange = 0x7f070093;
  
  public static final int alivc_refresh_red = 0x7f070094;
  
  public static final int alivc_rr_bg_blue = 0x7f070095;
  
  public static final int alivc_rr_bg_green = 0x7f070096;
  
  public static final int alivc_rr_bg_orange = 0x7f070097;
  
  public static final int alivc_rr_bg_red = 0x7f070098;
  
  public static final int alivc_rr_bg_white = 0x7f070099;
  
  public static final int alivc_screen_cast = 0x7f07009a;
  
  public static final int alivc_screen_cost_pointer_red_shape = 0x7f07009b;
  
  public static final int alivc_screen_costing_background = 0x7f07009c;
  
  public static final int alivc_screen_lock = 0x7f07009d;
  
  public static final int alivc_screen_mode_large = 0x7f07009e;
  
  public static final int alivc_screen_mode_small = 0x7f07009f;
  
  public static final int alivc_screen_shot = 0x7f0700a0;
  
  public static final int alivc_screen_unlock = 0x7f0700a1;
  
  public static final int alivc_seek_forward = 0x7f0700a2;
  
  public static final int alivc_seek_rewind = 0x7f0700a3;
  
  public static final int alivc_seekbar_thumb_blue = 0x7f0700a4;
  
  public static final int alivc_solution_tab_item_selector = 0x7f0700a5;
  
  public static final int alivc_speed_dot_blue = 0x7f0700a6;
  
  public static final int alivc_speed_dot_green = 0x7f0700a7;
  
  public static final int alivc_speed_dot_orange = 0x7f0700a8;
  
  public static final int alivc_speed_dot_red = 0x7f0700a9;
  
  public static final int alivc_svideo_icon_version = 0x7f0700aa;
  
  public static final int alivc_titlebar_back_nomal = 0x7f0700ab;
  
  public static final int alivc_titlebar_back_pressed = 0x7f0700ac;
  
  public static final int alivc_titlebar_bg = 0x7f0700ad;
  
  public static final int alivc_volume_img = 0x7f0700ae;
  
  public static final int alivc_volume_mute = 0x7f0700af;
  
  public static final int alivc_volume_unmute = 0x7f0700b0;
  
  /**
   * alivc_watermark_icon closes the alivc_ run at 0x7f0700b1. That makes 0xb1 - 0x55 + 1 = 93
   * fields with that prefix, the largest group in the class.
   */
  public static final int alivc_watermark_icon = 0x7f0700b1;
  
  /**
   * The aliyun_player_ fields take 0x7f0700b2 to 0x7f0700b6, five ids right after the alivc_ run.
   * They form a separate prefix, so a search by alivc_ does not find them.
   */
  public static final int aliyun_player_download_list_bg_shape = 0x7f0700b2;
  
  public static final int aliyun_player_refresh_bg_shape = 0x7f0700b3;
  
  public static final int aliyun_player_type_checked_shape = 0x7f0700b4;
  
  public static final int aliyun_player_type_normal_shape = 0x7f0700b5;
  
  public static final int aliyun_player_type_selector = 0x7f0700b6;
  
  public static final int arrow_blue_right_mini = 0x7f0700b7;
  
  /**
   * avd_hide_password and avd_show_password are separate ids, 0x7f0700b8 and 0x7f0700b9. Switching
   * between them means passing the other constant, and neither value encodes the other.
   */
  public static final int avd_hide_password = 0x7f0700b8;
  
  public static final int avd_show_password = 0x7f0700b9;
  
  public static final int base_check_selector = 0x7f0700ba;
  
  public static final int base_toolbar_bg = 0x7f0700bb;
  
  public static final int base_white_toolbar_bg = 0x7f0700bc;
  
  public static final int base_white_toolbar_bg_no_divider = 0x7f0700bd;
  
  public static final int bg_avatar_default = 0x7f0700be;
  
  public static final int bg_button = 0x7f0700bf;
  
  public static final int bg_certificate_photo = 0x7f0700c0;
  
  public static final int bg_dialog_album_items_background_easy_photos = 0x7f0700c1;
  
  public static final int bg_dialog_loading_easy_photos = 0x7f0700c2;
  
  public static final int bg_face_acquisition = 0x7f0700c3;
  
  public static final int bg_login = 0x7f0700c4;
  
  public static final int bg_main_top = 0x7f0700c5;
  
  public static final int bg_menu_done_easy_photos = 0x7f0700c6;
  
  public static final int bg_msg_bubble = 0x7f0700c7;
  
  public static final int bg_msg_bubble_no_num = 0x7f0700c8;
  
  public static final int bg_second_level_menu_easy_photos = 0x7f0700c9;
  
  public static final int bg_seek_bar_alpha_easy_photos = 0x7f0700ca;
  
  public static final int bg_select_false_easy_photos = 0x7f0700cb;
  
  public static final int bg_select_false_unable_easy_photos = 0x7f0700cc;
  
  public static final int bg_select_true_easy_photos = 0x7f0700cd;
  
  public static final int bg_selected_frame_easy_photos = 0x7f0700ce;
  
  public static final int bg_selected_frame_puzzle_easy_photos = 0x7f0700cf;
  
  /**
   * bg_splash (0x7f0700d0), bg_splash_bottom (0x7f0700d1) and layer_splash further down
   * (0x7f070144) share a word but not a prefix, so they sit far apart in the numbering. The order
   * follows the whole name, not any shared part of it.
   */
  public static final int bg_splash = 0x7f0700d0;
  
  public static final int bg_splash_bottom = 0x7f0700d1;
  
  public static final int bg_text_sticker_editor_easy_photos = 0x7f0700d2;
  
  public static final int bg_white_radius_6 = 0x7f0700d3;
  
  public static final int brvah_sample_footer_loading = 0x7f0700d4;
  
  public static final int brvah_sample_footer_loading_progress = 0x7f0700d5;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f0700d6;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700d7;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d8;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d9;
  
  public static final int btn_radio_off_mtrl = 0x7f0700da;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700db;
  
  public static final int btn_radio_on_mtrl = 0x7f0700dc;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700dd;
  
  public static final int btn_round_bkg = 0x7f0700de;
  
  public static final int design_fab_background = 0x7f0700df;
  
  public static final int design_ic_visibility = 0x7f0700e0;
  
  public static final int design_ic_visibility_off = 0x7f0700e1;
  
  public static final int design_password_eye = 0x7f0700e2;
  
  public static final int design_snackbar_background = 0x7f0700e3;
  
  /**
   * The trailing underscore is part of the identifier dialog_bg_white_. A reference written as
   * dialog_bg_white names no field in this class.
   */
  public static final int dialog_bg_white_ = 0x7f0700e4;
  
  public static final int edit_round_bkg = 0x7f0700e5;
  
  public static final int edit_round_rect_focused = 0x7f0700e6;
  
  public static final int edit_round_rect_unfocused = 0x7f0700e7;
  
  /**
   * The ic_ run starts here at 0x7f0700e8 and ends with ic_yelow_easy_photos at 0x7f07013d. That
   * is 0x13d - 0xe8 + 1 = 86 fields, second only to the 93 alivc_ fields.
   */
  public static final int ic_album_item_choose_easy_photos = 0x7f0700e8;
  
  public static final int ic_album_items_name_easy_photos = 0x7f0700e9;
  
  public static final int ic_app_loading = 0x7f0700ea;
  
  public static final int ic_arrow_back_easy_photos = 0x7f0700eb;
  
  public static final int ic_arrow_down_easy_photos = 0x7f0700ec;
  
  public static final int ic_arrow_grey_down = 0x7f0700ed;
  
  public static final int ic_arrow_right = 0x7f0700ee;
  
  public static final int ic_arrow_up_easy_photos = 0x7f0700ef;
  
  public static final int ic_back = 0x7f0700f0;
  
  public static final int ic_big_error = 0x7f0700f1;
  
  public static final int ic_big_gou = 0x7f0700f2;
  
  public static final int ic_black_back = 0x7f0700f3;
  
  public static final int ic_black_easy_photos = 0x7f0700f4;
  
  public static final int ic_blue_back = 0x7f0700f5;
  
  public static final int ic_blue_easy_photos = 0x7f0700f6;
  
  public static final int ic_camera_easy_photos = 0x7f0700f7;
  
  public static final int ic_clear_easy_photos = 0x7f0700f8;
  
  public static final int ic_clock_black_24dp = 0x7f0700f9;
  
  public static final int ic_close = 0x7f0700fa;
  
  public static final int ic_cyan_easy_photos = 0x7f0700fb;
  
  /**
   * ic_delete (0x7f0700fc) and ic_delete_easyy_photos (0x7f0700fd) are different fields despite
   * sharing a start. A name-prefix search for ic_delete matches both.
   */
  public static final int ic_delete = 0x7f0700fc;
  
  public static final int ic_delete_easyy_photos = 0x7f0700fd;
  
  public static final int ic_dialog_close = 0x7f0700fe;
  
  public static final int ic_dialog_default = 0x7f0700ff;
  
  public static final int ic_edit_easy_photos = 0x7f070100;
  
  public static final int ic_empty_default = 0x7f070101;
  
  public static final int ic_empty_fail = 0x7f070102;
  
  public static final int ic_face_capture_tip = 0x7f070103;
  
  public static final int ic_fail_default = 0x7f070104;
  
  public static final int ic_fold_status_close = 0x7f070105;
  
  public static final int ic_fold_status_open = 0x7f070106;
  
  public static final int ic_gray_easy_photos = 0x7f070107;
  
  public static final int ic_gray_more = 0x7f070108;
  
  public static final int ic_green_easy_photos = 0x7f070109;
  
  public static final int ic_keyboard_black_24dp = 0x7f07010a;
  
  public static final int ic_login_logo = 0x7f07010b;
  
  public static final int ic_login_title = 0x7f07010c;
  
  public static final int ic_logo_wx = 0x7f07010d;
  
  /**
   * The ic_main_ fields run from ic_main_face at 0x7f07010e to ic_main_train_record at 0x7f070117,
   * ten consecutive ids. An id written to storage is a bare int. Only this table links it to a
   * drawable, so a stored value has meaning only against these exact numbers.
   */
  public static final int ic_main_face = 0x7f07010e;
  
  public static final int ic_main_learn = 0x7f07010f;
  
  public static final int ic_main_log = 0x7f070110;
  
  public static final int ic_main_pay = 0x7f070111;
  
  public static final int ic_main_pen = 0x7f070112;
  
  public static final int ic_main_receipt = 0x7f070113;
  
  public static final int ic_main_setting = 0x7f070114;
  
  public static final int ic_main_sign = 0x7f070115;
  
  public static final int ic_main_train_prove = 0x7f070116;
  
  public static final int ic_main_train_record = 0x7f070117;
  
  public static final int ic_mask_bottom = 0x7f070118;
  
  public static final int ic_mask_top = 0x7f070119;
  
  /**
   * The ic_mtrl_ fields (0x7f07011a to 0x7f07011d) sort under ic_, not mtrl_. A lookup of the
   * mtrl_ prefix further down does not include them.
   */
  public static final int ic_mtrl_checked_circle = 0x7f07011a;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f07011b;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f07011c;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f07011d;
  
  public static final int ic_must_do = 0x7f07011e;
  
  public static final int ic_net_arrow = 0x7f07011f;
  
  public static final int ic_no_net = 0x7f070120;
  
  public static final int ic_notifications_easy_photos = 0x7f070121;
  
  public static final int ic_orange_easy_photos = 0x7f070122;
  
  public static final int ic_play_easy_photos = 0x7f070123;
  
  public static final int ic_purple_easy_photos = 0x7f070124;
  
  public static final int ic_puzzle_corner_easy_photos = 0x7f070125;
  
  public static final int ic_puzzle_flip_easy_photos = 0x7f070126;
  
  public static final int ic_puzzle_mirror_easy_photos = 0x7f070127;
  
  public static final int ic_puzzle_padding_easy_photos = 0x7f070128;
  
  public static final int ic_puzzle_replace_easy_photos = 0x7f070129;
  
  public static final int ic_puzzle_rotate_easy_photos = 0x7f07012a;
  
  public static final int ic_qrcode = 0x7f07012b;
  
  public static final int ic_radio_check = 0x7f07012c;
  
  public static final int ic_radio_uncheck = 0x7f07012d;
  
  public static final int ic_red_delete = 0x7f07012e;
  
  public static final int ic_red_easy_photos = 0x7f07012f;
  
  public static final int ic_search_black = 0x7f070130;
  
  public static final int ic_selector_easy_photos = 0x7f070131;
  
  public static final int ic_selector_true_easy_photos = 0x7f070132;
  
  public static final int ic_settings_easy_photos = 0x7f070133;
  
  public static final int ic_share_select = 0x7f070134;
  
  public static final int ic_share_unselect = 0x7f070135;
  
  public static final int ic_splash_text = 0x7f070136;
  
  public static final int ic_toast_loading = 0x7f070137;
  
  public static final int ic_transparency = 0x7f070138;
  
  public static final int ic_video_pause = 0x7f070139;
  
  public static final int ic_video_play = 0x7f07013a;
  
  public static final int ic_white_easy_photos = 0x7f07013b;
  
  public static final int ic_white_train = 0x7f07013c;
  
  public static final int ic_yelow_easy_photos = 0x7f07013d;
  
  public static final int icon_circle_blue_white = 0x7f07013e;
  
  public static final int icon_delete_tips = 0x7f07013f;
  
  public static final int icon_donwload = 0x7f070140;
  
  public static final int icon_download_checkbox_checked = 0x7f070141;
  
  public static final int icon_download_checkbox_uncheck = 0x7f070142;
  
  public static final int icon_longvideo_refresh = 0x7f070143;
  
  public static final int layer_splash = 0x7f070144;
  
  public static final int loading_anim = 0x7f070145;
  
  public static final int loading_rotate = 0x7f070146;
  
  /**
   * The four mark_ corner fields take 0x7f070147 to 0x7f07014a in the alphabetical order
   * left_bottom, left_top, right_bottom, right_top. That is neither a clockwise nor a reading
   * order of corners. A corner table should list the fields by name rather than add 0 to 3 to the
   * first id.
   */
  public static final int mark_left_bottom = 0x7f070147;
  
  public static final int mark_left_top = 0x7f070148;
  
  public static final int mark_right_bottom = 0x7f070149;
  
  public static final int mark_right_top = 0x7f07014a;
  
  /**
   * The material_ fields fill 0x7f07014b to 0x7f070154, ten ids. The mtrl_ fields that follow fill
   * 0x7f070155 to 0x7f07015e, ten more. The two prefixes are distinct strings, so neither group
   * includes the other.
   */
  public static final int material_cursor_drawable = 0x7f07014b;
  
  public static final int material_ic_calendar_black_24dp = 0x7f07014c;
  
  public static final int material_ic_clear_black_24dp = 0x7f07014d;
  
  public static final int material_ic_edit_black_24dp = 0x7f07014e;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07014f;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070150;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070151;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070152;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070153;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070154;
  
  public static final int mtrl_dialog_background = 0x7f070155;
  
  public static final int mtrl_dropdown_arrow = 0x7f070156;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f070157;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f070158;
  
  public static final int mtrl_ic_cancel = 0x7f070159;
  
  public static final int mtrl_ic_error = 0x7f07015a;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f07015b;
  
  public static final int mtrl_popupmenu_background = 0x7f07015c;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f07015d;
  
  public static final int mtrl_tabs_default_indicator = 0x7f07015e;
  
  public static final int navigation_empty_icon = 0x7f07015f;
  
  /**
   * The notification_ fields cover 0x7f070160 to 0x7f07016a, 0x16a - 0x160 + 1 = 11 ids.
   * notify_panel_notification_icon_bg at 0x7f07016b sorts just after them but does not carry that
   * prefix.
   */
  public static final int notification_action_background = 0x7f070160;
  
  public static final int notification_bg = 0x7f070161;
  
  public static final int notification_bg_low = 0x7f070162;
  
  public static final int notification_bg_low_normal = 0x7f070163;
  
  public static final int notification_bg_low_pressed = 0x7f070164;
  
  public static final int notification_bg_normal = 0x7f070165;
  
  public static final int notification_bg_normal_pressed = 0x7f070166;
  
  public static final int notification_icon_background = 0x7f070167;
  
  public static final int notification_template_icon_bg = 0x7f070168;
  
  public static final int notification_template_icon_low_bg = 0x7f070169;
  
  public static final int notification_tile_bg = 0x7f07016a;
  
  public static final int notify_panel_notification_icon_bg = 0x7f07016b;
  
  public static final int photo_select_indicator = 0x7f07016c;
  
  public static final int photo_unselect_indicator = 0x7f07016d;
  
  public static final int process_bg = 0x7f07016e;
  
  public static final int progress_bar_easy_photos = 0x7f07016f;
  
  public static final int progress_horizontal = 0x7f070170;
  
  /**
   * radio_selector (0x7f070171) stands apart from ic_radio_check (0x7f07012c) and ic_radio_uncheck
   * (0x7f07012d). Nothing in the numbering links a selector to the fields whose names resemble it,
   * so each must be named on its own.
   */
  public static final int radio_selector = 0x7f070171;
  
  public static final int rate_dialog_bkg = 0x7f070172;
  
  public static final int round_bkg_s = 0x7f070173;
  
  public static final int round_bkg_selector = 0x7f070174;
  
  public static final int round_bkg_us = 0x7f070175;
  
  public static final int round_rect_pressed = 0x7f070176;
  
  public static final int round_rect_unpressed = 0x7f070177;
  
  public static final int select_sign = 0x7f070178;
  
  public static final int selector_pickerview_btn = 0x7f070179;
  
  public static final int shape_bg_edit = 0x7f07017a;
  
  public static final int shape_bg_edit_1 = 0x7f07017b;
  
  public static final int shape_edit_bg = 0x7f07017c;
  
  public static final int shape_item_video_list = 0x7f07017d;
  
  public static final int shape_login_round = 0x7f07017e;
  
  public static final int shape_round_toast = 0x7f07017f;
  
  public static final int status_bar_gradient = 0x7f070180;
  
  /**
   * switch_off and switch_on hold 0x7f070181 and 0x7f070182. No field in this class is 0, so code
   * that keeps 0 to mean "no drawable" cannot confuse it with an entry here.
   */
  public static final int switch_off = 0x7f070181;
  
  public static final int switch_on = 0x7f070182;
  
  public static final int test_custom_background = 0x7f070183;
  
  public static final int thumb_seek_bar_alpha_easy_photos = 0x7f070184;
  
  public static final int thumb_video_play = 0x7f070185;
  
  public static final int tooltip_frame_dark = 0x7f070186;
  
  public static final int tooltip_frame_light = 0x7f070187;
  
  public static final int video_seekbar_progress_end = 0x7f070188;
  
  public static final int video_seekbar_progress_ing = 0x7f070189;
  
  public static final int video_seekbar_video_playing = 0x7f07018a;
  
  /**
   * With the only constructor private and the class final, no code outside this class can create
   * an instance or subclass it. All access goes through the static fields, which need no object.
   */
  private R$drawable() {}
}
