/*
 * A TextView that opens a DatePickerDialog when tapped and writes the chosen date back into its
 * own text. The dialog starts on the date parsed from the current text as month/day/year, or on
 * today when that text can't be parsed. The dialog buttons get the typeface from
 * FontCache.getMonserratRegular. Because the text is both input and output, the format onDateSet
 * writes is the one showDateDialog reads next time.
 */
package com.garnenix.membersapp.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateChooser extends TextView implements DatePickerDialog.OnDateSetListener
{
    private final Context _context;
    private final Typeface tf;

    public DateChooser(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this._context = context;
        // The click listener reads tf only when tapped, so tf is still set before any dialog is
        // shown even though it is assigned after this call.
        setAttributes();

        tf = FontCache.getMonserratRegular(this._context);
    }

    public DateChooser(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this._context = context;
        setAttributes();

        tf = FontCache.getMonserratRegular(this._context);
    }

    public DateChooser(Context context)
    {
        super(context);
        this._context = context;
        setAttributes();

        tf = FontCache.getMonserratRegular(this._context);
    }

    private void setAttributes()
    {
        this.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDateDialog();
            }
        });
    }

    private void showDateDialog()
    {
        // Create and show the dialog.
        final Calendar cal = Calendar.getInstance();

        try
        {
            // Handle language/locale
            Configuration config = getResources().getConfiguration();
            // Sets the process-wide default locale to the one in the current resource
            // configuration, which affects all later default-locale formatting, not just this
            // dialog.
            Locale.setDefault(config.locale);

            // Handle date
            String entry = this.getText().toString();

            // Expects "MM/DD/YYYY": "03/15/2024" gives day 15, month index 2 (DatePickerDialog
            // months are zero-based) and year 2024. Empty or malformed text throws, either from a
            // missing array slot or from a non-numeric part, and falls to the catch.
            String[] splittedEntry = entry.split("/");

            int currentDay = Integer.parseInt(splittedEntry[1]);
            int currentMonth = Integer.parseInt(splittedEntry[0]) - 1;
            int currentYear = Integer.parseInt(splittedEntry[2]);
            DatePickerDialog dpd = new DatePickerDialog(this._context, 4, this, currentYear, currentMonth, currentDay);
            dpd.show();
            Button button;

            // Buttons are fetched after show() because the dialog creates them only once shown;
            // before that getButton returns null.
            button = dpd.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTypeface(tf);
            button = dpd.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTypeface(tf);

            button = dpd.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTypeface(tf);
            button = dpd.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTypeface(tf);

        }
        catch (Exception ex)
        {
            // Any exception in the try lands here, so the dialog opens on today's date from cal.
            DatePickerDialog dpd = new DatePickerDialog(this._context, 4, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dpd.show();
            Button button;

            button = dpd.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTypeface(tf);
            button = dpd.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTypeface(tf);
        }
    }

    private ArrayList<View> getAllChildren(View v)
    {

        if (!(v instanceof ViewGroup))
        {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<>();

        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++)
        {

            View child = viewGroup.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        // monthOfYear is zero-based, and month and day are zero-padded to two digits: year 2024,
        // month 2, day 5 becomes "03/05/2024", which showDateDialog parses back to the same date.
        int correctedMonthNumber = monthOfYear + 1;
        String monthNumberZero = correctedMonthNumber < 10 ? "0" : "";
        String dayDateZero = dayOfMonth < 10 ? "0" : "";
        this.setText(String.format("%s/%s/%s", monthNumberZero + correctedMonthNumber, dayDateZero + dayOfMonth, year));
    }
}
