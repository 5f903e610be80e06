/*
 * Runs the parent's home screen. After confirming a stored user id, it sends several Volley POST
 * requests whose callbacks fill the ticker text, the drawer's student and parent details, the
 * notification badge and toasts. It also wires each dashboard tile either to an activity or to a
 * placeholder toast. onCreate fixes the order: it builds GlobalData first, goes to Login when the
 * user id is empty, and only then creates the request queue that every request method in the class
 * uses. Firebase supplies a messaging token asynchronously; that token is posted to the server,
 * and the reply's unread count picks the badge image. Separately, Play Core is asked whether a
 * store update exists, and the server's user status can open password change or detail update
 * screens, or end the process.
 */
package belvevel.example.myschoolsoftv1;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import belvevel.example.myschoolsoftv1.FeeManagement.ParentFeeTransactionSelector;
import belvevel.example.myschoolsoftv1.HomeWork.StudHomeWork;
import belvevel.example.myschoolsoftv1.Notifications.PushNotificationList;
import belvevel.example.myschoolsoftv1.Notifications.SettingsActivity;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Fee_Transaction_History;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Stud_Attendance;
import belvevel.example.myschoolsoftv1.StudentManagement.UpdateStudentDetailsActivity;
import belvevel.example.myschoolsoftv1.TimeTable.StudentTimeTable;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the tile views, the three drawer panels for children, and the GlobalData and request queue
 * that the network callbacks write into or read from after onCreate has returned.
 */
public class Main_Parent_Activity extends AppCompatActivity {
    ImageView img_profile,img_SMS,img_notification,img_library_card,img_sttendance_reports,img_transport_report,img_syllabus;
    ImageView img_examination_schedule,img_examination_results,img_home_works,img_time_table,img_school_dairy,img_fee_transction;
    ImageView img_next_due,img_settings,img_logoff;
    /**
     * Drawer header panels for up to three children. onCreate hides them, and the ParentHome reply
     * shows only the slots it marks True.
     */
    RelativeLayout div_student_details_1,div_student_details_2,div_student_details_3;
    GridView androidGridView;

    /**
     * Counts back presses. Nothing resets it, so once it reaches 1, every later back press for the
     * life of this activity goes straight to the home screen.
     */
    private int backButtonCount=0;
    /**
     * Session store created in onCreate. Request bodies take the user, type, course, school and
     * session values from it, and logoff clears it.
     */
    GlobalData globalData;
    /**
     * Assigned only after the login check, so no request method can queue anything before a
     * signed-in user is confirmed.
     */
    private VolleySingleton volleySingleton;
    /**
     * Shared by the tile and header click listeners. Each click builds a fresh Intent into it
     * before starting its activity, so no earlier click's flags carry over.
     */
    private Intent intent;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Unread count as text, taken from the AppInstanceDetails reply. Being static, it outlives a
     * single instance of this activity within the process.
     */
    private static String notificationCount;
    private static  String Appurl;
    private static int notification_icon =R.drawable.notification;

