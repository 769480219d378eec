/*
 * Shows a message in a view overlaid on an activity's window, using a background thread that adds
 * the view, sleeps, then removes it. The shared toastThread field marks which thread owns the
 * overlay; a new message interrupts the old thread, and only the owning thread may remove the
 * view. Adding, removing and re-texting an attached overlay are posted through runOnUiThread and
 * skipped when the activity is finishing.
 */
package com.zalrolio.zwibe.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;

public class ToastHelper {

	/**
	 * volatile so the reference swapped in show is seen by the old thread's check in
	 * removeToastView.
	 */
	private static volatile Thread toastThread = null;
	private static View toastView = null;

	public static void show(final String message, final Activity activity, final boolean showLong) {
		if (activity == null || AppUtils.isNullOrEmpty(message)) {
			return;
		}
		// Interrupting the previous thread breaks its sleep. It is no longer the shared thread by
		// then, so its catch block leaves the overlay to the new thread.
		if (toastThread != null) {
			Thread previous = toastThread;
			toastThread = null;
			previous.interrupt();
		}

		toastThread = new Thread() {
			public void run() {
				try {
					// Looking the overlay up by its tag on the decor view lets a view from an
					// earlier message be reused rather than stacked; a missing one is inflated
					// here, off the UI thread, and attached only through addToastView.
					toastView = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag("toast_overlay");

					if (toastView == null) {

						LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						toastView = inflater.inflate(R.layout.custom_toast, null);

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.START | Gravity.TOP;
						// Full width, pinned top-left, 50 pixels below the top of the window.
						params.setMargins(0, 50, 0, 0);
						toastView.setLayoutParams(params);
						toastView.setTag("toast_overlay");

						// set the text in the view
						TextView tv = (TextView) toastView.findViewById(R.id.text);
						tv.setText(message);

						addToastView(activity);
					} else if (activity != null && !(activity.isFinishing()) && toastView != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									TextView tv = (TextView) toastView.findViewById(R.id.text);
									tv.setText(message);

									addToastView(activity);
								} catch (Exception e) {
								}
							}
						});

					}

					// 4500 ms for long messages, 2000 for short; an interrupt from a newer message
					// ends the sleep early and lands in the catch.
					if (showLong) {
						Thread.sleep(4500);
					} else {
						Thread.sleep(2000);
					}

					removeToastView(activity);

				} catch (Exception e) {
					removeToastView(activity);
				}
			}
		};
		toastThread.start();
	}

	private static void addToastView(final Activity activity) {
		if (activity != null && !(activity.isFinishing()) && toastView != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						((ViewGroup) activity.getWindow().getDecorView()).addView(toastView);
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Clears the shared thread reference before posting the removal to the UI thread. A thread
	 * that a newer message replaced leaves the overlay and the newer thread alone.
	 */
	private static void removeToastView(final Activity activity) {

		if (toastThread != Thread.currentThread()) {
			return;
		}
		toastThread = null;

		if ( activity != null && !(activity.isFinishing()) && toastView != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						((ViewGroup) activity.getWindow().getDecorView()).removeView(toastView);
					} catch (Exception e) {
					}
				}
			});
		}
	}

}
