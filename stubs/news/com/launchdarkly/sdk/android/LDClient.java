/* Stand-in for LaunchDarkly's LDClient (feature-flag SDK, not served by a registry): no flag
 * service is asked; init() reads the flags of the environment named by the config's mobile key
 * from the app's asset launchdarkly/<mobileKey>.json (a JSON object of flag values), and each
 * variation answers from them, or with the caller's default for a flag that file lacks. */
package com.launchdarkly.sdk.android;

import android.app.Application;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.LDValueType;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import org.json.JSONObject;

public class LDClient {
    private static final Map<String, LDClient> clients = new HashMap<>();
    private static LDClient primary;

    private final Map<String, LDValue> flags;
    private LDContext context;

    private LDClient(Map<String, LDValue> flags, LDContext context) {
        this.flags = flags;
        this.context = context;
    }

    /**
     * startWaitSeconds is ignored and the asset is read at once; a second call here replaces the
     * primary client, while LaunchDarkly's init hands back the one already running.
     */
    public static synchronized LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        Map<String, LDValue> flags = new HashMap<>();
        try (InputStream in = application.getAssets().open("launchdarkly/" + config.mobileKey + ".json")) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                flags.put(key, LDValue.fromJson(json.get(key)));
            }
        } catch (Exception e) {
            // No flags for this environment: every variation answers its default.
        }
        primary = new LDClient(flags, context);
        clients.put(config.mobileKey, primary);
        return primary;
    }

    public static synchronized LDClient get() throws LaunchDarklyException {
        if (primary == null) throw new LaunchDarklyException("LDClient.get() was called before init()!");
        return primary;
    }

    public static synchronized LDClient getForMobileKey(String keyName) throws LaunchDarklyException {
        LDClient client = clients.get(keyName);
        if (client == null) throw new LaunchDarklyException("LDClient.getForMobileKey() called with invalid keyName");
        return client;
    }

    public Map<String, LDValue> allFlags() { return new HashMap<>(flags); }

    /**
     * Only the context changes and the future is already done; the flags stay those read from the
     * asset, where LaunchDarkly's identify fetches the new context's flags.
     */
    public Future<Void> identify(LDContext context) {
        this.context = context;
        return CompletableFuture.completedFuture(null);
    }

    public boolean boolVariation(String key, boolean defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.getType() == LDValueType.BOOLEAN ? value.booleanValue() : defaultValue;
    }

    public String stringVariation(String key, String defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.getType() == LDValueType.STRING ? value.stringValue() : defaultValue;
    }

    public int intVariation(String key, int defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.getType() == LDValueType.NUMBER ? value.intValue() : defaultValue;
    }

    public double doubleVariation(String key, double defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.getType() == LDValueType.NUMBER ? value.doubleValue() : defaultValue;
    }

    public LDValue jsonValueVariation(String key, LDValue defaultValue) {
        LDValue value = flags.get(key);
        return value != null ? value : defaultValue;
    }
}
