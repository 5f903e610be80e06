/*
 * Builds the teacher dashboard. It first checks that a user id is stored, then starts three
 * background jobs: an update check, a server check of the account status, and registration of the
 * push token. After that it fills the teacher details card, the drawer menu and a school notice
 * toast from POST requests sent through the shared Volley queue. Each dashboard tile and drawer
 * entry either opens a feature screen with FLAG_ACTIVITY_CLEAR_TOP or shows the same welcome
 * toast, and the tiles and drawer entries mirror each other. GlobalData supplies the user id,
 * type, name, school and session, and log-out clears it.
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
import android.view.SubMenu;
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
import androidx.drawerlayout.widget.DrawerLayout;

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

import belvevel.example.myschoolsoftv1.AttendanceManagement.TeacherStudAttendanceAllDateActivity;
import belvevel.example.myschoolsoftv1.Examination.AllotedMarksDetailsTeacherWiseActivity;
import belvevel.example.myschoolsoftv1.Examination.EvaluatorExamListActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamListForTabulationActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStatusRemarksView;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStautsActivity;
import belvevel.example.myschoolsoftv1.Examination.ExaminationHistoryActivity;
import belvevel.example.myschoolsoftv1.LibraryManagement.LibraryCard;
import belvevel.example.myschoolsoftv1.Notifications.PushNotificationList;
import belvevel.example.myschoolsoftv1.Notifications.SettingsActivity;
import belvevel.example.myschoolsoftv1.OnlineClass.OnlineClassesActivity;
import belvevel.example.myschoolsoftv1.Reports.Rpt_Attendance_Activity;
import belvevel.example.myschoolsoftv1.ReportsManagement.RptStudAttendance_date_wise;
import belvevel.example.myschoolsoftv1.StudentManagement.StudentDetailsClassWise;
import belvevel.example.myschoolsoftv1.StudentManagement.UpdateStudentDetailsActivity;
import belvevel.example.myschoolsoftv1.TimeTable.TeacherTimeTable;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most members are wired up inside onCreate, and the work after that happens in Volley, Tasks and
 * click callbacks. Any view such a callback touches must therefore be bound in onCreate before the
 * callback can run.
 */
public class MainTeacher extends AppCompatActivity {
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Shared by every click handler in onCreate and in the drawer menu. Each handler assigns a
     * fresh Intent here just before calling startActivity, so no handler depends on a value left
     * by another one.
     */
    private Intent intent;
    private VolleySingleton volleySingleton;

    /**
     * Source of the signed-in user's id, type, name, school id and session name, all read
     * throughout this activity. It is created in onCreate before the login check, and both log-out
     * paths call removeGlobalData on it.
     */
    GlobalData globalData;

    /**
     * Dashboard tiles for profile, student and staff features. Each is bound with findViewById in
     * onCreate and given its click handler there. img_settings and img_logoff are the exception:
     * they are looked up in the drawer header rather than in the content layout.
     */
    ImageView img_Profile,img_Library_Card,img_Notifications,img_SMS,img_School_Diary,img_My_Diary,img_Students_List,
            img_Students_Attendance,img_Daily_Student_Attendance_Reports,img_Student_Attendance_Reports_Date_Wise,
            img_Class_Time_Table,img_Online_Class,img_Leave_Request,img_Salary_Slip,img_My_Attendance,img_settings,img_logoff;

    /**
     * Examination tiles. Each opens one examination screen, and each is mirrored by an entry with
     * the same target in the drawer's Examination submenu.
     */
    ImageView img_Examination_Marks_Allotment,img_Marks_Tabulation,img_Examination_Result_History,
            img_Examination_Marks_History,img_Update_Result_Status,img_View_Result_Status_Remarks;

    GridView grid_view_profile,grid_view_examination;

     /**
      * Card holding the teacher's name, contact details and dates. It is hidden in onCreate and
      * made visible only when the TeacherHome reply carries Status "True".
      */
     RelativeLayout div_teacher_details;

    private static int notification_icon = R.drawable.notification;

    /**
     * Counts back presses on this dashboard. At 0 a press shows a warning toast and bumps the
     * count; at 1 or more a press sends the user to the home screen. Nothing here resets it, so
     * after the first warning every later press goes straight home.
     */
    private int backButtonCount=0;
    /**
     * notificationCount keeps the last unread-count string returned by AppInstanceDetails. Because
     * it is static, every instance of this activity shares it.
     */
    private static String Appurl, notificationCount;



