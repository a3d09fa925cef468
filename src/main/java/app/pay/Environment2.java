package app.pay;

/** How a request's body travels: to the online gateway, encrypted, or plain. */
public enum Environment2 {
    ONLINE, SECURE, PLAIN
}
