package cynelia.com.occasio.payments.data.api_helper

import com.google.gson.JsonObject

/**
 * The "integration.parameters" object of the backend's reply to an Adyen payment call, read by Gson.
 */
class AdyenPaymentResponse(
    val action: JsonObject?,
    val resultCode: String?,
    val refusalReason: String?
)
