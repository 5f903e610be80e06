/*
 * Activity that lets a user filter a school's student list by class, batch and three text fields,
 * and shows the matching records in a list. On creation it shows the shared progress dialog and
 * posts the class request. Its response fills the class spinner and resets the batch spinner to a
 * single All Batch entry; later class selections post the batch request that refills the batch
 * spinner. The Get button uses the spinner positions as indexes into the parallel id arrays and
 * posts the student search, whose response rebuilds the result list and the count the adapter
 * reports. Every request is queued through the shared Volley singleton, and each listener path of
 * the three requests dismisses the dialog shown before it.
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

/**
 * Keeps the fetched class, batch and student data in fields that the network callbacks overwrite
 * and that the click handler, spinner listener and list adapter read.
 */
public class StudentDetails extends AppCompatActivity
{
    /**
     * Class and batch pickers; their selected positions are used directly as indexes into the
     * matching id arrays below.
     */
    private Spinner s_course,s_batch ;

    /**
     * Starts false and is set by the first course selection event, which is then ignored; it is
     * never reset, so every later course selection loads batches.
     */
    private boolean mSpinnerInitialized;

    /**
     * Class names and ids are filled in the same loop, so index i in one matches index i in the
     * other; both arrays are sized by the response's value1 count.
     */
    private String[] studClassList;
    private String[] studClassIdList;
    /**
     * Batch names and ids are replaced as a pair by each batch response; a class load resets only
     * the id array, to one entry that matches the All Batch label.
     */
    private String[] studBatchList;
    private String[] studBatchIdList;
    EditText edt_StudentId,edt_EnrollmentNo,edt_Student_Name;
    Button btnGet;
    DatePickerDialog picker;
    /**
     * totalcourse and totalbatch hold the value1 counts used to size the arrays; count is the
     * number of students from the last successful search and is what the adapter reports as its
     * size.
     */
    private int totalcourse,totalbatch,count;

    /**
     * A single dialog is shared by all three requests; myProgressBar shows or dismisses it.
     */
    ProgressDialog progressDialog ;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Students List");

        progressDialog = new ProgressDialog(this);

        s_course = (Spinner) findViewById(R.id.sp_course);
        s_batch = (Spinner) findViewById(R.id.sp_batch);
        div_msg=(LinearLayout)findViewById(R.id.div_msg);
        listview=(ListView) findViewById(R.id.listView1);

        // globalData and volleySingleton must be set before bind_course, because that call reads
        // the school id and queues its request through the singleton.
        globalData=new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // Shown here and dismissed by whichever branch of the class response or error listener
        // runs.
        myProgressBar(true,"Loading.....");
        bind_course();

        edt_StudentId=(EditText) findViewById(R.id.edt_StudentId);
        edt_EnrollmentNo=(EditText) findViewById(R.id.edt_EnrollmentNo);
        edt_Student_Name=(EditText) findViewById(R.id.edt_Student_Name);



