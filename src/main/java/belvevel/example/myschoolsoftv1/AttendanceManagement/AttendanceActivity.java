package belvevel.example.myschoolsoftv1.AttendanceManagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.StudAttendanceList;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * What the attendance screens share: the up arrow, the loading dialog, the date fields, the portal
 * calls, the result panels of rpt_attendance_result (div_content, div_msg, listView1) and the list
 * adapter's plumbing.
 */
public abstract class AttendanceActivity extends AppCompatActivity {

    protected GlobalData globalData;
    protected ProgressDialog progressDialog;
    protected DatePickerDialog picker;
    protected ListView listview;
    protected int count;
    protected List<StudAttendanceList> studAttendanceLists;
    private VolleySingleton volleySingleton;

    /** The handler of a "True" or other reply. */
    protected interface Reply {
        void onResponse(JSONObject response) throws JSONException;
    }

    protected void open(int layout, String title) {
        setContentView(layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        listview = (ListView) findViewById(R.id.listView1);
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

    /** A click on the field opens a date picker (up to today) that writes the date as d/M/yyyy. */
    protected void pick_date(final EditText eText) {
        eText.setInputType(InputType.TYPE_NULL);
        eText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                picker = new DatePickerDialog(AttendanceActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                eText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });
    }

    /** True when the field holds a date; otherwise it shows the message. */
    protected boolean has_date(EditText eText, String message) {
        eText.setError(eText.getText().toString().trim().length() == 0 ? message : null);
        return eText.getError() == null;
    }

    /** A request body with the school, the session, the class of GlobalData (the teacher's class) and the given keys and values. */
    protected JSONObject class_request(String... keysAndValues) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("CourseId", globalData.getCourseId());
            requestObject.put("BatchId", globalData.getBatchId());
            for (int i = 0; i < keysAndValues.length; i += 2) {
                requestObject.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }

    /** Shows the dialog, posts the body and hands the reply on once the dialog is dismissed. */
    protected void send(String url, JSONObject body, final Reply reply) {
        myProgressBar(true, "Loading.....");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressBar(false, "");
                try {
                    reply.onResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * For a "True" reply: fills the class header from value1..value6 (class, section, date(s), session,
     * total present and absent), reads the students of Data into studAttendanceLists and count, and
     * returns Data for the screen's own fields. For any other reply: null.
     */
    protected JSONArray read_class(JSONObject response) throws JSONException {
        if (!response.getString("Status").equals("True")) {
            return null;
        }
        ((TextView) findViewById(R.id.lbl_studclass)).setText(response.getString("value1"));
        ((TextView) findViewById(R.id.lbl_section)).setText(response.getString("value2"));
        ((TextView) findViewById(R.id.lbl_attendance_date)).setText("Attendance Date: " + response.getString("value3"));
        ((TextView) findViewById(R.id.lbl_session)).setText("Session: " + response.getString("value4"));
        ((TextView) findViewById(R.id.lbl_present_student)).setText("Total Present: " + response.getString("value5"));
        ((TextView) findViewById(R.id.lbl_Absent_student)).setText("Total Absent: " + response.getString("value6"));
        JSONArray jsonArray = response.getJSONArray("Data");
        studAttendanceLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objJson = jsonArray.getJSONObject(i);
            StudAttendanceList obj = new StudAttendanceList();
            obj.setStudentid(objJson.getString("Studentid"));
            obj.setStudfullname(objJson.getString("Studfullname"));
            obj.setStudrollno(objJson.getString("Studrollno"));
            obj.setstudenrollmentno(objJson.getString("EnrollmentNo"));
            studAttendanceLists.add(obj);
        }
        count = studAttendanceLists.size();
        return jsonArray;
    }

    /** Shows the header and the list when something was found, else "No Record Found.....". */
    protected void show_result(boolean found, BaseAdapter adapter) {
        if (found) {
            listview.setAdapter(adapter);
        }
        ((TextView) findViewById(R.id.lbl_attendance_msg)).setText(found ? "" : "No Record Found.....");
        findViewById(R.id.div_content).setVisibility(found ? View.VISIBLE : View.GONE);
        findViewById(R.id.div_msg).setVisibility(found ? View.GONE : View.VISIBLE);
        listview.setVisibility(found ? View.VISIBLE : View.GONE);
    }

    /** Rows 0..count-1; the screen's adapter makes each row in getView. */
    public abstract class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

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
