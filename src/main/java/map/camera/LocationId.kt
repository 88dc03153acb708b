package map.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinateProvider
import livedata.LiveData2

/**
 * A location that moves (such as the user's), named by identity; each frame resolves it to its
 * latest value.
 */
abstract class LocationId : GeographicCoordinateProvider, LocationSource {
    /** The latest known location, null while none is known. */
    abstract val location: LiveData2<Location2?>
}
