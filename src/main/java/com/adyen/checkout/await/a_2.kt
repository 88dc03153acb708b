/*
 * Provides the await action component: it accepts only actions of type "await" whose payment
 * method is BLIK or MB WAY, and builds an AwaitComponent as a ViewModel. Every creation path ends
 * in the five-argument get, which wraps the saved-state owner in a factory and asks a
 * ViewModelProvider scoped to the view-model store owner for the instance. Both createComponent
 * and the generic get pass the single owner in both roles and give no default arguments.
 */
package com.adyen.checkout.await

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.ActionComponentProvider
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.util.PaymentMethodTypes

class a_2 : ActionComponentProvider<AwaitComponent, AwaitConfiguration> {
    override fun canHandleAction(action: Action): Boolean {
        // Both checks must pass: the action type must be "await" and its payment method type must
        // be one that awaits (BLIK, MB WAY).
        return getSupportedActionTypes().contains(action.type) && listOf(PaymentMethodTypes.BLIK, PaymentMethodTypes.MB_WAY).contains(action.paymentMethodType)
    }

    /**
     * createComponent casts the configuration it receives to AwaitConfiguration, so a
     * configuration of another type fails there.
     */
    override fun requiresConfiguration() = true

    override fun providesDetails() = true

    fun createComponent(
        owner: SavedStateRegistryOwner,
        application: Application,
        configuration: Configuration,
    ): AwaitComponent {
        // Throws ClassCastException if owner is not also a ViewModelStoreOwner or configuration is
        // not an AwaitConfiguration.
        return get(
            owner,
            owner as ViewModelStoreOwner,
            application,
            configuration as AwaitConfiguration,
            null,
        )
    }

    /**
     * Every action needs a view, unlike canHandleAction, which filters by type and payment
     * method.
     */
    override fun requiresView(action: Action): Boolean {
        return true
    }

    override fun <T> get(
        owner: T,
        application: Application,
        configuration: AwaitConfiguration,
    ): AwaitComponent where T : SavedStateRegistryOwner, T : ViewModelStoreOwner {
        return get(owner, owner as ViewModelStoreOwner, application, configuration, null)
    }

    override fun get(
        savedStateRegistryOwner: SavedStateRegistryOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        application: Application,
        configuration: AwaitConfiguration,
        defaultArgs: Bundle?,
    ): AwaitComponent {
        val factory: ViewModelProvider.Factory =
            object : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, defaultArgs) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    savedStateHandle: SavedStateHandle,
                ): T {
                    // Unchecked cast: the factory builds an AwaitComponent whatever modelClass
                    // asks for, and the only request shown is for AwaitComponent::class.java.
                    return AwaitComponent(savedStateHandle, application, configuration) as T
                }
            }
        // If the owner's store already holds an AwaitComponent it is returned and the factory is
        // skipped, so a different configuration passed later has no effect for that owner.
        return ViewModelProvider(viewModelStoreOwner, factory).get(AwaitComponent::class.java)
    }

    /**
     * The single type that canHandleAction matches against.
     */
    override fun getSupportedActionTypes(): List<String> = listOf("await")
}
