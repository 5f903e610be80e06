/*
 * Lets a user write a homework entry for one timetable period and date, attach up to nine images,
 * and post it to a web API. On creation the screen reads the period id and date from the launching
 * Intent, wires the views, and fetches the class and section label for that period. Each image
 * slot opens a camera-or-gallery dialog. The slot name is kept in clickedImage and the choice in
 * userChoosenTask, so the permission and activity-result callbacks, which arrive later, know where
 * to put the image. Saving sends the description and every filled slot as Base64 JPEG in one JSON
 * request, then opens the Notification screen on success.
 */
package belvevel.example.myschoolsoftv1.HomeWork;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import belvevel.example.myschoolsoftv1.Notification;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.Utility.utility;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one set of fields per image slot, numbered 1 to 9: a bitmap, a File, a Uri and a path
 * string. A slot is addressed at run time only through the string clickedImage. Adding or renaming
 * a slot therefore means matching its name in the click listener, in both result switches and in
 * SubmitData.
 */
public class MakeHomeWork extends AppCompatActivity {
    /**
     * Source of the school, session and user ids that go into the request bodies and into the
     * extras for the next screen.
     */
    GlobalData globalData;
    AsyncHttpClient client;
    /**
     * One dialog shared by both network calls; the success, failure and error paths of each call
     * hide it again.
     */
    ProgressDialog progressDialog;
    /**
     * Request queue that both POST requests are added to; responses come back to the listeners
     * defined in this class.
     */
    private VolleySingleton volleySingleton;
    Button btn_cancel;
    Button btn_save;

    TextView lbl_Class_Section;
    TextView edt_homework_date;
    EditText edt_description;


    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * result from a gallery result.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int SELECT_FILE = 101;
    /**
     * Set to a file: URI of each slot's saved JPEG copy.
     */
    Uri uri_iv_1, uri_iv_2, uri_iv_3, uri_iv_4, uri_iv_5, uri_iv_6, uri_iv_7, uri_iv_8, uri_iv_9;

    /**
     * Remembers the last dialog choice so onRequestPermissionsResult can relaunch the camera or
     * gallery after a permission prompt. It is cleared at the start of every selectImage call.
     */
    String userChoosenTask = "";

    /**
     * Per-slot file handles, replaced when the slot receives an image.
     */
    File file_iv_1 = new File("");
    File file_iv_2 = new File("");
    File file_iv_3 = new File("");
    File file_iv_4 = new File("");
    File file_iv_5 = new File("");
    File file_iv_6 = new File("");
    File file_iv_7 = new File("");
    File file_iv_8 = new File("");
    File file_iv_9 = new File("");

