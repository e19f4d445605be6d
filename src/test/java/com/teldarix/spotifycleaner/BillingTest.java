/*
 * Drives BillingManager through MainActivity's pro button and its purchase callback, and checks
 * Security.verifyPurchase with a freshly generated RSA key pair. The "isPro" preference must stay
 * absent after a cancelled flow or after a purchase whose signature does not verify. It must
 * become true when the answer is ITEM_ALREADY_OWNED.
 */
package com.teldarix.spotifycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    @Test
    public void proButtonWithTheUnpaidStoreLeavesProUnset() {
        // BillingClient.launchBillingFlow answers USER_CANCELED with a null purchase list, so the
        // click must not grant pro.
        activity.findViewById(R.id.pro).performClick();
        assertFalse(prefs.contains("isPro"));
    }

    @Test
    public void badSignatureIsRefusedAndAlreadyOwnedGivesPro() {
        BillingManager billing = activity.getBillingManager();
        billing.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("{\"productId\":\"prospotycleaner01\"}", "c2lnbmF0dXJl")));
        assertEquals(activity.getString(R.string.purchase_err), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("isPro"));

        // ITEM_ALREADY_OWNED grants pro even with a null purchase list, so this path needs no
        // signature check.
        billing.onPurchasesUpdated(BillingClient.BillingResponse.ITEM_ALREADY_OWNED, null);
        assertTrue(prefs.getBoolean("isPro", false));
    }

    @Test
    public void verifyPurchaseChecksTheRsaSignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"orderId\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, "{\"orderId\":\"1\"}", signature));
        // The same signature over different data makes verifyPurchase return false rather than
        // throw.
        assertFalse(Security.verifyPurchase(key, "{\"orderId\":\"2\"}", signature));
        try {
            // A key string that is not a readable Base64 X.509 key must come out as an
            // IOException, not as a false result.
            Security.verifyPurchase("not a key", "{\"orderId\":\"1\"}", signature);
            throw new AssertionError("an unreadable key was accepted");
        } catch (IOException expected) {
        }
    }
}
