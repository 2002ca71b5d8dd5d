/*
 * Robolectric tests of how WASdkProperties.initComponents reads component declarations from the
 * app's manifest meta-data, and how WAComponentFactory.createComponent turns a channel and module
 * pair into an instance. The first test checks that instances are kept across repeated
 * initComponents calls and grouped by module. The second test adds a meta-data entry naming a
 * class that is expected not to load, and expects null for both an undeclared component and that
 * entry. Each test calls initComponents before createComponent.
 */
package com.wa.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.wa.sdk.wa.cmp.WASdkCmp;
import com.wa.sdk.wa.common.WASdkCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WAComponentFactoryTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void declaredComponentIsMadeOnceAndGroupedByModule() {
        WASdkProperties.getInstance().initComponents(activity);
        Object common = WAComponentFactory.createComponent("WINGA", "COMMON");
        assertTrue(common instanceof WASdkCommon);
        assertTrue(WAComponentFactory.createComponent("WINGA", "CMP") instanceof WASdkCmp);
        // Running initComponents again must not replace the instance already made, so assertSame
        // holds.
        WASdkProperties.getInstance().initComponents(activity);
        assertSame(common, WAComponentFactory.createComponent("WINGA", "COMMON"));
        // Only WINGA declares a CMP component, so the CMP map has exactly one key.
        assertEquals(Collections.singleton("WINGA"), WASdkProperties.getInstance().getComponentsByModule("CMP").keySet());
        assertEquals(new HashSet<>(Arrays.asList("WINGA", "GOOGLE", "QIHU360", "YSDK_QQ", "VK")),
                WASdkProperties.getInstance().getComponentsByModule("USR").keySet());
        // A module with no declarations gives an empty map, not null.
        assertTrue(WASdkProperties.getInstance().getComponentsByModule("NONE").isEmpty());
    }

    @Test
    public void undeclaredOrUnloadableComponentGivesNull() {
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Keys have the form com.wa.sdk.component.<CHANNEL>.<MODULE> and map to a class name; this
        // test expects the named class to fail to load.
        metaData.putString("com.wa.sdk.component.BROKEN.USR", "com.wa.sdk.NoSuchClass");
        try {
            WASdkProperties.getInstance().initComponents(activity);
            assertNull(WAComponentFactory.createComponent("NOPE", "USR"));
            assertNull(WAComponentFactory.createComponent("BROKEN", "USR"));
        } finally {
            metaData.remove("com.wa.sdk.component.BROKEN.USR");
            WASdkProperties.getInstance().initComponents(activity);
        }
    }
}
