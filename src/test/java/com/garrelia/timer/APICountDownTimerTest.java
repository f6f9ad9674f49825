/*
 * Runs APICountDownTimer.ChangeIcon through Host under Robolectric and reads the enabled state of
 * the app's launcher components from the PackageManager. The asserts come straight after host.call
 * without idle(), so they hold only if the change is made synchronously within the call.
 */
package com.garrelia.timer;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.uzmap.pkg.uzcore.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APICountDownTimerTest {

    @Test
    public void changeIconEnablesTheAliasOfEitherIdForm() throws Exception {
        Host host = new Host(false);
        PackageManager packageManager = host.activity.getPackageManager();
        ComponentName sh25 = new ComponentName(host.activity, "com.ip6789.bgq2.activity.sh10000025");
        ComponentName gsl18 = new ComponentName(host.activity, "com.ip6789.bgq2.activity.gsl1000018");
        ComponentName launcher = new ComponentName(host.activity, "com.uzmap.pkg.LauncherUI");

        // The id 10000025 enables the sh10000025 component and leaves gsl1000018 at its default.
        host.call("APICountDownTimer.ChangeIcon", "{\"shid\":10000025}");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(sh25));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(gsl18));

        // A second call with the seven-digit id 1000018 enables gsl1000018, while LauncherUI is
        // still at its default state.
        host.call("APICountDownTimer.ChangeIcon", "{\"shid\":1000018}");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(gsl18));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(launcher));
    }

    @Test
    public void changeIconWithoutAnIdChangesNothing() throws Exception {
        Host host = new Host(false);
        // With no shid in the JSON, LauncherUI keeps its default state.
        host.call("APICountDownTimer.ChangeIcon", "{}");
        ComponentName launcher = new ComponentName(host.activity, "com.uzmap.pkg.LauncherUI");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                host.activity.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
