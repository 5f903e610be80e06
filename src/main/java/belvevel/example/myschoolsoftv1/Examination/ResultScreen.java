/*
 * Base activity for the examination result screens, holding the login data, the request queue, a
 * shared progress dialog and a list of ExaminationDetailList rows. Subclasses call setContent
 * first, because it creates the dialog, globalData and the queue handle that request and post use.
 * post closes the dialog before handing the reply on, so screens reopen it themselves for later
 * requests. ListAdapter reads the shared list each time a row is drawn and takes its text from
 * rowText, which subclasses may override.
 */
package belvevel.example.myschoolsoftv1.Examination;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
import belvevel.example.myschoolsoftv1.Utility.ExaminationDetailList;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the result remarks, remarks view and result history screens share: the login values, the
 * requests with their progress dialog, back from the action bar, and a list of
 * ExaminationDetailList rows shown one text each.
 */
public abstract class ResultScreen extends AppCompatActivity {
    /**
     * Created in setContent; request reads SchoolId and SessionId from it, so no request can be
     * built before setContent runs.
     */
    GlobalData globalData;
    ProgressDialog progressDialog;
    private VolleySingleton volleySingleton;
    /**
     * Named like its element type; subclasses fill it from their replies, and ListAdapter reads it
     * live, so counts and rows follow the list at draw time.
     */
    List<ExaminationDetailList> ExaminationDetailList = new ArrayList<ExaminationDetailList>();

    /** Shows the layout under the title, and the progress dialog of the first load. */
    void setContent(int layout, String title) {
        // The dialog must exist before myProgressBar below shows it.
        progressDialog = new ProgressDialog(this);
        setContentView(layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        // Opened for the first request a screen sends from onCreate; that request's reply or error
        // closes it.
        myProgressBar(true, "Loading.....");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, acts as back and is reported handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /** A request body with SchoolId, SessionId and then the given names and values. */
    JSONObject request(String... namesAndValues) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("SchoolId", globalData.getSchoolId());
            jsonBody.put("SessionId", globalData.getSessionId());
            // Arguments are read as name, value pairs: request("StudentId", "7") adds StudentId 7
            // after the two login fields. An odd count reads past the array's end and throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                jsonBody.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /** Posts the body; the progress dialog closes when the reply comes, before the listener runs. */
    void post(String url, JSONObject jsonBody, final Response.Listener<JSONObject> listener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Closed before the listener runs, so a JSONException inside the listener cannot
                // leave the dialog open.
                myProgressBar(false, "");
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the caller's listener is not called, so the screen keeps
                // whatever it showed.
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        int socketTimeout = 30000;//30 seconds
        // A 30 000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    public void myProgressBar(boolean show, String myMessage) {
        if (show) {
            progressDialog.setMessage(myMessage);
            // Not cancelable, so the user cannot dismiss it while a request is pending.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /** The text of a list row. */
    String rowText(ExaminationDetailList row) {
        return row.getExamination();
    }

    public class ListAdapter extends BaseAdapter {
        private Context mContext;

        public ListAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return ExaminationDetailList.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the row; callers index ExaminationDetailList themselves.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and keeps its label in a
            // ViewHolder tag so reuse skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_single_line_text, null);
                holder.lbl_Text = (TextView) convertView.findViewById(R.id.lbl_Text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lbl_Text.setText(rowText(ExaminationDetailList.get(position)));
            return convertView;
        }
    }

    class ViewHolder {
        TextView lbl_Text;
    }
}
