package com.pro.debug;

public final class R {
	private R() {}

	public static final class color {
		public static final int background_color = 0x7f05001b;
		public static final int background_color2 = 0x7f05001c;
		public static final int basics_color = 0x7f050022;
		public static final int black = 0x7f050026;
		public static final int blue = 0x7f050027;
		public static final int divide_color = 0x7f05006a;
		public static final int edit_hint_text_gray = 0x7f05006b;
		public static final int gray = 0x7f050073;
		public static final int red = 0x7f05011e;
		public static final int stroke_color = 0x7f050131;
		public static final int text_color2 = 0x7f05014d;
		public static final int text_color_666 = 0x7f05014e;
		public static final int top_barcolor = 0x7f050153;
		public static final int transparent = 0x7f050154;
		public static final int white = 0x7f050194;

		private color() {}
	}

	public static final class dimen {
		public static final int large_size = 0x7f060093;
		public static final int little_size = 0x7f060094;
		public static final int margin_with10 = 0x7f060096;
		public static final int margin_with12 = 0x7f060099;
		public static final int margin_with15 = 0x7f06009b;
		public static final int margin_with18 = 0x7f06009e;
		public static final int middle_size = 0x7f0600b7;
		public static final int normal_size = 0x7f0600eb;
		public static final int smaller_size = 0x7f06010c;
		public static final int title_bar_height = 0x7f060114;
		public static final int title_size = 0x7f060115;

		private dimen() {}
	}

	public static final class drawable {
		public static final int bill_detail_hint_n = 0x7f0700cc;
		public static final int btn_buy_seletor = 0x7f0700d5;
		public static final int cb_switch_selector = 0x7f0700e4;
		public static final int icon_return_n = 0x7f070166;
		public static final int my_but_selector = 0x7f0701a4;
		public static final int right_arrow = 0x7f0701d9;
		public static final int text_cursor = 0x7f070208;
		public static final int off = 0x7f0701bc;
		public static final int on = 0x7f0701bd;


		private drawable() {}
	}

	public static final class id {
		public static final int btn_go_back = 0x7f0800b0;
		public static final int btn_save = 0x7f0800b4;
		public static final int et_h5_url = 0x7f080153;
		public static final int debug_btn_commit = 0x7f080107;
		public static final int debug_scroll = 0x7f080108;
		public static final int debug_scrollView = 0x7f080109;
		public static final int img_go_back = 0x7f0801d9;
		public static final int img_save = 0x7f0801eb;
		public static final int ll_submit = 0x7f080282;
		public static final int rl_app_channel = 0x7f0803a8;
		public static final int rl_debug_h5_top = 0x7f0803aa;
		public static final int rl_h5_input_url = 0x7f0803ab;
		public static final int rl_input_weex = 0x7f0803ac;
		public static final int rl_intent_market = 0x7f0803ad;
		public static final int rl_intent_personal = 0x7f0803ae;
		public static final int rl_params_setting = 0x7f0803b1;
		public static final int rl_request_intent = 0x7f0803b6;
		public static final int rl_request_intent_params = 0x7f0803b7;
		public static final int rl_request_log = 0x7f0803b8;
		public static final int rl_title = 0x7f0803bd;
		public static final int tv_app_channel_name = 0x7f0805e0;
		public static final int tv_debug_set_base_url = 0x7f080617;
		public static final int tv_debug_set_test_environment = 0x7f08061c;
		public static final int tv_debug_set_hybrid_boolen = 0x7f080618;
		public static final int tv_debug_set_prepare_environment = 0x7f08061a;
		public static final int tv_debug_set_log_boolen = 0x7f080619;
		public static final int tv_debug_set_settings_boolen = 0x7f08061b;
		public static final int tv_debug_set_userid = 0x7f08061d;
		public static final int tv_submit = 0x7f080665;
		public static final int tv_title = 0x7f080667;
		public static final int lv_request_log = 0x7f080299;
		public static final int tv_debug_log_detail_code = 0x7f080612;
		public static final int tv_debug_log_detail_headers = 0x7f080613;
		public static final int tv_debug_log_detail_params = 0x7f080614;
		public static final int tv_debug_log_detail_response = 0x7f080615;
		public static final int tv_debug_log_detail_url = 0x7f080616;
		public static final int item_list_request_log_code = 0x7f080200;
		public static final int item_list_request_log_url = 0x7f080201;
		public static final int ed_debug_set_userid = 0x7f08013b;
		public static final int ed_debug_set_userid51 = 0x7f08013c;
		public static final int ed_debug_set_token = 0x7f08013a;
		public static final int ed_debug_set_base_url = 0x7f080139;
		public static final int ed_intent_tag = 0x7f08013e;
		public static final int tv_intent_tag_submit = 0x7f080632;
		public static final int ed_request_intent_params = 0x7f080140;

		
		private id() {}
	}

	public static final class layout {
		public static final int activity_my_debug_h5 = 0x7f0b003f;
		public static final int activity_my_debug_settings = 0x7f0b0044;
		public static final int activity_my_debug_list = 0x7f0b0041;
		public static final int title = 0x7f0b011d;

		public static final int activity_my_debug_log_detail = 0x7f0b0042;
		public static final int activity_my_debug_request_log = 0x7f0b0043;
		public static final int item_list_request_log = 0x7f0b00a5;
		public static final int activity_my_debug_intent_list = 0x7f0b0040;

		private layout() {}
	}

	public static final class string {
		public static final int app_name = 0x7f0e003e;

		private string() {}
	}

	public static final class style {
		public static final int EditTextStyle = 0x7f0f00cd;

		private style() {}
	}
}
