package com.garnenix.membersapp.otc;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.UserValidationManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.profile.CardNumberScanActivity;

/**
 * Vending-machine code flow: member card number, then birth date, zip code and phone, then the PIN
 * and QR code for the machine. UserValidationManager hands out the steps; each validation step
 * broadcasts "switchValidationFragment" when its data is valid, and this host shows the next one.
 */
public class OTCVendingMachineActivity extends MMMActivity implements Navegable {

    /**
     * Request code of the card scanner, started once the camera permission (request code
     * CardNumberFragment.REQUEST_CAMERA, 0) is granted.
     */
    private static final int REQUEST_SCAN_CARD = 1;

    private final BroadcastReceiver switchFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment next = UserValidationManager.getInstance().nextStep();
            if (next != null) {
                switchFragment(next);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_user_validation);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            // Every visit starts over at the card number step.
            UserValidationManager.cleanInstance();
            switchFragment(UserValidationManager.getInstance().nextStep());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only this app's validation steps send the broadcast.
        ContextCompat.registerReceiver(this, switchFragmentReceiver, new IntentFilter("switchValidationFragment"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(switchFragmentReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            UserValidationManager.cleanInstance();
        }
    }

    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.validation_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onContinue() {
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * CardNumberFragment asks for the camera permission through this activity, so the answer
     * arrives here; a granted camera opens the card scanner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getApplicationContext(), CardNumberScanActivity.class), REQUEST_SCAN_CARD);
                }
            }
        }
    }

    /**
     * A scanned card number is typed into the card number step, whose watcher then enables
     * Continue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_CARD && data != null) {
            String scannedNumber = data.getStringExtra("numscaned");
            EditText cardNumber = findViewById(R.id.step1_number);
            if (scannedNumber != null && !scannedNumber.isEmpty() && cardNumber != null) {
                cardNumber.setText(scannedNumber);
            }
        }
    }
}
