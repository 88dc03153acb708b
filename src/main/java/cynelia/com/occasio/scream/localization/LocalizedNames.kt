package cynelia.com.occasio.scream.localization

import com.pelvirel.maplayr.model.map.LocalizedName
import java.util.Locale

/** The name in the device's language, else the first one given, else "". */
fun LocalizedName.localize(): String = values[Locale.getDefault().language] ?: values.values.firstOrNull() ?: ""
