/*
 * Shows a per-student attendance report for a chosen class, section and date. On creation it posts
 * the school id to a class-list endpoint and fills the class spinner; the section spinner gets
 * only a placeholder whose id is a sentinel. Picking a class, after the first automatic selection,
 * posts that class id to fetch its sections. Get checks the three inputs, then posts them with the
 * session id to the report endpoint, fills the header labels and attaches a ListView adapter that
 * reads the activity's row list and count fields. Id arrays run parallel to the spinner entries,
 * and one progress dialog is shown before each request and dismissed by its callbacks.
 */
package belvevel.example.myschoolsoftv1.ReportsManagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Calendar;
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.StudAttendanceList;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rpt_Admin_Stud_Attendance_Activity extends AppCompatActivity  {

    GlobalData globalData;
    EditText eText;
    Button btnGet;
    LinearLayout LinearLayout_div_content;
    LinearLayout LinearLayout_div_msg;
    ProgressDialog progressDialog;
    DatePickerDialog picker ;
    private ListView listview;
    private VolleySingleton volleySingleton;
    private String queryString;
    /**
     * Rows of the latest report. Each successful report response replaces the whole list, and
     * ListAdapter.getView reads it by position.
     */
    private List<StudAttendanceList> studAttendanceLists;
    private  String[] studentIds;
    private  String[] studBatchList;
    private  String[] studClassList;
    /**
     * Section ids parallel to the section spinner entries: index i is the id of entry i. Until
     * sections load it holds only the placeholder sentinel.
     */
    private  String[] studBatchIdList;
    /**
     * Class ids parallel to the class spinner entries, filled by bind_course.
     */
    private String[] studClassIdList;
    /**
     * Section count the server reports in value1; it sizes the section name and id arrays.
     */
    private  int totalbatch;
    /**
     * Number of report rows. ListAdapter.getCount returns it, so it must be set before the adapter
     * is attached.
     */
    private int count;
    /**
     * Class count the server reports in value1; it sizes the class name and id arrays.
     */
    private  int totalcourse;
    private String CourseId;
    private String BatchId;
    private Spinner s_course;
    private Spinner s_batch;
    /**
     * Per-row present flags copied from the report rows, indexed like studentIds.
     */
    private boolean[] isPresent;
    /**
     * Stays false until the class spinner's first selection callback has been consumed.
     */
    private boolean mSpinnerInitialized;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpt_admin_stud_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Students Attendance Reports");
        // One dialog is reused by every load; see myProgressBar.
        progressDialog=new ProgressDialog(this);

        s_course = (Spinner)findViewById(R.id.sp_course);
        s_batch = (Spinner)findViewById(R.id.sp_batch);

        LinearLayout_div_content = (LinearLayout)findViewById(R.id.div_content);

        LinearLayout_div_msg = (LinearLayout)findViewById(R.id.div_msg);
        listview = (ListView) findViewById(R.id.listView1);
        globalData=new GlobalData(Rpt_Admin_Stud_Attendance_Activity.this);
        volleySingleton=VolleySingleton.getInstance(getApplicationContext());


        // Shown before the class request is queued. bind_course's callbacks dismiss it.
        myProgressBar(true,"Loading.....");
        bind_course();

        eText =(EditText) findViewById(R.id.edt_attendance_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date is filled in by the picker
        // below.
        eText.setInputType(InputType.TYPE_NULL);
        eText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                 picker = new DatePickerDialog(Rpt_Admin_Stud_Attendance_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1: with monthOfYear 0 the
                                // month part prints as 1. Nothing is zero-padded, and this
                                // day/month/year text is sent as-is as AttendanceDate.
                                eText.setText(dayOfMonth
                                        + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);
                // Caps the picker at the current moment, so future days cannot be chosen.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });



        btnGet = (Button) findViewById(R.id.btn_get_Attendance_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String AttendanceeDate = eText.getText().toString();
                // The id arrays are parallel to the spinner adapters, so the selected position
                // picks the matching id. studClassIdList stays null until bind_course has
                // succeeded, and until then nothing is selected and nothing is sent.
                if (s_course.getSelectedItemPosition() < 0) {
                    Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_SHORT).show();
                    return;
                }
                String Course = studClassIdList[s_course.getSelectedItemPosition()];
                // The section spinner's position picks from studBatchIdList. While only the
                // placeholder is loaded, this yields the sentinel id, which validateData rejects.
                String Batch = studBatchIdList[s_batch.getSelectedItemPosition()];
                // validateData flags only the first invalid field. On success the old date error
                // is cleared and the report request starts.
                if (validateData(AttendanceeDate, Course, Batch)) {

                    eText.setError(null);
                    myProgressBar(true, "Loading.....");
                    bind_student_list(Course,Batch,AttendanceeDate);
                }

            }
        });


        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Swallows the first callback. The listener is registered before bind_course's
                // response sets the adapter, and setting the adapter selects position 0
                // automatically. That is the call skipped here, so the first class's sections are
                // not fetched until the user picks a class.
                if (!mSpinnerInitialized) {
                    mSpinnerInitialized = true;
                    return;
                }
                myProgressBar(true,"Loading.....");
                // i indexes studClassIdList because the adapter was built from studClassList in
                // the same order.
                bind_batch(studClassIdList[i]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the Up arrow enabled in onCreate, closes the screen and
        // returns true.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the superclass method.
        finish();
    }


    /**
     * Checks the class, then the section, then the date, and stops at the first failure. The
     * ten-zero string is the id that bind_course gives the section placeholder, and a class id
     * equal to it is rejected the same way. An empty or whitespace-only date fails; its format is
     * not checked here.
     */
    private boolean validateData(String AttendanceeDate, String Course, String Batch) {

        if (Course.equals("0000000000")) {
            ((TextView) s_course.getSelectedView()).setError("select an option");
            return false;
        } else if (Batch.equals("0000000000")) {
            ((TextView) s_batch.getSelectedView()).setError("select an option");
            return false;
        }else if (AttendanceeDate == null || AttendanceeDate.trim().length() == 0){
            eText.setError("Enter Date of Attendance");
            return false;
        }

        return true;
    }


    /**
     * Posts SchoolId to the class-list endpoint. On Status "True" it fills the class names and
     * ids, sets the class spinner and resets the section spinner to the placeholder. Any other
     * Status shows a toast, and a network error only logs. The success, other-Status and
     * network-error paths each dismiss the progress dialog.
     */
    private void bind_course() {

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPAdmin/CourseInfo", requestObject,  new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {


                try {
                    if(response.getString("Status").equals("True")){
                        // value1 sizes both arrays, and Data entries are written by index, so
                        // spinner position i lines up with studClassIdList[i].
                        totalcourse= response.getInt("value1");
                        JSONArray mJsonArray=new JSONArray();
                        try {
                            mJsonArray = response.getJSONArray("Data");
                            studClassList=new String[totalcourse];
                            studClassIdList=new String[totalcourse];
                            for (int i = 0; i < mJsonArray.length() ; i++) {
                                JSONObject objJson = mJsonArray.getJSONObject(i);
                                studClassList[i]=(objJson.getString("CourseName"));
                                studClassIdList[i]=objJson.getString("CourseId");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < studClassList.length ; i++) {
                            list.add(studClassList[i]);
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Rpt_Admin_Stud_Attendance_Activity.this.getBaseContext(), android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_course.setAdapter(dataAdapter);

                        List<String> list2 = new ArrayList<String>();
                        list2.add("Select Section");
                        // With the section ids reset to the sentinel alone, Get is rejected until
                        // a class pick has loaded real sections.
                        studBatchIdList = new String[1];
                        studBatchIdList[0] = "0000000000";
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(Rpt_Admin_Stud_Attendance_Activity.this.getBaseContext(), android.R.layout.simple_spinner_item, list2);
                        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_batch.setAdapter(dataAdapter2);


                        myProgressBar(false,"");

                    }
                    else{
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Something went wrong", Toast.LENGTH_LONG).show();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false,"");


            }
        });

        // 30000 ms initial timeout per attempt, with Volley's default retry count and backoff
        // multiplier. All three requests use the same policy.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Queued on the shared VolleySingleton queue. The listener above runs when the response
        // arrives, after bind_course has returned.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
        
    }

    /**
     * Posts SchoolId and the chosen class id to the section endpoint. On Status "True" it replaces
     * the section names, ids and spinner adapter, and the new adapter leaves the first section
     * selected. value1 sizes the arrays as in bind_course. Any other Status shows a toast and
     * leaves the earlier sections in place.
     */
    private void bind_batch(String courseId) {


        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
            requestObject.put("CourseId",courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPAdmin/BatchInfo", requestObject,  new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {


                try {
                    if(response.getString("Status").equals("True")){
                        // For example, value1 of 3 gives both arrays length 3, and Data entries 0
                        // to 2 fill them in order.
                        totalbatch= response.getInt("value1");
                        JSONArray mJsonArray=new JSONArray();
                        try {
                            mJsonArray = response.getJSONArray("Data");
                            studBatchList=new String[totalbatch];
                            studBatchIdList=new String[totalbatch];
                            for (int i = 0; i < mJsonArray.length() ; i++) {
                                JSONObject objJson = mJsonArray.getJSONObject(i);
                                studBatchList[i]=(objJson.getString("BatchName"));
                                studBatchIdList[i]=objJson.getString("BatchId");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < studBatchList.length ; i++) {
                            list.add(studBatchList[i]);
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Rpt_Admin_Stud_Attendance_Activity.this.getBaseContext(), android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_batch.setAdapter(dataAdapter);



                        myProgressBar(false,"");

                    }
                    else{
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Something went wrong", Toast.LENGTH_LONG).show();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false,"");


            }
        });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }


    /**
     * Posts school, session, class, section and date to the report endpoint. On Status "True" it
     * fills the header labels, rebuilds the row list, derives count and the per-row arrays,
     * attaches a fresh ListAdapter and shows the content panel. Any other Status shows the message
     * panel with a no-record text. A JSON error in the header fields shows a toast and leaves the
     * panels as they were.
     */
    private void bind_student_list(String CourseId, String BatchId, String AttendanceDate) {
        // The labels are looked up once per request and captured by the callbacks below.
        final TextView textview_section = (TextView) findViewById(R.id.lbl_section);
        final TextView textview_studclass = (TextView) findViewById(R.id.lbl_studclass);
        final TextView textview_attendance_date = (TextView) findViewById(R.id.lbl_attendance_date);
        final TextView textview_session = (TextView) findViewById(R.id.lbl_session);
        final TextView textview_present_student = (TextView) findViewById(R.id.lbl_present_student);
        final TextView textview_Absent_student = (TextView) findViewById(R.id.lbl_Absent_student);
        final TextView lbl_attendance_msg = (TextView) findViewById(R.id.lbl_attendance_msg);

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
            requestObject.put("SessionId",globalData.getSessionId());
            requestObject.put("CourseId",CourseId);
            requestObject.put("BatchId",BatchId);
            requestObject.put("AttendanceDate",AttendanceDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPStudentManagement/Rpt_StudAttendance", requestObject,  new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {


                try {
                    if(response.getString("Status").equals("True")){
                        // value1 and value2 are shown bare; value3 to value6 get a caption prefix.
                        textview_studclass.setText(response.getString("value1"));
                        textview_section.setText(response.getString("value2"));
                        textview_attendance_date.setText("Attendance Date: " + response.getString("value3"));
                        textview_session.setText("Session: " + response.getString("value4"));
                        textview_present_student.setText("Total Present: " + response.getString("value5"));
                        textview_Absent_student.setText("Total Absent: " + response.getString("value6"));




                        JSONArray mJsonArray=new JSONArray();
                        try {
                            // A fresh list is built per response. If a row fails to parse, the
                            // rows before it are kept and the rest are dropped; a missing Data
                            // gives an empty list.
                            studAttendanceLists =new ArrayList<StudAttendanceList>();
                            mJsonArray = response.getJSONArray("Data");
                            for (int i = 0; i < mJsonArray.length() ; i++) {
                                JSONObject objJson = mJsonArray.getJSONObject(i);
                                StudAttendanceList obj=new StudAttendanceList();
                                obj.setStudentid(objJson.getString("Studentid"));
                                obj.setStudfullname(objJson.getString("Studfullname"));
                                obj.setStudrollno(objJson.getString("Studrollno"));
                                obj.setIsPresent(objJson.getBoolean("IsPresent"));
                                obj.setstudPAStatus(objJson.getString("Status"));
                                studAttendanceLists.add(obj);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // count must be set before the new adapter is attached, because
                        // ListAdapter.getCount reads it. For example, 30 parsed rows give count 30
                        // and both arrays length 30.
                        count = studAttendanceLists.size();
                        isPresent =new boolean[count];
                        studentIds =new String[count];
                        for (int i=0;i<count;i++){
                            isPresent[i] = studAttendanceLists.get(i).getIsPresent();
                            studentIds[i] = studAttendanceLists.get(i).getStudentid();

                        }

                        // Each response gets a new adapter, which reads the fields just set.
                        listview.setAdapter(new ListAdapter(Rpt_Admin_Stud_Attendance_Activity.this));

                        myProgressBar(false,"");
                        // The content panel is shown and the message hidden only after the list is
                        // attached.
                        LinearLayout_div_content.setVisibility(View.VISIBLE);
                        LinearLayout_div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);



                    }
                    else{
                        myProgressBar(false,"");
                        lbl_attendance_msg.setText("No Record Found.....");
                        LinearLayout_div_content.setVisibility(View.GONE);
                        LinearLayout_div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This path dismisses the dialog too, so a malformed success response does not
                    // leave the screen blocked.
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false,"");
                // An earlier report is hidden behind the message panel.
                lbl_attendance_msg.setText("Something went wrong");
                LinearLayout_div_content.setVisibility(View.GONE);
                LinearLayout_div_msg.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);

            }
        });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
        
    }


    /**
     * Works over the activity's fields rather than its own copy. getCount returns count and
     * getView reads studAttendanceLists, so while the adapter is attached both must describe the
     * same report.
     */
    public class ListAdapter extends BaseAdapter
    {
        private Context mContext;
        private LayoutInflater mInflater;
        public ListAdapter(Context context)
        {
            mContext = context;
        }
        public int getCount()
        {
            return count;
        }
        public Object getItem(int position)
        {
            // Returns the position itself, not the row object.
            return position;
        }
        public long getItemId(int position)
        {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder;


            // A new row looks up its child views once and keeps them in a ViewHolder tag. A
            // recycled row takes them from the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                // Inflate the layout
                convertView = LayoutInflater.from(mContext).inflate(R.layout.rpt_attendance_list, null);

                holder.textview_rollno = (TextView) convertView.findViewById(R.id.lbl_rollno);
                holder.textview_studentname = (TextView) convertView.findViewById(R.id.lbl_studentname);
                holder.textview_studentid = (TextView) convertView.findViewById(R.id.lbl_studentid);
                holder.imageview = (ImageView) convertView.findViewById(R.id.img_is_present_absent);

                convertView.setTag(holder);
            } else
            {
                // Get the ViewHolder back to get fast access to the ImageView and text views
                holder = (ViewHolder) convertView.getTag();
            }
            // Overwrites the child ids with the row position, so a later R.id lookup on this row
            // would miss them. That is why recycled rows go through the holder instead of
            // findViewById.
            holder.imageview.setId(position);
            holder.textview_rollno.setId(position);
            holder.textview_studentname.setId(position);
            holder.textview_studentid.setId(position);

            // Row text is set on every call, because a recycled view still shows the previous
            // row's values.
            holder.textview_rollno.setText("Roll No. : " +studAttendanceLists.get(position).getStudrollno());
            holder.textview_studentname.setText("Name : " +studAttendanceLists.get(position).getStudfullname());
            holder.textview_studentid.setText("Student Id : " +studAttendanceLists.get(position).getStudentid());
            // The status string names the drawable shown for present/absent
            String imagename=studAttendanceLists.get(position).getstudPAStatus();
            // getIdentifier resolves the name each time a row is bound and returns 0 when no
            // drawable has that name.
            int res = getResources().getIdentifier(imagename, "drawable", convertView.getContext().getPackageName());
            holder.imageview.setImageResource(res);

            // Records which position the holder currently shows.
            holder.id=position;

            return convertView;
        }




    }
    /**
     * Caches one row's child views. It is created once per inflated row and stored as that view's
     * tag.
     */
    class ViewHolder {
        TextView textview_rollno;
        TextView textview_studentname;
        TextView textview_studentid;
        ImageView imageview;
        int id;

    }

    /**
     * Shows or hides the one shared dialog; msg is used only when showing. While shown, the user
     * cannot cancel it, so each path that shows it depends on a callback to dismiss it. Because
     * the dialog is shared, whichever request finishes first hides it.
     */
    public void myProgressBar(boolean isStart, String msg){
        if(isStart){
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }else{
            progressDialog.dismiss();
        }
    }

}
