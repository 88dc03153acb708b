/*
 * Models what happens when a notification is opened. create maps the payload's action type to a
 * Message, Script or URL action, each built from JSON and able to travel in a Parcel. Notification
 * calls execute with the MainActivity handling the tap. Message opens the message screen with the
 * whole notification. Script runs JavaScript with its parameters as variables, and URL hands a url
 * property to ActionHandler. Script and URL log any failure instead of throwing, and always send
 * an action receipt for the notification id.
 */
package cynelia.com.occasio.notification;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import actions.ActionHandler;

import cynelia.com.occasio.api.retrofit.requests.APINotification;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.data.individual.Url;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.localization.Localization;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.notification.NotificationMessageActivity;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

public abstract class Action implements Parcelable {
   /**
    * The type match is case-sensitive. An unknown type yields null rather than an exception, and
    * Notification.performAction then does nothing.
    */
   public static Action create(String type, JSONObject properties) throws JSONException {
      switch(type) {
      case "script":
         return new Action.Script(properties);
      case "url":
         return new Action.URL(properties);
      case "message":
         return new Action.Message(properties);
      default:
         return null;
      }
   }

   public abstract void execute(MainActivity activity, Notification notification);

   public static class Message extends Action {
      /**
       * The parcel holds only the content string, which must match writeToParcel.
       */
      public static Parcelable.Creator<Action.Message> CREATOR = new Parcelable.Creator<Action.Message>() {
         @Override
         public Action.Message createFromParcel(Parcel source) {
            return new Action.Message(source.readString());
         }

         @Override
         public Action.Message[] newArray(int length) {
            return new Action.Message[length];
         }
      };
      private final String content;

      @Override
      public int describeContents() {
         return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeString(this.content);
      }

      public String getContent() {
         return this.content;
      }

      /**
       * Null properties are accepted and give null content. Otherwise the localised "content"
       * entry is used.
       */
      public Message(JSONObject properties) throws JSONException {
         this(properties != null ? Localization.getLocalisedString(properties, "content") : null);
      }

      /**
       * Used by Notification for plain push messages that carry no action type.
       */
      public Message() {
         this((String)null);
      }

      private Message(String content) {
         this.content = content;
      }

      @Override
      public void execute(MainActivity activity, Notification notification) {
         // The content field is not used here. The activity gets the whole notification as a
         // parcelable extra and reads the texts from it.
         activity.startActivity(
                 (new Intent(activity, NotificationMessageActivity.class)).
                         putExtra(NotificationMessageActivity.EXTRA_NOTIFICATION, notification));
      }
   }

   public static class Script extends Action {
      public static Parcelable.Creator<Action.Script> CREATOR = new Parcelable.Creator<Action.Script>() {
         @Override
         public Action.Script createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes: the script string, then the parameters.
            return new Action.Script(source.readString(), (Action.Script.Parameters)ParcelHelper.readParcelable(source, Action.Script.Parameters.class));
         }

         @Override
         public Action.Script[] newArray(int length) {
            return new Action.Script[length];
         }
      };
      private final String script;
      private final Action.Script.Parameters parameters;

      @Override
      public int describeContents() {
         return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeString(this.script);
         ParcelHelper.writeParcelable(dest, flags, this.parameters);
      }

      /**
       * Needs non-null properties with a "script" string and a "parameters" object. Missing
       * entries make getString or getJSONObject throw JSONException.
       */
      public Script(final JSONObject properties) throws JSONException {
         this.script = properties.getString("script");
         this.parameters = new Action.Script.Parameters(properties.getJSONObject("parameters"));
      }

      private Script(String script, Action.Script.Parameters parameters) {
         this.script = script;
         this.parameters = parameters;
      }

