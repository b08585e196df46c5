/*
 * Static Android UI utilities that screens call directly. They format phone numbers, times, dates
 * and currency; map dosage form codes to icon resources; size list views; build dialogs; and place
 * phone calls behind runtime permission checks. Two static fields hold state across calls.
 * progress is the one progress dialog that showProgressDialog and dismissProgressDialog both work
 * on. pendingNumberToCall keeps a number while the CALL_PHONE permission is being requested, so a
 * later performPhoneCall with a null number dials it.
 */
package com.garnenix.membersapp.common.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMDonutChart;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.GetDiscountResponseModel;
import com.numetriclabz.numandroidcharts.ChartData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class UIHelper {

    public static final String DATE_FORMAT_MM_dd_yyyy = "MM.dd.yyyy";
    /**
     * This request code goes with the CALL_PHONE request, which keeps it apart from code 1 used by
     * askForPermisions when the activity handles permission results.
     */
    public static final int PERMISSION_CALL_PHONE = 100;

    /**
     * Only one progress dialog is tracked at a time, so showing a new one first dismisses any
     * visible one.
     */
    private static ProgressDialog progress;
    /**
     * Set whenever performPhoneCall gets a non-null number and cleared only after a call is
     * actually started.
     */
    private static String pendingNumberToCall;

    public static void setMargins(View v, int l, int t, int r, int b)
    {
        // Views whose layout params carry no margins are left unchanged; the four values go
        // straight to setMargins, which takes pixels.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static String maskTelephoneNumber(String telNumber){
        String result = telNumber.trim();
        // Only a trimmed 10-character string is reformatted, for example "5551234567" becomes
        // "(555) 123-4567"; any other length comes back trimmed but otherwise unchanged.
        if(result.length() == 10){
            result = "("+result.substring(0,3)+") "+result.substring(3, 6)+"-"+result.substring(6);
        }
        return result;
    }

    public static String maskTimeHours(String timeInt) {
        // Input must be 24-hour "HH:mm:ss"; if it does not parse, the method returns "--".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");//24 hour clock
        String resultTime = "--";
        try {
            java.util.Date date = sdf.parse(timeInt);
            //Put the time in a calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            //pull some info from it
            int amPm = cal.get(Calendar.AM_PM);
            int hourOfDay = cal.get(Calendar.HOUR);
            int min = cal.get(Calendar.MINUTE);
            //create a calendar for the current time without seconds
            Calendar nowCal = Calendar.getInstance();
            // Only hour and minute are copied into a fresh calendar; the AM/PM label comes from
            // amPm, not from nowCal. For "14:05:00", HOUR is 2 and amPm is PM, which gives "2:05
            // PM".
            nowCal.set(Calendar.HOUR_OF_DAY, hourOfDay);  //from above
            nowCal.set(Calendar.MINUTE, min);  //from above

            String sHour12 = "" + nowCal.get(Calendar.HOUR);
            // Calendar.HOUR reports 0 for the first hour of each half-day, so "00:30:00" is shown
            // as "12:30 AM" rather than "0:30 AM".
            if(sHour12.equals("0")){
                sHour12 = "12";
            }

            String sHour24 = "" + nowCal.get(Calendar.HOUR_OF_DAY);
            String sMin = "" + nowCal.get(Calendar.MINUTE);
            // Minutes are zero-padded, so 5 prints as "05" while hours are not padded.
            if(sMin.length() < 2){
                sMin = "0"+sMin;
            }

            resultTime = ""+sHour12+":"+sMin+" "+(amPm == 0 ? "AM" : "PM");

        } catch (ParseException e) { e.printStackTrace(); }
        return resultTime;
    }

    public static String maskUtcTime(String strUTC){
        // The Joda ISO parser accepts an ISO-8601 date with an optional time and offset. Month and
        // day print as two digits and are joined with dots, in the same order as
        // DATE_FORMAT_MM_dd_yyyy. Unparseable input makes parseDateTime throw
        // IllegalArgumentException.
        DateTimeFormatter parser2 = ISODateTimeFormat.dateTimeParser();
        DateTime resultUTCDate = parser2.parseDateTime(strUTC);
        return ""+resultUTCDate.toString("MM")+"."+resultUTCDate.toString("dd")+"."+resultUTCDate.year().get();
    }

    public static String maskDate(Date date) {
        String result = "";
        // A null date gives an empty string instead of throwing; the three maskDate variants below
        // behave the same way.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy   HH:mm:ss a");
            result = sdf.format(date);
        }
        return result;
    }

    public static String maskDateNotMilitary(Date date){
        String result = "";
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy   h:mm a");
            result = sdf.format(date);
        }
        return result;
    }

    public static String maskDateWithFormat(Date date, String dateFormat) {
        String result = "";
        if(date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            result = sdf.format(date);
        }
        return result;
    }

    public static Date maskDateWithFormat(String strDate, String dateFormat) {
        // Defaults to the current moment, so a string that does not parse returns now instead of
        // null; callers cannot tell a parse failure from a real value.
        Date result = new Date();
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date parsed = sourceFormat.parse(strDate);
            result = parsed;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void makePhoneCallable(final Activity activity, final TextView phoneTv){
        // The number is read from the TextView at click time, so text set after this call is what
        // gets dialed.
        phoneTv.setClickable(true);
        phoneTv.setPaintFlags(phoneTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performPhoneCall(activity, phoneTv.getText().toString());
            }
        });

    }

    public static void performPhoneCall(Activity activity, String telNumber) {
        // A null argument keeps the stored number, which lets a second call, made once permission
        // exists, dial the number saved by the first.
        if(telNumber != null){
            pendingNumberToCall = telNumber;
        }

        // Without CALL_PHONE the method only asks for it and returns; no call starts until
        // performPhoneCall runs again.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_PHONE);
        }
        else {
            // ACTION_CALL starts the call directly instead of opening the dialer. The text is
            // added unchanged after "tel:", so formatted numbers such as "(555) 123-4567" pass
            // through as they are.
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pendingNumberToCall));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(phoneIntent);
            pendingNumberToCall = null;
        }
    }

    public static int getDrugIconId(String dosageFormCode){
        // maps the dosage form code to its icon resource
        int resourceId = 0;
        // The code is trimmed, then matched case-sensitively; a null code throws
        // NullPointerException.
        switch (dosageFormCode.trim()) {
            case "C12A":
            case "CPDR":
            case "CS24":
            case "CP24":
            case "CP12":
            case "C4PK":
            case "LQCR":
            case "CSDR":
            case "CPSP":
            case "CPEP":
            case "CPPK":
            case "CPCR":
                resourceId = R.mipmap.pill_icons;
                break;

            case "TABS":
            case "SUBL":
            case "CHEW":
            case "TABA":
            case "TBEF":
            case "TBPK":
            case "TB12":
            case "TBEC":
            case "TBCR":
            case "TBDP":
            case "TB3D":
            case "TROC":
            case "TBED":
            case "TB24":
            case "T12A":
            case "T24A":
                resourceId = R.mipmap.tablets_icon;
                break;

            case "SRER":
            case "SUSR":
            case "SOLN":
            case "LOTN":
            case "SOCT":
            case "SOLG":
            case "SUSP":
            case "SUER":
            case "ELIX":
            case "SOLR":
            case "LIQD":
            case "LQPK":
            case "CONC":
            case "EMUL":
            case "EXTR":
            case "NEBU":
                resourceId = R.mipmap.solucion;
                break;

            case "AEPB":
            case "AERO":
            case "AERP":
            case "AERS":
            case "AERB":
                resourceId = R.mipmap.spray;
                break;

            case "AJKT":
            case "PSKT":
            case "SUPN":
            case "PRSY":
            case "SOAJ":
            case "SOTJ":
            case "JTAJ":
            case "PNKT":
            case "INJ":
            case "PEN":
            case "SOPN":
            case "SOSY":
            case "SUSY":
                resourceId = R.mipmap.vacune_icon;
                break;

            case "INHA":
                resourceId = R.mipmap.inhalador_icon;
                break;
        }
        // Unmatched codes return 0, which is never a valid resource ID, so callers must check for
        // it before loading an icon.
        return resourceId;
    }

    /**
     * Helper method to Set textView on updated list , if list is empty. */
    public static void setEmptyView(Context context, ListView listView) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parent = (ViewGroup) listView.getParent();
        // The view is inflated against the parent only for its layout params; attachToRoot is
        // false, so it is inserted explicitly below.
        View emptyView = layoutInflater.inflate(R.layout.empty_layout, parent, false);
        TextView empty = (TextView) emptyView.findViewById(android.R.id.empty);
        if (parent != null) {
            // The empty view is placed right after the list in the parent, so the list can toggle
            // its visibility in that slot.
            parent.addView(emptyView, parent.indexOfChild(listView) + 1);
        }
        listView.setEmptyView(empty);
    }

    /**
     * Sets the list's height to the sum of all its rows so it shows every row at full height.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        // Each row is measured at no more than 300dp wide, converted to pixels through the display
        // density.
        float pixelWidth = listView.getResources().getDisplayMetrics().density * 300;

        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every row measured.
            View listItem = adapter.getView(i, null, vg);
            int measureSpecW = View.MeasureSpec.makeMeasureSpec((int) pixelWidth, View.MeasureSpec.AT_MOST);
            int measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            listItem.measure(measureSpecW, measureSpecH);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int marginTop = 15;

        // Adds a divider between each pair of rows and 15 px per row. For example, 3 rows of 100
        // px with 2 px dividers give 300 + 2*2 + 15*3 = 349.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1) + (marginTop * adapter.getCount()));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void drawDonutGraphic(MMMDonutChart pieChart, TextView pieTV, float pharmacyCoverageLevel){
        int[] colors = {R.color.white, R.color.donutChartFillColor};
        pieChart.setColors(colors);

        // The label truncates rather than rounds, so 72.6 shows as "72%".
        pieTV.setText(((int)pharmacyCoverageLevel+"").concat("%"));

        float remainingPercentage = 100;
        float coveredPercentage = pharmacyCoverageLevel;
        // Coverage above 100 is capped, giving sectors 0 and 100. Otherwise 72.6 splits into 27.4
        // remaining and 72.6 covered.
        if(coveredPercentage > 100){
            remainingPercentage = 0;
            coveredPercentage = 100;
        }
        else{
            remainingPercentage -= coveredPercentage;
        }

        // creamos la grafica
        ChartData sectorBlue = new ChartData();
        sectorBlue.setSectorValue(remainingPercentage);

        // Sectors are added remaining first, then covered, the same order as the colors array.
        pieChart.addSector(sectorBlue);

        ChartData sectorRed = new ChartData();
        sectorRed.setSectorValue(coveredPercentage);

        pieChart.addSector(sectorRed);
    }

    public static void showGenericErrorMessage(Context context) {
        // The empty dismiss listener means nothing runs after the user taps OK.
        promptMessage(context.getString(R.string.error_generic_title),
                context.getString(R.string.error_generic_message),
                context,
                new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    public static void promptMessage(String title, String message, Context context
            , DialogInterface.OnDismissListener onDismissListener) {
        // The dialog is not cancelable, so only the OK button closes it, which then fires
        // onDismissListener. An empty or null title leaves the dialog without a title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnDismissListener(onDismissListener)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void promptMessage(String title, String message, String buttonText, Context context
            , DialogInterface.OnDismissListener onDismissListener) {
        // Same as the overload above, except the positive button shows buttonText instead of "OK".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnDismissListener(onDismissListener)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String getCurrencyFormat(BigDecimal dValue){
        String result = "";
        if(dValue != null){
            // US symbols and a fixed "$" are used whatever the device locale: 1234.5 gives
            // "$1,234.50", and a negative value gets a leading "-". DecimalFormat rounds
            // half-even, so 0.125 gives "$0.12".
            DecimalFormatSymbols simbolo = new DecimalFormatSymbols (Locale.US);
            DecimalFormat df = new DecimalFormat ("$#,##0.00", simbolo);
            result = df.format(dValue);
        }
        return result;
    }

    public static void showTermsDialog(DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener, Context context) {
        // Light full-screen theme with the title bar removed; the feature must be requested before
        // setContentView.
        final android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_terms_of_use);
        dialog.show();
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnCancelListener(cancelListener);
        final Button acceptTermsOfUseButton = (Button)dialog.findViewById(R.id.register_legal_button);
        final Button cancelTermsOfUseButton = (Button)dialog.findViewById(R.id.register_legal_cancelbutton);

        boolean isCaregiver = User.getInstance().isCaregiver();
        TextView termsOfUseTV = (TextView) dialog.findViewById(R.id.register_legal_description);

        // The text depends on the caregiver flag of the shared User instance at the moment the
        // dialog opens.
        if(!isCaregiver){
            termsOfUseTV.setText(R.string.register_legal_description);
        }
        else{
            termsOfUseTV.setText(R.string.register_legal_caregiver_description);
        }

        // cancel() fires the cancel listener and then dismisses, so the dismiss listener runs for
        // both buttons. Callers tell a decline apart only because the cancel listener ran first.
        cancelTermsOfUseButton.setOnClickListener(view -> {
            dialog.cancel();
        });
        acceptTermsOfUseButton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    public static void showProgressDialog(Context context, int messageResId){

        // A previous dialog that is no longer showing is not dismissed again; its reference is
        // simply overwritten below.
        if(progress != null && progress.isShowing()){
            progress.dismiss();
            progress = null;
        }
        progress = new ProgressDialog(context);
        progress.setTitle("");
        String message = context.getString(messageResId);
        progress.setMessage(message);
        // The indeterminate style shows a spinner rather than a percentage, since callers pass no
        // progress value.
        progress.setIndeterminate(true);
        progress.show();
    }

    public static void dismissProgressDialog(){
        // Calling this when no dialog is showing does nothing.
        if(progress != null && progress.isShowing()){
            progress.dismiss();
            progress = null;
        }
    }

    /** Check if we have the needed permissions */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context, a null array or an empty list all return true; otherwise the method
        // returns false at the first permission not granted.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void askForPermisions(Context context, Activity activity, String... permissions){

        // The permission check uses the activity. When any permission is missing, all listed
        // permissions are requested again with request code 1.
        if(!hasPermissions(activity, permissions)){
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    public static void displayAlertToGetMMMAlertaPermission(final Context context){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);

        builder1.setTitle(R.string.need_permissions);
        builder1.setMessage(R.string.need_permissions_message);

        builder1.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //brings the user to the permissions page of our app
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system details page for this app's own package, where the user can
                // grant permissions by hand.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });

        builder1.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        builder1.show();
    }

    public static void redirectToExternalURL(Activity activity, String url){
        // The URL is parsed as given; if no installed app handles it, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getATuMesaDiscountFormatted(GetDiscountResponseModel discount, BigDecimal atuMesaDiscount){
        StringBuilder sb = new StringBuilder();
        // Only the non-null check on discount.amount decides whether anything is shown; the
        // printed figure is atuMesaDiscount. For example, desc "Plan" and 5 give "Plan - $5.00",
        // and a null amount gives "".
        if(discount.amount != null){
            if(!TextUtils.isEmpty(discount.desc)){
                sb.append(discount.desc);
                sb.append(" - ");
                sb.append(getCurrencyFormat(atuMesaDiscount));
            }
            else{
                sb.append(getCurrencyFormat(atuMesaDiscount));
            }
        }
        return sb.toString();
    }
}