    /**
     * Sets up the toolbar and stops early when no user id is stored. Otherwise it starts the
     * asynchronous checks, loads the teacher-specific content and binds every tile and
     * drawer-header button. Nothing here waits for a network reply; each reply updates the views
     * later through its own listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_teacher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar=getSupportActionBar();
        div_teacher_details = (RelativeLayout)findViewById(R.id.div_teacher_details);


        // Kept hidden until Bind_TeacherDetails gets a successful reply. This way a card with
        // blank labels is never shown while loading, after a network error or after a failed
        // status.
        div_teacher_details.setVisibility(View.GONE);

        globalData=new GlobalData(getApplicationContext());

        // An empty stored user id is treated as signed out. Login is opened, this activity
        // finishes, and the return skips everything below, including every request that would send
        // the id.
        if(globalData.getUserId().length()<=0){
            Intent intent = new Intent(MainTeacher.this,Login.class);
            startActivity(intent);
            finish();
            return;
        }

        // Must be assigned before GetUserStatus and the later request methods, because each of
        // them adds its request to this queue.
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // Both calls return at once and act later. UpdateApp may raise a blocking dialog when an
        // update exists. GetUserStatus may end the process or open another screen, depending on
        // the status the server returns.
        UpdateApp();
        GetUserStatus();

        // Task success listeners run on the main thread through a posted callback, so this one
        // runs after onCreate has returned. By then img_Notifications, bound further down, is set
        // when GetUserInstanceDetails changes its icon. If getting the token fails, no listener
        // runs and the tile keeps its layout icon.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // Register this app instance with the received token
                        Log.e("TOKEN", "Messaging token received");
                        GetUserInstanceDetails(token);
                    }
                });


        // A switch on a String compares with equals, so only the exact type "Teacher" loads the
        // card, the title, the drawer entries and the school notice. Any other type leaves the
        // card hidden and the drawer without the added submenus.
        switch(globalData.getUserType()) {
            case "Teacher":
                // The title ends with the current session name from GlobalData in square brackets.
                actionBar.setTitle("XYZ Dashboard [ "+globalData.getSessionName()+" ]");
                Bind_TeacherDetails(globalData.getUserId());
                Bind_Teacher_left_menu();
                // Requests the notice for the stored school id. Its text is shown as a toast only
                // when the server reports Status "True".
                getAll_Teacher_Notification(globalData.getSchoolId());
                break;
        }

        // drawer header buttons --//
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The settings and log-off buttons belong to the drawer header, so they are looked up in
        // header view 0 rather than in the activity layout.
        View headerView = navigationView.getHeaderView(0);
        img_settings= headerView.findViewById(R.id.img_settings);
        img_logoff=headerView.findViewById(R.id.img_logoff);

        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the task, the
                // activities above it are closed and it is brought forward rather than stacked
                // again. Every navigation in this activity uses this flag. The dashboard itself
                // stays open, so back from Settings returns here.
                intent= new Intent(getApplicationContext(),SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like action_LogOut in the options menu, this path calls removeGlobalData
                // before opening Login, and closes the dashboard.
                globalData.removeGlobalData();
                intent= new Intent(getApplicationContext(),Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });



        // profile----------------------------------------
        img_Profile = findViewById(R.id.img_Profile);
        // The Profile, SMS, School Diary, My Diary, Leave Request, Salary Slip and My Attendance
        // tiles open no screen. Each shows the same long welcome toast, as do their drawer
        // entries.
        img_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });

        // Every tile below that opens a screen has a drawer entry opening the same class in
        // Bind_Teacher_left_menu. Changing a destination means changing both places.
        img_Library_Card = findViewById(R.id.img_Library_Card);
        img_Library_Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(),LibraryCard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_Notifications = findViewById(R.id.img_Notifications);
        img_Notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(),PushNotificationList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_SMS = findViewById(R.id.img_SMS);
        img_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });

        img_School_Diary = findViewById(R.id.img_School_Diary);
        img_School_Diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });

        img_My_Diary = findViewById(R.id.img_My_Diary);
        img_My_Diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });
        //----------------------student Managenment-----------------------------------------------

        img_Students_List = findViewById(R.id.img_Students_List);
        img_Students_List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent= new Intent(getApplicationContext(), StudentDetailsClassWise.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_Students_Attendance = findViewById(R.id.img_Students_Attendance);
        img_Students_Attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the screen where the teacher records student attendance. The drawer's
                // Students Attendance entry opens the same class.
                intent= new Intent(getApplicationContext(), TeacherStudAttendanceAllDateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_Daily_Student_Attendance_Reports = findViewById(R.id.img_Daily_Student_Attendance_Reports);
        img_Daily_Student_Attendance_Reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(), Rpt_Attendance_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_Student_Attendance_Reports_Date_Wise = findViewById(R.id.img_Student_Attendance_Reports_Date_Wise);
        img_Student_Attendance_Reports_Date_Wise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(), RptStudAttendance_date_wise.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_Class_Time_Table = findViewById(R.id.img_Class_Time_Table);
        img_Class_Time_Table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the only tile that passes data to its screen. It sends the signed-in
                // user id under the extra key "id", exactly as the drawer's Time Table entry does.
                intent= new Intent(getApplicationContext(), TeacherTimeTable.class);
                intent.putExtra("id",globalData.getUserId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_Online_Class = findViewById(R.id.img_Online_Class);
        img_Online_Class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(), OnlineClassesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        //-------------------------------------Examination Management--------------------------------------------------------
        img_Examination_Marks_Allotment = findViewById(R.id.img_Examination_Marks_Allotment);
        img_Examination_Marks_Allotment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks Allotment opens the evaluator's exam list. The drawer entry with the same
                // label opens the same activity with the same flag.
                intent= new Intent(getApplicationContext(), EvaluatorExamListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_Marks_Tabulation = findViewById(R.id.img_Marks_Tabulation);
        img_Marks_Tabulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent= new Intent(getApplicationContext(), ExamListForTabulationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_Examination_Result_History = findViewById(R.id.img_Examination_Result_History);
        img_Examination_Result_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(), ExaminationHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_Examination_Marks_History = findViewById(R.id.img_Examination_Marks_History);
        img_Examination_Marks_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(), AllotedMarksDetailsTeacherWiseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_Update_Result_Status = findViewById(R.id.img_Update_Result_Status);
        img_Update_Result_Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for updating result status. It and the View Result Status
                // Remarks tile below use a different drawer icon from the other examination
                // entries.
                intent= new Intent(getApplicationContext(), ExamResultStautsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_View_Result_Status_Remarks = findViewById(R.id.img_View_Result_Status_Remarks);
        img_View_Result_Status_Remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(getApplicationContext(), ExamResultStatusRemarksView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        //------------------------------------------------------------------------------------

        img_Leave_Request = findViewById(R.id.img_Leave_Request);
        img_Leave_Request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like the other toast-only tiles, this one does nothing else, so tapping it has
                // no side effects.
                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });


        img_Salary_Slip = findViewById(R.id.img_Salary_Slip);
        img_Salary_Slip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });


        img_My_Attendance = findViewById(R.id.img_My_Attendance);
        img_My_Attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Fills the drawer header labels from GlobalData, then appends three submenus: Profile,
     * Student Management and Examination. Their items repeat the dashboard tiles and their
     * targets. Items are appended with addSubMenu and add each time this runs, so a second call
     * would add a second copy of every group; onCreate calls it once.
     */
    private void Bind_Teacher_left_menu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView lbl_userNamedisp = (TextView) headerView.findViewById(R.id.lblUserName);
        // The header labels read "Welcome : " plus the stored name and "Session : " plus the
        // stored session name. Both are set once, so a later session change is not reflected until
        // the activity is created again.
        lbl_userNamedisp.setText("Welcome : "+ globalData.getName());
        TextView lbl_sessionNamedisp = (TextView) headerView.findViewById(R.id.lblSessionName);
        lbl_sessionNamedisp.setText("Session : "+globalData.getSessionName());

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Menu menu = navigationView.getMenu();

