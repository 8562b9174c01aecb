/*
 * Background step that asks a remote lookup service whether the request comes from the EEA and
 * turns the answer into a consent status code. The task runs only while the stored settings are
 * pending. doWork hands the lookup URL, vendor list and timeouts to an AsyncTask, which fetches
 * and parses JSON off the main thread. Back on the main thread, that AsyncTask reports either an
 * error, or a result followed by complete, to the owning task. Cancelling the task also cancels
 * the download in flight.
 */
package com.sdk.privacypolicy.fetch;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenlavo.common.async.task.BackgroundTask;
import com.sdk.SdkLoader;
import com.sdk.privacypolicy.PrivacyPolicyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentFetchTask extends BackgroundTask<Integer> {

    /**
     * Each limit is 3000 ms, so a stalled connect or read ends in an exception that is reported
     * through onError.
     */
    private static int readTimeoutMs = 3000; // milliseconds
    private static int connectTimeoutMs = 3000; // milliseconds

    private ConfigDownloader fetchTask;

    /**
     * Joined with commas into the pubs query parameter; an empty list sends an empty value.
     */
    private List<String> vendorIds = new ArrayList<>();
    /**
     * 0 means no debug override, 3 makes the download fail on purpose, and any other nonzero value
     * is passed to the service as debug_geo.
     */
    private int debugGeo = 0;

    public void setDebugGeo(int debugGeo) {
        this.debugGeo = debugGeo;
    }


    public ConsentFetchTask() {
    }

    @Override
    public boolean isValid() {
        return vendorIds != null;
    }

    @Override
    protected void doWork() {
        fetchTask = new ConfigDownloader(this, SdkLoader.getInstance().getBuilder().getConsentLookupUrl(), vendorIds, debugGeo, readTimeoutMs, connectTimeoutMs);
        fetchTask.execute();
    }

    @Override
    public boolean shouldRun() {
        // Runs only while the status is 0 or 5, the pending values, so a settled status skips the
        // network call.
        return PrivacyPolicyManager.getInstance().getSettings().isPending();
    }

    @Override
    public void cancel() {
        if (fetchTask != null) fetchTask.cancel(true);

        super.cancel();
    }

    private static class FetchResult {
        Throwable error;
        Boolean inEea;

        public FetchResult(Boolean inEea) {
            this.inEea = inEea;
        }

        public FetchResult(Throwable error) {
            this.error = error;
        }

        boolean hasError() {
            return error != null;
        }
    }

    @Override
    public String getTaskName() {
        return "ConsentBackgroundTask";
    }

    private static class ConfigDownloader extends AsyncTask<Void, Void, FetchResult> {

        private final BackgroundTask<Integer> owner;
        private final String url;
        private final List<String> vendorIds;
        private int debugGeo;
        private int readTimeoutMs;
        private int connectTimeoutMs;

        ConfigDownloader(
                BackgroundTask<Integer> owner,
                String url,
                List<String> vendorIds,
                int debugGeo,
                int readTimeoutMs,
                int connectTimeoutMs) {
            this.owner = owner;
            this.url = url;
            this.vendorIds = vendorIds;
            this.debugGeo = debugGeo;
            this.readTimeoutMs = readTimeoutMs;
            this.connectTimeoutMs = connectTimeoutMs;
        }

        protected FetchResult doInBackground(Void... paramArgs) {
            FetchResult result;
            try {
                // Thrown inside the try, so the forced failure follows the same path as a real one
                // and reaches onError.
                if (debugGeo == 3) {
                    throw new RuntimeException("Test error in determining consent to personalization");
                }

                JSONObject json = fetchJson(buildUrl(vendorIds, debugGeo), vendorIds, readTimeoutMs, connectTimeoutMs);
                // A missing or non-boolean key throws JSONException, which is caught below and
                // reported as an error.
                Boolean inEea = json.getBoolean("is_request_in_eea_or_unknown");
                result = new FetchResult(inEea);
            } catch (Throwable error) {
                result = new FetchResult(error);
            }
            return result;
        }

        protected void onPostExecute(FetchResult result) {
            super.onPostExecute(result);

            if (result.hasError()) {
                owner.onError(result.error);
            } else {
                // 1: in EEA or unknown, 4: outside EEA, 0: no answer
                int consentOutPut = (!Boolean.TRUE.equals(result.inEea) ? 4 : 1);
                if (result.inEea == null) consentOutPut = 0;
                owner.setResult(consentOutPut);
                owner.complete();
            }
        }

        /**
         * For example, vendors a and b with debugGeo 2 add pubs holding the encoded "a,b", the
         * fixed es, plat and v values, and debug_geo=2; with debugGeo 0 the debug_geo parameter is
         * left off.
         */
        private String buildUrl(List<String> vendorIds, int debugGeo) {
            String vendorId = TextUtils.join(",", vendorIds);
            Uri.Builder builder = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("pubs", vendorId)
                    .appendQueryParameter("es", "2")
                    .appendQueryParameter("plat", "android")
                    .appendQueryParameter("v", "1.0.7");
            if (debugGeo != 0) {
                builder.appendQueryParameter("debug_geo", String.valueOf(debugGeo));
            }
            return builder.build().toString();
        }

        private JSONObject fetchJson(
                String urlString, List<String> vendorIds, int readTimeoutMs, int connectTimeoutMs)
                throws IOException, JSONException {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(readTimeoutMs);
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setDoOutput(false);
            conn.connect();
            // Lines are rejoined with newlines and the whole body is parsed as one JSON object; an
            // HTTP error status makes getInputStream throw an IOException, which doInBackground
            // reports as an error.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String reply;
                StringBuilder builder = new StringBuilder();
                while ((reply = reader.readLine()) != null) {
                    builder.append(reply + "\n");
                }
                return new JSONObject(builder.toString());
            }
        }

    }

}
