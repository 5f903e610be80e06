/*
 * Shows one homework entry read-only. onCreate takes the homework id from the launching Intent,
 * binds the views, shows a blocking progress dialog and posts the id as JSON through the shared
 * Volley queue. The response listener writes the SessionId, date and description into the three
 * labels. For each of the nine FilePath fields whose value is not "NA", it decodes the Base64 text
 * into a bitmap on the matching ImageView and enables it. Tapping an enabled image opens
 * ViewImgHomeWork with the id and that slot's field name. Each response path, success or failure,
 * dismisses the dialog.
 */
package belvevel.example.myschoolsoftv1.HomeWork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.http.AsyncHttpClient;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class StudViewHomeWork extends AppCompatActivity {

    TextView edt_description, edt_homework_date, lbl_Class_Section;

    //    Image View
    ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9;

    AsyncHttpClient client;
    GlobalData globalData;
    ProgressDialog progressDialog;

    /**
     * Holder of the app-wide Volley request queue, fetched with the application context in
     * initialize; the details request is sent through it.
     */
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stud_view_home_work);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Home Work");
        // Requires the launching Intent to carry extras, since getExtras returns null otherwise
        // and this line throws; the id is captured by every image click listener and sent in the
        // request.
        String HomeWorkId = getIntent().getExtras().getString("id");
        // initialize has to run before the next two calls: it creates the progressDialog that
        // myProgressBar uses and binds the views and queue that the response listener writes to.
        initialize(HomeWorkId);
        myProgressBar(true, "processing.....");
        bind_TimeTableCourseSubject(HomeWorkId);
    }

    private void initialize(String HomeWorkId) {
        client = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        lbl_Class_Section = findViewById(R.id.lbl_Class_Section);


//        Text View
        edt_homework_date = findViewById(R.id.edt_homework_date);
        edt_description = findViewById(R.id.edt_description);
//        Image View

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);
        iv_6 = findViewById(R.id.iv_6);
        iv_7 = findViewById(R.id.iv_7);
        iv_8 = findViewById(R.id.iv_8);
        iv_9 = findViewById(R.id.iv_9);

        // Slots start disabled, and a disabled ImageView does not fire its click listener, so a
        // slot that never receives data cannot open the viewer.
        iv_1.setEnabled(false);
        iv_2.setEnabled(false);
        iv_3.setEnabled(false);
        iv_4.setEnabled(false);
        iv_5.setEnabled(false);
        iv_6.setEnabled(false);
        iv_7.setEnabled(false);
        iv_8.setEnabled(false);
        iv_9.setEnabled(false);

        // Each listener passes the field name of its own slot, so a tap on iv_4 sends "FilePath4";
        // the viewer receives the key and the id, not the bitmap itself.
        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath1");
            }
        });
        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath2");
            }
        });
        iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath3");
            }
        });
        iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath4");
            }
        });
        iv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath5");
            }
        });
        iv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath6");
            }
        });
        iv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath7");
            }
        });
        iv_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath8");
            }
        });
        iv_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId, "FilePath9");
            }
        });

    }

    /**
     * Builds an explicit Intent for ViewImgHomeWork carrying two string extras, "id" and
     * "FileData"; the receiver finds them by these exact keys.
     */
    private void ViewImage(String HomeWorkId, String FileData) {
        Intent I = new Intent(getApplicationContext(), ViewImgHomeWork.class);
        Bundle extras = new Bundle();
        extras.putString("id", HomeWorkId);
        extras.putString("FileData", FileData);
        I.putExtras(extras);
        startActivity(I);
    }

    private void DeleteHomework(String homeWorkId) {
    }

    /**
     * Volley calls both listeners on the main thread, so they can write to the views directly. The
     * call returns at once and the screen is filled later.
     */
    private void bind_TimeTableCourseSubject(String HomeWorkId) {
        JSONObject requestObject = new JSONObject();
        try {
            // JSONObject.put throws only for a null name or a non-finite number, neither possible
            // with a String value, so the request always goes out with the id.
            requestObject.put("HomeWorkId", HomeWorkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPHomeWork/HomeWorkDetails", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Status must equal the exact string "True"; any other text, "true"
                            // included, takes the else branch, and a missing Status key throws
                            // into the catch below.
                            if (response.getString("Status").equals("True")) {
                                lbl_Class_Section.setText(response.getString("SessionId"));
                                edt_homework_date.setText(response.getString("HomeworkDate"));
                                edt_description.setText(response.getString("HomeWorkDescription"));

                                // "NA" marks an empty slot, which stays disabled with its layout
                                // image. Example: FilePath1 "NA" and FilePath2 holding Base64 text
                                // leaves iv_1 untappable while iv_2 shows the picture and becomes
                                // tappable. A missing FilePath key throws here, skipping the later
                                // slots.
                                if (!response.getString("FilePath1").equals("NA")) {
                                    // StringToBitMap yields null for text that does not decode,
                                    // and setImageBitmap(null) clears the view; the slot is
                                    // enabled either way because only "NA" is tested.
                                    iv_1.setImageBitmap(StringToBitMap(response.getString("FilePath1")));
                                    iv_1.setEnabled(true);
                                }
                                if (!response.getString("FilePath2").equals("NA")) {
                                    iv_2.setImageBitmap(StringToBitMap(response.getString("FilePath2")));
                                    iv_2.setEnabled(true);
                                }
                                if (!response.getString("FilePath3").equals("NA")) {
                                    iv_3.setImageBitmap(StringToBitMap(response.getString("FilePath3")));
                                    iv_3.setEnabled(true);
                                }
                                if (!response.getString("FilePath4").equals("NA")) {
                                    iv_4.setImageBitmap(StringToBitMap(response.getString("FilePath4")));
                                    iv_4.setEnabled(true);
                                }
                                if (!response.getString("FilePath5").equals("NA")) {
                                    iv_5.setImageBitmap(StringToBitMap(response.getString("FilePath5")));
                                    iv_5.setEnabled(true);
                                }
                                if (!response.getString("FilePath6").equals("NA")) {
                                    iv_6.setImageBitmap(StringToBitMap(response.getString("FilePath6")));
                                    iv_6.setEnabled(true);
                                }
                                if (!response.getString("FilePath7").equals("NA")) {
                                    iv_7.setImageBitmap(StringToBitMap(response.getString("FilePath7")));
                                    iv_7.setEnabled(true);
                                }
                                if (!response.getString("FilePath8").equals("NA")) {
                                    iv_8.setImageBitmap(StringToBitMap(response.getString("FilePath8")));
                                    iv_8.setEnabled(true);
                                }
                                if (!response.getString("FilePath9").equals("NA")) {
                                    iv_9.setImageBitmap(StringToBitMap(response.getString("FilePath9")));
                                    iv_9.setEnabled(true);
                                }

                                Log.d("responseA", response.toString());
                                myProgressBar(false, "");
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                                myProgressBar(false, "");
                            }

                        } catch (JSONException e) {
                            // Reached when Status or any field read above is missing. The user
                            // sees the same message as for a non-True status, and the dialog is
                            // closed.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            myProgressBar(false, "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts after the last retry, non-2xx replies and bodies that
                // are not JSON end here; they are only logged, so the labels stay empty and every
                // image stays disabled.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        }
        );
        // Replaces Volley's default per-attempt timeout with 30 000 ms, while the retry count and
        // backoff multiplier keep their Volley defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Base64.DEFAULT accepts the standard alphabet with line breaks. decode throws
     * IllegalArgumentException on bad input, which is caught here, and
     * BitmapFactory.decodeByteArray returns null for bytes that are not a supported image, so
     * callers get null in both cases.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow enabled in onCreate, closes the screen; returning
        // true marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling, so this screen closes and
        // the one beneath it in the task comes back.
        finish();
    }

    /**
     * Works on the single dialog created in initialize. Because it is made non-cancelable, each
     * call with true needs a later call with false on every reply path, or the dialog cannot be
     * closed.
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
}
