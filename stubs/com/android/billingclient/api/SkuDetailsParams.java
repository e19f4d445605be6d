// Stand-in for the store's billing library: it reaches no store and answers as for a user who has not paid.
package com.android.billingclient.api;

import java.util.List;

// No store reads the queried items or type here, so the builder keeps neither
public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkusList(List<String> skusList) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
