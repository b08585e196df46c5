/*
 * A compound view of three EditTexts for day, month and year, inflated from a layout in the
 * constructor and wired up in onFinishInflate. Typing a full month moves focus to an empty day
 * field, and a full day moves it to an empty year field. Losing focus zero-pads the field and
 * clamps day and month into range, with the day capped at the length of the entered month. getDate
 * joins the fields as month/day/year and parses them strictly, and isValidDate reports whether
 * that parse succeeds.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.utils.FontCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateComponentsChooser extends LinearLayout {
    private EditText txtDay;
    private EditText txtMonth;
    private EditText txtYear;
    private Context _context = null;
    private Typeface tf = null;

    private boolean addedTextWatchers = false;

    public DateComponentsChooser(Context context, AttributeSet attrBrderSet) {
        super(context,attrBrderSet);
        this._context = context;

        View.inflate(context, R.layout.date_components_chooser, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.txtDay = (EditText) this.findViewById(R.id.txtDay);
        this.txtMonth = (EditText) this.findViewById(R.id.txtMonth);
        this.txtYear = (EditText) this.findViewById(R.id.txtYear);

        this.tf = FontCache.getMonserratRegular(_context);

        this.txtDay.setTypeface(tf);
        this.txtMonth.setTypeface(tf);
        this.txtYear.setTypeface(tf);

        // Entry order starts with the month: a full month moves on to the day, a full day moves on
        // to the year, and the year watcher has no next field.
        this.txtMonth.addTextChangedListener(getTextWatcher(2,this.txtDay));
        this.txtDay.addTextChangedListener(getTextWatcher(2,this.txtYear));
        this.txtYear.addTextChangedListener(getTextWatcher(4,null));

        this.txtDay.setOnFocusChangeListener(onFocusChangeListener);
        this.txtMonth.setOnFocusChangeListener(onFocusChangeListener);
        this.txtYear.setOnFocusChangeListener(onFocusChangeListener);
    }

    private TextWatcher getTextWatcher(final int maxLength, final EditText nextField){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus jumps only when exactly maxLength characters are present and the next
                // field is empty, so editing an already filled date doesn't pull the cursor away;
                // for example, typing "12" in the month moves to the day only if the day is blank.
                if(s.length()== maxLength){
                    if(nextField !=null &&  nextField.getText().length()==0){
                        nextField.requestFocus();
                    }
                }
            }
        };

    }

    public void addTextWatcher(TextWatcher tw) {
        // Only the first call does anything: it adds the same watcher to each field that is
        // non-null at that time.
        if (addedTextWatchers)
            return;

        if (this.txtDay != null)
            this.txtDay.addTextChangedListener(tw);

        if (this.txtMonth != null)
            this.txtMonth.addTextChangedListener(tw);

        if (this.txtYear != null)
            this.txtYear.addTextChangedListener(tw);

        addedTextWatchers = true;
    }

    private View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(!hasFocus){
                EditText et =(EditText) view;
                // The year pads to four digits and the day or month to two: "5" in the year
                // becomes "0005", and "7" in the day becomes "07".
                String formatPattern= et == txtYear?"%1$04d":"%1$02d";
                if(et.getText().length() >0){
                    int value = Integer.parseInt(et.getText().toString());
                    String formated = String.format(formatPattern,value) ;
                    et.setText(formated.toString());
                }

                //correct day value.
                try{
                    // Blank or non-numeric text throws here, and the empty catch skips the rest of
                    // the day correction.
                    int dayValue = Integer.parseInt(txtDay.getText().toString());
                    if(dayValue <1){
                        txtDay.setText("1");
                    }
                    else if(dayValue > 31){
                        txtDay.setText("31");
                    }
                    //make sure day not larger than number of days in month;
                    int daysOfMonth = getMaxNumberOfDaysForMonthAndYear(
                            Integer.parseInt(txtMonth.getText().toString()),
                            Integer.parseInt(txtYear.getText().toString())
                    );
                    // The day is re-read after the 1..31 clamp. daysOfMonth is -1 for an
                    // out-of-range month or a negative year, which skips the cap. Month 2 and year
                    // 2023 give 28, so a day of "30" becomes "28".
                    if(txtDay.getText().length() > 0 && daysOfMonth != -1 && Integer.parseInt(txtDay.getText().toString()) > daysOfMonth ){
                        txtDay.setText(String.valueOf(daysOfMonth));
                    }
                }
                catch (Exception ex){

                }

                //correct month value
                try{
                    // Runs after the day correction, so a month clamped here from 13 to 12 does
                    // not re-cap the day until focus leaves a field again.
                    int monthValue = Integer.parseInt(txtMonth.getText().toString());
                    if(monthValue > 12){
                        txtMonth.setText("12");
                    }
                    else if(monthValue < 1){
                        txtMonth.setText("1");
                    }

                }
                catch (Exception ex){

                }
            }
        }
    };

    //validations
    public boolean isValidDate(){
        boolean result = false;
        try{
            Date date = getDate();
            result = true;
        }
        catch (ParseException ex){
            result =false;
        }

        return result;
    }

    public Date getDate() throws ParseException
    {
        Date date;
        String dateString = this.txtMonth.getText().toString() + "/" + this.txtDay.getText().toString() + "/" + this.txtYear.getText().toString();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();

        // Strict parsing rejects impossible dates such as "02/30/2024" with a ParseException
        // instead of rolling them into March.
        dateFormatter.setLenient(false);

        calendar.setTime(dateFormatter.parse(dateString));

        date = calendar.getTime();

        return date;
    }

    /**
     * monthValue is one-based while GregorianCalendar wants a zero-based month; getActualMaximum
     * accounts for leap years, so month 2 and year 2024 give 29.
     */
    private int getMaxNumberOfDaysForMonthAndYear(int monthValue, int yearValue){
        if(monthValue > 12 || monthValue < 1 || yearValue < 0){
            return -1;
        }

        GregorianCalendar cal = new GregorianCalendar(yearValue, monthValue - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
