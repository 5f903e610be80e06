/*
 * Fetches one homework attachment from the server as Base64 text and shows the decoded bitmap in a
 * single ImageView. onCreate shows a non-cancelable progress dialog, then calls bind_image with
 * the two intent extras. The request's response listener and error listener each close that
 * dialog. The up arrow and the back key both just finish the activity.
 */
package belvevel.example.myschoolsoftv1.HomeWork;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * Shows one image of a homework full size. Extras: "id" (the homework) and "FileData" (the slot
 * key, FilePath1 to FilePath9).
 */
public class ViewImgHomeWork extends AppCompatActivity {
    ImageView img_homework;
    ProgressDialog progressDialog;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_img_home_work);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Home Work");
        progressDialog = new ProgressDialog(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        img_homework = findViewById(R.id.img_homework);

        Bundle extras = getIntent().getExtras();
        myProgressBar(true, "Loading.....");
        // The dialog is shown before the request is queued, so it covers the whole network round
        // trip until a listener in bind_image dismisses it.
        bind_image(extras.getString("id"), extras.getString("FileData"));
    }

    /**
     * Posts HomeWorkId and FileData to ViewImgHomeWork_Url; a "True" reply carries the image bytes
     * as Base64 text in "value1".
     */
    private void bind_image(String HomeWorkId, String FileData) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("HomeWorkId", HomeWorkId);
            requestObject.put("FileData", FileData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.ViewImgHomeWork_Url, requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                // BitmapFactory returns null for bytes it cannot decode, and
                                // setting a null bitmap leaves the view empty rather than failing.
                                byte[] encodeByte = Base64.decode(response.getString("value1"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                                img_homework.setImageBitmap(bitmap);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Record Found.....", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call sits after the try/catch, so the dialog closes on a "True"
                        // reply, on another status and on a JSONException alike.
                        myProgressBar(false, "");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        });
        // The timeout is 30000 ms for the first attempt; DefaultRetryPolicy grows it by
        // DEFAULT_BACKOFF_MULT on each of the DEFAULT_MAX_RETRIES retries.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows a non-cancelable dialog with msg when isStart is true; otherwise it dismisses the
     * dialog and msg is not used.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