        btnGet=(Button) findViewById(R.id.btn_get_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty fields are sent as empty strings; the code does not check them.
                String StudentId = edt_StudentId.getText().toString();
                String EnrollmentNo = edt_EnrollmentNo.getText().toString();
                String Student_Name = edt_Student_Name.getText().toString();

                // Spinner positions index the id arrays directly, so each id array must be rebuilt
                // together with the adapter it mirrors and keep the same order and length. They
                // are still null when the course list failed to load.
                if (studClassIdList == null) {
                    Toast.makeText(getApplicationContext(),"Please select a class",Toast.LENGTH_LONG).show();
                    return;
                }
                // Example: with the course spinner at position 2 the id is studClassIdList[2].
                // Right after a class load the batch spinner holds only All Batch, so position 0
                // picks the single entry of studBatchIdList.
                String courseId=studClassIdList[s_course.getSelectedItemPosition()];
                String BatchId=studBatchIdList[s_batch.getSelectedItemPosition()];

                myProgressBar(true,"Loading.....");
                bind_student_details(courseId,BatchId,StudentId,EnrollmentNo,Student_Name);
            }
        });

        // After the ignored first event, choosing a class shows the dialog and refreshes the batch
        // spinner for that class's id; the batch listener dismisses the dialog.
        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
            {
                // the first selection is fired by the spinner itself when the adapter is set
                if (!mSpinnerInitialized)
                {
                    mSpinnerInitialized = true;
                    return;
                }
                myProgressBar(true,"Loading.....");
                bind_batch(studClassIdList[position]);
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });



    }

    /**
     * Every menu item, including the home-as-up arrow enabled in onCreate, is treated as back and
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        return true;
    }
    /**
     * Back closes the activity directly with finish.
     */
    @Override
    public void onBackPressed() {

        finish();

    }

    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * Posts the search filters with the stored session and school ids. On success it rebuilds the
     * result list, the id array and count, then attaches a new ListAdapter. count has to be set
     * before the adapter is attached because getCount reads it.
     */
    private void bind_student_details(String CourseId,String BatchId,String StudentId, String EnrollmentNo, String Student_Name)
    {
        // Looked up on each call and captured by the listener, so the failure branch can show the
        // no-records message.
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);

        JSONObject requestObject = new JSONObject();
        try {

            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("SchoolId", globalData.getSchoolId());

            requestObject.put("StudentId", StudentId);
            requestObject.put("CourseId", CourseId);
            requestObject.put("BatchId", BatchId);
            requestObject.put("EnrollmentNo",EnrollmentNo);
            requestObject.put("StudentName", Student_Name);



        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPStudentManagement/StudentList", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                try {
                    // Any Status other than the exact string True, including a different letter
                    // case, is treated as no records. A missing Status key throws and reaches the
                    // outer catch, which shows the generic toast.
                    if (response.getString("Status").equals("True")) {

                        JSONArray jarray = new JSONArray();
                        JSONArray categoryArray = null;

                        try {
                            // A fresh list replaces the previous results rather than appending to
                            // them, and exists even when Data is missing.
                            StudentDetailsList = new ArrayList<>();
                            // If Data is missing or an item lacks a field, the inner catch logs it
                            // and the loop stops there; students parsed before that point are
                            // still shown.
                            categoryArray = response.getJSONArray("Data");
                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject objJson = categoryArray.getJSONObject(i);
                                StudentDetailsList obj = new StudentDetailsList();
                                obj.setStudentName(objJson.getString("StudentName"));
                                // Class and batch are joined into one label; for example, Course 5
                                // and Batch A give "5 , A".
                                obj.setClassBatch(objJson.getString("Course") + " , " + objJson.getString("Batch"));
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
                        // Example: three parsed students give count 3, a three-slot StudentListId
                        // and an adapter that reports three rows.
                        count=StudentDetailsList.size();
                        StudentListId = new String[count];
                        for (int i = 0; i < count; i++) {
                            StudentListId[i] = StudentDetailsList.get(i).getStudentId();
                        }
                        // A new adapter is attached on each search rather than notifying the old
                        // one, so the list redraws from the new count and StudentDetailsList.
                        listview.setAdapter(new ListAdapter(StudentDetails.this));

                        myProgressBar(false,"");
                        // Success hides the message panel and shows the list, and the else branch
                        // does the opposite, so only one of the two is visible after a response.
                        div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    } else {

                        myProgressBar(false,"");
                        lbl_collection_msg.setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                // Network errors and timeouts only dismiss the dialog and log; the screen keeps
                // its previous list or message.
                Log.d("responseE", error.toString());
            }
        });

        // Each attempt waits up to 30000 ms; DefaultRetryPolicy retries the default number of
        // times and grows the timeout by the default backoff multiplier on each retry.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }







    // ---------------- List Handeling...... -----------------


    private ListView listview;
    /**
     * The field shares its name with its element type; Java resolves the name by context, so new
     * StudentDetailsList() still names the type while StudentDetailsList.add uses this field.
     */
    private List<StudentDetailsList> StudentDetailsList;
    /**
     * Student ids in the same order as StudentDetailsList, rebuilt on each successful search.
     */
    private String[] StudentListId;

    /**
     * Reads the activity's StudentDetailsList and count fields rather than a copy, so it shows
     * whatever the latest search stored; count must not exceed the list size.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;

        public ListAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the position itself, not the student; code that needs the record must index
         * StudentDetailsList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        private LayoutInflater mInflater;


        /**
         * Reuses recycled rows through the ViewHolder stored as the view's tag, so the view
         * lookups run only when a row is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {


                holder = new ViewHolder();
                // With a null parent, the layout params declared on the row layout's root are not
                // applied.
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


            // Each label's view id is overwritten with the row position. The holder keeps direct
            // references, so later binds of a recycled row do not need the original layout ids.
            holder.lbl_Student_details.setId(position);
            holder.lbl_Class_Section.setId(position);
            holder.lbl_StudentId.setId(position);
            holder.lbl_Session.setId(position);
            holder.lbl_RollNo.setId(position);
            holder.lbl_EnrollmentNo.setId(position);
            holder.lbl_MobileNo.setId(position);


            // Text is set on every call because a recycled row still shows the previous student's
            // values.
            holder.lbl_Student_details.setText(StudentDetailsList.get(position).getStudentName());
            holder.lbl_Class_Section.setText(StudentDetailsList.get(position).getClassBatch());

            holder.lbl_StudentId.setText("Student Id : "+StudentDetailsList.get(position).getStudentId());
            holder.lbl_Session.setText("Academic Session : "+StudentDetailsList.get(position).getSession());
            holder.lbl_RollNo.setText("Roll No. : "+StudentDetailsList.get(position).getRollNo());
            holder.lbl_EnrollmentNo.setText("Enrollment No. : "+StudentDetailsList.get(position).getEnrollmentNo());
            holder.lbl_MobileNo.setText("Mobile No. : "+StudentDetailsList.get(position).getMobileNo());



            // Records which position this row view was last bound to.
            holder.id = position;

            return convertView;
        }
    }


    /**
     * Cached label references for one row, attached to the row view as its tag.
     */
    class ViewHolder {
        TextView lbl_Student_details,lbl_Class_Section,lbl_StudentId,lbl_Session,lbl_RollNo,lbl_EnrollmentNo,lbl_MobileNo;
        int id;
    }
    /**
     * Panel holding the no-records message; it is shown instead of the list when a search returns
     * a non-True status.
     */
    LinearLayout div_msg;






