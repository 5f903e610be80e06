/*
 * Shows a teacher's exam list so the teacher can pick an exam to enter marks for. onCreate sets up
 * the list and a blocking progress dialog, then posts school, session and teacher ids from
 * GlobalData to an exam-list endpoint through the shared Volley queue. On a "True" status, the
 * reply's Data rows become ExaminationDetailList objects, their ids are copied into
 * examinationIdList, and count is set. The inner ListAdapter then reads count and that list to
 * draw each row. Tapping a row opens EvaluatorMarksEntryActivity with that row's exam id under
 * "exam_id".
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.ExaminationDetailList;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluatorExamListActivity extends AppCompatActivity {
    LinearLayout div_msg,div_content;
    /**
     * Holds the exam ids in the same order as the rows. It stays null until the first "True"
     * reply, which is also when the list first gets an adapter and can be clicked.
     */
    private String examinationIdList [];
    /**
     * Holds the number of rows parsed from the last "True" reply. ListAdapter.getCount returns it,
     * so it must be set before the adapter is attached.
     */
    private int count;
    private Intent intent;
    private ListView listview;
    private VolleySingleton volleySingleton;
    /**
     * This field has the same name as its element type. In expressions the name means this field,
     * while after new or inside generics it means the type.
     */
    private List<ExaminationDetailList> ExaminationDetailList;
    GlobalData globalData;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluator_exam_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Examination Marks Allotment");
        // The dialog is created once and reused by myProgressBar for both showing and dismissing.
        progressDialog = new ProgressDialog(this);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        this.listview = (ListView) findViewById (R.id.listView1);
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                intent = new Intent(EvaluatorExamListActivity.this.getApplicationContext(), EvaluatorMarksEntryActivity.class);
                Bundle b = new Bundle();
                // examinationIdList is filled in the same order as ExaminationDetailList, so a list
                // position maps straight to that row's exam id.
                b.putString("exam_id", examinationIdList[position]);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // The dialog is shown before the request is queued and cannot be cancelled by the user, so
        // only the response or error callbacks remove it.
        myProgressBar(true, "Loading.....");
        bind_examination_list();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home-up arrow included, just closes the screen.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    private void bind_examination_list()
    {
        final TextView lbl_collection_msg=(TextView)findViewById(R.id.lbl_collection_msg);
        // These three ids form the POST body. If a put fails, the request is still sent with
        // whatever keys were added.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("SchoolId", globalData.getSchoolId());
            jsonObject.put("SessionId", globalData.getSessionId());
            jsonObject.put("TeacherId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest requestFunctions = new JsonObjectRequest(Request.Method.POST, "https://api.schoolportal.example/API/APPExamination/ExamListTeacherWise", jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "Status" throws here and falls to the outer catch, which shows the
                    // toast.
                    String Status = response.getString("Status");
                    // Only the exact, case-sensitive text "True" counts as success. Any other
                    // value takes the no-record branch.
                    if(Status.equals("True")) {
                        // The server's "value1" text is shown above the list as the message.
                        lbl_collection_msg.setText(response.getString("value1"));
                        JSONArray jsonArray = new JSONArray();
                        // The list is made before "Data" is read, so a reply without it shows an
                        // empty list.
                        ExaminationDetailList = new ArrayList<ExaminationDetailList>();
                        try {
                            // A missing "Data" array or a row missing any key ends parsing, but
                            // rows already added are kept. For example, if row 3 of 5 lacks
                            // "SubjectName", rows 1 and 2 stay and count becomes 2.
                            jsonArray = response.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                ExaminationDetailList obj = new ExaminationDetailList();
                                obj.setExamination(objJson.getString("Examination"));
                                obj.setSubExamination(objJson.getString("SubExamination"));
                                obj.setCourseName(objJson.getString("CourseName"));
                                obj.setBatchName(objJson.getString("BatchName"));
                                obj.setSubjectName(objJson.getString("SubjectName"));
                                obj.setExaminationId(objJson.getString("ExaminationId"));
                                obj.setMarks(objJson.getString("marks_status"));
                                ExaminationDetailList.add(obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The id array is rebuilt from the parsed list, so its length always
                        // equals count and each index matches a row.
                        count = ExaminationDetailList.size();
                        examinationIdList= new String[count];
                        for(int i=0;i<count;i++)
                            examinationIdList[i]=ExaminationDetailList.get(i).getExaminationId();
                        // A new adapter is built on every successful reply. It reads count and the
                        // list when drawn, so those must be filled first, as they are above.
                        listview.setAdapter(new ListAdapter(EvaluatorExamListActivity.this));
                        myProgressBar(false,"");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // A non-"True" status hides the list and shows a fixed message in place of
                        // the server text.
                        myProgressBar(false,"");
                        lbl_collection_msg.setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // A reply lacking "Status" or "value1" closes the dialog too.
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only closes the dialog and logs the error. The user sees
                // no message, and the list and message views keep their earlier state.
                myProgressBar(false,"");
                Log.d("responseE", error.toString());
            }

        });
        // 30000 ms is the first attempt's timeout. Volley's default retry count and backoff
        // multiplier then stretch it on each retry.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);



        requestFunctions.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(requestFunctions);    }

    /**
     * Passing true shows the dialog with the given message. Passing false dismisses it and ignores
     * the message.
     */
    public void myProgressBar(boolean show,String myMessage){
        if (show) {
            progressDialog.setMessage(myMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
    /**
     * Draws one row per parsed exam, using the outer activity's count and ExaminationDetailList
     * rather than data passed in.
     */
    public class ListAdapter extends BaseAdapter
    {
        private Context mContext;
        private LayoutInflater mInflater;
        public ListAdapter(Context c)
        {
            mContext=c;
        }

        /**
         * The row count comes from the outer count field, not from the list's size, so the two
         * must agree whenever the adapter is drawn.
         */
        public int getCount() {
            return count;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row view is inflated only when none can be recycled. Its label lookups are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_exam_details, null);
                holder.lbl_examination=(TextView)convertView.findViewById(R.id.lbl_examination);
                holder.lbl_sub_examination=(TextView)convertView.findViewById(R.id.lbl_sub_examination);
                holder.lbl_subject=(TextView)convertView.findViewById(R.id.lbl_subject);
                holder.lbl_Class_Section=(TextView)convertView.findViewById(R.id.lbl_Class_Section);
                holder.lbl_Marks_Status=(TextView)convertView.findViewById(R.id.lbl_Marks_Status);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each label's layout id is replaced with the row position. Recycled views therefore
            // reach their labels through the holder, not through findViewById.
            holder.lbl_examination.setId(position);
            holder.lbl_sub_examination.setId(position);
            holder.lbl_subject.setId(position);
            holder.lbl_Class_Section.setId(position);
            holder.lbl_Marks_Status.setId(position);
            // The labels are refilled on every call, because a recycled view still shows the text
            // of the row it last held.
            holder.lbl_examination.setText(ExaminationDetailList.get(position).getExamination());
            holder.lbl_sub_examination.setText("Examination: "+ExaminationDetailList.get(position).getSubExamination());
            holder.lbl_subject.setText("Subject : " + ExaminationDetailList.get(position).getSubjectName());
            // Course and batch names are joined as "course, batch" after the "For : " prefix.
            holder.lbl_Class_Section.setText("For : " +  ExaminationDetailList.get(position).getCourseName() + ", " + ExaminationDetailList.get(position).getBatchName());
            holder.lbl_Marks_Status.setText( ExaminationDetailList.get(position).getMarks());
            // Records which row position this view now shows.
            holder.id = position;
            return convertView;
        }
    }
    /**
     * Caches one row's five label views and its position, so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView lbl_examination,lbl_sub_examination,lbl_subject,lbl_Class_Section,lbl_Marks_Status;
        int id;
    }
}
