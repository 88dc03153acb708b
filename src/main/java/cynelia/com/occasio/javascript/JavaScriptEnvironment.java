/*
 * Holds one Rhino global scope for the whole app, built on the first getInstance with the Native
 * object installed and Occasio.js evaluated into it. Native code calls script functions through
 * run or call, which set a VariableScope's variables as globals for the call and put the earlier
 * globals back afterwards. Scripts call back into Java through Native.execute, which picks a
 * JavaScriptBridge by its type. Every entry into the script world goes through enterContext and is
 * paired with Context.exit in a finally block, and pending promise jobs are drained with
 * processMicrotasks after each evaluation or call. useParent queues window work until
 * addMainActivity supplies the activity, and runs it on the main thread.
 */
package cynelia.com.occasio.javascript;

import android.os.Handler;
import android.os.Looper;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.schema.RecordIdentifier;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's script world (Rhino): it runs Occasio.js once, calls the script's hooks by name with
 * the given variables set, and lets scripts call the native actions through
 * Native.execute(type, input). A script error is reported through the logger and the app goes on.
 */
public class JavaScriptEnvironment {

    /**
     * Work that needs the window the app shows its interfaces in.
     */
    public interface ParentCallback {
        void run(Parent parent);
    }

    /**
     * Created lazily under the class lock by getInstance and kept for the life of the process.
     */
    private static JavaScriptEnvironment instance;

    /**
     * The only global scope: it holds the standard objects, Native, everything Occasio.js defines
     * and, during a call, the scope's variables.
     */
    private final ScriptableObject globalScope;
    /**
     * Handed out by getVariableScope; the methods here never read it themselves.
     */
    private final VariableScope variableScope = new VariableScope();
    /**
     * Callbacks from useParent made while no activity is attached; useParent only adds to it on
     * the main thread.
     */
    private final List<ParentCallback> pendingParentCallbacks = new ArrayList<>();
    /**
     * Set by addMainActivity and cleared by removeMainActivity; while it is null, useParent queues
     * its callbacks.
     */
    private MainActivity mainActivity;

    /**
     * The method is synchronized, so threads racing on first use build and load only one
     * environment. The instance is stored before load runs, so code reached during load that calls
     * getInstance again (a JavaScriptValueFactory method, for instance) gets this same object
     * instead of building another.
     */
    public static synchronized JavaScriptEnvironment getInstance() {
        if (instance == null) {
            instance = new JavaScriptEnvironment();
            instance.load(BaseOccasioApplication.getContext().getOccasioJs());
        }
        return instance;
    }

    /**
     * The constructor only prepares the scope; the script itself is evaluated by load afterwards.
     */
    private JavaScriptEnvironment() {
        Context context = enterContext();
        try {
            globalScope = context.initStandardObjects();
            // Native is a plain object whose only property is execute, so scripts reach every
            // bridge through that one function.
            Scriptable nativeObject = context.newObject(globalScope);
            ScriptableObject.putProperty(nativeObject, "execute", new BridgeFunction());
            ScriptableObject.putProperty(globalScope, "Native", nativeObject);
        } finally {
            Context.exit();
        }
    }

    private void load(String source) {
        Context context = enterContext();
        try {
            context.evaluateString(globalScope, source, "Occasio.js", 1, null);
            // Runs the promise jobs the top-level script queued, so their effects exist before
            // getInstance returns.
            context.processMicrotasks();
        } catch (RhinoException e) {
            Logger.logException(e);
        } finally {
            Context.exit();
        }
    }

    /**
     * Every caller must pair this with Context.exit in a finally. Rhino keeps contexts per thread,
     * so the settings are applied on each entry. Interpreted mode keeps Rhino from generating
     * bytecode classes, which Android cannot load.
     */
    Context enterContext() {
        Context context = Context.enter();
        context.setLanguageVersion(Context.VERSION_ES6);
        context.setInterpretedMode(true);
        return context;
    }

    /**
     * Package-private so the value factory and Promise make their objects in this same scope.
     */
    ScriptableObject getGlobalScope() {
        return globalScope;
    }

    public VariableScope getVariableScope() {
        return variableScope;
    }

    public JavaScriptValue run(String name, VariableScope scope) {
        return run(name, scope, new Object[0]);
    }

