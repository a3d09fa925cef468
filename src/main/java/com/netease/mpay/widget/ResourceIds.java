/*
 * Resolves Android resource identifiers at run time by name, and publishes them as public static
 * int fields grouped into nested classes. init stores the Resources and package name of a Context
 * in static fields. Every lookup then goes through getResourceId, which passes a name and a type
 * produced by StringDecoder.decode to Resources.getIdentifier. It yields 0 when nothing matches or
 * when the call throws. Each nested class resolves all of its fields together the first time that
 * class is initialized, so init must run before any nested class is read. StyleableIds is the
 * exception: it holds literal values and performs no lookup.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.res.Resources;
import com.netease.mpay.Logger;
import text.codec.StringDecoder;

/**
 * Keeps the shared lookup state in static fields. The one instance that init creates carries no
 * data of its own; it only marks that the state has been filled. The constructor is private, so
 * that instance can only come from init.
 */
public class ResourceIds {

    /**
     * Writes the Context's Resources and package name into the static fields, so they outlive this
     * object and every nested class can read them. A second run would overwrite both; the null
     * checks in init allow only one.
     */
    private ResourceIds(Context ctx) {
        resources = ctx.getResources();
        resourcePackage = ctx.getPackageName();
    }

    /**
     * Third argument to every getIdentifier call, so lookups only find resources of the package
     * belonging to the Context given to init. It stays null until init has run.
     */
    private static String resourcePackage;
    /**
     * Null until init runs. A lookup made before then calls getIdentifier on null, throws
     * NullPointerException, is caught in getResourceId and yields 0.
     */
    private static Resources resources;
    /**
     * Set once by init and never cleared. Its value is never read except for the null checks.
     */
    private static ResourceIds instance = null;

    /**
     * Must be called before the first read of any nested class that resolves by lookup; reading
     * StyleableIds does not depend on it. Only the first call has an effect. A later call with a
     * different Context leaves the stored Resources and package unchanged, so every id keeps
     * referring to the first Context's package.
     */
    public static void init(Context ctx) {
        // This check runs without the lock, so calls after the first return at once without
        // waiting on the monitor.
        if (instance == null) {
            // Locking on the class object makes two threads that call init at the same moment
            // construct at most one instance between them.
            synchronized (ResourceIds.class) {
                // Repeated under the lock because a thread that waited here while another
                // constructed must now see the instance and skip; otherwise the static fields
                // would be written a second time.
                if (instance == null) {
                    instance = new ResourceIds(ctx);
                }
            }
        }
    }

    /**
     * Returns getIdentifier's answer for the given name and type within the stored package, or 0.
     * It yields 0 in two cases: the platform finds no such resource, or the call throws, in which
     * case the exception is first logged and reported. The caller cannot tell the two apart from
     * the value. Only the getIdentifier call is guarded. The StringDecoder.decode calls that build
     * the arguments run before this method is entered, so an exception there escapes into the
     * field initializer and fails initialization of that nested class.
     */
    private static final int getResourceId(String name, String type) {
        // Starts at 0, a value the platform never assigns to a real resource. If the try block
        // does not complete, this default is what the caller receives, so 0 is the single marker
        // for "not resolved".
        int id = 0;
        try {
            // getIdentifier searches by name inside one type and one package. A name that exists
            // under a different type, or only in another package, therefore resolves to 0 here.
            // The search is documented as slower than using a compiled id, which is why each
            // result is looked up once and kept in a field.
            id = resources.getIdentifier(name, type, resourcePackage);
        } catch (Exception e) {
            // Both calls run for every failing lookup. A nested class resolves all of its fields
            // at once, so reading it before init produces one log entry and one report per field
            // of that class.
            Logger.log(e);
            Logger.report(e);
        }
        // The value becomes the field initializer as it is. Nothing retries, so a 0 stored during
        // class initialization stays until some code assigns the field.
        return id;
    }

