/*
 * Shows a vertical screen with a title, one single-line edit field and an OK button, built in code
 * from the intent extras and the Global input settings. onCreate registers the activity in
 * Global.gInputActivity, and onDestroy removes it. OK passes the text and GameActivity.inputParam
 * to GameActivity.inputListener, then closes the screen.
 */
package com.syvavan.aszj;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixvobex.ui.InputListener;

/**
 * Asks the player for a line of text: an edit field and an OK button. OK hands the text to the
 * InputListener given to GameActivity.startInputActivity.
 */
public class InputActivity extends Activity {
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_HINT = "hint";
	static final String EXTRA_MAX_LENGTH = "maxLength";
	static final String EXTRA_PASSWORD = "password";

	EditText edit;
	Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.gInputActivity = this;
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// Without a maxLength extra the limit comes from Global.charInputLimit; a value of 0 or
		// less adds no length filter.
		int maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, Global.charInputLimit);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title == null ? "" : title);
		layout.addView(titleView);

		edit = new EditText(this);
		edit.setHint(getIntent().getStringExtra(EXTRA_HINT));
		edit.setSingleLine(true);
		if (getIntent().getBooleanExtra(EXTRA_PASSWORD, false)) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (maxLength > 0) {
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		edit.setText(Global.initContent == null ? "" : Global.initContent);
		layout.addView(edit);

		ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputListener listener = GameActivity.inputListener;
				// The listener is cleared before it runs, so a second tap before finish takes
				// effect finds null and does not deliver the text twice.
				GameActivity.inputListener = null;
				if (listener != null) {
					listener.processInput(edit.getText().toString(), GameActivity.inputParam);
				}
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		// A newer input screen may already have replaced this reference; only this activity's own
		// entry is cleared.
		if (Global.gInputActivity == this) {
			Global.gInputActivity = null;
		}
		super.onDestroy();
	}
}
