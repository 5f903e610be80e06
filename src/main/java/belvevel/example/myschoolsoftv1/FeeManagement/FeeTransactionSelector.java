/*
 * Lets the cashier choose a fee type and the unpaid months of one student, then opens the fee
 * screen with those choices. onCreate calls start, which reads the student id and loads the fee
 * types into the spinner. Each spinner selection calls bind_month, which reloads the month list
 * for that type. Proceed runs open_fee, which joins the checked months' ids and passes them, with
 * the student and fee type ids, to the class fee_screen returns. FeeTypeList and MonthList are
 * kept index-for-index with the spinner and the list rows, which is how selected positions turn
 * back into ids.
 */
package belvevel.example.myschoolsoftv1.FeeManagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.PaymentMonthList;
import belvevel.example.myschoolsoftv1.Utility.PaymentTypeList;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * The cashier picks what to collect from the student tapped in StudFeeTransaction (extra "id"):
 * the fee type and the months not yet paid. Proceed opens GenerateFee with "StudentId", "FeeType"
 * and "SelectedMonth" (the chosen month ids joined with commas).
 */
public class FeeTransactionSelector extends AppCompatActivity {
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    private Spinner s_fee_type;
    private ListView listview;
    private LinearLayout div_msg;
    Button btn_proceed;
    /**
     * Filled in the same order as the spinner labels, so the selected position indexes it; null
     * until the fee types load.
     */
    List<PaymentTypeList> FeeTypeList;
    /**
     * Aligned with the list rows; set to null when the server finds no months, which open_fee
     * treats as nothing checked.
     */
    private List<PaymentMonthList> MonthList;
    String StudentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_transaction_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fee Transaction");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        s_fee_type = findViewById(R.id.sp_fee_type);
        listview = findViewById(R.id.listView1);
        div_msg = findViewById(R.id.div_msg);
        btn_proceed = findViewById(R.id.btn_proceed);
        // Setting the spinner's adapter selects its first item and the spinner reports that
        // selection, so the first fee type's months load without a tap; each later choice reloads
        // them.
        s_fee_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bind_month();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_fee();
            }
        });
        // Runs after both listeners are set, so the first fee type selection is caught.
        start();
    }

    /** The student comes from StudFeeTransaction. */
    void start() {
        // The launching intent must carry extras with "id"; getExtras() is used without a null
        // check.
        StudentId = getIntent().getExtras().getString("id");
        bind_fee_type();
    }

    /** The screen that shows the fee of the chosen months. */
    Class<?> fee_screen() {
        // open_fee starts whatever class this returns, passing the same three extras.
        return GenerateFee.class;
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

    private void open_fee() {
        String SelectedMonth = "";
        // Positions map to MonthList by index because the adapter was built from MonthList in
        // order.
        SparseBooleanArray checked = listview.getCheckedItemPositions();
        // With MonthList null the loop does not run, and the empty result leads to the toast
        // below.
        for (int i = 0; MonthList != null && i < MonthList.size(); i++) {
            if (checked.get(i)) {
                // Ids are joined with commas and no trailing separator: checking rows 0 and 2
                // whose ids are "4" and "6" gives "4,6".
                SelectedMonth = SelectedMonth + (SelectedMonth.length() > 0 ? "," : "") + MonthList.get(i).getMonthid();
            }
        }
        // At least one month must be checked before the fee screen opens.
        if (SelectedMonth.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Select Month", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), fee_screen());
        Bundle bundle = new Bundle();
        bundle.putString("StudentId", StudentId);
        // The fee type id comes from FeeTypeList at the spinner's current position, so it matches
        // the type whose months are listed.
        bundle.putString("FeeType", FeeTypeList.get(s_fee_type.getSelectedItemPosition()).getPaymentTypeid());
        bundle.putString("SelectedMonth", SelectedMonth);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void bind_fee_type() {
        // The fee types need only SchoolId; unlike the month request, no session or student is
        // sent.
        JSONObject json = new JSONObject();
        try {
            json.put("SchoolId", globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Fee_Process_Type_Url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On any status other than True the spinner stays empty, so no months load and
                    // Proceed finds nothing checked.
                    if (response.getString("Status").equals("True")) {
                        JSONArray data = response.getJSONArray("Data");
                        FeeTypeList = new ArrayList<PaymentTypeList>();
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < data.length(); i++) {
                            PaymentTypeList o = new PaymentTypeList();
                            o.setPaymentTypeid(data.getJSONObject(i).getString("FeeTypeId"));
                            o.setPaymentTypeName(data.getJSONObject(i).getString("FeeTypeName"));
                            FeeTypeList.add(o);
                            list.add(o.getPaymentTypeName());
                        }
                        // fill sets the adapter, which leads to the selection callback and so to
                        // bind_month.
                        fill(s_fee_type, list);
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The months of the chosen fee type that the student has not paid yet. */
    void bind_month() {
        final TextView lbl_collection_msg = findViewById(R.id.lbl_collection_msg);
        JSONObject json = new JSONObject();
        try {
            json.put("SchoolId", globalData.getSchoolId());
            json.put("SessionId", globalData.getSessionId());
            json.put("StudentId", StudentId);
            // Read while the request is built, so FeeTypeList must already be loaded; the spinner
            // has items to select only after it is.
            json.put("FeeType", FeeTypeList.get(s_fee_type.getSelectedItemPosition()).getPaymentTypeid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Payment_Month_Url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        JSONArray data = response.getJSONArray("Data");
                        MonthList = new ArrayList<PaymentMonthList>();
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < data.length(); i++) {
                            PaymentMonthList o = new PaymentMonthList();
                            o.setMonthid(data.getJSONObject(i).getString("MonthId"));
                            o.setMonthName(data.getJSONObject(i).getString("MonthName"));
                            MonthList.add(o);
                            list.add(o.getMonthName());
                        }
                        // A new multiple-choice adapter on each load, whose rows are the month
                        // names in MonthList order.
                        listview.setAdapter(new ArrayAdapter<String>(FeeTransactionSelector.this, android.R.layout.simple_list_item_multiple_choice, list));
                        div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        // Cleared so open_fee cannot send the months of an earlier fee type after
                        // a reply with no records.
                        MonthList = null;
                        lbl_collection_msg.setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void fill(Spinner spinner, List<String> list) {
        // Binds the labels to the spinner with the platform's stock item and dropdown layouts.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /** Posts a request under the progress dialog, which the reply or the error closes. */
    void post(String url, JSONObject json, final Response.Listener<JSONObject> listener) {
        // Unlike ResultScreen.post, this one opens the dialog itself, so every request here shows
        // it without the caller doing so.
        myProgressBar(true, "Loading.....");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before the listener runs, so a JSONException there leaves no dialog
                // open.
                myProgressBar(false, "");
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false, "");
                // Errors are only logged; the listener is not called and the screen keeps its
                // current state.
                Log.d("responseE", error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        // A 30 000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsObjRequest);
    }

    public void myProgressBar(boolean start, String msg) {
        if (start) {
            progressDialog.setMessage(msg);
            // Not cancelable, so the user waits for the reply or the error to close it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
