package app.lists

/** An item shown in a list by its name. */
internal open class NamedItem(name: String)
