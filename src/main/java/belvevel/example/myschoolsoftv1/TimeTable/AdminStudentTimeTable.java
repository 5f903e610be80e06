/*
 * Shows a weekly timetable, one grid per weekday from Monday to Saturday inside tabs, for a course
 * and batch picked from two spinners. onCreate builds the tabs, resets the day grids and requests
 * the course list. Picking another course requests that course's batches, and the button posts the
 * chosen course and batch ids to fetch the timetable. Spinner positions index parallel name and id
 * arrays held in fields, and each day in the reply fills four parallel arrays whose TimeTableId
 * entries the grid click handlers read later. Tapping a period opens a date-and-option dialog, and
 * its homework option posts the period id and date, opening StudViewHomeWork when the server
 * returns an id. A single ProgressDialog is shared by the requests and is shown and closed through
 * myProgressBar.
 */
package belvevel.example.myschoolsoftv1.TimeTable;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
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

public class AdminStudentTimeTable extends AppCompatActivity {
    /**
     * The selected position of each spinner is used directly as an index into studClassIdList or
     * studBatchIdList. Each adapter must therefore be built in the same order as the id array it
     * pairs with, or the wrong id is sent.
     */
    private Spinner s_course, s_batch;
    /**
     * Supplies the school id sent with every request and the session id sent with the timetable
     * request. onCreate creates it before bind_course runs, and bind_course reads it straight
     * away.
     */
    GlobalData globalData;
    /**
     * A single dialog is shared by every request. Starting a second load while one is shown only
     * changes its message, and the first stop call closes it for both.
     */
    ProgressDialog progressDialog;
    /**
     * Parallel name and id arrays. bind_course fills the course pair. bind_batch fills the batch
     * pair, or bind_course resets the id array to one entry. The course arrays stay null until a
     * course response succeeds, which the button handler checks.
     */
    private String[] studClassList, studBatchList, studClassIdList, studBatchIdList, StudentListId;
    /**
     * Copied from "value1" of the course and batch replies. They set the array lengths, while the
     * fill loops run over the length of the "Data" array.
     */
    private int totalcourse, totalbatch;
    /**
     * False until the first s_course selection callback, which it swallows. It is never reset, so
     * every later selection fires a batch request.
     */
    private boolean mSpinnerInitialized;
    /**
     * Shared Volley request queue, obtained with the application context. All four requests in
     * this screen are added through it.
     */
    private VolleySingleton volleySingleton;
    /**
     * Holds the six day tabs. It stays hidden until a timetable reply handles at least one day
     * entry, and it is hidden again when a reply's Status is not "True".
     */
    TabHost mTabHost;

