/*
 * Binds each lab-test search result to a row showing its name, reference range with units, and
 * latest value. Everything is derived from the model's public fields. The name is cut at its first
 * parenthesis, the range is prefixed by a string resource and followed by the units in
 * parentheses, and long values are swapped for a short marker. Typefaces are fetched once in the
 * constructor.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.model.LabResult.SearchLabsResultModel;

import java.util.ArrayList;

public class LaboratoryTestAdapter extends ArrayAdapter<SearchLabsResultModel> {

    Context mContext;

    Typeface tf, tfLight, tfBold;

    public LaboratoryTestAdapter(Context context, ArrayList<SearchLabsResultModel> data) {
        super(context, 0, data);
        mContext = context;
        tf = FontCache.getMonserratRegular(mContext);
        tfLight = FontCache.getMonserratLight(mContext);
        tfBold = FontCache.getMonserratBold(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchLabsResultModel data = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lab_test_item, parent, false);
        }

        TextView testName = convertView.findViewById(R.id.testName);
        TextView testRange = convertView.findViewById(R.id.testRange);
        TextView testValue = convertView.findViewById(R.id.testValue);


        String units = "";
        // Blank units add nothing; "mg/dL" becomes " (mg/dL)".
        if (data.Units != null && data.Units.trim().length() > 0) {
            units = " (" + data.Units + ")";
        }

        String range = units;
        // With a null Range only the units text shows.
        if (data.Range != null)
            range = data.Range.trim() + units;

        String testNameValue = data.TestName;
        // The check is > 0, so a name starting with "(" stays whole; "Glucose (fasting)" becomes
        // "Glucose " with its trailing space kept.
        if (data.TestName.indexOf("(") > 0) {
            testNameValue = data.TestName.substring(0, data.TestName.indexOf("("));
        }

        testName.setText(testNameValue);

        // The resource text and range are joined with no separator added here.
        testRange.setText(mContext.getString(R.string.lab_result_detail_item_range) + range);

        // Long results are not shown inline
        if (data.LastResult.trim().length() > 15) {
            // Reached when the trimmed value has 16 or more characters.
            testValue.setText("+ \n Info");
        } else {
            // An empty or all-space value shows the no-info string; otherwise the untrimmed value
            // is shown.
            testValue.setText(data.LastResult.trim().length() > 0 ? data.LastResult : mContext.getString(R.string.lab_result_detail_item_no_info));
        }

        testName.setTypeface(tf);
        testRange.setTypeface(tfLight);
        testValue.setTypeface(tf);


        return convertView;
    }

    /**
     * Reports only whether value parses as a double; the parsed number is discarded.
     */
    private boolean tryParseDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
