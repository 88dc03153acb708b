/*
 * Starts a data refresh from JavaScript and reports the outcome through optional "successHandler"
 * and "errorHandler" functions. Both are bound to the environment's current variable scope. Type
 * "bundle" requests an update through DataUpdater. Type "live" runs the live-data runnable and
 * forwards each callback to LiveDataUpdate before the JS handler fires. Any other type, or none,
 * does nothing. The method returns null at once, and the handlers fire later from the callbacks.
 */
package cynelia.com.occasio.javascript.action_bridges;

import cynelia.com.occasio.api.retrofit.requests.APILiveData;
import cynelia.com.occasio.api.retrofit.requests.DataBundleResult;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptFunction;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.scream.schema.LiveData;
import cynelia.com.occasio.scream.schema.LiveDataUpdate;

import updates.DataUpdater;

public class UpdateData extends JavaScriptBridge {
    public static final String TYPE = "update_data";
    public static final String TAG = "UpdateData";

    @Override
    public JavaScriptValue execute(JavaScriptValue javaScriptValue) {
        String type = JavaScriptUtils.getString(javaScriptValue, "type");
        JavaScriptFunction successHandler = JavaScriptUtils.getFunction(javaScriptValue, "successHandler");
        JavaScriptFunction errorHandler = JavaScriptUtils.getFunction(javaScriptValue, "errorHandler");


        if (type != null) {
            if (type.equals("bundle")) {
                Handlers.State handler = new Handlers.State(JavaScriptEnvironment.getInstance().getVariableScope(), successHandler, errorHandler);
                DataUpdater.getInstance().requestUpdate(new DataUpdater.UpdateListener() {
                    @Override
                    public void onUpdateFailure(DataBundleResult.Unsuccessful unsuccessful) {
                        // A not-modified result counts as success; every other unsuccessful result
                        // fires the error handler.
                        if (unsuccessful instanceof DataBundleResult.NotModified) {
                            handler.success();
                         } else {
                            handler.error();
                        }
                    }

                    @Override
                    public void onUpdateSuccess() {
                        handler.success();
                    }
                }, true);
            } else if (type.equals("live")) {
                Handlers.State handler = new Handlers.State(JavaScriptEnvironment.getInstance().getVariableScope(), successHandler, errorHandler);
                LiveDataUpdate.getInstance().getmLiveDataRunnable().run(new APILiveData.APILiveDataUpdateHandler() {
                    @Override
                    public void updateFailed() {
                        // LiveDataUpdate records the outcome before the JS handler runs.
                        LiveDataUpdate.getInstance().updateFailed();
                        handler.error();
                    }

                    @Override
                    public void updateFetched(LiveData liveData) {
                        LiveDataUpdate.getInstance().updateFetched(liveData);
                        handler.success();
                    }

                    @Override
                    public void updateRequested() {
                        // A request fires no JS handler; only fetch or failure does.
                        LiveDataUpdate.getInstance().updateRequested();
                    }
                });
            }
        }


        return null;
    }
}
