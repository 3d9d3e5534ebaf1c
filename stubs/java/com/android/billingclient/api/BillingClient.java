package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play Billing (com.android.billingclient:billing 6.2.0), a billing service that is
 * not rebuilt here; only the members the SDK calls, in a simplified form. The store lists the products
 * of its catalogue (stubs/data/billing-products.csv) and those test code adds; every purchase answers
 * unpaid (USER_CANCELED). Unknown products are refused (ITEM_UNAVAILABLE). Answers arrive on the main thread.
 */
public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;

    private static final Map<String, ProductDetails> PRODUCTS = new ConcurrentHashMap<>();
    /** Never set here: only test code turns purchases paid. */
    private static volatile boolean paid;

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BillingClient.class.getClassLoader().getResourceAsStream("billing-products.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",");
                if (!line.startsWith("#") && f.length == 3) {
                    addProduct(f[0].trim(), f[1].trim(), f[2].trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(int responseCode, List<ProductDetails> productDetailsList);
    }

    public interface PurchasesUpdatedListener {
        /** purchaseToken is null unless responseCode is OK. */
        void onPurchasesUpdated(int responseCode, String purchaseToken);
    }

    /** A one-time product as the store lists it. */
    public static class ProductDetails {
        private final String productId;
        private final String productType;
        private final String formattedPrice;
        private final String priceCurrencyCode;

        ProductDetails(String productId, String productType, String formattedPrice, String priceCurrencyCode) {
            this.productId = productId;
            this.productType = productType;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    /** Lists a product in the store. */
    public static void addProduct(String productId, String formattedPrice, String priceCurrencyCode) {
        PRODUCTS.put(productId, new ProductDetails(productId, "inapp", formattedPrice, priceCurrencyCode));
    }

    public BillingClient(Context context) {
    }

    public void queryProductDetailsAsync(List<String> productIds, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (String id : productIds) {
            if (PRODUCTS.containsKey(id)) {
                list.add(PRODUCTS.get(id));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(OK, list);
            }
        });
    }

    public void launchBillingFlow(Activity activity, String productId, final PurchasesUpdatedListener listener) {
        final int code = !PRODUCTS.containsKey(productId) ? ITEM_UNAVAILABLE : paid ? OK : USER_CANCELED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(code, code == OK ? UUID.randomUUID().toString() : null);
            }
        });
    }
}
