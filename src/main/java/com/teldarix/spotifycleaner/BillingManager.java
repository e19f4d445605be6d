/*
 * Wraps the billing client for one in-app product that unlocks the pro version. The constructor
 * connects and, once setup succeeds, fetches the product's price asynchronously. startPurchaseFlow
 * opens the purchase screen, and the library reports the result to onPurchasesUpdated. That method
 * checks each purchase's signature through Security and stores "isPro" in default shared
 * preferences. Results are also kept in static flags, and preference writes use
 * MainActivity.proContext, so that field must be set before a purchase result arrives.
 */
package com.teldarix.spotifycleaner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingManager extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static so other screens can read the outcome without this instance; it is set only after a
     * purchase passes signature verification.
     */
    public static boolean successfullyPurchased;
    /**
     * Set when the store reports the product as already owned, a case that is also recorded as
     * pro.
     */
    public static boolean alreadyOwned;
    private static final String ITEM_SKU_ADREMOVAL = "prospotycleaner01";
    private final BillingClient mBillingClient;
    private static Context myCxt;
    private final Activity mActivity;
    private static final String TAG = "BillingManager";
    /**
     * Filled asynchronously by the details query; it stays null if setup or the query fails.
     */
    private String mAdRemovalPrice;
    private String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";



    public BillingManager(Activity activity) {
        mActivity = activity;
        // Registering this object as the listener routes every purchase result to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        // startConnection returns immediately; the setup result arrives later in the listener
        // below.
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(int resultCode) {
                if (resultCode == BillingClient.BillingResponse.OK) {
                    // The billing client is ready.
                    Log.i(TAG, "onBillingSetupFinished() good response: " + resultCode);

                    List<String> skuList = new ArrayList<>();
                    skuList.add(ITEM_SKU_ADREMOVAL);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // INAPP marks a one-time product rather than a subscription.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {

                                @Override
                                public void onSkuDetailsResponse(int responseCode,
                                                                 List<SkuDetails> skuDetailsList) {
                                    if (responseCode == BillingClient.BillingResponse.OK
                                            && skuDetailsList != null) {
                                        for (SkuDetails details : skuDetailsList) {
                                            String sku = details.getSku();
                                            String price = details.getPrice();
                                            // The response may list other SKUs; only the matching
                                            // one sets the price.
                                            if (ITEM_SKU_ADREMOVAL.equals(sku)) {
                                                mAdRemovalPrice = price;
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Log.w(TAG, "onBillingSetupFinished() error code: " + resultCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "onBillingServiceDisconnected()");

            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // OK with a null list does not match the later branches either, so it ends in the final
        // else and is logged as an error.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.d(TAG,"purchase singanture"+purchase.getSignature());
                // A signature that fails verification, or that makes Security throw IOException,
                // is treated as invalid.
                if(!verifyValidSignature(purchase.getOriginalJson(),purchase.getSignature())){
                    // Invalid purchase
                    // show error to user
                    myCxt = MainActivity.proContext;
                    // The loop shows the same long toast twice, which keeps the error on screen
                    // about twice as long.
                    for (int y = 0; y < 2; y++)
                        Toast.makeText(myCxt, myCxt.getString(R.string.purchase_err), Toast.LENGTH_LONG).show();
                    // ignore this purchase.
                    Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                    // Returning here also skips any purchases after this one in the list.
                    return;
                }else{

                    // the purchase has been done correctly
                    myCxt = MainActivity.proContext;
                    successfullyPurchased = true;
                    final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(myCxt);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean("isPro", true);
                    // apply writes to disk asynchronously, but readers of these preferences see
                    // the new value at once.
                    editor.apply();

                }



            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() user canceled response: " + responseCode);
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            Log.i(TAG, "onPurchasesUpdated() already owned response: " + responseCode);

            // This branch examines no purchase data, so no signature check happens before pro is
            // recorded.
            alreadyOwned = true;

            myCxt = MainActivity.proContext;

            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(myCxt);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("isPro", true);
            editor.apply();




        } else {
            Log.i(TAG, "onPurchasesUpdated() error response: " + responseCode);
        }

    }

    public void startPurchaseFlow() {
        // The flow needs only the SKU and its type; the price fetched earlier is not used here.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(ITEM_SKU_ADREMOVAL)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.launchBillingFlow(mActivity, flowParams);
        Log.i(TAG, "StartPurchaseFlow called");
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // An IOException from Security is logged and reported as a failed verification instead of
        // being thrown on.
        try {
            // To verify purchase
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }



}
