/*
 * Reads a failed HTTP reply into its status code, reason and flags. Anything not in the expected
 * shape leaves the reason null and the flags empty, rather than failing.
 */
package cynelia.com.occasio.api.retrofit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A non-2xx reply: its status code and the error flags of a body shaped
 * {"error":{"reason":..., "flags":[...]}} (empty when the body has none).
 */
public class ErrorResponse {
    public final int code;
    public final String reason;
    public final List<String> flags = new ArrayList<>();

    public ErrorResponse(int code, ResponseBody body) {
        this.code = code;
        String reason = null;
        try {
            // string() reads the whole body, so the body can't be read again after this.
            JSONObject error = new JSONObject(body.string()).getJSONObject("error");
            reason = error.optString("reason", null);
            JSONArray flags = error.optJSONArray("flags");
            // Flags are added one by one, so a bad entry after good ones leaves the earlier ones
            // in the list; getFlags returns this same list.
            for (int i = 0; flags != null && i < flags.length(); i++) {
                this.flags.add(flags.getString(i));
            }
        } catch (Exception e) {
            // Not the error shape: no reason and no flags.
        }
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public List<String> getFlags() {
        return flags;
    }
}
