/*
 * Builds a share action from JSON whose properties object binds text, url, image, video and origin
 * values, and on each run resolves them in the caller's variable scope to choose a share path. A
 * video or an image goes to an extended share dialog shown in the parent's activity. Text alone or
 * a url alone goes straight to the system chooser, and any other mix is joined into one text extra
 * for a multi-item chooser. Executors are inner objects, so each one reads the bindings of the
 * ShareAction that created it.
 */
package app.sharing

import android.content.Intent
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.actions.ActionConstructor
import cynelia.com.occasio.actions.ActionListener
import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.types.PropertyBinding
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.Url
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.update_notifications.DefaultUpdatables
import cynelia.com.occasio.variables_scope.VariableScope
import app.actions.ListenerAction
import app.actions.PropertyAction
import org.json.JSONObject

class ShareAction(private val jsonObject: JSONObject): ActionConstructor(jsonObject) {
    /**
     * getJSONObject throws when the JSON has no properties object, so construction fails before
     * any binding exists.
     */
    val textProperty = PropertyBinding(Text.CREATOR, jsonObject.getJSONObject("properties"), "text")
    val urlProperty = PropertyBinding(Url.CREATOR, jsonObject.getJSONObject("properties"), "url")
    val imageProperty = PropertyBinding(ImageDataType.CREATOR, jsonObject.getJSONObject("properties"), "image")
    val videoProperty = PropertyBinding(Url.CREATOR, jsonObject.getJSONObject("properties"), "video")
    val originProperty = PropertyBinding(Text.CREATOR, jsonObject.getJSONObject("properties"), "origin")

    private fun startChooser(intent: Intent) {
        val context = BaseOccasioApplication.context()
        val chooser = Intent.createChooser(intent, null)
        // The chooser starts from the application's context rather than from an activity, and
        // Android requires NEW_TASK when starting an activity from outside an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    private fun putTextExtra(intent: Intent, text: String) {
        intent.putExtra(Intent.EXTRA_TEXT, text)
    }

    override fun createAction(property: Property<*>, variableScope: VariableScope): PropertyAction {
         return ShareExecutor(property, variableScope)
    }

    inner class ShareExecutor(property: Property<*>, private val variableScope: VariableScope): ListenerAction(property) {
        override fun performAction(parentProperty: Property<*>, parent: Parent?, isConfirmation: Boolean, actionListener: ActionListener?) {
            // The bindings are resolved again on every run, so the values follow the current
            // scope, and an unset value casts to null.
            val text = Property<Any?>(textProperty, variableScope).getValueObject() as Text?
            val url = Property<Any?>(urlProperty, variableScope).getValueObject() as Url?
            val image = Property<Any?>(imageProperty, variableScope).getValueObject() as ImageDataType<*, *>?
            val video = Property<Any?>(videoProperty, variableScope).getValueObject() as Url?
            val origin = Property<Any?>(originProperty, variableScope).getValueObject() as Text?

            val intent = Intent()
            intent.action = Intent.ACTION_SEND


            // A video outranks every other field and is passed to the dialog with no image; when
            // parent is null, nothing is shown.
            if (video != null) {
                val chooser = ShareDialogFactory.newInstance(null, video.value, text?.value, url?.value, origin?.value)
                    parent?.let {
                        chooser.show(it.mainActivity.supportFragmentManager, "extended_share_options_fragment")
                    }
            } else if (text != null && url == null && image == null) {
                putTextExtra(intent, text.value!!)
                intent.type = "text/*"
                startChooser(intent)
            } else if (url != null && text == null && image == null) {
                putTextExtra(intent, url.value!!)
                intent.type = "text/plain"
                startChooser(intent)
            } else if (image != null) {
                val imageUrl = image.resolveImage(
                    DefaultUpdatables.INSTANCE
                ).getString()
                val chooser = ShareDialogFactory.newInstance(imageUrl, null, text?.value, url?.value, origin?.value)
                parent?.let {
                    chooser.show(it.mainActivity.supportFragmentManager, "extended_share_options_fragment")
                }
            } else {
                // What remains is text and url together, or nothing at all. For example, text Hi
                // and url x give Hi, a newline, then x, and with neither set the intent carries no
                // text extra.
                var aggregatedText = ""

                if (text != null) {
                    aggregatedText += text.value
                }

                if (url != null) {
                    if (aggregatedText.isNotEmpty()) {
                        aggregatedText += "\n"
                    }

                    aggregatedText += url.value
                }

                if (aggregatedText.isNotEmpty()) {
                    putTextExtra(intent, aggregatedText)
                }

                // This replaces the ACTION_SEND set above, because this path uses the multi-item
                // action with a wildcard type.
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.type = "*/*"
                startChooser(intent)
            }
        }
    }
}
