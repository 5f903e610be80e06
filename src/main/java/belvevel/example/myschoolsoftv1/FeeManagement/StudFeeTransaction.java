/*
 * Lets a user pick a class and batch from two spinners, optionally narrow the search by student
 * id, enrollment number and name, and then lists the matching students returned by a remote JSON
 * API; tapping a row opens FeeTransactionSelector for that student. onCreate wires the views and
 * calls bind_course, which loads the classes and seeds the batch spinner with a single "All Batch"
 * entry. Later class selections call bind_batch to replace the batch list, and the Get button
 * calls bind_student_details. All three loaders share one modal progress dialog through
 * myProgressBar: the caller shows it before a Volley request is queued, and the response and error
 * listeners hide it. Spinner and list positions map back to ids through parallel arrays, so each
 * name array and its id array must be rebuilt together.
 */
package belvevel.example.myschoolsoftv1.FeeManagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class StudFeeTransaction extends AppCompatActivity  {
    /**
     * Rows from the latest successful student query, in server order. ListAdapter.getView reads it
     * by position, and each new query replaces it rather than appending to it.
     */
    private List<StudentDetailsList> StudentDetailsList;
    private ListView listview;
    /**
     * Row count that ListAdapter reports. It is set from StudentDetailsList.size() just before a
     * new adapter is attached, so the count and the list stay in step.
     */
    private int count;
    Button btnGet;
    private VolleySingleton volleySingleton;
    private Spinner s_course,s_batch;
    /**
     * False until the class spinner's first onItemSelected call. After that it stays true for the
     * life of the activity.
     */
    private boolean mSpinnerInitialized;
    ProgressDialog progressDialog;
    /**
     * Counts read from each response's "value1" field. They size the name and id arrays; the
     * length of the "Data" array is not used for this.
     */
    private int totalcourse,totalbatch;
    /**
     * Parallel arrays: index i of a name array and index i of its id array describe the same item,
     * and spinner position i shows name i. Only bind_batch writes studBatchList.
     */
    private String[] studClassList,studClassIdList,studBatchList,studBatchIdList;
    GlobalData globalData;
    EditText edt_EnrollmentNo,edt_StudentId,edt_Student_Name;
    /**
     * Student id for each list row, indexed by row position. It is built in the same order as
     * StudentDetailsList.
     */
    private String[] StudentListId;
    LinearLayout div_msg;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stud_fee_transaction);
        // With the up arrow enabled, a tap on it reaches onOptionsItemSelected, which routes every
        // menu item to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fee Transaction");
        progressDialog = new ProgressDialog(this);
        s_course = (Spinner) findViewById(R.id.sp_course);
        s_batch = (Spinner) findViewById(R.id.sp_batch);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        listview = (ListView) findViewById(R.id.listView1);
        // The clicked position i indexes StudentListId, which follows the order of the adapter's
        // rows. The tapped student's id therefore reaches FeeTransactionSelector under the "id"
        // key.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                Bundle bundle;
                intent = new Intent(getApplicationContext(), FeeTransactionSelector.class);
                bundle = new Bundle();
                bundle.putString("id", StudentListId[i]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Created before bind_course because every request body reads the school id, and the
        // student query also reads the session id, from globalData.
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // bind_course's response or error listener hides this dialog. Because it is not
        // cancelable, the spinners can't be used until the classes arrive.
        myProgressBar(true, "Loading.....");
        bind_course();
        edt_StudentId = (EditText) findViewById(R.id.edt_StudentId);
        edt_EnrollmentNo = (EditText) findViewById(R.id.edt_EnrollmentNo);
        edt_Student_Name = (EditText) findViewById(R.id.edt_Student_Name);
        btnGet = (Button)findViewById(R.id.btn_get_data);

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three filters are sent exactly as typed, empty strings included. How an
                // empty filter narrows the result is up to the server.
                String StudentId = edt_StudentId.getText().toString();
                String EnrollmentNo = edt_EnrollmentNo.getText().toString();
                String Student_Name = edt_Student_Name.getText().toString();

                // Both id arrays are parallel to their spinner's items, so the selected position
                // gives the matching id. The batch ids come either from bind_course's single "All
                // Batch" entry or from the latest bind_batch result. With no course loaded there is
                // nothing selected and no id to send.
                if (s_course.getSelectedItemPosition() < 0) {
                    Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, if the class spinner shows its third item, position 2 selects
                // studClassIdList[2]. Right after bind_course the batch spinner holds one item, so
                // position 0 picks the "All Batch" id.
                String courseId = studClassIdList[s_course.getSelectedItemPosition()];
                String BatchId = studBatchIdList[s_batch.getSelectedItemPosition()];
                // bind_student_details' response or error listener hides this dialog.
                myProgressBar(true, "Loading.....");
                bind_student_details(courseId, BatchId, StudentId, EnrollmentNo, Student_Name);
            }
        });
        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The first selection is fired by the spinner itself when the adapter is set
                if (!mSpinnerInitialized) {
                    mSpinnerInitialized = true;
                    return;
                }
                // The dialog is shown here because bind_batch's callbacks are what dismiss it.
                myProgressBar(true, "Loading.....");
                // The spinner position indexes the id array that bind_course filled alongside the
                // names it displays.
                String cid = studClassIdList[position];
                bind_batch(cid);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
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
        // Back simply finishes this activity, returning to whatever screen started it.
        finish();

    }
    /**
     * POSTs the session, school, class, batch and filter values. On a "True" status it rebuilds
     * StudentDetailsList and StudentListId, attaches a fresh ListAdapter and shows the list. Any
     * other status shows the "No Record Found" panel and hides the list. A network error only
     * hides the dialog and logs, leaving the previous list or message on screen.
     */
    private void bind_student_details(final String CourseId, final String BatchId, final String StudentId, final String EnrollmentNo, final String Student_Name) {
        JSONObject JsonObject = new JSONObject();
        // The label is looked up now but written only in the response callback. It is final so
        // that the anonymous listener can capture it.
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);
        // A JSONException from put is logged and swallowed, so the request is still sent with
        // whatever keys were added before it.
        try {
            JsonObject.put("SessionId", globalData.getSessionId());
            JsonObject.put("SchoolId", globalData.getSchoolId());
            JsonObject.put("StudentId", StudentId);
            JsonObject.put("CourseId", CourseId);
            JsonObject.put("BatchId", BatchId);
            JsonObject.put("EnrollmentNo", EnrollmentNo);
            JsonObject.put("StudentName", Student_Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://school-api.example/API/APPStudentManagement/StudentList", JsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String Status = response.getString("Status");
                            if (Status.equals("True")) {
                                JSONArray students = new JSONArray();

                                try {
                                    students = response.getJSONArray("Data");
                                    // A new list for every query, so rows from an earlier search
                                    // never mix with the new ones.
                                    StudentDetailsList = new ArrayList<StudentDetailsList>();
                                    for (int i = 0; i < students.length(); i++) {
                                        JSONObject objJson = students.getJSONObject(i);

                                        StudentDetailsList o = new StudentDetailsList();
                                        o.setStudentName(objJson.getString("StudentName"));
                                        // Joins class and batch with a spaced comma. For example,
                                        // Course "X" and Batch "A" build "X " + "," + " " + "A",
                                        // which is "X , A".
                                        o.setClassBatch(objJson.getString("Course") + ' ' + "," + ' ' + objJson.getString("Batch"));
                                        o.setSession(objJson.getString("Session"));
                                        o.setStudentId(objJson.getString("StudentId"));
                                        o.setRollNo(objJson.getString("RollNo"));
                                        o.setEnrollmentNo(objJson.getString("EnrollmentNo"));
                                        o.setMobileNo(objJson.getString("MobileNo"));

                                        StudentDetailsList.add(o);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // count and StudentListId are derived from the list after parsing,
                                // so the adapter size, the id array and the list agree.
                                count = StudentDetailsList.size();
                                StudentListId = new String[count];
                                for (int i = 0; i < count; i++) {
                                    StudentListId[i] = StudentDetailsList.get(i).getStudentId();
                                }
                                // A new adapter is attached for each query instead of notifying
                                // the old one. getCount and getView read the fields that were just
                                // rebuilt.
                                listview.setAdapter(new ListAdapter(StudFeeTransaction.this));
                                myProgressBar(false, "");
                                // On success the message panel is hidden and the list shown. The
                                // else branch reverses both.
                                div_msg.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                myProgressBar(false, "");
                                lbl_collection_msg.setText("No Record Found.....");
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }



                        } catch (
                                JSONException e)

                        {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the dialog is dismissed. The spinners, the list and the message
                        // panel keep their current state.
                        myProgressBar(false, "");
                        Log.d("responseE", error.toString());

                    }
                });
        // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff
        // multiplier. All three loaders use the same settings.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsObjRequest);

    }
    /**
     * POSTs the school id and the chosen class id. On a "True" status it rebuilds the batch name
     * and id arrays and replaces the batch spinner's adapter, so the "All Batch" entry seeded by
     * bind_course is no longer offered. Any other status shows a toast; a network error only hides
     * the dialog and logs.
     */
    private void bind_batch(final String CourseId) {
        JSONObject JsonObject = new JSONObject();
        try {
            JsonObject.put("SchoolId", globalData.getSchoolId());
            JsonObject.put("CourseId", CourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://school-api.example/API/APPAdmin/BatchInfoAll", JsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String Status = response.getString("Status");
                            if (Status.equals("True")) {
                                // value1 sets the size of both arrays. The loop below writes one
                                // name and one id per element of "Data".
                                totalbatch = response.getInt("value1");
                                JSONArray batches = new JSONArray();

                                try {
                                    batches = response.getJSONArray("Data");
                                    studBatchList = new String[totalbatch];
                                    studBatchIdList = new String[totalbatch];
                                    for (int i = 0; i < batches.length(); i++) {
                                        JSONObject objJson = batches.getJSONObject(i);
                                        studBatchList[i] = objJson.getString("BatchName");
                                        studBatchIdList[i] = objJson.getString("BatchId");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The spinner items are copied from studBatchList in index order,
                                // so spinner position i still matches studBatchIdList[i] when the
                                // Get button reads it.
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < studBatchList.length; i++)
                                    list.add(studBatchList[i]);

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                // attaching data adapter to spinner
                                s_batch.setAdapter(dataAdapter);
                                // The dialog is dismissed only after the new adapter is attached,
                                // so the batch spinner is already refilled when input is allowed
                                // again.
                                myProgressBar(false, "");

                            } else {
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (
                                JSONException e)

                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        myProgressBar(false, "");
                        Log.d("responseE", error.toString());

                    }
                }
                );
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsObjRequest);

    }
    /**
     * Caches the seven TextViews of one inflated row. It is stored as the row view's tag, so a
     * recycled row skips the findViewById lookups. id records the position the row was last bound
     * to.
     */
    class ViewHolder {

        TextView lbl_Student_details;
        TextView lbl_Class_Section;
        TextView lbl_StudentId;
        TextView lbl_Session;
        TextView lbl_RollNo;
        TextView lbl_EnrollmentNo;
        TextView lbl_MobileNo;

        int id;
    }

    /**
     * Reads the activity's count and StudentDetailsList each time it binds a row, so it reflects
     * whatever those fields hold. bind_student_details attaches a new instance after rebuilding
     * them.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;

        private LayoutInflater mInflater;
        public ListAdapter(Context context) {

            mContext = context;

        }

        @Override
        public int getCount() {
            // Returns the count field shared with the activity, not a size stored in the adapter.
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a StudentDetailsList entry. Code that needs
            // the row's data indexes StudentDetailsList with that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A null convertView means no row is available for reuse, so one is inflated and its
            // holder cached. Otherwise the holder comes back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();



                // Inflated without a parent, so the row's own layout parameters from the XML are
                // not applied against the ListView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_student_details, null);
                viewHolder.lbl_Student_details = (TextView) convertView.findViewById(R.id.lbl_Student_details);
                viewHolder.lbl_Class_Section = (TextView) convertView.findViewById(R.id.lbl_Class_Section);
                viewHolder.lbl_StudentId = (TextView) convertView.findViewById(R.id.lbl_StudentId);
                viewHolder.lbl_Session = (TextView) convertView.findViewById(R.id.lbl_Session);
                viewHolder.lbl_RollNo = (TextView) convertView.findViewById(R.id.lbl_RollNo);
                viewHolder.lbl_EnrollmentNo = (TextView) convertView.findViewById(R.id.lbl_EnrollmentNo);
                viewHolder.lbl_MobileNo = (TextView) convertView.findViewById(R.id.lbl_MobileNo);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // The view ids from the layout are overwritten with the row position every time the
            // row is bound.
            viewHolder.lbl_Student_details.setId(position);
            viewHolder.lbl_Class_Section.setId(position);
            viewHolder.lbl_StudentId.setId(position);
            viewHolder.lbl_Session.setId(position);
            viewHolder.lbl_RollNo.setId(position);
            viewHolder.lbl_EnrollmentNo.setId(position);
            viewHolder.lbl_MobileNo.setId(position);

            // All texts are reset on every bind, because a recycled row still shows the previous
            // student's values.
            viewHolder.lbl_Student_details.setText(StudentDetailsList.get(position).getStudentName());
            viewHolder.lbl_Class_Section.setText(StudentDetailsList.get(position).getClassBatch());
            viewHolder.lbl_StudentId.setText("Student Id : " + StudentDetailsList.get(position).getStudentId());
            viewHolder.lbl_Session.setText("Academic Session : " + StudentDetailsList.get(position).getSession());
            viewHolder.lbl_RollNo.setText("Roll No. : " + StudentDetailsList.get(position).getRollNo());
            viewHolder.lbl_EnrollmentNo.setText("Enrollment No. : " + StudentDetailsList.get(position).getEnrollmentNo());
            viewHolder.lbl_MobileNo.setText("Mobile No. : " + StudentDetailsList.get(position).getMobileNo());
            viewHolder.id = position;


            return convertView;
        }
    }
    /**
     * POSTs the school id. On a "True" status it fills the class name and id arrays, sets the
     * class spinner's adapter and resets the batch spinner to a single "All Batch" entry, then
     * hides the dialog. onCreate is its only caller.
     */
    private void bind_course() {
        JSONObject JsonObject = new JSONObject();
        try {
            JsonObject.put("SchoolId", globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://school-api.example/API/APPAdmin/CourseInfoAll", JsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String Status = response.getString("Status");
                            if (Status.equals("True")) {
                                totalcourse = response.getInt("value1");
                                JSONArray courses = new JSONArray();

                                try {
                                    courses = response.getJSONArray("Data");
                                    // Both arrays are sized from value1, and the loop fills one
                                    // name and one id per element of "Data".
                                    studClassList = new String[totalcourse];
                                    studClassIdList = new String[totalcourse];
                                    for (int i = 0; i < courses.length(); i++) {
                                        JSONObject objJson = courses.getJSONObject(i);
                                        studClassList[i] = objJson.getString("CourseName");
                                        studClassIdList[i] = objJson.getString("CourseId");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < studClassList.length; i++)
                                    list.add(studClassList[i]);

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                // attaching data adapter to spinner
                                s_course.setAdapter(dataAdapter);

                                // Seeds the batch spinner with one entry whose id sits at index 0.
                                // The Get button then has a batch id before any class change runs
                                // bind_batch. The first onItemSelected fired by the class adapter
                                // is skipped, so this default stays until the user picks another
                                // class.
                                List<String> list2 = new ArrayList<String>();
                                list2.add("All Batch");
                                studBatchIdList = new String[1];
                                studBatchIdList[0] = "0000000000";
                                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list2);
                                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                s_batch.setAdapter(dataAdapter2);
                                // Dismissed only after both spinners have adapters, so neither is
                                // empty when input is allowed again.
                                myProgressBar(false, "");

                            } else {
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (
                                JSONException e)

                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        myProgressBar(false, "");
                        Log.d("responseE", error.toString());

                    }
                }
                );
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Same timeout and retry policy as the other two loaders.
        jsObjRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsObjRequest);

    }

    /**
     * When start is true, sets the message, blocks cancelling and shows the dialog; otherwise it
     * dismisses it. The single ProgressDialog from onCreate is reused for each call.
     */
    public void myProgressBar(boolean start, String msg) {
        if (start) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }


}