    /**
     * Reading any field here first runs every initializer of this class, in declaration order, and
     * only then returns the value. The initializers call a method, so they are not compile-time
     * constants and are not copied into callers; the first read always triggers this step. The
     * stored ints are ids, not text. Fetching the text takes a further Resources call with the id,
     * and that call throws Resources.NotFoundException when the id is 0.
     */
    public static final class StringIds {
        /**
         * Both arguments come from StringDecoder.decode. The name and type looked up are whatever
         * the decoder returns, not the field name. Renaming the field does not change what it
         * resolves to; changing either encoded argument does.
         */
        public static int netease_mpay__login_mobile_send_ok = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * A numeric suffix is part of the Java field name only. It plays no part in the lookup,
         * which depends solely on the two decoded arguments.
         */
        public static int netease_mpay__login_urs_token_exchange_ticket_422 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * From here the call wraps onto a second source line. The layout changes nothing: it is
         * still one getResourceId call with the two decoded strings.
         */
        public static int mini_agree = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_name = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_loading = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int msp_error_title_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_net_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_debug_app_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_countdown_info = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_canel_install_wallet = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_app_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_phone_no_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_safe_no_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Fields whose names differ only in prefix, such as this one and msp_str_null further
         * down, are separate lookups. Each may resolve to a different id or to 0 on its own.
         */
        public static int mini_str_null = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_redo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_loading_1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_car_limit_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_msg_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_next = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_canel_install_msp = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_quickpay_protocol = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_msg_choose_type = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_safe_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_add_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_password_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_date_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_setting_default_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_switch = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_msg_check = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_weakpassword_error_serial = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_error_title_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_no_input = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_add_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_phone_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_weakpassword_error_same = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_setting_pay_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_setting_credit_cards_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_id_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_date = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_add_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_format_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_input_id_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_card_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_setting_view_all_bankcard = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_car_default_use = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_add_other_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_page_input_name_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_card_type = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int mini_setting_debit_cards_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Initializers run strictly top to bottom. If a decode call in an earlier field throws,
         * the fields after it are never resolved and the class is left unusable, because later
         * reads see it as failed to initialize.
         */
        public static int msp_close = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int msp_app_name = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int msp_action_settings = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * A short field name gets no special treatment; like every other field it is resolved
         * through the decoded pair, and it shares nothing with similarly named fields in other
         * nested classes.
         */
        public static int channel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int cardUnbing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int cardDefaultuse = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int cardCancle = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int confirm_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int msp_memo_app_cancel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Writing ResourceIds.getResourceId is the same call as the unqualified form used above. A
         * nested class may call the outer class's private static method either way.
         */
        public static int msp_memo_repeat_pay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_memo_server_cancel = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_memo_user_cancel = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_mini_card_type_text = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_mini_choose_identitify = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_mini_read_protocal_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_mini_safty_code_info = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_mini_safty_code_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_str_null = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_xlistview_footer_hint_normal = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_xlistview_header_hint_normal = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_xlistview_header_last_time = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int neteaes_mpay__do_pay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Ids also declares a field with this exact name. The two sit in separate classes, are
         * resolved by separate calls and can hold different ids, so a caller must take the field
         * from the class that matches the kind of resource the id is handed to.
         */
        public static int netease_mpay__account_balance = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alipay_pay_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alipay_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__balance_loading = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__bind_guide_cancel = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__bind_guide_message = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__bind_guide_ok = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_alipay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_ecard = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_ecard_balance_lack_other = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_ecard_balance_lack_warnning = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_ecard_balance_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_ecard_balance_unit = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_epay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_mcard = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_other = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_by_uppay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The same field name appears in Ids. Each copy is filled by its own lookup when its own
         * class is initialized, so one can be 0 while the other is not.
         */
        public static int netease_mpay__channel_hot = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_pay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_prepare = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_select_channel = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__check_result = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_card_num = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_card_password = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_currency = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_currency_pay = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_err_empty_number = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_err_empty_password = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_pay_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_pay_tips = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_selector_option_unit = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__epay_discount = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__epay_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * This field name also occurs in Ids and in DimenIds. Three independent lookups fill the
         * three fields, and reading one of them does not initialize the other two classes.
         */
        public static int netease_mpay__exchange_rate = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The fields here and on the next two lines are ordinary ids like the rest. Whatever their
         * names suggest, this class only stores the int that the lookup produced; turning it into
         * a value is left to the code that reads it.
         */
        public static int netease_mpay__extra_shared_preference_file_key = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__extra_shared_preference_file_key_prefix = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__extra_shared_preference_file_key_sandbox = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__finish_payment = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_text = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_account_forget_pw = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_attention = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Fields are public and not final, so any code may assign them. Such an assignment
         * replaces the looked-up id for the rest of the process, because nothing ever runs the
         * initializer again.
         */
        public static int netease_mpay__login_bind_login_failed_login_expired = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind_login_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind_urs_warnning = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_cancel = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_bind = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_download_cant_open = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_download_start = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_game = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_message = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_recharge = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_title = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_wait = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_change_mobile = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_select = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_check_email_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_check_security_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_confirmed = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_continue = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_current_login = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_done_bind = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_done_set = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_email_not_set = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_exit = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_exit_click = ResourceIds.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The unqualified calls resume here. As before, each field costs one name search during
         * class initialization and none afterwards.
         */
        public static int netease_mpay__login_exit_game_rec = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_expired = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_config_https_date_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_config_https_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_config_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_config_network_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_config_server_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_empty_history = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_invalid_action = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_forget_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_forget_password_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_get_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_get_captcha_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_get_security_state_fail = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_get_vip_info_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_guest_fast_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_guest_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_guest_login_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_guest_login_no_sdcard_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_guest_logout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_in_refreshing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_login_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_set_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_set_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_set_password_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_urs_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_invalid_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_invites_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_load_message_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * LayoutIds and Ids each have a field with this name too. The three are resolved
         * independently, so equal names do not mean equal ids.
         */
        public static int netease_mpay__login_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_external_unique_id = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_act_abort = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_act_cancel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_act_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_act_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_client_param_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_doesnot_exist = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_too_frequently = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_login_too_frequently_today = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_mobile_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_mobile_format = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_network_err_fatal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_network_err_local_file = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_network_err_proxy = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_network_err_retriable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_password_contain_chinese = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_password_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_password_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_password_security_weak = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_password_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_phone_urs_imcomplete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_sms_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_token_expired = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_urs_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_urs_format_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_urs_locked = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_failed_urs_not_found = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_no_confirm_rules = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_no_login_record = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_removal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_success_welcome_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mailbox_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mailbox_return_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_current_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_detail = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_shared_preference_file_key_prefix = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_account_changed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_account_freeze = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_account_lock = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Qualified calls wrapped over two lines from here on. The extra line affects only the
         * source layout; the lookup order is still the declaration order.
         */
        public static int netease_mpay__login_mobile_login_enter_sms_login = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_enter_password_login = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_force_sms_guide = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_force_set_password = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_verify_number = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_register_verify_number = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_success = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_regist_success = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_error = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_password = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_guide = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule_service = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule_privacy = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_logout = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Every code-suffixed field in the series that starts here is its own lookup. Choosing
         * between them by a number known at run time has to happen in the caller, since this class
         * offers no mapping from number to field.
         */
        public static int netease_mpay__login_mobile_common_err_422 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_601 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_602 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_603 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_604 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_605 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_606 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_607 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_608 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_params_error = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_server_error = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_no_login = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_invalid_app_id = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_invalid_token = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_account_no_exist = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Consecutive fields have no link to each other. A 0 in one says nothing about its
         * neighbours, since each lookup succeeds or fails on its own decoded arguments.
         */
        public static int netease_mpay__login_mobile_get_account_state_failed = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_state_failed = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_411 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_420 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_is_mobile_register_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_is_mobile_register_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_412 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_413 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_414 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_415 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_416 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_417 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_418 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_419 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_427 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_433 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_412 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_413 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_414 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_415 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_416 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_417 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_418 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_419 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_420 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_427 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_433 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_411 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_411 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_420 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_423 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_427 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Single-line calls again. Apart from layout these match the wrapped ones above.
         */
        public static int netease_mpay__login_mobile_set_password_err_420 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_427 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_500 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_401 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_412 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_413 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_415 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_420 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_427 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_500 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_401 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_411 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_427 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_500 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_zone_code = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * When a lookup fails because init has not run, every field of this class ends at 0.
         * Reading any of them then only shows the failure when the id is used, not when the field
         * is read.
         */
        public static int netease_mpay__login_network_err_client_protocol = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_cmwap_bad_network = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_data_parsing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_fetchurl_others = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_invalid_url_address = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_no_connected = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_no_perr_certificate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_no_perr_certificate_date_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_param_encoding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_request_method = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_server = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_server_read = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_server_status = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_warn_no_wifi = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_next_step = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_no_bind = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_no_set = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_do_continue = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_do_quit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_qq_login_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_qq_not_installed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_quit_weibo_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_weibo_login_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_weixin_login_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_weixin_not_installed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_other_channel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_other_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_display = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_security_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_strong = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_weak = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_phone_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_phone_registration_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_bind_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_earn_points = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_failed_get_session_act_abort = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_failed_get_session_act_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_failed_no_login_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_game_points = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_game_points_notes = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_get_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_guest_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_maintain = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_more_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_next_vip_level_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_next_vip_level_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_next_vip_level_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_no_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_points_mall = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_notes = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_rules = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_pull2refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_quit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_input_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_input_password_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_input_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_phone = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_unlock = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Wrapped call with the arguments on the next line. The field still resolves the first
         * time StringIds is initialized, together with all the others.
         */
        public static int netease_mpay__login_urs_regist_failed = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_urs = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Three-line layout for the same call. Line breaks inside the argument list do not change
         * when or how the lookup runs.
         */
        public static int netease_mpay__login_security_center = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_register = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_registration_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_send_captcha = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_set_security = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * From here the initializer starts on the line after the field name. The behaviour is
         * unchanged: one getResourceId call per field during class initialization.
         */
        public static int netease_mpay__login_set_security_force_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_register_and_login =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_register_change_username =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_register_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_register_suggest_username =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_token_exchange_ticket_420 = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_token_exchange_ticket_400 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_token_exchange_ticket_401 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_token_exchange_ticket_503 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_token_exchange_ticket_500 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_relogin =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_shared_preference_file_key =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_skip =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_upload_sms =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_upload_sms_copied =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_username =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_username_domain =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_done =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_do =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_title_verify_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_title_set_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_title_set_password =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_title_security_center =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_title_security_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_password_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_password_email_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_reset_password =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_send_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_email_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_password_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_unfreeze =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_share_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_email_excess_limit =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_show_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_sent_email_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_shared_preference_file_key_prefix =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_shared_preference_file_key_sandbox =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        // 密保成功页面
        public static int netease_mpay__login_title_set_security_success =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        // 扫码登录
        public static int netease_mpay__login_scancode_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Like the fields before it, this is resolved with the whole class. A caller that reads
         * only this one still pays for every lookup in StringIds on first use.
         */
        public static int netease_mpay__login_scancode_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_status_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_button =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_title_game =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login_success_welcome_back =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login_immediately =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_return_game =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_remember_password =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_camera_open_error =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_camera_set_mask_error =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_token_invalid =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_no_account =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_disabled_reason =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_limit_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_token_invalid =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noguest_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noaccount_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noaccount_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noaccount_cancel =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_failure =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The fields from here through the one at 717 follow the same pattern. Each stores one id
         * found in the package given to init, or 0 if that lookup failed.
         */
        public static int netease_mpay__login_tool_recharge_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_manage_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_switch_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_exit_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_share_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_forum_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_points_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_invites_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_bind_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Wrapped calls resume. A field's position affects only when its lookup happens relative
         * to the others.
         */
        public static int netease_mpay__login_verify_email_fail = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_fail_unclickable = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_resend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_resend_do = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_unclickable = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_login_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_wanna_exit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_warning_ok = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_warning_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_weibo_login_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_num = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_confirm_message_other = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_confirm_message_urs = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_denomination = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_empty_denomination = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_empty_number = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_empty_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_incorrect_input = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_paying = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_succeed = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips_other = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips_urs = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_button = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_unit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_cancel_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_cancel_prepay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_check_result = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_check_result = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_quit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_return_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_sure = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_continue = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_return_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Further fields also share names with Ids or other groups in part, but only identical
         * names share a Java identifier, and even those stay distinct because the classes are
         * distinct.
         */
        public static int netease_mpay__network_err_data_parsing = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_fatal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_local_file = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_proxy = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_retriable = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_server = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__order_amount_origin_price = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__order_amount_unit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_act_abort = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_act_cancel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_act_refresh = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_done = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_done_countdown = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_loader_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__points_rule = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_balance_loading = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_balance_loading_unkonw = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_balance_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_create_order_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_ecard_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_err_empty_select = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * An id obtained here stays valid for the life of the process. Resource ids do not change
         * with configuration, so the one-time lookup needs no refresh after rotation or a locale
         * change.
         */
        public static int netease_mpay__prepay_lack_warning_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_mcard_return_to_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_mcard_selector_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_continue = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_failed = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_sucess = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_unkonw = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__recharge_amount = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__recharge_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__return_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__return_to_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__select_channel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__select_currency = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_cancel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_share = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_share_to = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__code_copied = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__copy_code = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__qq_friend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__qq_qzone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weibo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weibo_web_template = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weixin_friend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weixin_timeline = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__yixin_friend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__yixin_timeline = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Wrapped onto two lines with the decode calls together on the second. The lookup is
         * identical to the single-line form.
         */
        public static int netease_mpay__social_data_preference_file_key = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_confirm = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_download = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_open_failed = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_plugin = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_pay_in_progress = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_title = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__urs = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_client_protocol = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_fetchurl_others = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_param_encoding = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_request_method = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_server_read = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Last field of StringIds. When this initializer finishes, the class is fully initialized
         * and later reads of any of its fields return stored values without further lookups.
         */
        public static int netease_mpay__widget_network_err_server_status = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Nothing in this class calls getResourceId. The arrays are fixed literals and the index
     * fields are plain positions, so reading them neither depends on init nor triggers any lookup
     * or logging. Their values also do not follow the package given to init, unlike every other
     * nested class here.
     */
    public static final class StyleableIds {
        /**
         * Five literal entries. The five labelInput_ index fields below cover positions 0 through
         * 4, one per entry, in the same order.
         */
        public static int[] labelInput = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
        /**
         * Position 0 of labelInput, so labelInput[labelInput_labelName] yields the first literal
         * in that array.
         */
        public static int labelInput_labelName = 0;
        /**
         * Position 1. The index fields are not final, and reassigning one makes every reader that
         * indexes through it pick a different entry.
         */
        public static int labelInput_rightIcon = 1;
        /**
         * Position 2 of labelInput. The index fields are declared in the same order as the
         * positions they hold.
         */
        public static int labelInput_miniInputHint = 2;
        /**
         * Position 3 of labelInput. The array and its index fields have to change together:
         * inserting an array entry without shifting these values leaves them pointing at the wrong
         * entries.
         */
        public static int labelInput_isPassword = 3;
        /**
         * Highest valid index for the five-element labelInput. Any index of 5 or more would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static int labelInput_maxInputLength = 4;
        /**
         * Twelve literal entries split across two source lines. The twelve tableView_ index fields
         * below run from 0 to 11 in the same order as the entries.
         */
        public static int[] tableView = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
                2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
        /**
         * Worked example: tableView[tableView_tableType] is tableView[0], which is the first
         * literal in the array.
         */
        public static int tableView_tableType = 0;
        /**
         * Position 1. The indices count entries in the array, not the values stored in them.
         */
        public static int tableView_tableStyle = 1;
        /**
         * Position 2 of tableView. Like the others it is a plain int assigned directly, so it is
         * available even if init never ran.
         */
        public static int tableView_show_arrow = 2;
        /**
         * Position 3 of tableView. Because the values are literals, this group and AttrIds can
         * drift apart without either one failing at run time.
         */
        public static int tableView_arrow_type = 3;
        /**
         * Position 4 of tableView, the fifth entry.
         */
        public static int tableView_left_text = 4;
        /**
         * Position 5. The last entry on the array's first source line is at position 7; this field
         * points before it.
         */
        public static int tableView_left_text_2 = 5;
        /**
         * Position 6 of tableView.
         */
        public static int tableView_left_image = 6;
        /**
         * Position 7, the last entry on the first source line of the tableView initializer.
         */
        public static int tableView_left_imageWidth = 7;
        /**
         * Position 8, the first entry on the continuation line of the tableView initializer.
         */
        public static int tableView_left_imageHeight = 8;
        /**
         * Position 9 of tableView.
         */
        public static int tableView_left_largeSize = 9;
        /**
         * Position 10, one below the highest valid index of the twelve-element tableView.
         */
        public static int tableView_right_image = 10;
        /**
         * Index 11 is the last position of tableView. Index 12 would already fall outside the
         * array.
         */
        public static int tableView_change_backgroud = 11;
    }

