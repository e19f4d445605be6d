/*
 * Lets a component hand the shared BillingManager to other code.
 */
package com.teldarix.spotifycleaner;

public interface BillingProvider {
    BillingManager getBillingManager();

}
