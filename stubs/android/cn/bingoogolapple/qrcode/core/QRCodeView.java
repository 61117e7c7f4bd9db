/*
 * Stand-in for the QR code scanner cn.bingoogolapple.qrcode, which is not served; no camera is
 * used. A code is handed in with QRCodeView.setNextResult(code) (a test, or a debug hook); the
 * next view that starts spotting delivers it to its delegate's onScanQRCodeSuccess, once.
 * Only the members the app calls.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private static String nextResult;

    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The code the next scan yields. */
    public static synchronized void setNextResult(String code) {
        nextResult = code;
    }

    private static synchronized String takeNextResult() {
        String code = nextResult;
        nextResult = null;
        return code;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    public void startSpotAndShowRect() {
        spotting = true;
        post(() -> {
            if (!spotting || delegate == null) return;
            String code = takeNextResult();
            if (code != null) delegate.onScanQRCodeSuccess(code);
        });
    }

    public void stopSpot() {
        spotting = false;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
