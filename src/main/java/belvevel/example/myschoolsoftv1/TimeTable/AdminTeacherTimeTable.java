/*
 * Lets a user search teaching staff by id and name, lists the matches, and opens TeacherTimeTable
 * for the tapped staff member. Pressing the get button shows a blocking progress dialog and posts
 * the school id and both search fields as JSON through the shared Volley queue. A successful reply
 * fills StaffDetailsList, count and TeacherId, which the row adapter and the list's click listener
 * then read by position, so these three must be rebuilt together before the adapter is set. A
 * reply whose Status is not "True" hides the list and shows a no-record message instead.
 */
package belvevel.example.myschoolsoftv1.TimeTable;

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

public class AdminTeacherTimeTable extends AppCompatActivity {
    Button btnGet;
    LinearLayout div_msg;
    EditText edt_StaffId;
    EditText edt_StaffName;
    GlobalData globalData;
    private Intent intent;
    private ListView listview;
    /**
     * StaffDetailsList, count and TeacherId stay index-aligned: row i shows StaffDetailsList entry
     * i, and tapping that row opens TeacherId[i]. All three are replaced on each successful
     * search.
     */
    private List<StaffDetailsList> StaffDetailsList;
    ProgressDialog progressDialog;
    private int count;
    private String[] TeacherId;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_teacher_time_table);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Teaching Staff Details");
        
        progressDialog = new ProgressDialog(this);
        this.div_msg = findViewById(R.id.div_msg);
        // Reads TeacherId by the tapped row position. The listener is attached before any search,
        // but the list has no adapter, and so no rows, until a response arrives.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdminTeacherTimeTable.this.intent = new Intent(getApplicationContext(), TeacherTimeTable.class);
                // The "id" extra is the StaffId string from the server row at this position.
                AdminTeacherTimeTable.this.intent.putExtra("id", AdminTeacherTimeTable.this.TeacherId[position]);
                startActivity(AdminTeacherTimeTable.this.intent);
            }
        };
        this.listview = findViewById(R.id.listView1);
        this.listview.setOnItemClickListener(itemClickListener);
        this.globalData = new GlobalData(this);
        this.volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        this.edt_StaffId = findViewById(R.id.edt_StaffId);
        this.edt_StaffName = findViewById(R.id.edt_StaffName);
        this.btnGet = findViewById(R.id.btn_get_data);
        this.btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text, possibly empty, is sent as it is, with no trimming or checks
                // before the request.
                String staffId = AdminTeacherTimeTable.this.edt_StaffId.getText().toString();
                String staffName = AdminTeacherTimeTable.this.edt_StaffName.getText().toString();
                // The dialog is shown before the request is queued, and every response and error
                // path in bind_teaching_staff_details dismisses it.
                AdminTeacherTimeTable.this.myProgressBar(true, "Loading.....");
                AdminTeacherTimeTable.this.bind_teaching_staff_details(staffId, staffName);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the request body, posts it, and wires the callbacks that update the list. Volley
     * delivers these callbacks on the main thread, so they touch views directly.
     */
    private void bind_teaching_staff_details(String StaffId, String StaffName) {
        TextView lbl_collection_msg = findViewById(R.id.lbl_collection_msg);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", this.globalData.getSchoolId());
            requestObject.put("StaffId", StaffId);
            requestObject.put("StaffName", StaffName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://school-portal.example/API/APPStaff/TeachingStaffList",
                requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing Status key throws JSONException into the outer catch,
                            // which dismisses the dialog and shows a toast. Any value other than
                            // exactly "True" counts as no records.
                            if (response.getString("Status").equals("True")) {
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    AdminTeacherTimeTable.this.StaffDetailsList = new ArrayList();
                                    // A missing or non-array Data key jumps to the inner catch
                                    // with the list already reset to empty, so the list shows zero
                                    // rows instead of the no-record message.
                                    jsonArray = response.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);
                                        StaffDetailsList obj = new StaffDetailsList();
                                        obj.setStaffName(objJson.getString("StaffName"));
                                        obj.setDesignation(objJson.getString("Designation"));
                                        obj.setStaffId(objJson.getString("StaffId"));
                                        // If a row lacks any of the four keys, getString throws
                                        // before add, so parsing stops there and the earlier rows
                                        // are kept. For example, a 5-row reply whose third row
                                        // lacks MobileNo yields a 2-row list.
                                        obj.setMobileNo(objJson.getString("MobileNo"));
                                        AdminTeacherTimeTable.this.StaffDetailsList.add(obj);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // count follows the list size actually parsed, so a partial list
                                // stays consistent with TeacherId and getCount.
                                AdminTeacherTimeTable.this.count = AdminTeacherTimeTable.this.StaffDetailsList.size();
                                AdminTeacherTimeTable.this.TeacherId = new String[AdminTeacherTimeTable.this.count];
                                for (int i = 0; i < AdminTeacherTimeTable.this.count; i++) {
                                    AdminTeacherTimeTable.this.TeacherId[i] = AdminTeacherTimeTable.this.StaffDetailsList.get(i).getStaffId();
                                }
                                // A new adapter is created on each success. It reads the activity
                                // fields directly, so it must be set after they are rebuilt.
                                AdminTeacherTimeTable.this.listview.setAdapter(new ListAdapter(AdminTeacherTimeTable.this));
                                AdminTeacherTimeTable.this.myProgressBar(false, "");
                                AdminTeacherTimeTable.this.div_msg.setVisibility(View.GONE);
                                AdminTeacherTimeTable.this.listview.setVisibility(View.VISIBLE);
                            } else {
                                AdminTeacherTimeTable.this.myProgressBar(false, "");
                                lbl_collection_msg.setText("No Record Found.....");
                                AdminTeacherTimeTable.this.div_msg.setVisibility(View.VISIBLE);
                                AdminTeacherTimeTable.this.listview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            AdminTeacherTimeTable.this.myProgressBar(false, "");
                            Toast.makeText(AdminTeacherTimeTable.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures and timeouts only log and dismiss the dialog; the previous
                    // list and message stay as they were.
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                        AdminTeacherTimeTable.this.myProgressBar(false, "");
                    }
                }
        );

        int socketTimeout = 30000;// 30 seconds
        // Uses a 30 000 ms initial timeout with Volley's default retry count and backoff
        // multiplier, which lengthens the timeout on each retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * While shown, the dialog is non-cancelable, so back cannot dismiss it while a request is
     * pending; callers pass false on each outcome to close it.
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
     * Row adapter that reads the enclosing activity's fields. getCount returns count, which must
     * not exceed StaffDetailsList's size because getView indexes that list by position.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public ListAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return AdminTeacherTimeTable.this.count;
        }

        /**
         * Returns the position itself rather than a staff record; row data comes from the activity
         * fields.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row inflates its layout and looks up its four labels. Recycled rows reuse
            // those labels through the ViewHolder stored as the view's tag.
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
            // Overwrites each label's view id with the row position. The holder keeps direct
            // references, so binding does not depend on the resource ids after this.
            holder.lbl_Staff_details.setId(position);
            holder.lbl_StaffId.setId(position);
            holder.lbl_Designation.setId(position);
            holder.lbl_MobileNo.setId(position);
            holder.lbl_Staff_details.setText(AdminTeacherTimeTable.this.StaffDetailsList.get(position).getStaffName());
            holder.lbl_StaffId.setText("Teaching Staff Id. : " + AdminTeacherTimeTable.this.StaffDetailsList.get(position).getStaffId());
            holder.lbl_Designation.setText("Specialization : " + AdminTeacherTimeTable.this.StaffDetailsList.get(position).getDesignation());
            holder.lbl_MobileNo.setText("Mobile No. : " + AdminTeacherTimeTable.this.StaffDetailsList.get(position).getMobileNo());
            holder.id = position;
            return convertView;
        }
    }

    /**
     * Caches one row's four labels and its last bound position.
     */
    class ViewHolder {
        int id;
        TextView lbl_Designation;
        TextView lbl_MobileNo;
        TextView lbl_StaffId;
        TextView lbl_Staff_details;

        ViewHolder() {
        }
    }
}
