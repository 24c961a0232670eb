/*
 * Builds a themed dialog with optional confirm and cancel buttons and either a text message or a
 * custom view. The Builder setters only record texts, listeners and a view. create then gets the
 * style, layout and view ids by type and name from FindResource.getIdByName, inflates the layout
 * and applies whatever was recorded. A message takes precedence: when one is set, any content view
 * is ignored and the layout's own content area stays as it is. Each call to create makes a new
 * dialog from the same recorded values.
 */
package com.zendarel.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AutoUpdateDialog extends Dialog {
	public AutoUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public AutoUpdateDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		/**
		 * A null button text makes create hide the matching button, and its listener is then never
		 * attached.
		 */
		private String positiveButtonText;
		private String negativeButtonText;
		private String message;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public
		@SuppressWarnings("deprecation")
		Builder setMessage(int message) {
			// The resource must be unstyled text, because getText returns a CharSequence and the
			// cast to String fails when that text carries spans.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog Show View
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public
		@SuppressWarnings("deprecation")
		Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public
		@SuppressWarnings("deprecation")
		Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public AutoUpdateDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AutoUpdateDialog dialog = new AutoUpdateDialog(context, FindResource.getIdByName(context, "style", "miguad_AutoUpdateDialog"));
			// The layout is inflated with no parent, and the next step adds it to the window at
			// full width and wrapped height.
			View layout = inflater.inflate(FindResource.getIdByName(context, "layout", "miguad_diag_layout"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(FindResource.getIdByName(context, "id", "confirmButton"))).setText(positiveButtonText);
				// A click only forwards the dialog and BUTTON_POSITIVE to the listener, so the
				// dialog stays open unless the listener dismisses it. If text is set but no
				// listener is, the button shows with no click handler from here.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(FindResource.getIdByName(context, "id", "confirmButton"))).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(FindResource.getIdByName(context, "id", "confirmButton")).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(FindResource.getIdByName(context, "id", "cancelButton"))).setText(negativeButtonText);
				// Same pattern as the confirm button, reporting BUTTON_NEGATIVE to the listener
				// instead.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(FindResource.getIdByName(context, "id", "cancelButton"))).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(FindResource.getIdByName(context, "id", "cancelButton")).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(FindResource.getIdByName(context, "id", "updatedetail"))).setText(message);
			} else if (contentView != null) {
				// if no message set add the contentView to the dialog body
				((LinearLayout) layout.findViewById(FindResource.getIdByName(context, "id", "content"))).removeAllViews();
				((LinearLayout) layout.findViewById(FindResource.getIdByName(context, "id", "content"))).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Runs last, after the buttons and content are filled in, and sets the inflated layout
			// as the dialog's content view.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
