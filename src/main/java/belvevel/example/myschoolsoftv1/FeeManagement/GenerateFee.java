/*
 * Loads the fees a student owes for one fee type and month, shows them as an editable table,
 * totals them and posts a payment to the school server. onCreate reads three intent extras and
 * starts two requests: one fills the student labels and fee rows, the other fills the payment-mode
 * spinner and, on success, reveals the Total button. Total checks and sums the cells, then offers
 * Pay Now and Reset. Pay Now checks the fields the chosen mode needs, sums again, asks for
 * confirmation, and posts totals plus six per-row arrays before opening the Notification screen.
 * Shared list fields and one progress dialog tie these steps together.
 */
package belvevel.example.myschoolsoftv1.FeeManagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import belvevel.example.myschoolsoftv1.Notification;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateFee extends AppCompatActivity {

    /**
     * One dialog is shared by every request. myProgressBar shows or dismisses it, so whichever
     * handler dismisses first closes it for any request still running.
     */
    ProgressDialog progressDialog;
    private TableLayout mTableLayout;
    private int count;
    private Button btn_Total,btn_Reset,btn_PayNow;
    private TextView lbl_TotalPaybleAmount;
    /**
     * Totals are rebuilt from zero by validateFeeCalculation on each Total or Pay Now press.
     * pay_fee shows them and FeePayment sends them, both using the calculation run just before the
     * confirmation dialog opened.
     */
    private int TotalDiscount=0;
    private int TotalFine=0;
    private int TotalPaidAmount=0;
    private int TotalAmount=0;
    /**
     * Holds one cell per fee row, appended together in generate_fee_receipts, so index i of all
     * three lists is the same row. They are not cleared here; the table is built once, from
     * onCreate.
     */
    List<EditText> allEdDiscount = new ArrayList<EditText>();
    List<EditText> allEdFine = new ArrayList<EditText>();
    List<EditText> allEdFeeAmount = new ArrayList<EditText>();

    /**
     * Replaced on each click of a date field; only the latest dialog is held.
     */
    DatePickerDialog picker;
    private Spinner sp_process_type;
    /**
     * Optional rows of payment-detail fields. The spinner listener shows at most one of them,
     * depending on the selected mode id.
     */
    private TableRow BankRecipt,BankCheque,POS;

    private EditText edt_payment_date,edt_Remarks,edt_StatementNo,edt_DateofStatement,edt_BankName,edt_CheckNumber,edt_ReceiptNo;

    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * Filled by position from the payment-type response. FeePaymentList[i] is the label at spinner
     * position i and FeePaymentListId[i] is its id.
     */
    private String[] FeePaymentList,FeePaymentListId;
    private int totalProcessType;

    /**
     * The first three come from the intent extras. CourseId and BatchId come from the fee response
     * and are posted back by FeePayment.
     */
    private String StudentId,FeeType,payableMonth,CourseId,BatchId;
    /**
     * Null until the spinner reports a selection. It picks which optional row is visible and which
     * validation btn_pay_now_click runs.
     */
    private String ProcessType;
    /**
     * String copies of the cell values, refilled on each calculation. Together with the three id
     * lists filled per table row, they form six parallel lists sent by FeePayment, with index k
     * describing fee row k in all of them.
     */
    ArrayList<String> str_discount = new ArrayList<String>();
    ArrayList<String> str_fine = new ArrayList<String>();
    ArrayList<String> str_total_amount = new ArrayList<String>();
    ArrayList<String> str_fee_item_id = new ArrayList<String>();
    ArrayList<String> str_cycle_type_id = new ArrayList<String>();
    ArrayList<String> str_discount_id = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        progressDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_fee);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fee Payment");
        globalData=new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        edt_payment_date=findViewById(R.id.edt_payment_date);
        // TYPE_NULL keeps the soft keyboard closed, so this field is filled only through the date
        // picker its click listener opens.
        edt_payment_date.setInputType(InputType.TYPE_NULL);
        edt_Remarks=findViewById(R.id.edt_Remarks);
        edt_StatementNo=findViewById(R.id.edt_StatementNo);
        edt_DateofStatement=findViewById(R.id.edt_DateofStatement);
        edt_DateofStatement.setInputType(InputType.TYPE_NULL);
        edt_BankName=findViewById(R.id.edt_BankName);
        edt_CheckNumber=findViewById(R.id.edt_CheckNumber);
        edt_ReceiptNo=findViewById(R.id.edt_ReceiptNo);
        btn_Total=findViewById(R.id.btn_Total);
        btn_Reset=findViewById(R.id.btn_Reset);
        btn_PayNow=findViewById(R.id.btn_PayNow);
        // All three buttons start hidden. Total appears only once payment types have arrived, so
        // no calculation or payment can start before the spinner has ids.
        btn_Total.setVisibility(View.GONE);
        btn_Reset.setVisibility(View.GONE);
        btn_PayNow.setVisibility(View.GONE);
        sp_process_type=findViewById(R.id.sp_process_type);
        lbl_TotalPaybleAmount=findViewById(R.id.lbl_TotalPaybleAmount);

        BankRecipt=findViewById(R.id.edt_BankRecipt);
        BankCheque=findViewById(R.id.edt_BankCheque);
        POS=findViewById(R.id.edt_POS);

        // The optional detail rows stay hidden until a mode that needs one of them is selected.
        BankRecipt.setVisibility(View.GONE);
        BankCheque.setVisibility(View.GONE);
        POS.setVisibility(View.GONE);

        // The starting intent must carry StudentId, FeeType and SelectedMonth extras.
        Bundle extras = GenerateFee.this.getIntent().getExtras();
        StudentId=extras.getString("StudentId");
        FeeType=extras.getString("FeeType");
        payableMonth=extras.getString("SelectedMonth");


        // Both requests go onto the Volley queue together, so their responses may arrive in either
        // order.
        generate_fee_receipts(StudentId,FeeType,payableMonth);

        bind_payment_type();

        sp_process_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into FeePaymentListId, which bind_payment_type fills
                // in the same order as the adapter labels.
                ProcessType=FeePaymentListId[position];

                // Id 01 hides all three optional rows. Ids 02, 03 and 04 each show only the bank
                // receipt, bank cheque or POS row. Any other id leaves visibility unchanged.
                switch (ProcessType){
                    case "01":
                        BankRecipt.setVisibility(View.GONE);
                        BankCheque.setVisibility(View.GONE);
                        POS.setVisibility(View.GONE);
                        break;

                    case "02":
                        BankRecipt.setVisibility(View.VISIBLE);
                        BankCheque.setVisibility(View.GONE);
                        POS.setVisibility(View.GONE);
                        break;

                    case "03":
                        BankRecipt.setVisibility(View.GONE);
                        BankCheque.setVisibility(View.VISIBLE);
                        POS.setVisibility(View.GONE);
                        break;

                    case "04":
                        BankRecipt.setVisibility(View.GONE);
                        BankCheque.setVisibility(View.GONE);
                        POS.setVisibility(View.VISIBLE);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Both date fields take input only through the picker, which writes the chosen date into
        // the field that was clicked.
        edt_payment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_calendar(edt_payment_date);
            }
        });

        edt_DateofStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_calendar(edt_DateofStatement);
            }
        });

        btn_Total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_total_click();
            }
        });

        btn_Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_reset_click();
            }
        });

        btn_PayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_pay_now_click();
            }
        });


    }


    /**
     * Opens a date picker preset to today's day, month and year. The chosen date is written into
     * the given field as day/month/year with no zero padding.
     */
    private void generate_calendar(final EditText editText){
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        picker = new DatePickerDialog(GenerateFee.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from zero, so monthOfYear 0 is written as 1 and
                        // 11 as 12.
                        editText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, year, month, day);
        // Caps the picker at the current time, so a future payment or statement date cannot be
        // chosen.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }


    /**
     * Checks only the fields that belong to the selected mode, then calls pay_fee. A mode id
     * outside 01 to 04 makes the click do nothing. Fields of the other modes are still posted with
     * whatever text they hold.
     */
    private void btn_pay_now_click() {

        switch (ProcessType){
            case "01":
                pay_fee();
                break;

            case "02":
                // A bank receipt needs both the statement number and the statement date.
                if(validateBankRecipt(edt_StatementNo.getText().toString(),edt_DateofStatement.getText().toString())){
                    pay_fee();
                }
                break;

            case "03":
                // A bank cheque needs both the bank name and the cheque number.
                if(validateBankCheque(edt_BankName.getText().toString(),edt_CheckNumber.getText().toString())){
                    pay_fee();
                }
                break;

            case "04":
                // POS needs only the receipt number.
                if(validatePOS(edt_ReceiptNo.getText().toString())){
                    pay_fee();
                }
                break;
        }

    }

    /**
     * Recalculates from the current cells, so a discount or fine edited after Total is counted. On
     * success it shows a confirmation dialog with the new totals, and only its OK button submits.
     * On failure it shows the same toast as Total.
     */
    private void pay_fee() {

        if (validateFeeCalculation()){
            AlertDialog.Builder alert = new AlertDialog.Builder(GenerateFee.this);

            //inflate view
            View mview = getLayoutInflater().inflate(R.layout.fee_payment_dialog,null);

            TextView lbl_total_discount=mview.findViewById(R.id.lbl_total_discount);
            TextView lbl_total_fine=mview.findViewById(R.id.lbl_total_fine);
            TextView lbl_total_payable=mview.findViewById(R.id.lbl_total_payable);
            CheckBox chb_sendsms=mview.findViewById(R.id.chb_sendsms);
            Button btn_cancel = mview.findViewById(R.id.btn_cancel);
            Button btn_ok = mview.findViewById(R.id.btn_ok);


            lbl_total_discount.setText("Total Discounted Amount: "+Integer.toString(TotalDiscount));
            lbl_total_fine.setText("Total Fine Amount: "+Integer.toString(TotalFine));
            // The payable line shows TotalPaidAmount, which is fees plus fines minus discounts.
            lbl_total_payable.setText("Total Payable Amount: "+Integer.toString(TotalPaidAmount));


            alert.setView(mview);

            final AlertDialog alertDialog = alert.create();
            // Outside taps do not close the dialog, leaving Cancel and OK as the on-screen ways
            // out.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation closes before posting. The progress dialog opened here is
                    // closed by whichever FeePayment callback runs.
                    alertDialog.dismiss();
                    myProgressBar(true,"processing.....");
                    FeePayment();
                }
            });

        }
        else{
            Toast.makeText(getApplicationContext(),"only integers are allowed for fee.",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Stops at the first missing field, puts an error on that field and returns false. Null or
     * whitespace-only text counts as missing. Example: statement number filled and date empty
     * gives an error on the date field and false.
     */
    private boolean validateBankRecipt(String stmntNo,String dateOfStmnt){

        if((stmntNo==null)||(stmntNo.trim().length()==0)){
            edt_StatementNo.setError("Enter Statement No");
            return false;
        }
        else{
            if((dateOfStmnt==null)||(dateOfStmnt.trim().length()==0)){
                edt_DateofStatement.setError("Enter Date of Statement");
                return false;
            }
            else{
                return true;
            }
        }
    }

    /**
     * Same pattern as the receipt check: bank name is checked first, then cheque number, and an
     * error is put only on the first one missing.
     */
    private boolean validateBankCheque(String bankName,String checkNumber){

        if((bankName==null)||(bankName.trim().length()==0)){
            edt_BankName.setError("Enter Bank Name");
            return false;
        }
        else{
            if((checkNumber==null)||(checkNumber.trim().length()==0)){
                edt_CheckNumber.setError("Enter Check Number");
                return false;
            }
            else{
                return true;
            }
        }
    }

    /**
     * Passes only when the receipt number holds some non-whitespace text.
     */
    private  boolean validatePOS(String receiptNo){

        if((receiptNo==null)||(receiptNo.trim().length()==0)){
            edt_ReceiptNo.setError("Enter Receipt No");
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Resets the totals and value lists, then walks the discount, fine and fee cells in that
     * order. The first cell that fails its digit pattern returns false at once, leaving totals and
     * lists partly built, so callers use them only after true.
     */
    private boolean validateFeeCalculation() {

        str_discount.clear();
        str_fine.clear();
        str_total_amount.clear();
        TotalDiscount=0;
        TotalFine=0;
        TotalPaidAmount=0;
        TotalAmount=0;

        //calculate total discount amount
        for(int i=0; i<allEdDiscount.size();i=i+1){
            String discountAmount=allEdDiscount.get(i).getText().toString();
            // The pattern accepts one to nine digits only, so an empty cell, a minus sign, spaces, a
            // decimal point or a number too long for an int all fail validation.
            if(!discountAmount.matches("[0-9]{1,9}")||discountAmount.length()<=0){
                return false;
            }
            else{
                TotalDiscount=TotalDiscount+Integer.parseInt(allEdDiscount.get(i).getText().toString());
                str_discount.add(allEdDiscount.get(i).getText().toString());
            }
        }
        //calculate total fine amount
        for(int i=0; i<allEdFine.size();i=i+1){

            String fineAmount=allEdFine.get(i).getText().toString();
            // Fines use the same one-to-nine-digit rule as discounts.
            if(!fineAmount.matches("[0-9]{1,9}")||fineAmount.length()<=0){
                return false;
            }
            else{
                TotalFine=TotalFine+Integer.parseInt(allEdFine.get(i).getText().toString());
                str_fine.add(allEdFine.get(i).getText().toString());
            }
        }
        //calculate total fee amount
        for(int i=0; i<allEdFeeAmount.size();i=i+1){

            String feeAmount=allEdFeeAmount.get(i).getText().toString();
            // Fee cells accept any run of digits, with no length limit, unlike discount and fine.
            if(!feeAmount.matches("[0-9]+")||feeAmount.length()<=0){
                return false;
            }
            else{
                TotalAmount=TotalAmount+Integer.parseInt(allEdFeeAmount.get(i).getText().toString());
                str_total_amount.add(allEdFeeAmount.get(i).getText().toString());
            }
        }
        //total payable amount
        TotalPaidAmount = (TotalAmount + TotalFine) - TotalDiscount;

        // Written as a plain integer, with no decimal part.
        lbl_TotalPaybleAmount.setText(""+TotalPaidAmount);
        return true;
    }

    /**
     * Returns to the state before calculation: Total shown, Pay Now and Reset hidden,
     * payment-detail fields cleared. Table cells, totals and value lists are left alone; the next
     * Total press recomputes them.
     */
    private void btn_reset_click() {
        btn_Total.setVisibility(View.VISIBLE);
        btn_PayNow.setVisibility(View.GONE);
        btn_Reset.setVisibility(View.GONE);
        edt_payment_date.setText("");
        edt_Remarks.setText("");
        edt_StatementNo.setText("");
        edt_DateofStatement.setText("");
        edt_BankName.setText("");
        edt_CheckNumber.setText("");
        edt_ReceiptNo.setText("");
        // The label reverts to the text 00.00, while calculations write plain integers.
        lbl_TotalPaybleAmount.setText("00.00");
    }

    /**
     * On a successful calculation, swaps Total for Pay Now and Reset, so payment is offered only
     * after the cells have passed validation once.
     */
    private void btn_total_click(){

        if (validateFeeCalculation()){

            btn_Total.setVisibility(View.GONE);
            btn_PayNow.setVisibility(View.VISIBLE);
            btn_Reset.setVisibility(View.VISIBLE);

        }
        else{
            Toast.makeText(getApplicationContext(),"only integers are allowed for fee.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The FeeType parameter is sent under the FeeType key and hides the field of the same name,
     * which the caller passes in.
     */
    private void generate_fee_receipts(String StudentId,String FeeType,String payableMonth) {

        myProgressBar(true,"Loading.....");
        // Rows are appended below whatever the layout already holds. The header goes first, then
        // each month's rows as the response is read.
        mTableLayout = (TableLayout) findViewById(R.id.table_layout_table_fee_details);


        //Create header
        TextView tv_header_fee_type = new TextView(this);
        tv_header_fee_type.setLayoutParams(new TableRow.LayoutParams
                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_header_fee_type.setPadding(20, 5, 5, 5);
        tv_header_fee_type.setBackgroundResource(R.drawable.cell_shape);
        tv_header_fee_type.setBackgroundColor(Color.parseColor("#D4E157"));
        tv_header_fee_type.setTextColor(Color.parseColor("#000000"));
        tv_header_fee_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        tv_header_fee_type.setText("Fee Type");
        tv_header_fee_type.setGravity(Gravity.LEFT);

        TextView tv_header_discount = new TextView(this);
        tv_header_discount.setLayoutParams(new TableRow.LayoutParams
                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_header_discount.setPadding(20, 5, 5, 5);
        tv_header_discount.setBackgroundResource(R.drawable.cell_shape);
        tv_header_discount.setBackgroundColor(Color.parseColor("#D4E157"));
        tv_header_discount.setTextColor(Color.parseColor("#000000"));
        tv_header_discount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        tv_header_discount.setText("Discount");
        tv_header_discount.setGravity(Gravity.CENTER);

        TextView tv_header_fine = new TextView(this);
        tv_header_fine.setLayoutParams(new TableRow.LayoutParams
                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_header_fine.setPadding(20, 5, 5, 5);
        tv_header_fine.setBackgroundResource(R.drawable.cell_shape);
        tv_header_fine.setBackgroundColor(Color.parseColor("#D4E157"));
        tv_header_fine.setTextColor(Color.parseColor("#000000"));
        tv_header_fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        tv_header_fine.setText("Fine");
        tv_header_fine.setGravity(Gravity.CENTER);

        TextView tv_header_fee_amount = new TextView(this);
        tv_header_fee_amount.setLayoutParams(new TableRow.LayoutParams
                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_header_fee_amount.setPadding(5, 5, 15, 5);
        tv_header_fee_amount.setBackgroundResource(R.drawable.cell_shape);
        tv_header_fee_amount.setBackgroundColor(Color.parseColor("#D4E157"));
        tv_header_fee_amount.setTextColor(Color.parseColor("#000000"));
        tv_header_fee_amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        tv_header_fee_amount.setText("Fee Amount");
        tv_header_fee_amount.setGravity(Gravity.RIGHT);

        // add table row
        TableRow tr_header = new TableRow(this);
        TableLayout.LayoutParams tr_header_params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        );
        tr_header_params.setMargins(0, 0, 0, 0);
        tr_header.setPadding(0,0,0,0);
        tr_header.setLayoutParams(tr_header_params);
        tr_header.addView(tv_header_fee_type);
        tr_header.addView(tv_header_discount);
        tr_header.addView(tv_header_fine);
        tr_header.addView(tv_header_fee_amount);

        mTableLayout.addView(tr_header,tr_header_params);

        final TextView lbl_StudentName=findViewById(R.id.lbl_StudentName);
        final TextView lbl_Student_details=findViewById(R.id.lbl_Student_details);
        final TextView lbl_EnrollmentNo=findViewById(R.id.lbl_EnrollmentNo);
        final TextView lbl_PaidMonths=findViewById(R.id.lbl_PaidMonths);


        // A JSONException while building the body is only logged, and the request is still sent
        // with the keys already put.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId",globalData.getSchoolId());
            jsonBody.put("SessionId",globalData.getSessionId());
            jsonBody.put("StudentId",StudentId);
            jsonBody.put("FeeType",FeeType);
            jsonBody.put("SelectedMonth",payableMonth);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPFeeManagement/GeneratePayFee",
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    //parsing json object response
                    String status=response.getString("Status");
                    // Only the exact string True counts as success. Any other status closes the
                    // dialog and shows the generic error.
                    if(status.equals("True")){

                        // The id lists are cleared before refilling. The cell lists are only
                        // appended to.
                        str_fee_item_id.clear();
                        str_cycle_type_id.clear();
                        str_discount_id.clear();

                        JSONArray jsonArray=new JSONArray();

                        lbl_StudentName.setText(response.getString("StudfullName"));
                        lbl_Student_details.setText("Course: "+response.getString("CourseName")+" ,"+"Batch: "+response.getString("BatchName"));
                        lbl_EnrollmentNo.setText("Enrollment No.: "+response.getString("StudEnrollmentNo")+" ,"+"Student Id: "+response.getString("StudentId"));
                        lbl_PaidMonths.setText("Payment For: "+response.getString("PaidMonthName"));

                        // Stored for FeePayment, which posts them as CourseId and BatchId.
                        CourseId=response.getString("StudCourse");
                        BatchId=response.getString("StudBatch");

                        try{
                            // Each PaidMonth entry gets a header row spanning all four columns,
                            // followed by one row per entry in its FeeDetails array.
                            jsonArray = response.getJSONArray("PaidMonth");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                TextView tv_paid_month = new TextView(GenerateFee.this);
                                tv_paid_month.setPadding(8, 5, 5, 5);
                                tv_paid_month.setBackgroundColor(Color.parseColor("#F0F4C3"));
                                tv_paid_month.setTextColor(Color.parseColor("#000000"));
                                tv_paid_month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                                tv_paid_month.setText(jsonObject1.getString("MonthName"));
                                tv_paid_month.setGravity(Gravity.LEFT);

                                // add table row
                                TableRow tr_month = new TableRow(GenerateFee.this);
                                tr_month.setId(i+1);
                                TableRow.LayoutParams tr_params_month = new TableRow.LayoutParams();
                                // A span of 4 lets the month name stretch across every column of
                                // the table.
                                tr_params_month.span=4;

                                TableLayout.LayoutParams tr_params = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.FILL_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT
                                );
                                tr_params.setMargins(0, 0, 0, 0);
                                tr_month.setPadding(0,0,0,0);
                                tr_month.setLayoutParams(tr_params);
                                tr_month.addView(tv_paid_month,tr_params_month);

                                mTableLayout.addView(tr_month,tr_params);

                                JSONArray jsonArray1 = new JSONArray();

                                try{
                                    jsonArray1 = jsonObject1.getJSONArray("FeeDetails");
                                    for (int k = 0; k < jsonArray1.length(); k++) {

                                        JSONObject jsonObject2=jsonArray1.getJSONObject(k);
                                        // Ids are appended per fee row in the same order the cells
                                        // join the allEd lists. This keeps index k aligned between
                                        // the ids and the amounts FeePayment sends.
                                        str_fee_item_id.add(jsonObject2.getString("FeeItemId"));
                                        str_cycle_type_id.add(jsonObject2.getString("FeeCycleTypeId"));
                                        str_discount_id.add(jsonObject2.getString("DiscountId"));

                                        final TextView tv_fee_type = new TextView(GenerateFee.this);
                                        tv_fee_type.setLayoutParams(new TableRow.LayoutParams
                                                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        tv_fee_type.setPadding(20, 5, 5, 5);
                                        tv_fee_type.setBackgroundResource(R.drawable.cell_shape);
                                        tv_fee_type.setTextColor(Color.parseColor("#000000"));
                                        tv_fee_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                                        tv_fee_type.setText(jsonObject2.getString("FeeType"));
                                        tv_fee_type.setGravity(Gravity.LEFT);

                                        final EditText ed_discount = new EditText(GenerateFee.this);
                                        ed_discount.setLayoutParams(new TableRow.LayoutParams
                                                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        ed_discount.setPadding(20, 5, 5, 5);
                                        ed_discount.setBackgroundResource(R.drawable.cell_shape);
                                        ed_discount.setTextColor(Color.parseColor("#000000"));
                                        ed_discount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                                        // The server's discount is only a starting value the user
                                        // may edit. The numeric input type shows a number
                                        // keyboard, but validateFeeCalculation still rechecks the
                                        // text.
                                        ed_discount.setText(jsonObject2.getString("Discount"));
                                        ed_discount.setGravity(Gravity.CENTER);
                                        ed_discount.setInputType(InputType.TYPE_CLASS_NUMBER);

                                        allEdDiscount.add(ed_discount);

                                        final EditText ed_fine = new EditText(GenerateFee.this);
                                        ed_fine.setLayoutParams(new TableRow.LayoutParams
                                                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        ed_fine.setPadding(20, 5, 5, 5);
                                        ed_fine.setBackgroundResource(R.drawable.cell_shape);
                                        ed_fine.setTextColor(Color.parseColor("#000000"));
                                        ed_fine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                                        ed_fine.setText(jsonObject2.getString("Fine"));
                                        ed_fine.setGravity(Gravity.CENTER);
                                        ed_fine.setInputType(InputType.TYPE_CLASS_NUMBER);

                                        allEdFine.add(ed_fine);

                                        final EditText ed_total_amount = new EditText(GenerateFee.this);
                                        ed_total_amount.setLayoutParams(new TableRow.LayoutParams
                                                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        ed_total_amount.setPadding(5, 5, 15, 5);
                                        ed_total_amount.setBackgroundResource(R.drawable.cell_shape);
                                        ed_total_amount.setTextColor(Color.parseColor("#000000"));
                                        ed_total_amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                                        ed_total_amount.setText(jsonObject2.getString("TotalAmount"));
                                        ed_total_amount.setGravity(Gravity.RIGHT);
                                        // Disabled, so only discount and fine can be edited. The
                                        // cell still sits in allEdFeeAmount and is summed and
                                        // sent.
                                        ed_total_amount.setEnabled(false);

                                        allEdFeeAmount.add(ed_total_amount);

                                        // add table row
                                        final TableRow tr = new TableRow(GenerateFee.this);
                                        tr.setId(k+1);
                                        TableLayout.LayoutParams tr_params_data = new TableLayout.LayoutParams(
                                                TableLayout.LayoutParams.FILL_PARENT,
                                                TableLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        tr_params_data.setMargins(0, 0, 0, 0);
                                        tr.setPadding(0,0,0,0);
                                        tr.setLayoutParams(tr_params_data);

                                        tr.addView(tv_fee_type);
                                        tr.addView(ed_discount);
                                        tr.addView(ed_fine);
                                        tr.addView(ed_total_amount);

                                        mTableLayout.addView(tr,tr_params_data);

                                        // Called once per fee row; after the first call the dialog
                                        // is already dismissed.
                                        myProgressBar(false,"");

                                    }
                                }
                                catch (JSONException e){
                                    e.printStackTrace();
                                }

                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Also closed when no fee row came or the rows could not be read.
                        myProgressBar(false,"");
                    }
                    else{
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are logged under the tag responseE, and the user sees
                // the generic error.
                Log.d("responseE",error.toString());
                myProgressBar(false,"");
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
            }
        });

        // Waits 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonOblect);
    }

    /**
     * Fetches the school's payment modes and fills the spinner. On load, its success path is the
     * only place Total becomes visible, so the whole payment flow waits on this response.
     */
    private void bind_payment_type() {

        myProgressBar(true,"Loading.....");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId",globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPFeeManagement/PaymentType",
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    //parsing json object response
                    String status=response.getString("Status");
                    if(status.equals("True")){
                        // The count in value15 sizes both arrays. Data entries are then written by
                        // index, keeping each label and id at the same position.
                        totalProcessType=response.getInt("value15");
                        JSONArray jsonArray=new JSONArray();
                        try{
                            jsonArray = response.getJSONArray("Data");
                            FeePaymentList=new String[totalProcessType];
                            FeePaymentListId=new String[totalProcessType];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                FeePaymentList[i]=jsonObject1.getString("paymentTypeName");
                                FeePaymentListId[i]=jsonObject1.getString("paymentId");
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Labels are copied into a list for the adapter, so spinner position i
                        // maps back to FeePaymentListId[i] in the selection listener.
                        List<String> process_type = new ArrayList<String>();
                        for (int i = 0; i < FeePaymentList.length; i++) {
                            process_type.add(FeePaymentList[i]);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, process_type);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting the adapter makes the spinner report its first item as selected.
                        // That gives ProcessType its first value and sets the row visibility.
                        sp_process_type.setAdapter(dataAdapter);
                        btn_Total.setVisibility(View.VISIBLE);
                    }
                    else{
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Fee already paid",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE",error.toString());
                myProgressBar(false,"");
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
            }
        });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonOblect);

    }

    /**
     * Posts the totals from the last calculation, every payment-detail field whatever the mode,
     * and six per-row arrays. The progress dialog shown by the OK button is closed in each
     * callback.
     */
    private void FeePayment() {


        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId",globalData.getSchoolId());
            jsonBody.put("StudentId",StudentId);
            jsonBody.put("SessionId",globalData.getSessionId());
            // Totals are sent as decimal strings, not JSON numbers.
            jsonBody.put("TotalAmount",Integer.toString(TotalAmount));
            jsonBody.put("TotalDiscountAmount",Integer.toString(TotalDiscount));
            jsonBody.put("TotalFineAmount",Integer.toString(TotalFine));
            jsonBody.put("TotalPaidAmount",Integer.toString(TotalPaidAmount));
            jsonBody.put("PaymentMode",ProcessType);
            jsonBody.put("StatementNo",edt_StatementNo.getText().toString());
            jsonBody.put("POSReceiptNo",edt_ReceiptNo.getText().toString());
            jsonBody.put("StatementDate",edt_DateofStatement.getText().toString());
            jsonBody.put("Remarks",edt_Remarks.getText().toString());
            jsonBody.put("CourseId",CourseId);
            jsonBody.put("BatchId",BatchId);
            jsonBody.put("BankName",edt_BankName.getText().toString());
            jsonBody.put("CheckNo",edt_CheckNumber.getText().toString());
            jsonBody.put("UserId",globalData.getUserId());
            jsonBody.put("PaymentDate",edt_payment_date.getText().toString());
            jsonBody.put("FeeType",FeeType);
            // Each JSONArray keeps its list's order, so index k of every array is fee row k: item
            // id, amount, discount id, discount, fine and cycle type.
            jsonBody.put("lstFeeItemId",new JSONArray(str_fee_item_id));
            jsonBody.put("lstFeeAmount",new JSONArray(str_total_amount));
            jsonBody.put("lstDiscounttyp",new JSONArray(str_discount_id));
            jsonBody.put("lstDiscountAmount",new JSONArray(str_discount));
            jsonBody.put("lstFineAmount",new JSONArray(str_fine));
            jsonBody.put("lstFeeCycleType",new JSONArray(str_cycle_type_id));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPFeeManagement/FeePayment",
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    //parsing json object response
                    String status=response.getString("Status");
                    if(status.equals("True")){
                        JSONArray jsonArray=new JSONArray();
                        try{
                            jsonArray = response.getJSONArray("Data");
                            // The first Data entry is read only as a check. A missing or empty
                            // Data is just logged, and navigation still happens.
                            jsonArray.getJSONObject(0);

                        }
                        catch (JSONException e){
                            e.printStackTrace();

                        }
                        myProgressBar(false,"");
                        Log.d("responseA",response.toString());

                        // Opens Notification with id from value2, ActionId from value3 and back
                        // set to StudFeeTransaction. If either value key is missing, the intent
                        // starts with no extras.
                        Intent intent = new Intent(getApplicationContext(), Notification.class);

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", response.getString("value2"));
                            bundle.putString("back", "StudFeeTransaction");
                            bundle.putString("ActionId", response.getString("value3"));
                            intent.putExtras(bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);

                    }
                    else{

                        // Any status other than True closes the dialog and shows the generic error
                        // without leaving the screen.
                        myProgressBar(false,"");
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    myProgressBar(false,"");
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE",error.toString());
                myProgressBar(false,"");
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
            }
        });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonOblect);
    }

    /**
     * With ison true, shows the shared dialog with msg and makes it non-cancelable so back cannot
     * close it. With ison false, dismisses it and ignores msg.
     */
    public void myProgressBar(boolean ison, String msg) {
        if (ison) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }


    /**
     * Every menu item, including the up arrow enabled in onCreate, goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Back just finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
