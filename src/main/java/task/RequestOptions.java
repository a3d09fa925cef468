/*
 * Holds the two option strings that Dispatcher.describe copies into each request it sends. Both
 * stay null until set, and one object serves all of a task's requests.
 */
package task;

/** The two options an action gives the request it sends. */
public class RequestOptions {

    private String primaryOption;

    private String secondaryOption;

    public String getPrimaryOption() {
        return primaryOption;
    }

    public void setPrimaryOption(String primaryOption) {
        this.primaryOption = primaryOption;
    }

    public String getSecondaryOption() {
        return secondaryOption;
    }

    public void setSecondaryOption(String secondaryOption) {
        this.secondaryOption = secondaryOption;
    }
}
