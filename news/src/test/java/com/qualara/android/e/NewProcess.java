package com.qualara.android.e;

import com.qualara.android.e.preference.Prefs;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part before each test boots the app: the test runs as a new process of the app would
 * on a device, which has an Android Keystore and a credential provider holding no passkeys, and
 * whose Prefs object is not yet initialised.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The stubs go in before the app boots, so its first use of the keystore or the
        // credentials finds them.
        stubs.AndroidKeyStore.install();
        stubs.CredentialProvider.install();
        try {
            // Clears the static field so Prefs initialises again, as in a new process. If the
            // field is renamed, setup fails with an IllegalStateException instead of passing
            // silently.
            Field prefs = Prefs.class.getDeclaredField("sharedPrefs_");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