    DatePickerDialog picker;
    ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9;
    /**
     * Decoded image per slot. These are what SubmitData encodes and sends, and a null entry means
     * the slot is left out of the request.
     */
    Bitmap bitmap_iv_1, bitmap_iv_2, bitmap_iv_3, bitmap_iv_4, bitmap_iv_5, bitmap_iv_6, bitmap_iv_7, bitmap_iv_8, bitmap_iv_9;
    /**
     * Per-slot path string of the JPEG copy written to external storage.
     */
    String picture_iv_1 = "";
    String picture_iv_2 = "";
    String picture_iv_3 = "";
    String picture_iv_4 = "";
    String picture_iv_5 = "";
    String picture_iv_6 = "";
    String picture_iv_7 = "";
    String picture_iv_8 = "";
    String picture_iv_9 = "";
    /**
     * Name of the slot, iv_1 to iv_9, whose image request is in flight. It is set in selectImage
     * and read when the result comes back, because the result Intent carries no slot information.
     */
    String clickedImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_home_work);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Home Work");

        // The launching Intent must carry extras: the period id under id and the date under
        // ActionDate. Both are passed on unchanged to the label fetch and to the save request.
        Bundle extras = getIntent().getExtras();
        final String PeriodId = extras.getString("id");
        final String ActionDate = extras.getString("ActionDate");

        // Runs before the progress dialog is shown below because initialize creates
        // progressDialog. Swapping the two calls would call show on a null field.
        initialize(PeriodId, ActionDate);

        // The dialog stays up, non-cancelable, until the label fetch answers or fails.
        myProgressBar(true, "processing.....");
        bind_TimeTableCourseSubject(PeriodId, ActionDate);
    }

    private void initialize(final String PeriodId, final String ActionDate) {
        client = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_save = findViewById(R.id.btn_save);

        lbl_Class_Section = findViewById(R.id.lbl_Class_Section);
        edt_homework_date =  findViewById(R.id.edt_homework_date);
        edt_description = findViewById(R.id.edt_description);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);
        iv_6 = findViewById(R.id.iv_6);
        iv_7 = findViewById(R.id.iv_7);
        iv_8 = findViewById(R.id.iv_8);
        iv_9 = findViewById(R.id.iv_9);

        // Cancel closes the screen without sending anything; onBackPressed here only calls finish.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save shows the progress dialog first, and SubmitData's callbacks are what hide it.
        // PeriodId and ActionDate are the final values captured from onCreate, so a save always
        // targets the period this screen was opened for.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myProgressBar(true, "processing.....");
                SubmitData(PeriodId, ActionDate);
            }
        });

        // Every image view passes its own slot name. The strings must match the case labels in
        // onSelectFromGalleryResult and onCaptureImageResult, or the result is dropped.
        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_1");
            }
        });
        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_2");
            }
        });
        iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_3");
            }
        });
        iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_4");
            }
        });
        iv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_5");
            }
        });
        iv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_6");
            }
        });
        iv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_7");
            }
        });
        iv_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_8");
            }
        });
        iv_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("iv_9");
            }
        });
    }
    /**
     * Posts the school id, period and date, and shows the returned class and section text. The
     * progress dialog opened by onCreate is hidden on every path: status True, any other status,
     * an unreadable response and a network error.
     */
    private void bind_TimeTableCourseSubject(final String TimeTableId, final String ActionDate) {
        JSONObject requestObject = new JSONObject();
        try {
            // A JSONException from these puts is only printed, and the request is still sent with
            // whatever keys were added.
            requestObject.put("SchoolId", globalData.getSchoolId());
            // The period id from onCreate is sent under the key TimeTableId.
            requestObject.put("TimeTableId", TimeTableId);
            requestObject.put("HomeworkDate", ActionDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://schoolportal.example/API/APPHomeWork/TimeTableCourseSubject", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // The comparison is exact and case-sensitive: only the string True
                            // counts as success. A missing Status key throws JSONException and
                            // falls to the catch below.
                            if (response.getString("Status").equals("True")) {

                                lbl_Class_Section.setText(response.getString("value1"));
                                // The date shown comes from the Intent, not from the response.
                                edt_homework_date.setText(ActionDate);

                                Log.d("responseA", response.toString());

                                myProgressBar(false, "");
                            }
                            else {
                                // Any status other than True leaves the label untouched and only
                                // shows a toast.
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

                                myProgressBar(false, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            myProgressBar(false, "");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors are logged and the dialog is hidden, with no message to
                // the user.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        });
        // Timeout in milliseconds for the first attempt. With Volley's default of one retry and a
        // backoff multiplier of 1, the retry waits 30000 + 30000 × 1 = 60000 ms, so the user can
        // wait about 90 seconds before the error listener runs.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Records the tapped slot, then shows a three-item dialog. When the permission check returns
     * false, nothing launches yet, and the stored choice lets onRequestPermissionsResult resume
     * it.
     */
    private void selectImage(String _clickedImage) {
        // Cleared first so a choice made for an earlier slot cannot be replayed by a late
        // permission result.
        userChoosenTask = "";
        clickedImage = _clickedImage;

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // utility.checkPermission is evaluated before the item is examined, so it also
                // runs when Cancel is tapped.
                boolean result= utility.checkPermission(MakeHomeWork.this);
                // Items are matched by their label text. Changing a label in items must be
                // mirrored in these comparisons and in onRequestPermissionsResult.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                }
                else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * The camera permission is checked separately from the one utility.checkPermission covers.
     * When it is missing, the request uses code 1, whose grant comes back through
     * onRequestPermissionsResult and calls this method again.
     */
    private void cameraIntent() {
        if (checkPermissionForCamera()) {
            // No output file is supplied, so the camera app returns a small bitmap in the data
            // extra, which onCaptureImageResult reads.
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            requestPermissionForCamera();
        }
    }


    /**
     * Asks for any image type through a chooser; the picked item comes back as a content URI in
     * the result Intent's data.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request codes 1 and 123 are acted on; any other code falls through with no effect.
        switch (requestCode) {
            // camera permission requested from requestPermissionForCamera
            case 1:
            // storage permission requested from utility.checkPermission
            case utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Only the first result is checked because each request here asks for one
                // permission. The length test covers the empty array delivered when the prompt is
                // dismissed. With Take Photo chosen, granting storage leads into cameraIntent,
                // which may then ask for camera permission, so the user can see two prompts in a
                // row.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the camera or the picker, is
        // ignored, and the slot keeps its previous image.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }
    /**
     * Decodes the picked image at full size through the content resolver and keeps the bitmap for
     * upload. It then saves a quality-90 JPEG copy to external storage and shows the image in the
     * slot's view. The suppression covers MediaStore.Images.Media.getBitmap.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        switch (clickedImage) {
            // Slot 1. The decoded bitmap replaces any earlier one, so when a slot is picked again
            // only the latest image is sent.
            case "iv_1":
                if (data != null) {
                    try {
                        bitmap_iv_1 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An image that cannot be read leaves the slot as it was.
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_1 = new ByteArrayOutputStream();
                // Quality 90 applies only to this saved copy. The upload in imageToString
                // re-encodes the bitmap at quality 100 and does not read this file.
                bitmap_iv_1.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_1);
                // The file name is the current time in milliseconds plus .jpg, placed at the top
                // of external storage, and a fresh name is used for every pick.
                File destination_iv_1 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_1 = Uri.fromFile(destination_iv_1);

                // These fields are set before the write below, so they hold the path even if
                // writing fails.
                picture_iv_1 = destination_iv_1.getPath();
                file_iv_1 = destination_iv_1;
                Log.d("gallery2", file_iv_1 + "");

                FileOutputStream fo_iv_1;
                try {
                    // createNewFile returns false when the file already exists. That result is
                    // ignored, and FileOutputStream truncates an existing file anyway.
                    destination_iv_1.createNewFile();
                    fo_iv_1 = new FileOutputStream(destination_iv_1);
                    fo_iv_1.write(bytes_iv_1.toByteArray());
                    fo_iv_1.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Replaces the saved copy's File with one built from the path part of the returned
                // URI. After this line the field no longer names the JPEG written above.
                file_iv_1 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_1.setImageBitmap(bitmap_iv_1);
                break;

            // Slot 2 runs the same steps as slot 1 on slot 2's own bitmap, file, Uri, path and
            // view.
            case "iv_2":
                if (data != null) {
                    try {
                        bitmap_iv_2 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_2 = new ByteArrayOutputStream();
                bitmap_iv_2.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_2);
                File destination_iv_2 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_2 = Uri.fromFile(destination_iv_2);

                picture_iv_2 = destination_iv_2.getPath();
                file_iv_2 = destination_iv_2;
                Log.d("gallery2", file_iv_2 + "");

                FileOutputStream fo_iv_2;
                // FileNotFoundException is caught before IOException because it is a subclass; the
                // reverse order would not compile. Both catches only print the trace, so a failed
                // save still shows the image and keeps the bitmap for upload.
                try {
                    destination_iv_2.createNewFile();
                    fo_iv_2 = new FileOutputStream(destination_iv_2);
                    fo_iv_2.write(bytes_iv_2.toByteArray());
                    fo_iv_2.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_2 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_2.setImageBitmap(bitmap_iv_2);
                break;

            // Slot 3. The bitmap here is the full picture decoded from the content resolver, so it
            // can be much larger than a camera thumbnail, and the upload grows with it.
            case "iv_3":
                if (data != null) {
                    try {
                        bitmap_iv_3 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_3 = new ByteArrayOutputStream();
                bitmap_iv_3.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_3);
                File destination_iv_3 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_3 = Uri.fromFile(destination_iv_3);

                picture_iv_3 = destination_iv_3.getPath();
                file_iv_3 = destination_iv_3;
                Log.d("gallery2", file_iv_3 + "");

                FileOutputStream fo_iv_3;
                try {
                    destination_iv_3.createNewFile();
                    fo_iv_3 = new FileOutputStream(destination_iv_3);
                    fo_iv_3.write(bytes_iv_3.toByteArray());
                    fo_iv_3.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_3 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_3.setImageBitmap(bitmap_iv_3);
                break;

            // Slot 4. Each pick writes a new file for the slot; earlier copies for the same slot
            // stay on storage and are not deleted here.
            case "iv_4":
                if (data != null) {
                    try {
                        bitmap_iv_4 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_4 = new ByteArrayOutputStream();
                bitmap_iv_4.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_4);
                File destination_iv_4 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_4 = Uri.fromFile(destination_iv_4);

                picture_iv_4 = destination_iv_4.getPath();
                file_iv_4 = destination_iv_4;
                Log.d("gallery2", file_iv_4 + "");

                FileOutputStream fo_iv_4;
                try {
                    destination_iv_4.createNewFile();
                    fo_iv_4 = new FileOutputStream(destination_iv_4);
                    fo_iv_4.write(bytes_iv_4.toByteArray());
                    fo_iv_4.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_4 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_4.setImageBitmap(bitmap_iv_4);
                break;

            // Slot 5. The decode happens before the copy is written, so a read failure stops
            // before any file is created.
            case "iv_5":
                if (data != null) {
                    try {
                        bitmap_iv_5 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_5 = new ByteArrayOutputStream();
                bitmap_iv_5.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_5);
                File destination_iv_5 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_5 = Uri.fromFile(destination_iv_5);

                picture_iv_5 = destination_iv_5.getPath();
                file_iv_5 = destination_iv_5;
                Log.d("gallery2", file_iv_5 + "");

                FileOutputStream fo_iv_5;
                try {
                    destination_iv_5.createNewFile();
                    fo_iv_5 = new FileOutputStream(destination_iv_5);
                    fo_iv_5.write(bytes_iv_5.toByteArray());
                    fo_iv_5.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_5 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_5.setImageBitmap(bitmap_iv_5);
                break;

            // Slot 6. Nothing here touches other slots, so slots can be filled in any order. The
            // request keys follow the slot number, not the order of picking.
            case "iv_6":
                if (data != null) {
                    try {
                        bitmap_iv_6 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_6 = new ByteArrayOutputStream();
                bitmap_iv_6.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_6);
                File destination_iv_6 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_6 = Uri.fromFile(destination_iv_6);

                picture_iv_6 = destination_iv_6.getPath();
                file_iv_6 = destination_iv_6;
                Log.d("gallery2", file_iv_6 + "");

                FileOutputStream fo_iv_6;
                try {
                    destination_iv_6.createNewFile();
                    fo_iv_6 = new FileOutputStream(destination_iv_6);
                    fo_iv_6.write(bytes_iv_6.toByteArray());
                    fo_iv_6.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_6 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_6.setImageBitmap(bitmap_iv_6);
                break;

            // Slot 7. setImageBitmap comes last, after the save attempt, so the view updates
            // whether or not the copy was written.
            case "iv_7":
                if (data != null) {
                    try {
                        bitmap_iv_7 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_7 = new ByteArrayOutputStream();
                bitmap_iv_7.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_7);
                File destination_iv_7 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_7 = Uri.fromFile(destination_iv_7);

                picture_iv_7 = destination_iv_7.getPath();
                file_iv_7 = destination_iv_7;
                Log.d("gallery2", file_iv_7 + "");

                FileOutputStream fo_iv_7;
                try {
                    destination_iv_7.createNewFile();
                    fo_iv_7 = new FileOutputStream(destination_iv_7);
                    fo_iv_7.write(bytes_iv_7.toByteArray());
                    fo_iv_7.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_7 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_7.setImageBitmap(bitmap_iv_7);
                break;

            // Slot 8. clickedImage is not cleared after handling; it keeps naming this slot until
            // the next selectImage call.
            case "iv_8":
                if (data != null) {
                    try {
                        bitmap_iv_8 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_8 = new ByteArrayOutputStream();
                bitmap_iv_8.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_8);
                File destination_iv_8 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_8 = Uri.fromFile(destination_iv_8);

                picture_iv_8 = destination_iv_8.getPath();
                file_iv_8 = destination_iv_8;
                Log.d("gallery2", file_iv_8 + "");

                FileOutputStream fo_iv_8;
                try {
                    destination_iv_8.createNewFile();
                    fo_iv_8 = new FileOutputStream(destination_iv_8);
                    fo_iv_8.write(bytes_iv_8.toByteArray());
                    fo_iv_8.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_8 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_8.setImageBitmap(bitmap_iv_8);
                break;

            // Slot 9. The switch has no default branch, so a clickedImage that names no slot, such
            // as its initial empty string, drops the picked image.
            case "iv_9":
                if (data != null) {
                    try {
                        bitmap_iv_9 = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                ByteArrayOutputStream bytes_iv_9 = new ByteArrayOutputStream();
                bitmap_iv_9.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_9);
                File destination_iv_9 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_9 = Uri.fromFile(destination_iv_9);

                picture_iv_9 = destination_iv_9.getPath();
                file_iv_9 = destination_iv_9;
                Log.d("gallery2", file_iv_9 + "");

                FileOutputStream fo_iv_9;
                try {
                    destination_iv_9.createNewFile();
                    fo_iv_9 = new FileOutputStream(destination_iv_9);
                    fo_iv_9.write(bytes_iv_9.toByteArray());
                    fo_iv_9.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_iv_9 = new File(data.getData().getPath());

                // Showing Selected Image
                iv_9.setImageBitmap(bitmap_iv_9);
                break;
        }
    }

    /**
     * Handles a camera result. The bitmap comes from the data extra rather than a URI, then goes
     * through the same save and display steps as the gallery path. The final File reassignment is
     * left out, so each file field keeps naming its saved copy.
     */
    private void onCaptureImageResult(Intent data) {
        switch (clickedImage) {
            // Slot 1 from the camera. The extra holds the small bitmap returned when no output
            // file was requested, and that bitmap is what gets uploaded.
            case "iv_1":
                bitmap_iv_1 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_1 = new ByteArrayOutputStream();
                // Same quality-90 copy as the gallery path; the upload still uses the in-memory
                // bitmap.
                bitmap_iv_1.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_1);
                File destination_iv_1 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_1 = Uri.fromFile(destination_iv_1);

                picture_iv_1 = destination_iv_1.getPath();
                // Unlike the gallery path, this File is not replaced afterwards, so it keeps
                // pointing at the saved copy.
                file_iv_1 = destination_iv_1;
                Log.d("gallery2", file_iv_1 + "");

                FileOutputStream fo_iv_1;
                try {
                    destination_iv_1.createNewFile();
                    fo_iv_1 = new FileOutputStream(destination_iv_1);
                    fo_iv_1.write(bytes_iv_1.toByteArray());
                    fo_iv_1.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_1.setImageBitmap(bitmap_iv_1);
                break;

            // Slot 2 from the camera follows the same steps as slot 1 on slot 2's fields.
            case "iv_2":
                bitmap_iv_2 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_2 = new ByteArrayOutputStream();
                bitmap_iv_2.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_2);
                File destination_iv_2 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_2 = Uri.fromFile(destination_iv_2);

                picture_iv_2 = destination_iv_2.getPath();
                file_iv_2 = destination_iv_2;
                Log.d("gallery2", file_iv_2 + "");

                FileOutputStream fo_iv_2;
                try {
                    destination_iv_2.createNewFile();
                    fo_iv_2 = new FileOutputStream(destination_iv_2);
                    fo_iv_2.write(bytes_iv_2.toByteArray());
                    fo_iv_2.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_2.setImageBitmap(bitmap_iv_2);
                break;

            // Slot 3. A camera result overwrites a slot previously filled from the gallery, and
            // the reverse, because both paths write the same fields.
            case "iv_3":
                bitmap_iv_3 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_3 = new ByteArrayOutputStream();
                bitmap_iv_3.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_3);
                File destination_iv_3 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_3 = Uri.fromFile(destination_iv_3);

                picture_iv_3 = destination_iv_3.getPath();
                file_iv_3 = destination_iv_3;
                Log.d("gallery2", file_iv_3 + "");

                FileOutputStream fo_iv_3;
                try {
                    destination_iv_3.createNewFile();
                    fo_iv_3 = new FileOutputStream(destination_iv_3);
                    fo_iv_3.write(bytes_iv_3.toByteArray());
                    fo_iv_3.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_3.setImageBitmap(bitmap_iv_3);
                break;

            // Slot 4. The cast to Bitmap relies on the data extra holding a Bitmap, which is what
            // the capture action returns when no output file is given.
            case "iv_4":
                bitmap_iv_4 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_4 = new ByteArrayOutputStream();
                bitmap_iv_4.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_4);
                File destination_iv_4 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_4 = Uri.fromFile(destination_iv_4);

                picture_iv_4 = destination_iv_4.getPath();
                file_iv_4 = destination_iv_4;
                Log.d("gallery2", file_iv_4 + "");

                FileOutputStream fo_iv_4;
                try {
                    destination_iv_4.createNewFile();
                    fo_iv_4 = new FileOutputStream(destination_iv_4);
                    fo_iv_4.write(bytes_iv_4.toByteArray());
                    fo_iv_4.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_4.setImageBitmap(bitmap_iv_4);
                break;

            // Slot 5. The file name comes from the clock when the result is handled, not when the
            // photo was taken.
            case "iv_5":
                bitmap_iv_5 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_5 = new ByteArrayOutputStream();
                bitmap_iv_5.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_5);
                File destination_iv_5 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_5 = Uri.fromFile(destination_iv_5);

                picture_iv_5 = destination_iv_5.getPath();
                file_iv_5 = destination_iv_5;
                Log.d("gallery2", file_iv_5 + "");

                FileOutputStream fo_iv_5;
                try {
                    destination_iv_5.createNewFile();
                    fo_iv_5 = new FileOutputStream(destination_iv_5);
                    fo_iv_5.write(bytes_iv_5.toByteArray());
                    fo_iv_5.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_5.setImageBitmap(bitmap_iv_5);
                break;

            // Slot 6. The destination path is logged under the tag gallery2 for both camera and
            // gallery results.
            case "iv_6":
                bitmap_iv_6 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_6 = new ByteArrayOutputStream();
                bitmap_iv_6.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_6);
                File destination_iv_6 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_6 = Uri.fromFile(destination_iv_6);

                picture_iv_6 = destination_iv_6.getPath();
                file_iv_6 = destination_iv_6;
                Log.d("gallery2", file_iv_6 + "");

                FileOutputStream fo_iv_6;
                try {
                    destination_iv_6.createNewFile();
                    fo_iv_6 = new FileOutputStream(destination_iv_6);
                    fo_iv_6.write(bytes_iv_6.toByteArray());
                    fo_iv_6.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_6.setImageBitmap(bitmap_iv_6);
                break;

            // Slot 7. If the write fails, the trace is printed, and the thumbnail still appears
            // and still uploads.
            case "iv_7":
                bitmap_iv_7 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_7 = new ByteArrayOutputStream();
                bitmap_iv_7.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_7);
                File destination_iv_7 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_7 = Uri.fromFile(destination_iv_7);

                picture_iv_7 = destination_iv_7.getPath();
                file_iv_7 = destination_iv_7;
                Log.d("gallery2", file_iv_7 + "");

                FileOutputStream fo_iv_7;
                try {
                    destination_iv_7.createNewFile();
                    fo_iv_7 = new FileOutputStream(destination_iv_7);
                    fo_iv_7.write(bytes_iv_7.toByteArray());
                    fo_iv_7.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_7.setImageBitmap(bitmap_iv_7);
                break;

            // Slot 8. The Uri is built from the destination before the file exists; Uri.fromFile
            // only turns the path into a URI.
            case "iv_8":
                bitmap_iv_8 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_8 = new ByteArrayOutputStream();
                bitmap_iv_8.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_8);
                File destination_iv_8 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_8 = Uri.fromFile(destination_iv_8);

                picture_iv_8 = destination_iv_8.getPath();
                file_iv_8 = destination_iv_8;
                Log.d("gallery2", file_iv_8 + "");

                FileOutputStream fo_iv_8;
                try {
                    destination_iv_8.createNewFile();
                    fo_iv_8 = new FileOutputStream(destination_iv_8);
                    fo_iv_8.write(bytes_iv_8.toByteArray());
                    fo_iv_8.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_8.setImageBitmap(bitmap_iv_8);
                break;

            // Slot 9. As with the gallery switch, an unmatched clickedImage drops the photo.
            case "iv_9":
                bitmap_iv_9 = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes_iv_9 = new ByteArrayOutputStream();
                bitmap_iv_9.compress(Bitmap.CompressFormat.JPEG, 90, bytes_iv_9);
                File destination_iv_9 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                uri_iv_9 = Uri.fromFile(destination_iv_9);

                picture_iv_9 = destination_iv_9.getPath();
                file_iv_9 = destination_iv_9;
                Log.d("gallery2", file_iv_9 + "");

                FileOutputStream fo_iv_9;
                try {
                    destination_iv_9.createNewFile();
                    fo_iv_9 = new FileOutputStream(destination_iv_9);
                    fo_iv_9.write(bytes_iv_9.toByteArray());
                    fo_iv_9.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Showing Selected Image
                iv_9.setImageBitmap(bitmap_iv_9);
                break;
        }
    }

    /**
     * True only when the camera permission is already granted; this check never prompts.
     */
    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When Android reports that a rationale should be shown, typically after an earlier denial,
     * only a toast appears and no request is made. No callback then arrives, and the user must tap
     * the slot again. Otherwise the prompt uses request code 1, which case 1 in
     * onRequestPermissionsResult matches.
     */
    public void requestPermissionForCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            Toast.makeText(this, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Shows the shared dialog with msg when isStart is true and hides it otherwise; msg is ignored
     * when hiding. The dialog is non-cancelable, so it blocks the screen until a request callback
     * hides it.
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

    /**
     * Builds one JSON body from the ids, period, date, description and filled slots, and posts it.
     * On status True it opens the Notification screen with the new record's id. Other outcomes
     * hide the dialog and, except for network errors, show a toast.
     */
    private void SubmitData(final String PeriodId, final String ActionDate) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("SchoolId", globalData.getSchoolId());
            requestObject.put("SessionId", globalData.getSessionId());
            requestObject.put("PeriodId", PeriodId);
            requestObject.put("HomeworkDate", ActionDate);
            // The description is read when Save is tapped; an empty field is sent as an empty
            // string.
            requestObject.put("HomeWorkDescription", edt_description.getText().toString());

            // Only slots with a bitmap are added, keyed FilePath plus the slot number. For
            // example, images in slots 1 and 3 give the keys FilePath1 and FilePath3 and no
            // others. Each value is Base64 JPEG data, not a path.
            if(bitmap_iv_1 != null) {
                requestObject.put("FilePath1", imageToString(bitmap_iv_1));
            }
            if(bitmap_iv_2 != null) {
                requestObject.put("FilePath2", imageToString(bitmap_iv_2));
            }
            if(bitmap_iv_3 != null) {
                requestObject.put("FilePath3", imageToString(bitmap_iv_3));
            }
            if(bitmap_iv_4 != null) {
                requestObject.put("FilePath4", imageToString(bitmap_iv_4));
            }
            if(bitmap_iv_5 != null) {
                requestObject.put("FilePath5", imageToString(bitmap_iv_5));
            }
            if(bitmap_iv_6 != null) {
                requestObject.put("FilePath6", imageToString(bitmap_iv_6));
            }
            if(bitmap_iv_7 != null) {
                requestObject.put("FilePath7", imageToString(bitmap_iv_7));
            }
            if(bitmap_iv_8 != null) {
                requestObject.put("FilePath8", imageToString(bitmap_iv_8));
            }
            if(bitmap_iv_9 != null) {
                requestObject.put("FilePath9", imageToString(bitmap_iv_9));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://schoolportal.example/API/APPHomeWork/CreateHomeWork", requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // Same exact-match rule for True as in the label fetch.
                            if (response.getString("Status").equals("True")) {
                                myProgressBar(false, "");

                                Log.d("responseA", response.toString());
                                // The new screen gets value2 from the response as id, the marker
                                // HomeWorkCreated under back, and the user id as TeacherId. If
                                // value2 is missing, the inner catch prints the trace and the
                                // screen starts with no extras.
                                Intent intent = new Intent(getApplicationContext(), Notification.class);
                                try {
                                    Bundle extras = new Bundle();
                                    extras.putString("id", response.getString("value2"));
                                    extras.putString("back", "HomeWorkCreated");
                                    extras.putString("TeacherId", globalData.getUserId());
                                    intent.putExtras(extras);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This activity is not finished here, so it stays beneath the new
                                // screen.
                                startActivity(intent);
                            }
                            else {
                                myProgressBar(false, "");
                                Toast.makeText(getApplicationContext(), "Something went wrong please try again.", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myProgressBar(false, "");
                            Toast.makeText(getApplicationContext(), "Something went wrong please try again.", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the label fetch, errors are only logged and the dialog is hidden.
                Log.d("responseE", error.toString());
                myProgressBar(false, "");
            }
        });
        // Same 30-second first-attempt timeout and default retry settings as the label fetch. The
        // body can be large when several slots are filled.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Encodes an in-memory bitmap as JPEG at quality 100, the highest setting, and returns the
     * bytes as Base64 text.
     */
    private String imageToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imgByte = byteArrayOutputStream.toByteArray();
        // DEFAULT wraps the output with line breaks. Base64 grows the data by a
        // third: a 300,000-byte JPEG becomes 400,000 characters plus the breaks, and every filled
        // slot adds that much to the one JSON body.
        return Base64.encodeToString(imgByte, Base64.DEFAULT);
    }

    /**
     * Every menu item, including the action bar's up arrow enabled in onCreate, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * super is not called; finish ends the screen, so Cancel, the up arrow and the back key all
     * close it without saving.
     */
    @Override
    public void onBackPressed() {
        // close this activity
        finish();
    }
}
