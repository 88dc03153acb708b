/*
 * Holds a replaceable list of PathEntry values, empty until assigned.
 */
package app.mesh.stroke

class PathStore {

    var points: List<PathEntry> = emptyList()

}
