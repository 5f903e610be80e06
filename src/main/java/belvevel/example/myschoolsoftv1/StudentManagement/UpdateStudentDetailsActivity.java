/*
 * Loads and saves the logged-in student's contact details. onCreate shows the progress dialog and
 * calls bind_student_details, which fills two labels and five fields from the first record of the
 * reply. The update button shows the dialog again and calls update_student_details, which adds the
 * five edited values to the same identifying keys from student_request and closes the screen on a
 * True status. Both requests go through send, which posts JSON with a 30-second timeout. Every
 * caller shows the dialog first, and each listener, including the shared error listener, dismisses
 * it.
 */
package belvevel.example.myschoolsoftv1.StudentManagement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * Opened when the portal asks the logged-in student to check his details: loads them, lets the
 * user correct them and saves them.
 */
public class UpdateStudentDetailsActivity extends AppCompatActivity {
    TextView lbl_student_name, lbl_class_section;
    EditText edt_FatherName, edt_MotherName, edt_MobileNo, edt_Email, edt_Address;
    Button btn_update;
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_student_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Details");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(getApplicationContext());
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        lbl_student_name = findViewById(R.id.lbl_student_name);
        lbl_class_section = findViewById(R.id.lbl_class_section);
        edt_FatherName = findViewById(R.id.edt_FatherName);
        edt_MotherName = findViewById(R.id.edt_MotherName);
        edt_MobileNo = findViewById(R.id.edt_MobileNo);
        edt_Email = findViewById(R.id.edt_Email);
        edt_Address = findViewById(R.id.edt_Address);
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown here rather than inside update_student_details, and send's listeners
                // dismiss it, so the two calls must stay in this order.
                myProgressBar(true, "Loading.....");
                update_student_details();
            }
        });

        // Same order as the button: the dialog first, then the request whose reply dismisses it.
        myProgressBar(true, "Loading.....");
        bind_student_details();
    }

    /**
     * Built fresh on each call, so the update can add fields without changing the object used for
     * loading.
     */
    private JSONObject student_request() {
        JSONObject json = new JSONObject();
        try {
            // The logged-in user's id is sent as StudentId.
            json.put("StudentId", globalData.getUserId());
            json.put("SchoolId", globalData.getSchoolId());
            json.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void bind_student_details() {
        send(Constants.Get_StudentDetails_Url, student_request(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so a failed parse does not leave the screen blocked.
                myProgressBar(false, "");
                try {
                    if (response.getString("Status").equals("True")) {
                        // Only the first record of Data is read; an empty array makes
                        // getJSONObject(0) throw JSONException, which leaves the fields blank.
                        JSONObject student = response.getJSONArray("Data").getJSONObject(0);
                        lbl_student_name.setText(student.getString("StudentName"));
                        // For example, course "X" and batch "A" show as "X , A".
                        lbl_class_section.setText(student.getString("Course") + " , " + student.getString("Batch"));
                        edt_FatherName.setText(student.getString("FatherName"));
                        edt_MotherName.setText(student.getString("MotherName"));
                        edt_MobileNo.setText(student.getString("MobileNo"));
                        edt_Email.setText(student.getString("Email"));
                        edt_Address.setText(student.getString("Address"));
                    } else {
                        // On a status other than True, the text in value1 is shown to the user.
                        Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void update_student_details() {
        // Starts from the three identifying keys, then adds the five edited values on top.
        JSONObject json = student_request();
        try {
            // Values are sent exactly as typed; no field is checked for being empty or for its
            // format.
            json.put("FatherName", edt_FatherName.getText().toString());
            json.put("MotherName", edt_MotherName.getText().toString());
            json.put("MobileNo", edt_MobileNo.getText().toString());
            json.put("Email", edt_Email.getText().toString());
            json.put("Address", edt_Address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Constants.Update_StudentDetails_Url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressBar(false, "");
                try {
                    // value1 is shown for both outcomes, but only a True status closes the screen,
                    // so on failure the edits stay for another try.
                    Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                    if (response.getString("Status").equals("True")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The shared POST path for both requests: each caller supplies its own success listener, and
     * the error listener here logs the error and dismisses the dialog.
     */
    private void send(String url, JSONObject json, Response.Listener<JSONObject> listener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                    }
                });
        // The timeout applies to each attempt; the retry count and backoff use Volley's defaults.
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
        finish();
    }

    /**
     * With isStart true, message appears in a non-cancelable dialog; with false the dialog is
     * dismissed and message is ignored.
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
