/*
 * Runs the SEPA payment component under Robolectric and checks which form inputs it reports as
 * valid. A valid form needs a non-empty holder name and an IBAN with correct check digits.
 */
package app.sepa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;
import org.robolectric.RuntimeEnvironment;

import com.adyen.checkout.components.base.GenericPaymentMethodDelegate;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.sepa.SepaConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SepaPaymentComponentTest {

    /**
     * Gives the component a fresh form, then runs the tasks queued on the main looper so any work
     * the component posted there is done before the output is read. The same component is reused
     * across calls.
     */
    private static boolean isValid(SepaPaymentComponent component, String holderName, String iban) {
        SepaFormData formData = new SepaFormData();
        formData.setHolderName(holderName);
        formData.setIban(iban);
        component.inputDataChanged(formData);
        shadowOf(Looper.getMainLooper()).idle();
        return component.getOutputData().isValid();
    }

    @Test
    public void theFormNeedsAHolderNameAndAValidIban() {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setType("sepadirectdebit");
        // The configuration is built with the Robolectric application as its context.
        SepaConfiguration configuration = new SepaConfiguration.Builder(RuntimeEnvironment.getApplication(), "test_0123456789ABCDEFGHIJKLMNOPQRSTUV").build();
        SepaPaymentComponent component = new SepaPaymentComponent(new SavedStateHandle(), new GenericPaymentMethodDelegate(paymentMethod), configuration);

        // An empty holder name makes the form invalid, even with the IBAN that is accepted below.
        assertFalse(isValid(component, "", "NL91ABNA0417164300"));
        // This IBAN differs from the accepted one only in its two check digits after the country
        // code.
        assertFalse(isValid(component, "J. Jansen", "NL00ABNA0417164300"));
        assertTrue(isValid(component, "J. Jansen", "NL91ABNA0417164300"));
    }
}
