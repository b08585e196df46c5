/*
 * Displays an EOB PDF that the beneficiary in the User singleton holds as base64 text. onCreate
 * shows a progress dialog and runs PdfAsynckTask. Its background step decodes the text into a file
 * in the app cache, and its UI step either loads that file into a PDFView or shows an error toast.
 * A custom action bar offers back, full screen, share and download. Sharing copies the cache file
 * to the external cache, sends it through a chooser and deletes the copy when the chooser returns.
 * Downloading writes a freshly decoded copy into the public Downloads folder. The cache file is
 * deleted in onDestroy.
 */
package com.garnenix.membersapp.servicesActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;

public class EOBDocumentActivity extends MMMActivity implements SpinnerDialog, View.OnClickListener {

    /**
     * This request code links the share chooser's return in onActivityResult to the cleanup of the
     * temporary copy.
     */
    private static final int EOB_SHARE_RESULT_CODE = 9999;
    private PDFView pdfView;
    private String pdfName;
    /**
     * The cache file written by loadPdf. It stays null if the stream cannot be opened, which
     * sharePDF and onDestroy both check.
     */
    private File file;
    private ImageView imgExitFullscreen;
    private RelativeLayout secondaryActionBar;
    /**
     * The base64 text is read once in onCreate, then decoded separately by loadPdf and by
     * downloadFile.
     */
    private String docContent;
    /**
     * Path of the external copy made for sharing. It is set just before the chooser starts and
     * cleared when the copy is deleted.
     */
    private String expFileName;
    private ProgressDialog progress;
    /**
     * Set by loadPdf on the background thread and read by updateUI after it, when onPostExecute
     * runs on the UI thread.
     */
    private boolean pdfLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eob_document);

        // Replaces the default action bar content with the eob_action_bar layout; the title and
        // icon views looked up next live in that layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.eob_action_bar);

        Typeface MonserratRegular = FontCache.getMonserratRegular(this.getApplicationContext());

        TextView title = findViewById(R.id.eob_actionbar_title);
        title.setTypeface(MonserratRegular);

        ImageView imgBack = findViewById(R.id.eob_actionbar_back);
        ImageView imgFullscreen = findViewById(R.id.eob_actionbar_fullscreen);
        ImageView imgShare = findViewById(R.id.eob_share);
        ImageView imgDownload = findViewById(R.id.eob_download);
        imgExitFullscreen = findViewById(R.id.eob_exit_fullscreen);
        secondaryActionBar = findViewById(R.id.eob_secondary_actionbar);

        imgBack.setOnClickListener(this);
        imgFullscreen.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgExitFullscreen.setOnClickListener(this);

        // The title is the label declared for this activity; it is null if getActivityLabel cannot
        // find the activity.
        title.setText(getActivityLabel());

        // The dialog stays up until updateUI runs, and updateUI dismisses it on both success and
        // failure.
        OnProgressShow();
        // This field must be filled before the task starts, because loadPdf decodes it.
        docContent = User.getInstance().getBeneficiary().getEobDocBase64();

        new PdfAsynckTask().execute();
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.EOBDetail, Constants.GoogleAnalytics.EventGroups.Services);
    }

    /**
     * Runs on the background thread. Any exception leaves pdfLoaded false, so updateUI shows the
     * failure toast instead of loading a file.
     */
    private void loadPdf() {// Write the base64 data to a pdf file in the cache dir
        try {
            Date nowDate = new Date();

            //Name the pdf file after the current date
            pdfName = String.valueOf(nowDate);
            // The name is the Date's toString text plus ".pdf", inside getCacheDir(). Because
            // toString has one-second resolution, two loads within the same second get the same
            // name.
            pdfName = pdfName.concat(".pdf");
            pdfName = getCacheDir() + File.separator + pdfName;

            //Decode the base64 to pure bytes for the pdf file
            byte[] decodedBytes = Base64.decode(docContent, 0);
            file = new File(pdfName);
            // Any failure here is logged, and updateUI then tells the user.
            FileOutputStream os = new FileOutputStream(file);
            try {
                // The finally block closes the stream even if the write throws, and pdfLoaded is
                // set only after a complete write and close.
                os.write(decodedBytes);

                os.flush();
            } finally {
                os.close();
            }
            pdfLoaded = true;

        } catch (FileNotFoundException e) {
            Log.e("notfound", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after loadPdf has finished.
     */
    private void updateUI() {
        if (!pdfLoaded) {
            OnProgressDismiss();
            Toast.makeText(this, "The document could not be opened.", Toast.LENGTH_LONG).show();
            return;
        }
        pdfView = findViewById(R.id.pdfView);
        pdfView.useBestQuality(true);
        // Opens at page 0 with vertical scrolling (swipeHorizontal is false) and swiping enabled,
        // reading from the same path loadPdf wrote to.
        pdfView.fromFile(new File(pdfName))
                .swipeHorizontal(false)
                .enableSwipe(true)
                .defaultPage(0)
                .load();
        pdfView.setVisibility(View.VISIBLE);
        OnProgressDismiss();
    }

    private String getActivityLabel() {
        String label;

        try {
            // Reads this activity's manifest entry for its label resource id and resolves that id
            // to text.
            label = getResources().getString(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("exception", e.getMessage());
            label = null;
            e.printStackTrace();
        }
        return label;
    }

    private void sharePDF() {
        // Nothing is shared until loadPdf has created the cache file.
        if (file != null) {
            try {
                // The copy in the external cache is what gets shared, passed as a file URI under
                // the same name as the cache file.
                File temp = copyFileToExternal(file);

                Uri path = Uri.fromFile(temp);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(Intent.EXTRA_STREAM, path);
                //Save this to a instance variable, and after the call you can use that to delete
                expFileName = temp.getPath();
                // When the chooser returns, for any outcome, onActivityResult deletes this copy.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.eob_share_title)), EOB_SHARE_RESULT_CODE);
            } catch (IOException e) {
                Log.e("exception", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the file byte for byte into getExternalCacheDir() under the same name;
     * FileOutputStream truncates any existing file there.
     */
    private File copyFileToExternal(File file) throws IOException {
        File newFile = new File(getExternalCacheDir() + File.separator + file.getName());
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(file).getChannel();
            outChannel = new FileOutputStream(newFile).getChannel();
        } catch (FileNotFoundException e) {
            Log.e("notfound", e.getMessage());
            e.printStackTrace();
            // Reaching this point means one of the two opens failed. If the input opened but the
            // output did not, the input channel is closed before the exception is rethrown.
            if (inChannel != null)
                inChannel.close();
            throw e;
        }

        try {

            // Transfers the whole file from position 0 in one call, and the finally block closes
            // both channels whether or not it succeeds.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

        return newFile;
    }

    /**
     * Decodes docContent again instead of copying the cache file, so a download works even if
     * loadPdf failed. Both success and failure dismiss the progress dialog that onClick showed.
     */
    private void downloadFile() {
        try {
            // The target is the shared public Downloads directory, and the file is named after the
            // current Date's text plus ".pdf", as in loadPdf.
            String pathDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

            Date nowDate = new Date();

            //Name the pdf file after the current date
            String destFile = String.valueOf(nowDate);
            destFile = destFile.concat(".pdf");
            destFile = pathDownloads + File.separator + destFile;

            //Decode the base64 to pure bytes for the pdf file
            byte[] decodedBytes = Base64.decode(docContent, 0);
            File dest = new File(destFile);
            FileOutputStream os = new FileOutputStream(dest);
            try {
                os.write(decodedBytes);

                os.flush();
            } finally {
                os.close();
            }

            OnProgressDismiss();
            Toast.makeText(this, getString(R.string.eob_download_toast_text), Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {
            OnProgressDismiss();
            Toast.makeText(this, "The document could not be downloaded.", Toast.LENGTH_LONG).show();
            Log.e("notfound", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            OnProgressDismiss();
            Toast.makeText(this, "The document could not be downloaded.", Toast.LENGTH_LONG).show();
            Log.e("exception", e.getMessage());
            e.printStackTrace();
        }
    }

    private void enterFullScreen() {
        // Full screen hides both the support action bar and the secondary bar; onClick then shows
        // the exit button.
        getSupportActionBar().hide();
        secondaryActionBar.setVisibility(View.GONE);
    }

    private void exitFullScreen() {

        //Show the secondary action bar again after a short delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                secondaryActionBar.setVisibility(View.VISIBLE);
            }
        }, 250);

        getSupportActionBar().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eob_actionbar_back:
                onBackPressed();
                break;
            case R.id.eob_actionbar_fullscreen:
                enterFullScreen();
                // The exit button is visible only while the screen is in full screen.
                imgExitFullscreen.setVisibility(View.VISIBLE);
                break;
            case R.id.eob_share:
                sharePDF();
                break;
            case R.id.eob_download:
                // The dialog is shown first; downloadFile dismisses it itself on both success and
                // failure.
                OnProgressShow();
                downloadFile();
                break;
            case R.id.eob_exit_fullscreen:
                exitFullScreen();
                imgExitFullscreen.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EOB_SHARE_RESULT_CODE:
                // Runs for any result code, including a cancel, so the shared copy is removed
                // whenever the chooser returns.
                deleteTempFile(expFileName);
                break;
        }
    }

    private void deleteTempFile(String path) {
        // Checks the field rather than the argument, and clearing the field before deleting makes
        // a second call do nothing.
        if (expFileName != null) {
            File fdelete = new File(path);
            expFileName = null;
            fdelete.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cached PDF when the screen is destroyed; there is none when the document
        // could not be decoded.
        if (file != null) {
            // Deletes only the cache copy; a copy already saved to Downloads is kept.
            file.delete();
        }
    }

    /**
     * An untyped AsyncTask: loadPdf runs in doInBackground off the UI thread, then updateUI runs
     * in onPostExecute on the UI thread.
     */
    private class PdfAsynckTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            loadPdf();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            updateUI();
        }
    }

    @Override
    public void OnProgressShow() {
        // Each call creates a new dialog and overwrites progress, so OnProgressDismiss reaches
        // only the newest one.
        progress = new ProgressDialog(this);
        progress.setTitle("");

        String text = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(text);
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(SS);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }
}
