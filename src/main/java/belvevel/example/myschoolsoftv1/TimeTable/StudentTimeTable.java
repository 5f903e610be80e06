/*
 * Shows a school time table as six day tabs, Monday to Saturday, and lets a tapped period lead to
 * homework. onCreate builds the tabs and looks up the day grids. It then either requests a student
 * list for a spinner, when the stored course id equals a fixed literal, or loads a table at once
 * using the stored user id as both user and student. The Get button later loads the table for the
 * student chosen in the spinner. Bind_home_content fills four parallel arrays and a grid adapter
 * per day, and the click listeners from createHomeWork read those same arrays by position to open
 * a dialog that posts a date and opens StudViewHomeWork. Every request goes through the shared
 * Volley queue with a 30-second timeout, and a single progress dialog is shown and dismissed
 * around the requests.
 */
package belvevel.example.myschoolsoftv1.TimeTable;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import belvevel.example.myschoolsoftv1.CustomGridViewActivity;
import belvevel.example.myschoolsoftv1.HomeWork.StudViewHomeWork;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.CustomGridViewTimeTable;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in fields because the Volley callbacks and grid listeners are created in
 * different methods but read and write the same arrays and views. Volley delivers responses on the
 * main thread, so these handlers and the click listeners never run at the same time.
 */
public class StudentTimeTable extends AppCompatActivity {
    /**
     * The spinner's selected position indexes StudentIdList, because bind_student_list writes a
     * name and its id at the same index of the two arrays.
     */
    private Spinner s_student;
    private String[] StudentList;
    /**
     * Parallel arrays per day, rebuilt by Bind_home_content each time that day appears in a reply.
     * Index i of every array in one day describes the same period, so MondaySubject[2] and
     * MondayTimeTableId[2] both belong to the third Monday cell.
     */
    private String[] MondaySubject,TuesdaySubject,WednesdaySubject,ThursdaySubject,FridaySubject,SaturdaySubject ;
    private String[] MondayTeacherFacility,TuesdayTeacherFacility,WednesdayTeacherFacility,ThursdayTeacherFacility,FridayTeacherFacility,SaturdayTeacherFacility;
    private String[] MondayPeriodTime,TuesdayPeriodTime,WednesdayPeriodTime,ThursdayPeriodTime,FridayPeriodTime,SaturdayPeriodTime;
    /**
     * Read at click time by the listeners from createHomeWork, where the tapped position picks the
     * id sent to the homework lookup. A day's array stays null until a reply contains that day,
     * and the day's grid is hidden until then.
     */
    private String[] MondayTimeTableId,TuesdayTimeTableId,WednesdayTimeTableId,ThursdayTimeTableId,FridayTimeTableId,SaturdayTimeTableId;
    private String[] StudentIdList;
    /**
     * Taken from value1 of the student list reply and used only to size StudentList and
     * StudentIdList.
     */
    private int totalStudent;
    /**
     * Menu grid of the most recent homework dialog. Each call to MakeHomeWorkSyllabus replaces it
     * with the grid from a newly inflated layout.
     */
    GridView androidGridView;


    GlobalData globalData;
    /**
     * One dialog is shared by every request, so whichever call to myProgressBar comes last decides
     * whether it is visible.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced on every tap of the date field, so only the latest picker is kept.
     */
    DatePickerDialog picker;
    private VolleySingleton volleySingleton;
    /**
     * div_search holds the spinner and the Get button, and div_content holds the student header.
     * Both start hidden and are shown only by the response handlers.
     */
    LinearLayout div_search,div_content;
    TabHost mTabHost ;
    Button btnGet;
    GridView grid_view_Monday,grid_view_Tuesday,grid_view_Wednesday,grid_view_Thursday,grid_view_Friday,grid_view_Saturday;
    TextView lbl_Monday,lbl_Tuesday,lbl_Wednesday,lbl_Thursday,lbl_Friday,lbl_Saturday;


