/*
 * Declares one callback that receives the action object from a payment response.
 */
package paymentactions

import com.adyen.checkout.components.model.payments.response.Action

/**
 * A screen that can run an Adyen action (redirect, 3DS2) returned by a payment call.
 */
interface PaymentActionHandler {
    fun handleAction(action: Action)
}
