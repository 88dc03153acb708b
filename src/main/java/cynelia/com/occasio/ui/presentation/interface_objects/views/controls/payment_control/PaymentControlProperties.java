/*
 * Reads a payment control's settings from a view definition and builds its container, which hosts
 * a payment fragment. The constructor wraps each setting in a Property bound to the variable
 * scope, registers most of them, and publishes the object under "payment_control" in that scope.
 * Later, initBaseContainer reads the resolved values and uses the endpoint to choose the order or
 * the order-upgrade collection. It writes the user's name and email into the UserDetail singleton.
 * It then packs the products, providers, product collection id and order id into an
 * OrderInformation. Finally it adds a PaymentControlFragment to the modal fragment's child
 * fragment manager, inside the new container.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import android.view.View;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.payments.data.order.OrderInformation;
import cynelia.com.occasio.payments.data.user.UserDetail;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.base_container.BaseContainerProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

public class PaymentControlProperties extends BaseContainerProperties<FrameLayout<PaymentControlProperties>> {

    /**
     * Keys looked up in the definition's properties. ORDER_UPGRADE also serves as the endpoint
     * value that selects the upgrade collection.
     */
    private static final String PAYMENT_PROVIDERS = "payment_providers";
    private static final String COLOR = "color";
    private static final String ORDER_UPGRADE = "order_upgrade";
    private static final String STYLE = "style";
    private static final String BACKGROUND_STYLE = "background_style";
    private static final String USER_EMAIL_ADDRESS = "user_email_address";
    private static final String USER_FULL_NAME = "user_full_name";
    private static final String ORDER = "order";
    private static final String ENDPOINT = "endpoint";
    private static final String PRODUCT_COLLECTION = "product_collection";
    private static final String ORDER_ID = "order_id";
    private static final String FONT = "font";

    private final Property paymentProviderNames;
    private final Property color;
    private final Property order;
    private final Property orderUpgrade;
    private final Property style;
    private final Property backgroundStyle;
    private final Property userEmailAddress;
    private final Property userFullName;
    private final Property endpoint;
    private final Property productCollection;
    private final Property orderId;
    private final Property font;

    public PaymentControlProperties(@NonNull ViewObjectDefinition viewObjectDefinition, @NonNull VariableScope variableScope,
                                    @NonNull ViewContext viewContext) {
        super(viewObjectDefinition, variableScope, viewContext);

        // Provider names, order and order upgrade are all read as static collections; the provider
        // names are enumerations.
        this.paymentProviderNames = new Property(StaticDefinedCollection.constructor(), viewObjectDefinition.getProperties(), PAYMENT_PROVIDERS, variableScope);
        this.color = new Property(Colour.CREATOR, viewObjectDefinition.getProperties(), COLOR, variableScope);
        this.order = new Property(StaticDefinedCollection.constructor(), viewObjectDefinition.getProperties(), ORDER, variableScope);
        this.orderUpgrade = new Property(StaticDefinedCollection.constructor(), viewObjectDefinition.getProperties(), ORDER_UPGRADE, variableScope);
        this.style = new Property(Enumeration.CREATOR, viewObjectDefinition.getProperties(), STYLE, variableScope);
        this.backgroundStyle = new Property(Enumeration.CREATOR, viewObjectDefinition.getProperties(), BACKGROUND_STYLE, variableScope);
        this.userEmailAddress = new Property(Text.CREATOR, viewObjectDefinition.getProperties(), USER_EMAIL_ADDRESS, variableScope);
        this.userFullName = new Property(Text.CREATOR, viewObjectDefinition.getProperties(), USER_FULL_NAME, variableScope);
        this.endpoint = new Property(Enumeration.CREATOR, viewObjectDefinition.getProperties(), ENDPOINT, variableScope);
        this.productCollection = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), PRODUCT_COLLECTION, variableScope);
        this.orderId = new Property(Text.CREATOR, viewObjectDefinition.getProperties(), ORDER_ID, variableScope);
        this.font = new Property(Font.CREATOR, viewObjectDefinition.getProperties(), FONT, variableScope);


        // Only the properties listed here are registered; color, orderId and font are read
        // directly when the container is built.
        this.register(
                paymentProviderNames,
                order,
                style,
                backgroundStyle,
                userEmailAddress,
                userFullName,
                orderUpgrade,
                endpoint,
                productCollection);


        // Publishes this instance in the variable scope under "payment_control", so other objects
        // resolved against the same scope can refer to it.
        variableScope.setVariableValueForName("payment_control", new ObjectReference(this));
    }

    @Override
    public IOccasioCompatibleProperties<?> getViewConstructor(IOccasioCompatible viewObject) {
        return null;
    }

    public Property getUserEmailAddress() {
        return userEmailAddress;
    }

    public Property getUserFullName() {
        return userFullName;
    }

    @Override
    public FrameLayout<PaymentControlProperties> initBaseContainer(Parent parent) {
        FrameLayout<PaymentControlProperties> container = new FrameLayout<>(parent, this);
        // A generated id is needed because the fragment transaction below places the fragment by
        // container id.
        container.setId(View.generateViewId());
        StaticDefinedCollection products;
        // For example, an endpoint enumeration whose value is "order_upgrade" uses the upgrade
        // collection. Any other value, a null value or an unset endpoint falls back to the plain
        // order collection.
        if (this.endpoint.getValueObject() != null && ((Enumeration) this.endpoint.getValueObject()).getValue() != null && ((Enumeration) this.endpoint.getValueObject()).getValue().equals(ORDER_UPGRADE)) {
            products = (StaticDefinedCollection) this.orderUpgrade.getValueObject();
        } else {
            products = (StaticDefinedCollection) this.order.getValueObject();
        }
        // Style and background style are cast and dereferenced without a null check, so both must
        // be set in the definition.
        String style = ((Enumeration) this.style.getValueObject()).getValue();
        String background = ((Enumeration) this.backgroundStyle.getValueObject()).getValue();
        String userEmailAddress = ((Text) this.userEmailAddress.getValueObject()) != null ? ((Text) this.userEmailAddress.getValueObject()).getValue() : null;
        String userFullName = ((Text) this.userFullName.getValueObject()) != null ? ((Text) this.userFullName.getValueObject()).getValue() : null;

        // The user is stored only when both the email and the full name resolve. If either is
        // missing, any previously stored user details are cleared.
        if (userEmailAddress != null && userFullName != null) {
            UserDetail.getInstance().setUserData(userEmailAddress, userFullName);
        } else {
            UserDetail.getInstance().clear();
        }

        // A missing colour or product collection becomes -1, and a missing order id becomes null,
        // before being passed to the fragment.
        int color = this.color.getValueObject() != null ? ((Colour) this.color.getValueObject()).getColor() : -1;
        int productCollectionId = this.productCollection.getValueObject() != null ? ((Number) this.productCollection.getValueObject()).intValue() : -1;
        String orderId = this.orderId.getValueObject() != null ? ((Text) this.orderId.getValueObject()).getValue() : null;
        Font font = null;
        if (this.font.getValueObject() != null) {
            font = (Font) this.font.getValueObject();
        }

        // The payment providers collection is dereferenced without a null check, so
        // payment_providers must be present.
        List<Enumeration> paymentProviders = ((StaticDefinedCollection) this.paymentProviderNames.getValueObject()).getValues();
        PaymentControlFragment fragment = PaymentControlFragment.newInstance(
                new OrderInformation(products, paymentProviders, productCollectionId, orderId),
                style,
                background,
                color,
                font);
        // The fragment goes into the modal fragment's child manager and lands in the container by
        // its id. Under Android's fragment rules, commit schedules the transaction rather than
        // running it immediately.
        parent.getModalFragment()
                .getChildFragmentManager()
                .beginTransaction()
                .add(container.getId(), fragment)
                .commit();

        return container;
    }

}
