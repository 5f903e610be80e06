/*
 * Shows the server message for a saved outcome and then routes back to a caller-chosen screen.
 * onCreate reads the "id", "back" and "TeacherId" extras, and only when "id" is present posts it
 * with SchoolId to Notification_Url, showing value1 in the label. The back button, the up arrow
 * and btn_back all go through onBackPressed. That method maps "back" to a screen with back_screen,
 * passes TeacherId on as "id" when present, and always finishes this activity.
 */
package belvevel.example.myschoolsoftv1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import belvevel.example.myschoolsoftv1.Examination.ExamListForTabulationActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStautsActivity;
import belvevel.example.myschoolsoftv1.Examination.PublishResultActivity;
import belvevel.example.myschoolsoftv1.FeeManagement.StudFeeTransaction;
import belvevel.example.myschoolsoftv1.TimeTable.TeacherTimeTable;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * The result screen opened after a successful save. Extras: "id" (the saved outcome), "back" (the
 * screen to return to) and, from some callers, "ActionId" or "TeacherId". It may start with none.
 */
public class Notification extends AppCompatActivity {
    TextView lbl_notification_msg;
    Button btn_back;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * Each stays null when the intent has no extras or lacks that key.
     */
    private String id, back, TeacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification");
        globalData = new GlobalData(getApplicationContext());
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        lbl_notification_msg = findViewById(R.id.lbl_notification_msg);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the button through onBackPressed makes all three ways back behave the
                // same.
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            back = extras.getString("back");
            TeacherId = extras.getString("TeacherId");
        }
        // Without an id no request is sent and the label keeps its layout text.
        if (id != null) {
            bind_notification(id);
        }
    }

    /** The screen that "back" names, or null when it names none. */
    private Class<?> back_screen() {
        // A null back is turned into "" because switching on a null String throws
        // NullPointerException; "" then falls to default and returns null.
        switch (back == null ? "" : back) {
            // For example, back "StudFeeTransaction" returns StudFeeTransaction.class, and any
            // name not listed returns null.
            case "HomeWorkCreated":
                return TeacherTimeTable.class;
            case "StudFeeTransaction":
                return StudFeeTransaction.class;
            case "TabulationExamList":
                return ExamListForTabulationActivity.class;
            case "ExaminationResultStatus":
                return ExamResultStautsActivity.class;
            case "ResultGeneration":
                return PublishResultActivity.class;
            default:
                return null;
        }
    }

    /**
     * Posts the outcome Id and the stored SchoolId; on Status "True" the label shows value1, and
     * any other status or a JSON error leaves it unchanged.
     */
    private void bind_notification(String Id) {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", Id);
            json.put("SchoolId", globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.Notification_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                lbl_notification_msg.setText(response.getString("value1"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                    }
                });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, is treated as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With a screen, it is opened with CLEAR_TOP. For example, back "ResultGeneration" with
        // TeacherId "7" opens PublishResultActivity with extra "id" = "7". With no screen, only
        // finish runs, revealing whatever lies below in the task.
        Class<?> screen = back_screen();
        if (screen != null) {
            Intent intent = new Intent(getApplicationContext(), screen);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (TeacherId != null) {
                intent.putExtra("id", TeacherId);
            }
            startActivity(intent);
        }
        // Runs in both cases, so this screen never stays on the back stack.
        finish();
    }
}
