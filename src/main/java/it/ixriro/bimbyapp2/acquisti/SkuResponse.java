/*
 * Callback that receives subscription details, or null when they are unavailable.
 */
package it.ixriro.bimbyapp2.acquisti;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

public interface SkuResponse {
    public void onSkuDetails(@Nullable SkuDetails skuDetails);
}
