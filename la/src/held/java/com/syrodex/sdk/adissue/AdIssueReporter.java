/*
 * Sends an ad issue report in two steps on a background thread. It first posts the issue data to
 * the event endpoint. Only if that reply's status is "success" does it upload any existing banner,
 * interstitial and fullscreen snapshots as one multipart request tagged with the issue's tracking
 * id. sendReport stores the issue data in a field that uploadIssues reads later, so the data must
 * be set before the task runs. The listener gets uploadDataStarted when a task is built and
 * uploadDataEnded once the result is back on the UI thread; the report counts as failed when the
 * final JSON is missing or its status is not "success".
 */
package com.syrodex.sdk.adissue;

import android.content.Context;
import android.os.AsyncTask;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.util.RFMLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AdIssueReporter {
    private String logTag = AdIssueReporter.class.getSimpleName();

    private Context context = null;
    private AdIssueReportListener listener;
    private final String eventUrl = "https://reports.example:8080/eventserver/save/event";
    private final String snapshotUrl = "https://reports.example:8080/eventserver/save/snapshot";
    private AdIssueData issueData;

    private boolean autoReported;

    /**
     * Returns "" instead of throwing when the object is null or lacks the key, so callers can
     * compare the result without a null check; for example, getJsonString(null, "status") gives
     * "", which counts as not successful.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        String result = "";
        if (jsonObject != null) {
            try {
                result = jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs uploadIssues off the UI thread while a progress dialog is shown. Each instance serves
     * one report, since an AsyncTask can be executed only once.
     */
    private class UploadTask extends AsyncTask<String, Void, JSONObject> {
        private AdIssueReportProgressDialog progressDialog;

        /**
         * Runs on the thread that creates the task, so uploadDataStarted fires before the dialog
         * shows and before any network work starts.
         */
        public UploadTask() {
            listener.uploadDataStarted();
            progressDialog = new AdIssueReportProgressDialog(context, 5);
        }

        @Override
        protected void onPreExecute() {
            // Display progress dialog and set title
            progressDialog.setTitleText("Reporting Creative");
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // If uploadIssues throws, this empty object is returned; it has no "status", so
            // onPostExecute treats it as a failure.
            JSONObject jObj = new JSONObject();
            try {
                jObj = uploadIssues();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            // A null result from any error inside uploadIssues gives "" here, which is not
            // "success". The comparison ignores case but not surrounding spaces.
            boolean success = (getJsonString(jObj, "status").equalsIgnoreCase("success"));

            // Set Title and Alert icon
            if (progressDialog.isShowing()) {
                // The dialog becomes dismissible only once the result is in, so the user cannot
                // close it while the upload runs.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                if (success) {
                    progressDialog.setTitleText("Report Sent").changeAlertType(2);
                } else {
                    progressDialog.setTitleText("Report Failed").changeAlertType(1);
                }
            }

            if (success) {
                listener.uploadDataEnded(success, "no errors");
            } else {
                // On failure the message comes from the last JSON received, such as the event
                // server's reply when its status was not success; when that JSON is null or has no
                // "msg", the listener gets "".
                String msg = getJsonString(jObj, "msg");
                listener.uploadDataEnded(success, msg);
            }
        }
    }

    public AdIssueReporter(Context context, AdIssueReportListener uploadListener) {
        this.context = context;
        this.listener = uploadListener;
    }

    /**
     * Returns the snapshot server's reply on full success, or the event server's reply if the
     * event post was not accepted. It returns null on any exception, including the IOException
     * that finish throws for a non-200 snapshot reply and a JSON parse error.
     */
    private JSONObject uploadIssues() {
        JSONObject jobj = null;
        String output = "";

        // Files TO Postback
        File bannerFile = new File(AdIssueUtil.getBannerSnapshotPath());
        File interstitialFile = new File(AdIssueUtil.getInterstitialSnapshotPath());
        File fullscreenFile = new File(AdIssueUtil.getFullscreenSnapshotPath());

        try {
            // Posting back to Server
            RFMUrlConnection urlConnection = new RFMUrlConnection(RFMUrlConnection.getUserAgent());
            String eventResponse = urlConnection.postDataToServer(eventUrl, issueData.getAdIssue());
            jobj = new JSONObject(eventResponse);
            String status = getJsonString(jobj, "status");
            if (status.trim().equalsIgnoreCase("success")) {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(logTag, "adReporting", "Successfully posted ad issues to server");
                }
                // The tracking id ties the snapshot upload to the event that was just accepted.
                String eventUrlParameterized = snapshotUrl + "?trackingId=" + issueData.getTrackerId();
                MultipartUtility multipartConnection = new MultipartUtility(eventUrlParameterized, "UTF-8", RFMUrlConnection.getUserAgent());

                // Uploading Files
                if (bannerFile.exists()) {
                    // All three parts share the field name "file", and only files that exist are
                    // sent, so the request may carry zero to three images.
                    multipartConnection.addFilePart("file", bannerFile);
                }
                if (interstitialFile.exists()) {
                    multipartConnection.addFilePart("file", interstitialFile);
                }
                if (fullscreenFile.exists()) {
                    multipartConnection.addFilePart("file", fullscreenFile);
                }

                // Parse Server's response
                String responseLines = MultipartUtility.concatStringsWSep(multipartConnection.finish(), "");
                // Response lines are joined with no separator, so a reply split over several lines
                // becomes one string before JSON parsing.
                output = responseLines;
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(logTag, "imageupload", "Response for image upload " + responseLines);
                }
                jobj = new JSONObject(output);

            } else {
                // Returning here skips the snapshot upload; the event reply, which may hold a
                // "msg" explaining the refusal, goes back to onPostExecute.
                return jobj;
            }
        } catch (IOException e) {
            jobj = null;
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
            if (RFMLog.canLogErr()) {
                RFMLog.e(logTag, "error", "Error during image upload " + output);
            }
        } catch (Exception e) {
            jobj = null;
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
            if (RFMLog.canLogErr()) {
                RFMLog.e(logTag, "error", "Error during image upload " + output);
            }
        }
        return jobj;
    }

    /**
     * Behaves the same as UploadTask: it shows the same dialog text, calls uploadIssues, and
     * applies the same success test on "status".
     */
    private class AdIssueReporterTask extends AsyncTask<String, Void, JSONObject> {
        private AdIssueReportProgressDialog dialog;

        public AdIssueReporterTask() {
            listener.uploadDataStarted();
            dialog = new AdIssueReportProgressDialog(context, 5);
        }

        @Override
        protected void onPreExecute() {
            // Display progress dialog and set title
            dialog.setTitleText("Reporting Creative");
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jObj = new JSONObject();

            try {
                jObj = uploadIssues();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            boolean success = (getJsonString(jObj, "status").equalsIgnoreCase("success"));

            // Set Title and Alert icon
            if (dialog.isShowing()) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                if (success) {
                    dialog.setTitleText("Report Sent").changeAlertType(2);
                } else {
                    dialog.setTitleText("Report Failed").changeAlertType(1);
                }
            }

            if (success) {
                listener.uploadDataEnded(success, "no errors");
            } else {
                String msg = getJsonString(jObj, "msg");
                listener.uploadDataEnded(success, msg);
            }
        }
    }

    /**
     * True only when the event JSON has "eventSubTyp" equal to "auto reported". A missing key, a
     * non-string value (a ClassCastException) or any other error gives false.
     */
    private boolean isAutoReported() {
        if (!issueData.getEvent().has("eventSubTyp")) {
            return false;
        } else {
            try {
                if (((String) issueData.getEvent().get("eventSubTyp")).equals("auto reported")) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * The issue data goes into a field shared with the background task, so a second call before
     * the first upload finishes replaces data that task may still read. Because AsyncTask.execute
     * is used, this must be called on the UI thread.
     */
    public void sendReport(AdIssueData pIssueData) {
        this.issueData = pIssueData;
        this.autoReported = isAutoReported();
        new UploadTask().execute();
    }
}
