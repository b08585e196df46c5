/*
 * Shows a translucent, title-less dialog from the dialog_custom layout with a message or a
 * caller-supplied view and one or two text buttons. Constructors and the setView, setButton and
 * setCancelable overrides only record values; onCreate inflates the layout, looks up the views and
 * has init copy the recorded values into them, so these calls must come before the dialog is first
 * shown. setMode and the label setters touch the views directly and need onCreate to have run.
 */
package com.melmelor.beacon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelor.module.R;

public class DialogCustom extends AlertDialog {
	private TextView mTextView;
	private TextView mButtonCancel;
	private TextView mButtonOk;
	private RelativeLayout layoutContainer;
	private DialogInterface.OnClickListener listenerPositive;
	private DialogInterface.OnClickListener listenerNegative;
	private View mCustomView=null;
	private boolean mSingleButton = true;
	private String mText = "";
	private String mTextPositive = "";
	private String mTextNegative = "";
	private boolean cancelable = false;

	public DialogCustom() {
		super(null);
	}

	public DialogCustom( Context context, boolean singleButton, String text ) {
		super( context,android.R.style.Theme_Translucent_NoTitleBar );
		mSingleButton = singleButton;
		mText = text;
		// Button labels default to the app's ok and cancel strings.
		mTextPositive = context.getResources().getString(R.string.ok);
		mTextNegative = context.getResources().getString(R.string.cancel);
	}

	public DialogCustom( Context context, boolean singleButton , String text, String textPositive, String textNegative ) {
		super( context,android.R.style.Theme_Translucent_NoTitleBar );
		mSingleButton = singleButton;
		mText = text;
		mTextPositive = textPositive;
		mTextNegative = textNegative;
        // A null label falls back to the same defaults as the shorter constructor.
        if( textPositive == null )
            mTextPositive = context.getResources().getString(R.string.ok);
        if( textNegative == null )
            mTextNegative = context.getResources().getString(R.string.cancel);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);
		getViews();
		init();
		// Clearing both flags lets the dialog window take focus and the input method, which an
		// editable custom view needs.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Override
	public void setView( View view ) {
		// Only stored; init adds it to the text container and hides the message, so it takes
		// effect only if set before onCreate.
		mCustomView = view; 
	}
	
	/**
	 * Obtiene las referencias de los componentes de la vista
	 */
	private void getViews(){
        mTextView=(TextView)findViewById(R.id.dialog_custom_text);
		mButtonCancel=(TextView)findViewById(R.id.dialog_custom_button_cancel);
		mButtonOk=(TextView)findViewById(R.id.dialog_custom_button_ok);
		layoutContainer=(RelativeLayout)findViewById(R.id.dialog_custom_layout_text);
	}
	
	/**
	 * Inicializa los datos del dialog 
	 */
	private void init(){
        setCancelable( cancelable );
		if( mCustomView != null ) {
			mTextView.setVisibility( View.GONE );
			layoutContainer.addView( mCustomView );
		} else {
			mTextView.setVisibility( View.VISIBLE );
		}
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // A supplied listener replaces the default dismissal, so it must dismiss the
				  // dialog itself when needed.
				  if( listenerPositive != null )
					  listenerPositive.onClick(DialogCustom.this, BUTTON_POSITIVE);
				  else
					  dismiss();
			}
		});
		
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( listenerNegative != null )
					listenerNegative.onClick(DialogCustom.this, BUTTON_NEGATIVE);
				else
					dismiss();
			}
		});
		setMode(mSingleButton);
		setText(mText);
		setTextPositiveButton(mTextPositive);
		setTextNegativeButton(mTextNegative);		
	}
	
	/**
	 * Define si el dialog es de un solo boton o dos botones
	 * @param singleButton
	 */
	public void setMode( boolean singleButton ) {
		if( singleButton )
			mButtonCancel.setVisibility(View.GONE);
        else
        	mButtonCancel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Define el mensaje del boton positivo
	 * @param text
	 */
	public void setTextPositiveButton(String text){
        if( text != null )
            mButtonOk.setText(text);
	}
	
	/**
	 * Define el mensaje del boton negativo
	 * @param text
	 */
	public void setTextNegativeButton(String text){
        if( text != null )
        	mButtonCancel.setText(text);
	}
	
	/**
	 * Define el texto del mensaje
	 * @param text
	 */
	public void setText(String text){
        // Stores the text even before the views exist, so init can apply it later; the view is
        // updated only once it has been found.
        mText = text;
        if( text != null && mTextView != null )
			mTextView.setText(text);
	}
	
	@Override
	public void setButton(int iD, CharSequence text, DialogInterface.OnClickListener listeners){
		// Positive and negative buttons map to this dialog's own views; any other id goes to
		// AlertDialog. A null text keeps the current label.
		if( iD ==  BUTTON_POSITIVE ) {
			listenerPositive=listeners;
			if( text != null )
				mTextPositive = text.toString();
		} else if( iD == BUTTON_NEGATIVE ) {
			listenerNegative=listeners;
			if( text != null )
				mTextNegative = text.toString();
		} else {
			super.setButton(iD, text, listeners);
		}
	}

	@Override
    public void setCancelable(boolean flag) {
    	// Recorded so init re-applies it after inflation; the default false keeps the back key
    	// from closing the dialog.
    	cancelable = flag;
    	super.setCancelable(cancelable);
    }
}
