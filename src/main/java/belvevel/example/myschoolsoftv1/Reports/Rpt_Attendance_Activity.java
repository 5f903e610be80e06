/*
 * Lets the user pick a date, fetches the class attendance report for that date from a web service,
 * and shows a summary header above a list with one row per student. A tap on the date field opens
 * a date picker that writes the chosen date into the field. The Get button checks that the field
 * is not blank, shows a blocking progress dialog and calls bind_student_list. That method posts
 * the school, session, course and batch ids from GlobalData, plus the date, through the shared
 * Volley queue. The response callback fills studAttendanceLists and count, which the inner
 * ListAdapter reads to draw rows, so both must be set before the adapter is attached.
 */
package belvevel.example.myschoolsoftv1.Reports;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class Rpt_Attendance_Activity extends AppCompatActivity {

    private String queryString,CourseId,BatchId;
    Button btnGet;
    /**
     * Number of rows the adapter reports. It is set from the list size in each successful response
     * and read by getCount.
     */
    private int count;
    EditText eText;
    DatePickerDialog picker;
    GlobalData globalData;
    private ListView listview;
    ProgressDialog progressDialog;
    /**
     * Rows of the latest successful report, indexed by list position in getView.
     */
    private List<StudAttendanceList> studAttendanceLists;
    private VolleySingleton volleySingleton;
    LinearLayout LinearLayout_div_msg,LinearLayout_div_content;
    /**
     * Presence flags copied from studAttendanceLists, index-aligned with it and with studentIds.
     */
    private boolean[] isPresent;
    private String[] studentIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpt__attendance_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance Reports");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());


        eText=(EditText) findViewById(R.id.edt_attendance_date);
        // With TYPE_NULL the soft keyboard does not appear, so the field is filled only through
        // the picker.
        eText.setInputType(InputType.TYPE_NULL);
        eText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker always opens on today's date, not on the date already in the field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(Rpt_Attendance_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added. Parts are not
                                // zero-padded: day 5 with month index 2 gives "5/3/" followed by
                                // the year. This exact text is sent to the server as
                                // AttendanceDate.
                                eText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);
                picker.show();
            }
        });


        btnGet = (Button) findViewById(R.id.btn_get_Attendance_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  attendanceDate  = eText.getText().toString();
                // A blank or whitespace-only field shows an inline error and sends nothing, so the
                // progress dialog never opens in that case.
                if (attendanceDate == null || attendanceDate.trim().length() == 0)
                {
                    eText.setError("Enter Date of Attendance");
                    return;
                }else{
                    eText.setError(null);
                    queryString = String.valueOf(eText.getText());
                    // The dialog is not cancelable, so it stays up until one of the request
                    // callbacks dismisses it.
                    myProgressBar(true,"Loading.....");
                    bind_student_list(queryString);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, closes the activity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed(){
        this.finish();
    }

    /**
     * Looks up the header labels and the two panels, then posts the report request. From its
     * callbacks it switches the screen between the content panel and the message panel. The
     * callbacks capture these local view references, so the views are looked up again on each
     * call.
     */
    private void bind_student_list(final String attendanceDate) {
        TextView textview_section = (TextView) findViewById(R.id.lbl_section);
        TextView textview_studclass = (TextView) findViewById(R.id.lbl_studclass);
        TextView textview_attendance_date = (TextView) findViewById(R.id.lbl_attendance_date);
        TextView textview_session = (TextView) findViewById(R.id.lbl_session);
        TextView textview_present_student = (TextView) findViewById(R.id.lbl_present_student);
        TextView textview_Absent_student = (TextView) findViewById(R.id.lbl_Absent_student);
        TextView lbl_attendance_msg  = (TextView) findViewById(R.id.lbl_attendance_msg);
        LinearLayout_div_content  = (LinearLayout) findViewById(R.id.div_content);
        LinearLayout_div_msg        = (LinearLayout) findViewById(R.id.div_msg);
        listview = (ListView) findViewById(R.id.listView1);

        // Request body keys must match the names the server endpoint reads.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("CourseId", globalData.getCourseId());
            requestObject.put("BatchId", globalData.getBatchId());
            requestObject.put("AttendanceDate", attendanceDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new
                JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPStudentManagement/Rpt_StudAttendance", requestObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the exact string "True" counts as success. Any other value, such as
                    // "true" or "False", shows the no-record message. A missing Status throws and
                    // lands in the outer catch.
                    if( response.getString("Status").equals("True"))
                    {
                        // value1 to value6 fill class, section, date, session, present total and
                        // absent total, in that order. If one is missing, the outer catch runs and
                        // the labels set before it keep their new text.
                        textview_studclass.setText(response.getString("value1"));
                        textview_section.setText(response.getString("value2"));
                        textview_attendance_date.setText("Attendance Date: "+response.getString("value3"));
                        textview_session.setText("Session: "+response.getString("value4"));
                        textview_present_student.setText("Total Present: "+response.getString("value5"));
                        textview_Absent_student.setText("Total Absent: "+response.getString("value6"));

                        JSONArray jsonArray = new JSONArray();

                        try {
                            // A fresh list is built for each response, so rows from an earlier
                            // date never mix with the new ones, and a missing Data gives an empty
                            // list.
                            studAttendanceLists = new ArrayList<>();
                            jsonArray = response.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson   = jsonArray.getJSONObject(i);
                                StudAttendanceList obj = new StudAttendanceList();
                                obj.setStudentid(objJson.getString("Studentid"));
                                obj.setStudfullname(objJson.getString("Studfullname"));
                                obj.setStudrollno(objJson.getString("Studrollno"));
                                obj.setIsPresent(objJson.getBoolean("IsPresent"));
                                obj.setstudPAStatus(objJson.getString("Status"));
                                studAttendanceLists.add(obj);
                            }

                        } catch (JSONException e) {
                            // If a row fails to parse, the rows read before it stay in the list,
                            // and count then covers only those rows.
                            e.printStackTrace();
                        }


                        // For example, three parsed rows give a count of 3 and two arrays of
                        // length 3.
                        count      = studAttendanceLists.size();
                        isPresent     = new boolean[count];
                        studentIds = new String[count];

                        for(int j=0; j<count; j++)
                        {
                            isPresent[j] = studAttendanceLists.get(j).getIsPresent();
                            studentIds[j]    = studAttendanceLists.get(j).getStudentid();
                        }

                        // A new adapter is attached for each response, so the list redraws from
                        // the fresh count and list.
                        listview.setAdapter(new ListAdapter(Rpt_Attendance_Activity.this));
                        myProgressBar(false,"");
                        LinearLayout_div_content.setVisibility(View.VISIBLE);
                        LinearLayout_div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                    }else{
                        myProgressBar(false,"");
                        // Reached when Status is anything other than "True". The earlier report is
                        // hidden and the message panel is shown.
                        lbl_attendance_msg.setText("No Record Found.....");
                        LinearLayout_div_content.setVisibility(View.GONE);
                        LinearLayout_div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Dismisses the dialog so the screen is not left blocked when a header field
                    // or Status cannot be read.
                    e.printStackTrace();
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false,"");
                Log.d("responseE", error.toString());
                // An earlier date's report is hidden behind the message panel.
                lbl_attendance_msg.setText("Something went wrong");
                LinearLayout_div_content.setVisibility(View.GONE);
                LinearLayout_div_msg.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });

        // Each attempt waits up to 30000 ms. Volley's default retry count and backoff multiplier
        // apply.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // The request runs asynchronously. Volley delivers the callbacks on the main thread, so
        // they can update views directly.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Draws one row per student, reading count and studAttendanceLists from the enclosing activity
     * rather than from a copy of its own.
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
        public Object getItem(int i) {
            // Returns the position itself, not the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row view is inflated only when no recycled one is offered. Its holder is cached in
            // the view's tag, so later binds skip the lookups.
            if (convertView == null) {

                holder                      = new ViewHolder();
                convertView                 = LayoutInflater.from(mContext).inflate(R.layout.rpt_attendance_list, null);
                holder.textview_rollno       = (TextView)   convertView.findViewById(R.id.lbl_rollno);
                holder.textview_studentname    = (TextView)   convertView.findViewById(R.id.lbl_studentname);
                holder.textview_studentid = (TextView)   convertView.findViewById(R.id.lbl_studentid) ;
                holder.imageview    = (ImageView)   convertView.findViewById(R.id.img_is_present_absent);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each child view's id is replaced by the row position every time the row is bound.
            holder.imageview.setId(position);
            holder.textview_rollno.setId(position);
            holder.textview_studentname.setId(position);
            holder.textview_studentid.setId(position);
            // Row text is read from studAttendanceLists at this position, so the list must hold at
            // least count entries.
            holder.textview_rollno.setText("Roll No. : " + studAttendanceLists.get(position).getStudrollno());

            holder.textview_studentname.setText("Name : " + studAttendanceLists.get(position).getStudfullname());

            holder.textview_studentid.setText("Student Id : " + studAttendanceLists.get(position).getStudentid());

            // the status text is used as the name of a drawable resource
            String imagename = studAttendanceLists.get(position).getstudPAStatus();
            // getIdentifier looks up a drawable with that name in the app package and returns 0
            // when none matches.
            int res = getResources().getIdentifier(imagename, "drawable", convertView.getContext().getPackageName());
            holder.imageview.setImageResource(res);

            // Records the position this recycled row was last bound to.
            holder.id = position;

            return convertView;
        }

    }

    /**
     * Holds the child views of one row so they are found only once, when the row is inflated.
     */
    class ViewHolder {
        TextView textview_rollno, textview_studentname,textview_studentid;
        ImageView imageview;
        int id;
    }

    /**
     * When isStart is true, the dialog shows msg and cannot be cancelled. When it is false, the
     * dialog is dismissed and msg is ignored.
     */
    public void myProgressBar(boolean isStart,String msg) {
        if (isStart) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
