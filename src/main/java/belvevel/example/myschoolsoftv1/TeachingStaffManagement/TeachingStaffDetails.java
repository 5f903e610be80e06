/*
 * Lets the user search teaching staff by id and name and shows the matching records in a list.
 * Pressing the button shows a blocking progress dialog, then posts the school id with both typed
 * values through the shared Volley queue. The response callback parses the "Data" array into the
 * StaffDetailsList field and records its size in count. ListAdapter reads those two activity
 * fields directly, so both must be set before a new adapter is attached. Every response path
 * dismisses the dialog: success, a "Status" other than "True", a missing "Status" key, or a
 * network error.
 */
package belvevel.example.myschoolsoftv1.TeachingStaffManagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.StaffDetailsList;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingStaffDetails extends AppCompatActivity {
    private VolleySingleton volleySingleton;
    private ListView listview;
    /**
     * Row count the adapter reports. It is copied from the list size just before each new adapter
     * is attached, so it matches the list the adapter indexes.
     */
    private int count;
    /**
     * Shares its name with its element type. A fresh list replaces it on each successful response,
     * so results from an earlier search are not kept.
     */
    private List<StaffDetailsList> StaffDetailsList;
    LinearLayout div_msg;
    GlobalData globalData;
    EditText edt_StaffId,edt_StaffName;
    ProgressDialog progressDialog;
    Button btnGet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_staff_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Teaching Staff Details");

        progressDialog = new ProgressDialog(this);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        listview = (ListView) findViewById(R.id.listView1);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());


        edt_StaffId = (EditText) findViewById(R.id.edt_StaffId);
        edt_StaffName = (EditText) findViewById(R.id.edt_StaffName );
        btnGet = (Button) findViewById(R.id.btn_get_data);

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Both values are sent as typed, including empty strings; nothing here checks that
               // either one is filled in.
               String StaffId = edt_StaffId.getText().toString();
               String StaffName = edt_StaffName.getText().toString();

                // The dialog is shown before the request is queued, and each callback branch in
                // bind_teaching_staff_details dismisses it.
                myProgressBar(true, "Loading.....");
                bind_teaching_staff_details(StaffId,StaffName);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed () {

        // Finishes directly without calling the superclass, so back always closes this activity.
        finish();

    }

    private void bind_teaching_staff_details(String StaffId,String StaffName) {
        // Looked up on each call and made final so the response callback can write the no-record
        // message into it.
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);


        JSONObject requestObject = new JSONObject();
        // If a put throws, the exception is only printed and the request still goes out with the
        // keys added so far.
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
            requestObject.put("StaffId",StaffId);
            requestObject.put("StaffName",StaffName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,  "https://api.campus.example/API/APPStaff/TeachingStaffList", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    String status = response.getString("Status");
                    // Only the exact string "True" counts as success; "true" or any other value
                    // takes the no-record branch.
                    if (status.equals("True")) {

                        JSONArray jsonArray = new JSONArray();
                        try {
                            StaffDetailsList = new ArrayList<StaffDetailsList>();
                            jsonArray = response.getJSONArray("Data");

                            // Each element needs all four string keys; a missing key throws and
                            // ends the loop.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                StaffDetailsList obj = new StaffDetailsList();

                                obj.setStaffName(objJson.getString("StaffName"));
                                obj.setDesignation(objJson.getString("Designation"));
                                obj.setStaffId(objJson.getString("StaffId"));
                                obj.setMobileNo(objJson.getString("MobileNo"));
                                StaffDetailsList.add(obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If parsing stops partway, the list keeps the records read before the
                        // failure. With five entries where the third lacks "MobileNo", two rows
                        // are shown and count is 2. An empty "Data" array gives count 0 and an
                        // empty but visible list.
                        count = StaffDetailsList.size();
                        // A new adapter is built on each search instead of notifying the old one,
                        // so it picks up the new count and list.
                        listview.setAdapter(new ListAdapter(TeachingStaffDetails.this));
                        myProgressBar(false, "");
                        div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                    } else {
                        myProgressBar(false, "");
                        lbl_collection_msg.setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false, "");
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        });

        // First-attempt timeout in milliseconds; retries use Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }

    /**
     * With isStart true, the dialog shows msg and cannot be cancelled by the user. With false, it
     * is dismissed and msg is ignored.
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

    /**
     * Renders one row per index below count, taking each row's text from the activity's
     * StaffDetailsList.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public ListAdapter(Context context) {
            mContext = context;
        }
        @Override
        public int getCount() {
            return count;
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a staff record; getItemId does the same.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means no recycled row is available. A row is then inflated, and
            // its four labels are cached in a ViewHolder stored as the view tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_staff_details, null);
                holder.lbl_Staff_details = (TextView) convertView.findViewById(R.id.lbl_Staff_details);
                holder.lbl_StaffId = (TextView) convertView.findViewById(R.id.lbl_StaffId);
                holder.lbl_Designation = (TextView) convertView.findViewById(R.id.lbl_Designation);
                holder.lbl_MobileNo = (TextView) convertView.findViewById(R.id.lbl_MobileNo);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            // Each label's view id is set to the row position on every bind.
            holder.lbl_Staff_details.setId(position);
            holder.lbl_StaffId.setId(position);
            holder.lbl_Designation.setId(position);
            holder.lbl_MobileNo.setId(position);


            // Text comes from the list entry at position, so position must be below the list size.
            // Count guarantees this as long as it was taken from the same list.
            holder.lbl_Staff_details.setText(StaffDetailsList.get(position).getStaffName());
            holder.lbl_StaffId.setText("Teaching Staff Id. : "+ StaffDetailsList.get(position).getStaffId());
            holder.lbl_Designation.setText("Specialization : "+ StaffDetailsList.get(position).getDesignation());
            holder.lbl_MobileNo.setText("Mobile No. : "+StaffDetailsList.get(position).getMobileNo());
            // Holds the position the row was last bound to.
            holder.id = position;

            return convertView;
        }
    }
    /**
     * Caches the four label lookups of one row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView lbl_Staff_details;
        TextView lbl_Designation;
        TextView lbl_StaffId;
        TextView lbl_MobileNo;
        int id;
    }
}
