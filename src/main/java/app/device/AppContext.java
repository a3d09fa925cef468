package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.android.app.ClientInfo;

/** The payment SDK's hold on the app: its context, set when the SDK starts. */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Context context;
    private int index;
    private ClientInfo clientInfo;
    private final EnvInfo envInfo = new EnvInfo();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The SDK starts from one of its own pages: the app's context and the client settings it pays with. */
    public void init(Context context, ClientInfo clientInfo) {
        init(context);
        this.clientInfo = clientInfo;
    }

    public Context getContext() {
        return this.context;
    }

    /** The merchant client's settings, handed in by the pay entry. */
    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public ClientInfo getClientInfo() {
        return this.clientInfo;
    }

    public EnvInfo getEnvInfo() {
        return this.envInfo;
    }

    /** The index a trailing flag of an icon address chose. */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Logs are written only by a debuggable build of the app. */
    public boolean isLoggable() {
        return this.context != null && (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
