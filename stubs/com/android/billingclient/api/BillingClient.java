// Stand-in for Play Billing's BillingClient: no Play Store, no network. It connects OK, gives every
// product asked about a one-time offer with a stand-in price, owns nothing, and every purchase flow
// ends USER_CANCELED. All answers are posted to the main thread. Only a test's own call to
// addOwnedPurchaseForTest can make it report an owned purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String STAND_IN_PRICE = "$0.99";
    private static final List<String> ownedProductIds = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here, and nothing connects to the Play Store as the real client does.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: later queryPurchasesAsync answers include a PURCHASED, acknowledged purchase of productId. */
    public static void addOwnedPurchaseForTest(String productId) {
        ownedProductIds.add(productId);
    }

    /** For tests only: removes every purchase added by addOwnedPurchaseForTest. */
    public static void clearOwnedPurchasesForTest() {
        ownedProductIds.clear();
    }

    public void startConnection(BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds in this stub, and onBillingServiceDisconnected is never
                // called. The real client reports the actual connection state.
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            for (String productId : ownedProductIds) {
                purchases.add(new Purchase(productId, Purchase.PurchaseState.PURCHASED, true, "token:" + productId));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Every requested product gets details with the fixed price here, even an id the store
            // would not know. The real client leaves such ids out.
            ProductDetails.OneTimePurchaseOfferDetails offer = ProductType.INAPP.equals(product.productType)
                    ? new ProductDetails.OneTimePurchaseOfferDetails(STAND_IN_PRICE) : null;
            productDetailsList.add(new ProductDetails(product.productId, offer));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), productDetailsList);
            }
        });
    }

    /** The flow "opens" (OK) and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown. Every flow ends USER_CANCELED, while the real client
        // reports what the user did in Play's purchase UI.
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "Stand-in purchase flow cancelled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = false;
        for (String productId : ownedProductIds) {
            owned |= ("token:" + productId).equals(params.purchaseToken);
        }
        BillingResult result = owned ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored, and build() does no checks. The real build() throws unless
         * pending purchases were enabled and a listener was set.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
