package jsbridge;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class JumpRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "callback")
    public String callback;

    @at.a_2
    @at.c_2(a = "entry")
    public Jumper entry;


    @c.y_2
    @Override
    public Object validate() {
        return normalize();
    }

    @c.y_2
    public JumpRequest normalize() {
        if ("".equals(callback)) {
            callback = null;
        }
        if (entry == null) {
            entry = Jumper.emptyJumper();
        } else {
            entry = entry.resolve();
        }
        return this;
    }

}