    /**
     * Resolved as one block on first read, like StringIds, and independently of it. Reading a
     * field here does not initialize any other nested class. Every field holds only an id; the
     * item it refers to must be fetched or applied separately by the code that reads it.
     */
    public static final class ThemeIds {
        /**
         * The decoded second argument, not this class's name, decides which resource type the
         * search uses. A field can therefore be 0 even when a resource of that name exists under
         * another type.
         */
        public static int MspAppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int Theme_UPPay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int TextSmall = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int TextMedium = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int TextLarge = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int MspAppPayTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int MspAppTranslucentBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Field names with a different naming style sit in the same class. They are resolved
         * exactly like their neighbours, one call per field in declaration order.
         */
        public static int mini_progressBar_webview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_title_text_style = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_Dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int MspAppBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_UITextField = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int ProgressDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_dark_gray_24 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_gray_20 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_light_gray_20 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_24 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_20 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * If init was skipped, every field from the top of this class down resolves to 0, and each
         * failure is logged and reported separately.
         */
        public static int NeteaseMpay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_ScanCodeDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_AlertDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_AppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_AppBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Share_Theme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Share_Theme_FullScreen = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_SelectChannelTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_ProgressDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_LoginTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_AppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_AppBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_AppStandardTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Register_AppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Widget_Button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_Button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_Button_Vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_Button_Cancle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_CheckBox = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_EditText = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_EditText_ImeDone = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_EditText_ImeNext = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Last field of ThemeIds; once its lookup returns, the class is initialized and no further
         * searches run for it.
         */
        public static int NeteaseMpay_Login_Widget_DropDownListViewStyle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Holds a single field. Reading it triggers exactly one lookup, which makes this class cheap
     * to initialize compared with the larger groups.
     */
    public static final class RawRes {
        /**
         * Resolved the first time RawRes is read. A 0 here means the name and type pair was not
         * found in the package given to init, or that init had not run.
         */
        public static int netease_mpay__login_scanner_shutter = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Another independently initialized group. Reading it runs every lookup below once, and the
     * values then stay fixed unless code reassigns them.
     */
    public static final class LayoutIds {
        /**
         * The id alone is stored. Anything that loads the resource it names does so later with
         * this id, and handing it 0 fails at that point, not here.
         */
        public static int mini_activity_main = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_custom_text_toast = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_express_year_month_picker = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_layout_new = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_key_input_popup = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Ids declares a field with this same name. The two are resolved separately and need not
         * be equal.
         */
        public static int mini_layout = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_info_layout = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_block = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_button = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_checkbox = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_combobox = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_component = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_custom_toast = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_icon = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_image = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_label = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_lable_input = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_line = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_link = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Initializers split across two lines behave like single-line ones; only the declaration
         * order decides when each search runs.
         */
        public static int mini_ui_page_add_card = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_page_card_msg = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_password = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_radio = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_richtext = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_scroll = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_select_button = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_select_button_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_simple_password = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_span = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_textarea = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_webview = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_view = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_year_month_picker = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_dialog_progress = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * This field and the one after it share a prefix with a field in Ids, but each class keeps
         * its own value from its own lookup.
         */
        public static int netease_mpay__actionbar = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_activity = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_menu_share = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_menu_switch_account = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_ecard = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_epay = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_mcard = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_mcard_denomination = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind_urs_login = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_tool_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_urs_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_exit_game = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_empty_list = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_list = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points_empty = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points_guest = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Same field name as in StringIds and Ids. Three classes, three lookups, three possibly
         * different ids.
         */
        public static int netease_mpay__login_login = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_text_title = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_title = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_view = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_account_freeze = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_input_mobile = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_input_sms_captcha = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_management = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_captcha = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_guide = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_or_password = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_success = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_tool_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_tools = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_popup_user_list = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_progress_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_account = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The line break falls between StringDecoder and its decode method here. This is only
         * layout, and the call is the same as in the fields above.
         */
        public static int netease_mpay__login_scancode_dropdown_item = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_layout = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_result_layout = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_login = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_set_email = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_set_password = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_success = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_verify_email = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_verify_email_do_verify = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_upload_sms_dialog = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_login = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_web_page = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_back = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_option_item = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_details = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__progress_dialog = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_channel_ecard = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_channel_mcard = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_channel_selector = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_currency_item = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_currency_selector = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_result = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_options_dialog = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__share_item = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        public static int netease_mpay__share_layout = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
        /**
         * Ids has a field with the same name; which one a caller needs depends on what the id is
         * passed to, since the two come from separate lookups.
         */
        public static int netease_mpay__widget_alerter_window = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
    }

