/*
 * Drives the card payment screen end to end against a local backend on port 8089. A Stripe card is
 * typed into the CardInputWidget and the pay button is clicked, and the test waits for the screen
 * to finish with its result code and error flags. A second test shows that an incomplete card
 * keeps the screen open and sends no order. The main looper is paused, so posted work runs only
 * when the test idles it. A user is set on the UserDetail singleton before each test and cleared
 * after it.
 */
package cynelia.com.occasio.payments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.stripe.android.view.CardInputWidget;

import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Struct;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Money;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.payments.data.order.OrderInformation;
import cynelia.com.occasio.payments.data.user.UserDetail;
import cynelia.com.occasio.payments.providers.PaymentProvider;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.OccasioBackend;
import cynelia.com.occasio.api.BackendTest;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CardDetailsMethodActivityTest {

    private OccasioBackend backend;

    @Before
    public void startBackend() throws Exception {
        BackendTest.forgetInstallation();
        backend = new OccasioBackend(8089).start();
        // UserDetail is a singleton, so the user set here stays for later tests unless stopBackend
        // clears it.
        UserDetail.getInstance().setUserData("jan@example.com", "Jan Jansen");
    }

    @After
    public void stopBackend() {
        backend.stop();
        UserDetail.getInstance().clear();
    }

    /**
     * Builds the intent the screen expects: an order with one line of two items at 6.75 EUR each,
     * "stripe" as the only payment method and "order-42" as its reference, a Stripe provider
     * parsed from a test key, country and merchant name, and the "dark" style. setup() takes the
     * activity through create, start and resume.
     */
    private static ActivityController<CardDetailsMethodActivity> cardScreen() throws Exception {
        Map<String, Type.Any> line = new HashMap<>();
        line.put("UnitPrice", new Money("EUR", 6.75));
        line.put("Quantity", new cynelia.com.occasio.io.types.data.individual.Number(2));
        OrderInformation order = new OrderInformation(
                new StaticDefinedCollection<>(Collections.singletonList(new Struct(line))),
                Collections.singletonList(new Enumeration("stripe")), -1, "order-42");
        PaymentProvider stripe = PaymentProvider.parse("stripe", new JSONObject()
                .put("key", "pk_test_local").put("country", "NL").put("merchant_name", "Occasio"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsMethodActivity.class)
                .putExtra("order_information", order)
                .putExtra("payment_provider", stripe)
                .putExtra("style", "dark");
        return Robolectric.buildActivity(CardDetailsMethodActivity.class, intent).setup();
    }

    /**
     * Idles the main looper and sleeps 50 ms, up to 100 times, so it waits about 5 seconds at
     * most. The reply arrives on another thread and is posted to the paused main looper, so it
     * must be idled. It returns quietly on timeout, and the assertions that follow then fail.
     */
    private static void waitUntilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aCardPaymentIsSentToTheBackendAndComesBackDeclined() throws Exception {
        CardDetailsMethodActivity activity = cardScreen().get();
        CardInputWidget card = activity.findViewById(ViewIds.stripe_card_details_widget);
        // 4242424242424242 is Stripe's public test card number.
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(12, 2030);
        card.setCvcCode("123");

        activity.findViewById(ViewIds.pay_button).performClick();
        waitUntilFinished(activity);

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // The declined payment comes back as result code 82, with "payment_declined" as the first
        // error flag in the result intent.
        assertEquals(82, shadow.getResultCode());
        StaticGenericCollection<?> flags = shadow.getResultIntent().getParcelableExtra("error_flags");
        assertEquals("payment_declined", ((Text) flags.getValues().get(0)).getValue());
        // Exactly one order reached the backend.
        assertEquals(1, backend.getOrders().size());
        // the card's details go to Stripe alone
        String sent = backend.getOrders().get(0).fields.toString();
        // The fields sent to the backend name the card but contain neither the card number nor any
        // "cvc" or "exp_" key. The fields are passed as the assertion message, so a failure shows
        // them.
        assertTrue(sent, sent.contains("card") && !sent.contains("4242424242424242") && !sent.contains("cvc") && !sent.contains("exp_"));
    }

    @Test
    public void anIncompleteCardIsRefusedBeforeAnythingIsSent() throws Exception {
        CardDetailsMethodActivity activity = cardScreen().get();
        CardInputWidget card = activity.findViewById(ViewIds.stripe_card_details_widget);
        // Only the number is set, with no expiry or CVC, so the card stays incomplete.
        card.setCardNumber("4242424242424242");

        activity.findViewById(ViewIds.pay_button).performClick();
        // One idle is enough because the refusal happens on the main thread and nothing is sent in
        // the background.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(backend.getOrders().isEmpty());
    }
}
