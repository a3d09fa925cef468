/*
 * Builds an in-memory Vysper server for the given users, each with their own name as password, and
 * serves it over TLS on a free loopback port using a keystore made by keytool. The server's
 * internal relay is wrapped so that each chat message gets a running version number, is kept in a
 * log, and is sent back to its sender. The module's handlers read that log to answer version
 * queries, and they count issued tokens. Tests construct one server, log clients in, and call stop
 * at the end; dropConnection resets the app's connection singleton between tests.
 */
package com.netease.pigeon;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.android.okhttp.internal.tls.OkHostnameVerifier;
import com.netease.pigeon.connection.ChatConnection;

import org.apache.vysper.mina.TCPEndpoint;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.delivery.StanzaRelay;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.DeliveryFailureStrategy;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.Module;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.state.resourcebinding.ResourceRegistry;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat tests' XMPP server: Apache Vysper on loopback, TLS with a certificate made for the run,
 * plus the chat service's own parts that Vysper lacks: each chat message is stamped with a version
 * ({@code <version xmlns="urn:ntes:msgver">}) and echoed to its sender as the acknowledgement, the
 * version query answers with the messages past a version, and {@code fp_token} hands out tokens.
 * Test classes that use it run with {@code @ConscryptMode(OFF)}: the server's TLS runs on the JDK's.
 */
public final class ChatServer {
    public static final String DOMAIN = "localhost";
    /**
     * The password for the keystore and its key, also given to the server and to the trust store.
     */
    private static final String SECRET = "chatserver";

    private final XMPPServer server = new XMPPServer(DOMAIN);
    private final StorageProviderRegistry storage = new MemoryStorageProviderRegistry();
    /**
     * Every stamped chat message in order, where a message's index plus one is its version; it is
     * accessed only under synchronized (log).
     */
    private final List<Stanza> log = new ArrayList<>();
    /**
     * Taken at construction from a port the operating system reported as free.
     */
    public final int port;

