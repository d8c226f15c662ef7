/*
 * Sells and restores one one-time in-app product, named by skuID, through the Play Billing client,
 * and stores ownership in AppPref's ad-free flag. setViews builds a BillingClient with this
 * activity as the purchase listener, then starts setUpBilling; once connected, that queries owned
 * purchases through restorePurchase. If the product is owned, the screen switches to an owned
 * state and may ask for a restart. If not, the flag is cleared and OkBillingProcess loads the
 * product details and price that buyPlan needs. Purchase outcomes arrive in onPurchasesUpdated,
 * which passes new purchases to handlePurchase to be acknowledged before the flag is set and a
 * restart is requested.
 */
package com.galdator.letterdesigns.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppPref;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class ProVersionActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    Toolbar toolbar1;
    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;


    TextView textDesc, textPrice;
    CardView cardBuyPlan;

    ImageView imgBack;
    LinearLayout cardPrice;


    /**
     * Mirrors the value this screen last wrote to AppPref's ad-free flag.
     */
    boolean mIsPremium = false;
    /**
     * Product id used in the details query, matched against owned purchases and bought; it must
     * equal the id of the product set up in the store.
     */
    String skuID = "letterhead_adsfree";
    static final String TAG = "INAPP";
    /**
     * Set to this in setViews; used as the context for the billing client, toasts and AppPref, and
     * as the activity that launches the billing flow.
     */
    Activity mactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version);

        setViews();
        setOnClicks();

    }

    protected void setViews() {
        mactivity = this;

        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        toolBarText.setText(R.string.pro_version);

        textDesc = findViewById(R.id.textDesc);
        textPrice = findViewById(R.id.textPrice);
        cardPrice = findViewById(R.id.cardPrice);
        cardBuyPlan = findViewById(R.id.cardBuyPlan);
        // Pending purchases are enabled for one-time products, so a purchase can arrive in PENDING
        // state; handlePurchase and restorePurchase act only on PURCHASED ones. Any exception
        // while building the client or connecting is printed and not rethrown.
        try {
            if (mactivity != null) {

                    PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

                mBillingClient =
                        BillingClient.newBuilder(mactivity).setListener(this).enablePendingPurchases(pendingPurchasesParams).build();

                setUpBilling();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void setOnClicks() {
        toolImage.setOnClickListener(this);
        cardBuyPlan.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardBuyPlan) {
            buyPlan();
        } else if (id == R.id.toolImage) {
            onBackPressed();
        }
    }

    /**
     * Runs on the UI thread because it is called from billing callbacks. It replaces the
     * description and hides the price and buy cards, so the product cannot be bought again from
     * this screen.
     */
    public void changeAlreadyOwnItem() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    textDesc.setText("The item is purchased. (Ads Free)");


                    cardPrice.setVisibility(View.GONE);
                    cardBuyPlan.setVisibility(View.GONE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Becomes true only after a setup result of OK and false on disconnect; buyPlan reconnects
     * while it is false. A non-OK setup result leaves it unchanged.
     */
    boolean isServiceConnected;
    /**
     * Set by OkBillingProcess when the store returns the matching product; buyPlan needs it to
     * launch the purchase flow.
     */
    ProductDetails skuDetail;
    private BillingClient mBillingClient;
    /**
     * Starts a connection and, on OK, always repeats the ownership check; each call from buyPlan
     * therefore reruns the restore as well.
     */
    public void setUpBilling() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    restorePurchase(new restoreListener() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                // If the product is owned but the stored flag was not yet set, the
                                // flag is saved and the restart dialog is shown; if it was already
                                // set, only the screen changes.
                                if (!AppPref.getIsAdfree(ProVersionActivity.this)) {
                                    mIsPremium = true;
                                    AppPref.setIsAdfree(ProVersionActivity.this, mIsPremium);
                                    Log.e(TAG, "Purchased Ok");
                                    changeAlreadyOwnItem();
                                    restartapp("The Pro version is already purchased.");
                                } else {
                                    changeAlreadyOwnItem();
                                }
                            } else {
                                // If the product is not owned, or the query failed, the flag is
                                // cleared even if it was set before, and the product details are
                                // then loaded for a purchase.
                                mIsPremium = false;
                                AppPref.setIsAdfree(ProVersionActivity.this, mIsPremium);

                                Log.e(TAG, "isServiceConnected 1 == " + isServiceConnected);

                                OkBillingProcess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "isServiceConnected 2  == " + isServiceConnected);

                isServiceConnected = false;


            }
        });
    }

    /**
     * Queries details for the single INAPP product. On OK, the entry whose id equals skuID is kept
     * in skuDetail, and its formatted one-time price is posted to textPrice on the UI thread. A
     * non-OK result or a null list leaves skuDetail and the price text unchanged.
     */
    public void OkBillingProcess() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(skuID).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult customerInfo, @Nullable List<ProductDetails> productDetailsList) {

                if (customerInfo.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                    for (ProductDetails productDetails : productDetailsList) {
                        String productid = productDetails.getProductId();

                        ProductDetails.OneTimePurchaseOfferDetails price = productDetails.getOneTimePurchaseOfferDetails();

                        if (skuID.equals(productid) && textPrice != null) {
                            try {
                                skuDetail = productDetails;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textPrice.setText(price.getFormattedPrice());
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Launches the purchase sheet only when connected and the product details are loaded.
     * Otherwise it restarts setUpBilling and shows a retry toast, so a later tap can succeed once
     * the connection and details have arrived. The launch code is only logged; the actual outcome
     * comes back through onPurchasesUpdated.
     */
    private void buyPlan() {
        if (isServiceConnected) {
            try {
                if (skuDetail != null) {
                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(skuDetail)
                                            .build());

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

                    BillingResult billingResult = mBillingClient.launchBillingFlow(mactivity, billingFlowParams);
                    int responseCode = billingResult.getResponseCode();
                    Log.e("responseCode", responseCode + "  ==========>  ");
                } else {
                    setUpBilling();
                    Toast.makeText(mactivity, "Server Error try once again..", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            setUpBilling();
            Toast.makeText(mactivity, "Server Error try once again..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back always just closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each purchase in an OK result goes to handlePurchase, and a user cancel is only logged.
     * ITEM_ALREADY_OWNED is treated like a restore: the flag is set, the owned state is shown and
     * a restart is requested. Other codes are ignored.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e("responseCode", "Purchased Canceled");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            mIsPremium = true;
            AppPref.setIsAdfree(ProVersionActivity.this, mIsPremium);
            changeAlreadyOwnItem();
            Log.e("responseCode", "Purchased already item");
            restartapp("The Pro version is already purchased.");

        }
    }


    /**
     * Shows a dialog that cannot be cancelled. Its OK relaunches the app's launcher activity in a
     * fresh task (NEW_TASK with CLEAR_TASK), then ends the process with System.exit(0), so
     * in-memory state is rebuilt from scratch on the relaunch.
     */
    public void restartapp(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProVersionActivity.this);
                    builder.setMessage(msg + " Restart Application for Pro Version!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent mStartActivity = getBaseContext().getPackageManager()
                                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(mStartActivity);
                                    finish();
                                    System.exit(0);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only on PURCHASED entries that are not yet acknowledged, since Play Billing refunds
     * purchases that are never acknowledged. The flag is set only after the acknowledge call
     * returns OK, and a failed acknowledge clears it. Pending or already-acknowledged purchases
     * change nothing here.
     */
    void handlePurchase(Purchase purchases) {
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            mIsPremium = true;
                            AppPref.setIsAdfree(mactivity, mIsPremium);
                            changeAlreadyOwnItem();
                            restartapp("Purchased Successfully Done.");
                        } else {
                            AppPref.setIsAdfree(mactivity, false);
                        }
                    }
                });
            }
        }
    }


    /**
     * Reports whether restorePurchase found the product owned.
     */
    interface restoreListener {
        void onResult(boolean isSuccess);
    }

    /**
     * Asks the store for owned INAPP purchases and reports true when any PURCHASED entry lists
     * skuID. Owned entries that are not yet acknowledged are acknowledged here with an empty
     * callback, so the reported result does not wait for that call. A non-OK code reports false,
     * which makes setUpBilling clear the flag.
     */
    private void restorePurchase(restoreListener restoreListener) {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        int responseCode = billingResult.getResponseCode();
                        boolean isSuccess = false;
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                if (purchase.getProducts().contains(skuID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged()) {
                                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                AcknowledgePurchaseParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();
                                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                            @Override
                                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                            }
                                        });
                                    }
                                    isSuccess = true;
                                }
                            }
                        }
                        restoreListener.onResult(isSuccess);

                    }
                });
    }
}
