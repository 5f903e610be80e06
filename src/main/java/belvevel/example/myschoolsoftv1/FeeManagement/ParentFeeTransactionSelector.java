/*
 * Sets the student for the parent's fee screen, then lets the inherited FeeTransactionSelector
 * flow bind fee types and months. start() takes one of two paths. In the first, it shows a student
 * spinner and loads the parent's children from the server. In the second, it uses the logged-in
 * user id as the student. Both paths end in bind_fee_type(). A later spinner change resets
 * StudentId and, once fee types exist, rebinds the months for that student.
 */
package belvevel.example.myschoolsoftv1.FeeManagement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;

/**
 * The parent's "Next Due": the child (picked from the parent's children when the stored CourseId is
 * "0000000000", otherwise the logged-in user), the fee type and the months, as FeeTransactionSelector
 * does; Proceed opens ParentGenerateFee with the same extras.
 */
public class ParentFeeTransactionSelector extends FeeTransactionSelector {
    /**
     * Assigned only in the picker branch, so it stays null when the stored course id is any other
     * value.
     */
    private Spinner s_student;
    /**
     * Server student ids in the same order as the names put into s_student, so a spinner position
     * indexes straight into this array.
     */
    private String[] StudentIdList;

    @Override
    void start() {
        getSupportActionBar().setTitle("Next Due");
        btn_proceed.setText("Next Due");
        // An all-zero course id means a student has to be picked from the list first
        if (globalData.getCourseId().equals("0000000000")) {
            findViewById(R.id.div_student).setVisibility(View.VISIBLE);
            s_student = findViewById(R.id.sp_student);
            s_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is valid here because the spinner and this array were filled by
                    // the same loop in bind_student_list.
                    StudentId = StudentIdList[position];
                    // The spinner also reports its first item right after fill(), which can be
                    // before the fee types arrive; this check skips month binding until
                    // FeeTypeList has been loaded.
                    if (FeeTypeList != null) {
                        bind_month();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            bind_student_list();
        } else {
            // Without a picker, the logged-in user is the student whose fees are shown.
            StudentId = globalData.getUserId();
            bind_fee_type();
        }
    }

    @Override
    Class<?> fee_screen() {
        return ParentGenerateFee.class;
    }

    /**
     * Posts the parent's UserId through the inherited post(); a "True" reply fills StudentIdList
     * and the spinner names in one pass.
     */
    private void bind_student_list() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Student_List_Url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        JSONArray data = response.getJSONArray("Data");
                        StudentIdList = new String[data.length()];
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < data.length(); i++) {
                            StudentIdList[i] = data.getJSONObject(i).getString("StudentId");
                            list.add(data.getJSONObject(i).getString("StudentName"));
                        }
                        // The first child is preset so StudentId is already set when bind_fee_type
                        // runs, matching the spinner's default position 0.
                        StudentId = StudentIdList[0];
                        fill(s_student, list);
                        bind_fee_type();
                    } else {
                        // Any other status only shows a toast; bind_fee_type is not called in this
                        // case.
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
