/*
 * Shows the front and back images of the user's card, held on User as Base64 strings and decoded
 * into bitmaps inside a ViewFlipper. A tap or fling on the flipper, or a touch on the flip icon
 * that is forwarded to it, runs a left-right flip animation. When neither image exists, the empty
 * text appears instead. In portrait the action bar, fonts, locale-specific flip icon and centered
 * title are set up, and in landscape the action bar is hidden. A read-only header follows
 * CaregiverManager's read-only mode, and opening the screen logs an analytics event.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.tekle.oss.android.animation.AnimationFactory;

import java.util.Locale;

public class CardInfoActivity extends MMMActivity {

	private Typeface tf;
	private Context mContext;
	/**
	 * Turns touch streams from the flipper into flips through SwipeGestureDetector. It is created
	 * with the object, so it exists before onCreate runs.
	 */
	private final GestureDetector detector = new GestureDetector(mContext, new SwipeGestureDetector());
	private ViewFlipper cardViewFlipper;

	/**
	 * Re-read in both onCreate and onResume. Portrait is the only value that triggers the
	 * action-bar and font setup.
	 */
	private int actualOrientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actualOrientation = this.getResources().getConfiguration().orientation;

		setContentView(R.layout.activity_card_info);

		HeaderReadOnly headerReadOnly = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
		// findViewById returns null when the layout has no such view, so each branch checks before
		// changing visibility.
		if (CaregiverManager.getInstance().isInReadOnlyMode()) {
			if (headerReadOnly != null)
			{
				headerReadOnly.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (headerReadOnly != null)
			{
				headerReadOnly.setVisibility(View.GONE);
			}
		}

		mContext = this;

		// Entered when either image is non-null, and each non-null image is then decoded.
		if (User.getInstance().getFrontCardImage() != null || User.getInstance().getBackCardImage() != null) {
			cardViewFlipper = (ViewFlipper) findViewById(R.id.cardViewFlipper);
			ImageView frontCardImageView = (ImageView) findViewById(R.id.frontCardImage);
			ImageView backCardImageView = (ImageView) findViewById(R.id.backCardImage);

			if (User.getInstance().getFrontCardImage() != null) {
				// Flag 0 is Base64.DEFAULT. If the bytes are not an image, decodeByteArray returns
				// null, and setImageBitmap(null) leaves the view without an image.
				byte[] frontCardImageData = Base64.decode(User.getInstance().getFrontCardImage(), 0);
				Bitmap frontCardImageBmp = BitmapFactory.decodeByteArray(frontCardImageData, 0, frontCardImageData.length);
				frontCardImageView.setImageBitmap(frontCardImageBmp);
			}

			if (User.getInstance().getBackCardImage() != null) {
				byte[] backCardImageData = Base64.decode(User.getInstance().getBackCardImage(), 0);
				Bitmap backCardImageBmp = BitmapFactory.decodeByteArray(backCardImageData, 0, backCardImageData.length);
				backCardImageView.setImageBitmap(backCardImageBmp);
			}

			// Returning true claims the whole gesture, including the initial down event. Without
			// that, the detector would not receive the later events needed to see a tap or a
			// fling.
			cardViewFlipper.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					detector.onTouchEvent(event);
					return true;
				}
			});

			// Any orientation other than landscape or portrait matches no case and leaves the
			// action bar as it is.
			switch (actualOrientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					getSupportActionBar().hide();
					break;

				case Configuration.ORIENTATION_PORTRAIT:
					getSupportActionBar().show();
					tf = FontCache.getMonserratRegular(getApplicationContext());
					Typeface tfBold = FontCache.getMonserratBold(getApplicationContext());
					Typeface tfLight = FontCache.getMonserratLight(getApplicationContext());

					TextView titleTxt = (TextView) findViewById(R.id.card_info_title);
					titleTxt.setTypeface(tfBold);

					TextView subtitleTxt = (TextView) findViewById(R.id.card_info_subtitle);
					subtitleTxt.setTypeface(tfLight);

					TextView messageTxt = (TextView) findViewById(R.id.card_info_message);
					messageTxt.setTypeface(tf);

					_getFlipImageLocale();
					centerActionBarTitle();
					break;
			}
		} else {
			// Neither card image is present, so the flipper setup is skipped and the standard
			// empty view is shown.
			TextView emptyText = (TextView) findViewById(android.R.id.empty);
			emptyText.setVisibility(View.VISIBLE);
		}
		LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Profile.Card, Constants.GoogleAnalytics.EventGroups.Profile);

	}

	private void _getFlipImageLocale() {
		ImageView flipIcon = findViewById(R.id.flip_icon);

		// Only a language code exactly equal to "en" gets the English icon. Every other language
		// gets the default icon.
		if (Locale.getDefault().getLanguage().compareTo("en") == 0) {
			flipIcon.setImageResource(R.mipmap.voltear_icon_en);
		} else {
			flipIcon.setImageResource(R.mipmap.voltear_icon);
		}
		// Forwarding the event makes a tap on the icon reach the flipper's listener, and so the
		// gesture detector.
		flipIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (cardViewFlipper != null) {
					cardViewFlipper.dispatchTouchEvent(event);
				}
				return true;
			}
		});
	}

	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Any exception from the animation is printed and swallowed, so a failed flip cannot
			// crash the screen. Returning false reports the event as unhandled to the detector.
			try {

				AnimationFactory.flipTransition(cardViewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);


			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			try {
				// A tap flips the card exactly as a fling does, and a failure is swallowed the
				// same way.
				AnimationFactory.flipTransition(cardViewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Orientation is read again on resume. Only portrait refreshes the flip icon and the
		// title, and landscape changes nothing here.
		actualOrientation = this.getResources().getConfiguration().orientation;
		if (actualOrientation == Configuration.ORIENTATION_PORTRAIT) {
			_getFlipImageLocale();
			centerActionBarTitle();
		}
	}

}
