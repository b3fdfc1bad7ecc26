/*
 * Shows a text field and a confirm button. Confirming puts the typed text, untrimmed and possibly
 * empty, under the "result" extra, sets RESULT_OK and finishes, so the caller reads it in
 * onActivityResult. Leaving with Back gives the caller RESULT_CANCELED and no data.
 */
package com.jallara.ddkg.codescan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.vip.R;

/**
 * Stand-in for the camera QR scanner (no camera here): the code is typed and confirmed, and the
 * screen returns RESULT_OK with the text under the extra "result", as the scanner would.
 */
public class MipcaActivityCapture extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		final EditText capture_code = (EditText) findViewById(R.id.capture_code);
		((Button) findViewById(R.id.capture_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", capture_code.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