//--------------   Class & Batch ---------



    private void bind_batch(String CourseId)
    {

        // Requests the batches of one class by school and class id. A True response rebuilds both
        // batch arrays and replaces the batch spinner's adapter.
        JSONObject requestObject = new JSONObject();
        try {

            requestObject.put("SchoolId", globalData.getSchoolId());

            requestObject.put("CourseId", CourseId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPAdmin/BatchInfoAll", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                try {
                    if (response.getString("Status").equals("True")) {

                        // value1 sizes the arrays while the loop runs over Data, so value1 must be
                        // at least the number of Data entries; with a value1 of 4 and four
                        // entries, indexes 0 to 3 are filled.
                        totalbatch = response.getInt("value1");
                        JSONArray jarray = new JSONArray();
                        JSONArray categoryArray = null;

                        try {
                            categoryArray = response.getJSONArray("Data");
                            studBatchList = new String[totalbatch];
                            studBatchIdList = new String[totalbatch];

                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject objJson = categoryArray.getJSONObject(i);

                                studBatchList[i] = objJson.getString("BatchName");
                                studBatchIdList[i] = objJson.getString("BatchId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Labels are copied in array order, so spinner position i maps to
                        // studBatchIdList[i].
                        List<String> lables = new ArrayList<String>();

                        for (int i = 0; i < studBatchList.length; i++) {
                            lables.add((studBatchList[i]));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, lables);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_batch.setAdapter(dataAdapter);




                        myProgressBar(false,"");
                    } else {

                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE", error.toString());
            }
        });

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }




























    // ---------------- Course --------------------

    private void bind_course() {

        // Requests all classes for the school; it runs from onCreate, and a True response is what
        // makes studClassIdList non-null.
        JSONObject requestObject = new JSONObject();
        try {

            requestObject.put("SchoolId", globalData.getSchoolId());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://schoolportal.example/API/APPAdmin/CourseInfoAll", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                try {
                    if (response.getString("Status").equals("True")) {

                        // As with batches, value1 must be at least the number of Data entries, or
                        // the fill loop runs past the arrays.
                        totalcourse = response.getInt("value1");

                        JSONArray jarray = new JSONArray();
                        JSONArray categoryArray = null;

                        try {
                            categoryArray = response.getJSONArray("Data");
                            studClassList = new String[totalcourse];
                            studClassIdList = new String[totalcourse];
                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject objJson = categoryArray.getJSONObject(i);

                                studClassList[i] = objJson.getString("CourseName");
                                studClassIdList[i] = objJson.getString("CourseId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        List<String> lables = new ArrayList<String>();

                        for (int i = 0; i < studClassList.length; i++) {
                            lables.add((studClassList[i]));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, lables);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_course.setAdapter(dataAdapter);




                        // The batch spinner is reset to one All Batch entry, so Get can be used
                        // before any batch list is loaded for the shown class.
                        List<String> batchLabels = new ArrayList<String>();
                        batchLabels.add("All Batch");




                        // This one-slot id array and the one-label adapter stay the same length,
                        // which keeps position 0 valid for the lookup on click.
                        studBatchIdList = new String[1];
                        studBatchIdList[0] = "0000000000";


                        ArrayAdapter<String> batchAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, batchLabels);
                        batchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_batch.setAdapter(batchAdapter);






                        myProgressBar(false,"");
                    } else {

                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE", error.toString());
            }
        });

        // Same timeout and retry settings as the other two requests.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }




    /**
     * Shows the shared dialog with the given message and blocks dismissal by the user, or
     * dismisses it; msg is ignored when isStart is false. Calls are not counted, so a single
     * dismiss hides the dialog even if two requests were started.
     */
    public void myProgressBar(boolean isStart,String msg){
        if(isStart)
        {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        else {
            progressDialog.dismiss();
        }
    }

}
