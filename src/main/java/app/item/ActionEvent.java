package app.item;

/** An action raised on a pay window: its type. */
public class ActionEvent {

    private final ActionType status;

    public ActionEvent(ActionType status) {
        this.status = status;
    }

    public ActionType getStatus() {
        return status;
    }
}
