/*
 * Checks under Robolectric that AppConfig reports the version name and code from the test
 * application's manifest, here "1.0" and 1.
 */
package com.ky.minetrainingapp

import com.ky.minetrainingapp.config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun versionNameAndCodeAreTheManifests() {
        assertEquals("1.0", AppConfig.getVersionName(RuntimeEnvironment.getApplication()))
        assertEquals(1, AppConfig.getVersionCode(RuntimeEnvironment.getApplication()))
    }
}
