/*
 * Shows the fee receipt for one transaction and lets the user adjust per-fee discounts and fines
 * to recompute a payable total. On creation, a header row is added to the table and a POST
 * carrying the school id, session id and transaction id is queued. The response fills the summary
 * labels and appends, for each paid month, a month row followed by one row per fee detail. Each
 * detail row adds its discount, fine and amount fields to the three activity lists in the same
 * iteration, and the button later sums those lists. Until the response has been handled, the lists
 * are empty and the button shows 0.
 */
package belvevel.example.myschoolsoftv1.Test;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class Demo extends AppCompatActivity {

    /**
     * Assigned in generate_fee_receipts before the request is queued, so the response callback
     * always finds it set.
     */
    private TableLayout mTableLayout;
    private VolleySingleton volleySingleton;
    private Button BtnGetData;
    GlobalData globalData;

    /**
     * Filled only by the response callback, one field per fee-detail row, in table order; nothing
     * removes entries.
     */
    List<EditText> allEdDiscount = new ArrayList<EditText>();
    List<EditText> allEdFine = new ArrayList<EditText>();
    List<EditText> allEdFeeAmount = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);


        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());


        BtnGetData = (Button) findViewById(R.id.btn_Get_Data);
        // Final so the click listener can write the computed total into it.
        final TextView lbl_TotalPaybleAmount = (TextView) findViewById(R.id.lbl_TotalPaybleAmount);



        // Runs once per creation, so the header row and the three lists start fresh each time.
        // The transaction comes in the "id" extra, as fee_receipts reads it.
        generate_fee_receipts(getIntent().getStringExtra("id"));

        BtnGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    int discount;
                    int fine;
                    int feeAmount;
                    int TotalDiscount = 0;
                    // Each field must hold a plain integer. Empty or non-numeric text makes parseInt
                    // throw NumberFormatException; the catch below then toasts and keeps the old total.
                    for (int i = 0; i < allEdDiscount.size(); i++) {

                        discount = Integer.parseInt(allEdDiscount.get(i).getText().toString());

                        TotalDiscount = TotalDiscount + discount;
                    }
                    int TotalFine = 0;
                    for (int i = 0; i < allEdFine.size(); i++) {

                        fine = Integer.parseInt(allEdFine.get(i).getText().toString());

                        TotalFine = TotalFine + fine;
                    }
                    int TotalFeeAmount = 0;
                    for (int i = 0; i < allEdFeeAmount.size(); i++) {

                        // Amount fields are disabled, so they keep the server's text. A value such
                        // as "1200.50" fails parseInt and the whole sum is abandoned.
                        feeAmount = Integer.parseInt(allEdFeeAmount.get(i).getText().toString());

                        TotalFeeAmount = TotalFeeAmount + feeAmount;
                    }

                   // Example: fee amounts 1000 and 500, fines 50 and 0, and discounts 100 and 0
                   // give 1500 + 50 - 100 = 1450. The result is negative when discounts exceed
                   // fees plus fines.
                   int totalPayable = TotalFeeAmount + TotalFine - TotalDiscount;


                   // Written as a plain decimal integer with no currency sign or grouping.
                   lbl_TotalPaybleAmount.setText(totalPayable+"");
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(),"only integers are allowed for fee.",Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    /**
     * Builds the table header synchronously, then queues the receipt request. Month and fee rows
     * are appended below the header when the response arrives, so the header is always the first
     * row.
     */
    private void generate_fee_receipts(String TransactionId) {

        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_fee_details);

        // The four header cells are added in the same order as the cells of every fee-detail row,
        // so TableLayout lines up Fee Type, Discount, Fine and Fee Amount by column index.
        TextView textview_FeeType = new TextView(this);
        textview_FeeType.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textview_FeeType.setPadding(20,5,5,5);
        textview_FeeType.setBackgroundResource(R.drawable.cell_shape);
        textview_FeeType.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_FeeType.setTextColor(Color.parseColor("#000000"));
        textview_FeeType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_FeeType.setText("Fee Type");
        textview_FeeType.setGravity(Gravity.LEFT);


        TextView textview_Discount = new TextView(this);
        textview_Discount.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textview_Discount.setPadding(20,5,5,5);
        textview_Discount.setBackgroundResource(R.drawable.cell_shape);
        textview_Discount.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_Discount.setTextColor(Color.parseColor("#000000"));
        textview_Discount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_Discount.setText("Discount");
        textview_Discount.setGravity(Gravity.CENTER);

        TextView textview_Fine = new TextView(this);
        textview_Fine.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textview_Fine.setPadding(20,5,5,5);
        textview_Fine.setBackgroundResource(R.drawable.cell_shape);
        textview_Fine.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_Fine.setTextColor(Color.parseColor("#000000"));
        textview_Fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_Fine.setText("Fine");
        textview_Fine.setGravity(Gravity.CENTER);

        TextView textview_FeeAmount = new TextView(this);
        textview_FeeAmount.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Same padding and right gravity as the amount cells built in the response, keeping header
        // and values aligned on the right.
        textview_FeeAmount.setPadding(5,5,15,5);
        textview_FeeAmount.setBackgroundResource(R.drawable.cell_shape);
        textview_FeeAmount.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_FeeAmount.setTextColor(Color.parseColor("#000000"));
        textview_FeeAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_FeeAmount.setText("Fee Amount");
        textview_FeeAmount.setGravity(Gravity.RIGHT);

        TableRow tr = new TableRow(this);
        TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        trParams.setMargins(0, 0, 0, 0);
        tr.setPadding(0,0,0,0);
        tr.setLayoutParams(trParams);

        tr.addView(textview_FeeType);
        tr.addView(textview_Discount);
        tr.addView(textview_Fine);
        tr.addView(textview_FeeAmount);

        // Added once per call; since onCreate calls this once, the table gets one header per
        // activity instance.
        mTableLayout.addView(tr, trParams);



        // Final so the response callback can fill them; they keep their layout text if the request
        // fails.
        final TextView lbl_PaymentDate = (TextView) findViewById(R.id.lbl_PaymentDate);
        final TextView lbl_Student_details = (TextView) findViewById(R.id.lbl_Student_details);
        final TextView lbl_TransactionId = (TextView) findViewById(R.id.lbl_TransactionId);
        final TextView lbl_StudentName = (TextView) findViewById(R.id.lbl_StudentName);
        final TextView lbl_TotalDiscountAmount = (TextView) findViewById(R.id.lbl_TotalDiscountAmount);
        final TextView lbl_TotalFineAmount = (TextView) findViewById(R.id.lbl_TotalFineAmount);
        final TextView lbl_TotalPaidAmount = (TextView) findViewById(R.id.lbl_TotalPaidAmount);
        final TextView lbl_EnrollmentNo = (TextView) findViewById(R.id.lbl_EnrollmentNo);


        JSONObject requestObject = new JSONObject();
        try {

            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());

            // A null id makes put remove the key, so the request then carries only the school and
            // session ids.
            requestObject.put("TransactionId",  TransactionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.campus.example/API/APPFeeManagement/FeeRecipts", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    String status = response.getString("Status");
                    // Only the exact string "True" proceeds; any other value shows a toast and
                    // adds no rows.
                    if (status.equals("True")) {

                        // Each getString throws when its key is missing, which jumps to the outer
                        // catch. Labels set before that key keep their new text, later labels keep
                        // their old text, and no rows are built.
                        lbl_PaymentDate.setText(response.getString("PaymentDate"));
                        lbl_StudentName.setText(response.getString("StudentName") + " , Roll No: " +response.getString("RollNo"));
                        lbl_Student_details.setText("Course: " + response.getString("Course") + " ,Batch: "+response.getString("Batch"));
                        lbl_EnrollmentNo.setText("Enrollment No.: " + response.getString("EnrollmentNo"));
                        lbl_TransactionId.setText("Transaction Id: " +"#"+ response.getString("TransactionId") + " ,Invoice No: "+response.getString("InvoiceNo"));
                        lbl_TotalDiscountAmount.setText(response.getString("TotalDiscountAmount"));
                        lbl_TotalFineAmount.setText(response.getString("TotalFineAmount"));
                        lbl_TotalPaidAmount.setText(response.getString("TotalPaidAmount"));

                        JSONArray jsonArray = new JSONArray();
                        try {

                            // A missing "PaidMonth" array is caught by the inner catch, so the
                            // summary labels stay filled while the table holds only the header.
                            jsonArray = response.getJSONArray("PaidMonth");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);


                                TextView textmMonth = new TextView(Demo.this);
                                textmMonth.setPadding(8,5,5,5);
                                textmMonth.setBackgroundColor(Color.parseColor("#F0F4C3"));
                                textmMonth.setTextColor(Color.parseColor("#000000"));
                                textmMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                textmMonth.setText(objJson.getString("MonthName"));
                                textmMonth.setGravity(Gravity.LEFT);


                                // Row ids count from 1 within each loop.
                                TableRow tr2 = new TableRow(Demo.this);
                                tr2.setId(i + 1);

                                TableRow.LayoutParams params = new TableRow.LayoutParams();
                                // Spanning four columns lets the month name sit across the full
                                // width of the header's four cells.
                                params.span = 4;

                                TableLayout.LayoutParams trParams2 = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                trParams2.setMargins(0, 0, 0, 0);
                                tr2.setPadding(0,0,0,0);
                                tr2.setLayoutParams(trParams2);

                                tr2.addView(textmMonth,params);

                                // Added before the month's fee rows, so each month heading sits
                                // above its own details.
                                mTableLayout.addView(tr2, trParams2);


                                JSONArray jsonArray1 = new JSONArray();
                                try {
                                    // A failure inside one month's "FeeDetails" stops only that
                                    // month. The outer loop goes on with the next month, because
                                    // this catch sits inside it.
                                    jsonArray1 = objJson.getJSONArray("FeeDetails");
                                    for (int j = 0; j < jsonArray1.length(); j++) {

                                        JSONObject objJson1 = jsonArray1.getJSONObject(j);


                                        // The fee type cell is plain text; only the discount and
                                        // fine cells in this row accept input.
                                        TextView lbl_FeeType = new TextView(Demo.this);
                                        lbl_FeeType.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        lbl_FeeType.setPadding(20,5,5,5);
                                        lbl_FeeType.setBackgroundResource(R.drawable.cell_shape);
                                        lbl_FeeType.setTextColor(Color.parseColor("#000000"));
                                        lbl_FeeType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                        lbl_FeeType.setText(objJson1.getString("FeeType"));
                                        lbl_FeeType.setGravity(Gravity.LEFT);



                                        // Editable field for this fee's discount, prefilled with
                                        // the server value; the user's edits feed the button's
                                        // total.
                                        EditText lbl_Discount = new EditText(Demo.this);

                                        lbl_Discount.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        lbl_Discount.setPadding(20,5,5,5);
                                        lbl_Discount.setBackgroundResource(R.drawable.cell_shape);
                                        lbl_Discount.setTextColor(Color.parseColor("#000000"));
                                        lbl_Discount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);

                                        lbl_Discount.setText(objJson1.getString("Discount"));
                                        lbl_Discount.setGravity(Gravity.CENTER);
                                        // Discount, fine and amount fields are appended in the
                                        // same iteration. When all three keys are present, index k
                                        // in each list refers to the same fee row.
                                        allEdDiscount.add(lbl_Discount);



                                        EditText lbl_Fine = new EditText(Demo.this);
                                        lbl_Fine.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        lbl_Fine.setPadding(20,5,5,5);
                                        lbl_Fine.setBackgroundResource(R.drawable.cell_shape);
                                        lbl_Fine.setTextColor(Color.parseColor("#000000"));
                                        lbl_Fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                        lbl_Fine.setText(objJson1.getString("Fine"));

                                        lbl_Fine.setGravity(Gravity.CENTER);
                                        allEdFine.add(lbl_Fine);


                                        final EditText lbl_Amount = new EditText(Demo.this);
                                        lbl_Amount.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        lbl_Amount.setPadding(5,5,15,5);
                                        lbl_Amount.setBackgroundResource(R.drawable.cell_shape);
                                        lbl_Amount.setTextColor(Color.parseColor("#000000"));
                                        lbl_Amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                        lbl_Amount.setText(objJson1.getString("TotalAmount"));
                                        lbl_Amount.setGravity(Gravity.RIGHT);
                                        // Disabled so only discount and fine can be changed; the
                                        // amount still counts in the total.
                                        lbl_Amount.setEnabled(false);
                                        allEdFeeAmount.add(lbl_Amount);

                                        TableRow tr1 = new TableRow(Demo.this);
                                        tr1.setId(j + 1);
                                        TableLayout.LayoutParams trParams1 = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        trParams1.setMargins(0, 0, 0, 0);
                                        tr1.setPadding(0,0,0,0);
                                        tr1.setLayoutParams(trParams1);
                                        tr1.addView(lbl_FeeType);
                                        tr1.addView(lbl_Discount);
                                        tr1.addView(lbl_Fine);
                                        tr1.addView(lbl_Amount);
                                        // Appended directly after the preceding month row or fee
                                        // row, keeping detail rows grouped under their month in
                                        // response order.
                                        mTableLayout.addView(tr1, trParams1);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {

                        // Status other than "True": the header row remains and the labels keep
                        // their layout text.
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // Reached when "Status" is missing; the exception is only printed and nothing
                    // is shown to the user.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged; the screen keeps just the header
                // row.
                Log.d("responseE", error.toString());
            }
        });

        // 30000 ms first-attempt timeout, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);

    }
}
