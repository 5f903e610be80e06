/*
 * Looks up non-teaching staff by id and name and lists the matches. The button reads both text
 * fields, shows a modal progress dialog and posts a JSON request with the school id from
 * GlobalData. The response listener parses the Data array into StaffDetailsList, stores its size
 * in count and attaches a new ListAdapter, which reads those two activity fields to draw each row.
 * Each listener path dismisses the dialog, and the message panel and list swap visibility
 * depending on whether the server reports success.
 */
package belvevel.example.myschoolsoftv1.NonTeachingStaffManagement;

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

public class NonTeachingStaffDetails extends AppCompatActivity {

    /**
     * Shares its name with the entry type. Where the name could mean either, Java picks this
     * field, so StaffDetailsList.add and size act on the list, while new StaffDetailsList() builds
     * an entry.
     */
    private List<StaffDetailsList> StaffDetailsList;
    private ListView listview;
    private VolleySingleton volleySingleton;
    ProgressDialog progressDialog;
    LinearLayout div_msg;
    GlobalData globalData;
    /**
     * Row count the adapter reports. It is set only after a successful response is parsed and must
     * equal the list size, since getView indexes the list by position.
     */
    private int count;
    EditText edt_StaffId, edt_StaffName;
    Button btnGet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_teaching_staff_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Non Teaching Staff Details");
        progressDialog = new ProgressDialog(this);
        div_msg = findViewById(R.id.div_msg);
        listview = findViewById(R.id.listView1);
        // Supplies the school id sent with every lookup.
        globalData = new GlobalData(NonTeachingStaffDetails.this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        edt_StaffId = findViewById(R.id.edt_StaffId);
        edt_StaffName = findViewById(R.id.edt_StaffName);
        btnGet = (Button) findViewById(R.id.btn_get_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are sent as typed, with no trimming or checks.
                String StaffId = edt_StaffId.getText().toString();
                String StaffName = edt_StaffName.getText().toString();

                // The dialog is not cancelable, so it blocks further taps until a listener
                // dismisses it.
                myProgressBar(true, "Loading.....");
                bind_non_teaching_staff_details(StaffId,StaffName);
            }
        });
    }

    /**
     * Every menu item, including the up arrow, is treated as back and reported as handled.
     */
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
     * Posts SchoolId, StaffId and StaffName to the staff-list endpoint. Volley delivers both
     * listeners on the main thread, so they update views directly.
     */
    private void bind_non_teaching_staff_details(String StaffId,String StaffName) {
        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId",globalData.getSchoolId());
            requestObject.put("StaffId",StaffId);
            requestObject.put("StaffName",StaffName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://campus-app.example/API/APPStaff/NonTeachingStaffList",
                requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // Only the exact string "True" counts as success. If Status is
                            // missing, getString throws and the outer catch dismisses the dialog
                            // and shows a toast.
                            if (response.getString("Status").equals("True"))
                            {
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // A fresh list per response replaces the earlier rows. If an
                                    // entry lacks a field, the inner catch ends the whole loop, so
                                    // earlier rows are kept and later ones dropped. For example,
                                    // with five entries where the third has no MobileNo, the list
                                    // shows two rows.
                                    StaffDetailsList = new ArrayList<>();
                                    jsonArray = response.getJSONArray("Data");

                                    for(int i = 0; i< jsonArray.length(); i++){

                                        JSONObject objJson = jsonArray.getJSONObject(i);
                                        StaffDetailsList obj = new StaffDetailsList();

                                        obj.setStaffName(objJson.getString("StaffName"));
                                        obj.setDesignation(objJson.getString("Designation"));
                                        obj.setStaffId(objJson.getString("StaffId"));
                                        obj.setMobileNo(objJson.getString("MobileNo"));


                                        StaffDetailsList.add(obj);
                                    }


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                // Taken after parsing, so getCount matches however many rows were
                                // actually read.
                                count=StaffDetailsList.size();
                                // A new adapter is attached for each response rather than
                                // notifying an existing one.
                                listview.setAdapter(new ListAdapter(NonTeachingStaffDetails.this));
                                myProgressBar(false, "");
                                div_msg.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            }
                            else {
                                myProgressBar(false, "");
                                lbl_collection_msg.setText("No Record Found.....");
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            myProgressBar(false, "");
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged, and the list and message panel keep
                        // their previous state.
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                    }
                }
        );

        // Per-attempt socket timeout in milliseconds. Retry count and backoff multiplier keep
        // Volley's defaults.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }
    /**
     * With true, shows the non-cancelable dialog with the given message. With false, dismisses it
     * and ignores the message.
     */
    public void myProgressBar(boolean isStart, String message) {
        if (isStart) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        else {
            progressDialog.dismiss();
        }
    }
    /**
     * Caches a row's labels in the row view's tag, so recycled rows skip the findViewById lookups.
     * id records the position last bound.
     */
    class ViewHolder {
        TextView lbl_Staff_details,lbl_StaffId,lbl_Designation,lbl_MobileNo;
        int id;
    }

    /**
     * Reads count and StaffDetailsList from the enclosing activity, so both must be set before it
     * is attached.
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
        public Object getItem(int i) {
            // Returns the position, not the staff entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // A null view means a new row. Otherwise the row is recycled and its holder comes back
            // from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_staff_details, null);
                holder.lbl_Staff_details = view.findViewById(R.id.lbl_Staff_details);
                holder.lbl_StaffId = view.findViewById(R.id.lbl_StaffId);
                holder.lbl_Designation = view.findViewById(R.id.lbl_Designation);
                holder.lbl_MobileNo = view.findViewById(R.id.lbl_MobileNo);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Overwrites each label's view id with the row position on every bind.
            holder.lbl_Staff_details.setId(i);
            holder.lbl_StaffId.setId(i);
            holder.lbl_Designation.setId(i);
            holder.lbl_MobileNo.setId(i);

            holder.lbl_Staff_details.setText(StaffDetailsList.get(i).getStaffName());
            holder.lbl_StaffId.setText("Non Teaching Staff Id. : " + StaffDetailsList.get(i).getStaffId());
            holder.lbl_Designation.setText("Specialization : " + StaffDetailsList.get(i).getDesignation());
            holder.lbl_MobileNo.setText("Mobile No. : " + StaffDetailsList.get(i).getMobileNo());




            holder.id = i;

            return view;
        }
    }
}
