package app.pay;

/** How a request's body travels: to the online gateway, encrypted, or plain; PAY is the pay task's own request. */
public enum Environment {
    ONLINE, SECURE, PLAIN, PAY
}
