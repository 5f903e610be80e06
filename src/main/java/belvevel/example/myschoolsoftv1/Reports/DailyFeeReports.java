/*
 * Shows one day's fee transactions for a chosen course and batch, fetched as JSON from the school
 * portal API through Volley. On start it loads the course list into one spinner and fills the
 * batch spinner with a single "All Section" entry. Changing the course then loads that course's
 * batches. The date field opens a picker, and the get button posts the school, session, date,
 * course and batch, then fills the summary labels and the list from the reply. The spinner id
 * arrays, the transaction list, count and TransactionId are fields shared by these callbacks and
 * the inner ListAdapter, and one ProgressDialog is shown before each request.
 */
package belvevel.example.myschoolsoftv1.Reports;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.util.Calendar;
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.ReportsManagement.fee_receipts;
import belvevel.example.myschoolsoftv1.Utility.FeeTransactionList;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFeeReports extends AppCompatActivity {

    /**
     * Gets a new ListAdapter after each successful report; a row click looks up TransactionId at
     * the same position.
     */
    private ListView listview;
    EditText eText;
    ProgressDialog progressDialog;
    /**
     * Built again on every tap of the date field, so each dialog opens on the current day.
     */
    DatePickerDialog picker;
    GlobalData globalData;
    /**
     * Queue shared by all three requests; each request is added to it after its retry policy is
     * set.
     */
    private VolleySingleton volleySingleton;

    private Spinner s_course;
    private Spinner s_batch;

    /**
     * Course count from the reply's value1; it sets the length of both course arrays.
     */
    private int totalcourse;
    /**
     * Batch count from the batch reply's value1; it sets the length of both batch arrays.
     */
    private int totalbatch;
    /**
     * Row count of the last report shown; ListAdapter.getCount returns it and TransactionId has
     * this length.
     */
    private int count;

    /**
     * Course names in reply order, shown in s_course; position i pairs with studClassIdList[i].
     */
    private String[] studClassList;
    private String[] studClassIdList;

    /**
     * Batch names from bind_batch, shown in s_batch; position i pairs with studBatchIdList[i].
     */
    private String[] studBatchList;
    /**
     * bind_course sets this to one fixed id for "All Section", and bind_batch replaces it with the
     * ids for the chosen course.
     */
    private String[] studBatchIdList;
    private String CourseId;
    private String BatchId;

    private  boolean[] thumbnailsselection;
    /**
     * Starts false, so the first s_course selection after its adapter is set is ignored; later
     * selections load batches.
     */
    private boolean mSpinnerInitialized;

    /**
     * Transaction ids in list order, so the clicked row position selects the receipt to open.
     */
    private String[] TransactionId;
    private String[] absent_studentId;

    private String queryString;
    private Intent intent ;

    /**
     * Rows of the current report; ListAdapter reads it by position, so it must hold at least count
     * entries.
     */
    private List<FeeTransactionList> feeTransactionList;

    Button btnGet;
    /**
     * Shown with the list when the status is "True", and hidden when the report has no records.
     */
    LinearLayout div_content;
    LinearLayout div_msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_fee_reports);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Daily Fee Reports");

        progressDialog = new ProgressDialog(this);
        s_course = (Spinner)findViewById(R.id.sp_course);
        s_batch = (Spinner)findViewById(R.id.sp_batch);

        div_content = (LinearLayout)findViewById(R.id.div_content);
        div_msg = (LinearLayout)findViewById(R.id.div_msg);

        listview = (ListView)findViewById(R.id.listView1);
        // The position maps to a transaction id because TransactionId is filled in the same order
        // as the adapter's rows.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                intent = new Intent(getApplicationContext(), fee_receipts.class);
                // fee_receipts reads the transaction id from the "id" extra.
                intent.putExtra("id", TransactionId[position]);
                startActivity(intent);
            }
        });

        // Supplies the school id sent with every request and the session id sent with the report
        // request.
        globalData = new GlobalData(DailyFeeReports.this);

        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        myProgressBar(true,"Loading.....");
        bind_course();


        eText = (EditText) findViewById(R.id.edt_collection_date);
        // With no input type the keyboard does not open, so the date can only be set through the
        // picker.
        eText.setInputType(InputType.TYPE_NULL);
        eText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(DailyFeeReports.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear starts at 0, hence the +1; day 5 with monthOfYear 2
                                // gives "5/3/" followed by the year, with no zero padding, and
                                // this text is sent as ReportDate.
                                eText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);

                // Future days are disabled, so the latest date that can be chosen is today.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });

        btnGet = (Button)findViewById(R.id.btn_get_Attendance_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                          String collectionDate = eText.getText().toString() ;
                                          // Spinner positions index straight into the id arrays.
                                          // This holds because each spinner list is built in the
                                          // same order as its id array. Both arrays must already
                                          // be filled by bind_course; with no course loaded nothing
                                          // is selected and nothing is sent.
                                          if (s_course.getSelectedItemPosition() < 0) {
                                              Toast.makeText(getApplicationContext(), "Please select a class", Toast.LENGTH_SHORT).show();
                                              return;
                                          }
                                          String courseId = studClassIdList[s_course.getSelectedItemPosition()];
                                          // Until the course changes, s_batch holds only "All
                                          // Section", so position 0 reads the single id that
                                          // bind_course stored.
                                          String BatchId = studBatchIdList[s_batch.getSelectedItemPosition()];

                                          // Only the date is checked; on success its error mark is
                                          // cleared and the dialog is shown before the request is
                                          // queued.
                                          if (validateData( collectionDate, courseId, BatchId)){
                                              eText.setError(null);
                                              myProgressBar(true, "Loading.....");
                                              bind_fee_transaction(courseId, BatchId, collectionDate);
                                          }


                                      }
                                  }
        );

        s_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // the first selection is fired when the adapter is set; skip it
                if (!mSpinnerInitialized) {
                    mSpinnerInitialized = true;
                    return;
                }

                myProgressBar(true,"Loading.....");
                // The position indexes studClassIdList because s_course was built from
                // studClassList in the same order.
                bind_batch( studClassIdList[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, closes the screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly rather than using the default back handling.
        finish();
    }

    /**
     * Posts the report query and turns the reply into the summary labels and list. On "True" it
     * replaces feeTransactionList, count and TransactionId, then sets a new adapter. On any other
     * status it shows a message panel and hides the list. A network error only logs and closes the
     * dialog, so the previous report stays on screen.
     */
    private void bind_fee_transaction(String CourseId, String BatchId, String collectionDate){

        // Looked up on each call and captured by the reply listener, which writes to them when the
        // reply arrives.
        TextView lbl_studclass = (TextView)findViewById(R.id.lbl_studclass);
        TextView lbl_section = (TextView)findViewById(R.id.lbl_section);
        TextView lbl_session = (TextView)findViewById(R.id.lbl_session);
        TextView lbl_collection_date= (TextView)findViewById(R.id.lbl_collection_date);
        TextView lbl_total_cllection = (TextView)findViewById(R.id.lbl_total_cllection);
        TextView lbl_collection_msg = (TextView)findViewById(R.id.lbl_collection_msg);

        // If put throws, the exception is only printed and the request is still sent with whatever
        // keys were added.
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("SessionId", globalData.getSessionId());
            objJson.put("SchoolId", globalData.getSchoolId());
            objJson.put("ReportDate",collectionDate );
            objJson.put("CourseId",CourseId );
            objJson.put("BatchId",BatchId );

        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPFeeManagement/DailyFeeReports", objJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status;
                        try {
                            status= response.getString("Status");
                            // The exact string "True" is required; any other value, "true"
                            // included, takes the no-record branch.
                            if (status.equals("True")){
                                lbl_studclass.setText(response.getString("value1"));
                                lbl_section.setText(response.getString("value2"));
                                lbl_session.setText(response.getString("value3"));
                                // value1 to value4 and value6 fill the class, section, session,
                                // total and date labels; the total gets a fixed prefix.
                                lbl_total_cllection.setText("Total Collection: "+ response.getString("value4"));
                                lbl_collection_date.setText(response.getString("value6"));

                                JSONArray jsonArray = new JSONArray();
                                try {

                                    // A new list per response, made before Data is read, so a
                                    // missing Data gives an empty list; the adapter reads this
                                    // field directly.
                                    feeTransactionList = new ArrayList<>();
                                    jsonArray = response.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);

                                        FeeTransactionList obj = new FeeTransactionList();

                                        obj.setStudentDetails(objJson.getString("StudFullName"));
                                        obj.setClassSection(objJson.getString("CourseName")+" , "+objJson.getString("BatchName"));
                                        obj.setInvoiceNumber(objJson.getString("InvoiceNumber"));
                                        obj.setTotalDiscountAmount(objJson.getString("TotalDiscountAmount"));
                                        obj.setTotalFineAmount(objJson.getString("TotalFineAmount"));
                                        obj.setTotalPaidAmount(objJson.getString("TotalPaidAmount"));
                                        obj.setPaymentMode(objJson.getString("PaymentMode"));
                                        obj.setTransactionId(objJson.getString("TransactionId"));
                                        feeTransactionList.add(obj);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Rebuilt from the new list so row clicks map to this reply and
                                // not an earlier one.
                                count = feeTransactionList.size();
                                TransactionId = new String[count];

                                for (int i = 0; i < count; i++) {
                                    TransactionId[i] = feeTransactionList.get(i).getTransactionId();
                                }

                                    // A new adapter makes the ListView read the new count and
                                    // rows.
                                    listview.setAdapter(new DailyFeeReports.ListAdapter(DailyFeeReports.this));
                                myProgressBar(false,"");

                                // div_msg and div_content are shown one at a time, switched here
                                // and in the else branch.
                                div_msg.setVisibility(View.GONE);
                                div_content.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.VISIBLE);

                            }
                            else {
                                // The summary labels keep their old text, but their panel is
                                // hidden.
                                myProgressBar(false,"");
                                lbl_collection_msg.setText("No Record Found.....");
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
                Log.d("responseE", error.toString());
                myProgressBar(false,"");
            }
        });

        // 30000 ms is the first timeout; the retry count and backoff multiplier are Volley's
        // defaults, and the same values are used in all three requests.
        int socketTime = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the batches for one course and replaces the batch spinner's entries. This happens only
     * when the user changes s_course, after bind_course has filled the course ids.
     */
    private  void bind_batch( String CourseId){
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("SchoolId", globalData.getSchoolId());
            objJson.put("CourseId", CourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPAdmin/BatchInfoAll", objJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status;
                        try {
                            status = response.getString("Status");
                            if (status.equals("True")) {
                                // If value1 is 3, both arrays get length 3 and rows 0 to 2 of Data
                                // fill them in order.
                                totalbatch =  response.getInt("value1");

                                JSONArray jsonArray = new JSONArray();
                                try {

                                    jsonArray = response.getJSONArray("Data");
                                    studBatchList = new String[totalbatch];
                                    studBatchIdList = new String[totalbatch];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);

                                        studBatchList[i] =objJson.getString("BatchName");
                                        studBatchIdList[i] =objJson.getString("BatchId");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Built from studBatchList, so spinner position i matches
                                // studBatchIdList[i] in the get button's lookup.
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < studBatchList.length; i++) {
                                    list.add(studBatchList[i]);
                                }
                                //Creating the ArrayAdapter instance having the batch name list
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                //Setting the ArrayAdapter data on the Spinner
                                s_batch.setAdapter(dataAdapter);

                                myProgressBar(false,"");
                            } else {
                                myProgressBar(false,"");
                                // On a status other than "True", the batch arrays and spinner keep
                                // their previous contents.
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
                myProgressBar(false,"");
            }
        });

        int socketTime = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        volleySingleton.addToRequestQueue(jsonObjectRequest);
}

    /**
     * Loads every course for the school into s_course, and resets s_batch to one "All Section"
     * entry tied to a fixed id. It is called once from onCreate, so the get button and the course
     * listener depend on its reply before they can map spinner positions to ids.
     */
    private void bind_course( ){
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("SchoolId", globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPAdmin/CourseInfoAll", objJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status;
                        try {
                            status = response.getString("Status");
                            if (status.equals("True")) {
                                totalcourse =  response.getInt("value1");
                                JSONArray jsonArray = new JSONArray();
                                try {

                                    jsonArray = response.getJSONArray("Data");
                                    // Sized by value1, with Data rows filling the slots by index
                                    // in the same order as the names.
                                    studClassList = new String[totalcourse];
                                    studClassIdList = new String[totalcourse];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objJson = jsonArray.getJSONObject(i);

                                        studClassList[i] =objJson.getString("CourseName");
                                        studClassIdList[i] =objJson.getString("CourseId");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < studClassList.length; i++) {
                                    list.add(studClassList[i]);
                                }
                                //Creating the ArrayAdapter instance having the course name list
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                //Setting the ArrayAdapter data on the Spinner
                                s_course.setAdapter(dataAdapter);

                                List<String> list2 = new ArrayList<String>();
                                list2.add("All Section");

                                // A one-entry id array matching the one-entry list below, so
                                // s_batch position 0 has an id.
                                studBatchIdList = new String[1];
                                studBatchIdList[0]="0000000000";
                                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list2);
                                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                //Setting the ArrayAdapter data on the Spinner
                                s_batch.setAdapter(dataAdapter2);
                                myProgressBar(false,"");
                            } else {
                                myProgressBar(false,"");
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
                myProgressBar(false,"");
            }
        });

        int socketTime = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Marks the date field and returns false when the date is null or only whitespace; otherwise
     * it returns true.
     */
    private boolean validateData(String collectionDate, String courseId, String batchId) {
        boolean flag = true;

        if (collectionDate == null || collectionDate.trim().length() == 0) {
            eText.setError("Enter Date of Attendance");
            flag = false;
        }

        return flag;
    }

    /**
     * Builds rows from the outer feeTransactionList and count fields, so a new instance is created
     * after each report reply instead of being notified.
     */
    public class  ListAdapter extends BaseAdapter
    {
        private Context mContext;
        private LayoutInflater inflater;

        public ListAdapter(Context context)
        {

            mContext = context;

        }

        @Override
        public int getCount()
        {
            // Read from the outer field, which the report reply sets together with the list.
            return count ;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the row object; the click handler uses the position
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates list_daily_fee_reports only when no view is passed in. Recycled views reuse the
         * ViewHolder stored in their tag, so the eight findViewById lookups run once per view.
         */
        @Override
        public View getView(int _pos, View convertView, ViewGroup parent)
        {

            DailyFeeReports.ViewHolder holder;
            if (convertView == null)
            {
                holder = new DailyFeeReports.ViewHolder();
                // Inflated with a null parent, so the row's own root layout parameters are not
                // applied against the ListView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_daily_fee_reports, null);

                holder.lbl_Student_details = (TextView) convertView.findViewById(R.id.lbl_Student_details);
                holder.lbl_Class_Section = (TextView) convertView.findViewById(R.id.lbl_Class_Section);

                holder.lbl_InvoiceNumber  = (TextView) convertView.findViewById(R.id.lbl_InvoiceNumber);
                holder.lbl_TotalDiscountAmount  = (TextView) convertView.findViewById(R.id.lbl_TotalDiscountAmount);
                holder.lbl_TotalFineAmount  = (TextView) convertView.findViewById(R.id.lbl_TotalFineAmount);
                holder.lbl_TotalPaidAmount  = (TextView) convertView.findViewById(R.id.lbl_TotalPaidAmount);
                holder.lbl_PaymentMode  = (TextView) convertView.findViewById(R.id.lbl_PaymentMode);
                holder.lbl_TransactionId  = (TextView) convertView.findViewById(R.id.lbl_TransactionId);

                convertView.setTag(holder);

            } else
            {
                holder = (DailyFeeReports.ViewHolder) convertView.getTag();
            }

            // Each label's view id is set to the row position every time a row is bound.
            holder.lbl_Student_details.setId(_pos);
            holder.lbl_Class_Section.setId(_pos);
            holder.lbl_InvoiceNumber .setId(_pos);
            holder.lbl_TotalDiscountAmount .setId(_pos);
            holder.lbl_TotalFineAmount .setId(_pos);
            holder.lbl_TotalPaidAmount .setId(_pos);
            holder.lbl_PaymentMode .setId(_pos);
            holder.lbl_TransactionId .setId(_pos);

            // Fields with no prefix show the student and class text as received; the others get a
            // fixed label.
            holder.lbl_Student_details.setText( feeTransactionList.get(_pos).getStudentDetails() );
            holder.lbl_Class_Section.setText( feeTransactionList.get(_pos).getClassSection() );
            holder.lbl_TransactionId.setText( "Transaction Id : " + feeTransactionList.get(_pos).getTransactionId() );



            holder.lbl_InvoiceNumber .setText( "Invoice Number : " + feeTransactionList.get(_pos).getInvoiceNumber() );
            holder.lbl_TotalDiscountAmount .setText( "Discount Amount : " + feeTransactionList.get(_pos).getTotalDiscountAmount() );
            holder.lbl_TotalFineAmount .setText( "Fine Amount : " + feeTransactionList.get(_pos).getTotalFineAmount() );
            holder.lbl_TotalPaidAmount  .setText( "Total Paid Amount : " + feeTransactionList.get(_pos).getTotalPaidAmount() );
            holder.lbl_PaymentMode  .setText( "Payment Mode : " + feeTransactionList.get(_pos).getPaymentMode() );



            // Records which position this holder last showed.
            holder.id = _pos;


            return convertView;
        }
    }

    /**
     * Holds the label views of one row view so that binding a recycled row does not search the
     * view tree again.
     */
    class ViewHolder {
        int id;

        TextView lbl_Student_details;
        TextView lbl_Class_Section;
        TextView      lbl_InvoiceNumber;
        TextView      lbl_TotalDiscountAmount;
        TextView      lbl_TotalFineAmount;
        TextView      lbl_TotalPaidAmount;
        TextView      lbl_PaymentMode;
        TextView      lbl_TransactionId;

    }

    /**
     * Shows or hides the activity's single dialog; while shown it cannot be cancelled, so it stays
     * up until a later call with false dismisses it.
     */
    public void myProgressBar(boolean msgshow, String msg) {

        if (msgshow) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

}
