/*
 * Builds on AttendanceActivity for a date-range report. onCreate attaches date pickers to two
 * fields, and once both hold a date the Get button calls bind_student_list. That method sends both
 * dates with the class request, copies PresentDays and AbsentDays from the reply into
 * studAttendanceLists by position, and passes a new ListAdapter to show_result, which lists each
 * student's totals.
 */
package belvevel.example.myschoolsoftv1.ReportsManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvevel.example.myschoolsoftv1.AttendanceManagement.AttendanceActivity;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.StudAttendanceList;

/**
 * The teacher's class attendance over a from/to date range: each student's days present and absent.
 * The class comes from GlobalData (CourseId/BatchId).
 */
public class RptStudAttendance_date_wise extends AttendanceActivity {

    Button btnGet;
    EditText edt_from_date, edt_to_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_rpt_stud_attendance_date_wise, "Attendance Reports Date Wise");

        edt_from_date = (EditText) findViewById(R.id.edt_from_date);
        edt_to_date = (EditText) findViewById(R.id.edt_to_date);
        pick_date(edt_from_date);
        pick_date(edt_to_date);

        btnGet = (Button) findViewById(R.id.btn_get_Attendance_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && short-circuits, so the to-date is checked only after the from-date passes,
                // and at most one prompt appears per click.
                if (has_date(edt_from_date, "Enter From Date") && has_date(edt_to_date, "Enter To Date")) {
                    // The text is sent exactly as the pickers wrote it.
                    bind_student_list(edt_from_date.getText().toString(), edt_to_date.getText().toString());
                }
            }
        });
    }

    private void bind_student_list(String fromDate, String toDate) {
        // The two dates are passed to class_request as key/value pairs under FromDate and ToDate.
        send(Constants.Rpt_Stud_Attendance_date_wise_Url, class_request("FromDate", fromDate, "ToDate", toDate), new Reply() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                JSONArray jsonArray = read_class(response);
                // Rows are matched by index: reply row j updates studAttendanceLists entry j, so
                // the reply must list the students in the same order and hold at least count of
                // them; a null array skips the loop.
                for (int j = 0; jsonArray != null && j < count; j++) {
                    studAttendanceLists.get(j).setPresentDays(jsonArray.getJSONObject(j).getString("PresentDays"));
                    studAttendanceLists.get(j).setAbsentDays(jsonArray.getJSONObject(j).getString("AbsentDays"));
                }
                // Any non-null array counts as a result, even an empty one.
                show_result(jsonArray != null, new ListAdapter());
            }
        });
    }

    /**
     * Only getView is defined here; the count and items come from RowAdapter.
     */
    public class ListAdapter extends RowAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(RptStudAttendance_date_wise.this).inflate(R.layout.rpt_attendance_date_wise_list, null);
                holder.textview_rollno = (TextView) convertView.findViewById(R.id.lbl_rollno);
                holder.textview_studentname = (TextView) convertView.findViewById(R.id.lbl_studentname);
                holder.textview_enrollmentno = (TextView) convertView.findViewById(R.id.lbl_enrollmentno);
                holder.textview_present_days = (TextView) convertView.findViewById(R.id.lbl_present_days);
                holder.textview_absent_days = (TextView) convertView.findViewById(R.id.lbl_absent_days);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All five labels are reset on each call, because recycled views keep the previous
            // row's text.
            StudAttendanceList row = studAttendanceLists.get(position);
            holder.textview_rollno.setText("Roll No. : " + row.getStudrollno());
            holder.textview_studentname.setText("Name : " + row.getStudfullname());
            holder.textview_enrollmentno.setText("Enrollment No. : " + row.getstudenrollmentno());
            // The day counts are shown as the strings the server sent.
            holder.textview_present_days.setText("Days Present : " + row.getPresentDays());
            holder.textview_absent_days.setText("Days Absent : " + row.getAbsentDays());
            return convertView;
        }
    }

    /**
     * The five labels of one rpt_attendance_date_wise_list row, cached in the row view's tag.
     */
    class ViewHolder {
        TextView textview_rollno, textview_studentname, textview_enrollmentno, textview_present_days, textview_absent_days;
    }
}
