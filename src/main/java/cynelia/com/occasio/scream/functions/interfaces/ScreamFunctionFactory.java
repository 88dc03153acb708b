/*
 * Maps a function tag string to a new Function instance through one switch on the exact,
 * case-sensitive tag. Each call builds a fresh object, and nothing is cached or shared between
 * calls. The factory calls no lifecycle method, such as activateFunction, on what it returns. The
 * highAccuracy flag is read only for the "userLocation" tag, where it chooses between two nested
 * UserLocation types. An unrecognised tag yields null after an error log rather than an exception.
 */
package cynelia.com.occasio.scream.functions.interfaces;

import android.util.Log;

import cynelia.com.occasio.scream.functions.basicfunctions.Add;
import cynelia.com.occasio.scream.functions.basicfunctions.And;
import cynelia.com.occasio.scream.functions.basicfunctions.Coalesce;
import cynelia.com.occasio.scream.functions.basicfunctions.Divide;
import cynelia.com.occasio.scream.functions.basicfunctions.Equals;
import cynelia.com.occasio.scream.functions.basicfunctions.Exponent;
import cynelia.com.occasio.scream.functions.basicfunctions.GreaterThan;
import cynelia.com.occasio.scream.functions.basicfunctions.GreaterThanEqualTo;
import cynelia.com.occasio.scream.functions.basicfunctions.If;
import cynelia.com.occasio.scream.functions.basicfunctions.LessThan;
import cynelia.com.occasio.scream.functions.basicfunctions.LessThanEqualTo;
import cynelia.com.occasio.scream.functions.basicfunctions.Multiply;
import cynelia.com.occasio.scream.functions.basicfunctions.Not;
import cynelia.com.occasio.scream.functions.basicfunctions.NotEquals;
import cynelia.com.occasio.scream.functions.basicfunctions.Or;
import cynelia.com.occasio.scream.functions.basicfunctions.Subtract;
import cynelia.com.occasio.scream.functions.collections.CollectionMap;
import cynelia.com.occasio.scream.functions.collections.Contains;
import cynelia.com.occasio.scream.functions.collections.Count;
import cynelia.com.occasio.scream.functions.collections.Expand;
import cynelia.com.occasio.scream.functions.collections.Filter;
import cynelia.com.occasio.scream.functions.collections.Find;
import cynelia.com.occasio.scream.functions.collections.Flatten;
import cynelia.com.occasio.scream.functions.collections.Group;
import cynelia.com.occasio.scream.functions.collections.IndexOfItem;
import cynelia.com.occasio.scream.functions.collections.ItemAtIndex;
import cynelia.com.occasio.scream.functions.collections.Search;
import cynelia.com.occasio.scream.functions.collections.Shuffle;
import cynelia.com.occasio.scream.functions.collections.Slice;
import cynelia.com.occasio.scream.functions.collections.Sort;
import cynelia.com.occasio.scream.functions.collections.Unique;
import cynelia.com.occasio.scream.functions.collections.Zip;
import cynelia.com.occasio.scream.functions.date_time.CombineDateTime;
import cynelia.com.occasio.scream.functions.date_time.ComponentsBetweenDates;
import cynelia.com.occasio.scream.functions.date_time.CurrentTimestamp;
import cynelia.com.occasio.scream.functions.date_time.DateTimeInSchedule;
import cynelia.com.occasio.scream.functions.date_time.DateTimeRangeEnd;
import cynelia.com.occasio.scream.functions.date_time.DateTimeRangeStart;
import cynelia.com.occasio.scream.functions.date_time.DateTimeRangesInSchedule;
import cynelia.com.occasio.scream.functions.date_time.DateTimeToDate;
import cynelia.com.occasio.scream.functions.date_time.DateTimeToTime;
import cynelia.com.occasio.scream.functions.date_time.DateTimeToTimestamp;
import cynelia.com.occasio.scream.functions.date_time.DateTimesToRange;
import cynelia.com.occasio.scream.functions.date_time.DaysBetweenDates;
import cynelia.com.occasio.scream.functions.date_time.IncrementDate;
import cynelia.com.occasio.scream.functions.date_time.IncrementDateTime;
import cynelia.com.occasio.scream.functions.date_time.NextDateTimeRangeInSchedule;
import cynelia.com.occasio.scream.functions.date_time.TimeIntervalBetween;
import cynelia.com.occasio.scream.functions.date_time.TimeIntervalToSeconds;
import cynelia.com.occasio.scream.functions.date_time.TimestampToDateTime;
import cynelia.com.occasio.scream.functions.debug.Iterate;
import cynelia.com.occasio.scream.functions.debug.ScreamLog;
import cynelia.com.occasio.scream.functions.environment.AppBuildNumber;
import cynelia.com.occasio.scream.functions.environment.AppVersionNumber;
import cynelia.com.occasio.scream.functions.environment.BluetoothStatus;
import cynelia.com.occasio.scream.functions.environment.BundledDataVersion;
import cynelia.com.occasio.scream.functions.environment.GetInstallationToken;
import cynelia.com.occasio.scream.functions.environment.LocationPermission;
import cynelia.com.occasio.scream.functions.environment.Platform;
import cynelia.com.occasio.scream.functions.environment.ScreenHeight;
import cynelia.com.occasio.scream.functions.environment.ScreenWidth;
import cynelia.com.occasio.scream.functions.formatting.FormatDate;
import cynelia.com.occasio.scream.functions.formatting.FormatDateTime;
import cynelia.com.occasio.scream.functions.formatting.FormatDistance;
import cynelia.com.occasio.scream.functions.formatting.FormatList;
import cynelia.com.occasio.scream.functions.formatting.FormatMoney;
import cynelia.com.occasio.scream.functions.formatting.FormatNumber;
import cynelia.com.occasio.scream.functions.formatting.FormatTime;
import cynelia.com.occasio.scream.functions.formatting.FormatTimeInterval;
import cynelia.com.occasio.scream.functions.general.Max;
import cynelia.com.occasio.scream.functions.general.Min;
import cynelia.com.occasio.scream.functions.general.Primitive;
import cynelia.com.occasio.scream.functions.general.Sum;
import cynelia.com.occasio.scream.functions.live_data.LiveDataDate;
import cynelia.com.occasio.scream.functions.live_data.LiveDataLoading;
import cynelia.com.occasio.scream.functions.location.Directions;
import cynelia.com.occasio.scream.functions.location.DistanceBetween;
import cynelia.com.occasio.scream.functions.location.LatestReportedLocationDate;
import cynelia.com.occasio.scream.functions.location.LocationInRegion;
import cynelia.com.occasio.scream.functions.location.PathDistance;
import cynelia.com.occasio.scream.functions.location.PathTravelTime;
import cynelia.com.occasio.scream.functions.location.UserLocation;
import cynelia.com.occasio.scream.functions.map.ClusterFunction;
import cynelia.com.occasio.scream.functions.map.MapIntegratedPathNetwork;
import cynelia.com.occasio.scream.functions.map.MapLevelAbbreviatedName;
import cynelia.com.occasio.scream.functions.map.MapLevelFloorNumber;
import cynelia.com.occasio.scream.functions.map.MapLevelLayer;
import cynelia.com.occasio.scream.functions.map.MapLevelName;
import cynelia.com.occasio.scream.functions.mathematics.Modulo;
import cynelia.com.occasio.scream.functions.mathematics.Round;
import cynelia.com.occasio.scream.functions.money.MoneyRound;
import cynelia.com.occasio.scream.functions.money.MoneySum;
import cynelia.com.occasio.scream.functions.money.MoneyValue;
import cynelia.com.occasio.scream.functions.notifications.GetNotification;
import cynelia.com.occasio.scream.functions.payments.IsPaymentProviderConfigured;
import cynelia.com.occasio.scream.functions.permission_availability_checking.LocationStatus;
import cynelia.com.occasio.scream.functions.text.Uppercase;
import cynelia.com.occasio.scream.functions.urls.TextToUrl;

