package com.dorrobex.acgeetest;

public final class R {
  private R() {}

  public static final class anim {
    public static final int gt_onelogin_protocol_shake_interpolator = 0x7f01000c;
    public static final int gt_onelogin_protocol_shake_style_h = 0x7f01000d;
    public static final int gt_onelogin_protocol_shake_style_v = 0x7f01000e;

    private anim() {}
  }

  public static final class color {
    public static final int ACGeet_GOLColorBaseClause = 0x7f040000;
    public static final int ACGeet_GOLColorClause = 0x7f040001;
    public static final int GOPColorBackground = 0x7f040002;
    public static final int GOPColorLoginBackground = 0x7f040003;
    public static final int GOPColorLoginText = 0x7f040004;
    public static final int GOPColorNumberBackground = 0x7f040005;
    public static final int GOPColorNumberBorder = 0x7f040006;
    public static final int GOPColorNumberCursor = 0x7f040007;
    public static final int GOPColorNumberTableBackground = 0x7f040008;
    public static final int GOPColorNumberTableBorder = 0x7f040009;
    public static final int GOPColorNumberTableText = 0x7f04000a;
    public static final int GOPColorNumberText = 0x7f04000b;
    public static final int GOPColorReturn = 0x7f04000c;
    public static final int GOPColorSwitchText = 0x7f04000d;
    public static final int colorAccent = 0x7f040035;
    public static final int colorPrimary = 0x7f040036;
    public static final int colorPrimaryDark = 0x7f040037;
    public static final int gt_one_login_bg_color = 0x7f04004b;
    public static final int gt_one_login_btn_normal_color = 0x7f04004c;
    public static final int gt_one_login_btn_pressed_color = 0x7f04004d;
    public static final int gt_one_login_btn_unchecked_normal_color = 0x7f04004e;
    public static final int gt_one_login_btn_unchecked_pressed_color = 0x7f04004f;
    public static final int gt_one_login_nav_color = 0x7f040050;
    public static final int gt_one_login_nav_text_color = 0x7f040051;
    public static final int gt_one_login_number_color = 0x7f040052;
    public static final int gt_one_login_slogan_text_color = 0x7f040053;
    public static final int gt_one_login_switch_text_color = 0x7f040054;

    private color() {}
  }

  public static final class drawable {
    public static final int gt_one_login_bg = 0x7f060064;
    public static final int gt_one_login_btn = 0x7f060065;
    public static final int gt_one_login_btn_normal = 0x7f060066;
    public static final int gt_one_login_btn_pressed = 0x7f060067;
    public static final int gt_one_login_btn_unchecked = 0x7f060068;
    public static final int gt_one_login_btn_unchecked_normal = 0x7f060069;
    public static final int gt_one_login_btn_unchecked_pressed = 0x7f06006a;
    public static final int gt_one_login_checked = 0x7f06006b;
    public static final int gt_one_login_ic_chevron_left_black = 0x7f06006c;
    public static final int gt_one_login_logo = 0x7f06006d;
    public static final int gt_one_login_unchecked = 0x7f06006e;
    public static final int qq = 0x7f0600a8;
    public static final int umcsdk_load_dot_white = 0x7f060151;
    public static final int weibo = 0x7f060158;
    public static final int weixin = 0x7f06015b;

    private drawable() {}
  }

  public static final class id {
    public static final int action_bar_container = 0x7f07000f;
    public static final int gt_one_login_check = 0x7f0700af;
    public static final int gt_one_login_check_wrapper = 0x7f0700b0;
    public static final int gt_one_login_login_tv = 0x7f0700b1;
    public static final int gt_one_login_logo = 0x7f0700b2;
    public static final int gt_one_login_logo_weight = 0x7f0700b3;
    public static final int gt_one_login_main_layout = 0x7f0700b4;
    public static final int gt_one_login_nav_iv = 0x7f0700b5;
    public static final int gt_one_login_nav_layout = 0x7f0700b6;
    public static final int gt_one_login_nav_title = 0x7f0700b7;
    public static final int gt_one_login_number_tv = 0x7f0700b8;
    public static final int gt_one_login_param_tv = 0x7f0700b9;
    public static final int gt_one_login_privacy_ll = 0x7f0700ba;
    public static final int gt_one_login_root_layout = 0x7f0700bb;
    public static final int gt_one_login_scroll_child = 0x7f0700bc;
    public static final int gt_one_login_second_root_layout = 0x7f0700bd;
    public static final int gt_one_login_submit_gif = 0x7f0700be;
    public static final int gt_one_login_submit_iv = 0x7f0700bf;
    public static final int gt_one_login_submit_layout = 0x7f0700c0;
    public static final int gt_one_login_submit_tv = 0x7f0700c1;
    public static final int gt_one_login_switch_layout = 0x7f0700c2;
    public static final int gt_one_login_switch_tv = 0x7f0700c3;
    public static final int gt_one_login_web_bg_layout = 0x7f0700c4;
    public static final int gt_one_login_web_nav_layout = 0x7f0700c5;
    public static final int gt_one_login_weight = 0x7f0700c6;
    public static final int immersion_fits_layout_overlap = 0x7f0700d1;
    public static final int immersion_navigation_bar_view = 0x7f0700d2;
    public static final int immersion_status_bar_view = 0x7f0700d3;
    public static final int qq = 0x7f070179;
    public static final int relative = 0x7f070187;
    public static final int title = 0x7f0701ca;
    public static final int view = 0x7f0701e7;
    public static final int view1 = 0x7f0701e8;
    public static final int weibo = 0x7f0701ee;
    public static final int weixin = 0x7f0701ef;

    private id() {}
  }

  public static final class layout {
    public static final int gt_activity_one_login = 0x7f090024;
    public static final int gt_activity_one_login_scroll = 0x7f090025;
    public static final int gt_activity_one_login_web = 0x7f090026;
    public static final int gt_demo_layout_other_login = 0x7f090027;
    public static final int gt_dialog_one_login = 0x7f090028;
    public static final int gt_one_login_content = 0x7f090029;
    public static final int gt_one_login_nav = 0x7f09002a;

    private layout() {}
  }

  public static final class string {
    public static final int gt_one_login_auth_btn = 0x7f0d0048;
    public static final int gt_one_login_back = 0x7f0d0049;
    public static final int gt_one_login_checked = 0x7f0d004a;
    public static final int gt_one_login_slogan_cm = 0x7f0d004b;
    public static final int gt_one_login_slogan_ct = 0x7f0d004c;
    public static final int gt_one_login_slogan_cu = 0x7f0d004d;
    public static final int gt_one_login_switch_account = 0x7f0d004e;
    public static final int gt_one_login_term_connect_1 = 0x7f0d004f;
    public static final int gt_one_login_term_connect_2 = 0x7f0d0050;
    public static final int gt_one_login_term_connect_3 = 0x7f0d0051;
    public static final int gt_one_login_term_connect_4 = 0x7f0d0052;
    public static final int gt_one_login_term_name_cm = 0x7f0d0053;
    public static final int gt_one_login_term_name_ct = 0x7f0d0054;
    public static final int gt_one_login_term_name_cu = 0x7f0d0055;
    public static final int gt_one_login_terms_unchecked_toast = 0x7f0d0056;
    public static final int gt_one_login_unchecked = 0x7f0d0057;

    private string() {}
  }

  public static final class style {
    public static final int GtOneLoginDialogTheme = 0x7f0e00a8;
    public static final int GtOneLoginTheme = 0x7f0e00a9;

    private style() {}
  }

  public static final class xml {
    public static final int network_security_config = 0x7f100001;

    private xml() {}
  }
}
