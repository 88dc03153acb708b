/*
 * Base activity for payment screens that turns a payment provider's callbacks into an activity
 * result and then finishes. Subclasses fill order and paymentProvider from their launch extras and
 * register themselves as the provider's listener. The caller tells the outcome apart by result
 * code 81, 82 or 83 and by the extras attached.
 */
package cynelia.com.occasio.payments.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import com.stripe.android.view.CardInputWidget
import paymentlisteners.PaymentProviderListener

abstract class BasePaymentMethodActivity : FragmentActivity(), PaymentProviderListener {
    lateinit var order: OrderInformation
    lateinit var paymentProvider: PaymentProvider
    /**
     * Stays -1 until setProductCollectionId stores a value.
     */
    private var productCollectionId: Int = -1

    fun setProductCollectionId(id: Int) {
        productCollectionId = id
    }

    lateinit var cardInputWidget: CardInputWidget

    override fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse) {
        val intentData = Intent().apply {
            putExtra("payment_response", paymentResponse)
        }
        setResult(81, intentData)
        finish()
    }

    override fun onError(errorMessages: StaticGenericCollection<*>) {
        val intentData = Intent().apply {
            putExtra("error_flags", errorMessages)
        }
        setResult(82, intentData)
        finish()
    }

    override fun onCancelled() {
        setResult(83)
        finish()
    }

    override fun onConfirmPaymentSuccess() {
        // Unlike onSuccess, this returns the activity's own launch intent as the result data, so
        // the caller gets its original extras back.
        setResult(81, intent)
        finish()
    }

    companion object
}