    /**
     * Option grid of the most recently opened homework dialog, reassigned each time
     * MakeHomeWorkSyllabus runs.
     */
    GridView androidGridView;
    Button btnGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate and before any request, because bind_course's callbacks
        // dismiss it and myProgressBar assumes it exists.
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_student_time_table);
        // The up arrow enabled here reaches onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Students Time Table");

        s_course = (Spinner) findViewById(R.id.sp_course);
        s_batch = (Spinner) findViewById(R.id.sp_batch);
        mTabHost = (TabHost) findViewById(R.id.tabHost);
        // Hidden until a timetable reply fills at least one day, so an empty tab strip never shows
        // before the first search.
        mTabHost.setVisibility(View.GONE);
        btnGet = (Button) findViewById(R.id.btn_get_fee_data);
        // Runs after mTabHost is looked up, because getTab calls setup on it before adding the six
        // tabs.
        getTab();
        // Assigns the grid and label fields. createHomeWork at the end of onCreate dereferences
        // the grids, so this call must stay ahead of it.
        getAllIds();
        // globalData and volleySingleton must be set before bind_course, which reads the school id
        // and queues its request at once.
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());


        myProgressBar(true, "Loading.....");
        // The loading dialog shown just above stays up until this request answers or fails.
        bind_course();
        // Position i in s_course matches studClassIdList[i] because bind_course builds the adapter
        // list from studClassList in the same Data order.
        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // the first selection comes from setting the adapter, not from the user
                if (!mSpinnerInitialized) {
                    mSpinnerInitialized = true;
                    return;
                }
                // This dialog is closed by whichever of bind_batch's listeners runs.
                myProgressBar(true, "Loading.....");
                // Replaces the batch spinner's contents once the reply arrives. Until then,
                // s_batch still shows the previous list.
                bind_batch(studClassIdList[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner positions index the id arrays directly. Before any course change, the
                // batch id is the single "All Section" entry set by bind_course. They are still
                // null when the course list failed to load.
                if (studClassIdList == null) {
                    Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_LONG).show();
                    return;
                }
                // For example, with the course spinner at position 2 and the batch spinner still
                // on "All Section", this sends studClassIdList[2] and studBatchIdList[0], the
                // placeholder entry.
                String courseId = studClassIdList[s_course.getSelectedItemPosition()];
                String BatchId = studBatchIdList[s_batch.getSelectedItemPosition()];
                // Bind_home_content shows its own dialog, so none is started here.
                Bind_home_content(courseId, BatchId);
            }
        });

        // Attaches the period click handlers once. They read the day arrays when clicked, so later
        // replies are picked up without re-registering.
        createHomeWork();


    }


    /**
     * Posts SchoolId and CourseId. When Status is "True", it rebuilds the batch name and id arrays
     * and replaces s_batch's adapter, dropping the "All Section" entry. Each outcome, including
     * network errors, closes the dialog opened by the course listener.
     */
    private void bind_batch(String CourseId) {
        JSONObject requestObject = new JSONObject();


        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("CourseId", CourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPAdmin/BatchInfo", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The status is compared as the exact string "True", so "true" or a missing
                    // value goes to the else branch or the catch below.
                    if (response.getString("Status").equals("True")) {

                        // The reply's count sizes both arrays, and entries are stored by their
                        // position in Data. For example, value1 of 3 with three Data rows fills
                        // indexes 0 to 2.
                        totalbatch = response.getInt("value1");

                        JSONArray jsonArray = new JSONArray();
                        // A parse failure inside Data is printed here, and the adapter below is
                        // still built from whatever the arrays hold.
                        try {
                            jsonArray = response.getJSONArray("Data");

                            studBatchList = new String[totalbatch];
                            studBatchIdList = new String[totalbatch];
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject objJson = jsonArray.getJSONObject(j);
                                studBatchList[j] = objJson.getString("BatchName");
                                studBatchIdList[j] = objJson.getString("BatchId");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Copying in array order keeps adapter position j aligned with
                        // studBatchIdList[j], which the button handler relies on.
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < studBatchList.length; j++) {
                            list.add(studBatchList[j]);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a new adapter replaces the batch list. The button handler then
                        // reads the new id array by the selected position.
                        s_batch.setAdapter(dataAdapter);


                        myProgressBar(false, "");
                    } else {
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false, "");
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged under the tag "responseE" and only close the dialog.
                // Unlike a bad Status, they show no toast.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        });


        // 30 s initial timeout with Volley's default retry count and backoff multiplier. Each
        // retry grows the timeout by the current timeout times the multiplier, so with a
        // multiplier of 1 a 30 s attempt is followed by a 60 s one.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Loads the school's courses into s_course and resets s_batch to a single "All Section" entry.
     * The dialog opened in onCreate is closed on the response or an error.
     */
    private void bind_course() {
        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the school id is posted. The reply's Data rows carry CourseName and CourseId.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPAdmin/CourseInfo", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        // Sets the length of both course arrays. Rows are then stored by their
                        // index in Data.
                        totalcourse = response.getInt("value1");

                        JSONArray jsonArray = new JSONArray();
                        try {
                            jsonArray = response.getJSONArray("Data");
                            studClassList = new String[totalcourse];
                            studClassIdList = new String[totalcourse];
                            for (int j = 0; j < jsonArray.length(); j++) {

                                JSONObject objJson = jsonArray.getJSONObject(j);
                                studClassList[j] = objJson.getString("CourseName");
                                studClassIdList[j] = objJson.getString("CourseId");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < studClassList.length; j++) {
                            list.add(studClassList[j]);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // This adapter swap produces the first selection callback, which the
                        // s_course listener skips. No batch request is made for the initial
                        // course.
                        s_course.setAdapter(dataAdapter);


                        // The batch spinner is reset to one position, 0, paired with the
                        // placeholder id in studBatchIdList[0]. This keeps the button handler's
                        // index valid before any course change.
                        List<String> list2 = new ArrayList<String>();
                        list2.add("All Section");
                        studBatchIdList = new String[1];
                        studBatchIdList[0] = "0000000000";
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list2);
                        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_batch.setAdapter(dataAdapter2);


                        myProgressBar(false, "");
                    } else {
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false, "");
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false, "");

            }
        });


        // Same timeout and retry settings as the other requests.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }



    /*------------------------------------BIND TIME TABLE---------*/

    TextView lbl_Monday, lbl_Tuesday, lbl_Wednesday, lbl_Thursday, lbl_Friday, lbl_Saturday;
    /**
     * With the labels above, one grid and one label per day, Monday to Saturday. getAllIds assigns
     * and resets them, createHomeWork adds click handlers to the grids, and Bind_home_content
     * swaps a day's label for its grid.
     */
    GridView grid_view_Monday, grid_view_Tuesday, grid_view_Wednesday, grid_view_Thursday, grid_view_Friday, grid_view_Saturday;

    /**
     * Shows the dialog and posts the course id, batch id, school id and session id. When Status is
     * "True", it resets all days and fills each day found in Data. Any other Status hides the tabs
     * and shows "No Records Found...". Every listener path closes the dialog.
     */
    private void Bind_home_content(String CourseId, String BatchId) {
        myProgressBar(true, "Loading.....");

        JSONObject requestObject = new JSONObject();
        try {
            // The course id is sent under the key "ClassId".
            requestObject.put("ClassId", CourseId);
            requestObject.put("BatchId", BatchId);
            requestObject.put("SchoolId", globalData.getSchoolId());
            // Only this request includes the session id from globalData.
            requestObject.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPTimeTable/AdminStudentTimeTable", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                // Every day goes back to its hidden grid and shown label, so a
                                // day missing from this reply keeps nothing of the previous one.
                                getAllIds();
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // Each Data row is one day, with a DayName and a TimeTable
                                    // array of periods.
                                    jsonArray = response.getJSONArray("Data");
                                    for (int r = 0; r < jsonArray.length(); r++) {
                                        JSONObject objJson = jsonArray.getJSONObject(r);


                                        String day = objJson.getString("DayName");
                                        int dayIndex=-1;
                                        // Maps DayName to a tab index 0 to 5 in the same order
                                        // getTab adds the tabs. Any other name, for example
                                        // "Sunday", leaves dayIndex at -1, and the next switch ignores
                                        // that entry.
                                        switch (day){
                                            case "Saturday":
                                                dayIndex=5;
                                                break;
                                            case "Monday":
                                                dayIndex=0;
                                                break;
                                            case "Wednesday":
                                                dayIndex=2;
                                                break;
                                            case "Tuesday":
                                                dayIndex=1;
                                                break;
                                            case "Thursday":
                                                dayIndex=3;
                                                break;
                                            case "Friday":
                                                dayIndex=4;
                                                break;
                                            default:
                                                break;
                                        }

                                        // Each day's four arrays are rebuilt with the length of
                                        // that day's TimeTable array. They are passed together, so
                                        // the adapter sees equal-length parallel arrays. Only days
                                        // present in Data are filled; getAllIds above hid the rest.
                                        switch (dayIndex) {
                                            case 0:
                                                JSONArray jsonArrayMonday = new JSONArray();
                                                try {
                                                    jsonArrayMonday = objJson.getJSONArray("TimeTable");
                                                    MondayPeriodTime = new String[jsonArrayMonday.length()];
                                                    MondaySubject = new String[jsonArrayMonday.length()];
                                                    MondayTeacherFacility = new String[jsonArrayMonday.length()];
                                                    MondayTimeTableId = new String[jsonArrayMonday.length()];
                                                    for (int j = 0; j < jsonArrayMonday.length(); j++) {
                                                        JSONObject objPeriodJson = jsonArrayMonday.getJSONObject(j);
                                                        MondayPeriodTime[j] = objPeriodJson.getString("PeriodTime");
                                                        MondaySubject[j] = objPeriodJson.getString("Subject");
                                                        MondayTeacherFacility[j] = objPeriodJson.getString("TeacherFacility");
                                                        MondayTimeTableId[j] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    // The adapter receives the four arrays, so grid
                                                    // position j shows period j, and the Monday click
                                                    // handler uses MondayTimeTableId[j]. For example, a
                                                    // Monday with three periods gives arrays of length 3
                                                    // and grid positions 0 to 2.
                                                    CustomGridViewTimeTable adapterMonday = new CustomGridViewTimeTable(getApplicationContext(), MondayPeriodTime, MondaySubject, MondayTeacherFacility, MondayTimeTableId);
                                                    grid_view_Monday.setAdapter(adapterMonday);
                                                    lbl_Monday.setVisibility(View.GONE);
                                                    grid_view_Monday.setVisibility(View.VISIBLE);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 1:
                                                JSONArray jsonArrayTuesday = new JSONArray();
                                                try {
                                                    jsonArrayTuesday = objJson.getJSONArray("TimeTable");
                                                    TuesdayPeriodTime = new String[jsonArrayTuesday.length()];
                                                    TuesdaySubject = new String[jsonArrayTuesday.length()];
                                                    TuesdayTeacherFacility = new String[jsonArrayTuesday.length()];
                                                    TuesdayTimeTableId = new String[jsonArrayTuesday.length()];
                                                    for (int j = 0; j < jsonArrayTuesday.length(); j++) {
                                                        JSONObject objPeriodJson = jsonArrayTuesday.getJSONObject(j);
                                                        TuesdayPeriodTime[j] = objPeriodJson.getString("PeriodTime");
                                                        TuesdaySubject[j] = objPeriodJson.getString("Subject");
                                                        TuesdayTeacherFacility[j] = objPeriodJson.getString("TeacherFacility");
                                                        TuesdayTimeTableId[j] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterTuesday = new CustomGridViewTimeTable(getApplicationContext(), TuesdayPeriodTime, TuesdaySubject, TuesdayTeacherFacility, TuesdayTimeTableId);
                                                    grid_view_Tuesday.setAdapter(adapterTuesday);
                                                    lbl_Tuesday.setVisibility(View.GONE);
                                                    grid_view_Tuesday.setVisibility(View.VISIBLE);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 2:
                                                JSONArray jsonArrayWednesday = new JSONArray();
                                                try {
                                                    jsonArrayWednesday = objJson.getJSONArray("TimeTable");
                                                    WednesdayPeriodTime = new String[jsonArrayWednesday.length()];
                                                    WednesdaySubject = new String[jsonArrayWednesday.length()];
                                                    WednesdayTeacherFacility = new String[jsonArrayWednesday.length()];
                                                    WednesdayTimeTableId = new String[jsonArrayWednesday.length()];
                                                    for (int j = 0; j < jsonArrayWednesday.length(); j++) {
                                                        JSONObject objPeriodJson = jsonArrayWednesday.getJSONObject(j);
                                                        WednesdayPeriodTime[j] = objPeriodJson.getString("PeriodTime");
                                                        WednesdaySubject[j] = objPeriodJson.getString("Subject");
                                                        WednesdayTeacherFacility[j] = objPeriodJson.getString("TeacherFacility");
                                                        WednesdayTimeTableId[j] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterWednesday = new CustomGridViewTimeTable(getApplicationContext(), WednesdayPeriodTime, WednesdaySubject, WednesdayTeacherFacility, WednesdayTimeTableId);
                                                    grid_view_Wednesday.setAdapter(adapterWednesday);
                                                    lbl_Wednesday.setVisibility(View.GONE);
                                                    grid_view_Wednesday.setVisibility(View.VISIBLE);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 3:
                                                JSONArray jsonArrayThursday = new JSONArray();
                                                try {
                                                    jsonArrayThursday = objJson.getJSONArray("TimeTable");
                                                    ThursdayPeriodTime = new String[jsonArrayThursday.length()];
                                                    ThursdaySubject = new String[jsonArrayThursday.length()];
                                                    ThursdayTeacherFacility = new String[jsonArrayThursday.length()];
                                                    ThursdayTimeTableId = new String[jsonArrayThursday.length()];
                                                    for (int j = 0; j < jsonArrayThursday.length(); j++) {
                                                        JSONObject objPeriodJson = jsonArrayThursday.getJSONObject(j);
                                                        ThursdayPeriodTime[j] = objPeriodJson.getString("PeriodTime");
                                                        ThursdaySubject[j] = objPeriodJson.getString("Subject");
                                                        ThursdayTeacherFacility[j] = objPeriodJson.getString("TeacherFacility");
                                                        ThursdayTimeTableId[j] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterThursday = new CustomGridViewTimeTable(getApplicationContext(), ThursdayPeriodTime, ThursdaySubject, ThursdayTeacherFacility, ThursdayTimeTableId);
                                                    grid_view_Thursday.setAdapter(adapterThursday);
                                                    lbl_Thursday.setVisibility(View.GONE);
                                                    grid_view_Thursday.setVisibility(View.VISIBLE);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 4:
                                                JSONArray jsonArrayFriday = new JSONArray();
                                                try {
                                                    jsonArrayFriday = objJson.getJSONArray("TimeTable");
                                                    FridayPeriodTime = new String[jsonArrayFriday.length()];
                                                    FridaySubject = new String[jsonArrayFriday.length()];
                                                    FridayTeacherFacility = new String[jsonArrayFriday.length()];
                                                    FridayTimeTableId = new String[jsonArrayFriday.length()];
                                                    for (int j = 0; j < jsonArrayFriday.length(); j++) {
                                                        JSONObject objPeriodJson = jsonArrayFriday.getJSONObject(j);
                                                        FridayPeriodTime[j] = objPeriodJson.getString("PeriodTime");
                                                        FridaySubject[j] = objPeriodJson.getString("Subject");
                                                        FridayTeacherFacility[j] = objPeriodJson.getString("TeacherFacility");
                                                        FridayTimeTableId[j] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterFriday = new CustomGridViewTimeTable(getApplicationContext(), FridayPeriodTime, FridaySubject, FridayTeacherFacility, FridayTimeTableId);
                                                    grid_view_Friday.setAdapter(adapterFriday);
                                                    lbl_Friday.setVisibility(View.GONE);
                                                    grid_view_Friday.setVisibility(View.VISIBLE);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 5:
                                                JSONArray jsonArraySaturday = new JSONArray();
                                                try {
                                                    jsonArraySaturday = objJson.getJSONArray("TimeTable");
                                                    SaturdayPeriodTime = new String[jsonArraySaturday.length()];
                                                    SaturdaySubject = new String[jsonArraySaturday.length()];
                                                    SaturdayTeacherFacility = new String[jsonArraySaturday.length()];
                                                    SaturdayTimeTableId = new String[jsonArraySaturday.length()];
                                                    for (int j = 0; j < jsonArraySaturday.length(); j++) {
                                                        JSONObject objPeriodJson = jsonArraySaturday.getJSONObject(j);
                                                        SaturdayPeriodTime[j] = objPeriodJson.getString("PeriodTime");
                                                        SaturdaySubject[j] = objPeriodJson.getString("Subject");
                                                        SaturdayTeacherFacility[j] = objPeriodJson.getString("TeacherFacility");
                                                        SaturdayTimeTableId[j] = objPeriodJson.getString("TimeTableId");
                                                    }
                                                    CustomGridViewTimeTable adapterSaturday = new CustomGridViewTimeTable(getApplicationContext(), SaturdayPeriodTime, SaturdaySubject, SaturdayTeacherFacility, SaturdayTimeTableId);
                                                    grid_view_Saturday.setAdapter(adapterSaturday);
                                                    lbl_Saturday.setVisibility(View.GONE);
                                                    grid_view_Saturday.setVisibility(View.VISIBLE);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }

                                        // Runs for every Data row, even one whose DayName matched
                                        // no tab. When Data is empty, the tab host keeps its
                                        // earlier visibility, which is hidden before any
                                        // successful search.
                                        mTabHost.setVisibility(View.VISIBLE);
                                        // Closes the dialog after each row. The call after the
                                        // Status check closes it again, which also covers an empty
                                        // Data array.
                                        myProgressBar(false, "");

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                            } else {
                                myProgressBar(false, "");
                                // Hiding the tabs here also hides any timetable left from an
                                // earlier search.
                                mTabHost.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "No Records Found...", Toast.LENGTH_LONG).show();

                            }

                            // Reached after both Status branches, so the dialog is closed even
                            // when the Data loop never ran.
                            myProgressBar(false, "");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            myProgressBar(false, "");
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs and closes the dialog. The tabs keep whatever they
                // showed before.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");

            }
        });


        // Same timeout and retry settings as the course and batch requests.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Each day starts with its grid hidden and its label visible, again before each timetable
     * response is bound. A day's label is hidden only when that day arrives in the response.
     */
    private void getAllIds() {

        // findViewById returns the same view objects on every call, so the click handlers that
        // createHomeWork attached stay in place when this runs again before each reply.
        grid_view_Monday = (GridView) findViewById(R.id.grid_view_Monday);
        grid_view_Tuesday = (GridView) findViewById(R.id.grid_view_Tuesday);
        grid_view_Wednesday = (GridView) findViewById(R.id.grid_view_Wednesday);
        grid_view_Thursday = (GridView) findViewById(R.id.grid_view_Thursday);
        grid_view_Friday = (GridView) findViewById(R.id.grid_view_Friday);
        grid_view_Saturday = (GridView) findViewById(R.id.grid_view_Saturday);

        // Hiding every grid means a day missing from a new reply shows nothing left over from an
        // earlier search.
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
        // The labels are made visible again here. Only a day filled from the reply hides its
        // label.
        lbl_Monday.setVisibility(View.VISIBLE);
        lbl_Tuesday.setVisibility(View.VISIBLE);
        lbl_Wednesday.setVisibility(View.VISIBLE);
        lbl_Thursday.setVisibility(View.VISIBLE);
        lbl_Friday.setVisibility(View.VISIBLE);
        lbl_Saturday.setVisibility(View.VISIBLE);


    }

    /**
     * Adds six tabs in the order Monday to Saturday, so tab indexes 0 to 5 match the dayIndex
     * values used when binding a reply. setup() is required before addTab when the TabHost comes
     * from a layout rather than a TabActivity.
     */
    private void getTab() {
        mTabHost.setup();

        // The tag and indicator both use the day name. The content is a view id inside this
        // activity's layout that holds that day's label and grid.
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
     * When isStart is true, it sets the message, makes the dialog non-cancelable and shows it.
     * When false, it dismisses the dialog and ignores msg. Because there is only one dialog,
     * overlapping requests share it.
     */
    public void myProgressBar(boolean isStart, String msg) {
        if (isStart) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }




    /**
     * Four parallel arrays per day, indexed by grid position. They are null until that day first
     * appears in a reply, and replaced rather than cleared on later replies. A day absent from a
     * new reply keeps its old arrays, but getAllIds has hidden its grid.
     */
    private String[] MondayPeriodTime, MondaySubject, MondayTeacherFacility, MondayTimeTableId;
    private String[] TuesdayPeriodTime, TuesdaySubject, TuesdayTeacherFacility, TuesdayTimeTableId;
    private String[] WednesdayPeriodTime, WednesdaySubject, WednesdayTeacherFacility, WednesdayTimeTableId;
    private String[] ThursdayPeriodTime, ThursdaySubject, ThursdayTeacherFacility, ThursdayTimeTableId;
    private String[] FridayPeriodTime, FridaySubject, FridayTeacherFacility, FridayTimeTableId;
    private String[] SaturdayPeriodTime, SaturdaySubject, SaturdayTeacherFacility, SaturdayTimeTableId;

    /**
     * Gives each day grid one click handler, from onCreate only. Each handler reads its day's
     * TimeTableId field at click time, so it uses the arrays from the latest reply, and position i
     * is the same index the adapter was built with.
     */
    private void createHomeWork() {


        grid_view_Monday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MakeHomeWorkSyllabus(MondayTimeTableId[i]);
            }
        });

        grid_view_Tuesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MakeHomeWorkSyllabus(TuesdayTimeTableId[i]);
            }
        });

        grid_view_Wednesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MakeHomeWorkSyllabus(WednesdayTimeTableId[i]);
            }
        });

        grid_view_Thursday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MakeHomeWorkSyllabus(ThursdayTimeTableId[i]);
            }
        });

        grid_view_Friday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MakeHomeWorkSyllabus(FridayTimeTableId[i]);
            }
        });

        grid_view_Saturday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MakeHomeWorkSyllabus(SaturdayTimeTableId[i]);
            }
        });
    }

    /**
     * The date picker most recently opened from a homework dialog. It is replaced on each tap of
     * the date field.
     */
    DatePickerDialog picker;

    /**
     * Opens a dialog for one period, identified by TimeTableId. The id is final because the option
     * grid's click handler uses it later.
     */
    private void MakeHomeWorkSyllabus(final String TimeTableId) {

        AlertDialog.Builder alert = new AlertDialog.Builder(AdminStudentTimeTable.this);
        LayoutInflater inflater = getLayoutInflater();
        View mview = inflater.inflate(R.layout.activity_homework_process, null);
        final EditText edt_homework_date = (EditText) mview.findViewById(R.id.edt_homework_date);
        // With no input type, the keyboard doesn't open, so the date text only comes from the
        // picker.
        edt_homework_date.setInputType(InputType.TYPE_NULL);
        edt_homework_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, taken from the device calendar.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(AdminStudentTimeTable.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Calendar months start at 0, hence the +1. For example,
                                // dayOfMonth 5 and monthOfYear 2 give "5/3/" followed by the year,
                                // without zero padding.
                                edt_homework_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);
                // Dates after now can't be picked, so the date sent is never in the future.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });

        //Options shown in the dialog
        String[] gridViewString = {"Home Work", "Syllabus"};

        //Array list of images
        int[] gridViewImageId = {R.drawable.home_work, R.drawable.course_syllabus};

        CustomGridViewActivity adapterViewAndroid = new CustomGridViewActivity(getApplicationContext(), gridViewString, gridViewImageId);

        androidGridView = (GridView) mview.findViewById(R.id.grid_view_image_home);
        androidGridView.setAdapter(adapterViewAndroid);


        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // A blank or whitespace-only date shows a toast, and no action runs. The dialog
                // stays open for another try.
                String homework_date = edt_homework_date.getText().toString();
                if (homework_date == null || homework_date.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Date of Home Work/Syllabus", Toast.LENGTH_LONG).show();
                } else {
                    Bundle extras = new Bundle();
                    // Dispatches on the label at position i, not on i itself.
                    switch (gridViewString[i]) {
                        case "Home Work":
                            // The date goes to the server exactly as shown in the field, in
                            // day/month/year form.
                            process_for_home_work(TimeTableId, edt_homework_date.getText().toString());
                            break;
                        case "Syllabus":
                            // Syllabus only shows a toast. No request is sent.
                            Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });


        alert.setView(mview);
        final AlertDialog alertDialog = alert.create();
        // Tapping outside closes the dialog. Choosing an option does not close it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    /**
     * Posts the school id, period id and date. On Status "True", a "value2" other than "NA" is
     * passed to StudViewHomeWork as the "id" extra, and "NA" shows "No Record Found.....". Any
     * other Status shows "Something went wrong".
     */
    private void process_for_home_work(String TimeTableId, String ActionDate) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("TimeTableId", TimeTableId);
            // The date string is sent in the picker's day/month/year form.
            requestObject.put("HomeworkDate", ActionDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPHomeWork/TimeTableCourseSubject", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {

                        // The exact string "NA" in value2 means no record. Any other value is
                        // forwarded as the id.
                        if (!response.getString("value2").equals("NA")) {
                            // The target activity receives the server's value2 under the key "id".
                            Intent intent = new Intent(getApplicationContext(), StudViewHomeWork.class);
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("id", response.getString("value2"));
                                intent.putExtras(extras);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);

                        } else {
                            Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                        }
                        // The full reply is logged under the tag "responseA" once a record was
                        // opened or the "No Record" toast shown.
                        Log.d("responseA", response.toString());
                        myProgressBar(false, "");
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        myProgressBar(false, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the spinner and timetable requests, a network error here shows a toast
                // besides logging.
                Log.d("responseE", error.toString());
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });



        // Same timeout and retry settings as the other requests.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, goes back. Returning true marks
     * the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Closes the screen with finish().
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
