package account.email;

import java.io.Serializable;

/**
 * An account's security state as the security task reads it from the stored login or the server:
 * its token, whether it must still be bound, whether its email is verified, and the account's
 * description.
 */
public class SecurityInfo implements Serializable {
    public String token;
    public boolean bindingRequired;
    public boolean verified;
    public String desc;

    public SecurityInfo(String token, boolean bindingRequired, boolean verified, String desc) {
        this.token = token;
        this.bindingRequired = bindingRequired;
        this.verified = verified;
        this.desc = desc;
    }
}
