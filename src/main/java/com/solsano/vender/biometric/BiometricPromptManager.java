/*
 * Runs one fingerprint check at a time. The manager keeps the open Session in current.
 * authenticate moves to the main thread, silently ends any earlier session and starts a new one,
 * which shows the dialog and registers itself as the sensor's callback. Every way a session can
 * end goes through Session.finish: a dialog button, Back, a sensor result, a sensor error or a
 * failed start. The done flag makes finish act only once. fingerprintManager() yields null when no
 * sensor service can be had, and both callers treat null as having no sensor.
 */
package com.solsano.vender.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.solsano.R;

/**
 * Fingerprint check for the payment and wallet gates. isBiometricPromptEnable() tells whether the
 * device has a fingerprint sensor with at least one enrolled finger; authenticate() listens to the
 * sensor while a small dialog asks for a finger and offers "use password" and "cancel".
 *
 * Each authenticate() ends with exactly one callback: onSucceeded, onFailed (a finger that was not
 * recognised; the session stops so the caller can fall back to the password), onUsePassword,
 * onCancel (the dialog was cancelled, or the system cancelled the session) or onError.
 */
public class BiometricPromptManager {

    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    private final Activity activity;
    /**
     * Set inside the runOnUiThread block of authenticate and cleared by finish, so it is only
     * touched on the main thread.
     */
    private Session current;

    private BiometricPromptManager(Activity activity) {
        this.activity = activity;
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    /**
     * Returns null when there is no activity, below API 23 (where FingerprintManager first
     * exists), or when the service lookup throws.
     */
    private FingerprintManager fingerprintManager() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            return (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the device has fingerprint hardware and an enrolled fingerprint.
     */
    public boolean isBiometricPromptEnable() {
        FingerprintManager manager = fingerprintManager();
        if (manager == null) {
            return false;
        }
        // These calls need the fingerprint permission; without it a SecurityException is thrown,
        // and the device counts as having no usable sensor.
        try {
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Starts listening to the sensor. May be called from any thread (the DApp bridge calls it from
     * its own); the work and every callback run on the main thread. A session still open from an
     * earlier call is cancelled first, without a callback.
     */
    public void authenticate(OnBiometricIdentifyCallback callback) {
        activity.runOnUiThread(() -> {
            // finish(null) stops the earlier session's sensor and dismisses its dialog without
            // telling its caller; its done flag then swallows any late sensor event.
            if (current != null) {
                current.finish(null);
            }
            // Assigned before start() so that a failure inside start() can clear current again
            // through finish.
            current = new Session(callback);
            current.start();
        });
    }

    /**
     * One authentication attempt. It owns the dialog and is also the sensor's
     * AuthenticationCallback, so all end paths meet in finish.
     */
    private class Session extends FingerprintManager.AuthenticationCallback {
        private final OnBiometricIdentifyCallback callback;
        /**
         * A CancellationSignal can be cancelled only once, so each session needs its own.
         */
        private final CancellationSignal cancellationSignal = new CancellationSignal();
        private AlertDialog dialog;
        /**
         * Set by the first finish. Cancelling the signal makes the sensor report
         * FINGERPRINT_ERROR_CANCELED afterwards; done keeps that from producing a second callback.
         */
        private boolean done;

        Session(OnBiometricIdentifyCallback callback) {
            this.callback = callback;
        }

        void start() {
            FingerprintManager manager = fingerprintManager();
            if (manager == null) {
                // No sensor service: end at once with HW_UNAVAILABLE and the device message, and
                // show no dialog.
                finish(() -> callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE,
                        activity.getResources().getString(R.string.touch_vertify_device)));
                return;
            }
            // A finishing activity cannot show a dialog; the sensor is still started, so a sensor
            // result can still end the session.
            if (!activity.isFinishing()) {
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.touch_vertify_title)
                        .setMessage(R.string.touch_vertify_hint)
                        .setPositiveButton(R.string.touch_vertify_use_password, (d, which) -> finish(callback::onUsePassword))
                        .setNegativeButton(R.string.cancel, (d, which) -> finish(callback::onCancel))
                        .setOnCancelListener(d -> finish(callback::onCancel))
                        .create();
                // Taps outside do not close the dialog, so it ends only through its buttons, Back
                // (which fires the cancel listener) or finish.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            try {
                // No CryptoObject, flags 0 and no handler; this session receives the results.
                manager.authenticate(null, cancellationSignal, 0, this, null);
            } catch (RuntimeException e) {
                // e.getMessage() may be null; String.valueOf turns it into the text "null" rather
                // than passing null on.
                finish(() -> callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, String.valueOf(e.getMessage())));
            }
        }

        /**
         * Ends the session once: stops the sensor, closes the dialog, then runs the callback (if any).
         */
        void finish(Runnable then) {
            if (done) {
                return;
            }
            done = true;
            // A replaced session is no longer current, so the field is cleared only while it still
            // points at this session.
            if (current == this) {
                current = null;
            }
            if (!cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
            }
            // dialog is null when the activity was finishing at start, or when start failed before
            // creating it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The caller's callback runs last, after the sensor is stopped and the dialog closed,
            // so it may start a new authenticate at once.
            if (then != null) {
                then.run();
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            finish(callback::onSucceeded);
        }

        @Override
        public void onAuthenticationFailed() {
            // The platform keeps listening after a finger it does not recognise; finishing here
            // ends the session on the first miss.
            finish(callback::onFailed);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // CANCELED comes from the system or from this session's own signal, USER_CANCELED from
            // the user; both become onCancel, and done drops them when finish already ran.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                    || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                finish(callback::onCancel);
            } else {
                // A null error text becomes an empty reason, so onError never receives null here.
                String reason = errString == null ? "" : errString.toString();
                finish(() -> callback.onError(errorCode, reason));
            }
        }
    }
}
