/*
 * Changes the user's academic session. onCreate shows a progress dialog and calls bind_session,
 * which loads the school's sessions into two parallel arrays and fills the spinner, preselecting
 * the stored session. The button does nothing until that list exists. After that it posts the
 * selected id through change_session. On success the returned session id and name are stored and
 * the home screen for the user type is opened. The dialog is shown before each request and
 * dismissed on every response or error path, so the non-cancelable dialog never stays up after a
 * request ends.
 */
package belvevel.example.myschoolsoftv1.Notifications;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvevel.example.myschoolsoftv1.MainActivity;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.Constants;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

/**
 * Changes the academic session: lists the sessions, posts the choice, stores the new session and
 * returns to the home screen.
 */
public class SettingsActivity extends AppCompatActivity {
    Spinner sp_session;
    Button btn_change_session;
    ProgressDialog progressDialog;
    GlobalData globalData;
    private VolleySingleton volleySingleton;
    /**
     * Parallel arrays: index i holds the id and the name of the same session. Because the adapter
     * is built from sessionNameList in the same order, the spinner position indexes sessionIdList
     * directly. Both are null until a successful load.
     */
    private String[] sessionIdList, sessionNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(getApplicationContext());
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        sp_session = findViewById(R.id.sp_session);
        btn_change_session = findViewById(R.id.btn_change_session);
        btn_change_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a press before the list loads or after a failed load, when
                // indexing the null array would throw.
                if (sessionIdList == null) {
                    return;
                }
                myProgressBar(true, "Loading.....");
                // The dialog is shown before the request so the screen is blocked until
                // change_session dismisses it.
                change_session(sessionIdList[sp_session.getSelectedItemPosition()]);
            }
        });
        myProgressBar(true, "Loading.....");
        bind_session();
    }

    /**
     * Posts SchoolId to SessionInfo_Url and, on Status "True", rebuilds both arrays from the Data
     * array's SessionId and SessionName fields.
     */
    private void bind_session() {
        JSONObject json = new JSONObject();
        try {
            json.put("SchoolId", globalData.getSchoolId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.SessionInfo_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Status").equals("True")) {
                                JSONArray data = response.getJSONArray("Data");
                                sessionIdList = new String[data.length()];
                                sessionNameList = new String[data.length()];
                                // Defaults to 0, so the first session is shown when no id matches
                                // the stored one. If ids repeat, the last match wins. For example,
                                // ids ["3","4"] with stored "4" gives selected = 1.
                                int selected = 0;
                                for (int i = 0; i < data.length(); i++) {
                                    sessionIdList[i] = data.getJSONObject(i).getString("SessionId");
                                    sessionNameList[i] = data.getJSONObject(i).getString("SessionName");
                                    if (sessionIdList[i].equals(globalData.getSessionId())) {
                                        selected = i;
                                    }
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, sessionNameList);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_session.setAdapter(adapter);
                                sp_session.setSelection(selected);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try so the dialog closes whether the status was "True",
                        // something else, or parsing failed.
                        myProgressBar(false, "");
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
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts UserId, SchoolId and the chosen SessionId to ChangeSession_Url. value1 means the new
     * session id on success but the message text on failure.
     */
    private void change_session(String SessionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", globalData.getUserId());
            json.put("SchoolId", globalData.getSchoolId());
            json.put("SessionId", SessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.ChangeSession_Url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog is gone before either the navigation or
                        // the toast.
                        myProgressBar(false, "");
                        try {
                            if (response.getString("Status").equals("True")) {
                                // Stores the id and name the server returned rather than the
                                // requested id.
                                globalData.setSessionId(response.getString("value1"));
                                globalData.setSessionName(response.getString("value2"));
                                // Opens the class that MainActivity.homeOf returns for the stored
                                // user type, with CLEAR_TOP. Then finish removes this screen so
                                // back does not return to it.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.homeOf(globalData.getUserType()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                // On failure value1 carries the message shown to the user; the
                                // stored session is left unchanged.
                                Toast.makeText(getApplicationContext(), response.getString("value1"), Toast.LENGTH_LONG).show();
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
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including up, just closes the screen without changing the session.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows a non-cancelable dialog with the message, so back cannot dismiss it while a request
     * runs. Otherwise it dismisses the dialog and ignores the message.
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
