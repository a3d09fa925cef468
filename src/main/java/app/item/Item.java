/*
 * Event built around an ActionType status: getValue hands back the status, and getField turns a
 * key into one of the status's properties as text. Subclasses override getField to return one
 * fixed string and ignore the key. resolve gives callers null rather than a result.
 */
package app.item;

import app.event.Event;
import app.result.ProcessResult;
import task.ProcessListener;
import text.codec.StringDecoder;

public class Item implements Event {

    /**
     * May be null, and then getField returns null for every key.
     */
    private ActionType status;

    @Override
    public Enum getValue() {
        return getStatus();
    }

    public Item(ActionType status) {
        this.status = status;
    }

    public ActionType getStatus() {
        return status;
    }

    @Override
    public ProcessResult resolve(ProcessListener env) {
        return null;
    }

    @Override
    public String getField(String key) {
        // Stays null when status is null or when the key equals none of the decoded constants.
        String value = null;
        if (status != null) {

            // Branches are tried in order, and the first decoded constant that equals key picks
            // the property; params, delay, timeout and retry count are converted to text with
            // String.valueOf.
            if (StringDecoder.decode("").equals(key))
                value = status.getName();
            else if (StringDecoder.decode("").equals(key))
                value = status.getAction();
            else if (StringDecoder.decode("").equals(key)) {
                value = String.valueOf(status.getParams());
            } else if (StringDecoder.decode("").equals(key))
                value = status.getUrl();
            else if (StringDecoder.decode("").equals(key))
                value = status.getMethod();
            else if (StringDecoder.decode("").equals(key))
                value = String.valueOf(status.getDelay());
            else if (StringDecoder.decode("").equals(key))
                value = String.valueOf(status
                        .getTimeout());
            else if (StringDecoder.decode("").equals(key))
                value = String.valueOf(status
                        .getRetryCount());
            else if (StringDecoder.decode("").equals(key)) {
                value = status.getCode();
            } else if (StringDecoder.decode("").equals(key)) {
                value = status.getTitle();
            } else if (StringDecoder.decode("").equals(key)) {
                value = status.getContent();
            }
        }
        return value;

    }

}
