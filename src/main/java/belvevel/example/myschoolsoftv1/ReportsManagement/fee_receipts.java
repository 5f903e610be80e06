/*
 * Shows the fee receipt for one payment transaction and lets the user download it as a PDF.
 * onCreate reads the transaction id from the launching intent and calls generate_fee_receipts.
 * That method builds a fixed header row in the table and posts the school, session and transaction
 * ids through the shared Volley queue. When the reply's Status is "True", the callback fills the
 * summary labels and appends rows to the same table: for each paid month, one heading row that
 * spans every column, then one row per fee entry. The download button hands a file address built
 * from the school id and transaction id to the system DownloadManager, and myProgressBar shows or
 * hides the loading dialog around the request.
 */
package belvevel.example.myschoolsoftv1.ReportsManagement;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is launched with an "id" extra naming the fee transaction to display.
 */
public class fee_receipts extends AppCompatActivity {
    private VolleySingleton volleySingleton;
    private Context context = null;
    /**
     * DownloadUrl is built once in onCreate and read later by the button's click listener.
     * TransactionId comes from the intent and feeds both the request body and the PDF file name.
     */
    private String DownloadUrl,TransactionId;
    private Intent intent;
    private Button BtnDownload;
    /**
     * Looked up inside generate_fee_receipts before the request is queued, so the asynchronous
     * response callback can append rows to it.
     */
    private TableLayout mTableLayout;
    GlobalData globalData;
    /**
     * Shared by every myProgressBar call, so it must exist before generate_fee_receipts runs.
     */
    ProgressDialog progressDialog;
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_receipts);
        // Enabling the Up arrow routes its taps to onOptionsItemSelected, which treats them as
        // Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fee Receipts");
        // Created before generate_fee_receipts is called, because that method shows the dialog on
        // its first line.
        progressDialog = new ProgressDialog(this);
        BtnDownload = findViewById(R.id.btn_download_receipt);
        // GlobalData supplies the school and session ids used in the request body and in the
        // download file name.
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        TransactionId = getIntent().getStringExtra("id");
        // Only builds the header and queues the network call, then returns at once; the data rows
        // are added later, when Volley delivers the reply on the main thread.
        generate_fee_receipts(TransactionId);
        myProgressBar(false, "");

        // The file name is the school id and the transaction id joined by an underscore, so school
        // 12 with transaction 345 gives "12_345.pdf" under the receipts folder.
        DownloadUrl="https://android.feeportal.example/UserUploads/FeeRecipts/"+globalData.getSchoolId()+"_"+TransactionId+".pdf";
        BtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DownloadManager is fetched again on every click, and each click queues a
                // separate download of the same address.
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(DownloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Keeps the system notification visible while the download runs and after it
                // completes, so the user can open the finished PDF from there.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                Long reference = downloadManager.enqueue(request);
            }
        });
    }

    /**
     * Every menu item, not only the Up arrow, is handled as Back; returning true marks the
     * selection as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and returns to the screen that launched it.
        finish();
    }

    /**
     * Builds the table header synchronously, captures the summary labels, and posts the receipt
     * request; all data rows are added later in the response listener.
     */
    private void generate_fee_receipts(final String TransactionId){
        myProgressBar(true,"Loading.....");
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_fee_details);

        //for table heading
        TextView textview_FeeType = new TextView(this);
        TableRow.LayoutParams fee_TypeParms = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textview_FeeType.setLayoutParams(fee_TypeParms);
        textview_FeeType.setPadding(20, 5, 5, 5);
        textview_FeeType.setBackgroundResource(R.drawable.cell_shape);
        textview_FeeType.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_FeeType.setTextColor(Color.parseColor("#000000"));
        textview_FeeType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_FeeType.setText("Fee Type");
        textview_FeeType.setGravity(Gravity.LEFT);

        TextView textview_Dis = new TextView(this);
        TableRow.LayoutParams dis_Parms = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textview_Dis.setLayoutParams(dis_Parms);
        textview_Dis.setPadding(20, 5, 5, 5);
        textview_Dis.setBackgroundResource(R.drawable.cell_shape);
        textview_Dis.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_Dis.setTextColor(Color.parseColor("#000000"));
        textview_Dis.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_Dis.setText("Discount");
        textview_Dis.setGravity(Gravity.CENTER);

        TextView textview_Fine = new TextView(this);
        TableRow.LayoutParams fine_Parms = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textview_Fine.setLayoutParams(fine_Parms);
        textview_Fine.setPadding(20, 5, 5, 5);
        textview_Fine.setBackgroundResource(R.drawable.cell_shape);
        textview_Fine.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_Fine.setTextColor(Color.parseColor("#000000"));
        textview_Fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_Fine.setText("Fine");
        textview_Fine.setGravity(Gravity.CENTER);

        TextView textview_FeeAmount = new TextView(this);
        TableRow.LayoutParams fee_Amount = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textview_FeeAmount.setLayoutParams(fee_Amount);
        // The amount column takes extra right padding and, further down, right gravity, so the
        // numbers sit flush against the table's right edge.
        textview_FeeAmount.setPadding(5, 5, 15, 5);
        textview_FeeAmount.setBackgroundResource(R.drawable.cell_shape);
        textview_FeeAmount.setBackgroundColor(Color.parseColor("#D4E157"));
        textview_FeeAmount.setTextColor(Color.parseColor("#000000"));
        textview_FeeAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textview_FeeAmount.setText("Fee Amount");
        textview_FeeAmount.setGravity(Gravity.RIGHT);

        TableRow trHeader = new TableRow(this);

        // The row is as wide as the table and as tall as its text.
        TableLayout.LayoutParams tableRowParamsHeader = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableRowParamsHeader.setMargins(0,0,0,0);
        trHeader.setPadding(0, 0, 0, 0);
        trHeader.setLayoutParams(tableRowParamsHeader);

        trHeader.addView(textview_FeeType);
        trHeader.addView(textview_Dis);
        trHeader.addView(textview_Fine);
        trHeader.addView(textview_FeeAmount);
        // Added before the request is sent, so the header is always the first row above any month
        // rows appended by the callback.
        mTableLayout.addView(trHeader, tableRowParamsHeader);
        //receipt detail labels
        final TextView lbl_PaymentDate = (TextView) findViewById(R.id.lbl_PaymentDate);
        final TextView lbl_Student_details = (TextView) findViewById(R.id.lbl_Student_details);
        final TextView lbl_TransactionId = (TextView) findViewById(R.id.lbl_TransactionId);
        final TextView lbl_StudentName = (TextView) findViewById(R.id.lbl_StudentName);
        final TextView lbl_TotalDiscountAmount = (TextView) findViewById(R.id.lbl_TotalDiscountAmount);
        final TextView lbl_TotalFineAmount = (TextView) findViewById(R.id.lbl_TotalFineAmount);
        final TextView lbl_TotalPaidAmount = (TextView) findViewById(R.id.lbl_TotalPaidAmount);
        final TextView lbl_EnrollmentNo = (TextView) findViewById(R.id.lbl_EnrollmentNo);

        // Request body with three keys: SchoolId, SessionId and TransactionId. If building it
        // throws, the exception is only printed and the request still goes out with whatever keys
        // were set.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("TransactionId", TransactionId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        final String URL="https://feeportal.example/API/APPFeeManagement/FeeRecipts";
        // POST of the JSON body. The first listener handles a parsed JSON reply and the second
        // handles network or HTTP errors.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL,requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The check is a case-sensitive string comparison, so only "True"
                            // fills the screen. A missing Status key throws JSONException, which
                            // the outer catch only prints, so no toast appears.
                            if(response.getString("Status").equals("True"))
                            {
                                    lbl_PaymentDate.setText(response.getString("PaymentDate"));
                                    // For StudentName "A" and RollNo "7" this shows "A , Roll No:
                                    // 7". A missing key stops the remaining label updates and
                                    // skips to the outer catch.
                                    lbl_StudentName.setText(response.getString("StudentName") + " , Roll No: " + response.getString("RollNo"));
                                    lbl_Student_details.setText("Class: " + response.getString("Course") + " ,Section: " + response.getString("Batch"));
                                    lbl_EnrollmentNo.setText("Enrollment No.: " + response.getString("EnrollmentNo"));
                                    // For TransactionId "345" and InvoiceNo "9" this shows
                                    // "Transaction Id: #345 ,Invoice No: 9".
                                    lbl_TransactionId.setText("Transaction Id: #" + response.getString("TransactionId") + " ,Invoice No: " + response.getString("InvoiceNo"));
                                    lbl_TotalDiscountAmount.setText(response.getString("TotalDiscountAmount"));
                                    lbl_TotalFineAmount.setText(response.getString("TotalFineAmount"));
                                    lbl_TotalPaidAmount.setText(response.getString("TotalPaidAmount"));

                                    // The empty array is only a placeholder. If the PaidMonth key
                                    // is missing, the catch below prints the error and the summary
                                    // labels filled above stay as they are.
                                    JSONArray PaidMonth = new JSONArray();
                                    try {
                                        PaidMonth = response.getJSONArray("PaidMonth");
                                        // Each month adds one spanning heading row, followed
                                        // immediately by that month's fee rows, so months and
                                        // their fees appear in the order the server sends them.
                                        for (int PM=0; PM<PaidMonth.length(); PM++)
                                        {
                                            JSONObject objJson = PaidMonth.getJSONObject(PM);
                                            //For show Paid Month Name
                                            TextView textview_Fee_Heading = new TextView(fee_receipts.this);
                                            textview_Fee_Heading.setPadding(8, 5, 5, 5);
                                            textview_Fee_Heading.setBackgroundColor(Color.parseColor("#F0F4C3"));
                                            textview_Fee_Heading.setTextColor(Color.parseColor("#000000"));
                                            textview_Fee_Heading.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                            textview_Fee_Heading.setText(objJson.getString("MonthName"));
                                            textview_Fee_Heading.setGravity(Gravity.LEFT);
                                            TableRow trFeeHeading = new TableRow(fee_receipts.this);
                                            // Row ids run 1, 2, 3 and so on across months.
                                            trFeeHeading.setId(PM + 1);
                                            TableRow.LayoutParams lp = new TableRow.LayoutParams();
                                            // A span of 4 stretches the month name across all four
                                            // header columns.
                                            lp.span=4;
                                            TableLayout.LayoutParams tableRowParamsFeeHeading = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                            tableRowParamsFeeHeading.setMargins(0,0,0,0);
                                            trFeeHeading.setPadding(0, 0, 0, 0);
                                            trFeeHeading.setLayoutParams(tableRowParamsFeeHeading);
                                            trFeeHeading.addView(textview_Fee_Heading, lp);
                                            mTableLayout.addView(trFeeHeading, tableRowParamsFeeHeading);

                                            // This try sits inside the month loop. If one month
                                            // has no usable FeeDetails, only that month's fee rows
                                            // are skipped and the loop moves on to the next month.
                                            JSONArray FeeDetails = new JSONArray();
                                            try
                                            {
                                                FeeDetails = objJson.getJSONArray("FeeDetails");
                                                // A malformed entry throws to the catch below, so
                                                // the remaining fee rows of that month are not
                                                // added.
                                                for (int FD=0; FD<FeeDetails.length(); FD++)
                                                {
                                                    JSONObject objFeeJson = FeeDetails.getJSONObject(FD);
                                                    TextView textview_FeeType = new TextView(fee_receipts.this);
                                                    // Each cell gets fresh layout params, because a
                                                    // params object is tied to the view it is set on.
                                                    TableRow.LayoutParams fee_TypeParms = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    textview_FeeType.setLayoutParams(fee_TypeParms);
                                                    textview_FeeType.setPadding(20, 5, 5, 5);
                                                    textview_FeeType.setBackgroundResource(R.drawable.cell_shape);
                                                    textview_FeeType.setTextColor(Color.parseColor("#000000"));
                                                    textview_FeeType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                                    textview_FeeType.setText(objFeeJson.getString("FeeType"));
                                                    textview_FeeType.setGravity(Gravity.LEFT);

                                                    TextView textview_Dis = new TextView(fee_receipts.this);
                                                    TableRow.LayoutParams dis_Parms = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    textview_Dis.setLayoutParams(dis_Parms);
                                                    textview_Dis.setPadding(20, 5, 5, 5);
                                                    textview_Dis.setBackgroundResource(R.drawable.cell_shape);
                                                    textview_Dis.setTextColor(Color.parseColor("#000000"));
                                                    textview_Dis.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                                    textview_Dis.setText(objFeeJson.getString("Discount"));
                                                    textview_Dis.setGravity(Gravity.CENTER);

                                                    TextView textview_Fine = new TextView(fee_receipts.this);
                                                    TableRow.LayoutParams fine_Parms = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    textview_Fine.setLayoutParams(fine_Parms);
                                                    textview_Fine.setPadding(20, 5, 5, 5);
                                                    textview_Fine.setBackgroundResource(R.drawable.cell_shape);
                                                    textview_Fine.setTextColor(Color.parseColor("#000000"));
                                                    textview_Fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                                    textview_Fine.setText(objFeeJson.getString("Fine"));
                                                    textview_Fine.setGravity(Gravity.CENTER);

                                                    TextView textview_FeeAmount = new TextView(fee_receipts.this);
                                                    TableRow.LayoutParams fee_Amount = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    textview_FeeAmount.setLayoutParams(fee_Amount);
                                                    textview_FeeAmount.setPadding(5, 5, 15, 5);
                                                    textview_FeeAmount.setBackgroundResource(R.drawable.cell_shape);
                                                    textview_FeeAmount.setTextColor(Color.parseColor("#000000"));
                                                    textview_FeeAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                                    // The Fee Amount column shows the entry's
                                                    // TotalAmount field, not a separate fee value.
                                                    textview_FeeAmount.setText(objFeeJson.getString("TotalAmount"));
                                                    textview_FeeAmount.setGravity(Gravity.RIGHT);

                                                    TableRow tr = new TableRow(fee_receipts.this);
                                                    // Fee row ids restart at 1 for each month.
                                                    tr.setId(FD + 1);
                                                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                                    tableRowParams.setMargins(0,0,0,0);
                                                    tr.setPadding(0, 0, 0, 0);
                                                    tr.setLayoutParams(tableRowParams);
                                                    tr.addView(textview_FeeType);
                                                    tr.addView(textview_Dis);
                                                    tr.addView(textview_Fine);
                                                    tr.addView(textview_FeeAmount);
                                                    mTableLayout.addView(tr, tableRowParams);
                                                    // The loading dialog is dismissed after a fee row
                                                    // has been added; calling dismiss again on later
                                                    // rows leaves it dismissed.
                                                    myProgressBar(false, "");
                                                }
                                            }
                                            catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                            else
                            {
                                // Reached when Status is present but not exactly "True"; no
                                // summary or table rows are filled in.
                                Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the Volley error under the tag "responseE" before telling the user the
                // request failed.
                Log.d("responseE",error.toString());
                Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_LONG).show();
            }
        });

        // The 30 second initial timeout is combined with Volley's default retry count and backoff
        // multiplier; on each retry the timeout grows by itself times that multiplier.
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Access the RequestQueue through the singleton class.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }
    /**
     * With true, it sets the message and shows the dialog as non-cancelable, so the Back key
     * cannot hide it while loading; with false, it dismisses the dialog and ignores msg.
     */
    public void myProgressBar(boolean isStart, String msg) {
        // Same as testing isStart directly.
        if (true == isStart)
        {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else
        {
            progressDialog.dismiss();
        }
    }
}
