/*
 * Shows, per subject, the roll numbers, names and marks that the server returns for one
 * examination and process, then lets the user review a per-subject summary and trigger a marks
 * tabulation on the server. onCreate reads the "exam_id" and "process_id" extras and calls
 * bind_student_list, which posts to ExamStudentListForTabulation, fills the on-screen table and
 * uses the response's value6 to show either the Process button or txt_msg. Pressing Process runs
 * Marks_Tabulation_Summary, which opens a confirmation dialog and fills its table from
 * ExamListForTabulation. Submit in that dialog calls Marks_Tabulation, which posts the process id
 * and, on success, opens the Notification screen. Every request goes through the shared Volley
 * queue with a 30-second timeout, and myProgressBar shows or hides the single progressDialog
 * around each one.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import belvevel.example.myschoolsoftv1.Notification;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each server call is an anonymous Volley listener that builds TableRow views directly, because
 * Volley delivers responses on the main thread.
 */
public class ExamMarksTabulationProcessActivity extends AppCompatActivity {

    /**
     * This one dialog is shared by all three requests, so a show from one call and a dismiss from
     * a later response act on the same instance.
     */
    ProgressDialog progressDialog;
    /**
     * Supplies the school, course, batch and session ids sent in the request bodies and the
     * default font size. The font size is parsed with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException before any request is built.
     */
    GlobalData globalData;
    /**
     * Every request in this class is queued through this instance's addToRequestQueue.
     */
    private VolleySingleton volleySingleton;
    /**
     * mTableLayout is the on-screen student table filled by bind_student_list. mDialogTableLayout
     * is reassigned each time the confirmation dialog is inflated, and the summary response fills
     * whichever table it points to when the response arrives.
     */
    private TableLayout mTableLayout,mDialogTableLayout;
    /**
     * txt_msg and btn_Process are shown one at a time; the value6 field of the student-list
     * response decides which one becomes visible.
     */
    private TextView txt_msg;
    private Button btn_Process;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is created before super.onCreate. It only needs the activity as its context
        // and is first shown a few lines below.
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_marks_tabulation_process);
        // The up arrow raises a menu event that onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Marks Tabulation");
        btn_Process=findViewById(R.id.btn_Process);
        txt_msg=findViewById(R.id.txt_msg);
        // Both views stay hidden until the student-list response has been handled, so tabulation
        // cannot be started before the data is on screen.
        btn_Process.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        globalData=new GlobalData(this);
        volleySingleton= VolleySingleton.getInstance(getApplicationContext());
        // The listeners in bind_student_list dismiss this dialog on the success path, on the
        // Status-not-"True" path and on a network error.
        ExamMarksTabulationProcessActivity.this.myProgressBar(true,"Loading.....");
        // The launching intent must carry "exam_id" and "process_id" extras. If the intent has no
        // extras at all, getExtras returns null and the getString calls throw
        // NullPointerException.
        final Bundle extras = getIntent().getExtras();
        // The exam id comes first here, but Marks_Tabulation_Summary below takes the process id
        // first; the two call sites pass the ids in opposite order to match each method's
        // parameters.
        bind_student_list(extras.getString("exam_id"),extras.getString("process_id"));
        btn_Process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // extras is final so this listener can capture it; the ids are read again from the
                // bundle on each click.
                Marks_Tabulation_Summary(extras.getString("process_id"),extras.getString("exam_id"));
            }
        });

    }



    /**
     * The dialog is built and shown at once, and its summary table is filled later, when the
     * ExamListForTabulation response arrives. Processid is used only by the Submit button, which
     * hands both ids to Marks_Tabulation.
     */
    private void  Marks_Tabulation_Summary(String Processid,String ExaminationId){
        // Both branches of the Status check dismiss this dialog, and so does the error listener.
        ExamMarksTabulationProcessActivity.this.myProgressBar(true,"Loading.....");
        final int fontSize =Integer.parseInt(globalData.getDefaultFont());

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // A fresh view is inflated on each call, so every dialog starts with an empty summary
        // table.
        View mview =getLayoutInflater().inflate(R.layout.marks_tabulation_confirmation_dialog,null);
        // The listener writes to this field, not to a local variable, so rows always go into the
        // most recently inflated dialog's table.
        mDialogTableLayout=mview.findViewById(R.id.table_layout_table_marks_summary);
        final Button btn_cancel=mview.findViewById(R.id.btn_cancel);
        final Button btn_Submit=mview.findViewById(R.id.btn_Submit);



        // The body holds the four GlobalData ids plus the examination id; no process id is sent to
        // this endpoint.
        JSONObject requestObject=new JSONObject();
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
            requestObject.put("CourseId",globalData.getCourseId());
            requestObject.put("BatchId",globalData.getBatchId());
            requestObject.put("SessionId",globalData.getSessionId());
            requestObject.put("ExaminationId",ExaminationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The listener runs on the main thread after this method has returned, so it can add views
        // to the dialog table directly.
        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(Request.Method.POST, "https://campusportal.example/API/APPExamination/ExamListForTabulation", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the exact string "True" counts as success. If the Status key is
                    // missing, getString throws and control goes to the outermost catch, which
                    // only logs.
                    if(response.getString("Status").equals("True")){
                        JSONArray jsonArray = new JSONArray();
                        try {
                                // Each Data element is one exam block. It renders as four
                                // full-width info rows (examination, sub-examination, course and
                                // batch, total students), then a four-column header row, then one
                                // row per subject.
                                jsonArray = response.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);

                                TextView txtExamination=new TextView(ExamMarksTabulationProcessActivity.this);
                                txtExamination.setPadding(8,5,5,5);
                                txtExamination.setBackgroundResource(R.drawable.cell_shape);
                                txtExamination.setTextColor(Color.parseColor("#000000"));
                                txtExamination.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                txtExamination.setText("Examination: " +objJson.getString("Examination"));
                                txtExamination.setGravity(Gravity.LEFT);
                                TableRow trExamination = new TableRow(ExamMarksTabulationProcessActivity.this);
                                // All four info rows of a block get the same id i. No code in this
                                // class looks these ids up.
                                trExamination.setId(i);
                                TableRow.LayoutParams Examinationparams = new TableRow.LayoutParams();
                                // A span of 4 stretches the single cell across the four columns
                                // used by the header and subject rows. Without it, the text would
                                // be squeezed into the first column.
                                Examinationparams.span = 4;
                                TableLayout.LayoutParams trParamsExamination = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsExamination.setMargins(0,0,0,0);
                                trExamination.setPadding(0,0,0,0);
                                trExamination.setLayoutParams(trParamsExamination);
                                trExamination.addView(txtExamination,Examinationparams);
                                mDialogTableLayout.addView(trExamination, trParamsExamination);

                                TextView txtSubExamination=new TextView(ExamMarksTabulationProcessActivity.this);
                                txtSubExamination.setPadding(8,5,5,5);
                                txtSubExamination.setBackgroundResource(R.drawable.cell_shape);
                                txtSubExamination.setTextColor(Color.parseColor("#000000"));
                                txtSubExamination.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                txtSubExamination.setText("Sub Examination: " + objJson.getString("SubExamination"));
                                txtSubExamination.setGravity(Gravity.LEFT);
                                TableRow trSubExamination = new TableRow(ExamMarksTabulationProcessActivity.this);
                                trSubExamination.setId(i);
                                TableRow.LayoutParams SubExaminationparams = new TableRow.LayoutParams();
                                SubExaminationparams.span = 4;
                                TableLayout.LayoutParams trParamsSubExamination = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsSubExamination.setMargins(0,0,0,0);
                                trSubExamination.setPadding(0,0,0,0);
                                trSubExamination.setLayoutParams(trParamsSubExamination);
                                trSubExamination.addView(txtSubExamination,SubExaminationparams);
                                mDialogTableLayout.addView(trSubExamination, trParamsSubExamination);

                                TextView txtClassBatch=new TextView(ExamMarksTabulationProcessActivity.this);
                                txtClassBatch.setPadding(8,5,5,5);
                                txtClassBatch.setBackgroundResource(R.drawable.cell_shape);
                                txtClassBatch.setTextColor(Color.parseColor("#000000"));
                                txtClassBatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                // The cell is built from two keys, for example CourseName "X" and
                                // BatchName "A" produce "For: X, A".
                                txtClassBatch.setText("For: " + objJson.getString("CourseName") + ", " +objJson.getString("BatchName"));
                                txtClassBatch.setGravity(Gravity.LEFT);
                                TableRow trClassBatch = new TableRow(ExamMarksTabulationProcessActivity.this);
                                trClassBatch.setId(i);
                                TableRow.LayoutParams ClassBatchparams = new TableRow.LayoutParams();
                                ClassBatchparams.span = 4;
                                TableLayout.LayoutParams trParamsClassBatch = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsClassBatch.setMargins(0,0,0,0);
                                trClassBatch.setPadding(0,0,0,0);
                                trClassBatch.setLayoutParams(trParamsClassBatch);
                                trClassBatch.addView(txtClassBatch,ClassBatchparams);
                                mDialogTableLayout.addView(trClassBatch, trParamsClassBatch);

                                TextView txtTotalStud=new TextView(ExamMarksTabulationProcessActivity.this);
                                txtTotalStud.setPadding(8,5,5,5);
                                txtTotalStud.setBackgroundResource(R.drawable.cell_shape);
                                txtTotalStud.setTextColor(Color.parseColor("#000000"));
                                txtTotalStud.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                // The org.json getString call turns a numeric JSON value into its
                                // text form, so total_student may arrive as a number or a string.
                                txtTotalStud.setText("Total Student: " +objJson.getString("total_student"));
                                txtTotalStud.setGravity(Gravity.LEFT);
                                TableRow trTotalStud= new TableRow(ExamMarksTabulationProcessActivity.this);
                                trTotalStud.setId(i);
                                TableRow.LayoutParams TotalStudparams = new TableRow.LayoutParams();
                                TotalStudparams.span = 4;
                                TableLayout.LayoutParams trParamsTotalStud = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsTotalStud.setMargins(0,0,0,0);
                                trTotalStud.setPadding(0,0,0,0);
                                trTotalStud.setLayoutParams(trParamsTotalStud);
                                trTotalStud.addView(txtTotalStud,TotalStudparams);
                                mDialogTableLayout.addView(trTotalStud, trParamsTotalStud);

                                //            header sec
                                TextView textView = new TextView(ExamMarksTabulationProcessActivity.this);
                                textView.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                textView.setPadding(5,5,5,5);
                                textView.setBackgroundResource(R.drawable.cell_shape);
                                textView.setTextColor(Color.parseColor("#000000"));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                textView.setText("Subject");
                                textView.setGravity(Gravity.CENTER);

                                TextView  textView2 = new TextView(ExamMarksTabulationProcessActivity.this);
                                textView2.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                textView2.setPadding(5,5,5,5);
                                textView2.setBackgroundResource(R.drawable.cell_shape);
                                textView2.setTextColor(Color.parseColor("#000000"));
                                textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                textView2.setText("Absent");
                                textView2.setGravity(Gravity.CENTER);

                                TextView  textView3 = new TextView(ExamMarksTabulationProcessActivity.this);
                                textView3.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                textView3.setPadding(5,5,5,5);
                                textView3.setBackgroundResource(R.drawable.cell_shape);
                                textView3.setTextColor(Color.parseColor("#000000"));
                                textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                textView3.setText("Marks");
                                textView3.setGravity(Gravity.CENTER);

                                TextView  textView1 = new TextView(ExamMarksTabulationProcessActivity.this);
                                textView1.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                // Only the last header column gets 15 of right padding, which
                                // keeps the Pending label off the table's edge.
                                textView1.setPadding(5,5,15,5);
                                textView1.setBackgroundResource(R.drawable.cell_shape);
                                textView1.setTextColor(Color.parseColor("#000000"));
                                textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                textView1.setText("Pending");
                                textView1.setGravity(Gravity.CENTER);
                                TableRow tr = new TableRow(ExamMarksTabulationProcessActivity.this);

                                TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams.setMargins(0,0,0,0);
                                tr.setPadding(0,0,0,0);
                                tr.setLayoutParams(trParams);
                                tr.addView(textView);
                                tr.addView(textView2);
                                tr.addView(textView3);
                                tr.addView(textView1);
                                mDialogTableLayout.addView(tr, trParams);

                                // The inner try sits inside the exam loop. If the
                                // "APPExamListWithMarks" key is missing or a subject entry is bad,
                                // only that block loses its remaining subject rows, and the next
                                // exam block is still built.
                                JSONArray jsonArraySunject = new JSONArray();
                                try {
                                    jsonArraySunject = objJson.getJSONArray("APPExamListWithMarks");
                                    for (int j = 0; j < jsonArraySunject.length(); j++) {
                                        JSONObject objSubjectJson = jsonArraySunject.getJSONObject(j);
                                        TextView txtSubjectName=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtSubjectName.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtSubjectName.setPadding(5,5,5,5);
                                        txtSubjectName.setBackgroundResource(R.drawable.cell_shape);
                                        txtSubjectName.setTextColor(Color.parseColor("#000000"));
                                        txtSubjectName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        // Subject names are left-aligned; the three count columns
                                        // are centred.
                                        txtSubjectName.setText(objSubjectJson.getString("SubjectName"));
                                        txtSubjectName.setGravity(Gravity.LEFT);

                                        TextView txtAbsent=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtAbsent.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtAbsent.setPadding(5,5,5,5);
                                        txtAbsent.setBackgroundResource(R.drawable.cell_shape);
                                        txtAbsent.setTextColor(Color.parseColor("#000000"));
                                        txtAbsent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        // total_absent, total_mark and pending_marks are shown
                                        // exactly as the server sends them; nothing here computes
                                        // or checks them.
                                        txtAbsent.setText(objSubjectJson.getString("total_absent"));
                                        txtAbsent.setGravity(Gravity.CENTER);

                                        TextView txtMarks=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtMarks.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtMarks.setPadding(5,5,5,5);
                                        txtMarks.setBackgroundResource(R.drawable.cell_shape);
                                        txtMarks.setTextColor(Color.parseColor("#000000"));
                                        txtMarks.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        txtMarks.setText(objSubjectJson.getString("total_mark"));
                                        txtMarks.setGravity(Gravity.CENTER);

                                        TextView txtPending=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtPending.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtPending.setPadding(5,5,5,5);
                                        txtPending.setBackgroundResource(R.drawable.cell_shape);
                                        txtPending.setTextColor(Color.parseColor("#000000"));
                                        txtPending.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        txtPending.setText(objSubjectJson.getString("pending_marks"));
                                        txtPending.setGravity(Gravity.CENTER);

                                        TableRow trSubject = new TableRow(ExamMarksTabulationProcessActivity.this);
                                        // Subject rows are numbered from 1 within each block, so
                                        // their ids can repeat across blocks and coincide with
                                        // info-row ids.
                                        trSubject.setId(j+1);
                                        TableLayout.LayoutParams trParamsSubject = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                        trParamsSubject.setMargins(0,0,0,0);
                                        trSubject.setPadding(0,0,0,0);
                                        trSubject.setLayoutParams(trParamsSubject);
                                        // The four cells are added in header order: name, absent,
                                        // marks, pending.
                                        trSubject.addView(txtSubjectName);
                                        trSubject.addView(txtAbsent);
                                        trSubject.addView(txtMarks);
                                        trSubject.addView(txtPending);
                                        mDialogTableLayout.addView(trSubject, trParamsSubject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");

                    }
                    else {
                        // On a non-"True" status, only the progress dialog is hidden. The
                        // confirmation dialog stays open with an empty table, and Submit still
                        // works.
                        ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                        // A network failure only hides the progress dialog and logs the error; no
                        // message is shown, and the dialog stays open.
                        ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                        Log.d("responseE",error.toString());

            }
        });
        // The initial timeout is given in milliseconds.
        int socketTimeout = 30000;//30 seconds
        // Volley's default retry count and backoff multiplier are used. With one retry and a
        // multiplier of 1, the retry waits 30000 + 30000 × 1 = 60000 ms, and a POST retry resends
        // the same body.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // The request is queued before the dialog is created. Because delivery is posted to the
        // main thread, no rows are built until this method has finished and the dialog is showing.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
        alert.setView(mview);
        final AlertDialog alertDialog = alert.create();
        // Taps outside the dialog do not close it, but the back key still can, because the
        // builder's cancelable flag keeps its default.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; it does not cancel a pending summary request,
                // whose rows still go into the detached table.
                alertDialog.dismiss();

            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the progress dialog is shown, so the "processing"
                // message is not drawn behind the confirmation dialog.
                alertDialog.dismiss();
                ExamMarksTabulationProcessActivity.this.myProgressBar(true,"processing.....");
                // Marks_Tabulation's listeners are responsible for dismissing the progress dialog
                // shown on the line above.
                Marks_Tabulation(Processid,ExaminationId);
            }
        });
    }


    /**
     * Only the process id is placed in the request body. The server's answer decides between
     * opening the Notification screen and showing the server's message.
     */
    private void Marks_Tabulation(String Processid,String ExaminationId){
            JSONObject requestObject = new JSONObject();
            try {

                requestObject.put("ProcessId", Processid);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://campusportal.example/API/APPExamination/ExamTabulation", requestObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // As in the other listeners, only the exact string "True" means success. A
                        // missing Status key goes to the outermost catch, which leaves the
                        // "processing" dialog on screen.
                        if (response.getString("Status").equals("True")) {


                            JSONArray jsonArray = new JSONArray();
                            try {
                                // A missing Data key or an empty array throws JSONException here.
                                // The exception is only logged, and the navigation below runs
                                // either way.
                                jsonArray = response.getJSONArray("Data");
                                jsonArray.getJSONObject(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                            // The Notification screen is started from the application context with
                            // an explicit class, so it needs no resolution through an intent
                            // filter.
                            Intent intent = new Intent(ExamMarksTabulationProcessActivity.this.getApplicationContext(), Notification.class);

                            try {
                                Bundle extras = new Bundle();
                                // If value2 is missing, getString throws before either extra is
                                // stored and before putExtras runs, so the Notification screen is
                                // started with no extras at all.
                                extras.putString("id",response.getString("value2"));
                                // The "back" extra is handed to the Notification screen as the
                                // fixed string "TabulationExamList".
                                extras.putString("back","TabulationExamList");
                                intent.putExtras(extras);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This activity is not finished, so it stays on the back stack under
                            // the Notification screen.
                            startActivity(intent);


                        } else {
                            ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                            // On failure the server's value1 text is shown. If value1 is missing,
                            // getString throws after the progress dialog is hidden, and no toast
                            // appears.
                            Toast.makeText(ExamMarksTabulationProcessActivity.this.getApplicationContext(), response.getString("value1"),Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure hides the progress dialog and shows a generic message; the
                    // Process button stays visible, so the user can try again.
                    ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                    Toast.makeText(ExamMarksTabulationProcessActivity.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    Log.d("responseE", error.toString());

                }
            });
            // This uses the same 30-second timeout and default retry settings as the other two
            // requests.
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            volleySingleton.addToRequestQueue(jsonObjectRequest);


    }

    /**
     * Every menu item, including the up arrow, is treated as back. Returning true marks the event
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The activity simply finishes, returning to whatever screen is below it on the back
        // stack; no parent activity is launched.
        finish();
        return;
    }

    /**
     * This runs once from onCreate. The final parameters are only read while the request body is
     * built.
     */
    private void bind_student_list(final String exam_id,final String process_id){
        ExamMarksTabulationProcessActivity.this.myProgressBar(true,"Loading.....");
        // The font size is read once per call and captured by the listener for every cell it
        // creates.
        final int fontSize =Integer.parseInt(globalData.getDefaultFont());
        // New rows are appended to this table; nothing in this method removes rows added earlier.
        mTableLayout = findViewById(R.id.table_layout_table_student_details);
        // The three header labels are final so the response listener can set them.
        final TextView lbl_examination = findViewById(R.id.lbl_examination);
        final TextView lbl_sub_examination= findViewById(R.id.lbl_sub_examination);
        final TextView lbl_Class_Section= findViewById(R.id.lbl_Class_Section);
        JSONObject requestObject=new JSONObject();
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
            requestObject.put("CourseId",globalData.getCourseId());
            requestObject.put("BatchId",globalData.getBatchId());
            requestObject.put("SessionId",globalData.getSessionId());
            // Unlike the summary request, this body also includes the process id.
            requestObject.put("ExaminationId",exam_id);
            requestObject.put("ProcessId",process_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(Request.Method.POST, "https://campusportal.example/API/APPExamination/ExamStudentListForTabulation", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(response.getString("Status").equals("True")){
                        // value1 to value4 fill the examination, sub-examination and "For course,
                        // batch" labels. A missing key throws to the outermost catch before any
                        // row is built.
                        lbl_examination.setText("Examination: "+ response.getString("value1"));
                        lbl_sub_examination.setText("Sub-Examination: "+ response.getString("value2"));
                        lbl_Class_Section.setText("For "+response.getString("value3") +", "+ response.getString("value4"));
                        JSONArray jsonArray = new JSONArray();
                        try {
                            // Each Data element is one subject. It renders as a full-width subject
                            // title row, a Roll No./Name/Marks header row, and one row per student
                            // from "APPExaminationMarks".
                            jsonArray = response.getJSONArray("Data");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                TextView txtSubject=new TextView(ExamMarksTabulationProcessActivity.this);
                                txtSubject.setPadding(8,5,5,5);
                                // Title and header cells use cell_shape_header, while student
                                // cells use cell_shape, which visually separates each subject's
                                // header from its data.
                                txtSubject.setBackgroundResource(R.drawable.cell_shape_header);
                                txtSubject.setTextColor(Color.parseColor("#000000"));
                                txtSubject.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                txtSubject.setText("Subject: " + objJson.getString("SubjectName"));
                                txtSubject.setGravity(Gravity.LEFT);
                                TableRow trSubject = new TableRow(ExamMarksTabulationProcessActivity.this);
                                trSubject.setId(i);
                                TableRow.LayoutParams Subjectparams = new TableRow.LayoutParams();
                                // A span of 3 matches the three columns of the header and student
                                // rows below it.
                                Subjectparams.span = 3;
                                TableLayout.LayoutParams trParamsSubject = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trParamsSubject.setMargins(0,0,0,0);
                                trSubject.setPadding(0,0,0,0);
                                trSubject.setLayoutParams(trParamsSubject);
                                trSubject.addView(txtSubject,Subjectparams);
                                mTableLayout.addView(trSubject, trParamsSubject);

                                //            header sec
                                TextView txtRollNo = new TextView(ExamMarksTabulationProcessActivity.this);
                                txtRollNo.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txtRollNo.setPadding(5,5,5,5);
                                txtRollNo.setBackgroundResource(R.drawable.cell_shape_header);
                                txtRollNo.setTextColor(Color.parseColor("#000000"));
                                txtRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                txtRollNo.setText("Roll No.");
                                txtRollNo.setGravity(Gravity.CENTER);

                                TextView  txtName = new TextView(ExamMarksTabulationProcessActivity.this);
                                txtName.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txtName.setPadding(5,5,5,5);
                                txtName.setBackgroundResource(R.drawable.cell_shape_header);
                                txtName.setTextColor(Color.parseColor("#000000"));
                                txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                txtName.setText("Name");
                                txtName.setGravity(Gravity.CENTER);

                                TextView  txtMarks = new TextView(ExamMarksTabulationProcessActivity.this);
                                txtMarks.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                // Only the last header column gets extra right padding.
                                txtMarks.setPadding(5,5,15,5);
                                txtMarks.setBackgroundResource(R.drawable.cell_shape_header);
                                txtMarks.setTextColor(Color.parseColor("#000000"));
                                txtMarks.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                txtMarks.setText("Marks");
                                txtMarks.setGravity(Gravity.CENTER);

                                TableRow trHeader = new TableRow(ExamMarksTabulationProcessActivity.this);

                                TableLayout.LayoutParams trHeaderParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                trHeaderParams.setMargins(0,0,0,0);
                                trHeader.setPadding(0,0,0,0);
                                trHeader.setLayoutParams(trHeaderParams);
                                trHeader.addView(txtRollNo);
                                trHeader.addView(txtName);
                                trHeader.addView(txtMarks);
                                mTableLayout.addView(trHeader, trHeaderParams);

                                JSONArray jsonArraySunject = new JSONArray();
                                try {
                                    // This inner catch is inside the subject loop. A missing key
                                    // or bad student entry stops only that subject's student rows,
                                    // and the remaining subjects are still built.
                                    jsonArraySunject = objJson.getJSONArray("APPExaminationMarks");
                                    for (int j = 0; j < jsonArraySunject.length(); j++) {
                                        JSONObject objSubjectJson = jsonArraySunject.getJSONObject(j);
                                        TextView txtStudRollNo=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtStudRollNo.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtStudRollNo.setPadding(5,5,5,5);
                                        txtStudRollNo.setBackgroundResource(R.drawable.cell_shape);
                                        txtStudRollNo.setTextColor(Color.parseColor("#000000"));
                                        txtStudRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        // Student fields are read with getString, so numeric roll
                                        // numbers or marks are shown in their text form.
                                        txtStudRollNo.setText(objSubjectJson.getString("StudRollNo"));
                                        txtStudRollNo.setGravity(Gravity.CENTER);

                                        TextView txtStudFullName=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtStudFullName.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtStudFullName.setPadding(5,5,5,5);
                                        txtStudFullName.setBackgroundResource(R.drawable.cell_shape);
                                        txtStudFullName.setTextColor(Color.parseColor("#000000"));
                                        txtStudFullName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        txtStudFullName.setText(objSubjectJson.getString("StudFullName"));
                                        txtStudFullName.setGravity(Gravity.LEFT);

                                        TextView txtOMarks=new TextView(ExamMarksTabulationProcessActivity.this);
                                        txtOMarks.setLayoutParams(new TableRow.LayoutParams(
                                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txtOMarks.setPadding(5,5,5,5);
                                        txtOMarks.setBackgroundResource(R.drawable.cell_shape);
                                        txtOMarks.setTextColor(Color.parseColor("#000000"));
                                        txtOMarks.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                                        txtOMarks.setText(objSubjectJson.getString("Marks"));
                                        txtOMarks.setGravity(Gravity.CENTER);

                                        TableRow trStudent = new TableRow(ExamMarksTabulationProcessActivity.this);
                                        // Student rows are numbered from 1 within each subject, so
                                        // their ids repeat across subjects.
                                        trStudent.setId(j+1);
                                        TableLayout.LayoutParams trParamsStudent = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                        trParamsStudent.setMargins(0,0,0,0);
                                        trStudent.setPadding(0,0,0,0);
                                        trStudent.setLayoutParams(trParamsStudent);
                                        // The cells are added in the same order as the header:
                                        // roll number, name, marks.
                                        trStudent.addView(txtStudRollNo);
                                        trStudent.addView(txtStudFullName);
                                        trStudent.addView(txtOMarks);
                                        mTableLayout.addView(trStudent, trParamsStudent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (JSONException e) {
                            // A missing Data key or a missing SubjectName ends the subject loop
                            // here. The value6 check below still runs, so the Process button or
                            // message is still set.
                            e.printStackTrace();

                        }

                        // A value6 of "0" shows the Process button; any other value hides it and
                        // shows txt_msg instead. If the key is missing, getString throws to the
                        // outermost catch before either view changes, so both stay hidden.
                        if (response.getString("value6").equals("0")) {
                            btn_Process.setVisibility(View.VISIBLE);
                            txt_msg.setVisibility(View.GONE);
                        }
                        else{
                            btn_Process.setVisibility(View.GONE);
                            txt_msg.setVisibility(View.VISIBLE);
                        }
                        // The progress dialog is dismissed only after the whole table and the
                        // button state have been set.
                        ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                    }
                    else {
                        ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                        // On a non-"True" status, the header labels and table stay empty and a
                        // generic message is shown.
                        Toast.makeText(ExamMarksTabulationProcessActivity.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also leaves the Process button hidden, because the success
                // path is the only one that changes its visibility.
                ExamMarksTabulationProcessActivity.this.myProgressBar(false,"");
                Toast.makeText(ExamMarksTabulationProcessActivity.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                Log.d("responseE",error.toString());

            }
        });
        // The timeout and retry settings match the other two requests.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Shows or hides the one shared progressDialog. msg is used only when isStart is true.
     */
    public void myProgressBar(boolean isStart,String msg){
        if (isStart){
            progressDialog.setMessage(msg);
            // Non-cancelable, so the back key cannot dismiss the dialog while a request is
            // pending; only a later call with isStart false removes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        else {
            // Dismissing uses the same instance that was shown, whichever method showed it.
            progressDialog.dismiss();
        }

    }

}
