/*
 * Lists students fetched from a school server, filtered by the student id, enrollment number and
 * name typed on screen plus session, school, course and batch values taken from GlobalData.
 * onCreate sends one request straight away with the fields' initial text, and the button sends
 * another each time it is tapped. bind_student_details posts the filter as JSON through the shared
 * Volley queue. On success it parses the reply into StudentDetailsList and count, then attaches a
 * new ListAdapter that reads those two fields directly. The progress dialog is shown before each
 * request and dismissed on every callback path.
 */
package belvevel.example.myschoolsoftv1.StudentManagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import belvevel.example.myschoolsoftv1.Utility.StudentDetailsList;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDetailsClassWise extends AppCompatActivity {
    private boolean mSpinnerInitialized;
    DatePickerDialog picker;
    private ListView listview;
    /**
     * Number of rows the adapter reports, reset from the size of StudentDetailsList on each
     * successful reply with Status "True".
     */
    private int count;
    ProgressDialog progressDialog;
    private Spinner s_batch, s_course;
    Button btnGet;
    private int totalcourse,totalbatch;
    private String[] studClassIdList;
    private String[] studClassList;
    private String[] studBatchIdList;
    private String[] studBatchList;
    /**
     * Student ids in the same order as StudentDetailsList, rebuilt on each successful reply.
     */
    private String[] StudentListId;
    /**
     * Rows shown by ListAdapter; the field shares its name with its element type and is replaced
     * on each successful reply.
     */
    private List<StudentDetailsList> StudentDetailsList;
    LinearLayout div_msg;
    EditText edt_StudentId,edt_EnrollmentNo,edt_Student_Name;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details_class_wise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Students List");

        progressDialog = new ProgressDialog(this);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        listview = (ListView) findViewById(R.id.listView1);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // Shown before the first request; only the request's callbacks dismiss it.
        myProgressBar(true,"Loading.....");

        edt_StudentId=(EditText) findViewById(R.id.edt_StudentId);
        edt_EnrollmentNo=(EditText) findViewById(R.id.edt_EnrollmentNo);
        edt_Student_Name=(EditText) findViewById(R.id.edt_Student_Name);
        // Read right after the layout is inflated, so the first request carries the fields'
        // initial text and the list loads without a tap.
        String StudentId=edt_StudentId.getText().toString();
        String EnrollmentNo=edt_EnrollmentNo.getText().toString();
        String Student_Name=edt_Student_Name.getText().toString();
        bind_student_details(StudentId,EnrollmentNo,Student_Name);
        btnGet = findViewById(R.id.btn_get_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh request; the current list stays on screen until that
                // request's reply replaces it.
                myProgressBar(true,"Loading.....");
                bind_student_details(edt_StudentId.getText().toString(),edt_EnrollmentNo.getText().toString(),edt_Student_Name.getText().toString());
            }
        });
    }

    /**
     * Every menu item, the up arrow included, closes the activity; returning true marks the
     * selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Builds the filter object, posts it, and fills the list or shows the no-record message once
     * the server replies.
     */
    private void bind_student_details(String StudentId, String EnrollmentNo, String Student_Name) {

        // Looked up now and captured by the response callback, which sets the no-record text on
        // it.
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);
        JSONObject requestObject = new JSONObject();
        // A JSONException here is only printed, and the request below is still sent with whatever
        // keys were added before it.
        try {
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("StudentId", StudentId);
            requestObject.put("CourseId", globalData.getCourseId());
            requestObject.put("BatchId", globalData.getBatchId());
            requestObject.put("EnrollmentNo", EnrollmentNo);
            requestObject.put("StudentName", Student_Name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST,
                        "https://schoolportal.example/API/APPStudentManagement/StudentList", requestObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Matches the exact string "True"; any other value, such as "False" or
                            // "true", takes the no-record branch.
                            if (response.getString("Status").equals("True")) {
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // Created before "Data" is read, so a missing array leaves an
                                    // empty list and count becomes 0. If item 3 of 5 lacks a key,
                                    // the list keeps the first two items and count becomes 2.
                                    StudentDetailsList = new ArrayList<>();
                                    jsonArray = response.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);
                                        StudentDetailsList obj = new StudentDetailsList();
                                        obj.setStudentName(objJson.getString("StudentName"));
                                        // Joins course and batch with " , ", so "X" and "A" become
                                        // "X , A".
                                        obj.setClassBatch(objJson.getString("Course")+" , "+objJson.getString("Batch"));
                                        obj.setSession(objJson.getString("Session"));
                                        obj.setStudentId(objJson.getString("StudentId"));
                                        obj.setRollNo(objJson.getString("RollNo"));
                                        obj.setEnrollmentNo(objJson.getString("EnrollmentNo"));
                                        obj.setMobileNo(objJson.getString("MobileNo"));
                                        StudentDetailsList.add(obj);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Must be set before setAdapter below, because the adapter's
                                // getCount returns this field.
                                count = StudentDetailsList.size();
                                StudentListId= new String[count];
                                for (int i = 0; i < count; i++) {
                                    StudentListId[i]= StudentDetailsList.get(i).getStudentId();
                                }
                                // A new adapter is attached on every reply; afterwards the message
                                // area is hidden and the list shown.
                                listview.setAdapter(new ListAdapter(StudentDetailsClassWise.this));
                                myProgressBar(false,"");
                                div_msg.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                myProgressBar(false,"");
                                lbl_collection_msg.setText("No Record Found.....");
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Reached when the reply has no "Status" key; the dialog is dismissed
                            // and a toast is shown.
                            e.printStackTrace();
                            myProgressBar(false,"");
                            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog is closed and the error only
                        // logged; the list and message stay as they were.
                        myProgressBar(false,"");
                        Log.d("responseE", error.toString());
                    }
                });

        // Each attempt waits 30000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);

        // Adding JsonObjectRequest to RequestQueue
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * true shows a non-cancelable dialog with msg; false dismisses it and ignores msg.
     */
    public void myProgressBar(boolean start,String msg){
        if(start) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }else{
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the activity's count and StudentDetailsList rather than its own copy, so both must
     * describe the same rows before this adapter is attached.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public ListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return count;
        }


        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the student row; getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Labels are looked up by R.id only when a row is first inflated; recycled rows reach
            // them through the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_student_details, null);
                holder.lbl_Student_details = (TextView) convertView.findViewById(R.id.lbl_Student_details);
                holder.lbl_Class_Section = (TextView) convertView.findViewById(R.id.lbl_Class_Section);
                holder.lbl_StudentId = (TextView) convertView.findViewById(R.id.lbl_StudentId);
                holder.lbl_Session = (TextView) convertView.findViewById(R.id.lbl_Session);
                holder.lbl_RollNo = (TextView) convertView.findViewById(R.id.lbl_RollNo);
                holder.lbl_EnrollmentNo = (TextView) convertView.findViewById(R.id.lbl_EnrollmentNo);
                holder.lbl_MobileNo = (TextView) convertView.findViewById(R.id.lbl_MobileNo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Replaces each label's view id with the row position; binding still works because
            // later calls use the holder's references, not lookups by id.
            holder.lbl_Student_details.setId(position);
            holder.lbl_Class_Section.setId(position);
            holder.lbl_StudentId.setId(position);
            holder.lbl_Session.setId(position);
            holder.lbl_RollNo.setId(position);
            holder.lbl_EnrollmentNo.setId(position);
            holder.lbl_MobileNo.setId(position);
            // Each label takes one field of the row at position, with a caption prefix such as
            // "Roll No. : ".
            holder.lbl_Student_details.setText(StudentDetailsList.get(position).getStudentName());
            holder.lbl_Class_Section.setText(StudentDetailsList.get(position).getClassBatch());
            holder.lbl_StudentId.setText("Student Id : "+StudentDetailsList.get(position).getStudentId());
            holder.lbl_Session.setText("Academic Session : "+StudentDetailsList.get(position).getSession());
            holder.lbl_RollNo.setText("Roll No. : "+StudentDetailsList.get(position).getRollNo());
            holder.lbl_EnrollmentNo.setText("Enrollment No. : "+StudentDetailsList.get(position).getEnrollmentNo());
            holder.lbl_MobileNo.setText("Mobile No. : "+StudentDetailsList.get(position).getMobileNo());
            holder.id=position;

            return convertView;
        }

    }
    /**
     * Caches one row's seven labels so recycled rows skip the lookups; id records the last
     * position bound to the row.
     */
    class ViewHolder {
        int id;
        TextView lbl_Student_details,lbl_Class_Section,lbl_StudentId,lbl_Session,lbl_RollNo,lbl_EnrollmentNo,lbl_MobileNo;
    }
}
