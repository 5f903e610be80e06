/*
 * Extends AttendanceActivity with a report for one student. On a parent account, onCreate first
 * calls bind_student_list, which fills the spinner and StudentIdList from one reply and reveals
 * the search panel; the Get button then passes the chosen child's id to bind_attendance.
 * bind_attendance posts that id with the stored course, school and session ids, writes the header
 * labels, replaces studAttendanceLists with one row per day and calls show_result with a new
 * ListAdapter. The spinner position and StudentIdList share indexes because both are filled in the
 * same loop.
 */
package belvevel.example.myschoolsoftv1.ReportsManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import belvevel.example.myschoolsoftv1.AttendanceManagement.AttendanceActivity;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.StudAttendanceList;

/**
 * A parent's or student's attendance report. When GlobalData's CourseId is "0000000000" (a parent of
 * several children) the children are loaded first and the Get button reports the chosen one;
 * otherwise the report of the logged-in user loads at once.
 */
public class Rpt_Parent_Stud_Attendance extends AttendanceActivity {

    Button btnGet;
    private Spinner s_student;
    /**
     * Ids in the same order as the spinner's names; assigned only by a True reply in
     * bind_student_list.
     */
    private String[] StudentIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_rpt_parent_stud_attendance, "Attendance Reports");
        s_student = (Spinner) findViewById(R.id.sp_student);

        if (globalData.getCourseId().equals("0000000000")) {
            bind_student_list();
        } else {
            // For a single student, the logged-in user's own id is the student id sent.
            bind_attendance(globalData.getUserId());
        }

        btnGet = (Button) findViewById(R.id.btn_get_Attendance_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen child's StudentId goes in UserId.
                bind_attendance(StudentIdList[s_student.getSelectedItemPosition()]);
            }
        });
    }

    /**
     * UserId is the student whose report is requested, while CourseId is always the stored one, so
     * on a parent account the literal "0000000000" is what the server receives.
     */
    private void bind_attendance(String UserId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserId", UserId);
            requestObject.put("CourseId", globalData.getCourseId());
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Constants.Rpt_Parent_Attendance_Url, requestObject, new Reply() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Only the exact string "True" counts; otherwise nothing is parsed and show_result
                // gets false.
                boolean found = response.getString("Status").equals("True");
                // value1 to value5 fill the name, class, section, total present and total absent
                // labels, in that order.
                if (found) {
                    ((TextView) findViewById(R.id.lbl_StudName_1)).setText("Name: " + response.getString("value1"));
                    ((TextView) findViewById(R.id.lbl_Class_1)).setText("Class: " + response.getString("value2"));
                    ((TextView) findViewById(R.id.lbl_Section_1)).setText("Section: " + response.getString("value3"));
                    ((TextView) findViewById(R.id.lbl_present_student)).setText("Total Present: " + response.getString("value4"));
                    ((TextView) findViewById(R.id.lbl_Absent_student)).setText("Total Absent: " + response.getString("value5"));
                    JSONArray jsonArray = response.getJSONArray("Data");
                    // A new list replaces the old one, so switching between children never mixes
                    // their days.
                    studAttendanceLists = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        StudAttendanceList obj = new StudAttendanceList();
                        obj.setAttendanceDate(objJson.getString("AttendanceDate"));
                        // org.json's getBoolean accepts a JSON boolean or the strings
                        // "true"/"false" and throws on anything else; the separate Status string
                        // is kept for the icon.
                        obj.setIsPresent(objJson.getBoolean("IsPresent"));
                        obj.setstudPAStatus(objJson.getString("Status"));
                        studAttendanceLists.add(obj);
                    }
                    // count is set to the number of rows just parsed, so anything sized by count
                    // matches the new list.
                    count = studAttendanceLists.size();
                }
                // Called for both outcomes, with the found flag deciding what is shown.
                show_result(found, new ListAdapter());
            }
        });
    }

    /** Loads the user's children into the spinner and shows the search panel. */
    private void bind_student_list() {
        JSONObject requestObject = new JSONObject();
        try {
            // Only the user id is needed to list that user's children.
            requestObject.put("UserId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Constants.Student_List_Url, requestObject, new Reply() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (response.getString("Status").equals("True")) {
                    JSONArray jsonArray = response.getJSONArray("Data");
                    List<String> StudentList = new ArrayList<>();
                    // Sized from the reply, so the id array and the name list have the same length
                    // and order.
                    StudentIdList = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StudentList.add(jsonArray.getJSONObject(i).getString("StudentName"));
                        StudentIdList[i] = jsonArray.getJSONObject(i).getString("StudentId");
                    }
                    // simple_spinner_item shows each name as plain text; the drop-down uses the
                    // matching dropdown layout.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, StudentList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    s_student.setAdapter(dataAdapter);
                    // Revealed only after both the spinner and StudentIdList have been filled from
                    // this reply.
                    findViewById(R.id.div_search).setVisibility(View.VISIBLE);
                } else {
                    // Any Status other than "True" leaves the search panel hidden and shows only
                    // this toast.
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Only getView is defined here; the row count and items come from RowAdapter.
     */
    public class ListAdapter extends RowAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(Rpt_Parent_Stud_Attendance.this).inflate(R.layout.rpt_parent_attendance_list, null);
                holder.textview_attendance_date = (TextView) convertView.findViewById(R.id.lbl_attendance_date);
                holder.textview_status = (TextView) convertView.findViewById(R.id.lbl_status);
                holder.imageview = (ImageView) convertView.findViewById(R.id.img_is_present_absent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rewritten on each call, because recycled rows keep their old values.
            StudAttendanceList row = studAttendanceLists.get(position);
            holder.textview_attendance_date.setText(row.getAttendanceDate());
            // The text comes from IsPresent, while the icon comes from the Status string, which is
            // a separate field.
            holder.textview_status.setText(row.getIsPresent() ? "Present" : "Absent");
            // the status text names the drawable, as in the class reports
            holder.imageview.setImageResource(getResources().getIdentifier(row.getstudPAStatus(), "drawable", getPackageName()));
            return convertView;
        }
    }

    /**
     * The views of one rpt_parent_attendance_list row, cached in the row view's tag.
     */
    class ViewHolder {
        TextView textview_attendance_date, textview_status;
        ImageView imageview;
    }
}
