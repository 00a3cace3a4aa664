package com.lorlabex.payment;

import com.lorlabex.payment.razer.KGRazerPayment;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each channel's payment on first use and hands out the same one after, until reset.
 */
final class KGPaymentFactory {

    private final Map<String, BasePayment> mPayImpls = new HashMap<>();

    /**
     * Null for a channel that is not known.
     */
    BasePayment getPayImpl(String channel) {
        BasePayment impl = mPayImpls.get(channel);
        if (impl == null && KGPay.TYPE_RAZER.equals(channel)) {
            impl = new KGRazerPayment();
            mPayImpls.put(channel, impl);
        }
        return impl;
    }

    Map<String, BasePayment> getAllPayImpl() {
        return mPayImpls;
    }

    void reset() {
        mPayImpls.clear();
    }
}
