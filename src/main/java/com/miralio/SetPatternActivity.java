package com.miralio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nice.Emojitypelockscreen.R;
import com.pattern.PatternView;

/**
 * Activity that gets user's unlock password and confirms
 * it before sending it back to {@link LockSettingActivity}
 * 
 */
public class SetPatternActivity extends Activity implements View.OnClickListener, PatternView.OnCompleteListener {

	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	private static String password;
	private Button btnOne;
	private Button btnTwo;
	private TextView tvComment;
	private boolean isVerify;
	private PatternView patternView;
	
	/**
	 * True means the next completed pattern becomes the first recording.
	 */
	private boolean isRecording = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);

		btnOne = findViewById(R.id.btnOne);
		btnOne.setOnClickListener(this);
		btnTwo = findViewById(R.id.btnTwo);
		btnTwo.setOnClickListener(this);
		tvComment = findViewById(R.id.tvComment);
		
		patternView = findViewById(R.id.patternView);
		patternView.setOnCompleteListener(this);
		patternView.setPasswordMinLength(3);
		initPattern(false);
	}

	/**
	 * Called when user clicks CANCEL/RETRY/CONTINUE/CONFIRM
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnOne:
			// Each button acts on its current label, so the labels set in initPattern() and
			// onComplete() are the state. Changing their text changes the behaviour.
			if (btnOne.getText().toString().equalsIgnoreCase("cancel")) {
				finish();
			} else if (btnOne.getText().toString().equalsIgnoreCase("retry")) {
				isRecording = true;
				initPattern(false);
			}
			break;
			
		case R.id.btnTwo:
			if (btnTwo.getText().toString().equalsIgnoreCase("continue")) {
				// We ask user to confirm his password
				initPattern(true);
				// Loads the first pattern so that verifyPassword() compares the redraw against it.
				patternView.setPattern(password);
				
				isVerify = true;
			} else if (btnTwo.getText().toString().equalsIgnoreCase("confirm")) {
				// We send password back to {@link LockSettingActivity}
				Intent i = new Intent();
				i.putExtra("pass", password);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
			break;
		}
	}

	@Override
	public void onComplete(String pass) {
		
		// In the confirm phase a match enables CONFIRM. A mismatch falls through, and since
		// isRecording is false by then, it is marked as an error.
		if (patternView.verifyPassword(pass) && isVerify) {
			tvComment.setText("Your new unlock pattern");
			btnTwo.setEnabled(true);
			password = pass;
		} else if (isRecording) {
			tvComment.setText("Pattern recorded");
			btnTwo.setEnabled(true);
			isRecording = false;
			btnOne.setText("RETRY");
			password = pass;
		} else {
			patternView.markError();
		}
	}
	
	private void initPattern(boolean isConfirmed) {
		
		tvComment.setText(isConfirmed ? "Draw pattern again to confirm:" : "Draw an unlock pattern");
		
		btnOne.setText("CANCEL");
		btnTwo.setText(isConfirmed ? "CONFIRM" : "CONTINUE");
		// Disabled until a pattern completes, so CONTINUE or CONFIRM cannot be pressed with
		// nothing drawn.
		btnTwo.setEnabled(false);
		
		patternView.clearPassword();
	}
	
}
