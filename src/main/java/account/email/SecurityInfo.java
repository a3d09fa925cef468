package account.email;

import java.io.Serializable;

/**
 * An account's security state as the security task reads it from the stored login or the server:
 * its token, whether it must still be bound, whether its email is verified, and the account's
 * description.
 */
public class SecurityInfo implements Serializable {
    public String token;
    public boolean passwordSet;
    public boolean emailBound;
    public String email;
    public String maskedEmail;

    public SecurityInfo(String token, boolean passwordSet, boolean emailBound, String email) {
        this.token = token;
        this.passwordSet = passwordSet;
        this.emailBound = emailBound;
        this.email = email;
        this.maskedEmail = email;
    }
}