    /**
     * Calls the script's global function name with the scope's variables set as globals; null
     * when the script has no such function or it fails.
     */
    public JavaScriptValue run(String name, VariableScope scope, Object[] arguments) {
        // Looked up on every call, so a function the script has redefined is picked up.
        Object function = ScriptableObject.getProperty(globalScope, name);
        if (!(function instanceof Function)) {
            // Only a breadcrumb, not a logged exception: a missing function is not treated as an
            // error.
            Logger.leaveBreadcrumb("JavaScriptEnvironment: no function " + name);
            return null;
        }
        return call(new JavaScriptFunction((Function) function), scope, arguments);
    }

    public JavaScriptValue call(JavaScriptFunction function, VariableScope scope, Object[] arguments) {
        Context context = enterContext();
        // Holds each overwritten global's earlier value (NOT_FOUND when there was none) so the
        // finally block can restore it.
        Map<String, Object> replaced = new HashMap<>();
        try {
            if (scope != null) {
                // A scope variable named count becomes the global count for this call and hides
                // any global the script defined under that name. A null variable sets the global
                // to null instead of removing it.
                for (Map.Entry<String, Type.Any<?>> variable : scope.getAllVariables(DefaultUpdatables.INSTANCE).entrySet()) {
                    replaced.put(variable.getKey(), ScriptableObject.getProperty(globalScope, variable.getKey()));
                    JavaScriptValue value = variable.getValue() == null ? null : variable.getValue().createJavaScriptValue();
                    ScriptableObject.putProperty(globalScope, variable.getKey(), value == null ? null : value.asJavaScriptValue());
                }
            }
            // Arguments may mix JavaScriptValues and plain Java values; toScript converts each
            // one.
            Object[] scriptArguments = new Object[arguments.length];
            for (int index = 0; index < arguments.length; index++) {
                scriptArguments[index] = toScript(arguments[index]);
            }
            // The function runs with the global scope as both its scope and its this.
            Object result = function.getFunction().call(context, globalScope, globalScope, scriptArguments);
            // Then-callbacks and other jobs the call queued run before the result is wrapped and
            // returned.
            context.processMicrotasks();
            return JavaScriptValueFactory.wrap(result);
        } catch (RhinoException e) {
            Logger.logException(e);
            return null;
        } finally {
            // This runs whether or not the function threw, so the scope's variables never outlive
            // the call. Globals that did not exist before are deleted, not set to undefined.
            for (Map.Entry<String, Object> variable : replaced.entrySet()) {
                if (variable.getValue() == Scriptable.NOT_FOUND) {
                    ScriptableObject.deleteProperty(globalScope, variable.getKey());
                } else {
                    ScriptableObject.putProperty(globalScope, variable.getKey(), variable.getValue());
                }
            }
            Context.exit();
        }
    }

    /**
     * JavaScriptValues are unwrapped as they are. Anything else goes through Rhino's javaToJS,
     * which keeps strings, numbers and booleans as script primitives and wraps other Java objects.
     */
    private Object toScript(Object value) {
        if (value instanceof JavaScriptValue) {
            return ((JavaScriptValue) value).asJavaScriptValue();
        }
        return Context.javaToJS(value, globalScope);
    }

    /**
     * An object made by the script's constructor className (Color, Beacon, TimeZone) with the
     * given fields.
     */
    public JavaScriptValue createValue(String className, Map<String, JavaScriptValue> fields) {
        Context context = enterContext();
        try {
            // A name that is missing or is not a function gives a plain object instead, so the
            // fields are still set.
            Object constructor = ScriptableObject.getProperty(globalScope, className);
            // Rhino runs an interpreted constructor only inside a top call.
            Scriptable object = constructor instanceof Function
                    ? (Scriptable) ScriptRuntime.doTopCall((Callable) (cx, scope, thisObject, arguments) -> ((Function) constructor).construct(cx, scope, arguments), context, globalScope, globalScope, new Object[0])
                    : context.newObject(globalScope);
            // Fields are set after construction and overwrite anything the constructor assigned
            // under the same names.
            for (Map.Entry<String, JavaScriptValue> field : fields.entrySet()) {
                ScriptableObject.putProperty(object, field.getKey(), field.getValue() == null ? null : field.getValue().asJavaScriptValue());
            }
            return new JavaScriptValue(object);
        } catch (RhinoException e) {
            Logger.logException(e);
            // A failure gives undefined, not null, so callers can still query the result.
            return JavaScriptValueFactory.create();
        } finally {
            Context.exit();
        }
    }

