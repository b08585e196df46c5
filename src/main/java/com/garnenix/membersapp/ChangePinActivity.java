/*
 * Screen that loads the three Montserrat typefaces and sets the action bar title from the
 * activity's label in its manifest metadata. It applies the regular typeface to the toolbar title,
 * centers that title and then calls the inherited changePin().
 */
package com.garnenix.membersapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;

public class ChangePinActivity extends MMMActivity {

  /**
   * The three fields are filled once in onCreate and are protected so that subclasses can reuse
   * them.
   */
  protected Typeface tf;
  protected Typeface tfBold;
  protected Typeface tfLight;
  private boolean pinshowed;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    tf = FontCache.getMonserratRegular(getApplicationContext());
    tfBold = FontCache.getMonserratBold(getApplicationContext());
    tfLight = FontCache.getMonserratLight(getApplicationContext());
    Toolbar toolbar = (Toolbar) this.findViewById(R.id.action_bar);

    PackageManager pm = this.getPackageManager();
    ActivityInfo info;
    try {
      info = pm.getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
      // A labelRes of 0 means no label resource is declared, so the default title is kept.
      if (info.labelRes != 0)
        this.getSupportActionBar().setTitle(info.labelRes);
    } catch (PackageManager.NameNotFoundException e) { /* ignore */ }

    // Any exception, for example from a missing toolbar or a first child that is not a TextView,
    // is swallowed so that font styling never stops the screen from opening.
    try {
      ((TextView) toolbar.getChildAt(0)).setTypeface(tf);
    } catch (Exception ignored) {
    }

    centerActionBarTitle();
    changePin();
  }

  protected void centerActionBarTitle() {
    Toolbar toolbar = (Toolbar) this.findViewById(R.id.action_bar);
    Helper.centerToolbarTitle(toolbar);
  }
}
