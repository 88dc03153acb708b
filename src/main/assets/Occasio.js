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