    /**
     * Largest lookup group in the file. All of its fields are searched when the class is first
     * read, so the first access costs one getIdentifier call per field declared below, and later
     * reads cost nothing.
     */
    public static final class Ids {
        /**
         * Three-line layout; the call is the same two-argument lookup used everywhere else.
         */
        public static int arrow_down = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int arrow_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int arrow_up = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int bottom = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int button1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int center = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int datePicker1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int inputkey1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int inputkey2 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int inputkey3 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int inputkey4 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * The key fields from here on are independent lookups. Nothing links key0 to key9 by
         * arithmetic, so iterating them requires naming each field.
         */
        public static int key0 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key2 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key3 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key4 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key5 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key6 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key7 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key8 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key9 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * An underscore or digit in the field name has no effect on the search, which only sees
         * the decoded arguments.
         */
        public static int key_123 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Upper- and lower-case letter fields, such as key_A and key_a, are distinct Java
         * identifiers and distinct lookups.
         */
        public static int key_A = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_ABC = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_B = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_C = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_D = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_E = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_F = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_G = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_H = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_I = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_J = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_K = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_L = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_M = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_N = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_O = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_P = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_Q = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_R = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_S = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_T = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_U = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_V = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_W = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_X = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_Y = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_Z = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_a = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_abc1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_abc2 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_b = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * key_bottom, key_bottom1 and key_bottom2 are three separate searches; a numeric tail does
         * not make them an indexed series.
         */
        public static int key_bottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_bottom1 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_bottom2 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_c = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_d = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_del1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_del2 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_del3 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_del4 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_dot = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_dou = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_e = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_enter = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_f = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_g = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_h = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_i = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_input_popup = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_j = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_k = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_l = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_m = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_n = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_o = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_p = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_q = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_r = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_s = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int key_space = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * The key_symbol fields are declared in string order, so key_symbol_10 is resolved before
         * key_symbol_2. That order only fixes the sequence of searches and of any log entries they
         * produce.
         */
        public static int key_symbol_1 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_10 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_11 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_12 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_13 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_14 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_15 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_16 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_17 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_18 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_19 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_2 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_20 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_21 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_22 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_23 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_24 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_25 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_26 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_27 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_28 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int key_symbol_29 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        /**
         * key_symbol_3 closes the first block of symbol fields. The remaining numbers are declared
         * further down, and all of them resolve during the same class initialization.
         */
        public static int key_symbol_3 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        /**
         * Single-line calls resume. Since declaration order is lookup order, moving a field
         * changes only when its search happens.
         */
        public static int mini_select_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_select_button_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_combox_label = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_combox_spinner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * DrawableIds has a field with this name as well. Each class resolves its copy on its own
         * first read.
         */
        public static int mini_guide_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_scroll_linBlocksConpent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_linBlocksConpent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int list_item = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * StringIds also declares this field name. The class a field is read from decides which
         * lookup produced it.
         */
        public static int mini_page_msg_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_btConfirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_name_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_lin_name = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_name_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_name = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_credit_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_credit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_cert = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_choose_link = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_protocol_link = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_spwd_panel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_pwd = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_safe = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type_label = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type_cardtype = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type_bank = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_validate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_other_pay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The six mini_spwd_iv fields and the six mini_spwd_rl fields after them are separate
         * searches. A numeric suffix does not let code compute one field from another.
         */
        public static int mini_spwd_iv_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_4 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_5 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_6 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_4 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_5 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_6 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webView_frame = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_forward = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_ProgressBar_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_title_block = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_scroll_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * LayoutIds has a field with the same name. The two are separate lookups and may hold
         * different values.
         */
        public static int mini_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_root = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_keyboard_view = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_custom_scrollview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_et = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_et_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_error_msg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_lable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_linSimplePwdComponent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bottom_block = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_toast_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_toast_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_close = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int linearLayout1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int linearLayout3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_safeNote = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * The layout_wordKey fields are looked up one by one like the rest. A 0 in any of them
         * affects only that field.
         */
        public static int layout_wordKey_ABC = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_ABC_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_ABC_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_ABC_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * More single-letter key fields follow the layout group. Their position in the file
         * changes only when they are searched, not what they resolve to.
         */
        public static int key_u = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_w = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_x = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_y = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_z = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_t = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_v = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int limit_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int limit_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Symbol fields 4 to 9 and 30 to 44 are declared here, apart from the earlier ones, but
         * they resolve in the same class initialization.
         */
        public static int key_symbol_4 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_5 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_6 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_7 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_8 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_9 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_30 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_31 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_32 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_33 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_34 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_35 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_36 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_37 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_38 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_39 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_40 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_41 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_42 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_43 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_44 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_more = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_more2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input_label = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_area = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_down_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_up_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * These fields are resolved exactly as their names stand. The lookup never reads the Java
         * name, only the two decoded arguments.
         */
        public static int netease_mapy__login_exit_body_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_pic = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_pic_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_pic_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_enter_game_center = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_game_name = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * StringIds declares this name too. Reading Ids.netease_mpay__account_balance initializes
         * Ids only, not StringIds.
         */
        public static int netease_mpay__account_balance = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__account_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_home = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_menu = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_share = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_switch_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__activity_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_message = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_negative = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_positive = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_dividing_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__card_selector_options = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_lack_warning_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_currency_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_goto_prepay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Same name as a StringIds field; separately resolved and not guaranteed equal.
         */
        public static int netease_mpay__channel_hot = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_negative_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_other_channels = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_other_channels_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_pay_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_select_ecard_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_select_other_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_options = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_decode = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_decode_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_decode_succeeded = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_launch_product_query = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_quit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_restart_preview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_return_scan_result = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__discount_reason = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_card_num1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_card_num2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_num1_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_num2_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_pay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * This field name also appears in StringIds and DimenIds. Each class resolves its own
         * copy.
         */
        public static int netease_mpay__exchange_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_cancel_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_captcha_countdown = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_bind = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_guest_warn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list_item_bottomline = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list_item_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list_item_rightline = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_nickname = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_no_point_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_username = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_wait = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_change_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_hot_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_tile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channels = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_chosen_type_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_chosen_username = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_status_msg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_frame = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_preview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_root = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_confirm_mobile_rule = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_delete_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_dividingline = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_email_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_email_deletion = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_empty_logins = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_exit_cancle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_exit_exit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_forget_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_refresh_header = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_refresh_image = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_refresh_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_refresh_progress_bar = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_refresh_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_get_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_guide_verfiy_sms = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_type_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_kept_logins = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Fields with this name exist in StringIds and LayoutIds as well; each is filled by its
         * own search.
         */
        public static int netease_mpay__login_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mask_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_abstract = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_date = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_load = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_deletion = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_force_set_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_account_freeze = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_fragment = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_ok_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_password_active = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_password_inactive = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_active = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_inactive = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_note = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_deletion = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_security_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_security_strong = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_security_weak = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_popup_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_set = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_return_game = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_security_center = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_send_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_fragment = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_set_security_success = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_skip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_sms = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_sms_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_enter = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_new = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_status = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_type = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_type_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_unfreeze = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_avatar = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_deletion = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_regist_phone = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_regist_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_username = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_done = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_note = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_resend = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_unclickable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_web_page = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_back_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_with_other = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_with_other_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_num1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_num2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_num1_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_num2_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_chosen_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_value = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__option_border_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__option_border_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__option_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_amount = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_origin_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_continue = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_return = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_amount = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_channel_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_ecard_balance = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_ecard_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_ecard_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_result_pic = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_result_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_options = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_options_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__share_cancel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__share_grid = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alert_window_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * LayoutIds has a field with this name; each class holds its own looked-up id.
         */
        public static int netease_mpay__widget_alerter_window = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int round_corner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int safeNote = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int scancode_output = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int scancode_result = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_left_ABC = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_right_ABC = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_area = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_down_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Last field of Ids. After this lookup the class is initialized, and the values stay as
         * resolved for the rest of the process unless assigned.
         */
        public static int year_up_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * The fields here store ids, not measurements. Any size reached through one is read later with
     * a further Resources call and may differ by configuration, while the id itself never changes
     * within the process.
     */
    public static final class DimenIds {
        /**
         * Three-line layout for the usual call. It resolves with the rest of DimenIds on the
         * class's first read.
         */
        public static int netease_mpay__welcome__message_vertical_position = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * A number in a field name such as mini_margin_10 is part of the identifier only. The
         * stored int is whatever getIdentifier returns, not that number.
         */
        public static int mini_text_size_xx_large = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_size_x_small = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_size_large = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_size_medium = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_size_14 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_size_small = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_size_link = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_1 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_3 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_6 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_10 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_13 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_15 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_19 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_20 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_27 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_42 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_left = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_right = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_top = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_bottom = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_textview_13 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_textview_6 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_margin_default = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * A doubled space before the equals sign is only formatting; the initializer is the same
         * call.
         */
        public static int mini_add_card_margin_left  = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_title_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_win_default_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_win_default_width = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_element_default_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_space = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_title_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_menu_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_share_icon_size = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_app_icon_size = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_home_icon_size = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__actionbar_app_icon_padding_horizontal = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_inner_radius = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_space = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_padding_bottom  = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_padding_top = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_padding_horizontal = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Field names are taken as written and never used in the lookup, so the search depends on
         * the decoded arguments alone.
         */
        public static int neteaes_mpay__login_mobile_login_tab_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int neteaes_mpay__login_mobile_login_pane_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int neteaes_mpay__login_mobile_login_tab_divider = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_dimen_input_40 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_dimen_40 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_margin_default = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_margin_left = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_margin_right = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_margin_top = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_margin_bottom = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_font_medium = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int item_left_icon_large = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int item_left_icon_small = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Qualified calls again, equivalent to the unqualified ones above.
         */
        public static int netease_mpay__channel_selector_margin_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_margin_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_tips_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_tips_margin_right = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Third class with this field name, alongside StringIds and Ids. Reading DimenIds does not
         * touch the other two.
         */
        public static int netease_mpay__exchange_rate = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_divider = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_logo_margin_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_loading = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__currency_selector_grid_space_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__currency_selector_grid_space_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_margin_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_logo_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_title_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_margin_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_login_margin_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_text_margin_left = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_margin_icon = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_background_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_background_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message_padding_icon = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_window_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title_margin_bottom = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__button_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__button_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__button_padding_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__border_default = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__editable_border_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__fake_actionbar_background_stroke = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_img_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_text_space = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_text_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_logo_img_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_border_default = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_padding_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_large_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_large_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_small_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_corner = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_border = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bottom_layout_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_space = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_space_landscape = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_width_landscape = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_back_button_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_back_button_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_back_button_padding_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bind_back_button_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_button_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_button_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_button_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_margin_right = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_margin_bottom = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_large_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_large_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bind_float_window_title_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_captcha_icon_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bind_hint_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_corner = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_button_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_message_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_title_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_paddding_left = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_paddding_right = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_paddding_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_message_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Four-line layout with the closing parenthesis on its own line. The call and its timing
         * are unchanged.
         */
        public static int netease_mpay__login_center_enter_icon_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_enter_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_guest_list_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_guest_list_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_guest_user_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_guest_warn_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_guest_warn_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_land_new_icon_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_land_new_icon_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_list_item_padding_vettical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_list_item_wait_text = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_list_item_wait_text_land = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_list_margin_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_list_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_list_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_new_icon_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_new_icon_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_new_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_point = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_points_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_points_title_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_userinfo_margin_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_userinfo_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_username = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_username_padding_vip_icon = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_warn_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_warn_padding_horizontal_guest = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_warn_padding_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_center_warn_text = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_button_space = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_button_space_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_grid_marginbottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_hot_icon_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_hot_icon_width = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_icon_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_icon_padding = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_icon_width = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_item_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_tile_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_title = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channel_vertical_spacing = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_dividingline_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_padding_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_title_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_channels_title_padding_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_checkbox_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_completion_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_dividingline_margin_bottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_dividingline_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_editable_border_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_editable_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_editable_item_space = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_editable_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_exit_body_pic_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_exit_body_pic_height_2 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_exit_click_text_padding = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_exit_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_exit_title_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_exit_title_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_block_spacing = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_height_landscape = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_padding_bottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_padding_bottom_small = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_padding_bottom_tiny = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_title_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_width = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_width_landscape = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_body_width_landscape_total = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        public static int netease_mpay__login_float_window_close_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                );
        /**
         * Single-line calls resume for the rest of DimenIds. Each costs one search during the
         * class's first initialization.
         */
        public static int netease_mpay__login_float_window_corner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_padding_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_title_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_margin_veritical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_height_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_width_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_login_logo_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_type_logo_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_type_logo_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_icon_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_item_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_item_padding_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_date_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_text_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_normal_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_unread_icon_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_unread_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect_layout_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_large_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_fetch_image_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_empty_text_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_pull2refresh_image_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_load_message_background_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_progress_image_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_main_channels_body_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_free_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_free_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_free_button_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_width_land = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_title_text_land = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * As with every lookup group, reading one of these fields before init leaves the whole
         * class at 0. The lost lookups are not redone after init, because class initialization
         * runs once.
         */
        public static int netease_mpay__login_login_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_confirm_rule_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_confirm_rule_checkbox_marginRight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_confirm_number_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_info_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_captcha_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_captcha_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_captcha_horizontal_margin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_divider = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_divider_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_center_userinfo_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_guide_verify_sms_tips_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_bottom_layout_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_item_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_input_mobile_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_button_margin_top_tiny = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_input_sms_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_list_padding_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_divider_margin_vertical_tiny = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_height_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_normal_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_padding_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_padding_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_small_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_small_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_tiny_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_info_tiny_padding_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_ok_button_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_password_display_button_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_set_email_info_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_tab_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_manage_tool_logo_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_security_level_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_register_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_email_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_edit_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_info_margin_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_security_success = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_tool_button_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_verify_email_divider_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_verify_email_info_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_verify_email_info_height_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_verify_email_info_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_verify_sms_button_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_other_channel_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_other_channels_dividingline_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_panel_padding_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_panel_padding_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate_icon_size_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_refresh_message_background_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_editable_inside_icon_margin_horizontal_small = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_item_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_register_padding_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_button_padding_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_button_padding_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_dialog_padding_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_dialog_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_msg_padding_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_msg_padding_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login_layout_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login_other_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_layout_paddingBottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_layout_paddingLeft = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_layout_paddingRight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_layout_paddingTop = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_padding_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_status_msg_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_viewfinder_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_single_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_single_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_small_type_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_small_type_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_small = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_tiny = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_large_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_large_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_large_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_upload_sms_details_horizontal_margin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_completion_item_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_editable_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_management_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_regist_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_regist_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo__size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_padding_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_padding_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_text_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_inner_radius = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_width_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_edit_inner_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_input_y_large_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_input_y_middle_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_input_y_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_button_text_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_small_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_text_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_unit_x_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_unit_y_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_horizontal_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_vertical_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title_chosen_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_info_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_info_margin_vertical_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__panel_padding_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__panel_padding_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_channel_ecard_marginbottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_channel_ecard_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_channel_warning_margin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_goto_prepay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_countdown_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_pic_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_dialog_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_dialog_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_horizontal_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_vertical_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_description = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_order_infomation = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_order_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_corner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_min_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_min_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_text_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_text_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_origin_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Last field of DimenIds; once its search returns, the class's values are fixed.
         */
        public static int netease_mpay__text_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Resolved as a block on first read, independently of the other groups. A 0 surfaces only when
     * code hands it to a call that loads the resource.
     */
    public static final class DrawableIds {
        public static int button_abc = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_abc1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_abc1_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_abc_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_del = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_del_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_more1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_more2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_show = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_space_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * A short field name like this one gets no special handling; it resolves through the
         * decoded pair like every other field.
         */
        public static int data = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int keyback = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_arrow = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_back_focus = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_back_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bg_gray = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bg_white = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_black_point = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_bottom_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_bottom_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_middle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_middle_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_middle_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_top_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_top_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_bg_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_cancel_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_cancel_bg_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_cancel_hover = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_bg_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_hover = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_text_color_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_push = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_text_color_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_card_title_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_channel_gou = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_channel_hui = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_check_selected = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_checkbox_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_checkbox_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_dash_line_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_footer_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_fullscreen_switch_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_fullscreen_switch_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_fullscreen_switch_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Ids declares a field with this name as well. The two are separate searches and can
         * differ.
         */
        public static int mini_guide_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_ok_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_header_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_help_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_icon_clean = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_icon_ok = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_icon_sure = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_info_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list_bottom_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list_coner_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list_devider = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * ColorIds also has a field with this name; each class resolves its copy independently.
         */
        public static int mini_page_bg_color = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_card_safecode_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_progress_bar_webview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_red_dot = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_card = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_close = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_dialog_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_simple_pwd_center = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_simple_pwd_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_simple_pwd_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_smsbtn_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_three_point = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_check_mark = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_input_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_back_text_default = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_back_text_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Ids has a field with the same name. The two are separate searches with separate results.
         */
        public static int mini_webview_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_back_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_back_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_bottom_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_forward = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_forward_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_forward_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_refresh_click = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_refresh_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_toast_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_win_background_draw = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_year_month_picker_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_year_month_picker_down = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_year_month_picker_up = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_dialog_progress_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_codescanner__line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_home = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_home_state_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_home_state_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_alternative = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_alternative_foreground = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_distinct = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_distinct_state_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_distinct_state_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_prominent_state_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_prominent_state_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_selected = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_unselected = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_unselected_foreground = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_yield_state_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_yield_state_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__card_option_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__card_option_background_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_button_alipay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_button_ecard = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_button_epay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_button_mcard = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_button_uppay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__delete_edit_ic = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__dialog_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__floatbt_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__floatbt_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__floatbt_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_img_circle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_img_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login__dialog_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_welcome_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_back_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_back_logo_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_back_logo_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_state_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_state_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_vigilant_state_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Wrapped onto two lines from here; the layout is the only difference from the calls
         * above.
         */
        public static int netease_mpay__login_button_vigilant_state_highlight = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_vigilant_state_normal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_bind = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_game_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_game_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_message = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_message_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_message_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_new = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_change_mobile_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_hot = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_phone_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_phone_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_checkbox = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_checkbox_checked = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_checkbox_unchecked = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_close_window = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_close_window_highlight = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_close_window_normal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_delete_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_divider = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_selectable_item = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_selectable_item_state_highlight = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_selectable_item_state_normal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_enter_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_exit_pic_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_progress_anim = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_pull2refresh = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_forget_pw = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_guest_editable_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_guest_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_logo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_logo_landscape = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mailbox_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_editable_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_more_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_icon_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_qq_editable_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_qq_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_reg_netease = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_reg_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_security_center_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        /**
         * Single-line calls with no space after the comma; formatting only.
         */
        public static int netease_mpay__menu_back = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__selector_option_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__pull_down_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__message_bar_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__recharge_result_failed = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__recharge_result_sucess = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__order_discount_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__manage_listview_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_security_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_forum = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_forum_disable = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_manage = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_password = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_prepay = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_prepay_disable = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_security = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_exit = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_email = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_tool_share_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_sms_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_urs_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_urs_editable_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_urs_editable_icon_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_weibo_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_weibo_editable_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_weixin_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_weixin_editable_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_skip_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_urs_avatar = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_selectable_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_weibo = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_copy_code = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_qq_qzone = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_qq_friend = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_weixin_friend = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_weixin_timeline = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_yixin_friend = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Last field of DrawableIds; initialization of the class ends with this lookup.
         */
        public static int netease_mpay__share_yixin_timeline = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    }

