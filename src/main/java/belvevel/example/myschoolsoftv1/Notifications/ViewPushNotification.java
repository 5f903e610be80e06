/*
 * Shows one push notification identified by the "schedule_id" extra. When the intent has extras,
 * onCreate shows a progress dialog and posts the stored user id and user type with the schedule id
 * to PushNotificationList_Url. The first entry of the returned Data array fills the date, subject
 * and body labels. Back and up open the home screen for the user type and finish this one, so a
 * screen opened from a tapped system notification does not close the app.
 */
package belvevel.example.myschoolsoftv1.Notifications;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import belvevel.example.myschoolsoftv1.MainActivity;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * One push notification, by the "schedule_id" extra, opened from the notification list or from a
 * tapped system notification. Back goes to the home screen of the user type.
 */
public class ViewPushNotification extends AppCompatActivity {
    TextView lbl_notification_date, lbl_subject, lbl_body;
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_push_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(getApplicationContext());
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        lbl_notification_date = findViewById(R.id.lbl_notification_date);
        lbl_subject = findViewById(R.id.lbl_subject);
        lbl_body = findViewById(R.id.lbl_body);

        Bundle extras = getIntent().getExtras();
        // With no extras nothing is loaded and the labels keep their layout text. A missing
        // schedule_id gives null, and JSONObject.put with a null value leaves that key out of the
        // request.
        if (extras != null) {
            myProgressBar(true, "Loading.....");
            bind_notification(extras.getString("schedule_id"));
        }
    }

    private void bind_notification(String schedule_id) {
        JSONObject json = new JSONObject();
        try {
            // The "user_ids" key carries the single stored user id.
            json.put("user_ids", globalData.getUserId());
            json.put("user_type", globalData.getUserType());
            json.put("schedule_id", schedule_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.PushNotificationList_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                // Only the first entry is used. An empty Data array throws
                                // JSONException, which is caught, so the labels stay unchanged
                                // while the dialog is still dismissed below.
                                JSONObject notification = response.getJSONArray("Data").getJSONObject(0);
                                lbl_notification_date.setText(notification.getString("send_on"));
                                lbl_subject.setText("Subject: " + notification.getString("subjects"));
                                lbl_body.setText(notification.getString("body"));
                            } else {
                                // Any status other than "True" puts a fixed message in the body
                                // label.
                                lbl_body.setText("No Record Found.....");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try so the dialog closes on every success-path outcome;
                        // the error listener closes it on failure.
                        myProgressBar(false, "");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                    }
                });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Always opens the home screen that MainActivity.homeOf returns for the stored user type,
        // then finishes this one, whichever screen opened it.
        startActivity(new Intent(getApplicationContext(), MainActivity.homeOf(globalData.getUserType())));
        finish();
    }

    /**
     * Same helper as in SettingsActivity: non-cancelable while loading, and the message is ignored
     * when dismissing.
     */
    public void myProgressBar(boolean isStart, String message) {
        if (isStart) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
