/*
 * Shows a student's homework list, fetched from a server with Volley POST requests, and opens the
 * detail screen when a row is tapped. On creation the stored course id decides the first request:
 * if it matches a fixed value, the student list is fetched into a spinner and the search panel is
 * shown; otherwise homework for the stored user is fetched at once. A homework response fills the
 * header labels and FeeTransactionList, and copies each row's id into TransactionId. The inner
 * ListAdapter then draws rows from that list, using count as the row total.
 */
package belvevel.example.myschoolsoftv1.HomeWork;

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

public class StudHomeWork extends AppCompatActivity {

    Button btnGet;
    ProgressDialog progressDialog;
    LinearLayout div_search, div_msg, div_content;
    private Spinner s_student;
    /**
     * StudentList and StudentIdList are parallel arrays filled by bind_student_list and indexed by
     * spinner position. TransactionId runs parallel to FeeTransactionList and is indexed by list
     * row position.
     */
    private String[] StudentList,StudentIdList,TransactionId;
    /**
     * totalStudent comes from the student list response and sizes the two student arrays. count is
     * the number of homework rows and is what ListAdapter.getCount returns.
     */
    private int totalStudent, count;
    private VolleySingleton volleySingleton;
    private ListView listview;
    private Intent intent;
    /**
     * Homework rows from the latest successful homework response; the adapter reads this list
     * directly.
     */
    private List<FeeTransactionList> FeeTransactionList;
    GlobalData globalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stud_home_work);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Student Home Works");

        progressDialog = new ProgressDialog(this);
        s_student = findViewById(R.id.sp_student);
        div_search = findViewById(R.id.div_search);
        div_msg = findViewById(R.id.div_msg);
        div_content = findViewById(R.id.div_content);
        listview = findViewById(R.id.listView1);
        // The tapped position indexes TransactionId, which is built in the same order as the
        // adapter rows, so row i opens the homework whose id is TransactionId[i].
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getApplicationContext(), ViewHomeWork.class);
                intent.putExtra("id", TransactionId[position]);
                startActivity(intent);
            }
        });

        // Every panel starts hidden; the response handlers decide which ones become visible.
        div_search.setVisibility(View.GONE);
        div_msg.setVisibility(View.GONE);
        div_content.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);

        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // The dialog cannot be cancelled by the user; it is dismissed by the response and error
        // handlers of the request started below.
        myProgressBar(true, "Loading.....");
        // A matching course id takes the student-picker path; any other value fetches homework
        // directly for the stored user id.
        if (globalData.getCourseId().equals("0000000000")) {
            bind_student_list();
        }else {
            // Request type "One" makes the response handler keep the search panel hidden, because
            // there is no student to choose in this path.
            bind_home_work(
                    globalData.getUserId(),
                    globalData.getCourseId(),
                    globalData.getSchoolId(),
                    globalData.getSessionId(),
                    "One");
        }

        btnGet = findViewById(R.id.btn_get_fee_data);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinner's adapter was built from StudentList in array order, so the selected
                // position also indexes the matching id in StudentIdList. The chosen student id is
                // sent as UserId, and "More" keeps the search panel visible so another student can
                // be picked.
                String StudentId = StudentIdList[s_student.getSelectedItemPosition()];
                bind_home_work(
                        StudentId,
                        globalData.getCourseId(),
                        globalData.getSchoolId(),
                        globalData.getSessionId(),
                        "More");
            }
        });
    }

    /**
     * Every menu item, including the up arrow enabled above, just closes the screen.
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
     * Posts the four ids as a JSON body and fills the header labels and list from the reply.
     * RequestType only controls whether the search panel stays visible after the reply.
     */
    private void bind_home_work(String UserId, String CourseId, String SchoolId, String SessionId, final String RequestType) {

        final TextView lbl_StudName_1 = findViewById(R.id.lbl_StudName_1);
        final TextView lbl_Class_1 = findViewById(R.id.lbl_Class_1);
        final TextView lbl_Section_1 = findViewById(R.id.lbl_Section_1);
        final TextView lbl_studentid_1 = findViewById(R.id.lbl_studentid_1);
        final TextView lbl_stud_enrollment_id_1 = findViewById(R.id.lbl_stud_enrollment_id_1);
        final TextView lbl_msg = findViewById(R.id.lbl_msg);

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserId", UserId);
            requestObject.put("CourseId", CourseId);
            requestObject.put("SchoolId", SchoolId);
            requestObject.put("SessionId", SessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPHomeWork/Bind_HomeWork", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status is compared as the string "True"; any other value takes the "No
                    // Record Found" branch.
                    if (response.getString("Status").equals("True")) {

                        lbl_StudName_1.setText("Name: " + response.getString("value1"));
                        lbl_Class_1.setText("Class: " + response.getString("value2"));
                        lbl_Section_1.setText("Section: " + response.getString("value3"));
                        lbl_studentid_1.setText("Student Id: " + response.getString("value4"));
                        lbl_stud_enrollment_id_1.setText("Enrollment No.: " + response.getString("value5"));

                        // Each entry in Data becomes one FeeTransactionList row. If an entry lacks
                        // a key, the loop stops and the rows already added are kept.
                        JSONArray jsonArray = new JSONArray();
                        try {
                            jsonArray = response.getJSONArray("Data");
                            FeeTransactionList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                FeeTransactionList obj = new FeeTransactionList();
                                obj.setTransactionId(objJson.getString("TransactionId"));
                                obj.setPaymentDate(objJson.getString("PaymentDate"));
                                obj.setInvoiceNumber(objJson.getString("InvoiceNumber"));
                                FeeTransactionList.add(obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // count and TransactionId are rebuilt from the list so that the adapter's
                        // row total and the click lookup agree. For example, 3 parsed rows give
                        // count 3 and TransactionId[0..2].
                        count = FeeTransactionList.size();
                        TransactionId = new String[count];
                        for (int i = 0; i < count; i++) {
                            TransactionId[i] = FeeTransactionList.get(i).getTransactionId();
                        }
                        // A new adapter is set on every reply, so the list redraws from the fresh
                        // data.
                        listview.setAdapter(new ListAdapter(StudHomeWork.this));

                        myProgressBar(false, "");

                        if (RequestType.equals("One")) {
                            div_search.setVisibility(View.GONE);
                        }else {
                            div_search.setVisibility(View.VISIBLE);
                        }
                        div_msg.setVisibility(View.GONE);
                        div_content.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.VISIBLE);

                    } else {
                        // On a non-True status the dialog is dismissed and only the message panel
                        // is shown. The search panel follows the same "One"/"More" rule as the
                        // success branch.
                        myProgressBar(false, "");
                        lbl_msg.setText("No Record Found.....");
                        if (RequestType.equals("One")) {
                            div_search.setVisibility(View.GONE);
                        }else {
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
                // On a network or server error the dialog is closed and the error is logged; the
                // panels keep whatever visibility they had.
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        // The initial timeout is 30000 ms. The retry count and backoff multiplier use Volley's
        // defaults.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the students linked to the stored user id and loads their names into the spinner.
     * Selecting a student and pressing the button then calls bind_home_work.
     */
    private void bind_student_list() {

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPAdmin/StudentList", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {

                        // value1 sizes both arrays while the loop walks the entries of Data. Name
                        // i and id i are written at the same index, which keeps the spinner
                        // position and the id lookup aligned.
                        totalStudent = response.getInt("value1");

                        JSONArray jsonArray = new JSONArray();
                        try {
                            jsonArray = response.getJSONArray("Data");
                            StudentList = new String[totalStudent];
                            StudentIdList = new String[totalStudent];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                StudentList[i] = objJson.getString("StudentName");
                                StudentIdList[i] = objJson.getString("StudentId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // ArrayAdapter needs a List, so the names are copied over in array order.
                        List<String> list = new ArrayList<>();
                        for (int i =0; i < StudentList.length;i++){
                            list.add(StudentList[i]);
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s_student.setAdapter(dataAdapter);

                        myProgressBar(false, "");
                        // After a successful student list, only the search panel is shown; the
                        // homework panels stay hidden until the button is pressed.
                        div_search.setVisibility(View.VISIBLE);
                        div_msg.setVisibility(View.GONE);
                        div_content.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);

                    } else {
                        myProgressBar(false, "");
                        // A non-True status only shows a toast, so every panel stays hidden.
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows the non-cancelable dialog with msg when isStart is true; otherwise dismisses it and
     * ignores msg.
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
     * Reads the outer fields count and FeeTransactionList directly, so it must be created after
     * both are set, as bind_home_work does. getItem and getItemId both return the position rather
     * than a data object.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public ListAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return count;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row only when no recycled view is given, and caches its labels in a
            // ViewHolder stored as the view's tag. Recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_homework, null);
                holder.lbl_HomeWorkDate = convertView.findViewById(R.id.lbl_HomeWorkDate);
                holder.lbl_HomeWorkId = convertView.findViewById(R.id.lbl_HomeWorkId);
                holder.lbl_HomeWorkDis = convertView.findViewById(R.id.lbl_HomeWorkDis);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each label's view id is replaced with the row position every time the row is bound.
            holder.lbl_HomeWorkDate.setId(position);
            holder.lbl_HomeWorkId.setId(position);
            holder.lbl_HomeWorkDis.setId(position);
            // The date label shows PaymentDate, the id label shows the prefixed TransactionId, and
            // the description label shows InvoiceNumber from the same list entry.
            holder.lbl_HomeWorkDate.setText(FeeTransactionList.get(position).getPaymentDate());
            holder.lbl_HomeWorkId.setText("Homework Id : "+FeeTransactionList.get(position).getTransactionId());
            holder.lbl_HomeWorkDis.setText(FeeTransactionList.get(position).getInvoiceNumber());
            holder.id = position;
            return convertView;
        }
    }

    /**
     * Holds the three row labels so a recycled row is not searched again. id records the position
     * last bound to the row.
     */
    class ViewHolder {
        TextView lbl_HomeWorkDate, lbl_HomeWorkId, lbl_HomeWorkDis;
        int id;
    }
}
