/*
 * Holds named int identifiers for views as public static final fields of one final class, read by
 * other code through the class name. The values are all distinct and rise in the order they are
 * declared. Every field except tag_countdown_timer is a compile-time constant. The class has no
 * methods and no mutable state, so nothing needs to happen before the fields are read.
 */
package com.example.stevenyang.snowfalling;

/**
 * Callers use these fields as plain int keys, so any change to a value must keep it distinct from
 * every other field here. Constant fields are copied into the code that reads them, so that code
 * must be recompiled to see a changed value.
 */
public final class ViewIdIds {
  /**
   * Each id is a plain int with no meaning in its digits, so code should compare it only for
   * equality with another id.
   */
  public static final int action_bar = 2131361846;
  
  public static final int action_bar_activity_content = 2131361847;
  
  public static final int action_bar_container = 2131361848;
  
  public static final int action_bar_root = 2131361849;
  
  public static final int action_bar_spinner = 2131361850;
  
  public static final int action_bar_subtitle = 2131361851;
  
  public static final int action_bar_title = 2131361852;
  
  public static final int action_container = 2131361853;
  
  public static final int action_context_bar = 2131361854;
  
  public static final int action_divider = 2131361855;
  
  public static final int action_image = 2131361856;
  
  public static final int action_menu_divider = 2131361857;
  
  public static final int action_menu_presenter = 2131361858;
  
  public static final int action_mode_bar = 2131361859;
  
  public static final int action_mode_bar_stub = 2131361860;
  
  public static final int action_mode_close_button = 2131361861;
  
  public static final int action_text = 2131361862;
  
  /**
   * The jump from 2131361862 to 2131361864 shows that neighbouring fields need not differ by one,
   * so no id should be found by adding to another.
   */
  public static final int actions = 2131361864;
  
  public static final int activity_chooser_view_content = 2131361865;
  
  public static final int add = 2131361868;
  
  public static final int alertTitle = 2131361871;
  
  public static final int async = 2131361884;
  
  public static final int blocking = 2131361897;
  
  public static final int bottom = 2131361898;
  
  public static final int buttonPanel = 2131361909;
  
  public static final int checkbox = 2131361917;
  
  public static final int chronometer = 2131361924;
  
  public static final int content = 2131361934;
  
  public static final int contentPanel = 2131361935;
  
  public static final int custom = 2131361942;
  
  public static final int customPanel = 2131361943;
  
  public static final int decor_content_parent = 2131361950;
  
  public static final int default_activity_button = 2131361951;
  
  public static final int edit_query = 2131361978;
  
  public static final int end = 2131361980;
  
  public static final int expand_activities_button = 2131361986;
  
  public static final int expanded_menu = 2131361987;
  
  public static final int forever = 2131362003;
  
  public static final int group_divider = 2131362015;
  
  public static final int home = 2131362028;
  
  public static final int icon = 2131362031;
  
  public static final int icon_group = 2131362033;
  
  public static final int image = 2131362040;
  
  public static final int info = 2131362066;
  
  public static final int italic = 2131362070;
  
  public static final int left = 2131362105;
  
  /**
   * Here line1 and line3 hold consecutive values, 2131362108 and 2131362109, even though their
   * names skip a number, so the names give no ordering of their own.
   */
  public static final int line1 = 2131362108;
  
  public static final int line3 = 2131362109;
  
  public static final int listMode = 2131362112;
  
  public static final int list_item = 2131362113;
  
  public static final int message = 2131362143;
  
  public static final int multiply = 2131362178;
  
  public static final int none = 2131362190;
  
  public static final int normal = 2131362191;
  
  /**
   * The three notification fields run from 2131362192 to 2131362194 with no gap between them.
   */
  public static final int notification_background = 2131362192;
  
  public static final int notification_main_column = 2131362193;
  
  public static final int notification_main_column_container = 2131362194;
  
  public static final int parentPanel = 2131362206;
  
  public static final int progress_circular = 2131362225;
  
  public static final int progress_horizontal = 2131362226;
  
  public static final int radio = 2131362227;
  
  public static final int right = 2131362240;
  
  public static final int right_icon = 2131362242;
  
  public static final int right_side = 2131362243;
  
  public static final int screen = 2131362254;
  
  public static final int scrollIndicatorDown = 2131362256;
  
  public static final int scrollIndicatorUp = 2131362257;
  
  public static final int scrollView = 2131362258;
  
  /**
   * The search fields from search_badge to search_voice_btn span 2131362260 to 2131362269 without
   * a break. Even so, code should name each field rather than step through the range.
   */
  public static final int search_badge = 2131362260;
  
  public static final int search_bar = 2131362261;
  
  public static final int search_button = 2131362262;
  
  public static final int search_close_btn = 2131362263;
  
  public static final int search_edit_frame = 2131362264;
  
  public static final int search_go_btn = 2131362265;
  
  public static final int search_mag_icon = 2131362266;
  
  public static final int search_plate = 2131362267;
  
  public static final int search_src_text = 2131362268;
  
  public static final int search_voice_btn = 2131362269;
  
  public static final int select_dialog_listview = 2131362272;
  
  public static final int shortcut = 2131362275;
  
  public static final int spacer = 2131362291;
  
  public static final int split_action_bar = 2131362294;
  
  /**
   * The three src fields are consecutive, but each name is still its own key.
   */
  public static final int src_atop = 2131362298;
  
  public static final int src_in = 2131362299;
  
  public static final int src_over = 2131362300;
  
  public static final int start = 2131362310;
  
  public static final int submenuarrow = 2131362320;
  
  public static final int submit_area = 2131362321;
  
  public static final int tabMode = 2131362323;
  
  /**
   * This field is a blank final that is set only in the static block below, so it is not a
   * compile-time constant. Code that reads it gets its value when this class is initialised rather
   * than having it copied in. The field cannot be used as a switch case label.
   */
  public static final int tag_countdown_timer;
  
  /**
   * The three fields after tag_countdown_timer continue upward from 2131362330, so the value
   * assigned below, 2131362328, still fits the rising order.
   */
  public static final int tag_transition_group = 2131362330;
  
  public static final int tag_unhandled_key_event_manager = 2131362331;
  
  public static final int tag_unhandled_key_listeners = 2131362332;
  
  public static final int text = 2131362340;
  
  public static final int text2 = 2131362341;
  
  public static final int textSpacerNoButtons = 2131362346;
  
  public static final int textSpacerNoTitle = 2131362347;
  
  public static final int time = 2131362363;
  
  public static final int title = 2131362364;
  
  public static final int titleDividerNoCustom = 2131362365;
  
  public static final int title_template = 2131362367;
  
  public static final int top = 2131362370;
  
  public static final int topPanel = 2131362372;
  
  public static final int uniform = 2131362409;
  
  public static final int up = 2131362411;
  
  /**
   * This is the highest value in the class, so any new field placed after it keeps the rising
   * order only if its value is larger.
   */
  public static final int wrap_content = 2131362422;
  
  static {
    // This is the only assignment tag_countdown_timer gets. If it were removed, the blank final
    // would be left unassigned and the class would not compile.
    tag_countdown_timer = 2131362328;
  }
}
