/*
 * Forwards launches to whichever screen is already running, based on GlobalSingleton flags.
 * Supported links and notifications go to the main screen when it is running with a user, else to
 * login if it is running, else to the splash. Care-program notifications need only a logged-in
 * user. Every path finishes this activity after starting the next one, so it never stays in the
 * back stack.
 */
package com.lordalia.doc.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;

/**
 * Receives opened links and notifications and opens the matching app screen
 */

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        processData();
    }

    /**
     * Checks links first, then notifications, then falls back to a plain launch; each stage
     * returns once it has started a screen.
     */
    protected void processData() {
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // Unlike the splash's first link check, "forgot" is matched here too, so
            // reset-password links are forwarded as well.
            if (uri.getPath().contains("activate") || uri.getPath().contains("inv-caregiver") || uri.getPath().contains("forgot") || uri.getPath().contains("email") || uri.getPath().contains("sms")) {
                // The running main screen wins over the running login screen; the splash is the
                // fallback.
                if (GlobalSingleton.INSTANCE.isMainActivityAdded() && GlobalSingleton.INSTANCE.getUser() != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } else if (GlobalSingleton.INSTANCE.isLoginActivityAdded()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
                finish();
                return;
            }
        }

        if (dataFromNotification()) {
            Bundle bundle = getIntent().getExtras();
            // Types other than 0, 1, 3, 9 and 10 start nothing, but the activity still finishes
            // below.
            switch (bundle.getInt("notification_type")) {
                case 0:
                case 1:
                case 3:
                    if (GlobalSingleton.INSTANCE.isMainActivityAdded() && GlobalSingleton.INSTANCE.getUser() != null) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (GlobalSingleton.INSTANCE.isLoginActivityAdded()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case 9:
                case 10:
                    // Care-program types need only a logged-in user, not a running main screen.
                    if (GlobalSingleton.INSTANCE.getUser() != null) {
                        Intent intent = new Intent(this, CareProgramActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
            finish();
            return;
        }

        // Plain launch: reuse the running main screen, else pass any intent data (possibly null)
        // to the splash.
        if (GlobalSingleton.INSTANCE.isMainActivityAdded() && GlobalSingleton.INSTANCE.getUser() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(getIntent().getData());
            startActivity(intent);
        }
        finish();
    }

    private boolean dataFromNotification() {
        // Only the explicit boolean extra counts here; getBoolean returns false when it is absent,
        // and a google.ttl key alone is not enough.
        return (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("data_from_notification"));
    }
}
