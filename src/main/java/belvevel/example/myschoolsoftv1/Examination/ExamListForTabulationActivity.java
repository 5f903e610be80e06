/*
 * Lists the examinations awaiting marks tabulation for the school, course, batch and session
 * stored in GlobalData, fetched with a single POST through the shared Volley queue. The response
 * handler adds a block of rows per exam to a TableLayout: four full-width info rows, a four-column
 * subject header, one row per subject with absent, marks and pending counts, and a per-exam
 * button. Exam and process ids go into two parallel lists indexed by the exam's position in the
 * response, and each button's view id is that same position, so its click listener can open
 * ExamMarksTabulationProcessActivity with the matching pair. A separate top button, shown or
 * hidden by the response's value1 flag, opens ResultGenerationActivity instead. A shared
 * non-cancelable progress dialog covers the request; it is dismissed on the success path, on a
 * non-"True" status and on a request error.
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

public class ExamListForTabulationActivity extends AppCompatActivity {

    /**
     * Supplies the four ids sent in the request body and the default font size applied to every
     * generated cell.
     */
    GlobalData globalData;
    private TableLayout mTableLayout;
    /**
     * Static top-level button from the layout, not one of the per-exam buttons; its visibility
     * follows the response's value1 flag.
     */
    private Button btn_Process;
    TextView lbl_tabulation_msg;
    /**
     * Wrapper obtained with the application context, so the queue it exposes does not hold this
     * activity.
     */
    private VolleySingleton volleySingleton;
    /**
     * Shared by every myProgressBar call; it must be created before the first call or show() would
     * dereference null.
     */
    ProgressDialog progressDialog;

    /**
     * Each per-exam button built in the response handler is appended here in the order the exams
     * arrive.
     */
    List<Button> btnProcessList = new ArrayList<Button>();

    /**
     * Parallel with str_process_id: index i holds the ids of the i-th entry of the response Data
     * array, and the matching button's id is also i, so lookups depend on both lists being filled
     * in the same loop order and never reordered or trimmed.
     */
    ArrayList<String> str_exam_id = new ArrayList<String>();
    ArrayList<String> str_process_id = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that the loading dialog can be shown a few lines below.
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list_for_tabulation);
        // The Up arrow enabled here is routed to onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Marks Tabulation Process");
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // Blocks the screen while the exam list loads; the response or error callback dismisses
        // it.
        myProgressBar(true, "Loading.....");
        btn_Process = findViewById(R.id.btn_Process);
        lbl_tabulation_msg = findViewById(R.id.lbl_tabulation_msg);
        // The message label stays hidden unless the server answers with a Status other than
        // "True".
        lbl_tabulation_msg.setVisibility(View.GONE);
        // The call only queues the request and returns, so the click listener below is attached
        // before any response changes the button's visibility or adds rows.
        bind_exam_list();

        // Unlike the per-exam buttons, this one passes no exam ids: it always sends the fixed
        // extras id="ok" and back="TabulationExamList".
        btn_Process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), ResultGenerationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "ok");
                bundle.putString("back", "TabulationExamList");
                i.putExtras(bundle);
                startActivity(i);

            }
        });

    }

    /**
     * Sends the filter ids to the tabulation exam-list endpoint and, on a "True" status, appends
     * the table rows for every exam in the response Data array. Nothing is removed from the table
     * or the id lists first.
     */
    private void bind_exam_list(){
        myProgressBar(true, "Loading.....");
        // Integer.parseInt throws NumberFormatException if the stored font is not a whole number,
        // and this happens before the request is queued; a stored "14" gives 14 dip text in every
        // cell.
        int defaultFontSize = Integer.parseInt(globalData.getDefaultFont());
        mTableLayout= findViewById(R.id.table_layout_table_student_details);

        JSONObject jsonBody = new JSONObject();
        try {
            // If a put throws, the exception is only printed and the body is sent with whatever
            // keys were already added.
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("CourseId", globalData.getCourseId());
            jsonBody.put("BatchId", globalData.getBatchId());
            jsonBody.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://school-portal.example/API/APPExamination/ExamListForTabulation";

        // Volley delivers both callbacks on the main thread, which is why they can modify views
        // directly.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject responseJson) {
                        // Placeholder only; the real array is read from the "Data" key in the
                        // second try block.
                        JSONArray responseData_Arr = new JSONArray();

                        try {
                            // getString throws if "Status" is missing, which lands in the catch
                            // below and ends the handler before any rows are built.
                            String status =responseJson.getString("Status");
                            // The comparison is exact and case-sensitive, so "true" or "TRUE" take
                            // the failure branch.
                            if(status.equals("True")) {
                                String value1 = responseJson.getString("value1");

                                // value1 "0" hides the top button; any other string, for example
                                // "3", shows it.
                                if (value1.equals("0")) {
                                    btn_Process.setVisibility(View.GONE);
                                } else {
                                    btn_Process.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // Failure branch: the dialog is dismissed, the message label is
                                // shown, the top button is hidden, and the return keeps the Data
                                // array from being read, so the table stays empty.
                                myProgressBar(false, "");
                                lbl_tabulation_msg.setVisibility(View.VISIBLE);
                                btn_Process.setVisibility(View.GONE);
                                return;
                            }

                            }catch (JSONException e) {
                            // A missing Status or value1 key stops the handler here, before any
                            // rows are added.
                            e.printStackTrace();
                            return;
                        }
                        // A JSONException anywhere in this block abandons the remaining exams, but
                        // the rows already added stay on screen and the dialog is still dismissed
                        // after the catch.
                        try {
                            responseData_Arr = responseJson.getJSONArray("Data");

                            // Each exam appends four info rows, one header row, one row per
                            // subject and one button row; an exam with two subjects adds 4 + 1 + 2
                            // + 1 = 8 rows.
                            for (int i = 0; i < responseData_Arr.length(); i++) {
                                final JSONObject jsonObject = responseData_Arr.getJSONObject(i);
                                // Both ids are stored before any view is built, so position i in
                                // the two lists lines up with button id i set further down.
                                str_exam_id.add(jsonObject.getString("ExaminationId"));
                                str_process_id.add(jsonObject.getString("process_id"));

                                /////-------  Examination----------
                                TextView txt_1 = new TextView(ExamListForTabulationActivity.this);
                                txt_1.setPadding(8, 5, 5, 5);
                                txt_1.setBackgroundResource(R.drawable.cell_shape);
                                txt_1.setTextColor(Color.parseColor("#000000"));
                                txt_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                txt_1.setText("Examination: "+jsonObject.getString("Examination"));
                                txt_1.setGravity(Gravity.LEFT);

                                TableRow tr_1 = new TableRow(ExamListForTabulationActivity.this);
                                // The row id is the exam index, which the other rows of this exam
                                // also use.
                                tr_1.setId(i);

                                TableRow.LayoutParams params_1 = new TableRow.LayoutParams();
                                // A span of 4 stretches this single cell across the four columns
                                // that the header and subject rows create.
                                params_1.span = 4;
                                // FILL_PARENT is the older name for MATCH_PARENT, so the row takes
                                // the full table width.
                                TableLayout.LayoutParams trParams_1 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams_1.setMargins(0,0, 0, 0);

                                tr_1.setPadding(0, 0, 0, 0);
                                tr_1.setLayoutParams(trParams_1);
                                tr_1.addView(txt_1,params_1);
                                mTableLayout.addView(tr_1,trParams_1);

                                /////-------  Sub Examination----------
                                TextView txt_2 = new TextView(ExamListForTabulationActivity.this);
                                txt_2.setPadding(8, 5, 5, 5);
                                txt_2.setBackgroundResource(R.drawable.cell_shape);
                                txt_2.setTextColor(Color.parseColor("#000000"));
                                txt_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                // Same full-width layout as the examination row, with the
                                // SubExamination value as text.
                                txt_2.setText("Sub Examination: "+jsonObject.getString("SubExamination"));
                                txt_2.setGravity(Gravity.LEFT);

                                TableRow tr_2 = new TableRow(ExamListForTabulationActivity.this);
                                tr_2.setId(i);

                                TableRow.LayoutParams params_2 = new TableRow.LayoutParams();
                                params_2.span = 4;
                                TableLayout.LayoutParams trParams_2 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams_2.setMargins(0,0, 0, 0);

                                tr_2.setPadding(0, 0, 0, 0);
                                tr_2.setLayoutParams(trParams_2);
                                tr_2.addView(txt_2,params_2);
                                mTableLayout.addView(tr_2,trParams_2);

                                /////-------  Class, Batch  ----------
                                TextView txt_3 = new TextView(ExamListForTabulationActivity.this);

                                txt_3.setPadding(8, 5, 5, 5);
                                txt_3.setBackgroundResource(R.drawable.cell_shape);
                                txt_3.setTextColor(Color.parseColor("#000000"));
                                txt_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                // Joins the course and batch names: CourseName "Class 5" and
                                // BatchName "A" give "For: Class 5, A".
                                txt_3.setText("For: "+jsonObject.getString("CourseName")+", "+jsonObject.getString("BatchName"));
                                txt_3.setGravity(Gravity.LEFT);

                                TableRow tr_3 = new TableRow(ExamListForTabulationActivity.this);
                                tr_3.setId(i);

                                TableRow.LayoutParams params_3 = new TableRow.LayoutParams();
                                params_3.span = 4;
                                TableLayout.LayoutParams trParams_3 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams_3.setMargins(0,0, 0, 0);
                                tr_3.setPadding(0, 0, 0, 0);
                                tr_3.setLayoutParams(trParams_3);
                                tr_3.addView(txt_3,params_3);
                                mTableLayout.addView(tr_3,trParams_3);

                                /////-------  Total Student  ----------
                                TextView txt_4 = new TextView(ExamListForTabulationActivity.this);

                                txt_4.setPadding(8, 5, 5, 5);
                                txt_4.setBackgroundResource(R.drawable.cell_shape);
                                txt_4.setTextColor(Color.parseColor("#000000"));
                                txt_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                // total_student is read as a string and shown exactly as the
                                // server sends it.
                                txt_4.setText("Total Student: "+jsonObject.getString("total_student"));
                                txt_4.setGravity(Gravity.LEFT);

                                TableRow tr_4 = new TableRow(ExamListForTabulationActivity.this);
                                tr_4.setId(i);

                                TableRow.LayoutParams params_4 = new TableRow.LayoutParams();
                                params_4.span = 4;
                                TableLayout.LayoutParams trParams_4 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams_4.setMargins(0,0, 0, 0);
                                tr_4.setPadding(0, 0, 0, 0);
                                tr_4.setLayoutParams(trParams_4);
                                tr_4.addView(txt_4,params_4);
                                mTableLayout.addView(tr_4,trParams_4);


                                ///-------------------------------------------Table Header---------------------------------
                                // to add column header row
                                //-----##Start Header ------------------

                                TextView txt_hdr_1 = new TextView(ExamListForTabulationActivity.this);
                                // The header is rebuilt inside the loop, so every exam block gets
                                // its own column titles above its subject rows.
                                txt_hdr_1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txt_hdr_1.setPadding(5, 5, 5, 5);
                                txt_hdr_1.setBackgroundResource(R.drawable.cell_shape);
                                txt_hdr_1.setTextColor(Color.parseColor("#000000"));
                                txt_hdr_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                txt_hdr_1.setText("Subject");
                                txt_hdr_1.setGravity(Gravity.CENTER);

                                TextView txt_hdr_2 = new TextView(ExamListForTabulationActivity.this);
                                txt_hdr_2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txt_hdr_2.setPadding(5, 5, 5, 5);
                                txt_hdr_2.setBackgroundResource(R.drawable.cell_shape);
                                txt_hdr_2.setTextColor(Color.parseColor("#000000"));
                                txt_hdr_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                txt_hdr_2.setText("Absent");
                                txt_hdr_2.setGravity(Gravity.CENTER);



                                TextView txt_hdr_3 = new TextView(ExamListForTabulationActivity.this);
                                txt_hdr_3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txt_hdr_3.setPadding(5, 5, 5, 5);
                                txt_hdr_3.setBackgroundResource(R.drawable.cell_shape);
                                txt_hdr_3.setTextColor(Color.parseColor("#000000"));
                                txt_hdr_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                txt_hdr_3.setText("Marks");
                                txt_hdr_3.setGravity(Gravity.CENTER);


                                TextView txt_hdr_4 = new TextView(ExamListForTabulationActivity.this);
                                txt_hdr_4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                txt_hdr_4.setPadding(5, 5, 15, 5);
                                txt_hdr_4.setBackgroundResource(R.drawable.cell_shape);
                                txt_hdr_4.setTextColor(Color.parseColor("#000000"));
                                txt_hdr_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                txt_hdr_4.setText("Pending");
                                txt_hdr_4.setGravity(Gravity.CENTER);



                                // This row has no span, so its four cells define the four columns
                                // that each subject row's four cells line up under.
                                TableRow tr_head = new TableRow(ExamListForTabulationActivity.this);
                                TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams.setMargins(0,0, 0, 0);
                                tr_head.setPadding(0, 0, 0, 0);
                                tr_head.setLayoutParams(trParams);
                                tr_head.addView(txt_hdr_1);
                                tr_head.addView(txt_hdr_2);
                                tr_head.addView(txt_hdr_3);
                                tr_head.addView(txt_hdr_4);
                                mTableLayout.addView(tr_head,trParams);

                                //-----##End Header ------------------


                                JSONArray responseData_App_Arr = new JSONArray();
                                // The inner try means a missing or malformed APPExamListWithMarks
                                // only stops this exam's subject rows; rows already added remain,
                                // and the header and the button row are still built.
                                try {
                                    responseData_App_Arr = jsonObject.getJSONArray("APPExamListWithMarks");
                                    for (int ii = 0; ii < responseData_App_Arr.length(); ii++) {
                                        final JSONObject appObjectL1 = responseData_App_Arr.getJSONObject(ii);

                                        TextView txt_1_1 = new TextView(ExamListForTabulationActivity.this);
                                        txt_1_1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txt_1_1.setPadding(5, 5, 5, 5);
                                        txt_1_1.setBackgroundResource(R.drawable.cell_shape);
                                        txt_1_1.setTextColor(Color.parseColor("#000000"));
                                        txt_1_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                        // The subject name is left-aligned, while the three count
                                        // cells next to it are centred.
                                        txt_1_1.setText(appObjectL1.getString("SubjectName"));
                                        txt_1_1.setGravity(Gravity.LEFT);

                                        TextView txt_1_2 = new TextView(ExamListForTabulationActivity.this);
                                        txt_1_2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txt_1_2.setPadding(5, 5, 5, 5);
                                        txt_1_2.setBackgroundResource(R.drawable.cell_shape);
                                        txt_1_2.setTextColor(Color.parseColor("#000000"));
                                        txt_1_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                        txt_1_2.setText(appObjectL1.getString("total_absent"));
                                        txt_1_2.setGravity(Gravity.CENTER);


                                        TextView txt_1_3 = new TextView(ExamListForTabulationActivity.this);
                                        txt_1_3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txt_1_3.setPadding(5, 5, 5, 5);
                                        txt_1_3.setBackgroundResource(R.drawable.cell_shape);
                                        txt_1_3.setTextColor(Color.parseColor("#000000"));
                                        txt_1_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                        txt_1_3.setText(appObjectL1.getString("total_mark"));
                                        txt_1_3.setGravity(Gravity.CENTER);


                                        TextView txt_1_4 = new TextView(ExamListForTabulationActivity.this);
                                        txt_1_4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        txt_1_4.setPadding(5, 5, 5, 5);
                                        txt_1_4.setBackgroundResource(R.drawable.cell_shape);
                                        txt_1_4.setTextColor(Color.parseColor("#000000"));
                                        txt_1_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultFontSize);
                                        txt_1_4.setText(appObjectL1.getString("pending_marks"));
                                        txt_1_4.setGravity(Gravity.CENTER);




                                        TableRow tr_1_in = new TableRow(ExamListForTabulationActivity.this);
                                        // Subject rows get 1-based ids within their exam, so the
                                        // same ids repeat in every exam block.
                                        tr_1_in.setId(ii+1);

                                        TableLayout.LayoutParams trParams_1_in = new TableLayout.LayoutParams(
                                                TableLayout.LayoutParams.FILL_PARENT,
                                                TableLayout.LayoutParams.WRAP_CONTENT);
                                        trParams_1_in.setMargins(0,0, 0, 0);
                                        tr_1_in.setPadding(0, 0, 0, 0);
                                        tr_1_in.setLayoutParams(trParams_1_in);
                                        tr_1_in.addView(txt_1_1);
                                        tr_1_in.addView(txt_1_2);
                                        tr_1_in.addView(txt_1_3);
                                        tr_1_in.addView(txt_1_4);
                                        mTableLayout.addView(tr_1_in,trParams_1_in);


                                    }
                                } catch (JSONException e) { e.printStackTrace(); }


                                /////-------  Button  ----------
                                Button btn_process = new Button(ExamListForTabulationActivity.this);

                                    // The background is set first, then the text colour and label
                                    // depend on the Tabulation value.
                                    btn_process.setBackgroundResource(R.drawable.layout_table_button);

                                    // getString throws if "Tabulation" is missing, which goes to
                                    // the outer catch and stops the loop before this exam's button
                                    // is added.
                                    String tabulation = jsonObject.getString("Tabulation");
                                    // "0" gives a white "Process" label; any other value gives the
                                    // red-toned label "Pending for result generation". Both labels
                                    // share the same click listener.
                                    if(tabulation.equals("0")){
                                        btn_process.setTextColor(Color.parseColor("#ffffff"));
                                        btn_process.setText("Process");
                                    }else {
                                        btn_process.setTextColor(Color.parseColor("#DC4731"));
                                        btn_process.setText("Pending for result generation");
                                    }

                                btn_process.setGravity(Gravity.CENTER);
                                // The button id is the row index into str_exam_id / str_process_id
                                btn_process.setId(i);
                                // The listener keeps a reference to this button and reads its id
                                // only when clicked, so the id set just above decides which exam
                                // opens.
                                btn_process.setOnClickListener(getOnClickDoSomething(btn_process));
                                btnProcessList.add(btn_process);


                                TableRow tr_5 = new TableRow(ExamListForTabulationActivity.this);
                                tr_5.setId(i);
                                // The cell_shape background is put on the row itself here, since
                                // the button inside uses its own drawable.
                                tr_5.setBackgroundResource(R.drawable.cell_shape);

                                TableRow.LayoutParams params_5 = new TableRow.LayoutParams();
                                // A span of 4 lets the button fill the full width of the
                                // four-column grid.
                                params_5.span = 4;
                                TableLayout.LayoutParams trParams_5 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                trParams_5.setMargins(0,0, 0, 0);
                                tr_5.setPadding(0, 0, 0, 0);
                                tr_5.setLayoutParams(trParams_5);
                                tr_5.addView(btn_process,params_5);
                                mTableLayout.addView(tr_5,trParams_5);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after the outer try whether all exams parsed or the loop stopped
                        // early, so the dialog closes in both cases.
                        myProgressBar(false, "");
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for a network failure, a timeout after the retries, or a
                        // non-success HTTP response; the table stays empty and the message label
                        // stays hidden.
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        Log.d("responseE",error.toString());
                    }
                });

        // Timeout in milliseconds for each attempt: 30000 ms is 30 seconds.
        int socketTimeOut =30000;

        // Uses Volley's default retry count and backoff multiplier, so each retry's timeout is
        // scaled by that multiplier.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                socketTimeOut,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        objectRequest.setRetryPolicy(retryPolicy);
        volleySingleton.addToRequestQueue(objectRequest);
    }

    /**
     * Builds a separate listener for each per-exam button. On click it uses the button's id as the
     * index into both id lists: the second exam's button has id 1, so it sends str_exam_id.get(1)
     * and str_process_id.get(1) as exam_id and process_id.
     */
    View.OnClickListener getOnClickDoSomething(final Button button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), ExamMarksTabulationProcessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("exam_id", str_exam_id.get(button.getId()));
                bundle.putString("process_id", str_process_id.get(button.getId()));
                i.putExtras(bundle);
                startActivity(i);

            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item_clicked){
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed(){
        // Back and Up both just close this activity, returning to whatever started it.
        finish();
    }
    /**
     * true sets the message and shows the dialog as non-cancelable, so the back key cannot dismiss
     * it while loading; false dismisses it and ignores msg.
     */
    public void myProgressBar(boolean status, String msg) {
        if (status) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
