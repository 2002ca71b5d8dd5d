// Stands in for the Play Store's billing service: a Robolectric shadow that makes the real billing library's BillingClient.Builder build a StubBillingClient.
package com.wa.sdk.stub.billing;

import com.android.billingclient.api.BillingClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
    @RealObject
    private BillingClient.Builder builder;

    /**
     * Unlike the library, which throws when no listener or pending-purchase support was set, this
     * build checks neither.
     */
    @Implementation
    protected BillingClient build() {
        // zzd: the listener that setListener keeps (billing 5.1.0)
        return new StubBillingClient(ReflectionHelpers.getField(builder, "zzd"));
    }
}
