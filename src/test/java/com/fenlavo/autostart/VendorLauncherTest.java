package com.fenlavo.autostart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class VendorLauncherTest {

    @Test
    public void matchesTheDeviceBrandOrManufacturer() {
        ShadowBuild.setBrand("Xiaomi");
        assertTrue(new XiaomiLauncher().matchesDevice());
        assertFalse(new OnePlusLauncher().matchesDevice());
    }
}
