/*
 * Each start command reuses one overlay. The first call inflates overlay_view, wires the close
 * button, and adds the view to the window manager as an application overlay. Every call then
 * writes the intent's title and body into the shown texts. A null overlayView is the only sign
 * that nothing has been added yet.
 */
package ixvavex.parentapp.school.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.callbacks.DialogClickListener;

import ixvavex.parentapp.tcmschool.R;

/**
 * Shows a pushed message's title and body in a small overlay window; a message that arrives while
 * it is shown replaces the texts. Its close button removes the view and stops the service through
 * DialogClickListener's default kind.
 */
public class OverlayService extends Service {
    public static final int STATIC_ID = 0;

    public View overlayView;
    public WindowManager viewManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without this check, each new message would add another window on top of the last.
        if (overlayView == null) {
            viewManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = LayoutInflater.from(this).inflate(R.layout.overlay_view, null);
            overlayView.findViewById(R.id.closeButton).setOnClickListener(new DialogClickListener(7, this));
            // The window is sized to its content. FLAG_NOT_FOCUSABLE leaves key input with
            // whatever is underneath, and TRANSLUCENT allows a see-through background.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            viewManager.addView(overlayView, params);
        }
        ((TextView) overlayView.findViewById(R.id.overlayTitle)).setText(intent.getStringExtra("title"));
        ((TextView) overlayView.findViewById(R.id.overlayBody)).setText(intent.getStringExtra("body"));
        // If the system kills the service, it is not recreated until the next message starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
