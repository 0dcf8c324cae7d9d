/*
 * Maps readable names to fixed integer string resource IDs, which callers pass wherever an ID is
 * needed instead of repeating raw numbers. The class has no methods and holds no state beyond
 * these constants. Most fields get their value where they are declared. The gmts_ fields without
 * an initializer are blank finals that the static block assigns when the class is initialized.
 * Across both forms, each value appears only once, and values rise in alphabetical order of the
 * names.
 */
package ui.strings;

/**
 * String resource IDs.
 */
public final class StringIds {

  /**
   * The abc_ names take the consecutive values 2131820544 through 2131820570, one step per name.
   * For example, abc_action_bar_up_description is the home description plus one (2131820545).
   * Inline initializers like these make compile-time constants, so the compiler copies each number
   * into the classes that use it. Those classes must be recompiled whenever a value here changes.
   */
  public static final int abc_action_bar_home_description = 2131820544;
  public static final int abc_action_bar_up_description = 2131820545;
  public static final int abc_action_menu_overflow_description = 2131820546;
  public static final int abc_action_mode_done = 2131820547;
  public static final int abc_activity_chooser_view_see_all = 2131820548;
  public static final int abc_activitychooserview_choose_application = 2131820549;
  public static final int abc_capital_off = 2131820550;
  public static final int abc_capital_on = 2131820551;
  public static final int abc_menu_alt_shortcut_label = 2131820552;
  public static final int abc_menu_ctrl_shortcut_label = 2131820553;
  public static final int abc_menu_delete_shortcut_label = 2131820554;
  public static final int abc_menu_enter_shortcut_label = 2131820555;
  public static final int abc_menu_function_shortcut_label = 2131820556;
  public static final int abc_menu_meta_shortcut_label = 2131820557;
  public static final int abc_menu_shift_shortcut_label = 2131820558;
  public static final int abc_menu_space_shortcut_label = 2131820559;
  public static final int abc_menu_sym_shortcut_label = 2131820560;
  public static final int abc_prepend_shortcut_label = 2131820561;
  public static final int abc_search_hint = 2131820562;
  public static final int abc_searchview_description_clear = 2131820563;
  public static final int abc_searchview_description_query = 2131820564;
  public static final int abc_searchview_description_search = 2131820565;
  public static final int abc_searchview_description_submit = 2131820566;
  public static final int abc_searchview_description_voice = 2131820567;
  public static final int abc_shareactionprovider_share_with = 2131820568;
  public static final int abc_shareactionprovider_share_with_application = 2131820569;
  public static final int abc_toolbar_collapse_description = 2131820570;
  /**
   * The value jumps from 2131820570 to 2131820582, skipping eleven numbers that no name here uses.
   * Callers cannot step through this class assuming the IDs are contiguous.
   */
  public static final int appbar_scrolling_view_behavior = 2131820582;
  /**
   * This is the only name between appbar_scrolling_view_behavior (2131820582) and the first gmts_
   * value (2131820649). The gaps on both sides are again unclaimed numbers.
   */
  public static final int common_google_play_services_unknown_issue = 2131820615;
  /**
   * This is a blank final: it has no initializer, so it is not a compile-time constant. Other
   * classes read it at run time rather than copying its number, and it cannot be used as a switch
   * case label. Java requires the static block to assign it exactly once, here 2131820649.
   */
  public static final int gmts_ad_format_load_success_title;
  public static final int gmts_ad_load;
  public static final int gmts_ad_load_in_progress_title;
  public static final int gmts_ad_source_custom_event_title_format;
  public static final int gmts_ad_unit_details_title;
  public static final int gmts_ad_unit_format_label_format;
  public static final int gmts_ad_unit_id;
  /**
   * Unlike its neighbours, this gmts_ name is set inline to 2131820656. That fills the single slot
   * between gmts_ad_unit_id (2131820655) and gmts_adapter (2131820657), both assigned in the
   * static block. Moving a value between the two styles changes whether callers inline it, but not
   * the number.
   */
  public static final int gmts_ad_units = 2131820656;
  public static final int gmts_adapter;
  public static final int gmts_adapter_initialization_status;
  public static final int gmts_button_agree;
  public static final int gmts_button_cancel;
  public static final int gmts_button_load_ad;
  /**
   * Together with gmts_button_ok below, this takes 2131820662 and 2131820663. Those sit between
   * gmts_button_load_ad (2131820661) and gmts_button_show_ad (2131820664) in the static block.
   */
  public static final int gmts_button_load_ads = 2131820662;
  public static final int gmts_button_ok = 2131820663;
  public static final int gmts_button_show_ad;
  public static final int gmts_button_try_again;
  public static final int gmts_compatible_with_format_ads;
  /**
   * The inline value 2131820667 sits between gmts_compatible_with_format_ads (2131820666) and
   * gmts_disclaimer_confirmation (2131820668).
   */
  public static final int gmts_custom_event = 2131820667;
  public static final int gmts_disclaimer_confirmation;
  public static final int gmts_disclaimer_link_text;
  /**
   * The inline value 2131820670 sits between gmts_disclaimer_link_text (2131820669) and
   * gmts_disclaimer_title (2131820671).
   */
  public static final int gmts_disclaimer_text = 2131820670;
  public static final int gmts_disclaimer_title;
  public static final int gmts_error_internal_error;
  public static final int gmts_error_invalid_request;
  public static final int gmts_error_missing_components_message;
  public static final int gmts_error_missing_components_title;
  public static final int gmts_error_network_error;
  public static final int gmts_error_no_fill_message;
  public static final int gmts_error_no_fill_title;
  public static final int gmts_error_unsupported_ad_load_format;
  public static final int gmts_error_yield_partner_no_fill_message;
  public static final int gmts_error_yield_partner_no_fill_title;
  public static final int gmts_failing_ad_units;
  public static final int gmts_format;
  public static final int gmts_format_banner;
  public static final int gmts_format_banner_interstitial;
  public static final int gmts_format_interstitial;
  public static final int gmts_format_native;
  public static final int gmts_format_rewarded;
  public static final int gmts_found;
  public static final int gmts_info_label;
  public static final int gmts_link_text_learn_more;
  /**
   * The inline value 2131820692 sits between gmts_link_text_learn_more (2131820691) and
   * gmts_loading_ads_title (2131820693).
   */
  public static final int gmts_loading_ads_message = 2131820692;
  public static final int gmts_loading_ads_title;
  public static final int gmts_log_text_app_id_missing;
  public static final int gmts_log_text_device_not_registered;
  public static final int gmts_manifest;
  public static final int gmts_mapped_ad_unit_details_title;
  public static final int gmts_mapped_ad_units;
  public static final int gmts_native_advertiser;
  public static final int gmts_native_body;
  public static final int gmts_native_contains_video_false;
  public static final int gmts_native_contains_video_true;
  public static final int gmts_native_cta;
  public static final int gmts_native_headline;
  public static final int gmts_native_icon;
  public static final int gmts_native_image;
  public static final int gmts_native_price;
  public static final int gmts_native_star_rating;
  public static final int gmts_native_store;
  public static final int gmts_no_ad_units_found;
  public static final int gmts_no_yield_groups_found;
  public static final int gmts_no_yield_partners_found;
  public static final int gmts_not_found;
  public static final int gmts_not_tested_label;
  public static final int gmts_not_tested_message;
  public static final int gmts_not_tested_title;
  public static final int gmts_num_ads_selected;
  public static final int gmts_open_bidding_load_error_inititialization_format;
  public static final int gmts_open_bidding_load_error_test_device_format;
  public static final int gmts_open_bidding_partner;
  public static final int gmts_open_bidding_partner_format;
  public static final int gmts_open_bidding_partners;
  public static final int gmts_parameter_label;
  public static final int gmts_placeholder_search_ad_source;
  public static final int gmts_placeholder_search_ad_units;
  public static final int gmts_placeholder_search_yield_groups;
  public static final int gmts_placeholder_search_yield_partner;
  /**
   * The five inline gmts_register_device_ and gmts_retrieved_assets names cover 2131820728 through
   * 2131820732 in order. That is why the static block goes straight from 2131820727 to gmts_sdk at
   * 2131820733.
   */
  public static final int gmts_register_device_button = 2131820728;
  public static final int gmts_register_device_detail = 2131820729;
  public static final int gmts_register_device_dismiss = 2131820730;
  public static final int gmts_register_device_title = 2131820731;
  public static final int gmts_retrieved_assets = 2131820732;
  public static final int gmts_sdk;
  public static final int gmts_search_title;
  /**
   * The inline value 2131820735 sits between gmts_search_title (2131820734) and
   * gmts_section_ad_source_configuration (2131820736).
   */
  public static final int gmts_section_ad_load = 2131820735;
  public static final int gmts_section_ad_source_configuration;
  public static final int gmts_section_ad_unit_info;
  public static final int gmts_section_configuration_errors;
  public static final int gmts_section_implementation;
  /**
   * The inline value 2131820740 sits between gmts_section_implementation (2131820739) and
   * gmts_section_missing_components (2131820741).
   */
  public static final int gmts_section_mapped_ad_unit_info = 2131820740;
  public static final int gmts_section_missing_components;
  public static final int gmts_section_open_bidding_ad_sources;
  public static final int gmts_section_open_bidding_yield_partners;
  public static final int gmts_section_waterfall_ad_sources;
  public static final int gmts_section_waterfall_ad_yield_partners;
  public static final int gmts_section_working;
  public static final int gmts_section_yield_group_info;
  public static final int gmts_section_yield_partner_configuration;
  public static final int gmts_status_not_ready;
  public static final int gmts_status_ready;
  public static final int gmts_subtitle_open_bidding_ad_source;
  public static final int gmts_subtitle_waterfall_ad_source;
  public static final int gmts_used_by;
  public static final int gmts_version_string_format;
  public static final int gmts_working_ad_units;
  public static final int gmts_yield_groupID;
  public static final int gmts_yield_group_details_title;
  public static final int gmts_yield_group_format_label_format;
  public static final int gmts_yield_groups;
  public static final int gmts_yield_partner_not_tested_message;
  /**
   * The next name's value is 2131820803, so 2131820802 is left unused between these two mtrl_
   * names.
   */
  public static final int mtrl_badge_numberless_content_description = 2131820801;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131820803;
  /**
   * The seven offline_ names run consecutively from 2131820847 to 2131820853.
   */
  public static final int offline_notification_text = 2131820847;
  public static final int offline_notification_title = 2131820848;
  public static final int offline_opt_in_confirm = 2131820849;
  public static final int offline_opt_in_confirmation = 2131820850;
  public static final int offline_opt_in_decline = 2131820851;
  public static final int offline_opt_in_message = 2131820852;
  public static final int offline_opt_in_title = 2131820853;
  /**
   * s1 through s7 hold the consecutive values 2131820890 through 2131820896.
   */
  public static final int s1 = 2131820890;
  public static final int s2 = 2131820891;
  public static final int s3 = 2131820892;
  public static final int s4 = 2131820893;
  public static final int s5 = 2131820894;
  public static final int s6 = 2131820895;
  public static final int s7 = 2131820896;
  /**
   * After a gap from 2131820896, this takes 2131820906. The last name,
   * status_bar_notification_info_overflow, follows with 2131820913.
   */
  public static final int search_menu_title = 2131820906;
  public static final int status_bar_notification_info_overflow = 2131820913;

