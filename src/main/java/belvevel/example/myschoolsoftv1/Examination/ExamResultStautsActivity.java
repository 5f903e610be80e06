/*
 * Screen for setting each student's promoted or not-promoted status for one examination and
 * sending those statuses to the school API. On start it requests the course list and the
 * examination list. Picking a course loads that course's batches, and "Get data" builds a table
 * with one row per student from the selected (or GlobalData) course, batch and exam. The rows
 * share state through parallel lists held in fields. Index i in the id lists, the checkbox lists,
 * the hidden status fields and the remark buttons always describes table row i, and each control's
 * view id is set to i so its listener can find its row. Submitting reads the hidden status fields,
 * posts them with the ids and opens the Notification screen on success.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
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

public class ExamResultStautsActivity extends AppCompatActivity {
    /**
     * Spinner labels for examinations. examinationIdList holds the matching ids at the same index,
     * so a spinner position maps straight to an id.
     */
    private String[] examinationList;
    private String[] examinationIdList;
    /**
     * Class (course) and section (batch) names and ids, each pair kept in the same order as its
     * spinner. After a course load, studBatchIdList holds only the placeholder id until a batch
     * request returns.
     */
    private String[] studClassList, studClassIdList, studBatchList, studBatchIdList;
    /**
     * Set on the first course spinner callback so that callback is swallowed. Afterwards every
     * course selection starts a batch request.
     */
    private boolean mSpinnerInitialized;
    /**
     * Row counts reported by the server in value1. They size the name and id arrays before those
     * arrays are filled from Data.
     */
    private int totalbatch,totalcourse,totalexamination;
    GlobalData globalData;
    /**
     * A single dialog shared by every request in this screen. Each show is paired with a dismiss
     * in the matching response or error handler.
     */
    ProgressDialog progressDialog;
    private VolleySingleton volleySingleton;
    private  Spinner s_course, s_batch;
    private Spinner sp_examination;
    Button btn_Getdata;
    private TableLayout mTableLayout;
    private TableLayout table_layout_table;
    private TableRow tr_class_section;
    private Button btn_Submit;
    RelativeLayout footer;
    /**
     * One control per student row, in row order, rebuilt on each table load. The checkbox
     * listeners index these lists with the clicked view's id.
     */
    List<EditText> EdResultStatus  =  new ArrayList<EditText>();
    List<CheckBox> cb_is_fail  =  new ArrayList<CheckBox>();
    List<CheckBox> cb_is_pass  =  new ArrayList<CheckBox>();
    /**
     * Result ids and student ids are appended in the same loop that builds the rows, so index i
     * matches row i. str_result_status is refilled from the hidden fields on every submit.
     */
    ArrayList<String> str_result_id  = new ArrayList<>();
    ArrayList<String> str_student_id  = new ArrayList<>();
    ArrayList<String> str_result_status  = new ArrayList<>();
    ArrayList<String> str_process_id  = new ArrayList<>();
    ArrayList<String> str_rid  = new ArrayList<>();
    /**
     * Exam id the current table was loaded for. The remarks buttons send this value instead of
     * reading the spinner again.
     */
    String str_exam_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_stauts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Examination Result Status");

        table_layout_table = (TableLayout) findViewById(R.id.table_layout_table);
        tr_class_section = (TableRow) findViewById(R.id.tr_class_section);

        sp_examination =  findViewById(R.id.sp_examination);

        s_course =  findViewById(R.id.sp_course);
        s_batch =  findViewById(R.id.sp_batch);

        footer=(RelativeLayout)findViewById(R.id.footer);
        btn_Getdata=(Button)findViewById(R.id.btn_Getdata) ;
        btn_Submit=(Button)findViewById(R.id.btn_Submit);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Submit_click();
            }
        });

        // The footer stays hidden until a student table has been built successfully (made visible
        // in bind_examination_list).
        footer.setVisibility(View.GONE);

        globalData = new GlobalData(this);

        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // Two requests start below with one dialog. Whichever response or error arrives first
        // dismisses it, because both handlers call myProgressBar(false).
        myProgressBar(true,"Loading.....");

        // The course and examination requests run in parallel, and their responses may arrive in
        // either order.
        bind_course(); //call for course
        bind_examination();
        //btn_Getdata click
        btn_Getdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "Admin" picks class and section here. Other user types use the course and
                // batch from GlobalData, and the class row is hidden for them further down. A list
                // not loaded yet (or failed), or an empty spinner (-1), gives the placeholder id.
                if (globalData.getUserType().equals("Admin")) {
                    // Example: tapping before the course list has arrived gives the placeholder as
                    // courseId, so validateBeforeSubmit stops at the "select a class" toast.
                    String courseId=studClassIdList==null||s_course.getSelectedItemPosition()<0?"0000000000":studClassIdList[s_course.getSelectedItemPosition()];
                    String BatchId=studBatchIdList==null||s_batch.getSelectedItemPosition()<0?"0000000000":studBatchIdList[s_batch.getSelectedItemPosition()];
                    String examination=examinationIdList==null||sp_examination.getSelectedItemPosition()<0?"0000000000":examinationIdList[sp_examination.getSelectedItemPosition()];

                    // Checks class, then section, then exam, and shows only the first missing one.
                    boolean validate=validateBeforeSubmit(courseId, BatchId,examination);
                    if(validate){
                        // bind_examination_list shows the same dialog again itself. Showing an
                        // already showing dialog only updates its message.
                        myProgressBar(true, "Loading.....");
                        bind_examination_list(courseId,BatchId,examination);
                    }
                }else {
                    String examination = examinationIdList == null || sp_examination.getSelectedItemPosition() < 0 ? "0000000000" : examinationIdList[sp_examination.getSelectedItemPosition()];

                    if ("0000000000".equals(examination)) {
                        Toast.makeText(getApplicationContext(), "Please select an examination", Toast.LENGTH_SHORT).show();
                    } else {

                        myProgressBar(true, "Loading.....");
                        // Course and batch come from GlobalData without the placeholder checks
                        // that the Admin branch runs.
                        bind_examination_list(globalData.getCourseId(), globalData.getBatchId(),examination);
                    }
                }
            }
        });

        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Setting the course adapter makes the spinner report position 0. This first
                // callback is skipped, so the batch spinner keeps its "Select Batch" placeholder
                // until the user picks a course.
                if(!mSpinnerInitialized) {
                    mSpinnerInitialized = true;
                    return;
                }else{
                    myProgressBar(true, "Loading.....");
                    // position indexes studClassIdList, which bind_course filled in the same order
                    // as the spinner labels.
                    bind_batch(studClassIdList[position]);
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do nothing
            }
        });
        // Uses the same user-type check as the Get data handler, so the class and section row only
        // shows for the branch that reads those spinners.
        if(globalData.getUserType().equals("Admin")) {
            tr_class_section.setVisibility(View.VISIBLE);
        }else{
            tr_class_section.setVisibility(View.GONE);
        }

    }

    private void btn_Submit_click() {
        FinalStatus_Allotment();
    }

    /**
     * Builds the submit payload from the table now on screen and posts it. On a "True" status it
     * opens the Notification screen; otherwise it shows the server's value1 message.
     */
    private void FinalStatus_Allotment() {
        myProgressBar(true, "Loading.....");
        String apiUrl="https://school-api.example/API/APPExamination/ExamUpdateResultStatus";
        // Cleared first so that a second submit does not append to the previous statuses.
        str_result_status.clear();
        for(int i=0;i<EdResultStatus.size();i++){
            String getStatus=EdResultStatus.get(i).getText().toString();
            // A blank status becomes "NA" so every row still adds one entry and the arrays stay
            // aligned. Example: rows marked pass, unmarked and fail send ["Promoted","NA","Not
            // Promoted"].
            if(getStatus.length() > 0){
                str_result_status.add(EdResultStatus.get(i).getText().toString());
            }else{
                str_result_status.add("NA");
            }
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("SchoolId",globalData.getSchoolId());
            jsonObject.put("SessionId",globalData.getSessionId());
            jsonObject.put("UserId",globalData.getUserId());
            // The three lists are sent side by side as JSON arrays, so index i of StudResultId,
            // StudentId and ResultStatus all describe table row i. Their lengths and order must match.
            jsonObject.put("StudResultId",new JSONArray(str_result_id));
            jsonObject.put("StudentId",new JSONArray(str_student_id));
            jsonObject.put("ResultStatus",new JSONArray(str_result_status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, apiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray=new JSONArray();
                // Status is compared as the string "True", not as a JSON boolean.
                try {    if ((response.getString("Status")).equals("True")) {
                    try {
                        // A missing Data field, or an empty array at getJSONObject(0), throws
                        // here. The exception is only logged and the success path continues.
                        jsonArray=response.getJSONArray("Data");
                        JSONObject obj=jsonArray.getJSONObject(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    myProgressBar(false,"");
                    // If value2 is missing, putExtras is skipped, but the Notification screen
                    // still starts, without an id or back tag.
                    Intent in =new Intent(getApplicationContext(), Notification.class);
                    try {
                        Bundle extras = new Bundle();
                        extras.putString("id",(response.getString("value2")));
                        extras.putString("back","ExaminationResultStatus");
                        in.putExtras(extras);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(in);

                }else{
                    myProgressBar(false,"");
                    // The server's value1 text is shown as the failure message. A missing value1
                    // throws into the outer catch, and the dialog has already been dismissed just
                    // before.
                    Toast.makeText(getApplicationContext(),response.getString("value1"),Toast.LENGTH_LONG).show();
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only dismiss the dialog and log. No message is shown to
                // the user.
                myProgressBar(false,"");
                Log.d("responseE",error.toString());
            }
        });
        // Every request in this class uses a 30 second timeout with Volley's default retry count
        // and backoff multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Returns false and shows a toast for the first argument equal to the placeholder id, checked
     * in the order class, section, exam. Returns true only when all three are real ids.
     */
    private boolean validateBeforeSubmit(String course, String batch,String examination) {
        if ("0000000000".equals(course)) {
            Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("0000000000".equals(batch)) {
            Toast.makeText(getApplicationContext(), "Please select a section", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("0000000000".equals(examination)) {
            Toast.makeText(getApplicationContext(), "Please select an examination", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * The dialog cannot be cancelled, so the screen stays blocked until a response or error handler
     * dismisses it.
     */
    public void myProgressBar(boolean b, String msg) {
        if (b) {
            // The same dialog instance is reused, so each show replaces the previous message.
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts school and session ids and fills examinationList, examinationIdList and the exam
     * spinner from the Data array of the response.
     */
    private void bind_examination() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://school-api.example/API/APPExamination/ExaminatonInfo";

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray=new JSONArray();
                try {    if ((response.getString("Status")).equals("True")) {
                    // value1 is taken as the number of examinations and sizes both arrays before
                    // the loop fills them by index from Data.
                    totalexamination=response.getInt("value1");
                    try {
                        jsonArray=response.getJSONArray("Data");
                        examinationList=new String[totalexamination];
                        examinationIdList=new String[totalexamination];
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject obj=jsonArray.getJSONObject(i);
                            examinationList[i]=obj.getString("ExaminatonName");
                            examinationIdList[i]=obj.getString("ExaminatonId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Creating adapter for spinner
                    List<String> lables = new ArrayList<String>();
                    // Labels are added in array order, so spinner position i selects
                    // examinationIdList[i] in the Get data handler.
                    for(int i=0;i<examinationList.length;i++){
                        lables.add(examinationList[i]);
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                            android.R.layout.simple_spinner_item, lables);

                    // Drop down layout style - list view with radio button
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    sp_examination.setAdapter(dataAdapter);
                    myProgressBar(false,"");
                }else{
                    myProgressBar(false,"");
                    // On a non-"True" status only a generic toast appears, and the spinner keeps
                    // whatever adapter it had.
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG)
                            .show();
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE",error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Posts only the school id, fills the course spinner, and resets the batch spinner to a
     * one-entry placeholder list.
     */
    private void bind_course() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId", globalData.getSchoolId());
             } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://school-api.example/API/APPAdmin/CourseInfo";

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray=new JSONArray();
                try {    if ((response.getString("Status")).equals("True")) {
                    // value1 sizes the course arrays, which are then filled in Data order.
                    totalcourse=response.getInt("value1");
                    try {
                        jsonArray=response.getJSONArray("Data");
                        studClassList=new String[totalcourse];
                        studClassIdList=new String[totalcourse];
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject obj=jsonArray.getJSONObject(i);
                            studClassList[i]=obj.getString("CourseName");
                            studClassIdList[i]=obj.getString("CourseId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Creating adapter for spinner
                    List<String> lables = new ArrayList<String>();
                    for(int i=0;i<studClassList.length;i++){
                        lables.add(studClassList[i]);
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                            android.R.layout.simple_spinner_item, lables);

                    // Drop down layout style - list view with radio button
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    s_course.setAdapter(dataAdapter);

                    //section
                    List<String> f_parent = new ArrayList<String>();
                    // With a single placeholder entry, an Admin who presses Get data before
                    // picking a course gets the "select a section" toast, because position 0 maps
                    // to the placeholder id.
                    f_parent.add("Select Batch");
                    studBatchIdList=new String[1];
                    studBatchIdList[0]="0000000000";

                    ArrayAdapter<String> fdataAdapter = new ArrayAdapter<String>(getBaseContext(),
                            android.R.layout.simple_spinner_item, f_parent);

                    // Drop down layout style - list view with radio button
                    fdataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    s_batch.setAdapter(fdataAdapter);

                    myProgressBar(false,"");
                }else{
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG)
                            .show();
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE",error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Posts the school and course ids and replaces the batch names, ids and spinner adapter with
     * the returned batches.
     */
    private void bind_batch(String CourseId) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("CourseId", CourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://school-api.example/API/APPAdmin/BatchInfo";

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray=new JSONArray();
                try {    if ((response.getString("Status")).equals("True")) {
                    // value1 sizes the new batch arrays, replacing the placeholder array set by
                    // bind_course.
                    totalbatch=response.getInt("value1");
                    try {
                        jsonArray=response.getJSONArray("Data");
                        studBatchList=new String[totalbatch];
                        studBatchIdList=new String[totalbatch];
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject obj=jsonArray.getJSONObject(i);
                            studBatchList[i]=obj.getString("BatchName");
                            studBatchIdList[i]=obj.getString("BatchId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Creating adapter for spinner
                    List<String> lables = new ArrayList<String>();
                    for(int i=0;i<studBatchList.length;i++){
                        lables.add(studBatchList[i]);
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                            android.R.layout.simple_spinner_item, lables);

                    // Drop down layout style - list view with radio button
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    s_batch.setAdapter(dataAdapter);

                    myProgressBar(false,"");
                }else{
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG)
                            .show();
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE",error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Clears the previous table and its row lists, then posts course, batch and exam ids. From the
     * response it builds a title row, a six-column header and one row per student, filling the
     * parallel lists as it goes.
     */
    private void bind_examination_list(final String course_id, String batch_id,final String exam_id) {
        myProgressBar(true, "Loading.....");
        // The font size from GlobalData must be an integer string. Anything else throws
        // NumberFormatException before the request is sent.
        final int txtFontSize = Integer.parseInt(globalData.getDefaultFont());
        // get the table the rows will be added to
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_student_details);
        // The old rows are removed before the request, so the table stays empty while loading and
        // after a failed load.
        mTableLayout.removeAllViews();
        // drop the rows of a previous load so the row ids index the new controls, and keep the
        // exam the new rows belong to
        str_exam_id = exam_id;
        str_result_id.clear();
        str_student_id.clear();
        cb_is_pass.clear();
        cb_is_fail.clear();
        EdResultStatus.clear();
        btnResultView.clear();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId",globalData.getSchoolId());
            jsonBody.put("SessionId",globalData.getSessionId());
            jsonBody.put("CourseId",course_id);
            jsonBody.put("BatchId",batch_id);
            jsonBody.put("ExaminationId",exam_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://school-api.example/API/APPExamination/ExamResultStatus";
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray=new JSONArray();
                try {    if ((response.getString("Status")).equals("True")) {
                    //Exam start

                    TextView textViewTitle = new TextView(ExamResultStautsActivity.this);
                    textViewTitle.setPadding(8, 5, 5, 5);
                    textViewTitle.setBackgroundResource(R.drawable.cell_shape_header);
                    textViewTitle.setTextColor(Color.parseColor("#2F5233"));
                    textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
                    textViewTitle.setText(response.getString("value1"));
                    textViewTitle.setGravity(Gravity.LEFT);

                    TableRow trHeaderTImage = new TableRow(ExamResultStautsActivity.this);
                    TableRow.LayoutParams paramsHeaderTImage = new TableRow.LayoutParams();
                    // The title cell spans all six columns of the rows below.
                    paramsHeaderTImage.span = 6;
                    final TableLayout.LayoutParams trParamsHeaderTImage = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    trParamsHeaderTImage.setMargins(0, 0, 0, 0);
                    trHeaderTImage.setPadding(0, 0, 0, 0);
                    trHeaderTImage.setLayoutParams(trParamsHeaderTImage);
                    trHeaderTImage.addView(textViewTitle, paramsHeaderTImage);
                    mTableLayout.addView(trHeaderTImage, trParamsHeaderTImage);

                    // Header cells in column order: roll number, name, pass, fail, status (hidden)
                    // and remarks.
                    TextView txtRollNo = new TextView(ExamResultStautsActivity.this);
                    txtRollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    txtRollNo.setPadding(5, 5, 5, 5);
                    txtRollNo.setBackgroundResource(R.drawable.cell_shape_header);
                    txtRollNo.setTextColor(Color.parseColor("#000000"));
                    txtRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                    txtRollNo.setText("R.No.");
                    txtRollNo.setGravity(Gravity.CENTER);

                    TextView txtStudentName = new TextView(ExamResultStautsActivity.this);
                    txtStudentName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    txtStudentName.setPadding(5, 5, 5, 5);
                    txtStudentName.setBackgroundResource(R.drawable.cell_shape_header);
                    txtStudentName.setTextColor(Color.parseColor("#000000"));
                    txtStudentName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                    txtStudentName.setText("Name");
                    txtStudentName.setGravity(Gravity.CENTER);

                    TextView txtIsPass = new TextView(ExamResultStautsActivity.this);
                    txtIsPass.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    txtIsPass.setPadding(5, 5, 5, 5);
                    txtIsPass.setBackgroundResource(R.drawable.cell_shape_header);
                    txtIsPass.setTextColor(Color.parseColor("#000000"));
                    txtIsPass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                    txtIsPass.setText("P.");
                    txtIsPass.setGravity(Gravity.CENTER);

                    TextView txtIs_fail = new TextView(ExamResultStautsActivity.this);
                    txtIs_fail.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    txtIs_fail.setPadding(5, 5, 5, 5);
                    txtIs_fail.setBackgroundResource(R.drawable.cell_shape_header);
                    txtIs_fail.setTextColor(Color.parseColor("#000000"));
                    txtIs_fail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                    txtIs_fail.setText("F.");
                    txtIs_fail.setGravity(Gravity.CENTER);

                    TextView txtResultStatus = new TextView(ExamResultStautsActivity.this);
                    txtResultStatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    txtResultStatus.setPadding(5, 5, 15, 5);
                    txtResultStatus.setBackgroundResource(R.drawable.cell_shape_header);
                    txtResultStatus.setTextColor(Color.parseColor("#000000"));
                    txtResultStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                    txtResultStatus.setText("");
                    // The status header is hidden to match the hidden status field in each student
                    // row.
                    txtResultStatus.setVisibility(View.GONE);
                    txtResultStatus.setGravity(Gravity.CENTER);

                    TextView txtViewResult = new TextView(ExamResultStautsActivity.this);
                    txtViewResult.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    txtViewResult.setPadding(5, 5, 15, 5);
                    txtViewResult.setBackgroundResource(R.drawable.cell_shape_header);
                    txtViewResult.setTextColor(Color.parseColor("#000000"));
                    txtViewResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                    txtViewResult.setText("Remarks");
                    txtViewResult.setGravity(Gravity.CENTER);

                    TableRow tr_head=new TableRow(ExamResultStautsActivity.this);
                    final TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    trParams.setMargins(0, 0, 0, 0);
                    tr_head.setPadding(0, 0, 0, 0);
                    tr_head.setLayoutParams(trParams);

                    tr_head.addView(txtRollNo);
                    tr_head.addView(txtStudentName);
                    tr_head.addView(txtIsPass);
                    tr_head.addView(txtIs_fail);
                    tr_head.addView(txtResultStatus);
                    tr_head.addView(txtViewResult);
                    mTableLayout.addView(tr_head,trParams);

                    try {
                        jsonArray=response.getJSONArray("Data");
                        // Each Data entry becomes one table row. Loop index i is the row's
                        // position in every parallel list.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject obj=jsonArray.getJSONObject(i);
                            // These ids are added before the row's controls, in the same order, so
                            // submit and the remarks button can look them up by row index.
                            str_result_id.add(obj.getString("StudResultId"));
                            str_student_id.add(obj.getString("StudentId"));

                            //txtRollNo
                            final TextView txtRollNoDetails = new TextView(ExamResultStautsActivity.this);
                            txtRollNoDetails.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtRollNoDetails.setPadding(5, 5, 5, 5);
                            txtRollNoDetails.setBackgroundResource(R.drawable.cell_shape);
                            txtRollNoDetails.setTextColor(Color.parseColor("#000000"));
                            txtRollNoDetails.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                            txtRollNoDetails.setText(obj.getString("StudRollNo"));
                            txtRollNoDetails.setGravity(Gravity.LEFT);
                            txtRollNoDetails.setEnabled(false);
                            //txtStudentNameDetails
                            final EditText txtStudentNameDetails = new EditText(ExamResultStautsActivity.this);
                            txtStudentNameDetails.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtStudentNameDetails.setPadding(5, 5, 5, 5);
                            txtStudentNameDetails.setBackgroundResource(R.drawable.cell_shape);
                            txtStudentNameDetails.setTextColor(Color.parseColor("#000000"));
                            txtStudentNameDetails.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                            txtStudentNameDetails.setText(obj.getString("StudFullName"));
                            txtStudentNameDetails.setGravity(Gravity.LEFT);
                            txtStudentNameDetails.setEnabled(false);

                            final CheckBox cb_is_pass_A = new CheckBox(ExamResultStautsActivity.this);
                            cb_is_pass_A.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            cb_is_pass_A.setPadding(5, 5, 5, 5);
                            cb_is_pass_A.setBackgroundResource(R.drawable.edit_text_border);
                            cb_is_pass_A.setTextColor(Color.parseColor("#000000"));
                            cb_is_pass_A.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                            // The initial check state comes straight from the server. The
                            // pass/fail exclusivity is enforced only by the click listeners.
                            cb_is_pass_A.setChecked((obj.getBoolean("is_pass")));
                            cb_is_pass_A.setGravity(Gravity.CENTER);
                            cb_is_pass_A.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // Set to the row index, not a unique id. The pass checkbox, fail
                            // checkbox and remarks button of a row all share i, which the
                            // listeners use to index the lists.
                            cb_is_pass_A.setId(i);
                            cb_is_pass_A.setOnClickListener(getOnClickPass(cb_is_pass_A));
                            cb_is_pass.add(cb_is_pass_A);

                            final CheckBox cb_is_fail_A = new CheckBox(ExamResultStautsActivity.this);
                            cb_is_fail_A.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            cb_is_fail_A.setPadding(5, 5, 5, 5);
                            cb_is_fail_A.setBackgroundResource(R.drawable.edit_text_warning_border);
                            cb_is_fail_A.setTextColor(Color.parseColor("#000000"));
                            cb_is_fail_A.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                            cb_is_fail_A.setChecked((obj.getBoolean("is_fail")));
                            cb_is_fail_A.setGravity(Gravity.CENTER);
                            cb_is_fail_A.setInputType(InputType.TYPE_CLASS_NUMBER);
                            cb_is_fail_A.setId(i);
                            // Passing a CheckBox works because CheckBox is a Button subclass, the
                            // parameter type of the listener factories.
                            cb_is_fail_A.setOnClickListener(getOnClickDoFail(cb_is_fail_A));
                            cb_is_fail.add(cb_is_fail_A);

                            final EditText txtResultStatusDetails = new EditText(ExamResultStautsActivity.this);
                            txtResultStatusDetails.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                            txtResultStatusDetails.setPadding(5, 5, 15, 5);
                            txtResultStatusDetails.setBackgroundResource(R.drawable.edit_text_border);
                            txtResultStatusDetails.setTextColor(Color.parseColor("#000000"));
                            txtResultStatusDetails.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                            // Hidden, disabled field that holds the status text sent on submit. It
                            // starts with the server's ResultStatus and changes only through the
                            // checkbox listeners.
                            txtResultStatusDetails.setText(obj.getString("ResultStatus"));
                            txtResultStatusDetails.setGravity(Gravity.LEFT);
                            txtResultStatusDetails.setEnabled(false);
                            txtResultStatusDetails.setVisibility(View.GONE);
                            EdResultStatus.add(txtResultStatusDetails);

                            //txtViewResultDetails
                            final Button txtViewResultDetails = new Button(ExamResultStautsActivity.this);
                            // The height of 45 is a raw layout value in pixels, not dp.
                            txtViewResultDetails.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 45));
                            txtViewResultDetails.setPadding(5, 5, 5, 5);
                            txtViewResultDetails.setBackgroundResource(R.drawable.cell_shape);
                            txtViewResultDetails.setTextColor(Color.parseColor("#3D550C"));
                            txtViewResultDetails.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtFontSize);
                            txtViewResultDetails.setGravity(Gravity.CENTER);
                            txtViewResultDetails.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // The button text shows the student's current remarks from the server.
                            txtViewResultDetails.setText(obj.getString("ResultRemarks"));
                            txtViewResultDetails.setId(i);
                            txtViewResultDetails.setOnClickListener(getOnClickRemarks(txtViewResultDetails));
                            btnResultView.add(txtViewResultDetails);

                            TableRow tr_student=new TableRow(ExamResultStautsActivity.this);
                            // Row ids start at 1 (i + 1), unlike the controls inside the row.
                            tr_student.setId(i + 1);
                            final TableLayout.LayoutParams trParams_student = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT);
                            trParams_student.setMargins(0, 0, 0, 0);
                            tr_student.setPadding(0, 0, 0, 0);
                            tr_student.setLayoutParams(trParams_student);

                            tr_student.addView(txtRollNoDetails);
                            tr_student.addView(txtStudentNameDetails);
                            tr_student.addView(cb_is_pass_A);
                            tr_student.addView(cb_is_fail_A);
                            tr_student.addView(txtResultStatusDetails);
                            tr_student.addView(txtViewResultDetails);

                            mTableLayout.addView(tr_student,trParams_student);
                        }
                        // Dismisses the dialog and shows the footer only when every row has been
                        // built.
                        myProgressBar(false, "");
                        footer.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Dismisses the dialog in both outcomes of the inner try.
                    myProgressBar(false, "");

                } else {
                    myProgressBar(false, "");
                    // A non-"True" status leaves the already cleared table empty and shows this
                    // toast.
                    Toast.makeText(getApplicationContext(), "No records available for process.", Toast.LENGTH_LONG)
                            .show();
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE",error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Returns a listener for a row's pass checkbox. The row is found through button.getId().
     * Checking pass clears that row's fail box and sets the hidden status to "Promoted".
     * Unchecking sets it to blank, which submit sends as "NA".
     */
    View.OnClickListener getOnClickPass(final Button button) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (cb_is_pass.get(button.getId()).isChecked()){
                    cb_is_fail.get(button.getId()).setChecked(false);
                    EdResultStatus.get(button.getId()).setText("Promoted");
                }else{
                    EdResultStatus.get(button.getId()).setText("");
                }
            }
        };
    }
    /**
     * Mirror of getOnClickPass for the fail checkbox. Checking fail clears pass and sets "Not
     * Promoted", and unchecking blanks the status.
     */
    View.OnClickListener getOnClickDoFail(final Button button) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (cb_is_fail.get(button.getId()).isChecked()){
                    cb_is_pass.get(button.getId()).setChecked(false);
                    EdResultStatus.get(button.getId()).setText("Not Promoted");
                }else {
                    EdResultStatus.get(button.getId()).setText("");
                }
            }
        };
    }

    /**
     * Remarks buttons in row order, cleared on each table load along with the other row lists.
     */
    List<Button> btnResultView  =  new ArrayList<Button>();
        /**
         * Opens the remarks screen for the row's student, for the exam the table was loaded for,
         * whatever the spinner shows now.
         */
        View.OnClickListener getOnClickRemarks(final Button button) {
            return new View.OnClickListener() {
                public void onClick(View v) {
                    // Looks up the row's student id by the button's id, which equals the row
                    // index.
                    String getStudentId  = str_student_id.get(button.getId());
                    String examination = str_exam_id;
                    if ("0000000000".equals(examination)) {
                        Toast.makeText(getApplicationContext(), "Please select an examination", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent in =new Intent(getApplicationContext(), ExamResultRemarksActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("id",getStudentId);
                        extras.putString("exam_id",examination);
                        in.putExtras(extras);
                        startActivity(in);
                    }
                }
            };
        }

    /**
     * Any menu item, including the action bar's up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity directly instead of using the default back handling.
        finish();
    }
}
