/*
 * Pairs an address's display name with its code and selection state.
 */
package app.addresses

import app.lists.NamedItem

internal data class AddressListItem(
    val name: String,
    val code: String,
    val selected: Boolean
): NamedItem(
    name = name,
)
