/*
 * Lets the teacher pick an examination, then lists the result status and remarks of every student
 * in the logged-in course and batch. bind_examination fills the spinner labels and
 * examinationIdList side by side, so a spinner position indexes the id list. The Get data button
 * resolves the selected id and calls bind_remarks, which refills the inherited
 * ExaminationDetailList and sets a new list adapter. rowText decides how each row reads.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.ExaminationDetailList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only: the result status and remarks of each student of the teacher's class for the chosen
 * examination.
 */
public class ExamResultStatusRemarksView extends ResultScreen {
    private Spinner sp_examination;
    private ListView listview;
    private LinearLayout div_msg;
    /**
     * Kept index-for-index with the spinner labels: entry i is the id of the examination shown at
     * position i.
     */
    private List<String> examinationIdList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_exam_result_status_remarks_view, "Result Status and Remarks");
        sp_examination = (Spinner) findViewById(R.id.sp_examination);
        listview = (ListView) findViewById(R.id.listView1);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        bind_examination();
        findViewById(R.id.btn_Getdata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the selected spinner position back to its examination id through
                // examinationIdList.
                String examination = examinationIdList.get(sp_examination.getSelectedItemPosition());
                // An id equal to "0000000000" is treated as no examination chosen, so no request
                // is sent and only the toast appears.
                if ("0000000000".equals(examination)) {
                    Toast.makeText(getApplicationContext(), "Please select an examination", Toast.LENGTH_SHORT).show();
                } else {
                    // post does not show the dialog itself, so each later request opens it here;
                    // the reply or error closes it.
                    myProgressBar(true, "Loading.....");
                    bind_remarks(examination);
                }
            }
        });
    }

    @Override
    String rowText(ExaminationDetailList row) {
        return row.getStudRollNo() + ". " + row.getStudFullName() + "\nResult Status: " + row.getResultStatus()
                + "\nRemarks: " + row.getResultRemarks();
    }

    private void bind_examination() {
        // request() with no pairs sends only SchoolId and SessionId.
        post(Constants.Exam_List, request(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        List<String> lables = new ArrayList<String>();
                        JSONArray jsonArray = response.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            lables.add(jsonArray.getJSONObject(i).getString("ExaminatonName"));
                            // Labels and ids are appended together so their positions stay aligned
                            // with the spinner.
                            examinationIdList.add(jsonArray.getJSONObject(i).getString("ExaminatonId"));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, lables);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_examination.setAdapter(dataAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bind_remarks(String exam_id) {
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);
        // Here the request names the course and batch instead of a student, so the same URL the
        // single-student remarks screen uses returns a row per student.
        post(Constants.Exam_Result_Remarks_Url, request("CourseId", globalData.getCourseId(), "BatchId", globalData.getBatchId(),
                "ExaminationId", exam_id), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Cleared first so a repeated Get data shows only the latest examination's
                    // rows instead of appending to the previous ones.
                    ExaminationDetailList.clear();
                    if (response.getString("Status").equals("True")) {
                        JSONArray jsonArray = response.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ExaminationDetailList obj = new ExaminationDetailList();
                            obj.setStudRollNo(objJson.getString("StudRollNo"));
                            obj.setStudFullName(objJson.getString("StudFullName"));
                            obj.setResultStatus(objJson.getString("ResultStatus"));
                            obj.setResultRemarks(objJson.getString("ResultRemarks"));
                            ExaminationDetailList.add(obj);
                        }
                        // value1 carries the server's summary text for the message label.
                        lbl_collection_msg.setText(response.getString("value1"));
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        lbl_collection_msg.setText("No Record Found.....");
                        listview.setVisibility(View.GONE);
                    }
                    // The message area is shown in both branches, and a new adapter is set even
                    // when the list is empty, so rows of an earlier examination disappear.
                    div_msg.setVisibility(View.VISIBLE);
                    listview.setAdapter(new ListAdapter(ExamResultStatusRemarksView.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
