/*
 * Sends values through BinderUtil.transact to a local Binder and checks that onTransact receives
 * the code followed by each value in order. It also checks that a null binder leads to no
 * transaction at all.
 */
package com.tencent.support.util;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderUtilTest {
    @Test
    public void valuesReachOnTransactInOrder() throws Exception {
        final List<Object> received = new ArrayList<Object>();
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                received.add(code);
                // Values are read in the order transact wrote them, so the two reads give "a" and
                // then 3.
                received.add(data.readValue(getClass().getClassLoader()));
                received.add(data.readValue(getClass().getClassLoader()));
                return true;
            }
        };
        BinderUtil.transact(binder, 5, "a", 3);
        // A null binder is skipped without an exception, so received holds only the first call's
        // code and values.
        BinderUtil.transact(null, 6, "ignored");
        assertEquals(Arrays.<Object>asList(5, "a", 3), received);
    }
}
