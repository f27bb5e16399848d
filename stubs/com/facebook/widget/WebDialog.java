/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * The requests dialog as a plain dialog with the message and the recipients: Send completes with
 * a request id and the recipients, Cancel with a FacebookOperationCanceledException.
 */
public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static int lastRequestId = 0;
	private final Context context;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
		this.context = context;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("Send Requests")
			.setMessage(parameters.getString("message", "") + "\nTo: " + parameters.getString("to"))
			.setPositiveButton("Send", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Bundle values = new Bundle();
					values.putString("request", String.valueOf(++lastRequestId));
					values.putString("to", parameters.getString("to"));
					listener.onComplete(values, null);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onComplete(null, new FacebookOperationCanceledException());
				}
			})
			.show();
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters, listener);
		}
	}
}
