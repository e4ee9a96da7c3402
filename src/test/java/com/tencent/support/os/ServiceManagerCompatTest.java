/*
 * Checks that ServiceManagerCompat's getService and checkService find the appops binder and give
 * null for an unknown name. It also checks that AndroidCompat's platform checks all report true on
 * the SDK that Robolectric runs here.
 */
package com.tencent.support.os;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerCompatTest {
    @Test
    public void servicesAreLookedUpByName() {
        assertNotNull(ServiceManagerCompat.getService("appops"));
        assertNotNull(ServiceManagerCompat.checkService("appops"));
        assertNull(ServiceManagerCompat.getService("no.such.service"));
        assertNull(ServiceManagerCompat.checkService("no.such.service"));
    }

    @Test
    public void platformChecksHoldOnSdk35() {
        assertTrue(AndroidCompat.isCompatAppOps());
        assertTrue(AndroidCompat.isCompatMultiUser());
        assertTrue(AndroidCompat.isCompatImplIcs());
    }
}
