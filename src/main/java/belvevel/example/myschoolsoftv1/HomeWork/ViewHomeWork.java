/*
 * Shows one homework entry and offers to delete it. onCreate reads the homework id from the
 * launching Intent, binds views and listeners, shows a blocking progress dialog and posts the id
 * as JSON to the details endpoint through the shared Volley queue. The details listener writes the
 * SessionId, date and description. It also turns each FilePath1 to FilePath9 value other than "NA"
 * into a bitmap on its ImageView and enables that slot. Tapping an enabled image opens
 * ViewImgHomeWork with the id and the slot's field name. The delete button reuses the same dialog
 * and posts the same id to a delete endpoint, showing the server's message and finishing on
 * success. Cancel and Up just close the screen.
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
import android.widget.Button;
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

public class ViewHomeWork extends AppCompatActivity {

    //    button
    Button btn_delete, btn_cancel;

    //    Text view
    TextView edt_description, edt_homework_date, lbl_Class_Section;

    //    Image View
    ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9;


    AsyncHttpClient client;
    GlobalData globalData;
    ProgressDialog progressDialog;
    /**
     * Holder of the app-wide Volley request queue, set in initialize and shared by the details and
     * delete requests.
     */
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_home_work);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Home Work");
        // Fails with an exception if the Intent has no extras, because getExtras then returns
        // null. The id read here is captured by the delete listener and all nine image listeners.
        String HomeWorkId = getIntent().getExtras().getString("id");
        // Must come first: it creates the progressDialog used by the next call and binds the views
        // and queue the details reply is written into.
        initialize(HomeWorkId);
        myProgressBar(true, "processing.....");
        bind_TimeTableCourseSubject(HomeWorkId);
    }

    private void initialize(String HomeWorkId) {
        client = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
//        for volley

        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

//        Button  view
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_delete = findViewById(R.id.btn_delete);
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

        // Disabled ImageViews do not fire their click listeners, so each slot stays inert until
        // the details reply supplies a picture for it.
        iv_1.setEnabled(false);
        iv_2.setEnabled(false);
        iv_3.setEnabled(false);
        iv_4.setEnabled(false);
        iv_5.setEnabled(false);
        iv_6.setEnabled(false);
        iv_7.setEnabled(false);
        iv_8.setEnabled(false);
        iv_9.setEnabled(false);

//        Button on Click

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The homework id is fixed when onCreate runs, so a delete always targets the entry this
        // screen was opened for.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is non-cancelable and is shown before the request, so a second tap
                // cannot reach the button until the delete reply or error has dismissed it.
                myProgressBar(true,"processing.....");
                DeleteHomework(HomeWorkId);
            }
        });

//        Image View

        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath1");
            }
        });
        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath2");
            }
        });
        iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath3");
            }
        });
        iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath4");
            }
        });
        iv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath5");
            }
        });
        iv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath6");
            }
        });
        iv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath7");
            }
        });
        iv_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath8");
            }
        });
        iv_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImage(HomeWorkId,"FilePath9");
            }
        });

    }

    /**
     * Packs the id and the field name under the keys "id" and "FileData" into an explicit Intent
     * for ViewImgHomeWork; the receiving activity finds them by these exact keys.
     */
    private void ViewImage(String HomeWorkId, String FileData) {
        Intent I = new Intent(getApplicationContext(),ViewImgHomeWork.class);
        Bundle extras = new Bundle();
        extras.putString("id",HomeWorkId);
        extras.putString("FileData",FileData);
        I.putExtras(extras);
        startActivity(I);
    }

    /**
     * Sends {"HomeWorkId": id} to the delete endpoint. Its listeners run later on the main thread
     * and are the only place the dialog shown by the delete button gets dismissed.
     */
    private void DeleteHomework(String homeWorkId) {
        JSONObject requestObject = new JSONObject();
        try {
            // put cannot throw for a String value under a non-null name, so the request is always
            // built with the id.
            requestObject.put("HomeWorkId", homeWorkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPHomeWork/DeleteHomeWork", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before any field is read, so the dialog closes even when the
                        // reply lacks the expected keys.
                        myProgressBar(false, "");
                        try {
                            // Shows the server's own text from "value1" whatever the status. If
                            // that key is missing, getString throws before the status check, so no
                            // message is shown and the screen stays open.
                            Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                            // Only the exact string "True" closes the screen; any other status
                            // leaves it open with the server's message on screen.
                            if (response.getString("Status").equals("True")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection errors, timeouts after the last retry, non-2xx replies and bodies
                // that are not JSON arrive here; the user gets a generic message and the screen
                // stays open.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
        );
        // Each attempt may wait 30 000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts {"HomeWorkId": id} to the details endpoint; on success the listener fills the labels
     * and image slots on the main thread and dismisses the dialog shown in onCreate.
     */
    private void bind_TimeTableCourseSubject(String HomeWorkId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("HomeWorkId", HomeWorkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://school-portal.example/API/APPHomeWork/HomeWorkDetails", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Status is compared as a case-sensitive string, so only "True" fills
                            // the screen; any other value shows a generic message and closes the
                            // dialog.
                            if (response.getString("Status").equals("True")) {
                                lbl_Class_Section.setText(response.getString("SessionId"));
                                edt_homework_date.setText(response.getString("HomeworkDate"));
                                edt_description.setText(response.getString("HomeWorkDescription"));

                                // "NA" means the slot has no file. Example: if only FilePath5
                                // holds Base64 text, iv_5 alone gets a picture and becomes
                                // tappable. A missing FilePath key throws here and skips the
                                // remaining slots.
                                if (!response.getString("FilePath1").equals("NA")) {
                                    // A value that fails to decode gives null, which clears the
                                    // ImageView; the slot is still enabled, since only "NA" is
                                    // checked.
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
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged, so after a failed load the fields stay empty and every image slot
                // stays disabled.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        }
        );
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns null when the text is not valid Base64 (decode throws IllegalArgumentException,
     * caught here) or when the decoded bytes are not an image BitmapFactory can read.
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
        // Every menu item, the Up arrow included, is handled by closing the screen; true tells the
        // framework the event was consumed.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes right away instead of the default back handling, so the screen is closed even
        // while the delete dialog is showing.
        finish();
    }

    /**
     * With isStart true, shows the dialog with msg and blocks back-press cancelling; with false,
     * dismisses it, which does nothing if it is not showing.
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
