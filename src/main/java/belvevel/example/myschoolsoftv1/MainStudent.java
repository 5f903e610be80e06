/*
 * Runs the student dashboard: onCreate first checks the stored user id and sends the user to Login
 * when it is empty. Otherwise it sets the titles, wires the drawer header and the dashboard tiles
 * through opener, and fires two independent POST requests on the shared Volley queue.
 * GetUserStatus can end the app or redirect to ChangePassword or UpdateStudentDetailsActivity, and
 * Bind_Student_Details fills the four student labels. The two responses arrive asynchronously in
 * no fixed order. Every navigation goes through the shared intent field with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package belvevel.example.myschoolsoftv1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;

import belvevel.example.myschoolsoftv1.Examination.StudentResultViewActivity;
import belvevel.example.myschoolsoftv1.HomeWork.StudHomeWork;
import belvevel.example.myschoolsoftv1.Notifications.PushNotificationList;
import belvevel.example.myschoolsoftv1.Notifications.SettingsActivity;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Fee_Transaction_History;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Stud_Attendance;
import belvevel.example.myschoolsoftv1.StudentManagement.UpdateStudentDetailsActivity;
import belvevel.example.myschoolsoftv1.TimeTable.StudentTimeTable;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * The Student home: the student's details, tiles for the student's screens, settings and log-off.
 */
public class MainStudent extends AppCompatActivity {
    /**
     * Filled only by the Bind_Student_Details response; if the status is not "True" or the request
     * fails they keep their layout text.
     */
    TextView lbl_StudName, lbl_Class, lbl_stud_enrollment_id, lbl_stud_Attendance;
    /**
     * Counts back presses. It only ever rises from 0 to 1 and nothing in this class resets it, so
     * after the first press every later press leaves.
     */
    private int backButtonCount = 0;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * Reassigned by each listener just before startActivity; it holds no state between clicks.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_student);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        globalData = new GlobalData(getApplicationContext());
        // An empty user id means no login is stored. Login is started, and finish plus return stop
        // onCreate before the views are looked up or any request is sent with an empty id.
        if (globalData.getUserId().length() <= 0) {
            startActivity(new Intent(MainStudent.this, Login.class));
            finish();
            return;
        }
        // getSupportActionBar only returns the toolbar because setSupportActionBar ran above;
        // reversing the order would leave no action bar to title.
        getSupportActionBar().setTitle("Student Dashboard [ " + globalData.getSessionName() + " ]");
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        lbl_StudName = findViewById(R.id.lbl_StudName);
        lbl_Class = findViewById(R.id.lbl_Class);
        lbl_stud_enrollment_id = findViewById(R.id.lbl_stud_enrollment_id);
        lbl_stud_Attendance = findViewById(R.id.lbl_stud_Attendance);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Index 0 is the first header view of the drawer, which holds the welcome and session
        // labels and the settings and log-off icons.
        View headerView = navigationView.getHeaderView(0);
        ((TextView) headerView.findViewById(R.id.lblUserName)).setText("Welcome : " + globalData.getName());
        ((TextView) headerView.findViewById(R.id.lblSessionName)).setText("Session : " + globalData.getSessionName());
        headerView.findViewById(R.id.img_settings).setOnClickListener(opener(SettingsActivity.class));
        headerView.findViewById(R.id.img_logoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored global data before opening Login with CLEAR_TOP; this screen
                // is not finished here.
                globalData.removeGlobalData();
                intent = new Intent(getApplicationContext(), Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Each tile gets its own opener listener, so every tile opens its screen with the same
        // CLEAR_TOP flag.
        findViewById(R.id.img_home_works).setOnClickListener(opener(StudHomeWork.class));
        findViewById(R.id.img_time_table).setOnClickListener(opener(StudentTimeTable.class));
        findViewById(R.id.img_sttendance_reports).setOnClickListener(opener(Rpt_Parent_Stud_Attendance.class));
        findViewById(R.id.img_fee_transction).setOnClickListener(opener(Rpt_Parent_Fee_Transaction_History.class));
        findViewById(R.id.img_examination_results).setOnClickListener(opener(StudentResultViewActivity.class));
        findViewById(R.id.img_notification).setOnClickListener(opener(PushNotificationList.class));

        // Both requests are queued back to back; neither waits for the other, and a redirect from
        // the status check can happen before or after the labels are filled.
        GetUserStatus();
        Bind_Student_Details();
    }

    /**
     * Builds a listener that opens the given screen with FLAG_ACTIVITY_CLEAR_TOP, so if that
     * screen is already in the task, the activities above it are removed and that instance
     * receives the intent. The listener ignores its View, which lets other methods call
     * onClick(null) to navigate directly.
     */
    private View.OnClickListener opener(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), screen);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
    }

    /**
     * Posts UserId and SessionId to Student_Home_Url. On Status "True", value1 is the name, value2
     * and value3 are joined with ", " for the class line, value4 is the enrollment number and
     * value5 the attendance. For example, value2 "X" and value3 "A" show "X, A". Any other status
     * leaves the labels untouched. A missing key throws JSONException, which is only printed, and
     * the labels set before it stay.
     */
    private void Bind_Student_Details() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", globalData.getUserId());
            json.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with the fields added so
            // far.
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.Student_Home_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                lbl_StudName.setText(response.getString("value1"));
                                lbl_Class.setText(response.getString("value2") + ", " + response.getString("value3"));
                                lbl_stud_enrollment_id.setText("Enrollment No: " + response.getString("value4"));
                                lbl_stud_Attendance.setText("Attendance : " + response.getString("value5"));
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
        // Each attempt waits up to 30000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts UserId and UserType to User_Status_Url and compares value1 with three exact,
     * case-sensitive strings; any other value, or a non-"True" status, does nothing.
     */
    private void GetUserStatus() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", globalData.getUserId());
            json.put("UserType", globalData.getUserType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.User_Status_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                String UserStatus = response.getString("value1");
                                if (UserStatus.equals("InActive")) {
                                    // "InActive" queues the toast and then ends the whole process
                                    // with System.exit(0).
                                    Toast.makeText(getApplicationContext(), "You are not authorized to access the application.", Toast.LENGTH_LONG).show();
                                    System.exit(0);
                                }
                                if (UserStatus.equals("ChangePassword")) {
                                    // Calls the opener listener directly with a null view; the
                                    // dashboard is not finished and stays under the new screen.
                                    opener(ChangePassword.class).onClick(null);
                                }
                                if (UserStatus.equals("ModifyDetail")) {
                                    opener(UpdateStudentDetailsActivity.class).onClick(null);
                                }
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

    // press back twice to leave
    @Override
    public void onBackPressed() {
        // The first press only shows the toast and sets the count to 1. Later presses start the
        // launcher's home intent with NEW_TASK, which moves the app to the background without
        // finishing this activity.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main; returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both handled items navigate before returning false.
        if (id == R.id.action_ChangeSession) {
            opener(SettingsActivity.class).onClick(null);
            return false;
        }
        if (id == R.id.action_LogOut) {
            // Same as the header log-off: the stored data is cleared before Login is opened.
            globalData.removeGlobalData();
            opener(Login.class).onClick(null);
            return false;
        }
        // Any other item is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
