/*
 * Shows a teacher's weekly timetable as six day tabs, Monday to Saturday, each holding a grid of
 * periods loaded from a school web service, and lets the teacher open homework for a tapped
 * period. onCreate builds the tabs, finds and hides the grids, queues the timetable request and
 * attaches the tap listeners. The request's callback later fills per-day parallel arrays and gives
 * each grid its adapter. A tap passes that period's TimeTableId to a dialog that asks for a date.
 * Choosing Home Work there posts the id and date to a second endpoint, whose answer decides
 * whether an existing homework is viewed or a new one is made. Both requests go through the
 * VolleySingleton queue, and the timetable request holds the one shared ProgressDialog on screen
 * through myProgressBar.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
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

import java.util.Calendar;

import belvevel.example.myschoolsoftv1.CustomGridViewActivity;
import belvevel.example.myschoolsoftv1.HomeWork.MakeHomeWork;
import belvevel.example.myschoolsoftv1.HomeWork.ViewHomeWork;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.CustomGridViewTimeTable;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is opened with the teacher's id in the "id" extra. All its state lives in the
 * per-day fields below, which are written by the timetable response and read by the tap listeners.
 */
public class TeacherTimeTable extends AppCompatActivity {
    /**
     * Built once in onCreate and shown or dismissed only through myProgressBar, so both network
     * callbacks act on this one instance.
     */
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * One grid per weekday tab. Each stays GONE until that day's data arrives, and a grid's
     * positions line up with the indexes of that day's arrays.
     */
    GridView grid_view_Monday, grid_view_Tuesday, grid_view_Wednesday, grid_view_Thursday, grid_view_Friday, grid_view_Saturday;
    /**
     * Per-day labels taken from the layout. They keep whatever state the layout gives them until a
     * day's data arrives, and then that day's label is hidden.
     */
    TextView lbl_Monday, lbl_Tuesday, lbl_Wednesday, lbl_Thursday, lbl_Friday, lbl_Saturday;
    /**
     * Four parallel arrays exist for each day (period time, subject, teacher facility, timetable
     * id), all sized to that day's period count, so index p in one matches index p in the others.
     */
    private String[] MondayPeriodTime, TuesdayPeriodTime, WednesdayPeriodTime, ThursdayPeriodTime, FridayPeriodTime, SaturdayPeriodTime;
    private String[] MondaySubject, TuesdaySubject, WednesdaySubject, ThursdaySubject, FridaySubject, SaturdaySubject;
    private String[] MondayTeacherFacility, TuesdayTeacherFacility, WednesdayTeacherFacility, ThursdayTeacherFacility, FridayTeacherFacility, SaturdayTeacherFacility;
    /**
     * These id arrays are the only arrays the tap listeners read. Each is null until the response
     * for its day has been parsed.
     */
    private String[] MondayTimeTableId, TuesdayTimeTableId, WednesdayTimeTableId, ThursdayTimeTableId, FridayTimeTableId, SaturdayTimeTableId;
    /**
     * Kept as a field and replaced each time the date field is tapped, so it always refers to the
     * most recently opened picker.
     */
    DatePickerDialog picker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only constructed here. It is first shown when Bind_home_content starts the request.
        progressDialog = new ProgressDialog(TeacherTimeTable.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_time_table);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Time Table");
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // The teacher id goes straight into the timetable request body unchanged.
        String TeacherId = getIntent().getStringExtra("id");
        getTab(); // make tab
        // getAllIds must run before the next two calls, because Bind_home_content's callback and
        // createHomeWork both use the grid fields it assigns. Bind_home_content only queues the
        // request, so the tap listeners are attached before any data has arrived.
        getAllIds();// get all ids
        Bind_home_content(TeacherId);// bind TimeTable
        createHomeWork();//create Homework

    }

    /**
     * Attaches one listener per day grid, each mapping the tapped position to the same index in
     * that day's TimeTableId array. A grid stays GONE until its adapter has been built from those
     * same arrays, so a tap can only come after the array exists, and the position stays inside
     * its length.
     */
    private void createHomeWork() {

        grid_view_Monday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third Monday cell gives position 2, which sends
                // MondayTimeTableId[2] to the dialog.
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
     * Builds and shows a dialog for one period. The dialog has a date field filled only by a date
     * picker and a two-item grid, and the chosen item decides what happens with this TimeTableId
     * and the picked date.
     */
    private void MakeHomeWorkSyllabus(String TimeTableId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View mview = getLayoutInflater().inflate(R.layout.activity_homework_process, null);
        EditText edt_homework_date = mview.findViewById(R.id.edt_homework_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be set by the
        // picker opened on click.
        edt_homework_date.setInputType(InputType.TYPE_NULL);
        edt_homework_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click opens the picker on the current day, not on the date already in the
                // field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(TeacherTimeTable.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from 0, so one is added. Picking day 5
                                // of month index 2 gives the text "5/3/" followed by the year, in
                                // day/month/year order with no zero padding.
                                edt_homework_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);

                // Caps the picker at the current moment, so today and earlier dates can be picked
                // but later ones cannot.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });


        // These labels feed both the adapter and the switch below. The case strings must match
        // them exactly, or a tap falls through the switch and does nothing.
        String[] gridViewString = {"Home Work", "Syllabus"};
        // Image ids run parallel to the labels: index 0 is homework and index 1 is syllabus.
        int[] gridViewImageId = {R.drawable.home_work, R.drawable.course_syllabus};
        CustomGridViewActivity adapterViewAndroid = new CustomGridViewActivity(getApplicationContext(), gridViewString, gridViewImageId);
        // The field declared further down is reassigned on each dialog, so it only ever points at
        // the grid of the latest dialog.
        androidGridView = mview.findViewById(R.id.grid_view_image_home);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String homework_date = edt_homework_date.getText().toString();
                // The field starts empty and is only filled by the picker. Until a date is picked,
                // either option shows a toast and nothing is sent.
                if (homework_date == null || homework_date.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Date of Home Work/Syllabus", Toast.LENGTH_LONG).show();
                } else {
                    Bundle parameters = new Bundle();
                    switch (gridViewString[position]) {
                        case "Home Work":
                            // The date is passed in the picker's day/month/year text form.
                            process_for_home_work(TimeTableId, edt_homework_date.getText().toString());
                            break;
                        case "Syllabus":
                            // Syllabus sends no request and always answers with this toast.
                            Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });
        alert.setView(mview);
        AlertDialog alertDialog = alert.create();
        // A tap outside the dialog dismisses it without sending anything.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * Asks the server whether homework already exists for this period on this date. If it does,
     * the view screen opens; if not, the create screen opens with the period id and date.
     */
    private void process_for_home_work(String TimeTableId, String ActionDate) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("TimeTableId", TimeTableId);
            // The date is sent in the same day/month/year text the picker wrote, for example
            // "5/3/" plus the year.
            requestObject.put("HomeworkDate", ActionDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://school-portal.example/API/APPHomeWork/TimeTableCourseSubject"
                , requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any Status other than the exact string "True" is treated as a
                            // failure and only shows a toast.
                            if (response.getString("Status").equals("True")) {
                                // The literal "NA" in value2 means no homework exists yet. Any
                                // other value is passed on as the id of the existing homework.
                                if (!response.getString("value2").equals("NA")) {
                                    Intent intent = new Intent(getApplicationContext(), ViewHomeWork.class);
                                    try {
                                        Bundle parameters = new Bundle();
                                        // Here "id" carries the homework id from value2, while the
                                        // create branch below puts the timetable id under the same
                                        // key.
                                        parameters.putString("id", response.getString("value2"));
                                        intent.putExtras(parameters);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                } else {
                                    // The create screen gets both the timetable id and the date,
                                    // so it can make the record for that period and day.
                                    Intent intent = new Intent(getApplicationContext(), MakeHomeWork.class);
                                    Bundle parameters = new Bundle();
                                    parameters.putString("id", TimeTableId);
                                    parameters.putString("ActionDate", ActionDate.toString());
                                    intent.putExtras(parameters);
                                    startActivity(intent);
                                }
                                Log.d("responseA", response.toString());
                                // Calls dismiss on the shared dialog. This method never calls show
                                // on it.
                                myProgressBar(false, "");
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                                myProgressBar(false, "");
                            }
                        } catch (JSONException e) {
                            // A missing Status or value2 key ends up here, so no screen opens and
                            // no toast appears.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged: the user sees no message and the
                        // dialog stays open, so they can tap an option again.
                        Log.d("responseE", error.toString());
                    }
                }
        );
        // The timeout is in milliseconds, so each try waits up to 30 seconds. Volley's default
        // retry count and backoff multiplier decide how many more tries follow.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    GridView androidGridView;

    /**
     * Builds six tabs, each pointing at a content view from the layout. The tag and indicator text
     * are the same day name.
     */
    private void getTab() {
        TabHost mTabHost = (TabHost) findViewById(R.id.tabHost);
        // Must be called before addTab because the TabHost was looked up with findViewById rather
        // than hosted by a TabActivity.
        mTabHost.setup();
        // Each tab's content id must exist inside the TabHost's content frame in the layout, or
        // the tab cannot find its view.
        TabHost.TabSpec mSpec = mTabHost.newTabSpec("Monday");
        mSpec.setContent(R.id.Monday_Tab);
        mSpec.setIndicator("Monday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Tuesday");
        mSpec.setContent(R.id.Tuesday_Tab);
        mSpec.setIndicator("Tuesday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Wednesday");
        mSpec.setContent(R.id.Wednesday_Tab);
        mSpec.setIndicator("Wednesday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Thursday");
        mSpec.setContent(R.id.Thursday_Tab);
        mSpec.setIndicator("Thursday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Friday");
        mSpec.setContent(R.id.Friday_Tab);
        mSpec.setIndicator("Friday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Saturday");
        mSpec.setContent(R.id.Saturday_Tab);
        mSpec.setIndicator("Saturday");
        mTabHost.addTab(mSpec);
    }

    /**
     * Looks up the six grids and six labels. It must run before anything that touches those
     * fields.
     */
    private void getAllIds() {
        grid_view_Monday = (GridView) findViewById(R.id.grid_view_Monday);
        grid_view_Tuesday = (GridView) findViewById(R.id.grid_view_Tuesday);
        grid_view_Wednesday = (GridView) findViewById(R.id.grid_view_Wednesday);
        grid_view_Thursday = (GridView) findViewById(R.id.grid_view_Thursday);
        grid_view_Friday = (GridView) findViewById(R.id.grid_view_Friday);
        grid_view_Saturday = (GridView) findViewById(R.id.grid_view_Saturday);

        // Every grid starts hidden, so a day with no entry in the response stays hidden and only
        // its label shows.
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
    }

    /**
     * Posts the school, session, teacher and user type, then parses the reply into the per-day
     * arrays and grids. The callback runs after this method returns.
     */
    private void Bind_home_content(String TeacherId) {
        // The dialog is made non-cancelable here and stays up until a callback dismisses it.
        myProgressBar(true, "Loading.....");
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("TeacherId", TeacherId);
            // The school, session and user type come from GlobalData, while only the teacher id
            // comes from the intent.
            requestObject.put("UserType", globalData.getUserType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://school-portal.example/API/APPTimeTable/TeacherTimeTable"
                , requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // "Data" is expected to be an array of day objects, each with
                                    // a "DayName" string and a "TimeTable" array of periods.
                                    jsonArray = response.getJSONArray("Data");
                                    for (int r = 0; r < jsonArray.length(); r++) {
                                        JSONObject objJson = jsonArray.getJSONObject(r);
                                        // Only the six exact names Monday to Saturday are handled,
                                        // and any other name is skipped. If a day appears twice,
                                        // the later entry replaces that day's arrays and adapter.
                                        switch (objJson.getString("DayName")) {
                                            case "Monday":
                                                JSONArray jsonArrayMonday = new JSONArray();
                                                try {
                                                    jsonArrayMonday = objJson.getJSONArray("TimeTable");
                                                    // All four arrays take the period count as their
                                                    // size, so index p stays aligned across them. A day
                                                    // with an empty TimeTable gets length-zero arrays
                                                    // and an empty but visible grid.
                                                    MondayPeriodTime = new String[jsonArrayMonday.length()]; // set size of array
                                                    MondaySubject = new String[jsonArrayMonday.length()];
                                                    MondayTeacherFacility = new String[jsonArrayMonday.length()];
                                                    MondayTimeTableId = new String[jsonArrayMonday.length()];
                                                    for (int p = 0; p < jsonArrayMonday.length(); p++) {
                                                        // Each period must have all four keys. Otherwise
                                                        // getString throws, and the rest of this day is
                                                        // abandoned at the catch below.
                                                        JSONObject objPeriodJson = jsonArrayMonday.getJSONObject(p);
                                                        MondayPeriodTime[p] = objPeriodJson.getString("PeriodTime");
                                                        MondaySubject[p] = objPeriodJson.getString("Subject");
                                                        MondayTeacherFacility[p] = objPeriodJson.getString("TeacherFacility");
                                                        MondayTimeTableId[p] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    // The adapter gets these same array objects, the
                                                    // ones the Monday tap listener indexes.
                                                    CustomGridViewTimeTable adapterViewAndroid = new CustomGridViewTimeTable(getApplicationContext(), MondayPeriodTime, MondaySubject, MondayTeacherFacility, MondayTimeTableId);
                                                    grid_view_Monday.setAdapter(adapterViewAndroid);
                                                    // Showing the grid only after its adapter is set
                                                    // keeps taps from arriving before MondayTimeTableId
                                                    // is filled.
                                                    lbl_Monday.setVisibility(View.GONE);
                                                    grid_view_Monday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // Tuesday and the days after it repeat the Monday
                                            // steps with their own fields. A change to parsing or
                                            // visibility has to be made in all six cases.
                                            case "Tuesday":
                                                JSONArray jsonArrayTuesday = new JSONArray();
                                                try {
                                                    jsonArrayTuesday = objJson.getJSONArray("TimeTable");
                                                    TuesdayPeriodTime = new String[jsonArrayTuesday.length()]; // set size of array
                                                    TuesdaySubject = new String[jsonArrayTuesday.length()];
                                                    TuesdayTeacherFacility = new String[jsonArrayTuesday.length()];
                                                    TuesdayTimeTableId = new String[jsonArrayTuesday.length()];
                                                    for (int p = 0; p < jsonArrayTuesday.length(); p++) {
                                                        JSONObject objPeriodJson = jsonArrayTuesday.getJSONObject(p);
                                                        TuesdayPeriodTime[p] = objPeriodJson.getString("PeriodTime");
                                                        TuesdaySubject[p] = objPeriodJson.getString("Subject");
                                                        TuesdayTeacherFacility[p] = objPeriodJson.getString("TeacherFacility");
                                                        TuesdayTimeTableId[p] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterViewAndroid = new CustomGridViewTimeTable(getApplicationContext(), TuesdayPeriodTime, TuesdaySubject, TuesdayTeacherFacility, TuesdayTimeTableId);
                                                    grid_view_Tuesday.setAdapter(adapterViewAndroid);
                                                    lbl_Tuesday.setVisibility(View.GONE);
                                                    grid_view_Tuesday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // Same parsing as Monday, writing only the Wednesday
                                            // arrays, grid and label.
                                            case "Wednesday":
                                                JSONArray jsonArrayWednesday = new JSONArray();
                                                try {
                                                    jsonArrayWednesday = objJson.getJSONArray("TimeTable");
                                                    WednesdayPeriodTime = new String[jsonArrayWednesday.length()]; // set size of array
                                                    WednesdaySubject = new String[jsonArrayWednesday.length()];
                                                    WednesdayTeacherFacility = new String[jsonArrayWednesday.length()];
                                                    WednesdayTimeTableId = new String[jsonArrayWednesday.length()];
                                                    for (int p = 0; p < jsonArrayWednesday.length(); p++) {
                                                        JSONObject objPeriodJson = jsonArrayWednesday.getJSONObject(p);
                                                        WednesdayPeriodTime[p] = objPeriodJson.getString("PeriodTime");
                                                        WednesdaySubject[p] = objPeriodJson.getString("Subject");
                                                        WednesdayTeacherFacility[p] = objPeriodJson.getString("TeacherFacility");
                                                        WednesdayTimeTableId[p] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterViewAndroid = new CustomGridViewTimeTable(getApplicationContext(), WednesdayPeriodTime, WednesdaySubject, WednesdayTeacherFacility, WednesdayTimeTableId);
                                                    grid_view_Wednesday.setAdapter(adapterViewAndroid);
                                                    lbl_Wednesday.setVisibility(View.GONE);
                                                    grid_view_Wednesday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case "Thursday":
                                                JSONArray jsonArrayThursday = new JSONArray();
                                                try {
                                                    jsonArrayThursday = objJson.getJSONArray("TimeTable");
                                                    ThursdayPeriodTime = new String[jsonArrayThursday.length()]; // set size of array
                                                    ThursdaySubject = new String[jsonArrayThursday.length()];
                                                    ThursdayTeacherFacility = new String[jsonArrayThursday.length()];
                                                    ThursdayTimeTableId = new String[jsonArrayThursday.length()];
                                                    for (int p = 0; p < jsonArrayThursday.length(); p++) {
                                                        JSONObject objPeriodJson = jsonArrayThursday.getJSONObject(p);
                                                        ThursdayPeriodTime[p] = objPeriodJson.getString("PeriodTime");
                                                        ThursdaySubject[p] = objPeriodJson.getString("Subject");
                                                        ThursdayTeacherFacility[p] = objPeriodJson.getString("TeacherFacility");
                                                        ThursdayTimeTableId[p] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterViewAndroid = new CustomGridViewTimeTable(getApplicationContext(), ThursdayPeriodTime, ThursdaySubject, ThursdayTeacherFacility, ThursdayTimeTableId);
                                                    grid_view_Thursday.setAdapter(adapterViewAndroid);
                                                    lbl_Thursday.setVisibility(View.GONE);
                                                    grid_view_Thursday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // Same parsing as Monday, writing only the Friday
                                            // arrays, grid and label.
                                            case "Friday":
                                                JSONArray jsonArrayFriday = new JSONArray();
                                                try {
                                                    jsonArrayFriday = objJson.getJSONArray("TimeTable");
                                                    FridayPeriodTime = new String[jsonArrayFriday.length()]; // set size of array
                                                    FridaySubject = new String[jsonArrayFriday.length()];
                                                    FridayTeacherFacility = new String[jsonArrayFriday.length()];
                                                    FridayTimeTableId = new String[jsonArrayFriday.length()];
                                                    for (int p = 0; p < jsonArrayFriday.length(); p++) {
                                                        JSONObject objPeriodJson = jsonArrayFriday.getJSONObject(p);
                                                        FridayPeriodTime[p] = objPeriodJson.getString("PeriodTime");
                                                        FridaySubject[p] = objPeriodJson.getString("Subject");
                                                        FridayTeacherFacility[p] = objPeriodJson.getString("TeacherFacility");
                                                        FridayTimeTableId[p] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterViewAndroid = new CustomGridViewTimeTable(getApplicationContext(), FridayPeriodTime, FridaySubject, FridayTeacherFacility, FridayTimeTableId);
                                                    grid_view_Friday.setAdapter(adapterViewAndroid);
                                                    lbl_Friday.setVisibility(View.GONE);
                                                    grid_view_Friday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // Same parsing as Monday, writing only the Saturday
                                            // arrays, grid and label.
                                            case "Saturday":
                                                JSONArray jsonArraySaturday = new JSONArray();
                                                try {
                                                    jsonArraySaturday = objJson.getJSONArray("TimeTable");
                                                    SaturdayPeriodTime = new String[jsonArraySaturday.length()]; // set size of array
                                                    SaturdaySubject = new String[jsonArraySaturday.length()];
                                                    SaturdayTeacherFacility = new String[jsonArraySaturday.length()];
                                                    SaturdayTimeTableId = new String[jsonArraySaturday.length()];
                                                    for (int p = 0; p < jsonArraySaturday.length(); p++) {
                                                        JSONObject objPeriodJson = jsonArraySaturday.getJSONObject(p);
                                                        SaturdayPeriodTime[p] = objPeriodJson.getString("PeriodTime");
                                                        SaturdaySubject[p] = objPeriodJson.getString("Subject");
                                                        SaturdayTeacherFacility[p] = objPeriodJson.getString("TeacherFacility");
                                                        SaturdayTimeTableId[p] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterViewAndroid = new CustomGridViewTimeTable(getApplicationContext(), SaturdayPeriodTime, SaturdaySubject, SaturdayTeacherFacility, SaturdayTimeTableId);
                                                    grid_view_Saturday.setAdapter(adapterViewAndroid);
                                                    lbl_Saturday.setVisibility(View.GONE);
                                                    grid_view_Saturday.setVisibility(View.VISIBLE);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // On a non-"True" status the dialog is dismissed here and again at
                                // the line after this branch.
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                            // Runs after either branch, so the loading dialog closes once the
                            // reply has been read, even if some days failed to parse.
                            myProgressBar(false, "");
                        } catch (JSONException e) {
                            // A missing "Status" key comes straight here and skips the dismissal
                            // above.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only a log entry is written, and the dialog is closed
                        // so the screen is usable again.
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                    }
                }
        );
        // Same 30-second timeout and default retry policy as the homework request.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * true shows the shared dialog with the given message, and false dismisses it, in which case
     * the message is ignored.
     */
    public void myProgressBar(boolean isStart, String msg) {

        if (isStart) {
            progressDialog.setMessage(msg);
            // Non-cancelable, so back or an outside tap cannot close it while a request is
            // running. Only a dismiss call from the code closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else progressDialog.dismiss();


    }

    /**
     * Every menu item, the Up arrow included, is handled as back and reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Finishes the activity directly instead of calling the superclass method, so back always
     * closes this screen.
     */
    @Override
    public void onBackPressed() {

        finish();

    }
}
