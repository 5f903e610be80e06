/*
 * Shows the online classes that the server returns for one day, for the logged-in user's school,
 * session and user. onCreate wires the views, puts today's date in the date field and calls
 * bind_online_classes. Each later date chosen in the picker rewrites the field and calls it again,
 * so the field's text is the only place the chosen date is kept. bind_online_classes posts the
 * request, and its response handler rebuilds the OnlineClassList field before attaching a new
 * ListAdapter, which reads that field for both its count and its rows. A progress dialog covers
 * each request and is dismissed on reply or error.
 */
package belvevel.example.myschoolsoftv1.OnlineClass;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.OnlineClassList;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher's online classes on one day: today when the screen opens, then the date picked.
 */
public class OnlineClassesActivity extends AppCompatActivity {
    /**
     * div_msg holds lbl_collection_msg; after each readable reply exactly one of div_msg and
     * listview is made visible.
     */
    LinearLayout div_msg;
    TextView lbl_collection_msg;
    EditText edt_class_date;
    private ListView listview;
    private VolleySingleton volleySingleton;
    /**
     * Rows of the last True reply; null until the first one arrives, and the adapter is attached
     * only after it has been filled.
     */
    private List<OnlineClassList> OnlineClassList;
    GlobalData globalData;
    /**
     * One dialog reused for every request: shown before posting, dismissed in both listeners.
     */
    ProgressDialog progressDialog;
    DatePickerDialog picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_classes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Online Classes");
        progressDialog = new ProgressDialog(this);
        div_msg = findViewById(R.id.div_msg);
        lbl_collection_msg = findViewById(R.id.lbl_collection_msg);
        listview = findViewById(R.id.listView1);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // cldr is read only here, and the picker is seeded from it on every click, so it always
        // opens on today's date rather than the date last picked.
        final Calendar cldr = Calendar.getInstance();
        edt_class_date = findViewById(R.id.edt_class_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date changes only through the
        // picker.
        edt_class_date.setInputType(InputType.TYPE_NULL);
        // Calendar months count from 0, so March (2) is written as 3; nothing is zero-padded, so
        // the seventh of March shows as 7/3/ followed by the year.
        edt_class_date.setText(cldr.get(Calendar.DAY_OF_MONTH) + "/" + (cldr.get(Calendar.MONTH) + 1) + "/" + cldr.get(Calendar.YEAR));
        edt_class_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker = new DatePickerDialog(OnlineClassesActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                edt_class_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                // Reloads at once; the text just written into edt_class_date is
                                // what the request sends.
                                bind_online_classes();
                            }
                        }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }
        });
        // The first load uses today's date, already in the field.
        bind_online_classes();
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

    private void bind_online_classes() {
        // The dialog is not cancelable, so the screen stays blocked until one of the two listeners
        // dismisses it.
        myProgressBar(true, "Loading.....");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SchoolId", globalData.getSchoolId());
            jsonObject.put("SessionId", globalData.getSessionId());
            jsonObject.put("UserId", globalData.getUserId());
            // Sent exactly as displayed, in unpadded day/month/year form.
            jsonObject.put("ClassDate", edt_class_date.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.Online_Class_Url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so a JSONException below does not leave the screen
                    // blocked.
                    myProgressBar(false, "");
                    // Only the exact string "True" counts as success; any other Status shows the
                    // no-record message instead.
                    if (response.getString("Status").equals("True")) {
                        JSONArray jsonArray = response.getJSONArray("Data");
                        // A fresh list replaces the old one rather than adding to it, so rows from
                        // an earlier date never remain.
                        OnlineClassList = new ArrayList<OnlineClassList>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            OnlineClassList obj = new OnlineClassList();
                            // getString throws JSONException when a key is absent, which ends the
                            // loop and skips the adapter and visibility changes below.
                            obj.setCourseName(objJson.getString("CourseName"));
                            obj.setBatchName(objJson.getString("BatchName"));
                            obj.setSubjectName(objJson.getString("SubjectName"));
                            obj.setFullName(objJson.getString("FullName"));
                            obj.setStartTime(objJson.getString("StartTime"));
                            obj.setEndTime(objJson.getString("EndTime"));
                            OnlineClassList.add(obj);
                        }
                        // A new adapter for each reply; it reads the outer OnlineClassList field,
                        // so the list must be assigned before this line.
                        listview.setAdapter(new ListAdapter(OnlineClassesActivity.this));
                        div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        lbl_collection_msg.setText("No Record Found.....");
                        div_msg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and only a log entry records it;
                // the list and message keep their previous state.
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        // 30000 ms is the socket timeout for each attempt; the retry count and backoff multiplier
        // are Volley's defaults.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * With show true, myMessage appears in a non-cancelable dialog; with false the dialog is
     * dismissed and myMessage is ignored.
     */
    public void myProgressBar(boolean show, String myMessage) {
        if (show) {
            progressDialog.setMessage(myMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * An inner class, so it reads OnlineClassList directly and holds no rows of its own.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;

        public ListAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            // size() is called on the outer field, so the adapter must be attached only after that
            // field is assigned.
            return OnlineClassList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row; to get the row, index OnlineClassList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled: a row is inflated only when convertView is null, and the
            // ViewHolder kept in its tag avoids repeating findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_online_class, null);
                holder.lbl_subject = convertView.findViewById(R.id.lbl_subject);
                holder.lbl_Class_Section = convertView.findViewById(R.id.lbl_Class_Section);
                holder.lbl_teacher = convertView.findViewById(R.id.lbl_teacher);
                holder.lbl_time = convertView.findViewById(R.id.lbl_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every label is rewritten on each call, because a recycled view still carries the
            // text of the row it showed before.
            OnlineClassList online = OnlineClassList.get(position);
            holder.lbl_subject.setText(online.getSubjectName());
            // For example, course "X" and batch "A" give "For : X, A".
            holder.lbl_Class_Section.setText("For : " + online.getCourseName() + ", " + online.getBatchName());
            holder.lbl_teacher.setText("Teacher : " + online.getFullName());
            holder.lbl_time.setText(online.getStartTime() + " - " + online.getEndTime());
            return convertView;
        }
    }

    /**
     * Caches the four labels of one list_online_class row and is stored as that row view's tag.
     */
    class ViewHolder {
        TextView lbl_subject, lbl_Class_Section, lbl_teacher, lbl_time;
    }
}
