/*
 * Confirmation screen. "No" finishes the activity, while "Yes" shows a progress dialog and asks
 * MessagesManager to load the first page of messages. A broadcast receiver, registered only
 * between onResume and onPause, dismisses that dialog when a "messages_done" broadcast arrives.
 */
package com.garnenix.membersapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;

import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.managers.MessagesManager;

public class DialogActivity extends MMMActivity implements SpinnerDialog {

  ProgressDialog progress;
  Typeface tf;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  /**
   * Each call creates a new dialog and replaces the progress reference, so OnProgressDismiss only
   * reaches the most recently shown dialog.
   */
  public void OnProgressShow() {
    progress = new ProgressDialog(this);
    progress.setTitle("");

    String message = getString(R.string.checking_data);
    SpannableStringBuilder type = new SpannableStringBuilder(message);
    CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", tf);
    type.setSpan(typefaceSpan, 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    progress.setMessage(type);
    progress.setIndeterminate(true);
    progress.show();
  }

  /**
   * The null check covers a dismiss request arriving before any dialog has been shown.
   */
  public void OnProgressDismiss() {
    if (progress != null) {
      progress.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_dialog);

    tf = FontCache.getMonserratRegular(getApplicationContext());

    ((Button) findViewById(R.id.no_button)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogActivity.this.finish();
      }
    });

    ((Button) findViewById(R.id.yes_button)).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        OnProgressShow();
        MessagesManager.getInstance(getApplicationContext()).getFirstPage();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registration here is paired with unregistration in onPause, so a broadcast that arrives
    // while the screen is paused is not delivered here.
    registerReceiver(bReceiverMessages, new IntentFilter("messages_done"));
  }

  private BroadcastReceiver bReceiverMessages = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      DialogActivity.this.OnProgressDismiss();
    }
  };

  @Override
  protected void onPause() {
    super.onPause();
    unregisterReceiver(bReceiverMessages);
  }

}
