/*
 * Feeds four parallel string arrays into timetable grid cells. Cell n shows the period time,
 * subject and teacher/facility at index n, and carries the period id in a hidden row. getView
 * inflates gridview_timetable only when no recycled view is offered, and it rebinds every label on
 * each call.
 */
package belvevel.example.myschoolsoftv1.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import belvevel.example.myschoolsoftv1.R;

public class CustomGridViewTimeTable extends BaseAdapter {
    /**
     * Parallel arrays indexed by grid position. getCount follows gridPeriodTime, so each of the
     * other three must be at least that long or getView throws ArrayIndexOutOfBoundsException.
     */
    private final String[] gridSubject;
    private final String[] gridPeriodTime;
    private final String[] gridTeacherFacility;
    private final String[] gridPeriodId;

    private Context mContext;

    /**
     * The argument order (time, subject, teacher/facility, id) differs from the field declaration
     * order. A caller that swaps the first two will show subjects in the time slot.
     */
    public CustomGridViewTimeTable(Context context, String[] gridPeriodTime, String[] gridSubject,
                                   String[] gridTeacherFacility,String[] gridPeriodId) {
        mContext = context;
        this.gridSubject = gridSubject;
        this.gridPeriodTime = gridPeriodTime;
        this.gridTeacherFacility = gridTeacherFacility;
        this.gridPeriodId = gridPeriodId;
    }

    @Override
    public int getCount() {
        return gridPeriodTime.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridViewAndroid;
        TextView lbl_Subject ,lbl_PeriodTime,lbl_TeacherFacility;
        TextView lbl_PeriodId;
        TableRow tr_PeriodId;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            gridViewAndroid = inflater.inflate(R.layout.gridview_timetable, null);

        } else {
            gridViewAndroid = convertView;
        }

        // Bind on every call so recycled views show the current position's data
        lbl_PeriodTime = gridViewAndroid.findViewById(R.id.lbl_PeriodTime);
        lbl_Subject = gridViewAndroid.findViewById(R.id.lbl_Subject);
        lbl_TeacherFacility = gridViewAndroid.findViewById(R.id.lbl_TeacherFacility);
        lbl_PeriodId = gridViewAndroid.findViewById(R.id.lbl_PeriodId);
        tr_PeriodId = gridViewAndroid.findViewById(R.id.tr_PeriodId);

        lbl_PeriodTime.setText(gridPeriodTime[position]);
        lbl_Subject.setText(gridSubject[position]);
        lbl_TeacherFacility.setText(gridTeacherFacility[position]);
        lbl_PeriodId.setText(gridPeriodId[position]);
        // The id is written into its label, but its row is hidden on every bind, so the value
        // stays readable from the view without being displayed.
        tr_PeriodId.setVisibility(View.GONE);

        return gridViewAndroid;
    }
}