    /**
     * Another independently initialized group. Every field holds an id, and the value behind it is
     * read later by code that receives the id.
     */
    public static final class ColorIds {
        public static int netease_mpay__action_bar_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_bar_menu_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__balance_description = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__balance_description_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_button_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_button_stroke = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_hl_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_warning = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_ecard_warning = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_ecard = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_ecard_lack = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        /**
         * Fields keep their declaration order as lookup order. A failure in one lookup does not
         * stop the next, because getResourceId catches it and returns 0.
         */
        public static int netease_mpay__border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__hint_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__crucial_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_negative_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_positive_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_origin_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_hl_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_hl_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_distinct = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_hl_distinct = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_stroke_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_stroke_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_stroke_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_background_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_yield_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_start = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_end = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_hl_start = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_hl_end = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_hl_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_hl_vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_disabled_vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_normal_stroke = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_highlight_stroke = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_window_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_dialog_tiltle_blue = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * DrawableIds declares a field with this name too; each is resolved in its own class.
         */
        public static int mini_page_bg_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_hint_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_win_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_input_hint_color= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_color_gray= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_list_bg_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_card_defaultuse = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_black = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_white = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_cardlimit_text_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_cardlimit_money_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_color_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_card_edit_pop_shadow = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_text_color_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_shadow = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_hint_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_combox_list_devider_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_error_input = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_line_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_color_light_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_button_text_normal = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_button_text_disable = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_color_desc= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_error_hint_color= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_link = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_card_edti_bk= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Capitalised field names are ordinary identifiers here and are resolved like the rest.
         */
        public static int B_black= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int C_white= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_button_salient=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_button_salient_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_button_vigilant=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_button_vigilant_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_center_username=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_center_wait_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_channels=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_possible_result_points=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_result_points=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_result_view=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_status_msg_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_status_msg_font=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_viewfinder_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_viewfinder_laser=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_codescan_viewfinder_mask=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_editable_body=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_editable_border=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_editable_description_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_editable_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_editable_text_hint=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_exit_click_bg=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_exit_red_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_exit_white_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_fail_reason=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_body=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_close_icon_bg=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_linkable_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_loading_message_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_logout_text_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_message_loading_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_message_read_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_message_un_read_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_center_username=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_link_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_active=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_divider=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_inactive=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_other_channels=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_other_channels_divider=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_points_link_text_highlight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_points_link_text_norml=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_points_normal_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_points_records_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_progress_bar_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_progress_bar_progress=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_register_suggestion=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_selectable_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_text_highlight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_text_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_warnning_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_body=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__manage_list_item=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__manage_list_tips_item=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__manage_username=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__normal_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__order_info_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__selector_option_button=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__selector_option_text_highlight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__selector_option_text_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_divider_color=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_layout_bg=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_text_color=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Last field of ColorIds. After it, the class is initialized and its values stay fixed
         * unless assigned.
         */
        public static int setting_translucent_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * A small group resolved on first read. It needs init to have run, like every group except
     * StyleableIds.
     */
    public static final class AnimIds {
        public static int msp_alpha_out=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_left_in=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_left_out=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_right_in=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int msp_right_out=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__loading_rotate=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_fade_in_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__login_fade_out_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_activity_enter=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int netease_mpay__share_activity_exit=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    }

    /**
     * Several field names here match the suffixes of the StyleableIds index fields, such as
     * labelName and tableType. These fields are looked up at run time while StyleableIds holds
     * literals, and nothing in this file checks that the two agree.
     */
    public static final class AttrIds {
        public static int arrow_type=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int change_backgroud=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Resolved when AttrIds is first read. The matching StyleableIds index,
         * labelInput_isPassword, is a position in an array, not this id, so the two ints are not
         * interchangeable.
         */
        public static int isPassword=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int labelName=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int left_image=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int left_imageHeight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int left_imageWidth=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int left_largeSize=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int left_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int left_text_2=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int maxInputLength=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int miniInputHint=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int rightIcon=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int right_image=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int show_arrow=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int tableStyle=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        /**
         * Last field of AttrIds; the class is fully initialized once this lookup returns.
         */
        public static int tableType=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    }

    /**
     * Holds one field, so reading it costs a single search. Like every looked-up field it is 0 if
     * init had not run when the class was first read.
     */
    public static final class ConfigIds {
        /**
         * Stores only the id. Any value reached through it is read later and can depend on the
         * device configuration at that moment, while this int stays fixed.
         */
        public static int netease_mpay__config_landscape=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    }
}
