/*
 * Base for bridge requests; supplies the shared null-or-empty string check.
 */
package jsbridge;

public class BaseRequest {

    protected static boolean isNotEmpty(String s) {
        return s != null && !s.equals("");
    }

}
