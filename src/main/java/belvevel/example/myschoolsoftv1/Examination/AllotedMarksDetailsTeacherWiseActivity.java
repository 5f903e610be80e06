/*
 * Shows the marks allotted to the logged-in teacher's students for one examination chosen from a
 * list. On creation the activity posts the school and session ids with Volley and fills a spinner
 * with the returned examination names. Pressing the button posts the teacher id and the selected
 * examination id, then rebuilds a table from the reply. The two parallel arrays filled by the
 * first request are read by the click handler, so the list must load before a press can send a
 * real id. One ProgressDialog is shown before each request and is dismissed by that request's
 * response or error listener.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields carry state from the examination-list callback to the button handler and the marks
 * callback, and all of it lives on the main thread where Volley delivers responses.
 */
public class AllotedMarksDetailsTeacherWiseActivity extends AppCompatActivity {

    /**
     * This is the shared request queue taken from the application context in onCreate, and both
     * requests of this screen are added to it.
     */
    private VolleySingleton volleySingleton;
     /**
      * One dialog is reused for both loads. It is created before any call to myProgressBar,
      * because that method dereferences it without a check.
      */
     ProgressDialog progressDialog;
    /**
     * Supplies the school, session and user ids sent to the server and the default font size used
     * for table cells. It is built in onCreate with this activity as context.
     */
    GlobalData globalData;
    private boolean mSpinnerInitialized;

    RelativeLayout footer;
    private Spinner sp_examination;
    /**
     * Length given to both examination arrays. It is read from the reply's value1 field, while the
     * fill loop runs over the Data array's own length.
     */
    private int totalexamination;
    /**
     * Examination names in reply order, copied into the spinner adapter. It stays null until a
     * reply with Status "True" reaches the allocation below.
     */
    private String[] examinationList;
    /**
     * Ids at the same positions as the names in examinationList. The click handler treats a null
     * array as "nothing loaded".
     */
    private String[] examinationIdList;
    Button btn_Getdata;
/**
 * Looked up again at the start of each bind_exam_list call, then cleared there and refilled by
 * that call's response listener.
 */
private  TableLayout mTableLayout ;




