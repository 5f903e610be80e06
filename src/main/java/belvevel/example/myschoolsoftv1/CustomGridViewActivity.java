/*
 * BaseAdapter that draws one cell per label in gridViewString, with the image resource at the same
 * index of gridViewImageId. getCount uses the label array's length, so the image array must be at
 * least that long. Items carry no data of their own: getItem gives null and getItemId 0, so a
 * click handler must work from the position.
 */
package belvevel.example.myschoolsoftv1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter (not an activity) for the "Home Work"/"Syllabus" dialog of the time tables: one
 * cell per label, with the image at the same position.
 */
public class CustomGridViewActivity extends BaseAdapter {
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    private Context mContext;

    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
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
        // A recycled cell is reused and only its text and image are set again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridViewAndroid = inflater.inflate(R.layout.gridview_image_label, null);
        } else {
            gridViewAndroid = convertView;
        }
        TextView lbl_grid_item = gridViewAndroid.findViewById(R.id.lbl_grid_item);
        ImageView img_grid_item = gridViewAndroid.findViewById(R.id.img_grid_item);
        lbl_grid_item.setText(gridViewString[position]);
        img_grid_item.setImageResource(gridViewImageId[position]);
        return gridViewAndroid;
    }
}
