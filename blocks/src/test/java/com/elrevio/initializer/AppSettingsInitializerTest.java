package com.elrevio.initializer;

import com.elrevio.models.other.scripts.ESImageMap;
import com.elrevio.models.other.scripts.ESPrivateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The @OnEsAppStart initializers that AppResource's dispatcher runs on a device (it finds them in
 * the app's dex, which a JVM host has not got), run here by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsInitializerTest {

    @Test
    public void initializersCopyThisProgramsAppSettings() {
        InitializeESImageMap.onAppStart();
        InitializeESPrivateData.onAppStart();

        assertEquals("mf_19123_997346.jpg", ESImageMap.ImageNameToFileNameMap.get("medianotavailable.jpg"));
        assertSame(com.qualara.android.e.appsettings.ESPrivateData.ESGoogleSimpleApiKey, ESPrivateData.ESGoogleSimpleApiKey);
    }
}
