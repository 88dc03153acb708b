// The app's script: value constructors the native side builds values with, the hooks it calls,
// and Occasio.call(type, input) for the native actions (Native.execute).

function Color() {}
function Beacon() {}
function TimeZone() {}

var Occasio = {
    call: function (type, input) {
        return Native.execute(type, input || {});
    }
};

// URL: a deep link the app was opened with that the app doesn't route itself; a link to
// .../second shows the second interface.
function didOpenDeepLink() {
    if (/\/second$/.test(String(URL))) {
        Occasio.call("run_action", { name: "show_second" });
    }
}

// URL: the link an action opens; returning nothing lets it open unchanged.
function didOpenUrl(url) {
    return undefined;
}

// DeviceToken: the push token of this device.
function didRegisterPushNotificationToken() {
    Occasio.deviceToken = String(DeviceToken);
}

// The button of the sample's script action: runs the storyboard's named action "show_second".
function showSecond() {
    Occasio.call("run_action", { name: "show_second" });
}


// lists: begin
// The Lists grid's cell tap: adds the tapped event (event) to the user's Favourites (favourites, the
// collection as it is) unless it is there already.
function addFavourite() {
    for (var i = 0; i < favourites.length; i++) {
        if (favourites[i]._id == event._id && favourites[i]._source == event._source) {
            return;
        }
    }
    Occasio.call("record_sync", { collections: [{ collection: "Favourites",
        insert: [{ type: "existing", id: event._id, source: event._source }] }] });
}
// lists: end

// The beacon listener's beacon_appear: listener is the listener, beacon the beacon that appeared;
// the listener's Seen variable shows it.
function beaconAppeared() {
    Occasio.call("object_variable_set", { object: listener, member: "Seen", value: "Beacon " + beacon.major + "/" + beacon.minor + " in range" });
}

// script: begin
// Home's "Sync events": reads the events, syncs the cheap ones (under 10) into the user's
// Favourites, and runs the named action "show_synced" with a summary of both.
function syncEvents() {
    var events = Occasio.call("record_query", { query: [{ entity: "Event" }] }).Event;
    var cheap = events.filter(function (e) { return e.price < 10; });
    Occasio.call("record_sync", { collections: [{ collection: "Favourites",
        replace: cheap.map(function (e) { return { type: "existing", id: e._id, source: e._source }; }) }] });
    Occasio.call("run_action", { name: "show_synced", variables: { summary: { type: "Text",
        object: events.length + " events read, " + cheap.length + " synced to Favourites" } } });
}

// The Synced interface's open: label is its favourites label; its names variable lists them.
function showFavourites() {
    var favourites = Occasio.call("record_query", { query: [{ collection: "Favourites" }] }).Favourites;
    Occasio.call("object_variable_set", { object: label, member: "names",
        value: "Favourites: " + favourites.map(function (e) { return e.name; }).join(", ") });
}
// script: end

// The payment control's payment_failure: control is the control, flags its error flags; the
// control's Result variable shows them.
function paymentFailed() {
    Occasio.call("object_variable_set", { object: control, member: "Result", value: "Payment failed: " + flags.join(", ") });
}
