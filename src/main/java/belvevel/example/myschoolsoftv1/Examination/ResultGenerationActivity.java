/*
 * Shows the students of the current class in a table, lets the user open one student's result
 * preview, and starts result generation for the class. onCreate shows the shared progress dialog
 * and calls bind_student_list. That method posts the school, course, batch and session from
 * GlobalData and adds one row per returned student, storing each StudentId in str_student_id at
 * the same index as the row button's id. A row button passes that id to result_preview, which asks
 * for a file name and opens the resulting web address with ACTION_VIEW. The Process button runs
 * Generate_Result, which posts the same four values and on success moves to the Notification
 * screen; every request shows the one progress dialog when sent and dismisses it in each success,
 * failure and error path.
 */
package belvevel.example.myschoolsoftv1.Examination;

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

import belvevel.example.myschoolsoftv1.Notification;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultGenerationActivity extends AppCompatActivity {
    private TableLayout mTableLayout;
    private TableLayout mDialogTableLayout;
    GlobalData globalData;
    ProgressDialog progressDialog;
    private VolleySingleton volleySingleton;
    private Button btn_Process;
    List<Button> btnResultView = new ArrayList<>();
    /**
     * Student ids in the order rows were added, so index n belongs to the button whose id is n.
     * The list is only appended to, and bind_student_list is private and called once per activity
     * instance, from onCreate, so the index match is not disturbed by a second fill.
     */
    ArrayList<String> str_student_id = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before any request is queued, because bind_student_list and the button handlers
        // call myProgressBar, which uses this dialog.
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_generation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Examination Result");

        btn_Process = (Button) findViewById(R.id.btn_Process);

        // GlobalData supplies the school, course, batch, session and font values read by every
        // request here; the request queue is obtained with the application context rather than the
        // activity.
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // Shown here and shown again inside bind_student_list; only that request's callbacks
        // dismiss it.
        myProgressBar(true, "Loading.....");

        getIntent().getExtras();
        bind_student_list();

        btn_Process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generation does not depend on the table: it posts the same class and session
                // values and never reads str_student_id, so it can run before the student list has
                // loaded.
                Generate_Result();

            }
        });


    }

    /**
     * Asks the server to generate results for the class and session held in GlobalData, then
     * leaves for the Notification screen with the reply's value2 as the id extra and the fixed
     * back target TabulationExamList.
     */
    private void Generate_Result() {

        myProgressBar(true,"Loading.....");

        JSONObject requestObject = new JSONObject();
        // If a put throws, the later keys are skipped but the request is still sent with the keys
        // added before the failure.
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("CourseId", globalData.getCourseId());
            requestObject.put("BatchId", globalData.getBatchId());
            requestObject.put("SessionId", globalData.getSessionId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String apiPath = "https://school-api.example/API/APPExamination/ExamResultGeneration";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiPath,  requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the exact string "True" counts as success. Anything else,
                            // including "true", takes the toast branch. A missing Status key
                            // throws, and the outer catch closes the dialog and shows a toast.
                            if (response.getString("Status").equals("True"))
                            {

                                myProgressBar(false, "");

                                Intent intent = new Intent(getApplicationContext(), Notification.class);
                                // If value2 is missing, this catch leaves the intent with no
                                // extras at all and Notification is still started.
                                try {
                                    Bundle extras = new Bundle();
                                    extras.putString("id", response.getString("value2"));
                                    extras.putString("back", "TabulationExamList");
                                    intent.putExtras(extras);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }else
                            {
                                myProgressBar(false, "");

                                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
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
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
        // The first attempt waits 30000 ms; retry count and backoff multiplier are Volley's
        // defaults, so a timed-out POST can be sent again to the server.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow enabled in onCreate, closes this screen the
        // same way as Back.
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        // Back finishes the activity directly, with no result set for the caller.
        finish();

    }

    /**
     * Builds the header row at once, then fills the two labels and the student rows when the
     * ExamListForResultGeneration reply arrives.
     */
    private void bind_student_list() {

        myProgressBar(true, "Loading.....");
        // getDefaultFont must hold a decimal integer, since parseInt throws NumberFormatException
        // otherwise and nothing here catches it; the value is used as the dip text size of every
        // cell and button.
        int fontSize = Integer.parseInt(globalData.getDefaultFont());
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_student_details);

        // Header cells use cell_shape_header and centred text, while student cells use cell_shape
        // and left alignment; the header order Roll No., Name, Preview Result must match the order
        // views are added to each student row.
        TextView textViewRollNo = new TextView(this);
        textViewRollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textViewRollNo.setPadding(5, 5, 5, 5);
        textViewRollNo.setBackgroundResource(R.drawable.cell_shape_header);
        textViewRollNo.setTextColor(Color.parseColor("#000000"));
        textViewRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        textViewRollNo.setText("Roll No.");
        textViewRollNo.setGravity(Gravity.CENTER);

        TextView textViewName = new TextView(this);
        textViewName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textViewName.setPadding(5, 5, 5, 5);
        textViewName.setBackgroundResource(R.drawable.cell_shape_header);
        textViewName.setTextColor(Color.parseColor("#000000"));
        textViewName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        textViewName.setText("Name");
        textViewName.setGravity(Gravity.CENTER);

        TextView textViewPreview = new TextView(this);
        textViewPreview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textViewPreview.setPadding(5, 5, 15, 5);
        textViewPreview.setBackgroundResource(R.drawable.cell_shape_header);
        textViewPreview.setTextColor(Color.parseColor("#000000"));
        textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        textViewPreview.setText("Preview Result");
        textViewPreview.setGravity(Gravity.CENTER);

        // The header row is added before the request is queued, so it is always the first row even
        // when the request later fails.
        TableRow tr = new TableRow(this);
        TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        trParams.setMargins(0, 0, 0, 0);
        tr.setPadding(0, 0, 0, 0);
        tr.setLayoutParams(trParams);

        tr.addView(textViewRollNo);
        tr.addView(textViewName);
        tr.addView(textViewPreview);
        mTableLayout.addView(tr, trParams);

        // Both labels are effectively final, which lets the anonymous response listener below set
        // them.
        TextView lbl_examination = (TextView)findViewById(R.id.lbl_examination);
        TextView lbl_Class_Section = (TextView)findViewById(R.id.lbl_Class_Section);

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("CourseId", globalData.getCourseId());
            requestObject.put("BatchId", globalData.getBatchId());
            requestObject.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String apiPath = "https://school-api.example/API/APPExamination/ExamListForResultGeneration";
        // Volley delivers both listeners on the main thread, so they can change views and start
        // activities directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiPath,  requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On success, value1 is the examination name, and value2 and value3
                            // are the class and section. A missing key throws before any row is
                            // added, and the outer catch closes the dialog and shows a toast.
                            if (response.getString("Status").equals("True"))
                            {

                                lbl_examination.setText("Examination: "+response.getString("value1"));
                                lbl_Class_Section.setText("For Class: "+response.getString("value2")+" Section: "+response.getString("value3"));

                                JSONArray jsonArray = new JSONArray();
                                try {

                                    jsonArray = response.getJSONArray("Data");
                                    int count = 0;
                                    // The loop index ties data to views: for the third entry count
                                    // is 2, its StudentId goes to str_student_id index 2, its
                                    // button gets id 2 and its row gets id 3.
                                    while (count < jsonArray.length()) {
                                        JSONObject objJson = jsonArray.getJSONObject(count);

                                        // StudentId is stored before the other fields are read, so
                                        // if StudRollNo or StudFullName is missing the id is kept
                                        // with no row; the exception ends the loop there, so every
                                        // earlier button id still matches its index.
                                        str_student_id.add(objJson.getString("StudentId"));

                                        final TextView textViewStudRollNo = new TextView(ResultGenerationActivity.this);
                                        textViewStudRollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        textViewStudRollNo.setPadding(5, 5, 5, 5);
                                        textViewStudRollNo.setBackgroundResource(R.drawable.cell_shape);
                                        textViewStudRollNo.setTextColor(Color.parseColor("#000000"));
                                        textViewStudRollNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                        textViewStudRollNo.setText((objJson.getString("StudRollNo")));
                                        textViewStudRollNo.setGravity(Gravity.LEFT);


                                        final TextView textViewStudFullName = new TextView(ResultGenerationActivity.this);
                                        textViewStudFullName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        textViewStudFullName.setPadding(5, 5, 5, 5);
                                        textViewStudFullName.setBackgroundResource(R.drawable.cell_shape);
                                        textViewStudFullName.setTextColor(Color.parseColor("#000000"));
                                        textViewStudFullName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                                        textViewStudFullName.setText(objJson.getString("StudFullName"));
                                        textViewStudFullName.setGravity(Gravity.LEFT);

                                        Button btnResult = new Button(ResultGenerationActivity.this);
                                        // The button height of 45 is in pixels, while its text
                                        // size is in dip like the other cells.
                                        btnResult.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 45));
                                        btnResult.setPadding(5, 5, 5, 5);
                                        btnResult.setBackgroundResource(R.drawable.cell_shape);
                                        btnResult.setTextColor(Color.parseColor("#3D550C"));
                                        btnResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (fontSize));
                                        btnResult.setGravity(Gravity.CENTER);
                                        btnResult.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        btnResult.setText("Cilck Here");
                                        // This id is the index the click listener reads back from
                                        // str_student_id, so it must equal count.
                                        btnResult.setId(count);
                                        btnResult.setOnClickListener(getOnClickDoSomething(btnResult));
                                        btnResultView.add(btnResult);

                                        final TableRow trStudent = new TableRow(ResultGenerationActivity.this);
                                        // Student row ids start at 1; the header row gets none.
                                        trStudent.setId(count + 1);
                                        TableLayout.LayoutParams trParamsStudent = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                        trParamsStudent.setMargins(0, 0, 0, 0);
                                        trStudent.setPadding(0, 0, 0, 0);
                                        trStudent.setLayoutParams(trParamsStudent);

                                        trStudent.addView(textViewStudRollNo);
                                        trStudent.addView(textViewStudFullName);
                                        trStudent.addView(btnResult);

                                        mTableLayout.addView(trStudent, trParamsStudent);


                                        count = count + 1;
                                    }

                                    myProgressBar(false, "");
                                } catch (JSONException e) {
                                    // A missing Data key or a malformed entry ends the loop here;
                                    // rows added so far stay, the labels are already set, and the
                                    // dialog is dismissed just below.
                                    e.printStackTrace();
                                }
                                myProgressBar(false, "");

                            }else
                            {
                                myProgressBar(false, "");

                                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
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
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns a listener bound to one button; it reads the button's id at click time and uses it
     * as the index into str_student_id, so an id outside that list would throw
     * IndexOutOfBoundsException.
     */
    View.OnClickListener getOnClickDoSomething(final Button button)
    {
        return new View.OnClickListener() {
            public void onClick(View v) {
                result_preview(str_student_id.get(button.getId()));
            }
        };
    }

    /**
     * Requests the preview for one student in the current session; on success value1 is appended
     * to the fixed ExamResult base address and that address is opened with ACTION_VIEW, so the
     * system picks the viewer app.
     */
    private void result_preview(String student_id)
    {
        myProgressBar(true,"Loading.....");

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("StudentId",student_id);
            requestObject.put("SessionId",globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String apiPath = "https://school-api.example/API/APPExamination/ResultPreview";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiPath,  requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True"))
                            {

                                myProgressBar(false, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://school-files.example/UserUploads/ExamResult/"+response.getString("value1")));
                                startActivity(intent);


                            }else
                            {
                                myProgressBar(false, "");

                                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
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
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shared by all three requests. The dialog is not cancelable, so it stays up until a callback
     * calls this with false; the message is ignored when hiding.
     */
    public void myProgressBar(boolean isStart, String msg) {
        if (isStart) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
