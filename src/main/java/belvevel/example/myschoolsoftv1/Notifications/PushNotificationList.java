/*
 * Lists the push notifications for the logged-in user and opens one when tapped. onCreate
 * registers the row click handler, shows the progress dialog and immediately posts a request with
 * the user id and type from GlobalData. The response listener fills NotificationList, count and
 * the parallel ScheduleId array, then attaches a ListAdapter that renders date, subject and body.
 * A tap passes that row's schedule id to ViewPushNotification. Back or up opens the home screen
 * for the user's role and finishes this activity.
 */
package belvevel.example.myschoolsoftv1.Notifications;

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
import android.widget.BaseAdapter;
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

import belvevel.example.myschoolsoftv1.MainActivity;
import belvevel.example.myschoolsoftv1.MainStudent;
import belvevel.example.myschoolsoftv1.MainTeacher;
import belvevel.example.myschoolsoftv1.Main_Parent_Activity;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.PushNotification;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationList extends AppCompatActivity {

    private List<PushNotification> NotificationList;
    private ListView listview;
    /**
     * Holds the home-screen intent built by onBackPressed.
     */
    private Intent intent;
    private VolleySingleton volleySingleton;
    LinearLayout div_msg, div_content;
    ProgressDialog progressDialog;
    GlobalData globalData;
    /**
     * Row count returned by getCount. It is set together with NotificationList and ScheduleId in
     * the success branch.
     */
    private int count;
    private String UserType;
    /**
     * Parallel to NotificationList: slot j holds entry j's schedule id. It is rebuilt on each
     * successful response.
     */
    private String[] ScheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification");
        progressDialog = new ProgressDialog(this);
        div_msg = (LinearLayout) findViewById(R.id.div_msg);
        listview = (ListView) findViewById(R.id.listView1);
        // Registered before any data arrives. Rows exist only once the adapter is attached, and by
        // then ScheduleId has already been filled.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent objIntent = new Intent(getApplicationContext(), ViewPushNotification.class);
                Bundle objBundle = new Bundle();
                // position indexes ScheduleId, which matches the adapter row order. The id
                // travels under the "schedule_id" bundle key.
                objBundle.putString("schedule_id", ScheduleId[position]);
                objIntent.putExtras(objBundle);
                startActivity(objIntent);

            }
        });
        // Provides the user id and type for the request and the role used by onBackPressed.
        globalData = new GlobalData(PushNotificationList.this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // The request starts as soon as the screen is created. Each listener path dismisses this
        // dialog.
        myProgressBar(true, "Loading.....");
        bind_notification_list();
    }

    /**
     * Posts user_ids, user_type and schedule_id to the notification endpoint. The listeners run on
     * the main thread and update views directly.
     */
    private void bind_notification_list() {

        final TextView lbl_collection_msg = (TextView) findViewById(R.id.lbl_collection_msg);

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("user_ids", globalData.getUserId());
            requestObject.put("user_type", globalData.getUserType());
            requestObject.put("schedule_id", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://campus-app.example/API/APPNotification/GetPushNotification",
                requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the exact string "True" is success. If Status is missing,
                            // getString throws and the outer catch shows a toast and dismisses the
                            // dialog.
                            if (response.getString("Status").equals("True")) {
                                JSONArray jsonArray = new JSONArray();
                                // A fresh list is built per response, so the previous rows are
                                // replaced rather than extended, and a reply without Data gives
                                // an empty list.
                                NotificationList = new ArrayList<>();
                                try {
                                    // If Data is absent or not an array, this throws and the loop
                                    // is skipped, so the list stays empty and count becomes zero.
                                    jsonArray = response.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // An entry missing a field is skipped; the later ones
                                        // are still read.
                                        try {
                                            JSONObject objJson = jsonArray.getJSONObject(i);
                                            PushNotification obj = new PushNotification();

                                            obj.setschedule_id(objJson.getString("schedule_id"));
                                            obj.setnotification_id(objJson.getString("notification_id"));
                                            obj.setuser_ids(objJson.getString("user_ids"));
                                            obj.setuser_type(objJson.getString("user_type"));
                                            obj.setapp_id(objJson.getString("app_id"));
                                            obj.setbody(objJson.getString("body"));
                                            obj.setsubjects(objJson.getString("subjects"));
                                            obj.setsend_on(objJson.getString("send_on"));

                                            NotificationList.add(obj);
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                    }


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                // getCount returns this field, so the row count equals the entries
                                // parsed.
                                count = NotificationList.size();
                                // Sized to count, so every row position has exactly one id. For
                                // example, three parsed entries fill ScheduleId[0] to
                                // ScheduleId[2] in list order, which is also the row order.
                                ScheduleId = new String[count];
                                for (int j = 0; j < NotificationList.size(); j++) {
                                    ScheduleId[j] = NotificationList.get(j).getschedule_id();

                                }
                                // A fresh adapter is attached for each response.
                                listview.setAdapter(new ListAdapter(PushNotificationList.this));
                                myProgressBar(false, "");
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                myProgressBar(false, "");
                                // Shown when Status is anything other than "True". The list is
                                // hidden so only the message remains.
                                lbl_collection_msg.setText("No Record Found.....");
                                div_msg.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            myProgressBar(false, "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged. The dialog is dismissed, and the list
                        // and message panel keep their state.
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
     * With true, shows the non-cancelable dialog with the message. With false, dismisses it and
     * ignores the message.
     */
    public void myProgressBar(boolean isStart, String message) {
        if (isStart) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Caches a row's three labels in the row view's tag, so recycled rows skip findViewById. id
     * records the position last bound.
     */
    class ViewHolder {
        TextView lbl_notification_date, lbl_subject, lbl_body;
        int id;
    }

    /**
     * Reads NotificationList and count from the enclosing activity, so both must be set
     * before the adapter is attached.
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
            // Returns the position, not the notification. Code needing the entry must index
            // NotificationList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // A null view means a new row must be inflated. Otherwise the holder is read back from
            // the recycled view's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_push_notification, null);
                holder.lbl_notification_date = view.findViewById(R.id.lbl_notification_date);
                holder.lbl_subject = view.findViewById(R.id.lbl_subject);
                holder.lbl_body = view.findViewById(R.id.lbl_body);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Each label's view id is overwritten with the row position on every bind.
            holder.lbl_notification_date.setId(i);
            holder.lbl_subject.setId(i);
            holder.lbl_body.setId(i);

            // send_on is shown exactly as the server sent it, with no date formatting.
            holder.lbl_notification_date.setText(NotificationList.get(i).getsend_on());
            holder.lbl_subject.setText("Subject: " + NotificationList.get(i).getsubjects());
            holder.lbl_body.setText(NotificationList.get(i).getbody());


            holder.id = i;

            return view;
        }
    }

    /**
     * Every menu item, including the up arrow, runs the role-based back navigation and is reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    // Returns to the home screen that matches the logged-in user's role.
    @Override
    public void onBackPressed() {
        // Re-read from GlobalData on every back press, so the target follows the currently stored
        // role.
        UserType = globalData.getUserType();


        // Admin, Accountant and Librarian share MainActivity. Teacher, Parent and Student each get
        // their own home screen. For example, "Librarian" opens MainActivity.
        switch (UserType) {
            case "Admin":
                intent = new Intent(getApplicationContext(), MainActivity.class);
                break;
            case "Accountant":
                intent = new Intent(getApplicationContext(), MainActivity.class);
                break;
            case "Librarian":
                intent = new Intent(getApplicationContext(), MainActivity.class);
                break;
            case "Teacher":
                intent = new Intent(getApplicationContext(), MainTeacher.class);
                break;
            case "Parent":
                intent = new Intent(getApplicationContext(), Main_Parent_Activity.class);
                break;
            case "Student":
                intent = new Intent(getApplicationContext(), MainStudent.class);
                break;
        }
        // finish runs after the home screen starts, removing this list from the back stack.
        startActivity(intent);
        finish();
    }
}