/**
 * Holds no instance state. getFunction is static, so the class is used without being constructed.
 */
public class ScreamFunctionFactory {

    /**
     * Log tag for the unsupported-tag error in the default branch. It is separate from
     * per-function tags such as Sum.TAG.
     */
    private static final String TAG = "Function";

    /**
     * The switch compares type with String equality, so "Add" or " add" fall to default and return
     * null, and a null type throws NullPointerException before any case is tried. Example:
     * getFunction("sum", false) reaches the Sum.TYPE case and returns a new Sum, while
     * getFunction("userLocation", true) returns a UserLocation.HighAccuracy.
     */
    public static Function getFunction(String type, boolean highAccuracy) {

        // Assigned in every branch, including default, so the single return at the end always has
        // a value, which may be null.
        Function function;

        // Case labels must be distinct compile-time constants. Adding a tag that already appears,
        // whether as a literal or through a constant such as Sum.TYPE or Primitive.TYPE, fails to
        // compile.
        switch (type) {

            // Tags are camelCase names stored in the data, not class names. Several differ from
            // the class they build, so trace a function by its tag string.
            case "add":
                function = new Add();
                break;
            case "and":
                function = new And();
                break;
            // The tag "equalTo" builds Equals; the tag text and class name do not match.
            case "equalTo":
                function = new Equals();
                break;
            case "if":
                function = new If();
                break;
            // The four ordering comparisons are separate tags. "greaterThanEqualTo" and
            // "lessThanEqualTo" must be spelled in full, because a switch on String has no prefix
            // matching.
            case "greaterThan":
                function = new GreaterThan();
                break;
            case "greaterThanEqualTo":
                function = new GreaterThanEqualTo();
                break;
            case "lessThan":
                function = new LessThan();
                break;
            case "lessThanEqualTo":
                function = new LessThanEqualTo();
                break;
            case "multiply":
                function = new Multiply();
                break;
            case "not":
                function = new Not();
                break;
            // "notEqualTo" builds NotEquals, which mirrors how "equalTo" builds Equals.
            case "notEqualTo":
                function = new NotEquals();
                break;
            case "or":
                function = new Or();
                break;
            case "subtract":
                function = new Subtract();
                break;
            case "divide":
                function = new Divide();
                break;
            case "coalesce":
                function = new Coalesce();
                break;
            // Case order has no effect on which branch is chosen, because a switch on String
            // selects by equality, not by position. Path tags sitting among the arithmetic ones is
            // harmless.
            case "pathDistance":
                function = new PathDistance();
                break;
            case "pathTravelTime":
                function = new PathTravelTime();
                break;
            case "max":
                function = new Max();
                break;
            case "min":
                function = new Min();
                break;
            // Sum and Primitive are the only cases keyed by a TYPE constant on the class. Renaming
            // Sum.TYPE changes the tag this branch accepts, while every other tag here is a
            // literal.
            case Sum.TYPE:
                function = new Sum();
                break;
            case "count":
                function = new Count();
                break;
            // Schedule tags such as "dateTimeInSchedule", "nextDateTimeRangeInSchedule" and
            // "dateTimeRangesInSchedule" differ only by prefix or plural. Each needs its exact
            // spelling to reach its own class.
            case "dateTimeInSchedule":
                function = new DateTimeInSchedule();
                break;
            case "nextDateTimeRangeInSchedule":
                function = new NextDateTimeRangeInSchedule();
                break;
            case "dateTimeRangesInSchedule":
                function = new DateTimeRangesInSchedule();
                break;
            case "daysBetweenDates":
                function = new DaysBetweenDates();
                break;
            case "timeIntervalBetween":
                function = new TimeIntervalBetween();
                break;
            case "distanceBetween":
                function = new DistanceBetween();
                break;
            case "locationInRegion":
                function = new LocationInRegion();
                break;
            case "slice":
                function = new Slice();
                break;
            case "timeIntervalToSeconds":
                function = new TimeIntervalToSeconds();
                break;
            case "filter":
                function = new Filter();
                break;
            case "zip":
                function = new Zip();
                break;
            // "_log" builds ScreamLog. The leading underscore is part of the tag, so "log" alone
            // falls to default and returns null.
            case "_log":
                function = new ScreamLog();
                break;
            case "directions":
                function = new Directions();
                break;
            // The money tags are separate from "sum" and "round", which build the general Sum and
            // the mathematics Round instead.
            case "moneyValue":
                function = new MoneyValue();
                break;
            case "moneySum":
                function = new MoneySum();
                break;
            case "moneyRound":
                function = new MoneyRound();
                break;
            // "notification" builds GetNotification, and "liveDataUpdated" below builds
            // LiveDataDate; the tag and class names diverge here too.
            case "notification":
                function = new GetNotification();
                break;
            case "liveDataUpdated":
                function = new LiveDataDate();
                break;
            case "liveDataLoading":
                function = new LiveDataLoading();
                break;
            // Matches "primitive" through Primitive.TYPE, so this tag follows that constant rather
            // than a literal.
            case Primitive.TYPE:
                function = new Primitive();
                break;
            case "round":
                function = new Round();
                break;
            // "installationToken" builds GetInstallationToken.
            case "installationToken":
                function = new GetInstallationToken();
                break;
            // "map" builds CollectionMap from the collections package. It is a different exact tag
            // from "mapLevelName", "mapIntegratedPathNetwork" and the other map-prefixed tags
            // further down, which build classes from the map package.
            case "map":
                function = new CollectionMap();
                break;
            case "itemAtIndex":
                function = new ItemAtIndex();
                break;
            case "indexOfItem":
                function = new IndexOfItem();
                break;
            case "formatDistance":
                function = new FormatDistance();
                break;
            case "group":
                function = new Group();
                break;
            case "flatten":
                function = new Flatten();
                break;
            // "locationStatus" builds LocationStatus from the permission_availability_checking
            // package. It is a different tag and class from "android_locationPermission", which
            // builds the environment package's LocationPermission.
            case "locationStatus":
                function = new LocationStatus();
                break;
            case "expand":
                function = new Expand();
                break;
            case "shuffle":
                function = new Shuffle();
                break;
            case "sort":
                function = new Sort();
                break;
            // Environment tags such as "platform", "appVersionNumber" and "screenWidth" build
            // classes from the environment package. Two more environment classes sit under the
            // android_-prefixed tags further down.
            case "platform":
                function = new Platform();
                break;
            case "componentsBetweenDates":
                function = new ComponentsBetweenDates();
                break;
            case "appVersionNumber":
                function = new AppVersionNumber();
                break;
            case "appBuildNumber":
                function = new AppBuildNumber();
                break;
            case "bundledDataVersion":
                function = new BundledDataVersion();
                break;
            case "screenWidth":
                function = new ScreenWidth();
                break;
            case "screenHeight":
                function = new ScreenHeight();
                break;
            case "uppercase":
                function = new Uppercase();
                break;
            // "latestReportedLocationTimestamp" builds LatestReportedLocationDate; the tag says
            // Timestamp while the class name says Date.
            case "latestReportedLocationTimestamp":
                function = new LatestReportedLocationDate();
                break;
            case "modulo":
                function = new Modulo();
                break;
            case "contains":
                function = new Contains();
                break;
            // "keywordSearch" builds Search, so a plain "search" tag returns null.
            case "keywordSearch":
                function = new Search();
                break;
            case "dateTimesToRange":
                function = new DateTimesToRange();
                break;
            case "combineDateTime":
                function = new CombineDateTime();
                break;
            case "dateTimeToDate":
                function = new DateTimeToDate();
                break;
            case "dateTimeToTimestamp":
                function = new DateTimeToTimestamp();
                break;
            case "timestampToDateTime":
                function = new TimestampToDateTime();
                break;
            case "incrementDate":
                function = new IncrementDate();
                break;
            case "incrementDateTime":
                function = new IncrementDateTime();
                break;
            // As with "_log", the underscore belongs to the tag, so "iterate" without it is
            // unsupported.
            case "_iterate":
                function = new Iterate();
                break;
            case "currentTimestamp":
                function = new CurrentTimestamp();
                break;
            // The android_ prefix is part of these two tags. "locationPermission" or
            // "bluetoothStatus" without it fall to default.
            case "android_locationPermission":
                function = new LocationPermission();
                break;
            case "android_bluetoothStatus":
                function = new BluetoothStatus();
                break;
            case "mapLevelName":
                function = new MapLevelName();
                break;
            case "mapLevelAbbreviatedName":
                function = new MapLevelAbbreviatedName();
                break;
            case "mapLevelFloorNumber":
                function = new MapLevelFloorNumber();
                break;
            case "mapLevelLayer":
                function = new MapLevelLayer();
                break;
            case "mapIntegratedPathNetwork":
                function = new MapIntegratedPathNetwork();
                break;
            // "cluster" builds ClusterFunction from the map package.
            case "cluster":
                function = new ClusterFunction();
                break;
            case "dateTimeToTime":
                function = new DateTimeToTime();
                break;
            case "find":
                function = new Find();
                break;
            case "unique":
                function = new Unique();
                break;
            case "formatTimeInterval":
                function = new FormatTimeInterval();
                break;
            case "dateTimeRangeStart":
                function = new DateTimeRangeStart();
                break;
            case "dateTimeRangeEnd":
                function = new DateTimeRangeEnd();
                break;
            // "exponent" builds Exponent from basicfunctions, although its case sits after the
            // date and map tags; placement has no effect on matching.
            case "exponent":
                function = new Exponent();
                break;
            // The only case whose result depends on highAccuracy. True gives
            // UserLocation.HighAccuracy and false gives UserLocation.Balanced; every other tag
            // ignores the flag.
            case "userLocation":
                if (highAccuracy) {
                    function = new UserLocation.HighAccuracy();
                } else {
                    function = new UserLocation.Balanced();
                }
                break;
            // Each format tag builds one class from the formatting package. "formatDistance"
            // appears much earlier in the switch, which changes nothing.
            case "formatMoney":
                function = new FormatMoney();
                break;
            case "formatDate":
                function = new FormatDate();
                break;
            case "formatTime":
                function = new FormatTime();
                break;
            case "formatNumber":
                function = new FormatNumber();
                break;
            case "formatDateTime":
                function = new FormatDateTime();
                break;
            case "formatList":
                function = new FormatList();
                break;
            // The tag "textToURL" has URL in capitals while the class is TextToUrl, so "textToUrl"
            // does not match and returns null.
            case "textToURL":
                function = new TextToUrl();
                break;
            case "isPaymentProviderConfigured":
                function = new IsPaymentProviderConfigured();
                break;
            // An unknown tag is logged at error level with its text and returns null instead of
            // throwing. A null return is the only way a caller learns the tag is unsupported.
            default:
                function = null;
                Log.e(TAG, "Unsupported functionTag: " + type);
                break;
        }
        // Returns either a newly constructed instance or null; no instance is reused across calls.
        return function;
    }
}
