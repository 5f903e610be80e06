/*
 * Logs a user in through two chained server calls, then opens the home screen for the stored user
 * type. The button clears the message, shows a blocking dialog and calls verify_user. A "True"
 * reply is copied field by field into GlobalData. Only then does get_font_size run, because it
 * sends the SchoolId and UserId just stored. get_font_size opens the home screen whether its own
 * call succeeds, fails or returns another status, so the font request cannot hold up login. A
 * refused login shows the server's text in lbl_login_msg and stays on this screen.
 */
package belvevel.example.myschoolsoftv1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 * Checks the user name and password with the portal, stores the login values that every screen
 * reads through GlobalData, then opens the home screen of the user type.
 */
public class Login extends AppCompatActivity {
    EditText edt_user_name, edt_password;
    Button btn_login;
    TextView lbl_login_msg;
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Login");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(getApplicationContext());
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        edt_user_name = findViewById(R.id.edt_user_name);
        edt_password = findViewById(R.id.edt_password);
        lbl_login_msg = findViewById(R.id.lbl_login_msg);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous message so an old error does not show during a new attempt.
                lbl_login_msg.setText("");
                myProgressBar(true, "Loading.....");
                // The fields are sent as typed, with no empty check here; the server's reply
                // decides.
                verify_user(edt_user_name.getText().toString(), edt_password.getText().toString());
            }
        });
    }

    /**
     * Posts UserName and Password to VerifyUrl; the dialog stays open on success and closes on
     * every other outcome.
     */
    private void verify_user(String UserName, String Password) {
        JSONObject json = new JSONObject();
        try {
            json.put("UserName", UserName);
            json.put("Password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.VerifyUrl,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                // The reply values are positional. "value1" to "value10" map to
                                // name, user id, user name, school name, school id, session id,
                                // session name, course id, batch id and user type, in that order.
                                globalData.setName(response.getString("value1"));
                                globalData.setUserId(response.getString("value2"));
                                globalData.setUserName(response.getString("value3"));
                                globalData.setSchoolName(response.getString("value4"));
                                globalData.setSchoolId(response.getString("value5"));
                                globalData.setSessionId(response.getString("value6"));
                                globalData.setSessionName(response.getString("value7"));
                                globalData.setCourseId(response.getString("value8"));
                                globalData.setBatchId(response.getString("value9"));
                                // open_home later reads this stored type to choose the home
                                // screen.
                                globalData.setUserType(response.getString("value10"));
                                // The dialog stays open here; get_font_size closes it.
                                get_font_size();
                            } else {
                                myProgressBar(false, "");
                                // On a refused login the reason arrives in "value1" and is shown
                                // under the form.
                                lbl_login_msg.setText(response.getString("value1"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed closes the dialog and shows no
                            // message.
                            myProgressBar(false, "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                        // A network failure shows a generic message; the server's own text is not
                        // available here.
                        lbl_login_msg.setText("Something went wrong");
                    }
                });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    // the exam screens parse the stored font size as an int
    private void get_font_size() {
        // Any status other than "True" leaves the stored default font untouched.
        JSONObject json = new JSONObject();
        try {
            json.put("SchoolId", globalData.getSchoolId());
            json.put("UserId", globalData.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.FontSize_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                globalData.setDefaultFont(response.getString("value1"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success, another status or a parse failure all fall through to
                        // dismissing the dialog and opening home.
                        myProgressBar(false, "");
                        open_home();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("responseE", error.toString());
                        myProgressBar(false, "");
                        // A failed font request still completes the login.
                        open_home();
                    }
                });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * homeOf maps the stored type to its home class; any type it does not list opens MainActivity.
     * finish() removes the login screen, so back from home does not return to it.
     */
    private void open_home() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.homeOf(globalData.getUserType()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a non-cancelable dialog with message when isStart is true; otherwise it dismisses the
     * dialog.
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
