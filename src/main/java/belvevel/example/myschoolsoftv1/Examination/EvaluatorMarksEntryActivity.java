/*
 * Marks entry for one exam subject, whose id arrives as the "exam_id" extra. Loading posts
 * SchoolId, SessionId and ExaminationId to Marks_Allotment_Url; a "True" reply fills the header
 * labels from value1 to value6 and builds the table in code, a header row and then per student a
 * roll number, a name, a marks field and an absent box. Three lists grow together, so index i of
 * ExaminationDetailList, edt_marks and cb_absent is always the same student, and save_marks reads
 * them by that index into parallel arrays for Generate_Marks_Allotment_Url. A saved "True" reply
 * returns to EvaluatorExamListActivity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.ExaminationDetailList;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks entry for the exam subject passed as "exam_id": one row per student with the marks and an
 * absent box. Submit saves every row and goes back to the reloaded exam list.
 */
public class EvaluatorMarksEntryActivity extends AppCompatActivity {
    GlobalData globalData;
    ProgressDialog progressDialog;
    private VolleySingleton volleySingleton;
    private TableLayout mTableLayout;
    private LinearLayout div_msg;
    private Button btn_Submit;
    private String exam_id;
    /**
     * The three lists are filled in one loop and read in another by the same index; they must stay
     * the same length and order.
     */
    private List<ExaminationDetailList> ExaminationDetailList = new ArrayList<ExaminationDetailList>();
    ArrayList<EditText> edt_marks = new ArrayList<EditText>();
    ArrayList<CheckBox> cb_absent = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluator_marks_entry);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Marks Entry");
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_student_details);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        // The starting intent must carry an extras Bundle with "exam_id"; it is sent with both the
        // load and the save.
        exam_id = getIntent().getExtras().getString("exam_id");
        // Dismissed at the end of the load listener, or by the error listener in post.
        myProgressBar(true, "Loading.....");
        bind_student_list();
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_marks();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void bind_student_list() {
        // The stored default font is parsed as a whole number and used as a dp size for every cell
        // and marks field; a non-numeric value throws here.
        final int fontSize = Integer.parseInt(globalData.getDefaultFont());
        final TextView lbl_examination = (TextView) findViewById(R.id.lbl_examination);
        final TextView lbl_sub_examination = (TextView) findViewById(R.id.lbl_sub_examination);
        final TextView lbl_subject = (TextView) findViewById(R.id.lbl_subject);
        final TextView lbl_Class_Section = (TextView) findViewById(R.id.lbl_Class_Section);
        final TextView lbl_max_marks = (TextView) findViewById(R.id.lbl_max_marks);
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("SessionId", globalData.getSessionId());
            jsonBody.put("ExaminationId", exam_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Marks_Allotment_Url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        lbl_examination.setText("Examination: " + response.getString("value1"));
                        lbl_sub_examination.setText("Sub Examination: " + response.getString("value2"));
                        lbl_subject.setText("Subject: " + response.getString("value3"));
                        lbl_Class_Section.setText("For: " + response.getString("value4") + ", " + response.getString("value5"));
                        lbl_max_marks.setText("Maximum Marks: " + response.getString("value6"));

                        // Built once per "True" reply; the load runs only from onCreate, so the
                        // table holds one header.
                        TableRow trHeader = new TableRow(EvaluatorMarksEntryActivity.this);
                        trHeader.addView(cell("Roll No.", R.drawable.cell_shape_header, fontSize));
                        trHeader.addView(cell("Name", R.drawable.cell_shape_header, fontSize));
                        trHeader.addView(cell("Marks", R.drawable.cell_shape_header, fontSize));
                        trHeader.addView(cell("Absent", R.drawable.cell_shape_header, fontSize));
                        mTableLayout.addView(trHeader);

                        JSONArray jsonArray = response.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ExaminationDetailList obj = new ExaminationDetailList();
                            obj.setStudMarksId(objJson.getString("StudMarksId"));
                            obj.setStudentId(objJson.getString("StudentId"));
                            obj.setStudRollNo(objJson.getString("StudRollNo"));
                            obj.setStudFullName(objJson.getString("StudFullName"));
                            obj.setMarks(objJson.getString("Marks"));
                            // getBoolean accepts a JSON boolean or the strings "true" and "false".
                            obj.setIsAbsent(objJson.getBoolean("IsAbsent"));
                            ExaminationDetailList.add(obj);

                            EditText edtMarks = new EditText(EvaluatorMarksEntryActivity.this);
                            edtMarks.setPadding(5, 5, 5, 5);
                            edtMarks.setBackgroundResource(R.drawable.edit_text_border);
                            edtMarks.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                            // Number keyboard with digits only, so no decimal point or sign can be
                            // typed.
                            edtMarks.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // Prefilled with the stored marks so a reload shows what was already
                            // saved.
                            edtMarks.setText(obj.getMarks());
                            // Added in step with ExaminationDetailList, keeping index i for the
                            // same student.
                            edt_marks.add(edtMarks);

                            CheckBox cbAbsent = new CheckBox(EvaluatorMarksEntryActivity.this);
                            cbAbsent.setBackgroundResource(R.drawable.edit_text_warning_border);
                            cbAbsent.setChecked(obj.getIsAbsent());
                            cb_absent.add(cbAbsent);

                            TableRow trStudent = new TableRow(EvaluatorMarksEntryActivity.this);
                            trStudent.addView(cell(obj.getStudRollNo(), R.drawable.cell_shape, fontSize));
                            trStudent.addView(cell(obj.getStudFullName(), R.drawable.cell_shape, fontSize));
                            trStudent.addView(edtMarks);
                            trStudent.addView(cbAbsent);
                            mTableLayout.addView(trStudent);
                        }
                        div_msg.setVisibility(View.GONE);
                        btn_Submit.setVisibility(View.VISIBLE);
                    } else {
                        lbl_collection_msg.setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        btn_Submit.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the dialog also closes when the reply fails to
                // parse.
                myProgressBar(false, "");
            }
        });
    }

    /** Sends every row, index-aligned: a blank mark that is not absent stays pending. */
    private void save_marks() {
        myProgressBar(true, "Saving.....");
        JSONArray StudMarksId = new JSONArray();
        JSONArray StudentId = new JSONArray();
        JSONArray Marks = new JSONArray();
        JSONArray IsAbsent = new JSONArray();
        // Example: two students, marks "45" and an empty field with the second box ticked, give
        // Marks ["45", ""] and IsAbsent ["false", "true"].
        for (int i = 0; i < ExaminationDetailList.size(); i++) {
            StudMarksId.put(ExaminationDetailList.get(i).getStudMarksId());
            StudentId.put(ExaminationDetailList.get(i).getStudentId());
            // Trimmed text is sent even when empty; no range check against the maximum marks is
            // made here.
            Marks.put(edt_marks.get(i).getText().toString().trim());
            // Sent as the strings "true" or "false", not JSON booleans.
            IsAbsent.put(String.valueOf(cb_absent.get(i).isChecked()));
        }
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("SessionId", globalData.getSessionId());
            jsonBody.put("UserId", globalData.getUserId());
            jsonBody.put("ExaminationId", exam_id);
            jsonBody.put("StudMarksId", StudMarksId);
            jsonBody.put("StudentId", StudentId);
            jsonBody.put("Marks", Marks);
            jsonBody.put("IsAbsent", IsAbsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Generate_Marks_Allotment_Url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressBar(false, "");
                try {
                    // The server's value1 is shown for both outcomes; on failure the screen stays
                    // with the entered marks.
                    Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                    if (response.getString("Status").equals("True")) {
                        Intent intent = new Intent(EvaluatorMarksEntryActivity.this, EvaluatorExamListActivity.class);
                        // With CLEAR_TOP and the standard launch mode, an exam list already in the
                        // back stack is finished with everything above it and started again, so it
                        // loads afresh.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by load and save: both go through the same error listener, which closes the dialog
     * and logs, and the same 30 second per-try timeout with Volley's default retries.
     */
    private void post(String url, JSONObject jsonBody, Response.Listener<JSONObject> listener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Makes one bordered, left-aligned, black text cell; header and student cells differ only in
     * the drawable passed in.
     */
    private TextView cell(String text, int background, int fontSize) {
        TextView textView = new TextView(this);
        textView.setPadding(5, 5, 5, 5);
        textView.setBackgroundResource(background);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        textView.setText(text);
        textView.setGravity(Gravity.LEFT);
        return textView;
    }

    /**
     * Not cancelable while shown, so the back key cannot hide it during a request.
     */
    public void myProgressBar(boolean show, String myMessage) {
        if (show) {
            progressDialog.setMessage(myMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
