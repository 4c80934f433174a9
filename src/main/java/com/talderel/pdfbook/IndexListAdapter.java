/*
 * ArrayAdapter over raw JSONObject index entries that fills each row with page number, name and
 * icon, and mirrors the row layout when the index is right-to-left. A row's icon is its own
 * pageIcon if non-empty, else the shared icon string, resolved to a drawable by name with any
 * extension removed. The entries list is shared with the superclass and read by position.
 */
package com.talderel.pdfbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import islamspace.com.ManzilDua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexListAdapter extends ArrayAdapter<JSONObject> {

    Context context;
    int layoutResourceId;
    /**
     * Shared icon name for entries without their own; getView calls length on it, so it must not
     * be null.
     */
    String icon;
    boolean rtl;
    /**
     * The same list passed to super; getView reads entries from it by position.
     */
    ArrayList<JSONObject> list;

    public IndexListAdapter(Context context, int layoutResourceId,
                            int which_textview, boolean rtl,
                            ArrayList<JSONObject> array_list, String icon) {
        super(context, layoutResourceId, which_textview, array_list);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.rtl = rtl;
        this.icon = icon;
        list = array_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and convertView is not reused, so the layout rules
        // below always start from the XML layout.
        View row = inflater.inflate(layoutResourceId, parent, false);
        TextView cNumber = row.findViewById(R.id.indexPageNum);
        TextView cName = row.findViewById(R.id.indexPageName);

        ImageView imgIcon = row.findViewById(R.id.imgIcon);
        RelativeLayout.LayoutParams cNameParam = (RelativeLayout.LayoutParams) cName
                .getLayoutParams();
        RelativeLayout.LayoutParams cNumberParam = (RelativeLayout.LayoutParams) cNumber
                .getLayoutParams();

        RelativeLayout.LayoutParams imgIconParam = (RelativeLayout.LayoutParams) imgIcon
                .getLayoutParams();

        // Right-to-left: the icon goes to the right edge, the name sits left of it, and addRule
        // with 0 clears the number's right-edge alignment.
        if (rtl) {
            cNameParam.addRule(RelativeLayout.LEFT_OF, R.id.imgIcon);
            imgIconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cNumberParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            try {
                // The 15 px gap between name and icon is added only when this row will show an
                // icon name, on the name's side facing the icon.
                if ((list.get(position).has("pageIcon") && list.get(position)
                        .getString("pageIcon").length() > 0) || icon.length() > 0)
                    cNameParam.setMargins(0, 0, 15, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Left-to-right: clears the icon's right-edge rule, puts the name right of the icon
            // and the number at the right edge.
            imgIconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            cNameParam.addRule(RelativeLayout.RIGHT_OF, R.id.imgIcon);
            cNumberParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            try {
                if ((list.get(position).has("pageIcon") && list.get(position)
                        .getString("pageIcon").length() > 0) || icon.length() > 0)
                    cNameParam.setMargins(15, 0, 0, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        cName.setLayoutParams(cNameParam);
        cNumber.setLayoutParams(cNumberParam);

        try {
            String iconName = "";
            Integer imageResourceId = 0;
            // The row's own pageIcon comes before the shared icon; with neither, iconName stays
            // empty.
            if (list.get(position).has("pageIcon") && list.get(position).getString("pageIcon").length() > 0)
                iconName = list.get(position).getString("pageIcon");
            else if (icon.length() > 0)
                iconName = icon;

            // Keeps the text before the first dot, so "star.png" becomes "star", matching how
            // drawables are named.
            iconName = iconName.split("\\.")[0];

            // getIdentifier returns 0 when no drawable in this package has that name.
            imageResourceId = context.getResources().getIdentifier(iconName, "drawable",
                    context.getPackageName());

            // A missing pageNum or pageName throws here, which stops filling the row at that
            // point; the error is logged and the row is still returned.
            cNumber.setText(list.get(position).getString("pageNum"));
            cName.setText(list.get(position).getString("pageName"));
            imgIcon.setImageResource(imageResourceId);

        } catch (JSONException je) {

            je.printStackTrace();

        }

        return row;

    }
}
