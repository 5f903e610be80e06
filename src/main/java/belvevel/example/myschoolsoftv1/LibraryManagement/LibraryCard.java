/*
 * Shows the logged-in user's library card, then the books listed against it, using two chained
 * server calls. onCreate shows a progress dialog, and bind_library_card posts SchoolId and UserId.
 * On success it fills the card labels and passes the returned card number to
 * bind_library_card_details. That method rebuilds LibraryBookDetails and attaches a new
 * ListAdapter. The dialog stays up across both calls and is closed by whichever step ends the
 * chain: a refused card lookup, the details reply, or a network error in post(). ListAdapter reads
 * the activity's LibraryBookDetails list directly, so the list is assigned before the adapter is
 * set.
 */
package belvevel.example.myschoolsoftv1.LibraryManagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.List;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.LibraryBookDetails;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's library card, and the books issued on it that are not yet returned.
 */
public class LibraryCard extends AppCompatActivity {
    /**
     * div_card stays hidden until a card is returned; div_msg shows either the server's message or
     * the no-record text.
     */
    LinearLayout div_card, div_msg;
    TextView lbl_card_no, lbl_member_name, lbl_member, lbl_valid_upto, lbl_collection_msg;
    private ListView listview;
    private VolleySingleton volleySingleton;
    /**
     * Replaced by each details reply; ListAdapter takes its count and rows from this list.
     */
    private List<LibraryBookDetails> LibraryBookDetails;
    GlobalData globalData;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Library Card");
        progressDialog = new ProgressDialog(this);
        div_card = findViewById(R.id.div_card);
        div_msg = findViewById(R.id.div_msg);
        lbl_card_no = findViewById(R.id.lbl_card_no);
        lbl_member_name = findViewById(R.id.lbl_member_name);
        lbl_member = findViewById(R.id.lbl_member);
        lbl_valid_upto = findViewById(R.id.lbl_valid_upto);
        lbl_collection_msg = findViewById(R.id.lbl_collection_msg);
        listview = findViewById(R.id.listView1);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        // The dialog opened here spans both chained requests.
        myProgressBar(true, "Loading.....");
        bind_library_card();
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

    /**
     * Looks up the card for the stored school and user. "value1" to "value4" hold card number,
     * member name, member type and validity date.
     */
    private void bind_library_card() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SchoolId", globalData.getSchoolId());
            jsonObject.put("UserId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Library_Card_Url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Status").equals("True")) {
                        // "value1" is used twice: shown here as the card number and passed on as
                        // the key for the book lookup.
                        lbl_card_no.setText("Card No : " + response.getString("value1"));
                        lbl_member_name.setText(response.getString("value2"));
                        lbl_member.setText(response.getString("value3"));
                        lbl_valid_upto.setText("Valid Upto : " + response.getString("value4"));
                        div_card.setVisibility(View.VISIBLE);
                        // The dialog is not closed here; the details reply or a network error
                        // closes it.
                        bind_library_card_details(response.getString("value1"));
                    } else {
                        // On a refused lookup the server's text arrives in "value1" in place of a
                        // card number, and the chain stops here.
                        myProgressBar(false, "");
                        lbl_collection_msg.setText(response.getString("value1"));
                        div_msg.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the books for CardNo. A "True" reply turns each element of "Data" into one
     * LibraryBookDetails row.
     */
    private void bind_library_card_details(String CardNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SchoolId", globalData.getSchoolId());
            jsonObject.put("CardNo", CardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.Library_Card_Details_Url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissing first closes the dialog whichever branch runs, even if reading
                    // "Status" throws.
                    myProgressBar(false, "");
                    if (response.getString("Status").equals("True")) {
                        JSONArray jsonArray = response.getJSONArray("Data");
                        // A new list on each reply means a repeated call replaces the rows rather
                        // than adding to them.
                        LibraryBookDetails = new ArrayList<LibraryBookDetails>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            LibraryBookDetails obj = new LibraryBookDetails();
                            obj.setAccessionNumber(objJson.getString("AccessionNumber"));
                            obj.setBookName(objJson.getString("BookName"));
                            obj.setAuthor(objJson.getString("Author"));
                            obj.setIssuedDate(objJson.getString("IssuedDate"));
                            obj.setReturnDate(objJson.getString("ReturnDate"));
                            obj.setHoldaingDays(objJson.getString("HoldaingDays"));
                            LibraryBookDetails.add(obj);
                        }
                        // A new adapter is created per reply; the activity is passed as its
                        // context for inflating rows.
                        listview.setAdapter(new ListAdapter(LibraryCard.this));
                        // Hides a message that may have been shown before, so only the list is
                        // visible.
                        div_msg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        // On any other status the card stays visible and only the list area is
                        // replaced by the message.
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

    /** Posts the body to the url; the listener gets the reply, a failure is only logged. */
    private void post(String url, JSONObject jsonObject, Response.Listener<JSONObject> listener) {
        // The error path also dismisses the progress dialog, so a network failure at either step
        // still ends the loading state.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressBar(false, "");
                Log.d("responseE", error.toString());
            }
        });
        // Each attempt waits 30000 ms; retries use the default count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(request);
    }

    /**
     * Shows a non-cancelable dialog with myMessage when show is true; otherwise it dismisses the
     * dialog.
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
     * One row per book in LibraryBookDetails. getItem and getItemId both return the position, and
     * getView looks up the book itself.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;

        public ListAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return LibraryBookDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated once; its five labels are cached in a ViewHolder stored as
            // the view's tag. A recycled view reuses that holder without searching for the labels
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_library_book, null);
                holder.lbl_book_name = convertView.findViewById(R.id.lbl_book_name);
                holder.lbl_author = convertView.findViewById(R.id.lbl_author);
                holder.lbl_accession_number = convertView.findViewById(R.id.lbl_accession_number);
                holder.lbl_issue_return = convertView.findViewById(R.id.lbl_issue_return);
                holder.lbl_holding_days = convertView.findViewById(R.id.lbl_holding_days);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LibraryBookDetails book = LibraryBookDetails.get(position);
            holder.lbl_book_name.setText(book.getBookName());
            holder.lbl_author.setText("By : " + book.getAuthor());
            holder.lbl_accession_number.setText("Accession No : " + book.getAccessionNumber());
            // Issue and return dates share one label, separated by spaces.
            holder.lbl_issue_return.setText("Issued : " + book.getIssuedDate() + "    Return : " + book.getReturnDate());
            holder.lbl_holding_days.setText("Holding Days : " + book.getHoldaingDays());
            return convertView;
        }
    }

    /**
     * Holds the labels of one row so recycled views skip findViewById.
     */
    class ViewHolder {
        TextView lbl_book_name, lbl_author, lbl_accession_number, lbl_issue_return, lbl_holding_days;
    }
}