      @Override
      public void execute(MainActivity activity, final Notification notification) {
         try {
            // Each run gets a fresh variable scope built from the parameters, and no arguments are
            // passed to the script.
            JavaScriptEnvironment.getInstance().run(this.script, Action.Script.Parameters.getScope(this.parameters), new Object[0]);
         } catch (Exception exception) {
            Logger.leaveBreadcrumb("Notification Script Action", new HashMap() {
               {
                  this.put("Notification Id", notification.id);
                  this.put("Exception", exception);
               }
            });
            Logger.logError("Notification Script Action JS Error");
         } finally {
            // The receipt is sent whether the script succeeded or failed.
            APINotification.sendNotificationActionReceipt(notification.id);
         }

      }

      /**
       * Holds the script's inputs as name to PrimitiveWrapper pairs. The map round-trips through a
       * Parcel and becomes variables at run time.
       */
      private static class Parameters implements Parcelable {
         public static final Parcelable.Creator<Action.Script.Parameters> CREATOR = new Parcelable.Creator<Action.Script.Parameters>() {
            @Override
            public Action.Script.Parameters createFromParcel(Parcel source) {
               return new Action.Script.Parameters((Map)ParcelHelper.readMap(source, PrimitiveWrapper.class));
            }

            @Override
            public Action.Script.Parameters[] newArray(int size) {
               return new Action.Script.Parameters[size];
            }
         };
         private final Map<String, PrimitiveWrapper> values;

         @Override
         public int describeContents() {
            return 0;
         }

         @Override
         public void writeToParcel(Parcel dest, int flags) {
            ParcelHelper.writeMap(dest, this.values);
         }

         /**
          * Every value goes through PrimitiveWrapper.fromObject. Any failure becomes one
          * JSONException, so the partly filled map is discarded. For example,
          * {"count":3,"name":"a"} gives two entries.
          */
         public Parameters(JSONObject properties) throws JSONException {
            this.values = new HashMap<>();
            Iterator<String> keys = properties.keys();

            while(keys.hasNext()) {
               try {
                  String key = keys.next();
                  this.values.put(key, PrimitiveWrapper.fromObject(properties.get(key)));
               } catch (Exception invalidPrimitive) {
                  throw new JSONException("Invalid Primitive Exception");
               }
            }

         }

         /**
          * Builds a new scope on every call, so variables set by one run do not leak into the
          * next.
          */
         private VariableScope buildScope() {
            VariableScope scope = new VariableScope();
            for (Map.Entry<String, PrimitiveWrapper> entry : this.values.entrySet()) {
               scope.setVariableValueForName(entry.getKey(), entry.getValue().toData());
            }

            return scope;
         }

         /**
          * Used by the parcel creator. The map is stored as given.
          */
         public Parameters(Map<String, PrimitiveWrapper> values) {
            this.values = values;
         }

         static VariableScope getScope(Action.Script.Parameters parameters) {
            return parameters.buildScope();
         }
      }
   }

   public static class URL extends Action {
      public static Parcelable.Creator<Action.URL> CREATOR = new Parcelable.Creator<Action.URL>() {
         @Override
         public Action.URL createFromParcel(Parcel source) {
            return new Action.URL(source.readString());
         }

         @Override
         public Action.URL[] newArray(int length) {
            return new Action.URL[length];
         }
      };
      private final String url;

      @Override
      public int describeContents() {
         return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeString(this.url);
      }

      public URL(JSONObject properties) throws JSONException {
         // The "url" string is required; without it JSONException is thrown.
         this.url = properties.getString("url");
      }

      private URL(String url) {
         this.url = url;
      }

      @Override
      public void execute(MainActivity activity, final Notification notification) {
         try {
            // The url is wrapped in a property named "url" with an empty scope, so ActionHandler
            // resolves it like any other bound property.
            Property property = new Property(new PropertyBinding(new Url(this.url), "url"), new VariableScope());
            ActionHandler.INSTANCE.handle(activity, property, null, null);
         } catch (Exception exception) {
            Logger.leaveBreadcrumb("Notification Url Action", new HashMap() {
               {
                  this.put("Notification Id", notification.id);
                  this.put("Exception", exception);
               }
            });
            Logger.logError("Notification Url Action JS Error");
         } finally {
            APINotification.sendNotificationActionReceipt(notification.id);
         }

      }
   }
}
