/*
 * Sends a service's chosen bouquet ids to the IPTV panel in the background and reports the outcome
 * to a BouquetsView on the main thread. updateBouquets reads the panel address from the login
 * settings and starts an UpdateTask. doInBackground builds the form body, posts it, and turns
 * every outcome into either a BouquetsUpdateResponse or an error String, which onPostExecute
 * dispatches by type. The status given to the constructor goes out with every update, and read
 * drains and closes a response stream as UTF-8 text.
 */
package app.iptv.player.data.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.iptv.player.view.interfaces.BouquetsUpdateResponse;
import app.iptv.player.view.interfaces.BouquetsView;
import app.model.repository.PlaylistUtils;

/**
 * Talks to the IPTV panel whose address the login settings keep under "panel_url". An update is a
 * form POST to PANEL/bouquets with service_id, bouquets (comma-separated ids) and status; the panel
 * answers {"message": "..."}, with a status of 400 or more when it refuses.
 */
public class BouquetsPresenter {
    public final BouquetsView view;
    public final Activity activity;
    public final String status;

    public BouquetsPresenter(BouquetsView view, Activity activity, String status) {
        this.view = view;
        this.activity = activity;
        this.status = status;
    }

    public void updateBouquets(String serviceId, String ids) {
        // With no saved panel_url the address becomes just "/bouquets", which new URL rejects with
        // MalformedURLException, an IOException, so the task reports the panel as unreachable.
        String panelUrl = PlaylistUtils.loginPrefs(activity).getString("panel_url", "");
        new UpdateTask(panelUrl).execute(serviceId, ids);
    }

    /** Ends with a BouquetsUpdateResponse, or with the error text as a String. */
    @SuppressLint("StaticFieldLeak")
    public class UpdateTask extends AsyncTask<String, Void, Object> {
        public final String panelUrl;

        public UpdateTask(String panelUrl) {
            this.panelUrl = panelUrl;
        }

        @Override
        public Object doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                // A null service id is sent as an empty value, so the panel decides how to answer
                // it; each value is URL-encoded so that, for example, bouquets "3,5" goes out as
                // 3%2C5.
                String body = "service_id=" + URLEncoder.encode(params[0] == null ? "" : params[0], "UTF-8")
                        + "&bouquets=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&status=" + URLEncoder.encode(status, "UTF-8");
                connection = (HttpURLConnection) new URL(panelUrl + "/bouquets").openConnection();
                // Ten-second limits stop a silent panel from holding the background thread; a
                // timeout surfaces as an IOException and is handled below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Enabling a request body makes HttpURLConnection send a POST instead of its
                // default GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body must be written and its stream closed before getResponseCode, which
                // sends the request and waits for the reply.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // For a status of 400 or more getInputStream throws, so the body comes from
                // getErrorStream, which can be null when the reply has none.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                // No body gives an empty message, a JSON body without "message" also gives ""
                // through optString, and a body that is not JSON throws JSONException even on a
                // failed status.
                String message = in == null ? "" : new JSONObject(read(in)).optString("message");
                if (code >= 400) {
                    // For example, a 500 reply with no message returns "The panel refused the
                    // update (500)".
                    return message.isEmpty() ? "The panel refused the update (" + code + ")" : message;
                }
                return new BouquetsUpdateResponse(message);
            } catch (JSONException e) {
                // Any answer that is not JSON ends here, whether the status was a success or a
                // failure.
                return "The panel's answer could not be read";
            } catch (IOException e) {
                // Covers refused connections, timeouts and a malformed address; the exception text
                // is appended, so the message always begins with this fixed phrase.
                return "The panel could not be reached: " + e.getMessage();
            } finally {
                // Runs after every return and catch, so the connection is released on each path.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // doInBackground produces only these two result types, so anything that is not a
            // response is the error String.
            if (result instanceof BouquetsUpdateResponse) {
                view.onUpdateComplete((BouquetsUpdateResponse) result);
            } else {
                view.onUpdateFailed((String) result);
            }
        }
    }

    /**
     * Closes the stream it is given, so callers must not use it afterwards.
     */
    public static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // Decodes only after every byte has arrived, so a multi-byte UTF-8 character split
            // across two chunks is still read correctly.
            return bytes.toString("UTF-8");
        }
    }
}
