/*
 * Exercises BillingManager's reconnect backoff and its purchase-update listener. setUp creates the
 * manager on a real MainActivity and takes the BillingClient instance it made, so that tests can
 * force disconnects. Private fields are read and written by reflection through field(). Firebase
 * events are cleared so that each test sees only its own.
 */
package com.jalrotro.cellsevo.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotro.cellsevo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private BillingManager manager;
    private BillingClient client;
    private FirebaseAnalytics firebase;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        manager = new BillingManager(activity);
        client = BillingClient.lastInstance();
        firebase = FirebaseAnalytics.getInstance(activity);
        firebase.clearEvents();
    }

    private Field field(String name) throws Exception {
        Field f = BillingManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void disconnectRetriesWithDoublingDelayAndReconnects() throws Exception {
        // The backoff starts at 500 ms and each disconnect doubles it before the retry is
        // scheduled. A successful reconnect does not bring it back to 500: the next disconnect
        // goes from 1000 to 2000.
        assertEquals(500, manager.getRetryBackoffMs$cellsevo());
        // skuList is cleared so that the retry can be detected, because it is filled again only by
        // the product query that follows a reconnect.
        field("skuList").set(manager, null);
        client.disconnect();
        assertEquals(1000, manager.getRetryBackoffMs$cellsevo());
        // 999 ms is one short of the 1000 ms delay, so nothing has run yet; the final 1 ms fires
        // the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(field("skuList").get(manager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotNull(field("skuList").get(manager)); // connected again: products queried
        client.disconnect();
        assertEquals(2000, manager.getRetryBackoffMs$cellsevo());
    }

    @Test
    public void cancelledPurchaseIsLoggedAsCancelled() throws Exception {
        ((PurchasesUpdatedListener) field("purchaseUpdateListener").get(manager)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertEquals(Arrays.asList("purchase_canceled_by_user"), firebase.getEvents());
        assertNull(ShadowToast.getLatestToast());
    }
}