    // textview
    TextView lbl_scroll_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parent);

        // The toolbar must be installed as the action bar before getSupportActionBar is read
        // below; that call returns the action bar built from this toolbar, whose title the Parent
        // branch sets.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // lbl_scroll_text
        lbl_scroll_text=(TextView)findViewById(R.id.lbl_scroll_text);
        // A TextView only runs a marquee while it is selected, so this keeps the ticker moving
        // once the scroll reply fills it.
        lbl_scroll_text.setSelected(true);



        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The drawer header is its own view tree inside the NavigationView, so the settings,
        // logoff and student widgets are looked up through it.
        View headerview = navigationView.getHeaderView(0);

        //imageview
        img_settings=(ImageView)headerview.findViewById(R.id.img_settings);
        img_logoff=(ImageView)headerview.findViewById(R.id.img_logoff);
        // The header settings icon opens the same SettingsActivity as the Change Session menu
        // item.
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // CLEAR_TOP means that if SettingsActivity already sits in this task, the
                // activities above it are removed and it comes to the front, instead of a second
                // copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // globalData is read only when the icon is tapped, which is after onCreate has assigned it
        // further down.
        img_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored session before opening Login. finish then drops the dashboard
                // so that back from Login does not return to it.
                globalData.removeGlobalData();
                intent = new Intent(getApplicationContext(), Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //relative layout
        div_student_details_1=(RelativeLayout) headerview.findViewById(R.id.div_student_details_1);
        div_student_details_2=(RelativeLayout) headerview.findViewById(R.id.div_student_details_2);
        div_student_details_3=(RelativeLayout) headerview.findViewById(R.id.div_student_details_3);


        // All three panels start hidden, so nothing shows before the ParentHome reply arrives, or
        // for slots the reply leaves empty.
        div_student_details_1.setVisibility(View.GONE);
        div_student_details_2.setVisibility(View.GONE);
        div_student_details_3.setVisibility(View.GONE);


        //global data

        globalData = new GlobalData(getApplicationContext());
        // An empty user id means nobody is signed in. The activity opens Login and returns before
        // the request queue exists and before any request, title or tile listener below is set up.
        if (!(globalData.getUserId().length() > 0)) {
            Intent it = new Intent(Main_Parent_Activity.this, Login.class);
            startActivity(it);
            finish();
            return;
        }

        // volley singleton
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        //Update App
        UpdateApp();
        //GetUserStatus
        GetUserStatus();
        // bind_scroll
        bind_scroll();

        // get token and get user instance details
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    // The token fetch is asynchronous. On success the token is sent to the server,
                    // and the reply sets the badge. No failure listener is attached, so a failed
                    // fetch leaves the badge icon as it is.
                    @Override
                    public void onSuccess(String s) {
                        Log.e("TOKEN", "token received");
                        GetUserInstanceDetails(s);
                    }
                });

        // Only the Parent type sets the title, fills the drawer and asks for student
        // notifications. Any other type skips all three but still gets every tile listener below.
        switch (globalData.getUserType()) {
            case "Parent":

                // parents bind;

                actionBar.setTitle("ABC Dashboard" + " [ " + globalData.getSessionName()+ " ]");
               // Passes the signed-in user id, which the server uses to return up to three
               // children plus the parent's contact details.
               Bind_Student_Details(globalData.getUserId());

                //bind left Menu
                Bind_left_menu();

                // Notification
                getAll_Student_Notification(globalData.getUserId(),globalData.getCourseId(),globalData.getSchoolId(),globalData.getSessionId());

                break;
        }

        //imageview
        img_profile=(ImageView)findViewById(R.id.img_profile);
        // This tile and several below only show a welcome toast and open no screen.
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // imageview
        img_SMS=(ImageView)findViewById(R.id.img_SMS);
        img_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // The token callback above writes to this view. It can only run after onCreate finishes,
        // because Task listeners are delivered on the main thread, so the view is found in time.
        img_notification=(ImageView)findViewById(R.id.img_notification);

        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full notification list; the badge on this icon only reflects the count
                // from AppInstanceDetails.
                intent = new Intent(getApplicationContext(), PushNotificationList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //imageview
        img_library_card=(ImageView)findViewById(R.id.img_library_card);
        img_library_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        //imageview
        img_sttendance_reports=(ImageView)findViewById(R.id.img_sttendance_reports);
        img_sttendance_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attendance report, homework, timetable and fee tiles each start their
                // activity with CLEAR_TOP, as the settings icon does.
                intent = new Intent(getApplicationContext(), Rpt_Parent_Stud_Attendance.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // img_transport_report
        img_transport_report=(ImageView)findViewById(R.id.img_transport_report);
        img_transport_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // img_syllabus
        img_syllabus=(ImageView)findViewById(R.id.img_syllabus);
        img_syllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // img_examination_schedule
        img_examination_schedule=(ImageView)findViewById(R.id.img_examination_schedule);
        img_examination_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // img_examination_results
        img_examination_results=(ImageView)findViewById(R.id.img_examination_results);
        img_examination_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // img_home_works
        img_home_works=(ImageView)findViewById(R.id.img_home_works);
        img_home_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), StudHomeWork.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // img_time_table
        img_time_table=(ImageView)findViewById(R.id.img_time_table);
        img_time_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), StudentTimeTable.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //img_school_dairy
        img_school_dairy=(ImageView)findViewById(R.id.img_school_dairy);
        img_school_dairy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to edupanel....", Toast.LENGTH_LONG).show();
            }
        });

        // img_fee_transction
        img_fee_transction=(ImageView)findViewById(R.id.img_fee_transction);
        img_fee_transction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), Rpt_Parent_Fee_Transaction_History.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //img_next_due
        img_next_due=(ImageView)findViewById(R.id.img_next_due);
        img_next_due.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next-due tile opens the fee transaction selector, while the fee transaction
                // tile above opens the history report.
                intent = new Intent(getApplicationContext(), ParentFeeTransactionSelector.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    // bind scroll text
    private void bind_scroll() {
        // Posts the user id to the scroll endpoint. A Status of True puts value1 into the ticker,
        // any other status shows a generic toast, and a network error is only logged. A
        // JSONException from put is only printed, so the request is still sent with whatever the
        // body holds.
        JSONObject json = new JSONObject();
        try {

            json.put("UserId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest findScroll = new JsonObjectRequest(Request.Method.POST,
                "https://edupanel.example/API/APPAdmin/Scroll",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when Status is absent. The catch
                            // below then skips both the ticker update and the toast.
                            String status = response.getString("Status");
                            if (status.equals("True")) {

                                lbl_scroll_text.setText(response.getString("value1"));

                            } else {
                                Toast.makeText(getApplicationContext(),"Something went wrong", Toast.LENGTH_LONG).show();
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
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        // The other request methods here build the same policy.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        findScroll.setRetryPolicy(policy);
        // Volley runs the request off the main thread and delivers onResponse and onErrorResponse
        // back on it, which is why the callbacks can set views directly.
        volleySingleton.addToRequestQueue(findScroll);
    }

    // Bind Left menu
    private void Bind_left_menu() {
        // Fills the header greeting and session label straight from GlobalData, with no network
        // call, so the values are whatever was stored at login or session change.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);
        TextView lbl_userNamedisp = (TextView) headerview.findViewById(R.id.lblUserName);
        lbl_userNamedisp.setText("Welcome : " + globalData.getName());

        TextView lbl_sessionNamedisp = (TextView) headerview.findViewById(R.id.lblSessionName);
        lbl_sessionNamedisp.setText("Session : " + globalData.getSessionName());
    }

    // press back twice to leave
    @Override
    public void onBackPressed() {

        // Worked case: on the first press the count is 0, so a toast shows and the count becomes
        // 1. On the second press the count is 1, so the home intent starts, which moves the app to
        // the background without finishing this activity.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets the launcher's home activity start in its own task rather than being
            // pushed onto this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Change Session goes to SettingsActivity, the same screen the header settings icon opens.
        if (id == R.id.action_ChangeSession) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return false;
        }

        // Logs out exactly as the header logoff icon does: clear GlobalData, open Login, finish.
        if (id == R.id.action_LogOut) {
            globalData.removeGlobalData();
            Intent intent = new Intent(getApplicationContext(), Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return false;
        }
        // Any other item, including the home or drawer toggle if the toolbar supplies one, falls
        // through to the framework's handling.
        return super.onOptionsItemSelected(item);
    }

    private void getAll_Student_Notification(String UserId, String CourseId, String SchoolId, String SessionId) {
        // Posts the user, course, school and session ids. Only a True status produces visible
        // output: value1 shown as a long toast. Any other status, a missing key or a network error
        // shows nothing.
        JSONObject json = new JSONObject();
        try {

            json.put("UserId", UserId);
            json.put("CourseId", CourseId);
            json.put("SchoolId", SchoolId);
            json.put("SessionId", SessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest getAll_Student_Notification = new JsonObjectRequest(Request.Method.POST,
                "https://edupanel.example/API/APPNotification/GetStudentNotification",
                json,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    String status = response.getString("Status");
                    if (status.equals("True")) {

                        // value1 is shown as it arrives, so the server decides the wording of this
                        // toast.
                        Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();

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
        getAll_Student_Notification.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(getAll_Student_Notification);

    }

    /**
     * Looks up the three child slots in the header and the parent labels through the activity,
     * then posts the user id to ParentHome and fills them from the reply. The views are found
     * before sending so the callback can use them as captured locals.
     */
    private void Bind_Student_Details(String UserId) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);


        TextView lbl_StudName_1= (TextView) headerview.findViewById(R.id.lbl_StudName_1);
        TextView lbl_Class_1= (TextView) headerview.findViewById(R.id.lbl_Class_1);
        TextView lbl_stud_enrollment_id_1= (TextView) headerview.findViewById(R.id.lbl_stud_enrollment_id_1);
        TextView lbl_stud_Attendance_1= (TextView) headerview.findViewById(R.id.lbl_stud_Attendance_1);


        TextView lbl_StudName_2= (TextView) headerview.findViewById(R.id.lbl_StudName_2);
        TextView lbl_Class_2= (TextView) headerview.findViewById(R.id.lbl_Class_2);
        TextView lbl_stud_enrollment_id_2= (TextView) headerview.findViewById(R.id.lbl_stud_enrollment_id_2);
        TextView lbl_stud_Attendance_2= (TextView) headerview.findViewById(R.id.lbl_stud_Attendance_2);


        TextView lbl_StudName_3= (TextView) headerview.findViewById(R.id.lbl_StudName_3);
        TextView lbl_Class_3= (TextView) headerview.findViewById(R.id.lbl_Class_3);
        TextView lbl_stud_enrollment_id_3= (TextView) headerview.findViewById(R.id.lbl_stud_enrollment_id_3);
        TextView lbl_stud_Attendance_3= (TextView) headerview.findViewById(R.id.lbl_stud_Attendance_3);

        TextView lbl_parent= (TextView) findViewById(R.id.lbl_parent);
        TextView lbl_mobile_no= (TextView) findViewById(R.id.lbl_mobile_no);
        TextView lbl_address= (TextView) findViewById(R.id.lbl_address);

        JSONObject json = new JSONObject();
        try {

            json.put("UserId", UserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest parentHomeRequest = new JsonObjectRequest(Request.Method.POST,
                "https://edupanel.example/API/APPAdmin/ParentHome",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Each slot n reads keys ending in _n. StudStatus_n alone decides
                            // visibility, and only a True slot reads its name, class, section,
                            // enrollment id and attendance. For example, Class_1 "5" and Section_1
                            // "B" give "5, B", and attendance "92" gives "Attendance : 92".
                            if (response.getString("StudStatus_1").equals("True")) {
                                lbl_StudName_1.setText(response.getString("StudName_1"));
                                lbl_Class_1.setText(response.getString("Class_1") + ", " + response.getString("Section_1"));
                                lbl_stud_enrollment_id_1.setText("Enrollment No: " + response.getString("stud_enrollment_id_1"));
                                lbl_stud_Attendance_1.setText("Attendance : " + response.getString("stud_Attendance_1"));
                                div_student_details_1.setVisibility(View.VISIBLE);

                            }else {

                                div_student_details_1.setVisibility(View.GONE);
                            }


                            // Any missing key throws JSONException, which abandons the rest of the
                            // handler. If StudStatus_2 is absent, slot 1 is filled, but slots 2
                            // and 3 and the parent labels keep their earlier text and visibility.
                            if (response.getString("StudStatus_2").equals("True")) {
                                lbl_StudName_2.setText(response.getString("StudName_2"));
                                lbl_Class_2.setText(response.getString("Class_2") + ", " + response.getString("Section_2"));
                                lbl_stud_enrollment_id_2.setText("Enrollment No: " + response.getString("stud_enrollment_id_2"));
                                lbl_stud_Attendance_2.setText("Attendance : " + response.getString("stud_Attendance_2"));
                                div_student_details_2.setVisibility(View.VISIBLE);

                            }else {

                                div_student_details_2.setVisibility(View.GONE);
                            }


                             if (response.getString("StudStatus_3").equals("True")) {
                                 lbl_StudName_3.setText(response.getString("StudName_3"));
                                 lbl_Class_3.setText(response.getString("Class_3") + ", " + response.getString("Section_3"));
                                 lbl_stud_enrollment_id_3.setText("Enrollment No: " + response.getString("stud_enrollment_id_3"));
                                 lbl_stud_Attendance_3.setText("Attendance : " + response.getString("stud_Attendance_3"));
                                 div_student_details_3.setVisibility(View.VISIBLE);
                             }else {

                                 div_student_details_3.setVisibility(View.GONE);
                             }

                         // The parent's name, phone and address are set only after all three slots
                         // parsed, so they depend on every StudStatus key being present.
                         lbl_parent.setText(response.getString("parent_name"));
                         lbl_mobile_no.setText(response.getString("parent_phone_no"));
                         lbl_address.setText(response.getString("parent_address"));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error, panels stay hidden from onCreate and only a log line
                        // records it.
                        Log.d("responseE", error.toString());
                    }
                });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        parentHomeRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(parentHomeRequest);
    }

    /**
     * Posts the user id and type. On a True status, value1 selects the action. Each value is
     * tested in its own if, and because the strings differ, at most one branch runs. Unknown
     * values and non-True statuses do nothing.
     */
    private void GetUserStatus() {
        JSONObject json = new JSONObject();
        try {

            json.put("UserId", globalData.getUserId());
            json.put("UserType", globalData.getUserType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest userStatusRequest = new JsonObjectRequest(Request.Method.POST,
                "https://edupanel.example/API/APPAdmin/UserStatus",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("Status");
                            if (status.equals("True")) {
                                String UserStatus = response.getString("value1");

                                if (UserStatus.equals("InActive")) {
                                    Toast.makeText(getApplicationContext(), "You are not authorized to access the application.", Toast.LENGTH_LONG).show();
                                    // System.exit ends the whole process right after the toast is
                                    // queued, so the dashboard and any pending requests go with
                                    // it.
                                    System.exit(0);
                                }

                                if (UserStatus.equals("ChangePassword")) {
                                    // Opens the password screen on top of the dashboard, which
                                    // stays in the back stack beneath it.
                                    Intent it = new Intent(getApplicationContext(), ChangePassword.class);
                                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(it);
                                }
                                if (UserStatus.equals("AllOk")) {
                                    // no action needed
                                }

                                if (UserStatus.equals("ModifyDetail")) {
                                    // ModifyDetail likewise stacks the student detail update
                                    // screen above the dashboard.
                                    Intent it = new Intent(getApplicationContext(), UpdateStudentDetailsActivity.class);
                                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(it);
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
        userStatusRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(userStatusRequest);
    }

    /**
     * Sends the user id, type and the Firebase token as AppID. The reply's value1 is stored in
     * notificationCount and selects the badge. Because the reply arrives later, the method returns
     * notificationCount as it stood when the request was queued, and onCreate does not use the
     * return value. The blink animation is loaded once per call and shared by every badge case.
     */
    private String GetUserInstanceDetails(String AppID) {
        // loadAnimation Set
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        JSONObject json = new JSONObject();
        try {

            json.put("UserId", globalData.getUserId());
            json.put("UserType", globalData.getUserType());
            json.put("AppID", AppID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest GetAppInstanceDetails = new JsonObjectRequest(Request.Method.POST,
                "https://edupanel.example/API/APPAdmin/AppInstanceDetails",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A non-True status leaves both notificationCount and the icon
                            // unchanged.
                            String status = response.getString("Status");
                            if (status.equals("True")) {
                                notificationCount = response.getString("value1");
                                // pick the badge icon matching the unread count
                                switch (notificationCount) {
                                    // Counts match as exact strings from "0" to "21". "0" shows
                                    // the plain icon without blinking, "1" to "21" show the
                                    // numbered icon and blink, and any other text, such as "22" or
                                    // "05", matches no case and leaves the icon as it was.
                                    case "0":
                                        img_notification.setImageResource(R.drawable.notification);

                                        break;
                                    case "1":
                                        img_notification.setImageResource(R.drawable.notification1);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "2":
                                        img_notification.setImageResource(R.drawable.notification2);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "3":
                                        img_notification.setImageResource(R.drawable.notification3);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "4":
                                        img_notification.setImageResource(R.drawable.notification4);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "5":
                                        img_notification.setImageResource(R.drawable.notification5);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "6":
                                        img_notification.setImageResource(R.drawable.notification6);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "7":
                                        img_notification.setImageResource(R.drawable.notification7);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "8":
                                        img_notification.setImageResource(R.drawable.notification8);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "9":
                                        img_notification.setImageResource(R.drawable.notification9);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "10":
                                        img_notification.setImageResource(R.drawable.notification10);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "11":
                                        img_notification.setImageResource(R.drawable.notification11);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "12":
                                        img_notification.setImageResource(R.drawable.notification12);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "13":
                                        img_notification.setImageResource(R.drawable.notification13);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "14":
                                        img_notification.setImageResource(R.drawable.notification14);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "15":
                                        img_notification.setImageResource(R.drawable.notification15);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "16":
                                        img_notification.setImageResource(R.drawable.notification16);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "17":
                                        img_notification.setImageResource(R.drawable.notification17);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "18":
                                        img_notification.setImageResource(R.drawable.notification18);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "19":
                                        img_notification.setImageResource(R.drawable.notification19);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "20":
                                        img_notification.setImageResource(R.drawable.notification20);
                                        img_notification.startAnimation(animation1);

                                        break;
                                    case "21":
                                        img_notification.setImageResource(R.drawable.notification21);
                                        img_notification.startAnimation(animation1);

                                        break;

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
                        // A failed request keeps whatever icon the layout or an earlier reply set.
                        Log.d("responseE", error.toString());
                    }
                });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        GetAppInstanceDetails.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(GetAppInstanceDetails);

        return notificationCount;
    }

    /**
     * Asks Play Core for update info. Only UPDATE_AVAILABLE shows the dialog. There is no failure
     * listener, so a failed query shows nothing, and the dialog comes up again on each onCreate
     * while an update exists.
     */
    public void UpdateApp() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Inside the lambda, this is the activity, so the dialog uses the activity context
                // wrapped in the AppCompat alert theme.
                ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_AppCompat_Dialog_Alert);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                alertDialogBuilder.setTitle("Update Edupanel.");
                // Not cancelable, so back presses and outside taps do not dismiss it; the user
                // must pick one of the two buttons.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setIcon(R.drawable.myschool_logo_round);
                alertDialogBuilder.setMessage("Edupanel recommends that you update to the latest version for a seamless & enhanced performance of the app.");
                alertDialogBuilder.setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                try {
                                    // The market: URI opens the store app. If no activity can
                                    // handle it, ActivityNotFoundException falls back to the
                                    // store's web page in a browser.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        });

                // No Thanks does nothing beyond the dismissal the dialog performs for any button
                // press.
                alertDialogBuilder.setNegativeButton("No Thanks",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                            }
                        });
                alertDialogBuilder.show();
            }
        });
    }
}
