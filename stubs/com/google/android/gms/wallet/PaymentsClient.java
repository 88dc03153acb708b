// Stand-in for Google Pay (play-services-wallet, not served). There is no Google Pay sheet here: a
// request is declined (the task fails with a Status) unless a test set the payment data the sheet
// would return with setNextPaymentData.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static String nextPaymentData;

    final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** The JSON the next request answers with, once; null declines. */
    public static void setNextPaymentData(String paymentDataJson) {
        nextPaymentData = paymentDataJson;
    }

    /**
     * Answers at once from the preset JSON, or fails. With the real client, the task is resolved
     * through the Google Pay sheet.
     */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = nextPaymentData;
        nextPaymentData = null;
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Declined by the Google Pay stand-in")));
        }
        return Tasks.forResult(new PaymentData(json));
    }
}
