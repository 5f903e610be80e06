/*
 * Lists the examinations with generated results for the logged-in course and batch, and on a tap
 * builds a table of each student's result for that examination. bind_exam_list fills the inherited
 * ExaminationDetailList from onCreate. The list's click position indexes that list to get the
 * examination id for bind_student_list. bind_student_list rebuilds mTableLayout in code: a header
 * row, then one row per student ending in a Preview button. A Preview tap calls result_preview,
 * which asks the server for that student's result file and opens it with an ACTION_VIEW intent.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.ExaminationDetailList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Result History": the examinations whose results were generated for the teacher's class; a tap
 * shows each student's result of that examination, whether it is published, and its preview.
 */
public class ExaminationHistoryActivity extends ResultScreen {
    private ListView listview;
    private LinearLayout div_msg;
    private TableLayout mTableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_examination_history, "Result History");
        listview = (ListView) findViewById(R.id.listView1);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        // The student table is built entirely in code; bind_student_list empties it before each
        // load.
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_student_details);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // post does not show the dialog, so each tap opens it here; the reply or error
                // closes it.
                myProgressBar(true, "Loading.....");
                // The tap position is used directly as an index into ExaminationDetailList, which
                // matches the rows because the adapter reads that same list.
                bind_student_list(ExaminationDetailList.get(position).getExaminationId());
            }
        });
        bind_exam_list();
    }

    private void bind_exam_list() {
        // The dialog opened by setContent stays up until this first reply or its error.
        post(Constants.Exam_Generated_Result_Url, request("CourseId", globalData.getCourseId(), "BatchId", globalData.getBatchId()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        JSONArray jsonArray = response.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ExaminationDetailList obj = new ExaminationDetailList();
                            obj.setExaminationId(objJson.getString("ExaminatonId"));
                            // The row text merges the name with the counts: total_student 30 and
                            // total_published 28 give "<name> (Results: 30, Published: 28)". The
                            // base rowText shows this string unchanged.
                            obj.setExamination(objJson.getString("ExaminatonName") + " (Results: " + objJson.getString("total_student")
                                    + ", Published: " + objJson.getString("total_published") + ")");
                            // Rows are appended without clearing; bind_exam_list is called only
                            // from onCreate, so the list holds a single load.
                            ExaminationDetailList.add(obj);
                        }
                        listview.setAdapter(new ListAdapter(ExaminationHistoryActivity.this));
                    } else {
                        ((TextView) findViewById(R.id.lbl_collection_msg)).setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bind_student_list(String exam_id) {
        // The default font setting must parse as an integer; it sizes every cell and button in
        // dip, and a non-numeric value throws before any request is sent.
        final int fontSize = Integer.parseInt(globalData.getDefaultFont());
        final TextView lbl_examination = (TextView) findViewById(R.id.lbl_examination);
        // Cleared before the request, so the previous examination's table is gone even when the
        // reply fails or has no records.
        mTableLayout.removeAllViews();
        post(Constants.Exam_Published_Result_Student_Wise_Url, request("CourseId", globalData.getCourseId(), "BatchId", globalData.getBatchId(),
                "ExaminationId", exam_id), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        lbl_examination.setText("Examination: " + response.getString("value1"));
                        TableRow trHeader = new TableRow(ExaminationHistoryActivity.this);
                        // Six header columns: five text fields plus the column of Preview buttons
                        // added to each student row below.
                        for (String header : new String[]{"Roll No.", "Name", "Marks", "Result", "Published", "Preview Result"}) {
                            trHeader.addView(cell(header, R.drawable.cell_shape_header, fontSize));
                        }
                        mTableLayout.addView(trHeader);
                        JSONArray jsonArray = response.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject objJson = jsonArray.getJSONObject(i);
                            TableRow trStudent = new TableRow(ExaminationHistoryActivity.this);
                            // The field names follow the header order, so each cell lands under
                            // its heading; a missing field throws JSONException and stops the
                            // table at that row.
                            for (String field : new String[]{"StudRollNo", "StudFullName", "Marks", "Result", "Published"}) {
                                trStudent.addView(cell(objJson.getString(field), R.drawable.cell_shape, fontSize));
                            }
                            Button btnResult = new Button(ExaminationHistoryActivity.this);
                            btnResult.setBackgroundResource(R.drawable.cell_shape);
                            btnResult.setTextColor(Color.parseColor("#3D550C"));
                            btnResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                            btnResult.setText("Preview");
                            // Captured per row so each Preview button asks for its own student.
                            final String student_id = objJson.getString("StudentId");
                            btnResult.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myProgressBar(true, "Loading.....");
                                    result_preview(student_id);
                                }
                            });
                            trStudent.addView(btnResult);
                            mTableLayout.addView(trStudent);
                        }
                    } else {
                        // With no records only the label changes; the table stays empty from the
                        // clear above.
                        lbl_examination.setText("No Record Found.....");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** As in ResultGenerationActivity: the server writes the student's result file and names it in value1. */
    private void result_preview(String student_id) {
        // The request carries only SchoolId, SessionId and StudentId; no examination id is sent.
        post(Constants.Exam_Result_Preview_Url, request("StudentId", student_id), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.base_url.replace("API/", "UserUploads/ExamResult/")
                                + response.getString("value1"))));
                    } else {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one table cell with the given background drawable and text size; padding is in pixels
     * and the text is black and left-aligned.
     */
    private TextView cell(String text, int background, int fontSize) {
        TextView textView = new TextView(this);
        textView.setPadding(5, 5, 5, 5);
        textView.setBackgroundResource(background);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        textView.setText(text);
        textView.setGravity(Gravity.LEFT);
        return textView;
    }
}
