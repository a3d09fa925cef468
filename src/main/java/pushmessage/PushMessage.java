package pushmessage;

import org.json.JSONObject;

/**
 * A message of the push service as an app receives it: its JSON content.
 */
public class PushMessage {
    private final JSONObject content;

    public PushMessage(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }
}