    /**
     * Sets up the screen and starts the examination-list request. The button handler depends on
     * the arrays that request fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is built here, before the first myProgressBar call below needs it.
        progressDialog=new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alloted_marks_details_teacher_wise);
        // The up arrow enabled here is handled by onOptionsItemSelected, which routes it to
        // onBackPressed and so finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Examination Marks Details");
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // This non-cancelable dialog stays up until the examination list response or error is
        // handled in bind_examination.
        myProgressBar(true,"Loading.....");
        sp_examination = (Spinner) findViewById(R.id.sp_examination);
        footer=findViewById(R.id.footer);
        btn_Getdata=(Button)findViewById(R.id.btn_Getdata);
        // Called after the spinner is looked up, because the response listener sets an adapter on
        // sp_examination. Volley delivers that listener on the main thread, so it cannot run
        // before onCreate returns.
        bind_examination();

        btn_Getdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner position is used directly as an index into examinationIdList. This
                // works because the adapter list is copied from examinationList in the same order,
                // so entry i of examinationList and examinationIdList describe the same
                // examination. With no list loaded (a failed load, or an empty one leaving the
                // spinner at -1) the placeholder id is taken instead.
                String strExamination = examinationIdList == null || sp_examination.getSelectedItemPosition() < 0 ? "0000000000" : examinationIdList[sp_examination.getSelectedItemPosition()];
                // With the constant on the left, the comparison cannot throw on a null id. Any id
                // equal to the placeholder stops here with a toast and sends no request.
                if ("0000000000".equals(strExamination)) {
                    Toast.makeText(getApplicationContext(), "Please select an examination", Toast.LENGTH_SHORT).show();
                } else {
                    // bind_exam_list dismisses this dialog in its response and error listeners.
                    myProgressBar(true, "Loading.....");
                    bind_exam_list(strExamination);


                }
            }
        });

    }

    /**
     * Posts SchoolId and SessionId and turns the reply into the spinner's contents and the two
     * parallel arrays. The dialog opened in onCreate is dismissed on Status "True", on any other
     * status, and on a network error.
     */
    private void bind_examination()
    {
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("SessionId", globalData.getSessionId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley sends jsonBody as the POST body and calls one of the two listeners below on the
        // main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPExamination/ExaminatonInfo",
                jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // Only the exact string "True" counts as success. Any other value, such as
                    // "False", takes the else branch with a toast.
                    if (response.getString("Status").equals("True")) {
                        // For example, value1 = 3 with three Data entries makes both arrays length
                        // 3, and indices 0 to 2 are filled by the loop.
                        totalexamination = response.getInt("value1");

                        try {
                            jsonArray = response.getJSONArray("Data");
                            examinationList = new String[totalexamination];
                            examinationIdList = new String[totalexamination];
                            // Entry i of Data fills index i of both arrays, which keeps each name
                            // lined up with its id.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                examinationList[i]=objJson.getString("ExaminatonName");
                                examinationIdList[i]=objJson.getString("ExaminatonId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The list is copied in array order, so a spinner position is also a valid
                        // index into examinationIdList.
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < examinationList.length; i++) {
                            list.add(examinationList[i]);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a non-empty adapter selects position 0, so the first examination
                        // is preselected and a press without touching the spinner sends its id.
                        sp_examination.setAdapter(dataAdapter);

                        myProgressBar(false,"");
                    } else {
                        // The dialog must be closed here as well; otherwise the non-cancelable
                        // dialog would block the screen after a refused request.
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {


            // On a network or server error the arrays stay as they were. Before any successful
            // load they are null, so a later press only shows the "select" toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE", error.toString());

            }
        });

        // Volley's DefaultRetryPolicy with DEFAULT_MAX_RETRIES (1) and DEFAULT_BACKOFF_MULT (1f)
        // waits 30 s, then grows the timeout by timeout × multiplier. The single retry therefore
        // gets 60 s, about 90 s in all before the error listener runs.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The request runs on Volley's worker threads, so this method returns at once, with the
        // dialog still showing.
        volleySingleton.addToRequestQueue(jsonObjReq);
    }


    /**
     * Posts the teacher id and the chosen examination id. Each Data entry returned becomes a block
     * of table rows: four full-width caption rows, a column header row, then one row per student.
     */
    private void bind_exam_list(String ExaminationId) {

        // The rows of an earlier press are removed, so the table shows only this examination.
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_student_details);
        mTableLayout.removeAllViews();

        // The stored default font string is parsed once per call and applied in dip to every cell.
        // For example, "14" makes all text 14dip.
        int strsizeSubjectWise=Integer.parseInt(globalData.getDefaultFont());



        JSONObject jsonBody = new JSONObject();

        try
        {
            // The teacher is identified by the logged-in user id from GlobalData, so the reply
            // covers only that user's allotted marks.
            jsonBody.put("TeacherId", globalData.getUserId());
            jsonBody.put("ExaminationId",ExaminationId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPExamination/AllotedMarksDetailsTeacherWise",
                jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only "True" builds rows. Because the table was cleared above, any other
                    // status leaves it empty.
                    if (response.getString("Status").equals("True")) {
                        JSONArray jsonArray = new JSONArray();
                        try{
                            jsonArray = response.getJSONArray("Data");

                            // One block of rows is built per Data entry, in reply order, and each
                            // block is appended below the previous one.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);

                                //bind Examination
                                TextView txtExamination = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                txtExamination.setPadding(8, 5, 5, 5);
                                txtExamination.setBackgroundResource(R.drawable.cell_shape_header);
                                txtExamination.setTextColor(Color.parseColor("#000000"));
                                txtExamination.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                txtExamination.setText("Examination: " + objJson.getString("Examination"));
                                txtExamination.setGravity(Gravity.LEFT);
                                TableRow trExamination = new TableRow(AllotedMarksDetailsTeacherWiseActivity.this);
                                // All four caption rows and each block share the id i, so row ids
                                // are not unique in the table and are not used to look rows up
                                // here.
                                trExamination.setId(i);
                                TableRow.LayoutParams Examinationparams = new TableRow.LayoutParams();
                                // A span of 3 lets the caption stretch across the three columns
                                // that the header row and the student rows create.
                                Examinationparams.span = 3;
                                TableLayout.LayoutParams trParamsExamination =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsExamination.setMargins(0, 0, 0, 0);
                                trExamination.setPadding(0, 0, 0, 0);
                                trExamination.setLayoutParams(trParamsExamination);
                                trExamination.addView(txtExamination,Examinationparams);
                                // The row and the table each get full-width, wrap-height
                                // parameters, so the caption fills the table width and grows to
                                // fit its text.
                                mTableLayout.addView(trExamination,trParamsExamination);

                                //bind sub Examination
                                TextView txtSubExamination = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                txtSubExamination.setPadding(8, 5, 5, 5);
                                txtSubExamination.setBackgroundResource(R.drawable.cell_shape_header);
                                txtSubExamination.setTextColor(Color.parseColor("#000000"));
                                txtSubExamination.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                txtSubExamination.setText("Sub Examination: " + objJson.getString("SubExamination"));
                                txtSubExamination.setGravity(Gravity.LEFT);
                                TableRow trSubExamination = new TableRow(AllotedMarksDetailsTeacherWiseActivity.this);
                                trSubExamination.setId(i);
                                TableRow.LayoutParams SubExaminationparams = new TableRow.LayoutParams();
                                SubExaminationparams.span = 3;
                                TableLayout.LayoutParams trParamsSubExamination =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsSubExamination.setMargins(0, 0, 0, 0);
                                trSubExamination.setPadding(0, 0, 0, 0);
                                trSubExamination.setLayoutParams(trParamsSubExamination);
                                trSubExamination.addView(txtSubExamination,SubExaminationparams);
                                mTableLayout.addView(trSubExamination,trParamsSubExamination);


                                //bind Subject
                                TextView txtSubject = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                txtSubject.setPadding(8, 5, 5, 5);
                                txtSubject.setBackgroundResource(R.drawable.cell_shape_header);
                                txtSubject.setTextColor(Color.parseColor("#000000"));
                                txtSubject.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                txtSubject.setText("Subject: " + objJson.getString("Subject"));
                                txtSubject.setGravity(Gravity.LEFT);
                                TableRow trbSubject = new TableRow(AllotedMarksDetailsTeacherWiseActivity.this);
                                trbSubject.setId(i);
                                TableRow.LayoutParams Subjectparams = new TableRow.LayoutParams();
                                Subjectparams.span = 3;
                                TableLayout.LayoutParams trParamsSubject =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsSubject.setMargins(0, 0, 0, 0);
                                trbSubject.setPadding(0, 0, 0, 0);
                                trbSubject.setLayoutParams(trParamsSubject);
                                trbSubject.addView(txtSubject,Subjectparams);
                                mTableLayout.addView(trbSubject,trParamsSubject);

                                //classbatch
                                TextView txtClassBatch = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                txtClassBatch.setPadding(8, 5, 5, 5);
                                txtClassBatch.setBackgroundResource(R.drawable.cell_shape_header);
                                txtClassBatch.setTextColor(Color.parseColor("#000000"));
                                txtClassBatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                // Course and Batch are joined with a comma. For example, Course
                                // "X" and Batch "A" show "For: X, A".
                                txtClassBatch.setText("For: " + objJson.getString("Course") +", "+ objJson.getString("Batch"));
                                txtClassBatch.setGravity(Gravity.LEFT);
                                TableRow trClassBatch = new TableRow(AllotedMarksDetailsTeacherWiseActivity.this);
                                trClassBatch.setId(i);
                                TableRow.LayoutParams ClassBatchparams = new TableRow.LayoutParams();
                                ClassBatchparams.span = 3;
                                TableLayout.LayoutParams trParamsClassBatch =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsClassBatch.setMargins(0, 0, 0, 0);
                                trClassBatch.setPadding(0, 0, 0, 0);
                                trClassBatch.setLayoutParams(trParamsClassBatch);
                                trClassBatch.addView(txtClassBatch,ClassBatchparams);
                                mTableLayout.addView(trClassBatch,trParamsClassBatch);


                                //bind Head
                                TextView txtRollNo = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                // Header cells use WRAP_CONTENT, so TableLayout sizes each column
                                // to its widest cell across all rows of every block.
                                txtRollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txtRollNo.setPadding(5, 5, 5, 5);
                                txtRollNo.setBackgroundResource(R.drawable.cell_shape);
                                txtRollNo.setTextColor(Color.parseColor("#000000"));
                                txtRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                txtRollNo.setText("Roll No.");
                                txtRollNo.setGravity(Gravity.CENTER);


                                TextView txtStudentName = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                txtStudentName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txtStudentName.setPadding(5, 5, 5, 5);
                                txtStudentName.setBackgroundResource(R.drawable.cell_shape);
                                txtStudentName.setTextColor(Color.parseColor("#000000"));
                                txtStudentName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                txtStudentName.setText("Student Name");
                                txtStudentName.setGravity(Gravity.CENTER);



                                TextView txtMarksHeader = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                txtMarksHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txtMarksHeader.setPadding(5, 5, 5, 5);
                                txtMarksHeader.setBackgroundResource(R.drawable.cell_shape);
                                txtMarksHeader.setTextColor(Color.parseColor("#000000"));
                                txtMarksHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                txtMarksHeader.setText("Marks");
                                txtMarksHeader.setGravity(Gravity.CENTER);


                                // The header row holds three separate cells. These define the
                                // three columns that the span-3 captions above cover.
                                TableRow tr = new TableRow(AllotedMarksDetailsTeacherWiseActivity.this);
                                TableLayout.LayoutParams trParams =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams.setMargins(0, 0, 0, 0);
                                tr.setPadding(0, 0, 0, 0);
                                tr.setLayoutParams(trParams);
                                tr.addView(txtRollNo);
                                tr.addView(txtStudentName);
                                tr.addView(txtMarksHeader);
                                // Header rows are repeated for every block, so each examination or
                                // subject group in the reply gets its own column titles.
                                mTableLayout.addView(tr,trParams);




                                //subject marks
                                JSONArray jsonArraySunject = new JSONArray();
                                try{
                                    // If an entry lacks lstExamMarksDetails, the inner catch ends
                                    // only this entry's student rows. Its captions and header
                                    // stay, and the outer loop moves to the next entry.
                                    jsonArraySunject = objJson.getJSONArray("lstExamMarksDetails");

                                    for (int j = 0; j < jsonArraySunject.length(); j++) {
                                        JSONObject objSubjectJson = jsonArraySunject.getJSONObject(j);

                                        // Each student row has the same three-cell layout as the
                                        // header. Roll number and name are left-aligned, and marks
                                        // are centred like their column title.
                                        TextView txtStudRollNo = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                        txtStudRollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtStudRollNo.setPadding(5, 5, 5, 5);
                                        txtStudRollNo.setBackgroundResource(R.drawable.cell_shape);
                                        txtStudRollNo.setTextColor(Color.parseColor("#000000"));
                                        txtStudRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                        // studrollno, studfullname and Marks are read as strings.
                                        // A missing key throws into the inner catch, so the rest
                                        // of the students in this block are skipped.
                                        txtStudRollNo.setText(objSubjectJson.getString("studrollno"));
                                        txtStudRollNo.setGravity(Gravity.LEFT);


                                        TextView txtStudFullName = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                        txtStudFullName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtStudFullName.setPadding(5, 5, 5, 5);
                                        txtStudFullName.setBackgroundResource(R.drawable.cell_shape);
                                        txtStudFullName.setTextColor(Color.parseColor("#000000"));
                                        txtStudFullName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                        txtStudFullName.setText(objSubjectJson.getString("studfullname"));
                                        txtStudFullName.setGravity(Gravity.LEFT);

                                        TextView txtMarks = new TextView(AllotedMarksDetailsTeacherWiseActivity.this);
                                        txtMarks.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtMarks.setPadding(5, 5, 5, 5);
                                        txtMarks.setBackgroundResource(R.drawable.cell_shape);
                                        txtMarks.setTextColor(Color.parseColor("#000000"));
                                        txtMarks.setTextSize(TypedValue.COMPLEX_UNIT_DIP,strsizeSubjectWise);
                                        txtMarks.setText(objSubjectJson.getString("Marks"));
                                        txtMarks.setGravity(Gravity.CENTER);



                                        TableRow trSubjectMarks = new TableRow(AllotedMarksDetailsTeacherWiseActivity.this);
                                        // Student rows are numbered from 1 within each block. The
                                        // same ids repeat in later blocks and overlap the caption
                                        // ids.
                                        trSubjectMarks.setId(j + 1);

                                        TableLayout.LayoutParams trParamsSubjectMarks =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                        trParamsSubjectMarks.setMargins(0, 0, 0, 0);
                                        trSubjectMarks.setPadding(0, 0, 0, 0);
                                        trSubjectMarks.setLayoutParams(trParamsSubjectMarks);
                                        trSubjectMarks.addView(txtStudRollNo);
                                        trSubjectMarks.addView(txtStudFullName);
                                        trSubjectMarks.addView(txtMarks);
                                        // Rows are appended in the order of lstExamMarksDetails,
                                        // so students appear in the order the server sends them.
                                        mTableLayout.addView(trSubjectMarks,trParamsSubjectMarks);


                                    }
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed once all blocks are added, and also after an outer parse
                        // failure has stopped row building part way through.
                        myProgressBar(false,"");

                    }
                    else
                    {
                        // Closing the dialog first keeps the screen usable; the toast then shows
                        // that the reply had no usable rows.
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(), "No Record Found....", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error the table stays cleared from the start of this call, so no
                // rows from an earlier examination remain visible.
                myProgressBar(false,"");
                Log.d("responseE", error.toString());

            }
        });

        // This uses the same 30 s timeout and single retry with a 60 s timeout as the
        // examination-list request.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjReq);

    }







    /**
     * Every menu item, not only the up arrow, leads to onBackPressed. Returning true marks the
     * item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
    /**
     * Finishes the activity directly instead of calling the superclass, so back always closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
    /**
     * Shows the shared dialog with the given message when progressCheck is true and dismisses it
     * when false; the message is ignored on dismissal. Each request shows it before sending and
     * dismisses it in its listeners.
     */
    public void myProgressBar(boolean progressCheck,String strMessage)
    {
        if(progressCheck)
        {
            progressDialog.setMessage(strMessage);
            // Being non-cancelable, the dialog cannot be closed with the back key, so only the
            // request listeners can close it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }else
        {
            progressDialog.dismiss();
        }
    }
}
