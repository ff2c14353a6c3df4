package com.solsalia.precom;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabActivity and TabHost (a bare TabHost whose tabs start nothing). MainActivity is a
 * TabActivity whose tabs are activities, so these shadows, named in robolectric.properties, let the framework's
 * own TabActivity, ActivityGroup and TabHost code run.
 */
public final class RealTabHostShadows {

    /**
     * Never instantiated. Only the nested classes are used, as shadows.
     */
    private RealTabHostShadows() {
    }

    /**
     * It adds no overrides, so the real ActivityGroup code runs, while the ShadowActivity
     * behaviour still applies to the activity.
     */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Empty, so the framework's own TabSpec code builds each tab.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The framework launching a tab's activity asks the package manager about SDK sandboxes, which Robolectric lacks. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Returning false treats every tab intent as an ordinary activity intent, so the
            // launch never reaches the sandbox lookup.
            return false;
        }
    }
}
