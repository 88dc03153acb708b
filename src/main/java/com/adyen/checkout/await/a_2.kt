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
import com.adyen.checkout.components.model.payments.response.Action
import component.Component
import component.ComponentProvider

class a_2 : ComponentProvider {
    override fun canHandleAction(action: Action): Boolean {
        // Both checks must pass: the action type must be "await" and its payment method type must
        // appear in b_2.a().
        return g().contains(action.type) && b_2.a().contains(action.paymentMethodType)
    }

    override fun isAvailable() = true

    override fun createComponent(
        owner: SavedStateRegistryOwner,
        application: Application,
        configuration: Configuration,
    ): Component {
        // The cast throws ClassCastException if the configuration is not an AwaitConfiguration.
        return e(
            owner,
            application,
            configuration as AwaitConfiguration,
        )
    }

    /**
     * Returns true for every action, unlike canHandleAction, which filters by type and payment
     * method.
     */
    override fun acceptsAnyAction(action: Action): Boolean {
        return true
    }

    fun e(
        owner: SavedStateRegistryOwner,
        application: Application,
        configuration: AwaitConfiguration,
    ): AwaitComponent {
        // The owner must also be a ViewModelStoreOwner, or this cast throws; no default arguments
        // are passed.
        return f(owner, owner as ViewModelStoreOwner, application, configuration, null)
    }

    fun f(
        savedStateRegistryOwner: SavedStateRegistryOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        application: Application,
        configuration: AwaitConfiguration,
        defaultArgs: Bundle?,
    ): AwaitComponent {
        // The factory ignores key and modelClass and always builds an AwaitComponent, so it only
        // suits requests for that class.
        val factory: ViewModelProvider.Factory =
            object : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, defaultArgs) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    savedStateHandle: SavedStateHandle,
                ): T {
                    return AwaitComponent(savedStateHandle, application, configuration) as T
                }
            }
        // The provider returns the component already stored for this owner when one exists, so the
        // configuration here only applies on first creation.
        return ViewModelProvider(viewModelStoreOwner, factory).get(AwaitComponent::class.java)
    }

    fun g(): List<String> = listOf("await")
}