    public ChatServer(List<Module> extraModules, String... users) throws Exception {
        AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        for (String user : users) {
            // Each user's password is the user name, which matches login and the tests' use of the
            // local part.
            accounts.addUser(EntityImpl.parse(user + "@" + DOMAIN), user);
        }
        // Vysper's MINA 2.0 TLS filter predates TLS 1.3
        System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
        File keystore = makeKeystore();
        // The generated keystore also serves as this JVM's trust store, so clients accept the
        // self-made certificate.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", SECRET);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        // The JVM's default hostname verifier refuses every name; Android's default is okhttp's.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        // Binding port 0 asks the operating system for a free port, which is recorded before the
        // probe socket closes.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        server.addEndpoint(endpoint);
        server.setStorageProviderRegistry(storage);
        server.setTLSCertificateInfo(keystore, SECRET);
        server.start();
        // on the JDK's own TLS, whatever provider an earlier test put first
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, SECRET.toCharArray());
        }
        // The key managers and the context are built by hand from the same keystore, so the
        // context can be pinned to SunJSSE at TLSv1.2.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, SECRET.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLSv1.2", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        ((DefaultServerRuntimeContext) server.getServerRuntimeContext()).setTlsContextFactory(() -> tls);
        server.addModule(new ChatModule());
        for (Module module : extraModules) {
            server.addModule(module);
        }
        // The broker's internal relay is read by reflection and wrapped, so local deliveries pass
        // through VersionRelay.
        StanzaRelayBroker broker = (StanzaRelayBroker) server.getServerRuntimeContext().getStanzaRelay();
        Field internal = StanzaRelayBroker.class.getDeclaredField("internalRelay");
        internal.setAccessible(true);
        broker.setInternalRelay(new VersionRelay((StanzaRelay) internal.get(broker)));
    }

    /**
     * Waits until the user (or, given null, everyone) has no session left: Vysper's old TLS filter
     * can stall a handshake while another session closes.
     */
    public void awaitOffline(String jid) throws Exception {
        // Polls up to 100 times, 100 ms apart (about 10 s), and returns quietly even if sessions
        // remain.
        ResourceRegistry sessions = server.getServerRuntimeContext().getResourceRegistry();
        for (int i = 0; i < 100 && (jid == null ? sessions.getSessionCount() > 0
                : !sessions.getSessions(EntityImpl.parse(jid)).isEmpty()); i++) {
            Thread.sleep(100);
        }
    }

    public void stop() {
        server.stop();
    }

    /** Logs the app's connection out and forgets it: the next test's application gets a new one. */
    public static void dropConnection() throws Exception {
        // disconnect runs before the static instance field is cleared, so the old connection is
        // logged out before it is forgotten.
        ChatConnection.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        Field instance = ChatConnection.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs a plain Smack client in as the user (password = name), handing its incoming messages to the listener. */
    public XMPPTCPConnection login(String user, StanzaListener messages) throws Exception {
        // Up to three attempts; only NoResponseException is retried, and any other failure
        // propagates at once.
        for (int attempt = 1; ; attempt++) {
            XMPPTCPConnection client = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(user, user).setServiceName(DOMAIN).setHost(DOMAIN).setPort(port).build());
            // The listener is added before connect, so messages arriving right after login are not
            // missed.
            client.addAsyncStanzaListener(messages, StanzaTypeFilter.MESSAGE);
            try {
                client.connect();
                client.login();
                return client;
            } catch (SmackException.NoResponseException e) {
                // Vysper's STARTTLS sometimes loses the handshake
                client.disconnect();
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    private static File makeKeystore() throws Exception {
        File file = File.createTempFile("chatserver", ".jks");
        // Deleted at once, because keytool will not write a keystore into the existing empty file
        // that createTempFile leaves.
        file.delete();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        // Makes a 2048-bit RSA key pair with CN and SAN set to localhost, valid for two days, in a
        // JKS store; output is discarded and only the exit code is checked.
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "chat", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=" + DOMAIN, "-ext", "SAN=dns:" + DOMAIN, "-validity", "2",
                "-storetype", "JKS", "-keystore", file.getPath(), "-storepass", SECRET,
                "-keypass", SECRET).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        file.deleteOnExit();
        return file;
    }

    /**
     * Sits between Vysper's broker and its internal relay, stamping chat messages on their way
     * through.
     */
    private final class VersionRelay implements StanzaRelay {
        private final StanzaRelay inner;

        VersionRelay(StanzaRelay inner) {
            this.inner = inner;
        }

        @Override
        public void relay(Entity receiver, Stanza stanza, DeliveryFailureStrategy failure) throws DeliveryException {
            // Non-message stanzas, other message types, stanzas without a sender and ones already
            // carrying a version element pass through unchanged, so nothing is stamped twice.
            if (!"message".equals(stanza.getName()) || !"chat".equals(stanza.getAttributeValue("type"))
                    || stanza.getFrom() == null || stanza.getInnerElementsNamed("version").size() > 0) {
                inner.relay(receiver, stanza, failure);
                return;
            }
            Stanza stamped;
            synchronized (log) {
                // Clones the stanza and adds a version element whose text is the new log size, so
                // the third chat message gets 3; this happens under the lock so that numbers and
                // log order agree.
                stamped = StanzaBuilder.createClone(stanza, true, null)
                        .startInnerElement("version", "urn:ntes:msgver").addText(String.valueOf(log.size() + 1))
                        .endInnerElement().build();
                log.add(stamped);
            }
            inner.relay(receiver, stamped, failure);
            // The same stamped stanza goes back to the sender as the acknowledgement.
            inner.relay(stanza.getFrom(), stamped, failure);
        }
    }

    private final class ChatModule extends DefaultModule {
        @Override
        public String getName() {
            return "chat";
        }

        @Override
        public String getVersion() {
            return "1";
        }

        @Override
        protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
            // An IQ whose first child is in one of these namespaces goes to the matching handler.
            dictionary.add(new NamespaceHandlerDictionary("urn:ntes:msgver", new VersionQueryHandler()));
            dictionary.add(new NamespaceHandlerDictionary("urn:ntes:pigeon", new TokenHandler()));
        }
    }

    private abstract static class ChildHandler extends DefaultIQHandler {
        private final String namespace;

        ChildHandler(String namespace) {
            this.namespace = namespace;
        }

        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            // Matches on the first child's namespace only, so an IQ with another first child is
            // not handled here.
            XMLElement child = stanza.getFirstInnerElement();
            return child != null && namespace.equals(child.getNamespaceURI());
        }
    }

    /** Answers with every logged message to or from the asking user past the version it names. */
    private final class VersionQueryHandler extends ChildHandler {
        VersionQueryHandler() {
            super("urn:ntes:msgver");
        }

        @Override
        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            String asked = stanza.getFirstInnerElement().getAttributeValue("ver");
            // A missing or empty ver means from the start, while a ver of 2 skips log entries 0
            // and 1, which are the messages with versions 1 and 2.
            int after = asked == null || asked.isEmpty() ? 0 : Integer.parseInt(asked);
            Entity user = session.getInitiatingEntity().getBareJID();
            StanzaBuilder reply = StanzaBuilder.createIQStanza(null, stanza.getFrom(), IQStanzaType.RESULT,
                    stanza.getID()).startInnerElement("query", "urn:ntes:msgver");
            synchronized (log) {
                // The reply's version is the log size, the newest version so far, whether or not
                // that message concerns this user.
                reply.addAttribute("version", String.valueOf(log.size()));
                for (int i = after; i < log.size(); i++) {
                    Stanza message = log.get(i);
                    // Compared on bare JIDs, so the user matches on either side with any resource.
                    if (user.equals(message.getFrom().getBareJID()) || user.equals(message.getTo().getBareJID())) {
                        reply.addPreparedElement(message);
                    }
                }
            }
            return reply.endInnerElement().build();
        }
    }

    private static final class TokenHandler extends ChildHandler {
        /**
         * Counts tokens over the server's life, so the first get answers token-1; handleGet is
         * synchronized so that no count is lost.
         */
        private int issued;

        TokenHandler() {
            super("urn:ntes:pigeon");
        }

        @Override
        protected synchronized Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            issued++;
            // The product and is_dev attributes are the same for every token; only the number in
            // the text changes.
            return StanzaBuilder.createIQStanza(null, stanza.getFrom(), IQStanzaType.RESULT, stanza.getID())
                    .startInnerElement("fp_token", "urn:ntes:pigeon").startInnerElement("token", "urn:ntes:pigeon")
                    .addAttribute("product", "chat-images").addAttribute("is_dev", "1")
                    .addText("token-" + issued).endInnerElement().endInnerElement().build();
        }
    }
}