        // Profile-----------------------------------------------------------------------------------------------------------------------------------
        SubMenu profileMenu=menu.addSubMenu("Profile").setIcon(R.drawable.ic_grid_on_timetable);

        profileMenu.add("Profile").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
                        // Returning false leaves the click unconsumed, so the menu's default item
                        // handling still follows this handler. Every item added in this method
                        // returns false the same way.
                        return false;
                    }
                });

        profileMenu.add("Library Card").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        intent= new Intent(getApplicationContext(),LibraryCard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return false;
                    }
                });

        profileMenu.add("Notifications").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                     intent= new Intent(getApplicationContext(),PushNotificationList.class);
                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return false;
                    }
                });

        profileMenu.add("SMS").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
                        return false;
                    }
                });
        profileMenu.add("School Diary").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
                        return false;
                    }
                });

        profileMenu.add("My Diary").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getApplicationContext(), "Welcome to Campusly....", Toast.LENGTH_LONG).show();
                        return false;
                    }
                });


        // student management--------------------------------------------------------------------------------------------------------------------------
        SubMenu student_management=menu.addSubMenu("Student Management").setIcon(R.drawable.ic_grid_on_timetable);

        // Student Management entries mirror the six student tiles in onCreate: list, attendance,
        // the two attendance reports, time table and online class.
        student_management.add("Students List").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), StudentDetailsClassWise.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });
        student_management.add("Students Attendance").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        intent= new Intent(getApplicationContext(), TeacherStudAttendanceAllDateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });
        student_management.add("Student Attendance Reports").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), Rpt_Attendance_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });

        student_management.add("Attendance Reports Date Wise").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), RptStudAttendance_date_wise.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });
        student_management.add("Time Table").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Like its tile, this entry passes the signed-in user id under the extra
                        // key "id" to TeacherTimeTable.
                        intent= new Intent(getApplicationContext(), TeacherTimeTable.class);
                        intent.putExtra("id",globalData.getUserId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return false;
                    }
                });
        student_management.add("Online Class").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), OnlineClassesActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return false;
                    }
                });



        // -- examination--------------------------------
        SubMenu examination=menu.addSubMenu("Examination").setIcon(R.drawable.ic_grid_on_timetable);

        // Examination entries mirror the six examination tiles, in the same order and opening the
        // same activities.
        examination.add("Marks Allotment").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), EvaluatorExamListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });

        examination.add("Marks Tabulation").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), ExamListForTabulationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });

        examination.add("Result History").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), ExaminationHistoryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return false;
                    }
                });

        examination.add("Marks History").setIcon(R.drawable.baseline_album_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        intent= new Intent(getApplicationContext(), AllotedMarksDetailsTeacherWiseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       startActivity(intent);
                        return false;
                    }
                });

        // The last two Examination entries use the touch icon instead of the dot icon, which sets
        // them apart in the drawer.
        examination.add("Update Result Status").setIcon(R.drawable.baseline_touch_app_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        intent= new Intent(getApplicationContext(), ExamResultStautsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return false;
                    }
                });

        examination.add("View Result Remarks").setIcon(R.drawable.baseline_touch_app_black_18dp)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        intent= new Intent(getApplicationContext(), ExamResultStatusRemarksView.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return false;
                    }
                });


        // ---------------------------



        drawerLayout.closeDrawers();

    }


    /**
     * Posts {"SchoolId": id} to GetTeacherNotification. On Status "True" it shows the reply's
     * value1 as a long toast. A missing Status or value1 key throws JSONException, which is only
     * printed, and network errors are only logged, so in either case the user sees nothing.
     */
    private void getAll_Teacher_Notification(final String SchoolId) {

        JSONObject parameterRequest=new JSONObject();
        try {
            // The key is a literal, so this put does not throw. With org.json on Android, a null
            // SchoolId removes the key instead, leaving the body as {}.
            parameterRequest.put("SchoolId",SchoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPNotification/GetTeacherNotification", parameterRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String Status=response.getString("Status");
                    // getString turns a JSON boolean true into "true", which fails this
                    // case-sensitive equals. Only the string "True" shows the toast, and any other
                    // status is ignored without feedback.
                    if(Status.equals("True")){
                        Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE",error.toString());
            }
        });
        // Initial timeout of 30000 ms, with Volley's default retry count of one and backoff
        // multiplier of 1. The retry therefore waits up to 30000 + 30000 × 1 = 60000 ms before the
        // error listener is called. The other three request methods set the same policy.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(request);
    }


    /**
     * The six labels are looked up before sending and captured as finals, so the reply listener
     * can fill them. Posts {"UserId": id} to TeacherHome. On Status "True" each label gets a fixed
     * prefix plus one reply field and the card is shown; any other status hides it. The labels are
     * filled in order, so a missing "address" key sets name, email and mobile, then throws before
     * the card is shown, and the card stays hidden.
     */
    private void Bind_TeacherDetails(final String UserId) {

        final TextView lbl_TeacherName=(TextView)findViewById(R.id.lbl_TeacherName);
        final TextView lbl_TeacherEmail=(TextView)findViewById(R.id.lbl_TeacherEmail);
        final TextView lbl_TeacherMobileNo=(TextView)findViewById(R.id.lbl_TeacherMobileNo);
        final TextView lbl_TeacherAddress=(TextView)findViewById(R.id.lbl_TeacherAddress);
        final TextView lbl_TacherDOJ=(TextView)findViewById(R.id.lbl_TacherDOJ);
        final TextView lbl_TacherDOB=(TextView)findViewById(R.id.lbl_TacherDOB);


        JSONObject parameterRequest=new JSONObject();
        try {
            parameterRequest.put("UserId",UserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPAdmin/TeacherHome", parameterRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String Status=response.getString("Status");
                    if(Status.equals("True")){

                        // Each label is its prefix followed by the raw server string. No date
                        // formatting happens here, so the joining and birth dates appear as the
                        // server sends them.
                        lbl_TeacherName.setText("Name: "+response.getString("fullname"));
                        lbl_TeacherEmail.setText("Email ID: "+response.getString("emailprimary"));
                        lbl_TeacherMobileNo.setText("Mobile No.: "+response.getString("phoneprimary"));
                        lbl_TeacherAddress.setText("Address: "+response.getString("address"));
                        lbl_TacherDOJ.setText("Date Of Joining: "+response.getString("dateofjoining"));
                        lbl_TacherDOB.setText("Date Of Birth: "+response.getString("dateofbirth"));
                        // Shown only after all six labels are filled, so a visible card never has
                        // a stale or blank label from this reply.
                        div_teacher_details.setVisibility(View.VISIBLE);

                    }else{
                        // A status other than "True" keeps or makes the card hidden. A network
                        // error changes nothing, so the card keeps the hidden state set in
                        // onCreate.
                        div_teacher_details.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE",error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(request);
    }


    /**
     * Posts the user id and type to UserStatus and acts on the reply's value1. "InActive" shows a
     * toast and ends the process; "ChangePassword" opens ChangePassword; "ModifyDetail" opens
     * UpdateStudentDetailsActivity. "AllOk" and any other value do nothing. The checks are
     * separate ifs, but one string can equal at most one literal, so at most one branch acts.
     */
    private void GetUserStatus() {

        JSONObject parameterRequest=new JSONObject();
        try {
            parameterRequest.put("UserId",globalData.getUserId());
            parameterRequest.put("UserType",globalData.getUserType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPAdmin/UserStatus", parameterRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String Status=response.getString("Status");
                    if (Status.equals("True")) {
                        String UserStatus=response.getString("value1");
                            if(UserStatus.equals("InActive")){
                                Toast.makeText(getApplicationContext(), "You are not authorized to access the application.", Toast.LENGTH_LONG).show();
                                // System.exit(0) ends the whole process at once, so none of the
                                // checks after it run for an inactive account.
                                System.exit(0);
                            }

                            if(UserStatus.equals("ChangePassword")){
                                Intent intent= new Intent(getApplicationContext(),ChangePassword.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The dashboard is not finished here, so it stays beneath
                                // ChangePassword and is shown again when that screen closes.
                                startActivity(intent);
                            }



                            if(UserStatus.equals("AllOk")){
                                // nothing to do
                            }

                            if(UserStatus.equals("ModifyDetail")){
                                // The UpdateStudentDetailsActivity screen is opened on top of the
                                // dashboard, which stays in the task beneath it.
                                Intent intent= new Intent(getApplicationContext(),UpdateStudentDetailsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE",error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(request);

    }

    /**
     * Registers the messaging token as AppID, together with the user id and type, and reads the
     * unread count from the reply's value1 to choose the notification tile icon. The blink
     * animation is loaded before the request so the reply listener can capture it.
     */
    private void GetUserInstanceDetails(String AppID) {

        Animation animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
        JSONObject parameterRequest=new JSONObject();
        try {
            parameterRequest.put("UserId",globalData.getUserId());
            parameterRequest.put("UserType",globalData.getUserType());
            // A null token would remove the AppID key from the body rather than send null, because
            // org.json's put drops a key whose value is null.
            parameterRequest.put("AppID",AppID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPAdmin/AppInstanceDetails", parameterRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String Status=response.getString("Status");
                    if (Status.equals("True")) {
                        // Stored in the static field before the switch, so even a count with no
                        // matching icon is kept.
                        notificationCount=response.getString("value1");
                        // Matches the count as text. "0" restores the base icon without blinking.
                        // "1" to "21" pick the drawable with that number and start blinking; for
                        // example "3" selects notification3 and blinks. Any other text, such as
                        // "22", "03" or "", matches no case and leaves the icon as it was.
                        switch (notificationCount) {
                            case "0":
                                img_Notifications.setImageResource(R.drawable.notification);
                                break;
                            case "1":
                                img_Notifications.setImageResource(R.drawable.notification1);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "2":
                                img_Notifications.setImageResource(R.drawable.notification2);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "3":
                                img_Notifications.setImageResource(R.drawable.notification3);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "4":
                                img_Notifications.setImageResource(R.drawable.notification4);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "5":
                                img_Notifications.setImageResource(R.drawable.notification5);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "6":
                                img_Notifications.setImageResource(R.drawable.notification6);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "7":
                                img_Notifications.setImageResource(R.drawable.notification7);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "8":
                                img_Notifications.setImageResource(R.drawable.notification8);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "9":
                                img_Notifications.setImageResource(R.drawable.notification9);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "10":
                                img_Notifications.setImageResource(R.drawable.notification10);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "11":
                                img_Notifications.setImageResource(R.drawable.notification11);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "12":
                                img_Notifications.setImageResource(R.drawable.notification12);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "13":
                                img_Notifications.setImageResource(R.drawable.notification13);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "14":
                                img_Notifications.setImageResource(R.drawable.notification14);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "15":
                                img_Notifications.setImageResource(R.drawable.notification15);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "16":
                                img_Notifications.setImageResource(R.drawable.notification16);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "17":
                                img_Notifications.setImageResource(R.drawable.notification17);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "18":
                                img_Notifications.setImageResource(R.drawable.notification18);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "19":
                                img_Notifications.setImageResource(R.drawable.notification19);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "20":
                                img_Notifications.setImageResource(R.drawable.notification20);
                                img_Notifications.startAnimation(animBlink);
                                break;
                            case "21":
                                img_Notifications.setImageResource(R.drawable.notification21);
                                img_Notifications.startAnimation(animBlink);
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE",error.toString());
            }
        });
        // Same 30000 ms timeout with one retry as the other requests; a failure here is only
        // logged and the icon is left unchanged.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(request);
    }


    /**
     * Asks the app update manager for update info and shows a dialog only when updateAvailability
     * is UPDATE_AVAILABLE. No failure listener is attached, so a failed check shows nothing. The
     * lambda uses this activity as the dialog's context, so the dialog belongs to the dashboard
     * window.
     */
    public void UpdateApp() {

        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Returns a task that resolves to the update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
                // The ContextThemeWrapper gives the builder the AppCompat alert dialog theme
                // without changing the activity's own theme.
                ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.Theme_AppCompat_Dialog_Alert );
                // Because the dialog is set non-cancelable below, back presses and taps outside it
                // do not close it; only Update or No Thanks does.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                // set title
                alertDialogBuilder.setTitle("Update Campusly.");
                // set dialog message
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setIcon(R.drawable.myschool_logo_round);
                alertDialogBuilder.setMessage("Campusly recommends that you update to the latest version for a seamless & enhanced performance of the app.");
                alertDialogBuilder.setPositiveButton("Update",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dashboard finishes first, then the app's store page is opened
                        // through the market scheme. If no installed app handles that scheme,
                        // ActivityNotFoundException is caught and the web version of the store
                        // page is opened instead.
                        finish();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="+ getPackageName()));
                            startActivity(intent);
                        }catch (ActivityNotFoundException anfe){
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName()));
                            startActivity(intent);
                        }
                    }
                });
                // No Thanks only closes the dialog and leaves the dashboard as it is. The check
                // runs again whenever onCreate runs again.
                alertDialogBuilder.setNegativeButton("No Thanks",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // user wants to stay on current screen
                        dialog.cancel();
                    }
                });
                // show alert
                alertDialogBuilder.show();
            }
        });
    }



    /**
     * Never calls super, so a back press never finishes this activity. The second and later
     * presses start the home screen with FLAG_ACTIVITY_NEW_TASK, which moves this task to the
     * background with the dashboard still in it.
     */
    @Override
    public void onBackPressed() {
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


    /**
     * Returning true makes the inflated menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * ChangeSession opens SettingsActivity, the same screen as the header settings button. LogOut
     * does what the header log-off button does: clear GlobalData, open Login and finish. Both
     * return false after acting, and any other item id falls through to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The dashboard stays open under SettingsActivity, so session changes made there are not
        // reflected in the title or drawer labels until this activity is created again.
        if (id == R.id.action_ChangeSession) {
            Intent intent= new Intent(getApplicationContext(),SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return false;
        }else if (id == R.id.action_LogOut) {
            // Clearing GlobalData before Login opens matches the header log-off order, so Login
            // starts with the stored user data already removed.
            globalData.removeGlobalData();
            Intent intent= new Intent(getApplicationContext(), Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
