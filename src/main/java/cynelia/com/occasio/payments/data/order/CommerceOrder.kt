/*
 * Totals an order's line items into a Money value and builds the JSON payload for authorizing a
 * payment. getAmountMoney sums the order structs, getAmountString formats that total, and create
 * puts the formatted total together with the order id, the provider integration parameters and the
 * current user's email and full name. create reads the UserDetail singleton, so user data must be
 * loaded before it is called.
 */
package cynelia.com.occasio.payments.data.order

import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.io.types.data.individual.Money
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.payments.data.user.UserDetail
import org.json.JSONObject

class CommerceOrder {

    companion object {
        fun getAmountMoney(order: OrderInformation): Money {
            // A null orderStructs throws here; an empty collection yields Money("", 0.0).
            val orderStructs = order.orderStructs!!
            var amount = 0.0
            var currency = ""

            for (singleStruct in orderStructs.getValues()) {
                // Each struct must hold a Money under "UnitPrice" and a Number under "Quantity",
                // or the cast throws. For example, 2 × 5.00 and 1 × 3.50 add up to an amount of
                // 13.5.
                val unitPrice = singleStruct.getFields()["UnitPrice"] as Money
                val quantity = singleStruct.getFields()["Quantity"] as Number

                amount += unitPrice.multiply(quantity).getAmount()

                // Only the first line item sets the currency, and later items' currencies are not
                // compared with it.
                if (currency.isEmpty()) {
                    currency = unitPrice.multiply(quantity).getCurrency()
                }
            }

            return Money(currency, amount)
        }

        fun getAmountString(order: OrderInformation): String {
            val money = getAmountMoney(order)

            return "${money.getCurrency()} ${money.getFormattedAmount()}"
        }


        /**
         * Serializes the order id, payment integration, customer and amount as a JSON string.
         */
        fun create(order: OrderInformation, integrationParameters: APIAuthorizePaymentRequest.IntegrationParameters): String {
            // "amount" is the formatted string from getAmountString, not a number; JSONObject.get
            // throws JSONException if the user JSON lacks "email" or "fullName".
            return JSONObject()
                .put("orderId", order.orderIdStr)
                .put(
                    "integration", JSONObject()
                        .put("name", integrationParameters.getPaymentProviderName())
                        .put("parameters", integrationParameters.getAsJson())
                )
                .put(
                    "customer", JSONObject()
                        .put("emailAddress", UserDetail.getInstance().getUserJson().get("email"))
                        .put("fullName", UserDetail.getInstance().getUserJson().get("fullName"))
                )
                .put("amount", getAmountString(order))
                .toString()
        }
    }
}