    /**
     * Starts with every panel and the tab host hidden, so nothing but the loading dialog shows
     * until a reply arrives. The dialog shown below is dismissed by whichever request the branch
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        progressDialog=new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_time_table);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Time Table");

        s_student = (Spinner) findViewById(R.id.sp_student);
        div_search = (LinearLayout) findViewById(R.id.div_search);
        div_content = (LinearLayout) findViewById(R.id.div_content);
        mTabHost = (TabHost)findViewById(R.id.tabHost);
        div_search.setVisibility(View.GONE);
        mTabHost.setVisibility(View.GONE);
        div_content.setVisibility(View.GONE);
        // getTab uses mTabHost from the lookup above. It must follow setContentView because each
        // tab's content is resolved by view id.
        getTab();
        // This must run before createHomeWork below, because createHomeWork attaches listeners to
        // the grid fields this method assigns. It also hides every day grid, so a day stays hidden
        // until a response contains that day.
        getAllIds();


        // globalData must exist before the branch below, which reads the course, user, school and
        // session ids from it.
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        myProgressBar(true,"Loading.....");

        // A course id equal to this literal lists the students and waits for a choice. Any other
        // value loads a table at once with RequestType One, which keeps the search panel hidden
        // because there is nothing to choose.
        if (globalData.getCourseId().equals("0000000000")) {
            bind_student_list();
        }
        else {
            Bind_home_content(globalData.getUserId(),globalData.getUserId(),globalData.getSchoolId(),globalData.getSessionId(),"One");
        }

        // The Get button sends RequestType More, so the search panel stays visible after the table
        // loads and another student can be picked.
        btnGet = (Button) findViewById(R.id.btn_get_fee_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id of the selected student
                String StudentId = StudentIdList[s_student.getSelectedItemPosition()];
                Bind_home_content(globalData.getUserId(),StudentId,globalData.getSchoolId(),globalData.getSessionId(),"More");
            }
        });
        // The listeners are attached once and read the day id arrays only when a cell is clicked,
        // so later replies that replace those arrays are picked up without registering the
        // listeners again.
        createHomeWork();
    }

    /**
     * Gives each day grid a listener that passes the tapped period's TimeTableId to
     * MakeHomeWorkSyllabus. The position equals the index into the day's arrays because the
     * adapter built in Bind_home_content receives those same arrays.
     */
    private void createHomeWork()
    {
        grid_view_Monday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeHomeWorkSyllabus(MondayTimeTableId[position]);
            }
        });
        grid_view_Tuesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeHomeWorkSyllabus(TuesdayTimeTableId[position]);
            }
        });
        grid_view_Wednesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeHomeWorkSyllabus(WednesdayTimeTableId[position]);
            }
        });
        grid_view_Thursday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeHomeWorkSyllabus(ThursdayTimeTableId[position]);
            }
        });
        grid_view_Friday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeHomeWorkSyllabus(FridayTimeTableId[position]);
            }
        });
        grid_view_Saturday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeHomeWorkSyllabus(SaturdayTimeTableId[position]);
            }
        });
    }
    /**
     * Builds and shows a dialog with a date field and a two-entry menu grid for one period.
     * TimeTableId is captured by the listeners, so each dialog acts only for the period that
     * opened it, even if another dialog was opened before.
     */
    private void MakeHomeWorkSyllabus(final String TimeTableId)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(StudentTimeTable.this);
        final View mview = getLayoutInflater().inflate(R.layout.activity_homework_process, null);
        final EditText edt_homework_date = (EditText) mview.findViewById(R.id.edt_homework_date);
        // With no input type the keyboard does not edit the field, so a date can only come from
        // the picker that the click opens.
        edt_homework_date.setInputType(InputType.TYPE_NULL);
        edt_homework_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                int mMonth = c.get(Calendar.MONTH); // current month
                int mYear = c.get(Calendar.YEAR); // current year
                // date picker dialog
                picker = new DatePickerDialog( StudentTimeTable.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                edt_homework_date.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1)  + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                // Capping the picker at the current time stops a future date from being chosen.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }

        });
        // The labels are also the switch keys below, so each case string must match an entry here
        // exactly. An entry with no matching case does nothing when tapped.
        final String[] gridViewString = {
                "Home Work", "Syllabus"
        };
        // Drawable ids pair with gridViewString by index, so both arrays must keep the same length
        // and order.
        int[] gridViewImageId = {
                R.drawable.home_work, R.drawable.course_syllabus
        };

        CustomGridViewActivity adapterViewAndroid = new CustomGridViewActivity(getApplicationContext(), gridViewString, gridViewImageId);
        androidGridView = (GridView) mview.findViewById(R.id.grid_view_image_home);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String  homework_date = edt_homework_date.getText().toString();
                // A blank or whitespace-only date stops both menu entries with a prompt, so no
                // request is sent without a date.
                if (homework_date == null || homework_date.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Date of Home Work/Syllabus", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Bundle params = new Bundle();
                    switch(gridViewString[position])
                    {
                        case "Home Work":
                        {
                            // Sends the field text as the picker wrote it, in day/month/year form.
                            process_for_home_work(TimeTableId,edt_homework_date.getText().toString());
                        }
                        break;
                        case "Syllabus":
                        {
                            // Syllabus makes no request and always reports that no record exists.
                            Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                }
            }
        });
            // The dialog can be closed by touching outside it. Closing it discards the chosen
            // date, because nothing outside the dialog stores it.
            alert.setView(mview);
            final AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    /**
     * Posts the school id, the period id and the chosen date, and opens StudViewHomeWork when the
     * reply names a homework record. A reply whose Status is True and whose value2 is NA means no
     * record, and a toast is shown instead.
     */
    private void process_for_home_work(String TimeTableId,String ActionDate) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("TimeTableId", TimeTableId);
            requestObject.put("HomeworkDate", ActionDate);
        }
        catch (JSONException e) {
            // A put that throws leaves only that key out of the body, and the request is still
            // sent with the keys put before it.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-api.example/API/APPHomeWork/TimeTableCourseSubject", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Status is compared as the string True. A missing Status or value2
                            // key throws into the catch below, which only logs the exception.
                            if (response.getString("Status").equals("True")) {

                                if(!response.getString("value2").equals("NA"))
                                {
                                    Intent intent = null;
                                    intent = new Intent(getApplicationContext(), StudViewHomeWork.class);
                                    try {
                                        Bundle extras = new Bundle();
                                        // value2 becomes the id extra, the only value this screen
                                        // hands to StudViewHomeWork.
                                        extras.putString("id", response.getString("value2"));
                                        intent.putExtras(extras);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                                }
                                Log.d("responseA", response.toString());
                                myProgressBar(false,"");
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                                myProgressBar(false,"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        Log.d("responseE", error.toString());
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
        // Set the timeout for this request
        int socketTimeout = 30000; // 30 seconds
        // Allows 30 seconds per attempt with Volley's default retry count and backoff multiplier.
        // All three requests in this class use this same policy.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Set the timeout policy for this request
        jsonObjectRequest.setRetryPolicy(policy);
        // Add the request to the RequestQueue
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Looks up the six day grids and labels and resets them, with grids hidden and labels shown.
     * Because findViewById returns the same views each time, a repeated call only resets
     * visibility and never changes which grids hold the listeners from createHomeWork.
     */
    private void getAllIds()
    {

        grid_view_Monday = (GridView) findViewById(R.id.grid_view_Monday);
        grid_view_Tuesday = (GridView) findViewById(R.id.grid_view_Tuesday);
        grid_view_Wednesday = (GridView) findViewById(R.id.grid_view_Wednesday);
        grid_view_Thursday = (GridView) findViewById(R.id.grid_view_Thursday);
        grid_view_Friday = (GridView) findViewById(R.id.grid_view_Friday);
        grid_view_Saturday = (GridView) findViewById(R.id.grid_view_Saturday);
        grid_view_Monday.setVisibility(View.GONE);
        grid_view_Tuesday.setVisibility(View.GONE);
        grid_view_Wednesday.setVisibility(View.GONE);
        grid_view_Thursday.setVisibility(View.GONE);
        grid_view_Friday.setVisibility(View.GONE);
        grid_view_Saturday.setVisibility(View.GONE);

        lbl_Monday = (TextView) findViewById(R.id.lbl_Monday);
        lbl_Tuesday = (TextView) findViewById(R.id.lbl_Tuesday);
        lbl_Wednesday = (TextView) findViewById(R.id.lbl_Wednesday);
        lbl_Thursday = (TextView) findViewById(R.id.lbl_Thursday);
        lbl_Friday = (TextView) findViewById(R.id.lbl_Friday);
        lbl_Saturday = (TextView) findViewById(R.id.lbl_Saturday);
        // A visible label marks a day whose periods are not loaded. Bind_home_content hides it
        // once that day's grid is filled without error.
        lbl_Monday.setVisibility(View.VISIBLE);
        lbl_Tuesday.setVisibility(View.VISIBLE);
        lbl_Wednesday.setVisibility(View.VISIBLE);
        lbl_Thursday.setVisibility(View.VISIBLE);
        lbl_Friday.setVisibility(View.VISIBLE);
        lbl_Saturday.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the students linked to the stored user id and fills the spinner. Names and ids are
     * written at the same index, so spinner position p selects StudentIdList[p] in the Get button
     * handler.
     */
    private void bind_student_list() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserId", globalData.getUserId());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-api.example/API/APPAdmin/StudentList", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                // value1 is read as an int. A non-numeric or missing value throws
                                // into the outer catch, which dismisses the dialog and shows an
                                // error.
                                totalStudent = response.getInt("value1");
                                JSONArray jsonArray = new JSONArray();

                                try {
                                    jsonArray = response.getJSONArray("Data");
                                    // Both arrays are sized from value1 while the loop below runs
                                    // over the length of Data, so value1 must be at least the
                                    // number of Data entries. With fewer, the loop throws
                                    // ArrayIndexOutOfBoundsException, which the JSONException
                                    // catch does not handle. With more, the extra slots stay null
                                    // and still reach the spinner through the list copy below.
                                    StudentList = new String[totalStudent];
                                    StudentIdList = new String[totalStudent];

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = null;
                                        objJson = jsonArray.getJSONObject(i);
                                        StudentList[i] = objJson.getString("StudentName");
                                        StudentIdList[i] = objJson.getString("StudentId");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The list is copied from the whole StudentList array, so its size
                                // is totalStudent rather than the Data length.
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < StudentList.length; i++) {
                                    list.add(StudentList[i]);
                                }

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                s_student.setAdapter(dataAdapter);
                                myProgressBar(false, "");
                                // Only the search panel is shown here. The header and tabs appear
                                // after the user presses Get.
                                div_search.setVisibility(View.VISIBLE);
                                div_content.setVisibility(View.GONE);
                            }
                            else {
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myProgressBar(false, "");
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        Log.d("responseE", error.toString());
                        // On a network or server error the dialog is dismissed but every panel
                        // stays hidden, so the screen stays empty.
                        myProgressBar(false, "");
                    }
                });
        // Set the timeout for this request
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Set the timeout policy for this request
        jsonObjectRequest.setRetryPolicy(policy);
        // Add the request to the RequestQueue
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads one student's table and fills the header and the six day tabs. Student is sent as
     * StudentId. RequestType only controls the search panel: exactly One hides it and any other
     * value shows it. The five header views are looked up here and captured by the response
     * listener.
     */
    private void Bind_home_content(String UserId,String Student,String SchoolId,String SessionId,final String RequestType) {
        final TextView lbl_StudName_1 = (TextView) findViewById(R.id.lbl_StudName_1);
        final TextView lbl_Class_1 = (TextView) findViewById(R.id.lbl_Class_1);
        final TextView lbl_Section_1 = (TextView) findViewById(R.id.lbl_Section_1);
        final TextView lbl_studentid_1 = (TextView) findViewById(R.id.lbl_studentid_1);
        final TextView lbl_stud_enrollment_id_1 = (TextView) findViewById(R.id.lbl_stud_enrollment_id_1);
        // Shown here as well so that the Get button path also has a loading dialog; the onCreate
        // path has already shown it.
        myProgressBar(true,"Loading.....");
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", SchoolId);
            requestObject.put("SessionId", SessionId);
            requestObject.put("UserId", UserId);
            requestObject.put("StudentId", Student);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-api.example/API/APPTimeTable/StudentTimeTable", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True"))
                            {
                                // value1 to value5 fill the name, class, section, student id and
                                // enrollment number, each after its caption. A missing key throws
                                // into the outer catch before getAllIds runs, so the previous
                                // tables stay on screen.
                                lbl_StudName_1.setText("Name: "+response.getString("value1"));
                                lbl_Class_1.setText("Class: "+response.getString("value2"));
                                lbl_Section_1.setText("Section: "+response.getString("value3"));
                                lbl_studentid_1.setText("Student Id: "+response.getString("value4"));
                                lbl_stud_enrollment_id_1.setText("Enrollment No.: "+response.getString("value5"));
                                // Every day goes back to its hidden grid and shown label, so a
                                // day missing from this reply keeps nothing of the previous student.
                                getAllIds();
                                JSONArray jsonArray = new JSONArray();

                                try {
                                    jsonArray = response.getJSONArray("Data");

                                    // Each Data entry is one day object holding a DayName and a
                                    // TimeTable array of periods. Entries are handled in the order
                                    // they arrive.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = null;
                                        objJson = jsonArray.getJSONObject(i);
                                        // Day names must match these labels exactly. Any other
                                        // DayName is skipped and leaves its entry unused. A day
                                        // absent from the response shows its label, as getAllIds
                                        // above left it.
                                        switch(objJson.getString("DayName"))
                                        {
                                            case "Monday":
                                            {
                                                JSONArray jsonArrayMonday = new JSONArray();
                                                try {
                                                    jsonArrayMonday = objJson.getJSONArray("TimeTable");
                                                    // The four arrays are reallocated each time Monday
                                                    // arrives, which drops the previous periods. An
                                                    // empty TimeTable gives zero-length arrays, an empty
                                                    // grid and a hidden label.
                                                    MondayPeriodTime = new String[jsonArrayMonday.length()];
                                                    MondaySubject = new String[jsonArrayMonday.length()];
                                                    MondayTeacherFacility = new String[jsonArrayMonday.length()];
                                                    MondayTimeTableId = new String[jsonArrayMonday.length()];
                                                    for (int i1 = 0; i1 < jsonArrayMonday.length(); i1++) {
                                                        JSONObject objPeriodJson = null;
                                                        objPeriodJson = jsonArrayMonday.getJSONObject(i1);
                                                        MondayPeriodTime[i1] = objPeriodJson.getString("PeriodTime");
                                                        MondaySubject[i1] = objPeriodJson.getString("Subject");
                                                        MondayTeacherFacility[i1] = objPeriodJson.getString("TeacherFacility");
                                                        MondayTimeTableId[i1] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    // The adapter gets the same arrays that the Monday
                                                    // click listener reads, so a cell's position and its
                                                    // array index always agree.
                                                    CustomGridViewTimeTable adapterMonday = new CustomGridViewTimeTable(getApplicationContext(), MondayPeriodTime, MondaySubject,MondayTeacherFacility,MondayTimeTableId);
                                                    grid_view_Monday.setAdapter(adapterMonday);
                                                    // The label is hidden only after every period has
                                                    // parsed. A period missing a key jumps to the catch,
                                                    // which leaves the grid hidden and the label shown
                                                    // as getAllIds set them.
                                                    lbl_Monday.setVisibility(View.GONE);
                                                    grid_view_Monday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                            // Tuesday to Saturday repeat the Monday steps with
                                            // their own arrays, grid and label. A change to how
                                            // periods are parsed therefore has to be made in all
                                            // six cases.
                                            case "Tuesday":
                                                {
                                                    JSONArray jsonArrayTuesday = new JSONArray();
                                                    try {
                                                        jsonArrayTuesday = objJson.getJSONArray("TimeTable");
                                                        // Allocation has to come before the loop, because
                                                        // the loop writes by index into arrays that are
                                                        // exactly the length of TimeTable.
                                                        TuesdayPeriodTime = new String[jsonArrayTuesday.length()];
                                                        TuesdaySubject = new String[jsonArrayTuesday.length()];
                                                        TuesdayTeacherFacility = new String[jsonArrayTuesday.length()];
                                                        TuesdayTimeTableId = new String[jsonArrayTuesday.length()];
                                                        for (int i1 = 0; i1 < jsonArrayTuesday.length(); i1++) {
                                                            JSONObject objPeriodJson = null;
                                                            objPeriodJson = jsonArrayTuesday.getJSONObject(i1);
                                                            TuesdayPeriodTime[i1] = objPeriodJson.getString("PeriodTime");
                                                            TuesdaySubject[i1] = objPeriodJson.getString("Subject");
                                                            TuesdayTeacherFacility[i1] = objPeriodJson.getString("TeacherFacility");
                                                            TuesdayTimeTableId[i1] = objPeriodJson.getString("TimeTableId");
                                                        }
                                                        CustomGridViewTimeTable adapter = new CustomGridViewTimeTable(getApplicationContext(), TuesdayPeriodTime, TuesdaySubject,TuesdayTeacherFacility,TuesdayTimeTableId);
                                                        grid_view_Tuesday.setAdapter(adapter);
                                                        lbl_Tuesday.setVisibility(View.GONE);
                                                        grid_view_Tuesday.setVisibility(View.VISIBLE);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;
                                            // If Data lists Wednesday twice, the later entry's
                                            // arrays and adapter replace the earlier ones, so only
                                            // the last Wednesday entry is shown.
                                            case "Wednesday":
                                            {
                                                JSONArray jsonArrayWednesday = new JSONArray();
                                                try {
                                                    jsonArrayWednesday = objJson.getJSONArray("TimeTable");
                                                    WednesdayPeriodTime = new String[jsonArrayWednesday.length()];
                                                    WednesdaySubject = new String[jsonArrayWednesday.length()];
                                                    WednesdayTeacherFacility = new String[jsonArrayWednesday.length()];
                                                    WednesdayTimeTableId = new String[jsonArrayWednesday.length()];
                                                    for (int i1 = 0; i1 < jsonArrayWednesday.length(); i1++) {
                                                        JSONObject objPeriodJson = null;
                                                        objPeriodJson = jsonArrayWednesday.getJSONObject(i1);
                                                        WednesdayPeriodTime[i1] = objPeriodJson.getString("PeriodTime");
                                                        WednesdaySubject[i1] = objPeriodJson.getString("Subject");
                                                        WednesdayTeacherFacility[i1] = objPeriodJson.getString("TeacherFacility");
                                                        WednesdayTimeTableId[i1] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapter = new CustomGridViewTimeTable(getApplicationContext(), WednesdayPeriodTime, WednesdaySubject,WednesdayTeacherFacility,WednesdayTimeTableId);
                                                    grid_view_Wednesday.setAdapter(adapter);
                                                    lbl_Wednesday.setVisibility(View.GONE);
                                                    grid_view_Wednesday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                            case "Thursday":
                                            {
                                                JSONArray jsonArrayThursday = new JSONArray();
                                                try {
                                                    jsonArrayThursday = objJson.getJSONArray("TimeTable");
                                                    // The four Thursday arrays are reassigned before
                                                    // parsing, so a Thursday that fails partway leaves
                                                    // partly filled arrays behind its hidden grid.
                                                    ThursdayPeriodTime = new String[jsonArrayThursday.length()];
                                                    ThursdaySubject = new String[jsonArrayThursday.length()];
                                                    ThursdayTeacherFacility = new String[jsonArrayThursday.length()];
                                                    ThursdayTimeTableId = new String[jsonArrayThursday.length()];
                                                    for (int i1 = 0; i1 < jsonArrayThursday.length(); i1++) {
                                                        JSONObject objPeriodJson = null;
                                                        objPeriodJson = jsonArrayThursday.getJSONObject(i1);
                                                        ThursdayPeriodTime[i1] = objPeriodJson.getString("PeriodTime");
                                                        ThursdaySubject[i1] = objPeriodJson.getString("Subject");
                                                        ThursdayTeacherFacility[i1] = objPeriodJson.getString("TeacherFacility");
                                                        ThursdayTimeTableId[i1] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapter = new CustomGridViewTimeTable(getApplicationContext(), ThursdayPeriodTime, ThursdaySubject,ThursdayTeacherFacility,ThursdayTimeTableId);
                                                    grid_view_Thursday.setAdapter(adapter);
                                                    lbl_Thursday.setVisibility(View.GONE);
                                                    grid_view_Thursday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                            case "Friday":
                                            {
                                                JSONArray jsonArrayFriday = new JSONArray();
                                                try {
                                                    jsonArrayFriday = objJson.getJSONArray("TimeTable");
                                                    FridayPeriodTime = new String[jsonArrayFriday.length()];
                                                    FridaySubject = new String[jsonArrayFriday.length()];
                                                    FridayTeacherFacility = new String[jsonArrayFriday.length()];
                                                    FridayTimeTableId = new String[jsonArrayFriday.length()];
                                                    for (int i1 = 0; i1 < jsonArrayFriday.length(); i1++) {
                                                        JSONObject objPeriodJson = null;
                                                        objPeriodJson = jsonArrayFriday.getJSONObject(i1);
                                                        FridayPeriodTime[i1] = objPeriodJson.getString("PeriodTime");
                                                        FridaySubject[i1] = objPeriodJson.getString("Subject");
                                                        FridayTeacherFacility[i1] = objPeriodJson.getString("TeacherFacility");
                                                        FridayTimeTableId[i1] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    // The grid is shown after its adapter is set, so the
                                                    // first visible frame already has this reply's
                                                    // periods.
                                                    CustomGridViewTimeTable adapter = new CustomGridViewTimeTable(getApplicationContext(), FridayPeriodTime, FridaySubject,FridayTeacherFacility,FridayTimeTableId);
                                                    grid_view_Friday.setAdapter(adapter);
                                                    lbl_Friday.setVisibility(View.GONE);
                                                    grid_view_Friday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                            case "Saturday":
                                            {
                                                JSONArray jsonArraySaturday = new JSONArray();
                                                try {
                                                    jsonArraySaturday = objJson.getJSONArray("TimeTable");
                                                    SaturdayPeriodTime = new String[jsonArraySaturday.length()];
                                                    SaturdaySubject = new String[jsonArraySaturday.length()];
                                                    SaturdayTeacherFacility = new String[jsonArraySaturday.length()];
                                                    SaturdayTimeTableId = new String[jsonArraySaturday.length()];
                                                    for (int i1 = 0; i1 < jsonArraySaturday.length(); i1++) {
                                                        JSONObject objPeriodJson = null;
                                                        objPeriodJson = jsonArraySaturday.getJSONObject(i1);
                                                        SaturdayPeriodTime[i1] = objPeriodJson.getString("PeriodTime");
                                                        SaturdaySubject[i1] = objPeriodJson.getString("Subject");
                                                        SaturdayTeacherFacility[i1] = objPeriodJson.getString("TeacherFacility");
                                                        SaturdayTimeTableId[i1] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    // Saturday is the last case. A DayName such as
                                                    // Sunday matches nothing here and gets no tab,
                                                    // because getTab creates only six tabs.
                                                    CustomGridViewTimeTable adapter = new CustomGridViewTimeTable(getApplicationContext(), SaturdayPeriodTime, SaturdaySubject,SaturdayTeacherFacility,SaturdayTimeTableId);
                                                    grid_view_Saturday.setAdapter(adapter);
                                                    lbl_Saturday.setVisibility(View.GONE);
                                                    grid_view_Saturday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;

                                        }
                                        // Runs once for each Data entry, including entries whose
                                        // DayName matched no case. With an empty Data array it
                                        // never runs, so the header and tabs stay hidden although
                                        // the labels were filled.
                                        if(RequestType.equals("One"))
                                        {
                                            div_search.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            div_search.setVisibility(View.VISIBLE);
                                        }
                                        // The tab host and header are shown together, so the
                                        // student details always appear with the day tabs.
                                        mTabHost.setVisibility(View.VISIBLE);
                                        div_content.setVisibility(View.VISIBLE);
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                            // This dismisses the dialog after every parsed response, whether
                            // Status was "True" or not. When Status itself is missing, the outer
                            // catch dismisses it.
                            myProgressBar(false,"");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            myProgressBar(false, "");
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        Log.d("responseE", error.toString());
                        // Errors only log and dismiss the dialog. The panels keep whatever an
                        // earlier reply put on screen.
                        myProgressBar(false, "");
                    }
                });
        // Set the timeout for this request
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Set the timeout policy for this request
        jsonObjectRequest.setRetryPolicy(policy);
        // Add the request to the RequestQueue
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Adds six tabs whose tags and captions are the day names, each showing the container with the
     * matching id. For a TabHost found by id, setup must run before addTab, and tabs appear in the
     * order they are added here.
     */
    private void getTab()
    {
        // create tabs
        mTabHost.setup();
        // Monday Tab
        TabHost.TabSpec mSpec = mTabHost.newTabSpec("Monday");
        mSpec.setContent(R.id.Monday_Tab);
        mSpec.setIndicator("Monday");
        mTabHost.addTab(mSpec);
        // Tuesday Tab
        mSpec = mTabHost.newTabSpec("Tuesday");
        mSpec.setContent(R.id.Tuesday_Tab);
        mSpec.setIndicator("Tuesday");
        mTabHost.addTab(mSpec);

        // Wednesday Tab
        mSpec = mTabHost.newTabSpec("Wednesday");
        mSpec.setContent(R.id.Wednesday_Tab);
        mSpec.setIndicator("Wednesday");
        mTabHost.addTab(mSpec);

        // Thursday  Tab
        mSpec = mTabHost.newTabSpec("Thursday");
        mSpec.setContent(R.id.Thursday_Tab);
        mSpec.setIndicator("Thursday");
        mTabHost.addTab(mSpec);

        // Friday  Tab
        mSpec = mTabHost.newTabSpec("Friday");
        mSpec.setContent(R.id.Friday_Tab);
        mSpec.setIndicator("Friday");
        mTabHost.addTab(mSpec);

        // Saturday  Tab
         mSpec = mTabHost.newTabSpec("Saturday");
        mSpec.setContent(R.id.Saturday_Tab);
        mSpec.setIndicator("Saturday");
        mTabHost.addTab(mSpec);
    }
    /**
     * A true isStart shows the shared dialog with msg and stops the back key from cancelling it. A
     * false isStart dismisses the dialog and ignores msg.
     */
    public void myProgressBar(boolean isStart,String msg)
    {
        if(isStart) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        else {
            progressDialog.dismiss();
        }
    }
    /**
     * No item id is checked, so every menu item, including the Up arrow enabled in onCreate,
     * closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
    /**
     * Finishes the activity directly, so the back key and the Up arrow behave the same.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
