/*
 * Shows a parent's fee payment history for a student, fetched as JSON over HTTP through a shared
 * Volley request queue. On creation it either loads the user's students into a spinner, so the
 * user can pick one and tap a button to fetch that student's transactions, or requests
 * transactions at once with the stored user and course ids. The transaction response fills the
 * header labels, the FeeTransactionList rows and a parallel array of transaction ids. The inner
 * ListAdapter reads those rows through the shared count field, and tapping a row opens
 * fee_receipts with that row's transaction id. The response handlers decide which of the search,
 * message and content panels is visible, and a non-cancelable progress dialog covers the first
 * request until a handler dismisses it.
 */
package belvevel.example.myschoolsoftv1.ReportsManagement;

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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import belvevel.example.myschoolsoftv1.Utility.FeeTransactionList;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields that the network callbacks write and that the adapter and click
 * listeners read later, so the order in which the callbacks assign them matters.
 */
public class Rpt_Parent_Fee_Transaction_History extends AppCompatActivity {

    Button btnGet;
    private VolleySingleton volleySingleton;
    ProgressDialog progressDialog;
    /**
     * Number of rows the list shows. ListAdapter.getCount returns it, so it must match the size of
     * FeeTransactionList.
     */
    private int count;
    /**
     * Transaction ids in the same order as FeeTransactionList, so a list position indexes both.
     */
    private String TransactionId[];
    private ListView listview;
    private Spinner s_student;
    private int totalStudent;
    /**
     * Student names and their ids are parallel arrays: index i of one belongs to index i of the
     * other.
     */
    private String[] StudentList;
    private String[] StudentIdList;
    private List<FeeTransactionList> FeeTransactionList;
    private Intent i;
    LinearLayout div_search, div_msg, div_content;
    GlobalData globalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpt_parent_fee_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fee Transaction History");

        progressDialog = new ProgressDialog(this);

        s_student = (Spinner) findViewById(R.id.sp_student);

        div_search = (LinearLayout) findViewById(R.id.div_search);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        div_content = (LinearLayout) findViewById(R.id.div_content);

