// Stand-in for the store's billing library: it reaches no store and answers as for a user who has not paid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int resultCode);

    void onBillingServiceDisconnected();
}