  static {
    // The static initializer runs once, when the class is first initialized, so every blank final
    // holds its value before any caller can read it. Each blank final declared above must be
    // assigned exactly once in this block, or the class does not compile. A new name added without
    // an initializer therefore needs a matching line here.
    gmts_ad_format_load_success_title = 2131820649;
    gmts_ad_load = 2131820650;
    gmts_ad_load_in_progress_title = 2131820651;
    gmts_ad_source_custom_event_title_format = 2131820652;
    gmts_ad_unit_details_title = 2131820653;
    gmts_ad_unit_format_label_format = 2131820654;
    gmts_ad_unit_id = 2131820655;
    // The static block jumps from 2131820655 to 2131820657 here because gmts_ad_units already
    // holds 2131820656 inline.
    gmts_adapter = 2131820657;
    gmts_adapter_initialization_status = 2131820658;
    gmts_button_agree = 2131820659;
    gmts_button_cancel = 2131820660;
    gmts_button_load_ad = 2131820661;
    // The static block skips 2131820662 and 2131820663 here; gmts_button_load_ads and
    // gmts_button_ok hold them inline.
    gmts_button_show_ad = 2131820664;
    gmts_button_try_again = 2131820665;
    gmts_compatible_with_format_ads = 2131820666;
    // The static block skips 2131820667 because gmts_custom_event holds it inline.
    gmts_disclaimer_confirmation = 2131820668;
    gmts_disclaimer_link_text = 2131820669;
    gmts_disclaimer_title = 2131820671;
    gmts_error_internal_error = 2131820672;
    gmts_error_invalid_request = 2131820673;
    gmts_error_missing_components_message = 2131820674;
    gmts_error_missing_components_title = 2131820675;
    gmts_error_network_error = 2131820676;
    gmts_error_no_fill_message = 2131820677;
    gmts_error_no_fill_title = 2131820678;
    gmts_error_unsupported_ad_load_format = 2131820679;
    gmts_error_yield_partner_no_fill_message = 2131820680;
    gmts_error_yield_partner_no_fill_title = 2131820681;
    gmts_failing_ad_units = 2131820682;
    gmts_format = 2131820683;
    gmts_format_banner = 2131820684;
    gmts_format_banner_interstitial = 2131820685;
    gmts_format_interstitial = 2131820686;
    gmts_format_native = 2131820687;
    gmts_format_rewarded = 2131820688;
    gmts_found = 2131820689;
    gmts_info_label = 2131820690;
    gmts_link_text_learn_more = 2131820691;
    // The static block resumes at 2131820693 because gmts_loading_ads_message holds 2131820692
    // inline.
    gmts_loading_ads_title = 2131820693;
    gmts_log_text_app_id_missing = 2131820694;
    gmts_log_text_device_not_registered = 2131820695;
    gmts_manifest = 2131820696;
    gmts_mapped_ad_unit_details_title = 2131820697;
    gmts_mapped_ad_units = 2131820698;
    gmts_native_advertiser = 2131820699;
    gmts_native_body = 2131820700;
    gmts_native_contains_video_false = 2131820701;
    gmts_native_contains_video_true = 2131820702;
    gmts_native_cta = 2131820703;
    gmts_native_headline = 2131820704;
    gmts_native_icon = 2131820705;
    gmts_native_image = 2131820706;
    gmts_native_price = 2131820707;
    gmts_native_star_rating = 2131820708;
    gmts_native_store = 2131820709;
    gmts_no_ad_units_found = 2131820710;
    gmts_no_yield_groups_found = 2131820711;
    gmts_no_yield_partners_found = 2131820712;
    gmts_not_found = 2131820713;
    gmts_not_tested_label = 2131820714;
    gmts_not_tested_message = 2131820715;
    gmts_not_tested_title = 2131820716;
    gmts_num_ads_selected = 2131820717;
    gmts_open_bidding_load_error_inititialization_format = 2131820718;
    gmts_open_bidding_load_error_test_device_format = 2131820719;
    gmts_open_bidding_partner = 2131820720;
    gmts_open_bidding_partner_format = 2131820721;
    gmts_open_bidding_partners = 2131820722;
    gmts_parameter_label = 2131820723;
    gmts_placeholder_search_ad_source = 2131820724;
    gmts_placeholder_search_ad_units = 2131820725;
    gmts_placeholder_search_yield_groups = 2131820726;
    gmts_placeholder_search_yield_partner = 2131820727;
    // The static block resumes at 2131820733 after the inline run of 2131820728 through
    // 2131820732.
    gmts_sdk = 2131820733;
    gmts_search_title = 2131820734;
    gmts_section_ad_source_configuration = 2131820736;
    gmts_section_ad_unit_info = 2131820737;
    gmts_section_configuration_errors = 2131820738;
    gmts_section_implementation = 2131820739;
    // The static block skips 2131820740, the inline value of gmts_section_mapped_ad_unit_info.
    gmts_section_missing_components = 2131820741;
    gmts_section_open_bidding_ad_sources = 2131820742;
    gmts_section_open_bidding_yield_partners = 2131820743;
    gmts_section_waterfall_ad_sources = 2131820744;
    gmts_section_waterfall_ad_yield_partners = 2131820745;
    gmts_section_working = 2131820746;
    gmts_section_yield_group_info = 2131820747;
    gmts_section_yield_partner_configuration = 2131820748;
    gmts_status_not_ready = 2131820749;
    gmts_status_ready = 2131820750;
    gmts_subtitle_open_bidding_ad_source = 2131820751;
    gmts_subtitle_waterfall_ad_source = 2131820752;
    gmts_used_by = 2131820753;
    gmts_version_string_format = 2131820754;
    gmts_working_ad_units = 2131820755;
    gmts_yield_groupID = 2131820756;
    gmts_yield_group_details_title = 2131820757;
    gmts_yield_group_format_label_format = 2131820758;
    gmts_yield_groups = 2131820759;
    // 2131820760 is the highest gmts_ value. The next value in the class is
    // mtrl_badge_numberless_content_description at 2131820801.
    gmts_yield_partner_not_tested_message = 2131820760;
  }
}