        listview = (ListView) findViewById(R.id.listView1);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes TransactionId, which was filled in row order, so
                // the receipt screen gets the id of the row that was tapped.
                i = new Intent(getApplicationContext(), fee_receipts.class);
                i.putExtra("id", TransactionId[position]);
                startActivity(i);
            }
        });

        // All panels start hidden, and each response handler then shows only the ones that fit its
        // result.
        div_search.setVisibility(View.GONE);
        div_msg.setVisibility(View.GONE);
        div_content.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);

        globalData = new GlobalData(Rpt_Parent_Fee_Transaction_History.this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // The dialog cannot be cancelled by the user. It stays up until a response or error handler
        // calls myProgressBar(false, "").
        myProgressBar(true, "Loading.....");

        // An all-zero course id means a student has to be picked from the list first
        if (globalData.getCourseId().equals("0000000000")) {
            // With no course selected, the student picker is loaded first and transactions wait
            // for the button tap.
            bind_student_list();
        } else {
            // "One" marks a request that needs no picker, so the search panel stays hidden after
            // the response.
            bind_fee_transaction(globalData.getUserId(), globalData.getCourseId(), globalData.getSchoolId(),
                    globalData.getSessionId(), "One");
        }

        btnGet = findViewById(R.id.btn_get_fee_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinner position indexes StudentIdList. This works because the spinner items are
                // built from StudentList in array order, and StudentList runs parallel to
                // StudentIdList. With no student in the list nothing is selected and nothing is sent.
                if (s_student.getSelectedItemPosition() < 0) {
                    Toast.makeText(getApplicationContext(), "Please select a student", Toast.LENGTH_SHORT).show();
                    return;
                }
                String StudentId = StudentIdList[s_student.getSelectedItemPosition()];
                // "More" keeps the search panel visible after the response so another student can
                // be picked.
                bind_fee_transaction(StudentId, globalData.getCourseId(), globalData.getSchoolId(),
                        globalData.getSessionId(), "More");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action bar's up arrow, closes the screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only finishes the activity and does not call the superclass.
        finish();
    }

    /**
     * Sends the four ids as a JSON body. RequestType affects only whether the search panel is
     * shown afterwards. The labels are looked up here and captured by the response callback, which
     * runs on the main thread as Volley delivers it.
     */
    private void bind_fee_transaction(String UserId, String CourseId, String SchoolId, String SessionId, String RequestType) {

        TextView lbl_StudName_1 = findViewById(R.id.lbl_StudName_1);
        TextView lbl_Class_1 = findViewById(R.id.lbl_Class_1);
        TextView lbl_Section_1 = findViewById(R.id.lbl_Section_1);
        TextView lbl_studentid_1 = findViewById(R.id.lbl_studentid_1);
        TextView lbl_stud_enrollment_id_1 = findViewById(R.id.lbl_stud_enrollment_id_1);

        TextView lbl_msg = findViewById(R.id.lbl_msg);

        final JSONObject data = new JSONObject();
        try {

            data.put("UserId", UserId);
            data.put("CourseId", CourseId);
            data.put("SchoolId", SchoolId);
            data.put("SessionId", SessionId);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        String URL = "https://portal.example/API/APPFeeManagement/FeeTransactionHistory";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, URL,
                data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the exact string "True" counts as success. Any other value, such as
                    // "true" or "False", goes to the "No Record Found" branch.
                    if (response.getString("Status").equals("True")) {
                        // The header fields come from value1 to value5 in order: name, class,
                        // section, student id and enrollment number.
                        lbl_StudName_1.setText("Name: " + response.getString("value1"));
                        lbl_Class_1.setText("Class: " + response.getString("value2"));
                        lbl_Section_1.setText("Section: " + response.getString("value3"));
                        lbl_studentid_1.setText("Student Id: " + response.getString("value4"));
                        lbl_stud_enrollment_id_1.setText("Enrollment No.: " + response.getString("value5"));

                        JSONArray arr = new JSONArray();

                        try {
                            // A fresh list is built on each response, so a new search replaces the
                            // previous rows instead of adding to them, and a missing Data gives an
                            // empty list.
                            FeeTransactionList = new ArrayList<FeeTransactionList>();
                            arr = response.getJSONArray("Data");
                            JSONObject obj = null;

                            // getString throws when a row lacks a field. This ends the loop, but
                            // rows already added are kept. For example, if the third of five rows
                            // lacks PaymentMode, two rows are shown.
                            for (int i = 0; i < arr.length(); i++) {
                                obj = arr.getJSONObject(i);

                                FeeTransactionList fee_data = new FeeTransactionList();

                                fee_data.setTransactionId(obj.getString("TransactionId"));
                                fee_data.setPaymentDate(obj.getString("PaymentDate"));
                                fee_data.setStudentId(obj.getString("StudentId"));
                                fee_data.setTotalAmount(obj.getString("TotalAmount"));
                                fee_data.setTotalDiscountAmount(obj.getString("TotalDiscountAmount"));
                                fee_data.setTotalFineAmount(obj.getString("TotalFineAmount"));
                                fee_data.setInvoiceNumber(obj.getString("InvoiceNumber"));
                                fee_data.setTotalPaidAmount(obj.getString("TotalPaidAmount"));
                                fee_data.setPaymentMode(obj.getString("PaymentMode"));

                                FeeTransactionList.add(fee_data);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // count and TransactionId are rebuilt from the new list before the adapter
                        // is set, because getCount and the row click listener both read them.
                        count = FeeTransactionList.size();
                        TransactionId = new String[count];

                        for (int i = 0; i < count; i++) {
                            TransactionId[i] = FeeTransactionList.get(i).getTransactionId();
                        }

                        // A new adapter is set on each response, so the list redraws from the
                        // freshly assigned fields.
                        listview.setAdapter(new ListAdapter(Rpt_Parent_Fee_Transaction_History.this));

                        myProgressBar(false, "");

                        // On the direct "One" path there is no picker to return to, so the search
                        // panel stays hidden.
                        if (RequestType.equals("One")) {
                            div_search.setVisibility(View.GONE);
                        } else {
                            div_search.setVisibility(View.VISIBLE);
                        }
                        div_msg.setVisibility(View.GONE);
                        div_content.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.VISIBLE);


                    } else {
                        // On this branch the header and list are hidden, and only the message
                        // panel shows, plus the search panel on the "More" path.
                        myProgressBar(false, "");
                        lbl_msg.setText("No Record Found.....");
                        if (RequestType.equals("One")) {
                            div_search.setVisibility(View.GONE);
                        } else {
                            div_search.setVisibility(View.VISIBLE);
                        }
                        div_msg.setVisibility(View.VISIBLE);
                        div_content.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only log under tag "responseE", dismiss the dialog and
                // toast. Panel visibility is left as it was.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });

        // The initial timeout is 30000 ms, and each retry multiplies it by the backoff factor.
        // With a multiplier of 1, a retry would wait 30000 + 30000 × 1 = 60000 ms.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // The shared singleton queue runs the request off the main thread and delivers the
        // listener callbacks back on it.
        volleySingleton.addToRequestQueue(req);
    }

    /**
     * Reads the outer fields count and FeeTransactionList directly instead of holding its own
     * copy, so they must stay consistent whenever the list redraws.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public ListAdapter(Context c) {
            super();
            mContext = c;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as the item, not the FeeTransactionList row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row layout is inflated and its labels are looked up only when no recycled view is
            // offered. The holder, stored as the view's tag, lets recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(
                                R.layout.list_view_fee_transaction_history,
                                null);

                holder.lbl_PaymentDate = (TextView) convertView.findViewById(R.id.lbl_PaymentDate);
                holder.lbl_TransactionId = (TextView) convertView.findViewById(R.id.lbl_TransactionId);
                holder.lbl_InvoiceNumber = (TextView) convertView.findViewById(R.id.lbl_InvoiceNumber);
                holder.lbl_TotalDiscountAmount = (TextView) convertView.findViewById(R.id.lbl_TotalDiscountAmount);
                holder.lbl_TotalFineAmount = (TextView) convertView.findViewById(R.id.lbl_TotalFineAmount);
                holder.lbl_TotalPaidAmount = (TextView) convertView.findViewById(R.id.lbl_TotalPaidAmount);
                holder.lbl_PaymentMode = (TextView) convertView.findViewById(R.id.lbl_PaymentMode);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.lbl_PaymentDate.setId(position);
            holder.lbl_TransactionId.setId(position);
            holder.lbl_InvoiceNumber.setId(position);
            holder.lbl_TotalDiscountAmount.setId(position);
            holder.lbl_TotalFineAmount.setId(position);
            holder.lbl_TotalPaidAmount.setId(position);
            holder.lbl_PaymentMode.setId(position);

            // Every label is rewritten on each bind, so a recycled row never keeps text from the
            // row it showed before.
            holder.lbl_PaymentDate.setText(FeeTransactionList.get(position).getPaymentDate());
            holder.lbl_TransactionId.setText("Transaction Id : " + FeeTransactionList.get(position).getTransactionId());
            holder.lbl_InvoiceNumber.setText("Invoice Number : " + FeeTransactionList.get(position).getInvoiceNumber());
            holder.lbl_TotalDiscountAmount.setText("Discount Amount : " + FeeTransactionList.get(position).getTotalDiscountAmount());
            holder.lbl_TotalFineAmount.setText("Fine Amount : " + FeeTransactionList.get(position).getTotalFineAmount());
            holder.lbl_TotalPaidAmount.setText("Total Paid Amount : " + FeeTransactionList.get(position).getTotalPaidAmount());
            holder.lbl_PaymentMode.setText("Payment Mode : " + FeeTransactionList.get(position).getPaymentMode());

            holder.id = position;
            return convertView;
        }
    }

    /**
     * Holds the label references of one inflated row. id records the position that row last
     * showed.
     */
    class ViewHolder {
        TextView lbl_PaymentDate, lbl_TransactionId, lbl_InvoiceNumber, lbl_TotalDiscountAmount,
                lbl_TotalFineAmount, lbl_TotalPaidAmount, lbl_PaymentMode;
        int id;
    }

    /**
     * Asks for the students linked to the stored user, fills the parallel name and id arrays, and
     * binds the names to the spinner. Transactions are not requested until the button is tapped.
     */
    private void bind_student_list() {
        final JSONObject request = new JSONObject();
        try {
            request.put("UserId", globalData.getUserId());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        String URL = "https://portal.example/API/APPAdmin/StudentList";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, URL,
                request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {

                        // value1 sets the size of both arrays, while the loop fills them by index
                        // in Data order.
                        totalStudent = response.getInt("value1");

                        JSONArray arr = new JSONArray();
                        JSONObject obj = null;

                        try {
                            arr = response.getJSONArray("Data");

                            StudentList = new String[totalStudent];
                            StudentIdList = new String[totalStudent];

                            for (int i = 0; i < arr.length(); i++) {
                                obj = arr.getJSONObject(i);
                                StudentList[i] = obj.getString("StudentName");
                                StudentIdList[i] = obj.getString("StudentId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Names are copied in array order, so spinner position i matches
                        // StudentIdList[i] when the button handler reads it.
                        List<String> StudentNameList = new ArrayList<String>();
                        for (int i = 0; i < StudentList.length; i++) {
                            StudentNameList.add(StudentList[i]);
                        }

                        // The adapter uses the platform's simple spinner layouts for both the
                        // closed spinner and its drop-down.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                                android.R.layout.simple_spinner_item, StudentNameList);

                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        s_student.setAdapter(dataAdapter);

                        myProgressBar(false, "");


                        // Only the search panel is shown. The header, message and list appear
                        // after the button's transaction request returns.
                        div_search.setVisibility(View.VISIBLE);
                        div_msg.setVisibility(View.GONE);
                        div_content.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);

                    } else {
                        // A non-"True" status only shows a toast, and all panels remain hidden.
                        myProgressBar(false, "");
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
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

        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(req);
    }

    /**
     * true shows the dialog with msg and makes it non-cancelable. false dismisses it, and msg is
     * ignored.
     */
    public void myProgressBar(boolean b, String msg) {
        if (b) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else
            progressDialog.dismiss();
    }
}
