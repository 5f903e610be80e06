/*
 * Lets a staff user pick a class and a section, list that section's students with their marks
 * records, preview a student's result and publish the results of the checked students. onCreate
 * loads the class list; changing the class loads its sections into the second spinner; the fetch
 * button builds a table with one row per student; the process button posts the StudMarksIds of the
 * checked rows. The id arrays, the per-row lists and the checkboxes are shared fields filled by
 * the Volley response callbacks and read later by click listeners, so they must stay index-aligned
 * with what the spinners and table show. Every request opens the one shared progress dialog, and
 * its callbacks close it again.
 */
package belvevel.example.myschoolsoftv1.Examination;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import belvevel.example.myschoolsoftv1.Notification;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishResultActivity extends AppCompatActivity {

    /**
     * Looked up again and emptied each time a student list is fetched, so it only ever holds the
     * current header row and student rows.
     */
    private TableLayout mTableLayout;
    Button btn_Getdata;
    Button btn_Process;
    private Spinner s_course, s_batch;
    /**
     * One checkbox per student row, in row order; the process button and the header checkbox both
     * walk this list.
     */
    List<CheckBox> cbPublish = new ArrayList<CheckBox>();
    /**
     * Class ids by spinner position; studClassList holds the matching names at the same indexes.
     */
    private String[] studClassIdList;
    private String[] studClassList;
    /**
     * Section ids by spinner position; it holds only the placeholder id until a class change loads
     * real sections.
     */
    private String[] studBatchIdList;
    private String[] studBatchList;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    RelativeLayout footer;
    ProgressDialog progressDialog;
    /**
     * Starts false so the first course-spinner selection callback is swallowed rather than
     * starting a section request.
     */
    private boolean mSpinnerInitialized;
    /**
     * Item counts from the server's value1 field, used only to size the name and id arrays.
     */
    private int totalcourse, totalbatch;
    /**
     * The header-row checkbox of the current table, read by the select-all listener.
     */
    CheckBox chbxSelect;
    /**
     * StudMarksIds of the checked rows, rebuilt on every process click.
     */
    ArrayList<String> str_process = new ArrayList<String>();
    /**
     * str_student_id feeds result previews and str_rid feeds publishing; both are indexed by row
     * number.
     */
    ArrayList<String> str_student_id = new ArrayList<String>();
    ArrayList<String> str_rid = new ArrayList<String>();
    /**
     * Preview buttons in row order; each button's id is its row index.
     */
    List<Button> btnResultView = new ArrayList<Button>();

    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is created before anything else because myProgressBar is called later in this
        // method and by every request.
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Publish Examination Result");

        s_course = (Spinner) findViewById(R.id.sp_course);
        s_batch = (Spinner) findViewById(R.id.sp_batch);
        footer = (RelativeLayout) findViewById(R.id.footer);

        btn_Getdata = (Button) findViewById(R.id.btn_Getdata);
        btn_Process = (Button) findViewById(R.id.btn_Process);
        // The footer holds the process button and stays hidden until a student list has loaded.
        footer.setVisibility(View.GONE);


        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // This dialog stays up until one of bind_course's callbacks dismisses it.
        myProgressBar(true, "Loading.....");


        bind_course();

        btn_Getdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner positions index straight into the id arrays, which bind_course and
                // bind_batch fill in the same order as the spinner lists. With no class list loaded
                // or an empty list there is no position to index, and nothing is sent.
                if (studClassIdList == null || s_course.getSelectedItemPosition() < 0) {
                    Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_SHORT).show();
                    return;
                } else if (s_batch.getSelectedItemPosition() < 0) {
                    Toast.makeText(getApplicationContext(), "Please select a section", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The course id is looked up by the course spinner's position and the section id
                // by the section spinner's position.
                String courseId = studClassIdList[s_course.getSelectedItemPosition()];
                String BatchId = studBatchIdList[s_batch.getSelectedItemPosition()];
                // Only ids that differ from the placeholder start a request.
                if (validateBeforeSubmit(courseId, BatchId)) {
                    myProgressBar(true, "Loading.....");
                    bind_examination_list(courseId, BatchId);
                }
            }
        });

        btn_Process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so ids from an earlier click are not sent again.
                str_process.clear();
                int count = 0;
                for (int i = 0; i < cbPublish.size(); i++) {
                    if (cbPublish.get(i).isChecked()) {
                        count++;
                        // str_rid and cbPublish are filled in the same loop of
                        // bind_examination_list, so the checkbox at index i belongs to the
                        // StudMarksId at index i.
                        str_process.add(str_rid.get(i));
                    }
                }
                if (count > 0) {
                    // ArrayList.toString joins the ids in brackets with comma and space, so
                    // checked rows with ids 12 and 15 send the single string "[12, 15]".
                    publish_result(str_process.toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at list one record to process.",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The flag stays true afterwards, so each later selection loads sections.
                if (!mSpinnerInitialized) {
                    mSpinnerInitialized = true;
                    return;
                }
                // bind_batch's callbacks close this dialog.
                myProgressBar(true, "Loading.....");
                // The index i from the spinner picks the class id at the same position, because
                // the spinner list and studClassIdList are filled in the same order.
                bind_batch(studClassIdList[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // validate before save/submit
    private boolean validateBeforeSubmit(String course, String batch) {
        // The placeholder ids are compared by value: the class one comes from the server, the batch
        // one from the server or from the single "Select Batch" entry that bind_course stores.
        if (course.equals("0000000000")) {
            Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_SHORT).show();
            return false;
        } else if (batch.equals("0000000000")) {
            Toast.makeText(getApplicationContext(), "Please select a section", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Both ids differ from the placeholder, so the caller may fetch the student list.
        return true;
    }


    // code for publishing of particular student marks

    private void publish_result(final String studMarksIds) {
        // Closed by the callbacks below, except when reading Status itself throws.
        myProgressBar(true, "Loading.....");

        // The body carries the current user's id and the bracketed list of marks ids built by the
        // process button.
        JSONObject joRequestList = new JSONObject();
        try {
            joRequestList.put("UserId", globalData.getUserId());
            joRequestList.put("StudMarksId", studMarksIds);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolapp.example/API/APPExamination/PublishResult", joRequestList,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server's Status is compared as the exact string "True"; any
                            // other value takes the message branch.
                            if (response.getString("Status").equals("True")) {
                                JSONArray jsonArray = new JSONArray();

                                try {
                                    // A missing or empty Data array is caught here on its own, so
                                    // it does not stop the navigation below.
                                    jsonArray = response.getJSONArray("Data");
                                    JSONObject objJson = jsonArray.getJSONObject(0);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                myProgressBar(false, "");

                                // On success the Notification screen is opened with the server's
                                // value2 as its id and "ResultGeneration" as the back marker.
                                Intent intent = new Intent(getApplicationContext(), Notification.class);
                                try {
                                    Bundle data = new Bundle();
                                    // If value2 is absent the exception is caught below and the
                                    // screen still opens, only without these extras.
                                    data.putString("id", response.getString("value2"));
                                    data.putString("back", "ResultGeneration");
                                    intent.putExtras(data);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            } else {

                                myProgressBar(false, "");
                                // The server's own value1 text is shown; if value1 is absent the
                                // exception is caught after the dialog is already closed.
                                Toast.makeText(getApplicationContext(), response.getString("value1"),
                                        Toast.LENGTH_LONG).show();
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
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Adding request to request queue
        int socketTimeout = 30000;// 30 seconds
        // Every request in this class uses the same policy: a 30 second timeout with Volley's
        // default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Volley delivers the response to the listeners above on the main thread, so they can
        // touch views directly.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    // method definition for showing progress bar
    public void myProgressBar(boolean isStart, String msg) {
        // All requests share this single dialog, and it cannot be cancelled, so the screen stays
        // blocked until a callback passes false.
        if (isStart) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else
            progressDialog.dismiss();
    }

    /**
     * Loads the school's courses into s_course and resets s_batch to its placeholder. It is called
     * once from onCreate, and its success, "not True" and error branches close the dialog opened
     * there.
     */
    private void bind_course() {
        // The course list is scoped only by the school id kept in GlobalData.
        JSONObject joRequestList = new JSONObject();

        try {
            joRequestList.put("SchoolId", globalData.getSchoolId());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolapp.example/API/APPAdmin/CourseInfo", joRequestList,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("Status").equals("True")) {
                                // value1 gives the number of courses and sizes both arrays below.
                                totalcourse = response.getInt("value1");
                                JSONArray jsonArray = new JSONArray();

                                try {
                                    // The arrays are sized by value1 while the loop walks Data, so
                                    // the two counts have to match for every spinner entry to have
                                    // a name and an id. They exist even when Data is missing.
                                    studClassList = new String[totalcourse];
                                    studClassIdList = new String[totalcourse];
                                    jsonArray = response.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);
                                        studClassList[i] = objJson.getString("CourseName");
                                        studClassIdList[i] = objJson.getString("CourseId");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The spinner rows are built from the name array, so its order
                                // decides which id each position maps to.
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < studClassList.length; i++) {
                                    list.add(studClassList[i]);
                                }
                                // The adapter is built on the base context with the platform's
                                // simple spinner layouts.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                                        android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter selects the first course, which produces the
                                // selection callback the flag swallows.
                                s_course.setAdapter(dataAdapter);


                                // The section spinner is reset to one "Select Batch" entry whose
                                // id is the placeholder, so fetching is refused until a real
                                // section list arrives.
                                List<String> list2 = new ArrayList<String>();
                                list2.add("Select Batch");

                                studBatchIdList = new String[1];
                                studBatchIdList[0] = "0000000000";
                                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getBaseContext(),
                                        android.R.layout.simple_spinner_item, list2);
                                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                s_batch.setAdapter(dataAdapter2);


                                myProgressBar(false, "");

                            } else {
                                // A Status other than "True" leaves both spinners as they were.
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong",
                                        Toast.LENGTH_LONG).show();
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
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Adding request to request queue
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the sections of the given course into s_batch and replaces studBatchIdList with their
     * ids. It is called from the course spinner listener, which opens the dialog that the success,
     * "not True" and error branches here close.
     */
    private void bind_batch(String CourseId) {
        JSONObject joRequestList = new JSONObject();

        try {
            // Sections are requested per school and course.
            joRequestList.put("SchoolId", globalData.getSchoolId());
            joRequestList.put("CourseId", CourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolapp.example/API/APPAdmin/BatchInfo", joRequestList,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("Status").equals("True")) {
                                // As with courses, value1 sizes both arrays while the loop walks
                                // Data, so the two counts have to agree for every position to have
                                // a name and an id.
                                totalbatch = response.getInt("value1");
                                JSONArray jsonArray = new JSONArray();

                                try {
                                    studBatchList = new String[totalbatch];
                                    studBatchIdList = new String[totalbatch];
                                    jsonArray = response.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);
                                        studBatchList[i] = objJson.getString("BatchName");
                                        studBatchIdList[i] = objJson.getString("BatchId");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < studBatchList.length; i++) {
                                    list.add(studBatchList[i]);
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                                        android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                // A new adapter moves the selection back to the first section,
                                // which keeps the spinner position and studBatchIdList in step.
                                s_batch.setAdapter(dataAdapter);

                                myProgressBar(false, "");

                            } else {
                                // On a "not True" reply the earlier section list and ids are kept.
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong",
                                        Toast.LENGTH_LONG).show();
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
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Adding request to request queue
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Clears the table and row lists, asks the server for the students of the chosen class and
     * section in the current session, then builds a header row and one row per student. On success
     * the footer with the process button is shown; on a "not True" reply it is hidden.
     */
    private void bind_examination_list(String course_id, String batch_id) {
        myProgressBar(true, "Loading.....");
        // The font size comes from GlobalData as text, is parsed once, and is captured by the
        // callback for every cell.
        final int fontSize = Integer.parseInt(globalData.getDefaultFont());

        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_student_details);
        // The old rows disappear at once, even when the request later fails.
        mTableLayout.removeAllViews();

        // rows are rebuilt, so drop the data of the previous list
        str_student_id.clear();
        str_rid.clear();
        cbPublish.clear();
        btnResultView.clear();

        JSONObject joRequestList = new JSONObject();

        try {
            joRequestList.put("SchoolId", globalData.getSchoolId());
            joRequestList.put("SessionId", globalData.getSessionId());
            joRequestList.put("CourseId", course_id);
            joRequestList.put("BatchId", batch_id);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolapp.example/API/APPExamination/StudentListForPublishResult", joRequestList,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("Status").equals("True")) {
                                // The header row has the same four columns as each student row:
                                // roll number, name, preview button and publish checkbox.
                                TextView txtStudRollNoh = new TextView(PublishResultActivity.this);
                                txtStudRollNoh.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                txtStudRollNoh.setPadding(5, 5, 5, 5);
                                txtStudRollNoh.setBackgroundResource(R.drawable.cell_shape_header);
                                txtStudRollNoh.setTextColor(Color.parseColor("#000000"));
                                txtStudRollNoh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                txtStudRollNoh.setText("Roll No.");
                                txtStudRollNoh.setGravity(Gravity.CENTER);

                                TextView txtStudNameh = new TextView(PublishResultActivity.this);
                                txtStudNameh.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                txtStudNameh.setPadding(5, 5, 5, 5);
                                txtStudNameh.setBackgroundResource(R.drawable.cell_shape_header);
                                txtStudNameh.setTextColor(Color.parseColor("#000000"));
                                txtStudNameh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                txtStudNameh.setText("Name");
                                txtStudNameh.setGravity(Gravity.CENTER);

                                TextView txtResultPreviewh = new TextView(PublishResultActivity.this);
                                txtResultPreviewh.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                txtResultPreviewh.setPadding(5, 5, 15, 5);
                                txtResultPreviewh.setBackgroundResource(R.drawable.cell_shape_header);
                                txtResultPreviewh.setTextColor(Color.parseColor("#000000"));
                                txtResultPreviewh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                txtResultPreviewh.setText("Preview Result");
                                txtResultPreviewh.setGravity(Gravity.CENTER);

                                // This box is the select-all control, not a per-student box, so it
                                // is kept out of cbPublish.
                                CheckBox chbxPublishAll = new CheckBox(PublishResultActivity.this);
                                chbxPublishAll.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                chbxPublishAll.setPadding(5, 5, 5, 5);
                                chbxPublishAll.setBackgroundResource(R.drawable.cell_shape_header);
                                chbxPublishAll.setTextColor(Color.parseColor("#000000"));
                                chbxPublishAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                chbxPublishAll.setInputType(InputType.TYPE_CLASS_NUMBER);
                                chbxPublishAll.setGravity(Gravity.CENTER);
                                // A CheckBox is a Button subclass, so it fits the listener
                                // factory, which works from chbxSelect rather than its argument.
                                chbxPublishAll.setOnClickListener(getOnClickDoSomething(chbxPublishAll));
                                // Kept in a field so the select-all listener reads the header box
                                // of the table being shown.
                                chbxSelect = chbxPublishAll;

                                TableRow tr = new TableRow(PublishResultActivity.this);
                                TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
                                trParams.setMargins(0, 0, 0, 0);
                                tr.setPadding(0, 0, 0, 0);
                                tr.setLayoutParams(trParams);
                                tr.addView(txtStudRollNoh);
                                tr.addView(txtStudNameh);
                                tr.addView(txtResultPreviewh);
                                tr.addView(chbxPublishAll);
                                mTableLayout.addView(tr, trParams);

                                JSONArray jsonArray = new JSONArray();

                                // A missing Data array throws here and reaches the outer catch,
                                // which closes the dialog and shows an error while the header row
                                // stays in the table.
                                jsonArray = response.getJSONArray("Data");
                                // Each row adds exactly one entry to str_student_id, str_rid,
                                // btnResultView and cbPublish, in the same order. Row r is
                                // therefore index r in all four lists, and the per-row listeners
                                // rely on that.
                                for (int r = 0; r < jsonArray.length(); r++) {
                                    JSONObject objStudentJson = jsonArray.getJSONObject(r);
                                    str_student_id.add(objStudentJson.getString("StudentId"));
                                    str_rid.add(objStudentJson.getString("StudMarksId"));

                                    TextView txtStudRollNo = new TextView(PublishResultActivity.this);
                                    txtStudRollNo.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                    txtStudRollNo.setPadding(5, 5, 5, 5);
                                    txtStudRollNo.setBackgroundResource(R.drawable.cell_shape);
                                    txtStudRollNo.setTextColor(Color.parseColor("#000000"));
                                    txtStudRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                    txtStudRollNo.setText(objStudentJson.getString("StudRollNo"));
                                    txtStudRollNo.setGravity(Gravity.LEFT);

                                    TextView txtStudName = new TextView(PublishResultActivity.this);
                                    txtStudName.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                    txtStudName.setPadding(5, 5, 5, 5);
                                    txtStudName.setBackgroundResource(R.drawable.cell_shape);
                                    txtStudName.setTextColor(Color.parseColor("#000000"));
                                    txtStudName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                    txtStudName.setText(objStudentJson.getString("StudFullName"));
                                    txtStudName.setGravity(Gravity.LEFT);

                                    final Button btnResult = new Button(PublishResultActivity.this);
                                    // The preview button's height is fixed at 45, given in pixels
                                    // as TableRow layout params take them.
                                    btnResult.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, 45));
                                    btnResult.setPadding(5, 5, 5, 5);
                                    btnResult.setBackgroundResource(R.drawable.cell_shape);
                                    btnResult.setTextColor(Color.parseColor("#3D550C"));
                                    btnResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                    btnResult.setGravity(Gravity.CENTER);
                                    btnResult.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    btnResult.setText("Cilck Here");
                                    // The id equals the row index, which the preview listener uses
                                    // to pick the student id.
                                    btnResult.setId(r);
                                    btnResult.setOnClickListener(getOnClickResultPreview(btnResult));
                                    btnResultView.add(btnResult);


                                    CheckBox chbxPublish = new CheckBox(PublishResultActivity.this);
                                    chbxPublish.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                                    chbxPublish.setPadding(5, 5, 5, 5);
                                    chbxPublish.setBackgroundResource(R.drawable.cell_shape);
                                    chbxPublish.setTextColor(Color.parseColor("#000000"));
                                    chbxPublish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                    chbxPublish.setGravity(Gravity.CENTER);
                                    chbxPublish.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    // The checkbox id also equals the row index, matching its
                                    // place in cbPublish.
                                    chbxPublish.setId(r);
                                    cbPublish.add(chbxPublish);

                                    TableRow trStudent = new TableRow(PublishResultActivity.this);
                                    // Student rows are numbered from 1, so row r gets id r + 1;
                                    // the header row has none.
                                    trStudent.setId(r + 1);
                                    TableLayout.LayoutParams trParamsStudent = new TableLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
                                    trParamsStudent.setMargins(0, 0, 0, 0);
                                    trStudent.setPadding(0, 0, 0, 0);
                                    trStudent.setLayoutParams(trParamsStudent);
                                    trStudent.addView(txtStudRollNo);
                                    trStudent.addView(txtStudName);
                                    trStudent.addView(btnResult);
                                    trStudent.addView(chbxPublish);
                                    mTableLayout.addView(trStudent, trParamsStudent);
                                }
                                myProgressBar(false, "");
                                // The footer is shown even when Data is empty, leaving only the
                                // header row; the process button then finds no checked box.
                                footer.setVisibility(View.VISIBLE);

                            } else {
                                myProgressBar(false, "");
                                // A "not True" reply hides the footer so the process button cannot
                                // act on an empty table.
                                footer.setVisibility(View.GONE);

                                Toast.makeText(getApplicationContext(), "No Record Found.", Toast.LENGTH_LONG).show();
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
                        Log.d("responseE", error.toString());
                        // On a network error the table stays empty and the footer keeps its
                        // previous visibility.
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
        );


        // Adding request to request queue
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }

    // header check box: checks or unchecks every row
    View.OnClickListener getOnClickDoSomething(final Button button) {
        // The click has already toggled chbxSelect, so its new state is copied to every box in
        // cbPublish; checking a row box by hand does not change the header box.
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (chbxSelect.isChecked()) {

                    for (int i = 0; i < cbPublish.size(); i++) {
                        cbPublish.get(i).setChecked(true);
                    }

                } else {
                    for (int i = 0; i < cbPublish.size(); i++) {
                        cbPublish.get(i).setChecked(false);
                    }
                }
            }
        };
    }

    // the button id is the row index into str_student_id
    View.OnClickListener getOnClickResultPreview(final Button button) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Button ids run from 0 in row order, so the third row's button has id 2 and
                // previews str_student_id.get(2); both are rebuilt together when the list is
                // refetched.
                result_preview(str_student_id.get(button.getId()));

            }

        };
    }


    /**
     * Asks the server for one student's result in the current session and, when Status is "True",
     * opens the returned file name appended to the fixed ExamResult upload path in whatever app
     * handles ACTION_VIEW.
     */
    private void result_preview(final String studentId) {
        myProgressBar(true, "Loading.....");

        JSONObject joRequestList = new JSONObject();
        try {
            // Only the student and session ids are sent; the class and section are not.
            joRequestList.put("StudentId", studentId);
            joRequestList.put("SessionId", globalData.getSessionId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolapp.example/API/APPExamination/ResultPreview", joRequestList,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                // The dialog is closed before the viewer starts, so it is not left
                                // showing when the user returns.
                                myProgressBar(false, "");
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://campus.schoolapp.example/UserUploads/ExamResult/" + response.getString("value1")));
                                startActivity(browserIntent);
                            } else {
                                myProgressBar(false, "");
                                // A "not True" reply shows a fixed message rather than any text
                                // from the server.
                                Toast.makeText(getApplicationContext(), "Something Went Wrong",
                                        Toast.LENGTH_LONG).show();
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
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
        );


        // Adding request to request queue
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, is treated as a back press.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back just closes this screen, dropping any loaded list and checked rows.
        finish();
    }
}
