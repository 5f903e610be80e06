/*
 * Lists the examinations with results for the logged-in student and opens the chosen one's result.
 * onCreate wires the list tap handler, shows the progress dialog and calls publish_result_list.
 * That method posts the school, session and user id and, on success, sets the title, fills
 * ExaminationDetailList, copies its ids into examinationIdList, records its size in the field
 * count and attaches ListAdapter. ListAdapter reads count for its size and ExaminationDetailList
 * for each row's text, so both must be set before it is attached. A tap passes the exam id at that
 * position to result_preview, which opens the address returned as value1.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.ActionBar;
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

public class StudentResultViewActivity extends AppCompatActivity {
    LinearLayout div_msg,div_content;
    private ListView listview;
    /**
     * Parsed examinations in reply order, matching examinationIdList index for index;
     * ListAdapter.getView reads names from it.
     */
    private List<ExaminationDetailList> ExaminationDetailList;
    private String Status;
    /**
     * Exam ids in list order, so a row's position is its index here.
     */
    private String[] examinationIdList;
    /**
     * Row count reported by ListAdapter; it stays 0 until a successful reply sets it from the
     * parsed list size.
     */
    private int count;

    ProgressDialog progressDialog;
    private Intent intent;
    GlobalData globalData;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_result_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Examination Results");

        progressDialog = new ProgressDialog(this);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);

        listview = (ListView) findViewById(R.id.listView1);

        //Attached the on click listener with Listview
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is an index into examinationIdList. The adapter is set only after that
                // array is filled.
                result_preview(examinationIdList[position]);
            }
        });
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // Dismissed by the callbacks of the request that publish_result_list sends.
        myProgressBar(true, "Loading.....");

        publish_result_list();

    }

    /**
     * Posts SchoolId, SessionId and the logged-in user's id as StudentId. When Status is True the
     * list is built and shown; any other Status shows No Record Found..... and hides the list.
     */
    private void publish_result_list() {

        final TextView lbl_collection_msg = (TextView)findViewById(R.id.lbl_collection_msg);
        JSONObject requestObject = new JSONObject();
        try {

            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());

            requestObject.put("StudentId", globalData.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String apiPath = "https://school-api.example/API/APPExamination/ExaminatonListStudentView";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiPath,  requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True"))
                            {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                ActionBar actionBar = getSupportActionBar();
                                // The server's value1 replaces the title set in onCreate.
                                actionBar.setTitle(response.getString("value1"));

                                JSONArray jsonArray = new JSONArray();
                                try {

                                    // Rebuilt on each successful reply, before Data is read, so it
                                    // exists even when Data is missing.
                                    ExaminationDetailList = new ArrayList<ExaminationDetailList>();
                                    jsonArray = response.getJSONArray("Data");
                                    int count = 0;
                                    while (count < jsonArray.length()) {
                                        JSONObject objJson = jsonArray.getJSONObject(count);

                                        ExaminationDetailList obj = new ExaminationDetailList();

                                        obj.setExaminationId(objJson.getString("ExaminatonId"));
                                        obj.setExamination(objJson.getString("ExaminatonName"));

                                        ExaminationDetailList.add(obj);
                                        count = count + 1;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This assigns the activity field that ListAdapter.getCount reads,
                                // because the loop's local count is out of scope here. It uses the
                                // size of what was actually parsed, so the adapter and
                                // examinationIdList agree even if the loop stopped early.
                                count = ExaminationDetailList.size();

                                // Built from the parsed list after the loop, so an empty Data
                                // array gives a zero-length array and an empty list.
                                examinationIdList = new String[count];
                                for (int i = 0; i < count; i++) {
                                    examinationIdList[i] = ExaminationDetailList.get(i).getExaminationId();
                                }

                                // Attached only after count, ExaminationDetailList and
                                // examinationIdList are all set, since getCount, getView and the
                                // tap handler read them.
                                listview.setAdapter(new ListAdapter(StudentResultViewActivity.this));
                                myProgressBar(false, "");
                                // div_msg is shown on both branches; on this one the label keeps
                                // the text the layout gives it.
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.VISIBLE);

                            }else {
                                myProgressBar(false, "");
                                // On failure the message is shown and the list hidden, and any
                                // adapter already attached is left in place.
                                lbl_collection_msg.setText("No Record Found.....");
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
        // The first attempt waits 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Requests the result of one exam for the logged-in student; on success value1 is parsed as a
     * complete address, unlike the other screen, which appends it to a base address, and it is
     * opened with ACTION_VIEW.
     */
    private void result_preview(String ExamId)
    {
        myProgressBar(true,"Loading.....");

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("StudentId",globalData.getUserId());
            requestObject.put("SessionId",globalData.getSessionId());
            requestObject.put("ExamId",ExamId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String apiPath = "https://school-api.example/API/APPExamination/ExaminatonResultStudentView";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiPath,  requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True"))
                            {

                                myProgressBar(false, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(response.getString("value1")));
                                startActivity(intent);


                            }else
                            {
                                myProgressBar(false, "");

                                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, closes this screen.
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        finish();

    }

    /**
     * Holds no data of its own: it reads the activity's count and ExaminationDetailList each time
     * the list asks, so those fields decide its size and text.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        public ListAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return count;
        }

        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not the examination object.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when the list has none to reuse; a recycled row brings its
            // ViewHolder in the tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_single_line_text, null);
                holder.lbl_Text = (TextView) convertView
                        .findViewById(R.id.lbl_Text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lbl_Text.setId(position);
            // position is below count, which equals the list size, so this get stays in range.
            holder.lbl_Text.setText(ExaminationDetailList.get(position).getExamination());
            holder.id = position;
            return convertView;
        }
    }
    /**
     * Caches a row's text view, stored as that row's tag.
     */
    class ViewHolder {
        TextView lbl_Text;
        int id;
    }

    /**
     * Shows a non-cancelable dialog when isStart is true and dismisses it otherwise; the message
     * is used only when showing.
     */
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
