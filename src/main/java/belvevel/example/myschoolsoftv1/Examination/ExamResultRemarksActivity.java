/*
 * Loads one student's result for an examination and lets the teacher edit its remarks. onCreate
 * reads the student and examination ids from the intent extras and calls bind_remarks. Its reply
 * fills the labels, the remarks box and StudResultId. save_remarks then posts that StudResultId
 * with the edited text, so saving depends on a successful load; the Save button is made visible
 * only in that successful reply.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remarks of one student's result: extras "id" (the StudentId) and "exam_id". Save stores the
 * edited remarks and goes back.
 */
public class ExamResultRemarksActivity extends ResultScreen {
    /**
     * StudResultId stays null until bind_remarks gets a True reply; save_remarks sends it as the
     * key of the result row to update.
     */
    private String student_id, exam_id, StudResultId;
    private EditText edt_remarks;
    private Button btn_Submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_exam_result_remarks, "Result Remarks");
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        // getExtras() is read without a null check, so the launching intent must carry a bundle
        // with "id" and "exam_id".
        student_id = getIntent().getExtras().getString("id");
        exam_id = getIntent().getExtras().getString("exam_id");
        bind_remarks();
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_remarks();
            }
        });
    }

    private void bind_remarks() {
        // The progress dialog opened by setContent is closed by post when this reply or an error
        // arrives.
        post(Constants.Exam_Result_Remarks_Url, request("ExaminationId", exam_id, "StudentId", student_id), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        // Only the first element of Data is used; an empty array throws
                        // JSONException, which is printed and leaves the screen without data.
                        JSONObject objJson = response.getJSONArray("Data").getJSONObject(0);
                        StudResultId = objJson.getString("StudResultId");
                        ((TextView) findViewById(R.id.lbl_examination)).setText("Examination: " + response.getString("value1"));
                        ((TextView) findViewById(R.id.lbl_student)).setText(objJson.getString("StudRollNo") + ". " + objJson.getString("StudFullName"));
                        ((TextView) findViewById(R.id.lbl_result_status)).setText("Result Status: " + objJson.getString("ResultStatus"));
                        edt_remarks.setText(objJson.getString("ResultRemarks"));
                        btn_Submit.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void save_remarks() {
        // post does not open the dialog itself, so the save shows it here and the reply or error
        // closes it.
        myProgressBar(true, "Saving.....");
        post(Constants.Exam_Update_Result_Remarks_Url, request("UserId", globalData.getUserId(), "StudResultId", StudResultId,
                "ResultRemarks", edt_remarks.getText().toString()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server's value1 message is shown whatever the status; only True closes
                    // the screen, otherwise it stays open for another try.
                    Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                    if (response.getString("Status").equals("True")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
