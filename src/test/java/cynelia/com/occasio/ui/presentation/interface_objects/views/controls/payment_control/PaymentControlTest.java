package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.payments.data.order.OrderInformation;
import cynelia.com.occasio.payments.ui.CardDetailsMethodActivity;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sample's payment control, from the start: it shows the methods of the theme's payment
 * providers, its card button opens the card screen, and the screen's declined result comes back
 * to the control, whose payment_failure shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentControlTest {

    private static View find(MainActivity activity, String text) {
        return StartTest.find(activity.getWindow().getDecorView(), TextView.class, text);
    }

    private static void tap(MainActivity activity, String text) {
        View view = find(activity, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDeclinedCardPaymentComesBackToTheControl() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Pay");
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
}
