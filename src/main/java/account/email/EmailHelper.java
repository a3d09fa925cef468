package account.email;

import com.netease.mpay.app.RegisterUrlBuilder;

/** The security web pages of a mobile account's login: its e-mail, password and account steps. */
public class EmailHelper {

    public enum EmailType {
        BIND, VERIFY, RESET, CHANGE
    }

    /** The address of the security page that does the step for the login's token. */
    public static String formatEmail(String token, EmailType type) {
        RegisterUrlBuilder.ModuleType module;
        switch (type) {
            case RESET:
                module = RegisterUrlBuilder.ModuleType.PASSWORD_SET;
                break;
            case CHANGE:
                module = RegisterUrlBuilder.ModuleType.CHANGE_ACCOUNT;
                break;
            default:
                module = RegisterUrlBuilder.ModuleType.HOME_PAGE;
                break;
        }
        return RegisterUrlBuilder.buildUrl(token, module);
    }
}
