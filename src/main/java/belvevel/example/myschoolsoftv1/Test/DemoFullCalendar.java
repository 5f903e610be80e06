/*
 * Shows one month as a seven-column table of day buttons and lets the user toggle days into a
 * selection list. onCreate resets the shared month offset and calls generate_Calender for the
 * current month. The << and >> buttons shift that offset through getCalenderMonthYear and call
 * generate_Calender again. Each call clears the table, adds the header and weekday rows at once,
 * and posts the month to the server through the Volley queue; the response then fills 42 day cells
 * in six week rows. A request counter lets only the newest month's reply fill the table, and each
 * rebuild empties the selection list.
 */
package belvevel.example.myschoolsoftv1.Test;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import java.util.Calendar;

import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import belvevel.example.myschoolsoftv1.custome.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoFullCalendar extends AppCompatActivity {

    /**
     * Rebuilt as a plain Button on every call; its text is a fixed literal and does not change
     * with the month shown.
     */
    Button textHeader;
    /**
     * The seven weekday fields each hold only the cell most recently built for that column. Every
     * pass of the response loop reassigns them, and every click listener reassigns its field again
     * to the clicked cell, so none of them refers to a whole column.
     */
    Button textSunday;
    Button textMonday;
    Button textTuesday;
    Button textWednesday;
    Button textThursday;
    Button textFriday;
    Button textSaturday;
    /**
     * Looked up on every generate_Calender call; the header row, the weekday row, the week rows
     * and the not-configured message row are all children of this one table.
     */
    private TableLayout mTableLayout;
    /**
     * Recreated with a fresh listener on each rebuild, because the clear at the top of
     * generate_Calender removes the old button together with its row.
     */
    Button textPrev;
    Button textNext;
    /**
     * Because this is static, the offset survives every rebuild and is shared by all instances of
     * this activity in the process; onCreate sets it back to 0, the current month.
     */
    static int countPrevNext = 0;
    GlobalData globalData;
    /**
     * Created once in onCreate; myProgressBar shows or dismisses this single instance rather than
     * making new dialogs.
     */
    ProgressDialog progressDialog;
    private VolleySingleton volleySingleton;
    // Selected Date Array Show
    ArrayList<String> str_selected_date = new ArrayList<>();
    ArrayList<String> str_is_selected = new ArrayList<>();
    /**
     * Set to "NO" while a response is processed if the Date of entry 35, the Sunday cell of the
     * sixth row, is blank; the sixth week row is then hidden. It is reset to empty at the start of
     * each successful response.
     */
    String lastWeek = "";
    // Counts the months asked for; only the reply to the latest one fills the table.
    int calendarRequest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain table_layout_Calender, which generate_Calender looks up on every
        // call.
        setContentView(R.layout.activity_demo_full_calendar);

        // Made before the first request so it exists by the time a response calls myProgressBar.
        progressDialog = new ProgressDialog(this);
        globalData = new GlobalData(this);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        countPrevNext = 0;

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: for March the index is 2 and the string
        // starts "3,". There is no leading zero and no space, the same format getCalenderMonthYear
        // returns.
        String monthYear = (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.YEAR);
        // The two id strings are the same literals that the Prev and Next handlers pass, so every
        // month is requested with identical ids.
        generate_Calender(monthYear, "2111170001", "1901180001");

    }

    /**
     * Returns "month,year" for the current month shifted by the running offset. Next increments
     * the offset before it is used, and Prev decrements it. Starting in month 12 at offset 0: Next
     * gives "1,<year+1>", Next again gives "2,<year+1>", then Prev gives "1,<year+1>". The base
     * month is read from the clock on every call, so countPrevNext is the only navigation state.
     */
    private String getCalenderMonthYear(String clickFrom) {
        Calendar c = Calendar.getInstance();
        String returnValues = "";
        // Any value other than "Next" takes the decrement branch, so it behaves as Prev.
        if (clickFrom.equals("Next")) {
            // Calendar.add carries into the year when the month passes 11 or drops below 0: at
            // offset -1 in month index 0, the result is month 12 of the previous year.
            c.add(Calendar.MONTH, ++countPrevNext);
        } else {
            c.add(Calendar.MONTH, --countPrevNext);
        }
        returnValues = (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.YEAR);

        return returnValues;
    }

    /**
     * Rebuilds the whole table. The header and weekday rows are added right away. The request is
     * then posted, and the six week rows are added only when the response to the latest call
     * arrives. The two ids are sent exactly as passed in.
     */
    private void generate_Calender(final String monthYear, String SchoolId, String SessionId) {
        mTableLayout = findViewById(R.id.table_layout_Calender);
        // Every call appends rows to the same TableLayout, so it is cleared first; otherwise a new
        // month would stack under the old one. The selection belongs to the month shown, so it
        // goes too.
        mTableLayout.removeAllViews();
        mTableLayout.removeAllViewsInLayout();
        str_selected_date.clear();
        // Captured per call and compared in onResponse. Example: onCreate makes it 1, a quick tap
        // on Next makes it 2, and when the reply for 1 arrives afterwards, 1 != 2, so that reply
        // is dropped and the table keeps waiting for reply 2.
        final int request = ++calendarRequest;

        // Prev and Next need new instances here because the earlier removeAllViews detached the
        // previous ones along with their row.
        textPrev = new Button(this);
        textPrev.setPadding(5, 5, 5, 5);
        textPrev.setBackgroundResource(R.drawable.table_header);
        textPrev.setTextColor(Color.parseColor("#9E9E9E"));
        textPrev.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textPrev.setText("<<");
        textPrev.setGravity(Gravity.CENTER);
        textPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements the static offset before regenerating; the month is derived from
                // today's date plus the offset, not from whatever month the table currently shows.
                String monthYear = getCalenderMonthYear("Prev");
                String SchoolIdRequest = "2111170001";
                String SessionIdRequest = "1901180001";

                // This re-entrant call clears the very row holding the button just clicked, then
                // adds new rows and posts a new request; the old request's reply will be discarded
                // by the counter check.
                generate_Calender(monthYear, SchoolIdRequest, SessionIdRequest);
            }
        });

        textHeader = new Button(this);
        textHeader.setPadding(5, 5, 5, 5);
        textHeader.setBackgroundResource(R.drawable.table_header);
        textHeader.setTextColor(Color.parseColor("#000000"));
        textHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textHeader.setText("Month Year Name");
        textHeader.setGravity(Gravity.CENTER);

        textNext = new Button(this);
        textNext.setPadding(5, 5, 5, 5);
        textNext.setBackgroundResource(R.drawable.table_header);
        textNext.setTextColor(Color.parseColor("#9E9E9E"));
        textNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textNext.setText(">>");
        textNext.setGravity(Gravity.CENTER);
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments the static offset first, so the first Next from offset 0 asks for the
                // month after the current one.
                String monthYear = getCalenderMonthYear("Next");
                String SchoolIdRequest = "2111170001";
                String SessionIdRequest = "1901180001";
                generate_Calender(monthYear, SchoolIdRequest, SessionIdRequest);
            }
        });

        // Spans 1 + 5 + 1 fill the seven columns used by the weekday and week rows, so << sits
        // above Sun and >> above Sat.
        TableRow tr21 = new TableRow(this);
        TableRow.LayoutParams paramsPrev = new TableRow.LayoutParams();
        paramsPrev.span = 1;

        TableRow.LayoutParams paramsHeader = new TableRow.LayoutParams();
        paramsHeader.span = 5;

        TableRow.LayoutParams paramsNext = new TableRow.LayoutParams();
        paramsNext.span = 1;

        // Width MATCH_PARENT and height WRAP_CONTENT; every row added to the table uses this same
        // pair with zero margins and padding.
        TableLayout.LayoutParams trParams21 = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        trParams21.setMargins(0, 0, 0, 0);
        tr21.setPadding(0, 0, 0, 0);
        tr21.setLayoutParams(trParams21);

        tr21.addView(textPrev, paramsPrev);
        tr21.addView(textHeader, paramsHeader);
        tr21.addView(textNext, paramsNext);
        // This becomes the table's first child; the weekday row follows, and the week rows are
        // added only when a matching response arrives.
        mTableLayout.addView(tr21, trParams21);


        //Add Table Row Of Days Of Week
        TextView textViewSun = new TextView(this);
        // Weekday labels are TextViews with no click listener, so only the day cells below react
        // to taps.
        textViewSun.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewSun.setPadding(5, 5, 5, 5);
        textViewSun.setBackgroundResource(R.drawable.table_header);
        textViewSun.setTextColor(Color.parseColor("#000000"));
        textViewSun.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewSun.setText("Sun");
        textViewSun.setGravity(Gravity.CENTER);

        TextView textViewMon = new TextView(this);
        textViewMon.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewMon.setPadding(5, 5, 15, 5);
        textViewMon.setBackgroundResource(R.drawable.table_header);
        textViewMon.setTextColor(Color.parseColor("#000000"));
        textViewMon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewMon.setText("Mon");
        textViewMon.setGravity(Gravity.CENTER);

        TextView textViewTue = new TextView(this);
        textViewTue.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewTue.setPadding(5, 5, 5, 5);
        textViewTue.setBackgroundResource(R.drawable.table_header);
        textViewTue.setTextColor(Color.parseColor("#000000"));
        textViewTue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewTue.setText("Tue");
        textViewTue.setGravity(Gravity.CENTER);

        TextView textViewWed = new TextView(this);
        textViewWed.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewWed.setPadding(5, 5, 5, 5);
        textViewWed.setBackgroundResource(R.drawable.table_header);
        textViewWed.setTextColor(Color.parseColor("#000000"));
        textViewWed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewWed.setText("Wed");
        textViewWed.setGravity(Gravity.CENTER);

        TextView textViewThu = new TextView(this);
        textViewThu.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewThu.setPadding(5, 5, 5, 5);
        textViewThu.setBackgroundResource(R.drawable.table_header);
        textViewThu.setTextColor(Color.parseColor("#000000"));
        textViewThu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewThu.setText("Thu");
        textViewThu.setGravity(Gravity.CENTER);

        TextView textViewFri = new TextView(this);
        textViewFri.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewFri.setPadding(5, 5, 5, 5);
        textViewFri.setBackgroundResource(R.drawable.table_header);
        textViewFri.setTextColor(Color.parseColor("#000000"));
        textViewFri.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewFri.setText("Fri");
        textViewFri.setGravity(Gravity.CENTER);

        TextView textViewSat = new TextView(this);
        textViewSat.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        textViewSat.setPadding(5, 5, 5, 5);
        textViewSat.setBackgroundResource(R.drawable.table_header);
        textViewSat.setTextColor(Color.parseColor("#000000"));
        textViewSat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewSat.setText("Sat");
        textViewSat.setGravity(Gravity.CENTER);

        // The labels are added Sunday first; the response loop uses the same order, putting
        // countDays 0 under Sun and 6 under Sat.
        TableRow tr = new TableRow(this);
        TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        trParams.setMargins(0, 0, 0, 0);
        tr.setPadding(0, 0, 0, 0);
        tr.setLayoutParams(trParams);

        tr.addView(textViewSun);
        tr.addView(textViewMon);
        tr.addView(textViewTue);
        tr.addView(textViewWed);
        tr.addView(textViewThu);
        tr.addView(textViewFri);
        tr.addView(textViewSat);

        // At this point the table has exactly two rows, and nothing more is added until the
        // response listener runs.
        mTableLayout.addView(tr, trParams);

        // Keys are monthYear, SessionId and SchoolId, with values taken unchanged from the
        // parameters.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("monthYear", monthYear);
            requestObject.put("SessionId", SessionId);
            requestObject.put("SchoolId", SchoolId);
        } catch (JSONException e) {
            // If a put fails, the request is still sent below with whatever keys were already
            // added.
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can add and change views
        // directly without posting back to the UI thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/API/APPHRMS/GenerateLeaveCalender", requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply for an earlier month returns before touching any view, so it cannot
                // stack its rows under the newer month's header.
                if (request != calendarRequest) {
                    return;
                }
                try {
                    // Status must be exactly "True". Any other value shows the not-configured row
                    // instead; a missing Status key throws JSONException to the outer catch, and
                    // then no row is added.
                    if (response.getString("Status").equals("True")) {
                        JSONArray arrayIdName = new JSONArray();


                        try {
                            // Data is read by index from 0 to 41; each entry needs Date, and
                            // entries with a non-blank Date also need day and IsLeave. A missing
                            // key, or an array shorter than 42, throws to the inner catch; rows
                            // already added stay, and the dismiss call is skipped.
                            JSONArray jDateType = response.getJSONArray("Data");
                            int countDate = 0;
                            // Cleared here so that a sixth row hidden for one month does not hide
                            // the sixth row of the next reply.
                            lastWeek = "";
                            // 6 weeks x 7 days = 42 cells
                            while (countDate < 42) {

                                // One pass of these nested loops raises countDate from 0 to 42, so
                                // the enclosing while body runs only once.
                                for (int key = 0; key < 6; key++) {

                                    // countDays picks the column, 0 for Sunday through 6 for
                                    // Saturday, and countDate is the Data index; after each inner
                                    // loop countDate equals 7 * (key + 1).
                                    for (int countDays = 0; countDays < 7; countDays++) {
                                        // Only one of the seven ifs matches a given countDays, so
                                        // each inner pass builds exactly one new Button and stores
                                        // it in that weekday's field.
                                        if (countDays == 0) {

                                            textSunday = new Button(DemoFullCalendar.this);
                                            textSunday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textSunday.setPadding(5, 5, 5, 5);
                                            textSunday.setGravity(Gravity.CENTER);
                                            textSunday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            // countDate already includes countDays, so the id is 7
                                            // * key + 2 * countDays. Example: Monday of the second
                                            // row has key 1, countDays 1 and countDate 8, so its
                                            // id is 9. These ids are distinct across all 42 cells,
                                            // which the click handler's lookup by id depends on.
                                            textSunday.setId(countDate + countDays);
                                            textSunday.setTextColor(Color.parseColor("#000000"));


                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                // The cell shows the entry's day field, and this
                                                // same text is what a click adds to or removes from
                                                // the selection list.
                                                textSunday.setText(jDateType.getJSONObject(countDate).getString("day"));

                                                // IsLeave "Y" marks a leave day: red text, the
                                                // holiday background, and disabled, so the day can
                                                // never be selected.
                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textSunday.setTextColor(Color.parseColor("#d50000"));
                                                    textSunday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textSunday.setEnabled(false);
                                                } else
                                                    textSunday.setBackgroundResource(R.drawable.cell_shape);
                                            } else {
                                                // Index 35 is the Sunday of the sixth row; if even
                                                // that cell is blank, the month ends in the fifth
                                                // row and the flag hides the sixth row once it has
                                                // been added.
                                                if (countDate == 35) //check for our sunday at last week in current mounth if there is blank
                                                    lastWeek = "NO";

                                                textSunday.setBackgroundResource(R.drawable.cell_shape);
                                                textSunday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textSunday.setText("");
                                                // Disabled, so the listener set below never fires
                                                // for a blank cell and an empty string never enters
                                                // the selection list.
                                                textSunday.setEnabled(false);
                                            }
                                            // Every cell gets a listener, but disabled cells
                                            // (blank or leave) ignore taps, so only ordinary days
                                            // toggle.
                                            textSunday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Looks the clicked cell up by its id and stores it
                                                    // back into the shared field, so the field now names
                                                    // the tapped cell rather than the last Sunday built.
                                                    textSunday = (Button) findViewById(v.getId());
                                                    String claDate = textSunday.getText().toString();
                                                    // Matching uses equals on the day text. The list is
                                                    // cleared on every rebuild, so all its entries
                                                    // belong to the month currently shown.
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        // remove(Object) drops the first equal entry;
                                                        // because a day is added only when absent, the list
                                                        // holds at most one copy of each day.
                                                        str_selected_date.remove(new String(claDate));
                                                        textSunday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {
                                                        str_selected_date.add(claDate);
                                                        textSunday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    // The toast shows the whole list after every toggle,
                                                    // for example [3, 12] after tapping day 3 and then
                                                    // day 12.
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }

                                        if (countDays == 1) {

                                            // Built the same way as the Sunday cell, but without
                                            // the index-35 check: only column 0 can set the
                                            // sixth-row flag.
                                            textMonday = new Button(DemoFullCalendar.this);
                                            textMonday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textMonday.setPadding(5, 5, 5, 5);
                                            textMonday.setGravity(Gravity.CENTER);
                                            textMonday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            // For Monday the id works out to 7 * key + 2, so the
                                            // first row's Monday is 2 and the second row's is 9.
                                            textMonday.setId(countDate + countDays);
                                            textMonday.setTextColor(Color.parseColor("#000000"));

                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                textMonday.setText(jDateType.getJSONObject(countDate).getString("day"));

                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textMonday.setTextColor(Color.parseColor("#d50000"));
                                                    textMonday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textMonday.setEnabled(false);
                                                } else
                                                    textMonday.setBackgroundResource(R.drawable.cell_shape);
                                            } else {
                                                textMonday.setBackgroundResource(R.drawable.cell_shape);
                                                textMonday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textMonday.setText("");
                                                textMonday.setEnabled(false);
                                            }
                                            // Like every cell listener, this resets textMonday to
                                            // the tapped cell before toggling its background and
                                            // list entry.
                                            textMonday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    textMonday = (Button) findViewById(v.getId());
                                                    String claDate = textMonday.getText().toString();
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        str_selected_date.remove(new String(claDate));
                                                        textMonday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {
                                                        str_selected_date.add(claDate);
                                                        textMonday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }

                                        if (countDays == 2) {

                                            // Tuesday column: the Data index here is 7 * key + 2,
                                            // and the id is 7 * key + 4.
                                            textTuesday = new Button(DemoFullCalendar.this);
                                            textTuesday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textTuesday.setPadding(5, 5, 5, 5);
                                            textTuesday.setGravity(Gravity.CENTER);
                                            textTuesday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            textTuesday.setId(countDate + countDays);
                                            textTuesday.setTextColor(Color.parseColor("#000000"));

                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                textTuesday.setText(jDateType.getJSONObject(countDate).getString("day"));

                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textTuesday.setTextColor(Color.parseColor("#d50000"));
                                                    textTuesday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textTuesday.setEnabled(false);
                                                } else
                                                    textTuesday.setBackgroundResource(R.drawable.cell_shape);
                                            } else {
                                                textTuesday.setBackgroundResource(R.drawable.cell_shape);
                                                textTuesday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textTuesday.setText("");
                                                textTuesday.setEnabled(false);
                                            }

                                            // Leave and blank Tuesdays were disabled above, so
                                            // this toggle runs only for ordinary days.
                                            textTuesday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    textTuesday = (Button) findViewById(v.getId());
                                                    String claDate = textTuesday.getText().toString();
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        str_selected_date.remove(new String(claDate));
                                                        textTuesday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {
                                                        str_selected_date.add(claDate);
                                                        textTuesday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }

                                        if (countDays == 3) {

                                            // Wednesday column: the Data index is 7 * key + 3, and
                                            // the id is 7 * key + 6.
                                            textWednesday = new Button(DemoFullCalendar.this);
                                            textWednesday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textWednesday.setPadding(5, 5, 5, 5);
                                            textWednesday.setGravity(Gravity.CENTER);
                                            textWednesday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            textWednesday.setId(countDate + countDays);
                                            textWednesday.setTextColor(Color.parseColor("#000000"));

                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                textWednesday.setText(jDateType.getJSONObject(countDate).getString("day"));

                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textWednesday.setTextColor(Color.parseColor("#d50000"));
                                                    textWednesday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textWednesday.setEnabled(false);
                                                } else
                                                    textWednesday.setBackgroundResource(R.drawable.cell_shape);

                                            } else {
                                                textWednesday.setBackgroundResource(R.drawable.cell_shape);
                                                textWednesday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textWednesday.setText("");
                                                textWednesday.setEnabled(false);
                                            }
                                            // A selected cell shows the table_leave background;
                                            // tapping it again restores cell_shape and removes its
                                            // day from the list.
                                            textWednesday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    textWednesday = (Button) findViewById(v.getId());
                                                    String claDate = textWednesday.getText().toString();
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        str_selected_date.remove(new String(claDate));
                                                        textWednesday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {
                                                        str_selected_date.add(claDate);
                                                        textWednesday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }

                                        if (countDays == 4) {
                                            // Thursday column: the Data index is 7 * key + 4, and
                                            // the id is 7 * key + 8.
                                            textThursday = new Button(DemoFullCalendar.this);
                                            textThursday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textThursday.setPadding(5, 5, 5, 5);
                                            textThursday.setGravity(Gravity.CENTER);
                                            textThursday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            textThursday.setId(countDate + countDays);
                                            textThursday.setTextColor(Color.parseColor("#000000"));

                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                textThursday.setText(jDateType.getJSONObject(countDate).getString("day"));

                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textThursday.setTextColor(Color.parseColor("#d50000"));
                                                    textThursday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textThursday.setEnabled(false);
                                                } else
                                                    textThursday.setBackgroundResource(R.drawable.cell_shape);
                                            } else {
                                                textThursday.setBackgroundResource(R.drawable.cell_shape);
                                                textThursday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textThursday.setText("");
                                                textThursday.setEnabled(false);
                                            }
                                            // The toggle keys on the button's visible text, so it
                                            // depends on the day text set from Data above.
                                            textThursday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    textThursday = (Button) findViewById(v.getId());
                                                    String claDate = textThursday.getText().toString();
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        str_selected_date.remove(new String(claDate));
                                                        textThursday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {
                                                        str_selected_date.add(claDate);
                                                        textThursday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }

                                        if (countDays == 5) {

                                            // Friday column: the Data index is 7 * key + 5, and
                                            // the id is 7 * key + 10.
                                            textFriday = new Button(DemoFullCalendar.this);
                                            textFriday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textFriday.setPadding(5, 5, 5, 5);
                                            textFriday.setGravity(Gravity.CENTER);
                                            textFriday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            textFriday.setId(countDate + countDays);
                                            textFriday.setTextColor(Color.parseColor("#000000"));

                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                textFriday.setText(jDateType.getJSONObject(countDate).getString("day"));

                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textFriday.setTextColor(Color.parseColor("#d50000"));
                                                    textFriday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textFriday.setEnabled(false);
                                                } else
                                                    textFriday.setBackgroundResource(R.drawable.cell_shape);
                                            } else {
                                                textFriday.setBackgroundResource(R.drawable.cell_shape);
                                                textFriday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textFriday.setText("");
                                                textFriday.setEnabled(false);
                                            }
                                            // The same list is shared by all 42 cells, so the
                                            // toast lists selections from every column.
                                            textFriday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    textFriday = (Button) findViewById(v.getId());
                                                    String claDate = textFriday.getText().toString();
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        str_selected_date.remove(new String(claDate));
                                                        textFriday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {
                                                        str_selected_date.add(claDate);
                                                        textFriday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }

                                        if (countDays == 6) {

                                            // Saturday column: the Data index is 7 * key + 6, and
                                            // the id is 7 * key + 12, giving 47 for the last cell
                                            // of the sixth row.
                                            textSaturday = new Button(DemoFullCalendar.this);
                                            textSaturday.setLayoutParams(new TableRow.LayoutParams(
                                                    TableRow.LayoutParams.WRAP_CONTENT,
                                                    TableRow.LayoutParams.WRAP_CONTENT));
                                            textSaturday.setPadding(5, 5, 5, 5);
                                            textSaturday.setGravity(Gravity.CENTER);
                                            textSaturday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            textSaturday.setId(countDate + countDays);
                                            textSaturday.setTextColor(Color.parseColor("#000000"));

                                            if (!jDateType.getJSONObject(countDate).getString("Date").equals("")) //blank Date => empty cell
                                            {
                                                textSaturday.setText(jDateType.getJSONObject(countDate).getString("day"));
                                                if (jDateType.getJSONObject(countDate).getString("IsLeave").equals("Y")) {
                                                    textSaturday.setTextColor(Color.parseColor("#d50000"));
                                                    textSaturday.setBackgroundResource(R.drawable.table_hollyday);
                                                    textSaturday.setEnabled(false);
                                                } else
                                                    textSaturday.setBackgroundResource(R.drawable.cell_shape);
                                            } else {
                                                textSaturday.setBackgroundResource(R.drawable.cell_shape);
                                                textSaturday.setTextColor(Color.parseColor("#FAFAFA"));
                                                textSaturday.setText("");
                                                textSaturday.setEnabled(false);
                                            }

                                            // The Saturday field is reassigned on click as well,
                                            // so after a tap it no longer refers to the cell that
                                            // ends the last row.
                                            textSaturday.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    textSaturday = (Button) findViewById(v.getId());
                                                    String claDate = textSaturday.getText().toString();
                                                    if (str_selected_date.contains(new String(claDate))) {
                                                        str_selected_date.remove(new String(claDate));
                                                        textSaturday.setBackgroundResource(R.drawable.cell_shape);
                                                    } else {

                                                        str_selected_date.add(claDate);
                                                        textSaturday.setBackgroundResource(R.drawable.table_leave);
                                                    }
                                                    Toast.makeText(getApplicationContext(),
                                                            str_selected_date.toString(), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }

                                        // Incremented only after the cell is complete, so every
                                        // getJSONObject call in this pass reads the same Data
                                        // entry.
                                        countDate = countDate + 1;
                                    }

                                    TableRow trWeek = new TableRow(DemoFullCalendar.this);
                                    // The week rows get ids 1 to 6 in top-to-bottom order.
                                    trWeek.setId(key + 1);
                                    TableLayout.LayoutParams trParamsWeek = new TableLayout.LayoutParams(
                                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    trParamsWeek.setMargins(0, 0, 0, 0);
                                    trWeek.setPadding(0, 0, 0, 0);
                                    trWeek.setLayoutParams(trParamsWeek);

                                    // Each add uses the button made in this row's pass; the next
                                    // pass assigns new buttons to the fields, so this row keeps
                                    // its own cells.
                                    trWeek.addView(textSunday);
                                    trWeek.addView(textMonday);
                                    trWeek.addView(textTuesday);
                                    trWeek.addView(textWednesday);
                                    trWeek.addView(textThursday);
                                    trWeek.addView(textFriday);
                                    trWeek.addView(textSaturday);

                                    // Week rows are appended after the weekday row in order, so
                                    // the sixth week row is the table's last child.
                                    mTableLayout.addView(trWeek, trParamsWeek);
                                    // lastWeek can become "NO" only at index 35, in the sixth
                                    // pass, so rows one to five are never hidden. GONE also
                                    // removes the row from layout, not just from view.
                                    if (lastWeek.equals("NO")) {
                                        trWeek.setVisibility(View.GONE);
                                    }
                                }

                            }
                            // Reached only after all six rows are built; the not-configured branch
                            // and both catch paths skip this dismiss.
                            myProgressBar(false, "Loading....");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } // End OF IF TRUE

                    else {
                        // When Status is not "True", a single message row appears under the header
                        // and weekday rows in place of the grid.
                        TextView textView21 = new TextView(DemoFullCalendar.this);
                        textView21.setPadding(5, 5, 5, 5);
                        textView21.setBackgroundResource(R.drawable.cell_shape);
                        textView21.setTextColor(Color.parseColor("#b71c1c"));
                        textView21.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        textView21.setText("Leave Calendar Not Configured.");
                        textView21.setGravity(Gravity.CENTER);

                        TableRow tr21 = new TableRow(DemoFullCalendar.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams();
                        // Span 7 makes the message as wide as the seven weekday columns above it.
                        params.span = 7;

                        TableLayout.LayoutParams trParams21 = new TableLayout.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        trParams21.setMargins(0, 0, 0, 0);
                        tr21.setPadding(0, 0, 0, 0);
                        tr21.setLayoutParams(trParams21);

                        tr21.addView(textView21, params);
                        mTableLayout.addView(tr21, trParams21);
                    }
                } catch (JSONException e) {
                    // Reached when Status is missing from the response; only a stack trace is
                    // printed, and no message row is added.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts are logged and toasted. The table keeps its header
                // and weekday rows, and no message row is added.
                Log.d("responseE", error.toString());
                // The request counter is not checked here, so a failure from an older month still
                // shows this toast.
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });

        // Each attempt waits 30000 ms; DefaultRetryPolicy enlarges the timeout by the default
        // backoff multiplier before each of the default number of retries.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);

        // Queued last, after both fixed rows exist, so a reply always finds the header and weekday
        // rows already in place.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Passing true shows a modal dialog that the Back key cannot cancel, with the given message;
     * passing false dismisses it and ignores the message.
     */
    public void myProgressBar(boolean isStart, String msg) {
        if (isStart == true) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else
            progressDialog.dismiss();
    }

}
