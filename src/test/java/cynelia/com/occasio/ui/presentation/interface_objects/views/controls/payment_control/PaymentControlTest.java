/*
 * Robolectric tests that drive the sample's payment control through the whole app. tap presses
 * "Pay" and then a method button; the test reads the intent the control started for a result,
 * checks that it carries the control's order, and hands a declined result back through the
 * activity shadow so the control's failure text appears. The card and drop-in tests build that
 * answer by hand. The iDEAL and Google Pay test runs the method screens against a local
 * OccasioBackend through runScreen and passes back whatever result those screens set.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import backend.OccasioBackend;

import com.adyen.checkout.dropin.DropIn;
import com.adyen.checkout.dropin.DropInConfiguration;
import com.adyen.checkout.dropin.ui.DropInActivity;
import com.google.android.gms.wallet.PaymentsClient;

import cynelia.com.occasio.api.BackendTest;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.payments.clients.AdyenDropInService;
import cynelia.com.occasio.payments.data.order.OrderInformation;
import cynelia.com.occasio.payments.ui.CardDetailsMethodActivity;
import cynelia.com.occasio.payments.ui.GooglePayMethodActivity;
import cynelia.com.occasio.payments.ui.IdealPayMethodActivity;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.StartTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sample's payment control, from the start: it shows the methods of the theme's payment
 * providers, each method button opens its screen or the Adyen drop-in with the control's order,
 * and the declined result comes back to the control, whose payment_failure shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentControlTest {

    /**
     * Searches the whole decor view for a TextView showing exactly this text. It can return null,
     * which tap turns into an assertion failure that names the text.
     */
    private static View find(MainActivity activity, String text) {
        return StartTest.find(activity.getWindow().getDecorView(), TextView.class, text);
    }

    /**
     * Climbs from the matched text to its first clickable ancestor and clicks it. It then idles
     * the main looper so the click's posted work, such as starting an activity, has happened
     * before the caller checks.
     */
    private static void tap(MainActivity activity, String text) {
        View view = find(activity, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The method screen the control started, run until the stand-ins answer, with its result handed back. */
    private static <T extends Activity> void runScreen(MainActivity activity, Class<T> screenType) throws InterruptedException {
        // peek leaves the intent in the shadow's queue. The intent must target screenType and
        // carry order "order-110" under "order_information".
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(screenType.getName(), started.getComponent().getClassName());
        assertEquals("order-110", ((OrderInformation) started.getParcelableExtra("order_information")).getOrderIdStr());
        // The screen is built from the control's own intent and driven until it finishes, for at
        // most 100 rounds of idling and 50 ms sleeps, about five seconds. Its result code and data
        // are then delivered to the main activity for the same intent.
        T screen = Robolectric.buildActivity(screenType, started).setup().get();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDeclinedCardPaymentComesBackToTheControl() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Pay");
            // "Pay" must show the provider methods, iDEAL and Google Pay among them, before a
            // method button is tapped.
            assertNotNull(find(activity, "iDEAL"));
            assertNotNull(find(activity, "Google Pay"));

            tap(activity, "Pay by card");
            ShadowActivity shadow = shadowOf(activity);
            Intent started = shadow.peekNextStartedActivityForResult().intent;
            assertEquals(CardDetailsMethodActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("order-110", ((OrderInformation) started.getParcelableExtra("order_information")).getOrderIdStr());

            // What the card screen answers when the stand-ins decline the payment.
            shadow.receiveResult(started, 82, new Intent().putExtra("error_flags", new StaticGenericCollection<>(new Text("payment_declined"))));
            ShadowLooper.idleMainLooper();
            assertNotNull(find(activity, "Payment failed: payment_declined"));
        }
    }

    @Test
    public void declinedIdealAndGooglePayPaymentsComeBackToTheControl() throws Exception {
        BackendTest.forgetInstallation();
        // The backend listens on port 8089 and records the orders the screens send. The finally
        // block stops it even when an assertion fails.
        OccasioBackend backend = new OccasioBackend(8089).start();
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Pay");

            // iDEAL through Stripe: the backend declines the order.
            tap(activity, "iDEAL");
            runScreen(activity, IdealPayMethodActivity.class);
            assertNotNull(find(activity, "Payment failed: payment_declined"));
            // The first recorded order must carry the control's order id.
            assertEquals("order-110", backend.getOrders().get(0).fields.get("orderId"));

            // Google Pay through Adyen: the sheet's token goes to the backend, which refuses it.
            PaymentsClient.setNextPaymentData(new JSONObject().put("email", "jan@example.com")
                    .put("shippingAddress", new JSONObject().put("name", "Jan Jansen"))
                    .put("paymentMethodData", new JSONObject().put("tokenizationData", new JSONObject().put("token", "google-pay-token"))).toString());
            tap(activity, "Google Pay");
            runScreen(activity, GooglePayMethodActivity.class);
            assertNotNull(find(activity, "Payment failed: payment_provider_authorization"));
            // Exactly two orders exist, one from iDEAL and one from Google Pay. The second order's
            // "integration" field must contain the sheet's token, so the token was forwarded.
            assertEquals(2, backend.getOrders().size());
            assertTrue(backend.getOrders().get(1).fields.get("integration").contains("google-pay-token"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theDropInGetsTheOrderAndItsRefusalComesBackToTheControl() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Pay");
            tap(activity, "Adyen");
            Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
            // The Adyen button must start the drop-in for a result. Its configuration must name
            // AdyenDropInService and carry the order in the service's extra data.
            assertEquals(DropInActivity.class.getName(), started.getComponent().getClassName());
            DropInConfiguration configuration = started.getParcelableExtra("DROP_IN_CONFIGURATION_KEY");
            assertEquals(AdyenDropInService.class.getName(), configuration.getServiceComponentName().getClassName());
            Bundle serviceData = configuration.getAdditionalDataForDropInService();
            // The bundle gets OrderInformation's class loader before getParcelable, so the app's
            // own parcelable type can be unparcelled from it.
            serviceData.setClassLoader(OrderInformation.class.getClassLoader());
            assertEquals("order-110", ((OrderInformation) serviceData.getParcelable("drop_in_order_information")).getOrderIdStr());
            // The amount is checked as the plain integer value the configuration holds, 1350.
            assertEquals(1350, configuration.getAmount().getValue());

            // What the drop-in hands back when AdyenDropInService finishes with a refusal.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(DropIn.RESULT_KEY, "Refused"));
            ShadowLooper.idleMainLooper();
            // A "Refused" drop-in result must appear with the payment_provider_authorization flag,
            // not the card path's payment_declined.
            assertNotNull(find(activity, "Payment failed: payment_provider_authorization"));
        }
    }
}