    /**
     * A record as scripts see it: {_id, _source} as record queries give them, and {entity:
     * {entityName}, identifier: {id, source}}, which Record.CREATOR reads back.
     */
    public JavaScriptValue createJavaScriptForRecord(String entityName, RecordIdentifier identifier) {
        // The same id and source values are shared by both shapes of the record.
        JavaScriptValue id = JavaScriptValueFactory.wrap(identifier.getIdentifier().getUnwrapped());
        JavaScriptValue source = JavaScriptValueFactory.create(identifier.getSourceAsString());
        Map<String, JavaScriptValue> entity = new HashMap<>();
        entity.put("entityName", JavaScriptValueFactory.create(entityName));
        Map<String, JavaScriptValue> recordIdentifier = new HashMap<>();
        recordIdentifier.put("id", id);
        recordIdentifier.put("source", source);
        Map<String, JavaScriptValue> fields = new HashMap<>();
        fields.put("_id", id);
        fields.put("_source", source);
        fields.put("entity", JavaScriptValueFactory.create(entity));
        fields.put("identifier", JavaScriptValueFactory.create(recordIdentifier));
        return JavaScriptValueFactory.create(fields);
    }

    /**
     * Tells the script's hook didChangeRecord(entity, record), when it has one, that a record
     * changed.
     */
    public void notifyRecordChange(String entityName, RecordIdentifier identifier) {
        // Checked first so that a script without the hook does not leave a breadcrumb on every
        // change.
        if (ScriptableObject.getProperty(globalScope, "didChangeRecord") instanceof Function) {
            // No variables are set for this call; the entity name goes in as a Java string, which
            // toScript converts.
            run("didChangeRecord", null, new Object[]{entityName, createJavaScriptForRecord(entityName, identifier)});
        }
    }

    /**
     * Runs the callback with the window once it is attached (between its resume and pause), on
     * the main thread.
     */
    public void useParent(final ParentCallback callback) {
        // Off the main thread it posts itself to the main looper, so the activity check and the
        // queue are only touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> useParent(callback));
            return;
        }
        if (mainActivity != null) {
            // Runs at once, before useParent returns.
            callback.run(mainActivity);
        } else {
            pendingParentCallbacks.add(callback);
        }
    }

    public void addMainActivity(MainActivity activity) {
        mainActivity = activity;
        // Copied and cleared before the loop, so the list is not changed while it is iterated.
        // Because mainActivity is already set, a callback that calls useParent again runs at once
        // and is not queued.
        List<ParentCallback> pending = new ArrayList<>(pendingParentCallbacks);
        pendingParentCallbacks.clear();
        for (ParentCallback callback : pending) {
            callback.run(activity);
        }
    }

    public void removeMainActivity() {
        // Later useParent callbacks wait in the queue until the next addMainActivity.
        mainActivity = null;
    }

    /**
     * The script function Native.execute(type, input): runs the native action of that type.
     */
    private class BridgeFunction extends BaseFunction {
        @Override
        public Object call(Context context, Scriptable scope, Scriptable thisObject, Object[] arguments) {
            // When only the type is given, the input is undefined.
            String type = arguments.length > 0 ? Context.toString(arguments[0]) : "";
            JavaScriptValue input = JavaScriptValueFactory.wrap(arguments.length > 1 ? arguments[1] : Undefined.instance);
            JavaScriptBridge bridge = JavaScriptBridges.create(type);
            // An unknown type throws a script Error, which the calling script can catch.
            if (bridge == null) {
                throw ScriptRuntime.constructError("Error", "Unknown native action " + type);
            }
            try {
                JavaScriptValue result = bridge.execute(input);
                return result == null ? Undefined.instance : result.asJavaScriptValue();
            } catch (RhinoException e) {
                throw e;
            } catch (Exception e) {
                // A bridge that fails on its input fails the script's call, not the app.
                throw ScriptRuntime.constructError("Error", type + ": " + e);
            }
        }
    }
}
