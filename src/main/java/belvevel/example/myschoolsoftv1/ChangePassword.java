/*
 * Changes the logged-in user's password. The button first compares the new password with its
 * confirmation on the device, then posts UserId, UserType, the old and the new password to
 * Change_Password_Url through the shared Volley queue with a 30 second timeout. A "True" reply
 * shows value1 as a toast and closes the screen; any other reply puts value1 in lbl_password_msg
 * and leaves the fields for another try. A network error only dismisses the dialog and is logged.
 */
package belvevel.example.myschoolsoftv1;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * Changes the logged-in user's password: the old one, and the new one typed twice.
 */
public class ChangePassword extends AppCompatActivity {
    EditText edt_old_password, edt_new_password, edt_confirm_password;
    Button btn_change_password;
    TextView lbl_password_msg;
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(getApplicationContext());
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        edt_old_password = findViewById(R.id.edt_old_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        lbl_password_msg = findViewById(R.id.lbl_password_msg);
        btn_change_password = findViewById(R.id.btn_change_password);
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String NewPassword = edt_new_password.getText().toString();
                // Exact comparison with no trimming: "abc" and "abc " differ, while two empty
                // fields match and are sent on.
                if (!NewPassword.equals(edt_confirm_password.getText().toString())) {
                    lbl_password_msg.setText("The new passwords do not match");
                    return;
                }
                // Clears an earlier mismatch or server message before the new attempt.
                lbl_password_msg.setText("");
                // Shown here and dismissed by either listener of the request.
                myProgressBar(true, "Loading.....");
                change_password(edt_old_password.getText().toString(), NewPassword);
            }
        });
    }

    private void change_password(String OldPassword, String NewPassword) {
        // UserId and UserType come from GlobalData; the passwords go as typed.
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", globalData.getUserId());
            json.put("UserType", globalData.getUserType());
            json.put("OldPassword", OldPassword);
            json.put("NewPassword", NewPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.Change_Password_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        myProgressBar(false, "");
                        try {
                            // Both outcomes show the server's value1 text, so the wording of
                            // success and failure messages comes from the server.
                            if (response.getString("Status").equals("True")) {
                                Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                lbl_password_msg.setText(response.getString("value1"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                    }
                });
        int socketTimeout = 30000;//30 seconds
        // Each try waits up to 30000 ms; retries and backoff keep Volley's defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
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
     * Not cancelable while shown, so the back key cannot hide it during a request.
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
}
