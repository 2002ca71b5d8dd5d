package com.wa.sdk.gg.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.GoogleIdUtil;
import com.wa.sdk.gg.GoogleLogTags;
import com.wa.sdk.gg.PurchaseParseResult;
import com.wa.sdk.gg.PurchaseParser;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAChannelProduct;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkPayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {

    private static GooglePayManager instance;

    private final PayHandler handler = new PayHandler(this);
    private BillingClient billingClient;
    private PurchaseUpdateListener purchaseListener;
    private WASharedPrefHelper sharedPrefHelper;
    private boolean pendingWindow = false;
    private final List channelList = new ArrayList();
    private final SortedMap productCache = new TreeMap();
    private final SortedMap productDetailsCache = new TreeMap();
    private Map skuMap = new HashMap();
    int retryCount = 0;
    private final int invalidCode = -1;
    private final int okCode = 1;
    boolean cacheReady = false;
    WAIPay payComponent;

    private GooglePayManager() {
    }

    private boolean isProductDetailsSupported() {
        if (billingClient == null) {
            return false;
        }

        BillingResult bRet = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
        int code = bRet.getResponseCode();
        String msg = "ProductDetail API Support\uff1a" + code + " [ok is 0]   " + bRet.getDebugMessage();
        boolean result = code == BillingClient.BillingResponseCode.OK;
        if (result) {
            Log.v(GoogleLogTags.TAG, msg);
        } else {
            Log.w(GoogleLogTags.TAG, msg);
        }

        return result;
    }

    // Blocks further purchase attempts until the handler clears the flag after the configured delay
    private void startPendingWindow() {
        this.pendingWindow = true;
        if (this.handler.hasMessages(256)) {
            return;
        }
        int delay = this.sharedPrefHelper.getInt("wa_sdk_pay_order_delay", 3) * 1000;
        this.handler.sendEmptyMessageDelayed(256, delay);
    }

    final void endPendingWindow() {
        this.pendingWindow = false;
    }

    private Map getChannelProducts() {
        Map products = new HashMap();
        if (this.channelList.isEmpty() || this.productCache.isEmpty()) {
            return products;
        }

        Iterator iter = this.channelList.iterator();
        while (iter.hasNext()) {
            WASdkPayChannel channel = (WASdkPayChannel) iter.next();
            String channelId = channel.getChannelProductId();
            ProductInfo info = (ProductInfo) this.productCache.get(channelId);
            if (info == null) {
                continue;
            }
            String productId = channel.getWaProductId();
            WAChannelProduct product = new WAChannelProduct();
            product.setSku(productId);
            product.setChannel("GOOGLE");
            product.setPrice(info.getFormattedPrice());
            product.setPriceCurrencyCode(info.getPriceCurrencyCode());
            if (info.getPriceAmountMicros() != 0L) {
                product.setPriceAmount(info.getPriceAmountMicros() / 1000000.0D);
            }
            products.put(productId, product);
        }

        return products;
    }


    public BillingClient getBillingClient() {
        return billingClient;
    }

    public boolean isBillingConnected() {
        boolean result = billingClient != null && billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED;
        LogUtil.v(GoogleLogTags.TAG, "isBillingConnect state:" + (billingClient == null ? "null" : billingClient.getConnectionState()));
        return result;
    }

    private void recreateBillingClient(Context context) {
        LogUtil.d(GoogleLogTags.TAG, "Billing \u5f00\u59cb\u521d\u59cb\u5316..." + billingClient + "..." + purchaseListener);
        if (billingClient != null) {
            billingClient.endConnection();
        }

        purchaseListener = null;
        billingClient = null;
        purchaseListener = new PurchaseUpdateListener();
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchaseListener).build();
    }

    public synchronized static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    public void init(Context context, WACallback callback) {
        payComponent = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (sharedPrefHelper == null) {
            sharedPrefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_config");
        }

        PayReporter.getInstance().init(context);
        recreateBillingClient(context);
        startBillingConnection(context, new InitCallback(this, callback));
    }

    private void startBillingConnection(Context context, WACallback callback) {
        LogUtil.d(GoogleLogTags.TAG, "Billing \u5f00\u59cb\u8fde\u63a5..." + billingClient);
        if (billingClient == null) {
            recreateBillingClient(context);
        }

        billingClient.startConnection(new ConnectionListener(callback));
    }

    class ConnectionListener implements BillingClientStateListener {
        private WACallback callback;
        private long reconnectDelay = 1000L;

        private final Handler reconnectHandler;

        public ConnectionListener(WACallback callback) {
            this.reconnectHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == 100) {
                        reconnectDelay = Math.min(reconnectDelay * 2L, 600000L);
                        LogUtil.w(GoogleLogTags.TAG, "Billing \u5f00\u59cb\u91cd\u8fde\uff0c\u4e0b\u4e00\u6b21\u5c1d\u8bd5\u95f4\u9694\uff1a" + reconnectDelay);
                        if (billingClient != null) {
                            billingClient.startConnection(ConnectionListener.this);
                        }
                    }

                    return false;
                }
            });
            this.callback = callback;
        }

        @Override
        public void onBillingServiceDisconnected() {
            GoogleTrace.log("Initialize", "Google billing service disconnected.");
            LogUtil.w(GoogleLogTags.TAG, "Billing \u8fde\u63a5\u65ad\u5f00 state\uff1a" + billingClient.getConnectionState() + " [0-\u65ad\u5f00,1-\u8fde\u63a5\u4e2d,2-\u8fde\u63a5,3-\u5173\u95ed]\uff0c\u5ef6\u8fdf\u91cd\u8fde\uff1a" + reconnectDelay);
            reconnectHandler.removeMessages(100);
            reconnectHandler.sendEmptyMessageDelayed(100, reconnectDelay);
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            LogUtil.d(GoogleLogTags.TAG, "Billing \u8fde\u63a5\u5b8c\u6210\uff1a" + billingClient.getConnectionState() + "  [2-\u5df2\u8fde\u63a5]");
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (isProductDetailsSupported()) {
                    if (this.callback != null) {
                        this.callback.onSuccess(200, "Google billing initialized success", null);
                    }

                    GoogleTrace.log("Initialize", "Google billing initialized success");
                } else {
                    if (this.callback != null) {
                        this.callback.onError(400, "Google Billing not support ProductDetails API,please update Play Store.", null, null);
                    }
                    GoogleTrace.log("Initialize", "Google Billing not support ProductDetails API");
                }
            } else {
                int error;
                switch (result.getResponseCode()) {
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        error = -100;
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        error = -502;
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        error = -503;
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        error = -504;
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        error = -505;
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        error = -506;
                        break;
                    default:
                        error = 400;
                }

                LogUtil.w(GoogleLogTags.TAG, "Billing \u8fde\u63a5\u5931\u8d25\uff1a" + result.getResponseCode() + "...." + result.getDebugMessage());
                GoogleTrace.log("Initialize", "BillingClient initialize failed: " + result.getDebugMessage());
                if (this.callback != null) {
                    this.callback.onError(error, result.getDebugMessage(), null, null);
                }
            }

            this.callback = null;
        }

    }

    final void launchBillingFlow(Activity activity, String waProductId, ProductInfo product, String extInfo, WACallback callback) {
        String userId = WASdkProperties.getInstance().getUserId();
        String serverId = WASdkProperties.getInstance().getServerId();
        String payload = this.buildPayload(userId, serverId, product);
        LogUtil.d(GoogleLogTags.TAG, "\u5f00\u59cb\u8c03\u8d77\u8c37\u6b4c\u652f\u4ed8\uff0c\u6d88\u606f\u8377\u8f7dPayload: " + payload);
        this.purchaseListener.setRequest(waProductId, product, payload, extInfo, callback);
        String obfuscatedAccountId = GoogleIdUtil.obfuscate("YOUR_ACCOUNT_ID_KEY", WASdkProperties.getInstance().getUserId());
        ArrayList productDetailsParamsList = new ArrayList();
        ProductDetails googleProductDetail = (ProductDetails) this.productDetailsCache.get(product.getProductId());
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(googleProductDetail).build());
        BillingFlowParams params = BillingFlowParams.newBuilder().setObfuscatedAccountId(obfuscatedAccountId).setObfuscatedProfileId(product.getOrderId()).setProductDetailsParamsList(productDetailsParamsList).build();
        billingClient.launchBillingFlow(activity, params);

    }


    public boolean checkPlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }


    public void purchase(Activity activity, String waProductId, String extInfo, WACallback callback) {

        if (!isBillingConnected()) {
            startBillingConnection(activity, new ConnectThenPurchase(this, activity, waProductId, extInfo, callback));
        } else {

            if (this.skuMap == null || this.skuMap.isEmpty()) {
                if (callback != null) {
                    callback.onError(400, "Internal error: Product cache is empty!", null, null);
                }

                GoogleTrace.log("Purchase", "Internal error: Product cache is empty\uff0cit may be query product info failed from wing-sdk server");
                return;
            }

            String channelProductId = (String) this.skuMap.get(waProductId);
            if (StringUtil.isEmpty(channelProductId)) {
                if (callback != null) {
                    callback.onError(400, "sku dose not exists", null, null);
                }

                GoogleTrace.log("Purchase", "Product dose not exists: product id(" + waProductId + ") not found on WINGSDK web console");
            } else {
                ProductInfo product = (ProductInfo) this.productCache.get(channelProductId);
                if (product == null) {
                    querySingleProduct(channelProductId, new QuerySkuThenPurchase(this, callback, channelProductId, activity, waProductId, extInfo));
                } else {
                    startPurchase(activity, waProductId, product, extInfo, callback);
                }

            }
        }
    }

    public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
        }

        billingClient = null;
        purchaseListener = null;
        LogUtil.w(GoogleLogTags.TAG, "Billing \u65ad\u5f00\u8fde\u63a5\uff0c\u91cd\u7f6e\u5bf9\u8c61");
    }

    private void logQueryFailure(BillingResult result, List detailsList) {


        try {
            String msg = "Google Billing QuerySkuDetailsAsync Failure!";
            if (result == null) {
                msg = msg + " billingResult is Null";
            } else {
                msg = msg + " ResponseCode:" + result.getResponseCode() + " DebugMsg:" + result.getDebugMessage();
            }

            if (detailsList == null) {
                msg = msg + " detailsList is Null";
            } else {
                msg = msg + " Size:" + detailsList.size();
            }

            LogUtil.w(GoogleLogTags.TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(GoogleLogTags.TAG, e.getMessage());
        }

    }

    private void queryProductDetails(List productIds) {
        if (billingClient == null) {
            LogUtil.e(GoogleLogTags.TAG, "Google BillingClient not setup");
        } else {
            if (productIds != null && !productIds.isEmpty()) {

                ArrayList productList = new ArrayList();
                Iterator idIter = productIds.iterator();

                while (idIter.hasNext()) {
                    String productId = (String) idIter.next();
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
                }

                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                billingClient.queryProductDetailsAsync(params, (queryResult, detailsList) -> {
                    if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK && detailsList != null) {

                        List products = new ArrayList();
                        Iterator detailIter = detailsList.iterator();
                        while (detailIter.hasNext()) {
                            ProductDetails detail = (ProductDetails) detailIter.next();
                            ProductInfo info = new ProductInfo();
                            info.setProductId(detail.getProductId());
                            info.setProductType(detail.getProductType());
                            info.setTitle(detail.getTitle());
                            info.setDescription(detail.getDescription());
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = detail.getOneTimePurchaseOfferDetails();
                            if (offerDetails != null) {
                                info.setFormattedPrice(offerDetails.getFormattedPrice());
                                info.setPriceAmountMicros(offerDetails.getPriceAmountMicros());
                                info.setPriceCurrencyCode(offerDetails.getPriceCurrencyCode());
                            } else {
                                LogUtil.e(GoogleLogTags.TAG, "OneTimePurchaseOfferDetails \u4e3a\u7a7a\uff0c\u5546\u54c1\uff1a" + detail.getProductId());
                            }

                            products.add(info);
                        }

                        cacheProducts(products, detailsList);
                    } else {
                        logQueryFailure(queryResult, detailsList);
                        GoogleTrace.log("QueryInventory", "Query inventory failed:" + queryResult.getResponseCode() + " - " + queryResult.getDebugMessage());
                    }
                });

            } else {
                LogUtil.e(GoogleLogTags.TAG, "Google product is empty");
            }
        }
    }

    final void startPurchase(Activity activity, String waProductId, ProductInfo product, String extInfo, WACallback callback) {
        if (this.pendingWindow) {
            if (callback != null) {
                callback.onError(-509, "Operation too frequent", null, null);
            }

        } else {
            this.startPendingWindow();
            if (payComponent == null) {
                if (callback != null) {
                    callback.onError(400, "Dependence of WA channel,you need integrate WA channel first", null, null);
                }
            } else {
                new ProductStatusChecker(product, new PurchaseAfterCheck(this, activity, product, waProductId, extInfo, callback)).run();

            }
        }
    }

    private String buildPayload(String userId, String serverId, ProductInfo product) {
        String productName = product.getTitle();
        if (StringUtil.isEmpty(productName)) {
            productName = product.getProductId();
        } else {
            productName = productName.replaceAll("[^\u0001-\u0127]", "").replaceAll("^\\s+", "").replaceAll("\\s", "-");
            if (StringUtil.isEmpty(productName)) {
                productName = product.getTitle();
            } else if (productName.length() > 20) {
                productName = productName.substring(0, 20);
            }
        }


        StringBuilder b = new StringBuilder();
        b.append("{");

        b.append("'userId':'").append(userId).append("',");
        b.append("'serverId':'").append(serverId).append("',");
        b.append("'orderId':'").append(product.getOrderId()).append("',");
        b.append("'productId':'").append(product.getProductId()).append("',");
        b.append("'pN':").append(JSONObject.quote(productName)).append(",");
        b.append("'priceAmountMicros':").append(product.getDefaultAmountMicro()).append(",");
        b.append("'pC':'").append(product.getDefaultCurrency()).append("',");
        b.append("'vA':").append(product.getVirtualAmount()).append(",");
        b.append("'vC':'").append(product.getVirtualCurrency()).append("',");
        b.append("'pA':").append(product.getPriceAmountMicros());

        b.append("}");

        return b.toString();
    }

    private void reportPayResult(final String userId, final String serverId, final String orderId, Purchase purchase, WAPurchaseResult payResult, WACallback callback) {
        LogUtil.d(GoogleLogTags.TAG, "WAGoogleIab--Report pay result to wa server/" + purchase);
        payResult.setPlatform("GOOGLE");
        PayReporter.getInstance().report(userId, serverId, orderId, purchase, payResult, true, new ReportCallback(this, callback, payResult));
    }

    private void cacheProducts(List products, List detailsList) {
        if (products != null && !products.isEmpty()) {
            if (detailsList != null && !detailsList.isEmpty()) {
                synchronized (this.productCache) {
                    this.productCache.clear();
                    Iterator iter = products.iterator();

                    while (iter.hasNext()) {
                        ProductInfo product = (ProductInfo) iter.next();
                        this.productCache.put(product.getProductId(), product);
                    }
                }

                synchronized (this.productDetailsCache) {
                    this.productDetailsCache.clear();
                    Iterator detailIter = detailsList.iterator();

                    while (detailIter.hasNext()) {
                        ProductDetails detail = (ProductDetails) detailIter.next();
                        this.productDetailsCache.put(detail.getProductId(), detail);
                    }
                }

                this.cacheReady = true;
            }
        }
    }

    public boolean updateChannelProducts(List channels) {
        if (channels != null && !channels.isEmpty()) {
            this.channelList.clear();
            this.channelList.addAll(channels);
            List productIds = new ArrayList();
            this.skuMap.clear();
            Iterator channelIter = channels.iterator();

            while (channelIter.hasNext()) {
                WASdkPayChannel channel = (WASdkPayChannel) channelIter.next();
                String channelProductId = channel.getChannelProductId();
                this.skuMap.put(channel.getWaProductId(), channelProductId);
                if (!productIds.contains(channelProductId)) {
                    productIds.add(channelProductId);
                }
            }

            this.queryProductDetails(productIds);
            return true;
        } else {
            return false;
        }
    }

    private void querySingleProduct(String productId, WACallback callback) {
        if (StringUtil.isEmpty(productId)) {
            if (callback != null) {
                callback.onError(400, "Sku is empty", null, null);
            }

        } else if (billingClient == null) {
            if (callback != null) {
                callback.onError(400, "Google BillingClient not setup", null, null);
            }

        } else {
            ArrayList productList = new ArrayList();
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            billingClient.queryProductDetailsAsync(params, (queryResult, detailsList) -> {
                if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK && detailsList != null && !detailsList.isEmpty()) {
                    ProductInfo info = new ProductInfo();
                    ProductDetails detail = detailsList.get(0);
                    info.setProductId(detail.getProductId());
                    info.setProductType(detail.getProductType());
                    info.setTitle(detail.getTitle());
                    info.setDescription(detail.getDescription());
                    ProductDetails.OneTimePurchaseOfferDetails offer = detail.getOneTimePurchaseOfferDetails();
                    if (offer != null) {
                        info.setFormattedPrice(offer.getFormattedPrice());
                        info.setPriceAmountMicros(offer.getPriceAmountMicros());
                        info.setPriceCurrencyCode(offer.getPriceCurrencyCode());
                    } else {
                        LogUtil.e(GoogleLogTags.TAG, "OneTimePurchaseOfferDetails \u4e3a\u7a7a\uff0c\u5546\u54c1\uff1a" + detail.getProductId());
                    }

                    synchronized (productCache) {
                        productCache.put(info.getProductId(), info);
                    }

                    synchronized (productDetailsCache) {
                        productDetailsCache.put(info.getProductId(), detail);
                    }

                    if (callback != null) {
                        callback.onSuccess(200, "Query Sku success", info);
                    }
                } else {
                    logQueryFailure(queryResult, detailsList);
                    if (callback != null) {
                        String msgs = queryResult.getDebugMessage() + "(" + queryResult.getResponseCode() + ")";
                        if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                            msgs = "Please update your Play Store to the latest version.";
                        }

                        callback.onError(400, "Query Sku failed\uff1a" + msgs, null, null);
                    }
                }
            });
        }
    }


    public void fetchProducts(WACallback callback) {
        if (callback == null) {
            return;
        }

        Map products = getChannelProducts();
        if (cacheReady && !products.isEmpty()) {
            LogUtil.d(GoogleLogTags.TAG, "get google product success!");
            callback.onSuccess(200, "success", products);
            cacheReady = false;
            retryCount = 0;

        } else {
            CacheWaitCallback cb = new CacheWaitCallback(this, callback);
            Timer timer = new Timer();
            CacheWaitTask task = new CacheWaitTask(this, cb, timer);
            timer.schedule(task, 500L);
        }
    }



    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    private final class PurchaseUpdateListener implements PurchasesUpdatedListener {
        private String waProductId;
        private ProductInfo product;
        private String developerPayload;
        private String extInfo;
        private WACallback callback;

        private PurchaseUpdateListener() {
        }

        public void setRequest(String sku, ProductInfo product, String payload, String extInfo, WACallback callback) {
            this.waProductId = sku;
            this.product = product;
            this.developerPayload = payload;
            this.extInfo = extInfo;
            this.callback = callback;
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
            boolean isPending = false;
            Purchase purchase = null;
            WAPurchaseResult payResult = new WAPurchaseResult();
            payResult.setExtInfo(this.extInfo);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchase = (Purchase) purchases.get(0);
                int state = purchase.getPurchaseState();
                switch (state) {
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                        payResult.setCode(-510);
                        payResult.setMessage("Pay failed: PurchaseState.UNSPECIFIED_STATE");
                        LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0cok-\u672a\u6ce8\u518c PurchaseState.UNSPECIFIED_STATE");
                        GoogleTrace.log("Purchase result", "Pay error:PurchaseState.UNSPECIFIED_STATE");
                        if (this.callback != null) {
                            this.callback.onError(-506, "item not owned", payResult, null);
                        }
                        break;
                    case Purchase.PurchaseState.PURCHASED:
                        payResult.setCode(200);
                        payResult.setMessage("Pay success.");
                        LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0cok-\u652f\u4ed8\u5b8c\u6210:" + purchase);
                        GoogleTrace.log("Purchase result", "Pay success: " + purchase);
                        break;
                    case Purchase.PurchaseState.PENDING:
                        isPending = true;
                        LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0cok-\u652f\u4ed8\u4e2d PurchaseState.PENDING");
                }
            } else {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases == null) {
                    LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0c\u5151\u6362\u7801");
                } else if (BillingClient.BillingResponseCode.USER_CANCELED == billingResult.getResponseCode()) {
                    payResult.setCode(-100);
                    payResult.setMessage("Pay canceled.");
                    LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0c\u7528\u6237\u53d6\u6d88");
                    GoogleTrace.log("Purchase result", "Pay user canceled!");
                } else if (BillingClient.BillingResponseCode.BILLING_UNAVAILABLE == billingResult.getResponseCode()) {
                    payResult.setCode(-305);
                    payResult.setMessage("Pay error, google billing service unavailable");
                    LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0c\u652f\u4ed8\u670d\u52a1\u4e0d\u53ef\u7528");
                    GoogleTrace.log("Purchase result", "Pay error: Google billing service unavailable!");
                    if (this.callback != null) {
                        this.callback.onError(-305, "Pay error, google billing service unavailable", payResult, null);
                    }
                } else if (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == billingResult.getResponseCode()) {
                    payResult.setCode(400);
                    payResult.setMessage("Pay failed: item already owned");
                    LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0c\u5df2\u62e5\u6709\u8be5\u5546\u54c1-\u672a\u6d88\u8017");
                    GoogleTrace.log("Purchase result", "Pay error: You have owned this sku!");
                    if (this.callback != null) {
                        this.callback.onError(-505, "item already owned", payResult, null);
                    }
                } else if (BillingClient.BillingResponseCode.ITEM_NOT_OWNED == billingResult.getResponseCode()) {
                    payResult.setCode(-506);
                    payResult.setMessage("Pay failed: item not owned");
                    LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0c\u9519\u8bef-\u672a\u62e5\u6709\u8be5\u5546\u54c1");
                    GoogleTrace.log("Purchase result", "Pay error: You have not owned this sku!");
                    if (this.callback != null) {
                        this.callback.onError(-506, "item not owned", payResult, null);
                    }
                } else {
                    String debugMessage = billingResult.getDebugMessage();
                    int code = billingResult.getResponseCode();
                    payResult.setCode(400);
                    payResult.setMessage("Pay failed:" + code + " - " + debugMessage);
                    LogUtil.d(GoogleLogTags.TAG, "\u8c37\u6b4c\u652f\u4ed8\u56de\u8c03\uff0c\u5176\u4ed6\u9519\u8bef\uff1a" + code + " - " + debugMessage);
                    GoogleTrace.log("Purchase result", "Pay error: " + debugMessage);
                    if (this.callback != null) {
                        this.callback.onError(400, "Pay error:" + debugMessage, payResult, null);
                    }
                }
            }


            if (isPending) {
                LogUtil.d(GoogleLogTags.TAG, "PurchasesUpdatedListener keeps the order for the purchased update: isPending is true");
            } else if (this.developerPayload == null && payResult.getCode() == 200) {
                PayReporter.getInstance().consumePurchase(purchase, billingClient);
                reset("mmDeveloperPayload is null and Result code is success");
            } else {
                String tmpPayload = this.developerPayload;
                if (purchase != null) {
                    payResult.setSku(purchase.getProducts().get(0));
                    payResult.setWAProductId(this.waProductId);
                    payResult.setPlatformOrderId(purchase.getOrderId());
                }

                if (this.product != null) {
                    payResult.setPriceAmountMicros(this.product.getPriceAmountMicros());
                    payResult.setPriceCurrencyCode(this.product.getPriceCurrencyCode());
                    payResult.setDefaultAmountMicro(this.product.getDefaultAmountMicro());
                    payResult.setDefaultCurrency(this.product.getDefaultCurrency());
                }

                if (tmpPayload == null && purchase == null) {
                    LogUtil.d(GoogleLogTags.TAG, "\u5151\u6362\u7801\u62e6\u622a");
                    reset("developerPayload and purchase is null , \u5151\u6362\u7801\u62e6\u622a");
                } else {

                    try {
                        String userId;
                        String serverId;
                        if (tmpPayload != null) {
                            JSONObject json = new JSONObject(tmpPayload);
                            userId = json.optString("userId");
                            serverId = json.optString("serverId");
                            String orderId = json.optString("orderId");
                            long vA = json.optLong("vA");
                            String vC = json.optString("vC");
                            payResult.setVirtualCoinAmount(vA);
                            payResult.setVirtualCurrency(vC);
                            payResult.setOrderId(orderId);

                            if (purchase != null) {
                                if (purchase.getAccountIdentifiers() != null) {
                                    String ggOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                                    if (!TextUtils.isEmpty(ggOrderId) && !ggOrderId.equals(orderId)) {
                                        LogUtil.e("WA_INTERFACE_4.3.0", "onPurchasesUpdated: OrderId is not match, will not report. ggId:" + ggOrderId + ", orderId:" + orderId);
                                        return;
                                    }
                                }
                            }

                            reportPayResult(userId, serverId, orderId, purchase, payResult, this.callback);
                        } else {
                            LogUtil.e(GoogleLogTags.TAG, "GoogleIab Error:: developerPayload is NULL");
                            reset("developerPayload is null , \u7f3a\u5c11\u652f\u4ed8\u4fe1\u606f");
                        }
                    } catch (JSONException e) {
                        LogUtil.e(GoogleLogTags.TAG, "WAGoogleIab---Parse purchase result error:" + LogUtil.getStackTrace(e));
                        if (this.callback != null) {
                            this.callback.onError(400, "Parse payload json error: JSONException --" + e.getMessage(), payResult, e);
                        }
                    } finally {
                        reset("finally");
                    }

                }
            }
        }

        private void reset(String reason) {
            LogUtil.d(GoogleLogTags.TAG, "PurchasesUpdatedListener \u91cd\u7f6e\u8ba2\u5355\u5bf9\u8c61:" + reason);
            this.waProductId = null;
            this.product = null;
            this.developerPayload = null;
            this.extInfo = null;
            this.callback = null;
        }
    }


    private class ProductStatusChecker implements Runnable {
        private WACallback callback;
        private ProductInfo product;

        public ProductStatusChecker(ProductInfo product, WACallback callback) {
            this.product = product;
            this.callback = callback;
        }

        @Override
        public void run() {
            WAPurchaseResult payResult = new WAPurchaseResult();
            payResult.setPlatform("GOOGLE");
            payResult.setCode(200);
            payResult.setMessage("Sku status ok!");


            try {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                billingClient.queryPurchasesAsync(params, (checkResult, allPurchases) -> {
                    if (checkResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        notifyResult(payResult);
                    } else {
                        List ownSkuList = new ArrayList();
                        Map ownSkuMap = new HashMap();
                        Iterator purchaseIter = allPurchases.iterator();

                        while (purchaseIter.hasNext()) {
                            Purchase purchase = (Purchase) purchaseIter.next();
                            ownSkuList.add(purchase.getSkus().get(0));
                            ownSkuMap.put(purchase.getSkus().get(0), purchase);
                        }

                        if (!ownSkuList.contains(this.product.getProductId())) {
                            this.notifyResult(payResult);
                        } else {
                            payResult.setCode(-505);
                            payResult.setMessage("You have owned this sku and unconsumed, please try again later");
                            GoogleTrace.log("Purchase", "Product can not buy now: You have owned this sku id(" + this.product.getProductId() + ")");
                            WAPayReportBean waPayReportBean = null;
                            Iterator cacheIter = payComponent.getPayReporterMemoryCache().values().iterator();

                            while (cacheIter.hasNext()) {
                                WAPayReportBean bean = (WAPayReportBean) cacheIter.next();
                                String platformOrderId = bean.getPlatformOrderId();
                                int orderStatus = bean.getOrderStatus();
                                Purchase purchase = (Purchase) ownSkuMap.get(this.product.getProductId());
                                if ("GOOGLE".equals(bean.getPlatform()) && orderStatus == 1 && purchase.getOrderId().equals(platformOrderId)) {
                                    waPayReportBean = bean;
                                    break;
                                }
                            }

                            int unusualReportMode = sharedPrefHelper.getInt("sp_key_unusual_order_report", 0);
                            if (waPayReportBean == null && (unusualReportMode == 1 || unusualReportMode == 3)) {
                                PurchaseParser parser = new PurchaseParser();
                                Purchase ownPurchase = (Purchase) ownSkuMap.get(this.product.getProductId());
                                PurchaseParseResult result = parser.parse(ownPurchase);
                                if (result.getCode() == 200) {
                                    WAPayReportBean bean = new WAPayReportBean("GOOGLE", WASdkProperties.getInstance().getUserId(), result.getServerId(), result.getOrderId(), result.getPriceAmountMicros(), this.product.getPriceAmountMicros(), result.getVirtualAmount(), result.getVirtualCurrency(), 1);
                                    bean.setPlatformOrderId(ownPurchase.getOrderId());
                                    bean.setPlatformPayToken(ownPurchase.getPurchaseToken());
                                    bean.setGameUserId(WASdkProperties.getInstance().getGameUserId());
                                    bean.putExtra("extra_google_purchase", ownPurchase);
                                    bean.setProductName(result.getProductName());
                                    bean.setDefaultCurrency(result.getDefaultCurrency());

                                    try {
                                        JSONObject json = new JSONObject();
                                        json.putOpt("purchaseData", ownPurchase.getOriginalJson());
                                        json.putOpt("dataSignature", ownPurchase.getSignature());
                                        json.putOpt("googleAbnormal", "1");
                                        bean.putExtra("extVerifyInfo", json.toString());
                                        waPayReportBean = bean;
                                    } catch (JSONException ex) {
                                        LogUtil.e(GoogleLogTags.TAG, "Google report purchase error: create extVerifyInfo error!\n" + LogUtil.getStackTrace(ex));
                                    }
                                } else if (result.getCode() == 4074) {
                                    String serverId = WASdkProperties.getInstance().getServerId();
                                    long priceAmountMicros = 0L;
                                    String channelProductId = ownPurchase.getSkus().get(0);
                                    WAPayReportBean bean = new WAPayReportBean("GOOGLE", WASdkProperties.getInstance().getUserId(), serverId, "", priceAmountMicros, this.product.getPriceAmountMicros(), priceAmountMicros, "", 1);
                                    bean.setPlatformOrderId(ownPurchase.getOrderId());
                                    bean.setPlatformPayToken(ownPurchase.getPurchaseToken());
                                    bean.setGameUserId(WASdkProperties.getInstance().getGameUserId());
                                    bean.putExtra("extra_google_purchase", ownPurchase);
                                    bean.setProductName(result.getProductName());
                                    bean.setDefaultCurrency(result.getDefaultCurrency());
                                    bean.setChannelProductId(channelProductId);

                                    try {
                                        JSONObject json = new JSONObject();
                                        json.putOpt("purchaseData", ownPurchase.getOriginalJson());
                                        json.putOpt("dataSignature", ownPurchase.getSignature());
                                        bean.putExtra("extVerifyInfo", json.toString());
                                        waPayReportBean = bean;
                                    } catch (JSONException ex) {
                                        LogUtil.e(GoogleLogTags.TAG, "Google report purchase error: create extVerifyInfo error!\n" + LogUtil.getStackTrace(ex));
                                    }

                                    LogUtil.i(GoogleLogTags.TAG, "\u6700\u540e\u4e00\u7b14\u8ba2\u5355\u4e3a\u7a7a\uff0c\u5f00\u59cb\u5151\u6362\u7801\u6d41\u7a0b..." + bean);
                                } else {
                                    LogUtil.e(GoogleLogTags.TAG, "WAGoogleIab--Get Last order error \uff1a" + result.getMessage());
                                }
                            }

                            if (waPayReportBean == null) {
                                LogUtil.e(GoogleLogTags.TAG, "\u6389\u5355\uff01WAGoogleIab--Get WAPayReportBean fail,waPayReportBean is null");
                                this.notifyResult(payResult);
                            } else {
                                Purchase ownPurchase = (Purchase) ownSkuMap.get(this.product.getProductId());
                                if (ownPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    waPayReportBean.setOrderStatus(1);
                                }

                                PayReporter.getInstance().report(waPayReportBean, false, null);
                                ownSkuList.remove(this.product.getProductId());
                                this.notifyResult(payResult);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                payResult.setCode(400);
                payResult.setMessage("Query inventory error");
                LogUtil.e(GoogleLogTags.TAG, "WAGoogleIab--Query inventory error: " + LogUtil.getStackTrace(e));
                this.notifyResult(payResult);
            }

        }

        private void notifyResult(final WAPurchaseResult result) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.callback != null) {
                    switch (result.getCode()) {
                        case -100:
                            this.callback.onCancel();
                            break;
                        case 200:
                            this.callback.onSuccess(result.getCode(), result.getMessage(), result);
                            break;
                        default:
                            this.callback.onError(result.getCode(), result.getMessage(), result, null);
                    }
                }

            });
        }
    }
}
