/*
 * Groups the elements of a collection into map clusters and returns one struct per cluster. Five
 * positional arguments are expected: the collection, a closure giving each element's Location, a
 * closure giving each element's level text, a zoom number and the map. Each element is turned into
 * a map point and a level id through the closures, and ClusterUtils groups them using a size taken
 * from the map's terrain resolution, the zoom and the screen density. Each resulting cluster is
 * converted back into a Struct holding its elements, a geographic Location and an optional Level.
 */
package cynelia.com.occasio.scream.functions.map;

import map.projection.LayerSettings;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.io.types.any.Struct;
import cynelia.com.occasio.io.types.data.individual.BaseNumber;
import cynelia.com.occasio.io.types.data.individual.LatitudeLongitude;
import cynelia.com.occasio.io.types.data.individual.Location;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.map.MapType;
import cynelia.com.occasio.scream.exceptions.functions.InputError;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate;
import com.pelvirel.maplayr.model.coordinate.MapPoint;
import com.pelvirel.maplayr.model.map.RuntimeMap;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import collections.ListMapper;

public class ClusterFunction implements Function {

    public static final String TYPE = "cluster";


    @Override
    public Type.Any execute(IFunctionArguments args, VariableScope parent, IUpdatables tracker) throws InputError, UnexpectedArgumentIndex {

        Collection collection = (Collection) args.get(0);
        Closure positionClosure = (Closure) args.get(1);
        Closure levelClosure = (Closure) args.get(2);
        // The zoom argument must be the concrete Number class; another BaseNumber subclass at
        // index 3 fails this cast.
        BaseNumber zoomLevel = (cynelia.com.occasio.io.types.data.individual.Number) args.get(3);
        MapType mapType = (MapType) args.get(4);
        RuntimeMap runtimeMap = mapType.getRuntimeMap(tracker);

        // Without a runtime map there is no terrain resolution for the size, so the call stops
        // here before any closure is run.
        if (runtimeMap == null) {
            throw new InputError("ClusterFunction. No TileSet Found.");
        }

        // The size is the product of three factors: for example, a resolution of 2.0, a zoom of 10
        // and a display density of 3 give 2.0 × 10 × 3 = 60.
        final double size = runtimeMap.getDefaultTerrain().getResolution() * zoomLevel.doubleValue() * BaseOccasioApplication.getContext().getResources().getDisplayMetrics().density;

        // Clustering works on a static snapshot of the collection's values read through the
        // tracker.
        List<Type.Any> newArrayList = collection.staticValues(tracker).getValues();

        // Runs the position closure with the element as its only argument and converts the result
        // to a map point. The result must be a Location whose latitude and longitude resolve to a
        // non-null value; anything else raises InputError.
        Function1<Type.Any, MapPoint> elementToMapPoint = element -> {
            Type.Any positionElement = positionClosure.execute(new DefinedFunctionArguments(element), parent, tracker);

            if (positionElement instanceof Location) {
                LatitudeLongitude latitudeLongitude = ((Location) positionElement).getLatitudeLongitude(tracker);

                if (latitudeLongitude != null) {
                    return LayerSettings.CoordinateConverter.INSTANCE.toMapPoint(new GeographicCoordinate(latitudeLongitude.getLatitude(), latitudeLongitude.getLongitude()));
                } else {
                    throw new InputError("ClusterFunction. Closure doesn't return a Location returning a valid latitude and longitude.");
                }
            } else {
                throw new InputError("ClusterFunction. Closure doesn't return a Location");
            }

        };


        // A null result from the level closure means the element has no level and maps to a null
        // id. A non-null result must be Text, and any other type raises InputError.
        Function1<Type.Any, String> elementToLevelID = element -> {
            Type.Any levelElement = levelClosure.execute(new DefinedFunctionArguments(element), parent, tracker);
            if (levelElement != null) {
                if (levelElement instanceof Text) {
                    return ((Text) levelElement).getValue();
                }

                throw new InputError("ClusterFunction. Closure doesn't return a Level Text");
            }

            return null;
        };

        // ClusterUtils receives the raw elements together with both mappers, so the closures are
        // evaluated inside the clustering step.
        List<? extends ClusterUtils.Cluster> finalClusters = ClusterUtils.INSTANCE.performClustering(newArrayList, size, elementToMapPoint, elementToLevelID);


        // The cluster's point is converted back to latitude and longitude so scripts receive an
        // ordinary Location rather than a map point.
        Function1<ClusterUtils.Cluster, Type.Any> clusterToStruct = cluster -> {
            MapPoint point = cluster.getPoint();
            GeographicCoordinate latitudeLongitude = LayerSettings.CoordinateConverter.INSTANCE.toGeographicCoordinate(point);
            return new Struct(new HashMap<String, Type.Any>() {{
                put("Elements", new StaticGenericCollection<>(cluster.getElements()));
                put("Location", new Location(latitudeLongitude.getLatitude(), latitudeLongitude.getLongitude()));

                // The Level key is written in both branches, so every struct has the key and it
                // holds null when the cluster has no level id.
                String levelId = cluster.getLevelId();
                if (levelId != null) {
                    put("Level", new Text(cluster.getLevelId()));
                } else {
                    put("Level", null);
                }

            }});
        };

        // Structs keep the order of the list returned by the clustering step.
        List<Type.Any> structs = ListMapper.map(finalClusters, clusterToStruct);

        return new StaticGenericCollection<>(structs);
    }


    @Override
    public void activateFunction() {
        FunctionLifecycle.onActivate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.onDeactivate(this);
    }
}
