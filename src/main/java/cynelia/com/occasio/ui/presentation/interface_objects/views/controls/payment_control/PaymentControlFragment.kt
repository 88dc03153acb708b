/*
 * Shows one payment button per configured payment method and turns each payment outcome into a
 * named action on the parent container. newInstance stores the order, the styles, the color and
 * the font as fragment arguments, and onCreateView reads them back. onCreateView then gets the
 * application's payment configuration, builds one shared PaymentMethodListener, and asks each
 * PaymentMethodType to create a view wired to it. Results from onActivityResult go through the
 * same listener, which fires "payment_success", "payment_failure" or "pending_user_details" on the
 * container. onActivityResult therefore needs onCreateView to have run first, because that is
 * where the lateinit listener is set.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control

import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInResult

import paymentconfig.PaymentConfiguration
import paymentconfig.getPaymentConfiguration

import paymentmethod.PaymentMethodType

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.actions.ActionListener
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.databinding.PaymentControlFragmentViewBinding
import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.font.Font
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.data.user.UserDetail
import cynelia.com.occasio.payments.methods.PaymentMethodListener
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import cynelia.com.occasio.ui.presentation.interface_objects.IObject
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout

class PaymentControlFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: PaymentControlFragmentViewBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView and handed to every method view; onActivityResult throws if it runs
     * before the assignment.
     */
    private lateinit var paymentMethodListener: PaymentMethodListener

    companion object {
        private const val ARGS_ORDER_INFORMATION = "order_information"
        private const val ARGS_BUTTON_STYLE = "paymentControlButtonStyle"
        private const val ARGS_BUTTON_BACKGROUND_STYLE = "paymentControlButtonBackgroundStyle"
        private const val ARGS_COLOR = "color"
        private const val ARGS_PAYMENT_FONT = "paymentFont"
        @JvmStatic
        fun newInstance(orderInformation: OrderInformation, paymentControlButtonStyle: String, paymentControlButtonBackgroundStyle: String, color: Int, font: Font?): PaymentControlFragment {
            val fragment = PaymentControlFragment()
            val args = Bundle()
            args.putParcelable(ARGS_ORDER_INFORMATION, orderInformation)
            args.putString(ARGS_BUTTON_STYLE, paymentControlButtonStyle)
            args.putString(ARGS_BUTTON_BACKGROUND_STYLE, paymentControlButtonBackgroundStyle)
            args.putInt(ARGS_COLOR, color)
            args.putParcelable(ARGS_PAYMENT_FONT, font)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Thrown from onCreateView when the payment configuration is missing or yields no methods.
     */
    private class PaymentMethodsException(reason: String) : RuntimeException(reason)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        /**
         * Results from the Adyen drop-in are handled first. The request-code branch below still
         * runs afterwards, so one result could reach the listener twice if both paths match it.
         */
        DropIn.handleActivityResult(requestCode, resultCode, data)?.let {
            when (it) {
                is DropInResult.CancelledByUser -> {
                    paymentMethodListener.onCancelled()
                }
                is DropInResult.Error -> {
                    // Only this exact reason counts as a cancellation; any other error becomes
                    // onError(null), which the listener replaces with the default flag.
                    if (it.reason == "Challenge canceled.")
                        paymentMethodListener.onCancelled()
                    else
                        paymentMethodListener.onError(null)
                }
                is DropInResult.Finished -> {
                    when (it.result) {
                        "Authorised" -> paymentMethodListener.onConfirmPaymentSuccess()
                        else -> {
                            if (it.result.startsWith("error: ")) {
                                // For example, "error: a|b " becomes "a|b", then Text("a") and
                                // Text("b"); "error: " alone gives a single empty Text.
                                val errorFlags = it.result.substring("error: ".length).trim().split("|")
                                    .map {
                                        Text(it)
                                    }
                                paymentMethodListener.onError(StaticGenericCollection<Text>(errorFlags))
                            } else {
                                // Any other finished result gets the same default flag the
                                // listener uses for a null collection.
                                paymentMethodListener.onError(StaticGenericCollection(*arrayOf(Text("payment_provider_authorization"))))
                            }
                        }
                    }
                }
            }
        }

        /**
         * When data is non-null and resultCode is not 81, 82 or 83, this branch does nothing.
         */
        if (requestCode == 80) {
            if (data == null) { // Missing result data is treated as a cancellation.
                paymentMethodListener.onCancelled()
            } else {
                when (resultCode) {
                    81 -> {
                        // With a response extra the container gets token parameters; without one
                        // it gets a plain "payment_success".
                        if (data.getSerializableExtra("payment_response") != null) {
                            val paymentResponse =
                                data.getSerializableExtra("payment_response") as APIAuthorizePaymentRequest.PaymentResponse
                            paymentMethodListener.onSuccess(paymentResponse)
                        } else {
                            paymentMethodListener.onConfirmPaymentSuccess()
                        }
                    }
                    82 -> {
                        // A missing "error_flags" extra arrives as null and is replaced by the
                        // default flag in onError.
                        paymentMethodListener.onError(data.getParcelableExtra<StaticGenericCollection<Text>>("error_flags"))
                    }
                    83 -> {
                        paymentMethodListener.onCancelled()
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PaymentControlFragmentViewBinding.inflate(inflater, container, false)
        // These casts throw if arguments are null or if an argument is missing or has another
        // type, so the fragment must be built through newInstance.
        val orderInformation = arguments?.get(ARGS_ORDER_INFORMATION) as OrderInformation
        val paymentControlButtonStyle = arguments?.get(ARGS_BUTTON_STYLE) as String
        val paymentControlButtonBackgroundStyle = arguments?.get(ARGS_BUTTON_BACKGROUND_STYLE) as String
        val color = arguments?.get(ARGS_COLOR) as Int
        val font = arguments?.get(ARGS_PAYMENT_FONT) as Font?
        val typeface = font?.getTypeface()

        // Fails fast when the application holds no payment configuration.
        val paymentConfiguration: PaymentConfiguration = BaseOccasioApplication.getInstance().getPaymentConfiguration() ?: throw PaymentMethodsException("Instantiating a PaymentControlFragment without a paymentProviderConfiguration")
        // The result is iterated below as pairs of a PaymentMethodType and its provider.
        val paymentMethods = paymentConfiguration.getPaymentMethods(orderInformation.paymentProviders)

        // Every callback sends its action to the container passed to this onCreateView call, so
        // the container must be a FrameLayout of PaymentControlProperties.
        paymentMethodListener = object: PaymentMethodListener {
            override fun getUserDetails(view: View) {
                // Runs only when no user JSON is stored; otherwise the call has no effect.
                if (UserDetail.getInstance().getUserJson() == null) {
                    val actionListener =
                        ActionListener { properties, loadResults ->
                            val frameLayout =
                                container as FrameLayout<PaymentControlProperties>
                            // Read once the "pending_user_details" action completes; nothing is
                            // stored unless both values are present.
                            val emailAddress = frameLayout.properties.userEmailAddress.getValueObject()
                            val fullName = frameLayout.properties.userFullName.getValueObject()

                            if (emailAddress != null && fullName != null) {
                                UserDetail.getInstance().setUserData((emailAddress as Text).value, (fullName as Text).value)
                                // Clicks the requesting view again so its click handling reruns
                                // now that user data is stored.
                                view.performClick()
                            }
                        }

                    performActionOnFrameLayoutContainer(container, "pending_user_details", actionListener)
                }
            }

            // Cancellation sends no action to the container.
            override fun onCancelled()  {
                // Do nothing.
            }

            override fun onConfirmPaymentSuccess() {
                performActionOnFrameLayoutContainer(container, "payment_success")
            }

            override fun onError(errorFlags: StaticGenericCollection<Text>?) {
                // A null collection becomes a single "payment_provider_authorization" flag under
                // the "Flags" key.
                val parameters = mapOf(
                    "Flags" to (errorFlags ?: StaticGenericCollection(*arrayOf(Text("payment_provider_authorization"))))
                )

                performActionOnFrameLayoutContainer(container, "payment_failure", parameters)
            }

            override fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse?) {
                if (paymentResponse != null) {
                    val parameters =
                        mapOf("Token" to Text(paymentResponse.token), "CollectionReference" to Text(paymentResponse.collectionReference))
                    performActionOnFrameLayoutContainer(container, "payment_success", parameters)
                } else
                    performActionOnFrameLayoutContainer(container, "payment_success")
            }
        }

        // This check runs after the listener is built, so an empty list throws before any view is
        // added.
        if (paymentMethods.isEmpty()) {
            throw PaymentMethodsException("Payment methods is empty")
        }

        for ((paymentMethodType: PaymentMethodType, paymentProvider) in paymentMethods) {
            // Views are added in the order the configuration returns them; each gets this
            // fragment, the shared listener, the styles, the color, the typeface and its provider.
            binding.rootLinearLayout.addView(
                paymentMethodType.createView(requireContext(), this, orderInformation, paymentControlButtonStyle, paymentControlButtonBackgroundStyle, paymentMethodListener, color, typeface, paymentProvider)
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is no longer referenced.
        _binding = null
    }

    /**
     * The unchecked cast throws if the container is null or of another type; the three overloads
     * differ only in what they pass to performAction.
     */
    fun performActionOnFrameLayoutContainer(container: ViewGroup?, actionName: String) {
        (container as FrameLayout<PaymentControlProperties>).properties.performAction(container as IObject<*>, actionName)
    }

    /**
     * Passes named action parameters, such as "Flags" or "Token", along with the action.
     */
    fun performActionOnFrameLayoutContainer(container: ViewGroup?, actionName: String, parameters: Map<String, Type.Any<*>>) {
        (container as FrameLayout<PaymentControlProperties>).properties.performAction(container as IObject<*>, actionName, parameters)
    }

    /**
     * Passes a listener that performAction can call back, as used for "pending_user_details".
     */
    fun performActionOnFrameLayoutContainer(container: ViewGroup?, actionName: String, actionListener: ActionListener) {
        (container as FrameLayout<PaymentControlProperties>).properties.performAction(container as IObject<*>, actionName, actionListener)
    }
}
