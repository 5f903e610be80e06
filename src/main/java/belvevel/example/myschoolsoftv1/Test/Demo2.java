/*
 * Shows a six-tab weekday timetable screen in which each tab hosts a pane from activity_demo2.
 * Only the Monday and Wednesday panes get grids filled, and both are filled from the same four
 * fixed 12-entry string arrays through CustomGridViewTimeTable. onCreate builds the tabs first and
 * then calls Bind_home_content, which looks up the grids in the inflated layout. Tapping a
 * Wednesday cell opens a report screen picked by that cell's period text. The up button and the
 * back callback both finish the activity, while a hardware back key press is consumed in
 * onKeyDown.
 */
package belvevel.example.myschoolsoftv1.Test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;

import belvevel.example.myschoolsoftv1.FeeManagement.ParentFeeTransactionSelector;
import belvevel.example.myschoolsoftv1.R;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Fee_Transaction_History;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Stud_Attendance;
import belvevel.example.myschoolsoftv1.Utility.CustomGridViewTimeTable;

public class Demo2 extends AppCompatActivity {

    /**
     * Set and used only inside Bind_home_content; the other four weekday panes have no grid
     * reference here.
     */
    GridView grid_view_Monday;
    GridView grid_view_Wednesday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Demo2");

        TabHost mTabHost = (TabHost) findViewById(R.id.tabHost);
        // setup() must run before addTab, because a TabHost found by findViewById, rather than one
        // owned by a TabActivity, has not yet located its tab widget and content frame.
        mTabHost.setup();
        // Each spec pairs a tag with an existing child pane id, and tabs appear in the order
        // added, so Monday is first and is the one selected by default.
        TabHost.TabSpec mSpec = mTabHost.newTabSpec("Monday");
        mSpec.setContent(R.id.Monday_Tab);
        mSpec.setIndicator("Monday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Tuesday");
        mSpec.setContent(R.id.Tuesday_Tab);
        mSpec.setIndicator("Tuesday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Wednesday");
        mSpec.setContent(R.id.Wednesday_Tab);
        mSpec.setIndicator("Wednesday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Thursday");
        mSpec.setContent(R.id.Thursday_Tab);
        mSpec.setIndicator("Thursday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Friday");
        mSpec.setContent(R.id.Friday_Tab);
        mSpec.setIndicator("Friday");
        mTabHost.addTab(mSpec);

        mSpec = mTabHost.newTabSpec("Saturday");
        mSpec.setContent(R.id.Saturday_Tab);
        mSpec.setIndicator("Saturday");
        mTabHost.addTab(mSpec);
        // Fills the Monday and Wednesday grids, whose views sit inside the tab panes registered
        // above.
        Bind_home_content();


    }
    private void Bind_home_content() {
        // The four arrays are parallel: index i of each feeds cell i, so all of them must keep the
        // same length, 12 here. Only gridPeriodTime decides what a tap does below.
        String[] gridPeriodTime = new String[] {
                "Period 1 [09:30 AM to 10:05 AM]",
                "Period 1 [09:30 AM to 10:05 AM]",
                "Period 1 [09:30 AM to 10:05 AM]",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due"


        };

        String[] gridSubject = new String[] {
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due"


        };
        String[] gridTeacherFacility = new String[] {
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due"
        };
        String[] gridPeriodId = new String[] {
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due",
                "Attendance Reports",
                "Fee Transaction History",
                "Next Due"
        };


        // Two adapters over the same arrays, so both grids show the same 12 cells.
        CustomGridViewTimeTable adapterWednesday = new CustomGridViewTimeTable(getApplicationContext(), gridPeriodTime, gridSubject,
                gridTeacherFacility,gridPeriodId);
        CustomGridViewTimeTable adapterMonday = new CustomGridViewTimeTable(getApplicationContext(), gridPeriodTime, gridSubject,
                gridTeacherFacility,gridPeriodId);
        grid_view_Monday = (GridView) findViewById(R.id.grid_view_Monday);
        grid_view_Monday.setAdapter(adapterMonday);

        grid_view_Wednesday = (GridView) findViewById(R.id.grid_view_Wednesday);
        grid_view_Wednesday.setAdapter(adapterWednesday);
        // Only the Wednesday grid reacts to taps; Monday cells have no listener.
        grid_view_Wednesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;

                // Switches on the tapped cell's period text. Positions 0–2 hold "Period 1 [09:30
                // AM to 10:05 AM]", which matches no case, so tapping them starts nothing;
                // position 4 holds "Fee Transaction History" and opens that report.
                switch(gridPeriodTime[position])
                {
                    case "Attendance Reports":
                        intent = new Intent(getApplicationContext(), Rpt_Parent_Stud_Attendance.class);
                        // If an instance of the target is already in the task, the activities
                        // above it are cleared instead of another screen being stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case "Fee Transaction History":
                        intent = new Intent(getApplicationContext(), Rpt_Parent_Fee_Transaction_History.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case "Next Due":
                        intent = new Intent(getApplicationContext(), ParentFeeTransactionSelector.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                }
            }
        });


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, goes to onBackPressed and so
        // finishes this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes the hardware back key here, so it skips
        // the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
