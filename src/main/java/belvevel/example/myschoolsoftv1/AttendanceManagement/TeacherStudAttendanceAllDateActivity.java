/*
 * The class teacher's attendance screen: the date field is filled through pick_date, Get posts
 * class_request plus that date to Stud_Attendance_Url, and read_class fills the header and
 * studAttendanceLists while this class reads each row's IsPresent flag into isPresent. The list's
 * checkboxes write back into isPresent by row. Save turns every unticked row into an entry of
 * AbsentStudentId and posts it with the date that was loaded, not the one now in the field. A
 * "True" save reply opens Notification with the reply's value2 as "id".
 */
package belvevel.example.myschoolsoftv1.AttendanceManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import belvevel.example.myschoolsoftv1.Notification;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;

/**
 * The class teacher picks a date, gets the class list with the day's marks, ticks who is present and
 * saves. The class comes from GlobalData (CourseId/BatchId).
 */
public class TeacherStudAttendanceAllDateActivity extends AttendanceActivity {

    Button btnGet, btnSave;
    EditText eText;
    /**
     * Date of the list on screen, set only after a "True" load reply; make_attendance sends this,
     * so changing the field after loading changes nothing until Get is pressed again.
     */
    private String attendanceDate;
    private boolean[] isPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_teacher_stud_attendance_all_date, "Students Attendance");

        eText = (EditText) findViewById(R.id.edt_attendance_date);
        pick_date(eText);

        btnGet = (Button) findViewById(R.id.btn_get_Attendance_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank field gets the error text and no request is made; a filled
                // field is sent as typed, in the d/M/yyyy form the picker writes.
                if (has_date(eText, "Enter Date of Attendance")) {
                    bind_student_list(eText.getText().toString());
                }
            }
        });

        btnSave = (Button) findViewById(R.id.btn_save_attendance);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                make_attendance();
            }
        });
    }

    /** Loads the class list for the date; each student comes ticked as the server has him (present when unmarked). */
    private void bind_student_list(final String date) {
        // The body carries SchoolId, SessionId, CourseId and BatchId from GlobalData plus
        // AttendanceDate.
        send(Constants.Stud_Attendance_Url, class_request("AttendanceDate", date), new Reply() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                JSONArray jsonArray = read_class(response);
                if (jsonArray != null) {
                    // isPresent[j] is the tick of row j: true for present.
                    isPresent = new boolean[count];
                    for (int j = 0; j < count; j++) {
                        // Data is read by the same index j that read_class used for
                        // studAttendanceLists, so isPresent[j] and studAttendanceLists.get(j) are
                        // one student. A row without IsPresent throws here, and show_result is
                        // then skipped.
                        isPresent[j] = jsonArray.getJSONObject(j).getBoolean("IsPresent");
                    }
                    attendanceDate = date;
                }
                // A fresh adapter on each load; for any reply other than "True" the message panel
                // shows and Save is hidden, so Save only appears over a loaded list with a
                // matching isPresent.
                show_result(jsonArray != null, new ListAdapter());
                btnSave.setVisibility(jsonArray != null ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Saves the loaded date's marks: the server marks the class present but for the unticked students. */
    private void make_attendance() {
        // Example: count 3 with isPresent {true, false, true} gives one entry, the Studentid of
        // row 1.
        List<String> absent_studentId = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            if (!isPresent[j]) {
                absent_studentId.add(studAttendanceLists.get(j).getStudentid());
            }
        }
        // class_request pairs its arguments in order, so this adds AttendanceDate and then UserId.
        JSONObject requestObject = class_request("AttendanceDate", attendanceDate, "UserId", globalData.getUserId());
        try {
            // Becomes a JSON array of id strings, empty when every box is ticked.
            requestObject.put("AbsentStudentId", new JSONArray(absent_studentId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Constants.Stud_Make_Attendance_Url, requestObject, new Reply() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // value2 of a "True" reply is handed to Notification as "id"; network failures
                // never reach here, since send only logs them.
                if (response.getString("Status").equals("True")) {
                    Intent intent = new Intent(getApplicationContext(), Notification.class);
                    Bundle extras = new Bundle();
                    extras.putString("id", response.getString("value2"));
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public class ListAdapter extends RowAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Views are recycled, so the holder and its click listener are set up once per
                // inflated row; only the texts, id and tick change per position below.
                convertView = LayoutInflater.from(TeacherStudAttendanceAllDateActivity.this).inflate(R.layout.teacher_stud_attendance_list, null);
                holder.textview_rollno = (TextView) convertView.findViewById(R.id.lbl_rollno);
                holder.textview_studentname = (TextView) convertView.findViewById(R.id.lbl_studentname);
                holder.textview_enrollmentno = (TextView) convertView.findViewById(R.id.lbl_enrollmentno);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.chk_is_present);
                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box's id is the row position it shows.
                        isPresent[v.getId()] = ((CheckBox) v).isChecked();
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The id is reset for every reuse so a recycled box writes to the row it now shows;
            // setChecked does not fire the click listener, so restoring the tick writes nothing
            // back.
            holder.checkbox.setId(position);
            holder.checkbox.setChecked(isPresent[position]);
            holder.textview_rollno.setText("Roll No. : " + studAttendanceLists.get(position).getStudrollno());
            holder.textview_studentname.setText("Name : " + studAttendanceLists.get(position).getStudfullname());
            holder.textview_enrollmentno.setText("Enrollment No. : " + studAttendanceLists.get(position).getstudenrollmentno());
            return convertView;
        }
    }

    /**
     * Caches the row's views in the view's tag to skip findViewById on reuse.
     */
    class ViewHolder {
        TextView textview_rollno, textview_studentname, textview_enrollmentno;
        CheckBox checkbox;
    }
}
