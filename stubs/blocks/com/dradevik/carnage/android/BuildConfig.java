// Stand-in for the build constants of the CMS client SDK under com.dradevik.carnage.android,
// whose core is absent and which no registry serves.
package com.dradevik.carnage.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
