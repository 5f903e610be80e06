/*
 * Routes every launch to the right screen and serves as the dashboard for user types that homeOf
 * maps to no other class. onCreate reads the stored login from GlobalData. An empty UserId goes to
 * Login, and a Teacher, Parent or Student type goes to its own home. In both cases this activity
 * finishes before any layout is set. Otherwise it fills the drawer header, requests the school
 * totals, and uses add_screen to link each dashboard tile and a matching drawer item to one
 * screen. Logging off clears GlobalData and returns to Login.
 */
package belvevel.example.myschoolsoftv1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

import belvevel.example.myschoolsoftv1.Examination.ExamResultStautsActivity;
import belvevel.example.myschoolsoftv1.Examination.PublishResultActivity;
import belvevel.example.myschoolsoftv1.FeeManagement.StudFeeTransaction;
import belvevel.example.myschoolsoftv1.NonTeachingStaffManagement.NonTeachingStaffDetails;
import belvevel.example.myschoolsoftv1.Notifications.SettingsActivity;
import belvevel.example.myschoolsoftv1.Reports.DailyFeeReports;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Admin_Stud_Attendance_Activity;
import belvevel.example.myschoolsoftv1.StudentManagement.StudentDetails;
import belvevel.example.myschoolsoftv1.TeachingStaffManagement.TeachingStaffDetails;
import belvevel.example.myschoolsoftv1.TimeTable.AdminStudentTimeTable;
import belvevel.example.myschoolsoftv1.TimeTable.AdminTeacherTimeTable;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * The launcher. Without a stored login it opens Login; other user types go to their own home
 * screens; Admin, Accountant and Librarian get this dashboard.
 */
public class MainActivity extends AppCompatActivity {
    ImageView img_settings, img_logoff;
    TextView lbl_school_name, lbl_total_students, lbl_teaching_staff, lbl_non_teaching_staff;
    /**
     * Zero until the first back press, which only shows a toast; from then on a back press goes to
     * the device home screen.
     */
    private int backButtonCount = 0;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * Shared by the click handlers; each handler builds a new Intent into it before starting.
     */
    private Intent intent;

    /** The home screen of a user type. */
    public static Class<?> homeOf(String userType) {
        switch (userType) {
            case "Teacher":
                return MainTeacher.class;
            case "Parent":
                return Main_Parent_Activity.class;
            case "Student":
                return MainStudent.class;
            default:
                return MainActivity.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalData = new GlobalData(getApplicationContext());
        // For example, an empty UserId opens Login; a set UserId with type "Parent" opens
        // Main_Parent_Activity; a set UserId with type "Admin" passes and builds the dashboard.
        // The return stops the rest of onCreate, which would look up views of a layout that was
        // never set.
        if (globalData.getUserId().length() <= 0 || homeOf(globalData.getUserType()) != MainActivity.class) {
            Intent it = new Intent(MainActivity.this, globalData.getUserId().length() <= 0 ? Login.class : homeOf(globalData.getUserType()));
            startActivity(it);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // For type "Admin" the title is "Admin Dashboard [ " followed by the session name and "
        // ]".
        actionBar.setTitle(globalData.getUserType() + " Dashboard [ " + globalData.getSessionName() + " ]");

        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        lbl_school_name = findViewById(R.id.lbl_school_name);
        lbl_total_students = findViewById(R.id.lbl_total_students);
        lbl_teaching_staff = findViewById(R.id.lbl_teaching_staff);
        lbl_non_teaching_staff = findViewById(R.id.lbl_non_teaching_staff);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 holds the settings and log-off icons and the welcome labels.
        View headerView = navigationView.getHeaderView(0);
        img_settings = headerView.findViewById(R.id.img_settings);
        img_logoff = headerView.findViewById(R.id.img_logoff);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        img_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log_off();
            }
        });

        // The drawer header is filled at once from stored values; the totals arrive later from the
        // server.
        Bind_left_menu();
        Bind_AdminDetails();

        // Each call appends one drawer item, so the order of these lines is the order of the added
        // drawer entries.
        add_screen(R.id.img_Students_List, "Students List", StudentDetails.class);
        add_screen(R.id.img_Teaching_Staff, "Teaching Staff", TeachingStaffDetails.class);
        add_screen(R.id.img_Non_Teaching_Staff, "Non-Teaching Staff", NonTeachingStaffDetails.class);
        add_screen(R.id.img_class_time_table, "Class Time Table", AdminStudentTimeTable.class);
        add_screen(R.id.img_teacher_time_table, "Teacher Time Table", AdminTeacherTimeTable.class);
        add_screen(R.id.img_Student_Attendance_Reports, "Student Attendance Report", Rpt_Admin_Stud_Attendance_Activity.class);
        add_screen(R.id.img_fee_transaction, "Fee Transaction", StudFeeTransaction.class);
        add_screen(R.id.img_daily_fee_report, "Daily Fee Report", DailyFeeReports.class);
        add_screen(R.id.img_Publish_Result, "Publish Result", PublishResultActivity.class);
        add_screen(R.id.img_Result_Status, "Result Status", ExamResultStautsActivity.class);
    }

    /** A tile and a drawer item that open a screen. */
    private void add_screen(int tileId, String title, final Class<?> screen) {
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), screen);
                // With CLEAR_TOP, any activities above an existing instance of the screen in the
                // task are cleared before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
        findViewById(tileId).setOnClickListener(open);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().add(title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                open.onClick(null);
                return false;
            }
        });
    }

    /**
     * With GlobalData cleared, the next launch of this activity finds no UserId and goes to Login.
     * finish() removes the dashboard from the back stack.
     */
    private void log_off() {
        globalData.removeGlobalData();
        intent = new Intent(getApplicationContext(), Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fills the drawer header's welcome and session labels from the stored login.
     */
    private void Bind_left_menu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView lbl_userNamedisp = (TextView) headerView.findViewById(R.id.lblUserName);
        lbl_userNamedisp.setText("Welcome : " + globalData.getName());
        TextView lbl_sessionNamedisp = (TextView) headerView.findViewById(R.id.lblSessionName);
        lbl_sessionNamedisp.setText("Session : " + globalData.getSessionName());
    }

    /**
     * Posts UserId, SchoolId and SessionId. On "True", "value1" to "value4" fill the school name
     * and the student, teaching and non-teaching counts. On any other status the labels keep their
     * layout text, and errors are only logged.
     */
    private void Bind_AdminDetails() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", globalData.getUserId());
            json.put("SchoolId", globalData.getSchoolId());
            json.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.Admin_Home_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                lbl_school_name.setText(response.getString("value1"));
                                lbl_total_students.setText("Students : " + response.getString("value2"));
                                lbl_teaching_staff.setText("Teaching Staff : " + response.getString("value3"));
                                lbl_non_teaching_staff.setText("Non-Teaching Staff : " + response.getString("value4"));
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
        // The second press starts the home screen with ACTION_MAIN and CATEGORY_HOME instead of
        // finishing, so this activity stays in its task.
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
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Change Session opens the same SettingsActivity as the header's settings icon.
        if (id == R.id.action_ChangeSession) {
            intent = new Intent(getApplicationContext(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return false;
        }
        if (id == R.id.action_LogOut) {
            log_off();
            return false;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
