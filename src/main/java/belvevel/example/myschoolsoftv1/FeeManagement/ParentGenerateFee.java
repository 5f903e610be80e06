/*
 * Shows one student's next fee due. onCreate reads the student id, fee type and selected month
 * from the launching intent and passes them to generate_fee_receipts. That method adds a header
 * row to the table, posts the values with the school and session ids, and in the success listener
 * fills the student labels. It then appends, for each month in the response, a full-width month
 * row followed by one row per fee item. The progress dialog is shown before the request and
 * dismissed by both listeners and by onDestroy, so it must exist before the first request.
 */
package belvevel.example.myschoolsoftv1.FeeManagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentGenerateFee extends AppCompatActivity {

    /**
     * Copied from the intent extras in onCreate and sent unchanged in the request body.
     */
    private String StudentId,FeeType,payableMonth;

    DatePickerDialog picker;
    ProgressDialog progressDialog;
    GlobalData globalData;

    private TableLayout mTableLayout;

    private int TotalDiscount  = 0;
    private int TotalFine  = 0;
    private int TotalPaidAmount  = 0;
    private int TotalAmount  = 0;

    /**
     * One entry per fee row, appended in the order the rows are added across all months, so index
     * k in each list points at the same fee item.
     */
    List<EditText> allEdDiscount = new ArrayList();
    List<EditText> allEdFine = new ArrayList();
    List<EditText> allEdFeeAmount = new ArrayList();

    /**
     * Ids read from each fee item, kept in the same order as the EditText lists; they are cleared
     * at the start of each successful response before any item is read.
     */
    ArrayList<String> str_fee_item_id = new ArrayList<String>();
    ArrayList<String> str_cycle_type_id = new ArrayList<String>();
    ArrayList<String> str_discount_id = new ArrayList<String>();

    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it exists before generate_fee_receipts calls
        // myProgressBar and before onDestroy can dismiss it.
        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_generate_fee);
        // The up arrow reaches onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fee Payment");

        globalData = new GlobalData(this);
        // Obtained with the application context rather than the activity.
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // The keys must match those set by the launching screen. A missing extra yields null, and
        // JSONObject.put with a null value leaves that key out of the request body.
        Bundle extras = getIntent().getExtras();
        StudentId = extras.getString("StudentId");
        FeeType = extras.getString("FeeType");
        payableMonth = extras.getString("SelectedMonth");

        // The request runs once per onCreate, so a recreated activity sends it again and rebuilds
        // the table from scratch.
        generate_fee_receipts(StudentId,FeeType,payableMonth);

    }

    /**
     * Builds the static header row, sends the request, and leaves everything else to the
     * listeners. It returns before any data arrives, so nothing after the enqueue call can rely on
     * the labels or rows being filled.
     */
    private void generate_fee_receipts(String StudentId, String FeeType, String payableMonth) {
        myProgressBar(true, "Loading.....");

        // The header row is added before the request is sent, so it is always the table's first
        // row and stays even when the request fails.
        mTableLayout = findViewById(R.id.table_layout_table_fee_details);

        // The four header cells give the column order fee type, discount, fine, amount; each fee
        // row adds its cells in the same order so the columns line up.
        TextView tv1 = new TextView(this);
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(params1);
        tv1.setPadding(20, 5, 5, 5);
        tv1.setBackgroundResource(R.drawable.cell_shape);
        tv1.setBackgroundColor(Color.parseColor("#D4E157"));
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv1.setText("Fee Type");
        tv1.setGravity(Gravity.LEFT);

        TextView tv2 = new TextView(this);
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tv2.setLayoutParams(params2);
        tv2.setPadding(20, 5, 5, 5);
        tv2.setBackgroundResource(R.drawable.cell_shape);
        tv2.setBackgroundColor(Color.parseColor("#D4E157"));
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv2.setText("Discount");
        tv2.setGravity(Gravity.CENTER);

        TextView tv3 = new TextView(this);
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tv3.setLayoutParams(params3);
        tv3.setPadding(20, 5, 5, 5);
        tv3.setBackgroundResource(R.drawable.cell_shape);
        tv3.setBackgroundColor(Color.parseColor("#D4E157"));
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv3.setText("Fine");
        tv3.setGravity(Gravity.CENTER);

        TextView tv4 = new TextView(this);
        TableRow.LayoutParams params4 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tv4.setLayoutParams(params4);
        tv4.setPadding(5, 5, 15, 5);
        tv4.setBackgroundResource(R.drawable.cell_shape);
        tv4.setBackgroundColor(Color.parseColor("#D4E157"));
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv4.setText("Fee Amount");
        tv4.setGravity(Gravity.RIGHT);

        // This row only spans MATCH_PARENT width; the cell widths come from the widest content in
        // each column once body rows are added.
        TableRow tr = new TableRow(this);
        TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        trParams.setMargins(0,0,0,0);
        tr.setPadding(0,0,0,0);
        tr.setLayoutParams(trParams);

        tr.addView(tv1);
        tr.addView(tv2);
        tr.addView(tv3);
        tr.addView(tv4);
        mTableLayout.addView(tr, trParams);

        /*---------------------------Student Details-------------------------*/
        TextView lbl_StudentName = findViewById(R.id.lbl_StudentName);
        // These label views are locals captured by the anonymous listener, so they are looked up
        // here once and must stay effectively final.
        TextView lbl_Student_details = findViewById(R.id.lbl_Student_details);
        TextView lbl_EnrollmentNo = findViewById(R.id.lbl_EnrollmentNo);
        TextView lbl_PaidMonths = findViewById(R.id.lbl_PaidMonths);
        TextView lbl_TotalDiscountAmount = findViewById(R.id.lbl_TotalDiscountAmount);
        TextView lbl_TotalFineAmount = findViewById(R.id.lbl_TotalFineAmount);
        TextView lbl_TotalPaidAmount = findViewById(R.id.lbl_TotalPaidAmount);
        TextView lbl_TotalAmount = findViewById(R.id.lbl_TotalAmount);


        // The body combines the school and session ids from GlobalData with the three intent
        // values. A JSONException is only logged, and the request still goes out with whatever
        // keys were put before it.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("StudentId", StudentId);
            requestObject.put("FeeType", FeeType);
            requestObject.put("SelectedMonth", payableMonth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, which is why they can update views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://feeportal.example/API/APPFeeManagement/NextFeeDue", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressBar(false, "");
                try {

                    // The comparison is against the exact string "True", so "true" or "False" both
                    // take the toast branch. A missing Status key throws and lands in the outer
                    // catch, where it is only logged.
                    if(response.getString("Status").equals("True"))
                    {

                        // Clearing here keeps the id lists matched to this response only.
                        str_fee_item_id.clear();
                        str_cycle_type_id.clear();
                        str_discount_id.clear();

                        /*----------------------------------Student Details----------------------------------*/
                        lbl_StudentName.setText(response.getString("StudfullName"));
                        // Each line joins several response fields. For example, CourseName "5" and
                        // BatchName "A" show as "Class: 5 ,Section: A".
                        lbl_Student_details.setText("Class: "+response.getString("CourseName")+" ,Section: "+response.getString("BatchName"));
                        lbl_EnrollmentNo.setText("Enrollment No.: "+response.getString("StudEnrollmentNo")+ " ,Student Id: "+response.getString("StudentId"));
                        lbl_PaidMonths.setText("Payment For: "+response.getString("PaidMonthName"));

                        // The totals are shown as the server's strings; the client does no
                        // arithmetic on them.
                        lbl_TotalDiscountAmount.setText(response.getString("TotalDiscount"));
                        lbl_TotalFineAmount.setText(response.getString("TotalFine"));
                        lbl_TotalPaidAmount.setText(response.getString("TotalPayableAmount"));
                        lbl_TotalAmount.setText(response.getString("TotalAmount"));

                        // The empty array is replaced at once. A missing PaidMonth key throws to
                        // the catch after the month loop, leaving only the labels and the header.
                        JSONArray jsonArray_PaidMonth = new JSONArray();
                        {
                            try {

                                jsonArray_PaidMonth = response.getJSONArray("PaidMonth");

                                // Each month adds its title row and then its fee rows, so the
                                // table reads month, items, month, items in response order.
                                for (int i = 0; i < jsonArray_PaidMonth.length(); i++) {
                                    JSONObject objJson = jsonArray_PaidMonth.getJSONObject(i);

                                    /*----------------------------------------MonthName-------------------------------------*/
                                    TextView tv_MonthName = new TextView(ParentGenerateFee.this);
                                    tv_MonthName.setPadding(8, 5, 5, 5);
                                    tv_MonthName.setBackgroundColor(Color.parseColor("#F0F4C3"));
                                    tv_MonthName.setTextColor(Color.parseColor("#000000"));
                                    tv_MonthName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                    tv_MonthName.setText(objJson.getString("MonthName"));
                                    tv_MonthName.setGravity(Gravity.LEFT);

                                    TableRow tr_MonthName = new TableRow(ParentGenerateFee.this);
                                    // Month rows get ids i+1 and fee rows get j+1 within their
                                    // month. For example, the first month row and the first fee
                                    // row of every month all get id 1, so these ids do not
                                    // identify a single row.
                                    tr_MonthName.setId(i+1);
                                    TableRow.LayoutParams params = new TableRow.LayoutParams();
                                    // Spanning four columns makes the month title run across the
                                    // full width of the header.
                                    params.span = 4;
                                    TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    trParams.setMargins(0,0,0,0);
                                    tr_MonthName.setPadding(0,0,0,0);
                                    tr_MonthName.setLayoutParams(trParams);

                                    tr_MonthName.addView(tv_MonthName,params);
                                    mTableLayout.addView(tr_MonthName, trParams);

                                    /*---------------------------------------------FeeType-------------------------------------*/

                                    JSONArray jsonArray = new JSONArray();
                                    // A broken fee list only skips the rest of this month
                                    try {
                                        // A missing FeeDetails key for this month adds the month
                                        // row with no items beneath it, and the loop moves on to
                                        // the next month.
                                        jsonArray = objJson.getJSONArray("FeeDetails");

                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject objJson2 = jsonArray.getJSONObject(j);
                                            // The three ids are added before any view is built. If
                                            // a later getString such as Fine or TotalAmount
                                            // throws, this item's ids are already stored while
                                            // some of its EditTexts are not, and the lists then
                                            // differ in length.
                                            str_fee_item_id.add(objJson2.getString("FeeItemId"));
                                            str_cycle_type_id.add(objJson2.getString("FeeCycleTypeId"));
                                            str_discount_id.add(objJson2.getString("DiscountId"));

                                            /*----------------------------------------FeeType-------------------------------------*/
                                            TextView tv_FeeType = new TextView(ParentGenerateFee.this);
                                            tv_FeeType.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            tv_FeeType.setPadding(20, 5, 5, 5);
                                            tv_FeeType.setBackgroundResource(R.drawable.cell_shape);
                                            tv_FeeType.setTextColor(Color.parseColor("#000000"));
                                            tv_FeeType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            tv_FeeType.setText(objJson2.getString("FeeType"));
                                            tv_FeeType.setGravity(Gravity.LEFT);

                                            // Shown as an EditText but disabled, so the value is
                                            // visible and cannot be edited. The number input type
                                            // only matters if the field is ever enabled.
                                            EditText tv_Discount = new EditText(ParentGenerateFee.this);
                                            tv_Discount.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            tv_Discount.setPadding(20, 5, 5, 5);
                                            tv_Discount.setBackgroundResource(R.drawable.cell_shape);
                                            tv_Discount.setTextColor(Color.parseColor("#000000"));
                                            tv_Discount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            tv_Discount.setText(objJson2.getString("Discount"));
                                            tv_Discount.setGravity(Gravity.CENTER);
                                            tv_Discount.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            tv_Discount.setEnabled(false);
                                            allEdDiscount.add(tv_Discount);


                                            // Built the same way as the discount cell, in the
                                            // third column.
                                            EditText tv_Fine = new EditText(ParentGenerateFee.this);
                                            tv_Fine.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            tv_Fine.setPadding(20, 5, 5, 5);
                                            tv_Fine.setBackgroundResource(R.drawable.cell_shape);
                                            tv_Fine.setTextColor(Color.parseColor("#000000"));
                                            tv_Fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            tv_Fine.setText(objJson2.getString("Fine"));
                                            tv_Fine.setGravity(Gravity.CENTER);
                                            tv_Fine.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            tv_Fine.setEnabled(false);
                                            allEdFine.add(tv_Fine);

                                            // Right-aligned with extra right padding to match the
                                            // "Fee Amount" header cell; it has no input type set.
                                            EditText tv_FeeAmount = new EditText(ParentGenerateFee.this);
                                            tv_FeeAmount.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            tv_FeeAmount.setPadding(5, 5, 15, 5);
                                            tv_FeeAmount.setBackgroundResource(R.drawable.cell_shape);
                                            tv_FeeAmount.setTextColor(Color.parseColor("#000000"));
                                            tv_FeeAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            // Holds this item's own TotalAmount, not the overall
                                            // total shown in the label above.
                                            tv_FeeAmount.setText(objJson2.getString("TotalAmount"));
                                            tv_FeeAmount.setGravity(Gravity.RIGHT);
                                            tv_FeeAmount.setEnabled(false);
                                            allEdFeeAmount.add(tv_FeeAmount);

                                            // Appended after every earlier row, so its position in
                                            // the table is set only by the order of the response.
                                            TableRow tr_FeeType = new TableRow(ParentGenerateFee.this);
                                            tr_FeeType.setId(j + 1);
                                            TableLayout.LayoutParams trParams_FeeType = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                            trParams_FeeType.setMargins(0, 0, 0, 0);
                                            tr_FeeType.setPadding(0, 0, 0, 0);
                                            tr_FeeType.setLayoutParams(trParams_FeeType);

                                            tr_FeeType.addView(tv_FeeType);
                                            tr_FeeType.addView(tv_Discount);
                                            tr_FeeType.addView(tv_Fine);
                                            tr_FeeType.addView(tv_FeeAmount);

                                            mTableLayout.addView(tr_FeeType, trParams_FeeType);
                                            // The dialog was already dismissed at the top of
                                            // onResponse, and dismissing a dialog that is not
                                            // showing has no effect, so repeating this per row
                                            // changes nothing visible.
                                            myProgressBar(false, "");

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }
                    else {
                        // The server answered, but Status was not "True". Only the header row and
                        // any labels from a previous response remain.
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A parse error in the label fields lands here and is logged only. Labels set
                    // before the failing key keep their new text, and no fee rows are added.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The user sees the header and a message.
                myProgressBar(false, "");
                // Logged under the tag "responseE". This covers timeouts after the retry policy
                // below gives up, as well as network and HTTP errors.
                Log.d("responseE", error.toString());
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });

        // The timeout is 30000 ms for the first attempt. Retries and the backoff multiplier use
        // Volley's defaults, so the total wait can run past 30 seconds when a retry happens.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Queued on the shared request queue, which sends it asynchronously; the listeners above
        // run later.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Because the dialog is not cancelable, the back key can't close it. It stays until the
     * response or error handler dismisses it, or the screen is destroyed.
     */
    public void myProgressBar(boolean isStart, String msg){
        // The message is set before show so the dialog never appears with an old message.
        if (isStart) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing would leak this screen's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the home arrow, goes through onBackPressed and closes the
        // screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of super.onBackPressed, so going back always ends this
        // activity.
        finish();
    }
}
