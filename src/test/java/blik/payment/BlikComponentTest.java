/*
 * Runs the Blik component under Robolectric and checks its code validation: only a code of exactly
 * six digits is valid.
 */
package blik.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;
import org.robolectric.RuntimeEnvironment;

import com.adyen.checkout.blik.BlikConfiguration;
import com.adyen.checkout.components.base.GenericPaymentMethodDelegate;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlikComponentTest {

    /**
     * Sets the code, then runs the main looper's queued tasks so the output reflects this input.
     * The same component is reused across calls.
     */
    private static boolean isValid(BlikComponent component, String code) {
        BlikInputData inputData = new BlikInputData();
        inputData.setCode(code);
        component.inputDataChanged(inputData);
        shadowOf(Looper.getMainLooper()).idle();
        return component.getOutputData().isValid();
    }

    @Test
    public void theFormAcceptsOnlySixDigitCodes() {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setType("blik");
        BlikConfiguration configuration = new BlikConfiguration.Builder(RuntimeEnvironment.getApplication(), "test_0123456789ABCDEFGHIJKLMNOPQRSTUV").build();
        BlikComponent component = new BlikComponent(new SavedStateHandle(), new GenericPaymentMethodDelegate(paymentMethod), configuration);

        // The component reports that it needs input from the user.
        assertTrue(component.requiresInput());
        assertFalse(isValid(component, ""));
        // Five digits fail, and so do six characters that include a letter.
        assertFalse(isValid(component, "12345"));
        assertFalse(isValid(component, "12a456"));
        // A leading zero is accepted, so the code is checked as text rather than as a number.
        assertTrue(isValid(component, "012345"));
    }
}
