/*
 * Runs the sign-in screen as a two-step network login: an app-settings request first, then, once
 * it succeeds, a user-authentication request built from the email and password fields. Both
 * requests report back through onCompleted, which tells them apart by request type. A progress
 * dialog opened when the chain starts is dismissed when either step fails or when authentication
 * finishes. On success the credentials and the remember-me choice are saved to Settings, and the
 * home screen replaces this one. A saved remember-me flag starts the same chain automatically from
 * onCreate.
 */
package org.solberio.beards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.solberio.beards.webservice.AuthenticateBeardsUserRequest;
import org.solberio.beards.webservice.GetApplicationSettingsRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

/**
 * Serves as its own click listener and web-service response listener, so every button press and
 * every request callback arrives at this instance.
 */
public class LoginActivity extends Activity implements View.OnClickListener, WebServiceRequest.OnResponseListener {
	/**
	 * Request codes matched in onActivityResult; LOGINPROMPT_REQUEST and CREATEACCOUNT_REQUEST
	 * share the same success handling there.
	 */
	private static final int LOGINPROMPT_REQUEST = 0;
	private static final int CREATEACCOUNT_REQUEST = 1;
	private static final int RESETACCOUNT_REQUEST = 2;
	
	private EditText emailEditText;
	private EditText passwordEditText;
	private CheckBox rememberCheckBox;
	private Button loginButton;
	private Button createAccountButton;
	private Button forgotLoginButton;
	
	/**
	 * Assigned each time a login chain starts and dismissed in onCompleted; it is indeterminate,
	 * so it only signals that a request is in flight.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loginactivity);
		
		// Get references to our controls
		emailEditText = (EditText)findViewById(R.id.emailEditText);
		passwordEditText = (EditText)findViewById(R.id.passwordEditText);
		rememberCheckBox = (CheckBox)findViewById(R.id.rememberCheckBox);
		loginButton = (Button)findViewById(R.id.loginButton);
		createAccountButton = (Button)findViewById(R.id.createAccountButton);
		forgotLoginButton = (Button)findViewById(R.id.forgotLoginButton);
		
		// Fill in values
		emailEditText.setText(Settings.instance().getStringSetting("email"));
		// The password starts blank and is filled from Settings only when remember-me is on.
		passwordEditText.setText("");
		// Remember-me defaults to checked, so a successful login saves the credentials unless the
		// user unticks it.
		rememberCheckBox.setChecked(true);
		
		// Attach event handlers
		loginButton.setOnClickListener(this);
		createAccountButton.setOnClickListener(this);
		forgotLoginButton.setOnClickListener(this);
		
		// If a saved email exists, focus the password field
		if (Settings.instance().getStringSetting("email").length() > 0) {
			passwordEditText.requestFocus();
		}
		
		// If the remember me setting was previously set to true, auto-login
		if (Settings.instance().getBooleanSetting("rememberme") == true) {
			// Fills the field so that onCompleted, which reads both fields, sends the saved
			// credentials once settings arrive.
			passwordEditText.setText(Settings.instance().getStringSetting("password"));
			// Authentication is never sent directly; authenticateBeardsUser is called only from
			// the settings request's success branch in onCompleted.
			WebService.instance().getApplicationSettings(this, "DuBeards");
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.login_logging_in_user), true);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			// A manual login follows the same chain as auto-login, using whatever is currently
			// typed in the fields.
			WebService.instance().getApplicationSettings(this, "DuBeards");
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.login_logging_in_user), true);
			break;
		case R.id.createAccountButton:
			// The result returns through onActivityResult, where RESULT_OK goes straight to the
			// home screen without authenticating here.
			startActivityForResult(new Intent(this, CreateAccountActivity.class), CREATEACCOUNT_REQUEST);
			break;
		case R.id.forgotLoginButton:
			// Opens the password page in an external app; nothing comes back to this screen.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example-org.example/account/setPassword/default.aspx?app=beards&poe=beardsappandroid")));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result other than RESULT_OK, leaves the login screen
		// showing.
		switch (requestCode) {
		case LOGINPROMPT_REQUEST:
		case CREATEACCOUNT_REQUEST:
			if (resultCode == RESULT_OK) {
				final Intent newIntent = new Intent(this, HomeActivity.class);
				// NO_ANIMATION on the intent plus overridePendingTransition(0, 0) after finish()
				// suppress both transitions, so the switch to the home screen looks instant.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(newIntent);
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		}
	}

	@Override
	public void onCompleted(WebServiceRequest request) {
		if (request instanceof GetApplicationSettingsRequest) {
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
				// Dismissed here only on failure; on success the dialog stays up while the
				// authentication request runs.
				progressDialog.dismiss();
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				// Non-cancelable, so the user must press OK, after which the login screen remains
				// open for another attempt.
				alert.setCancelable(false);
				alert.setTitle(getString(R.string.alert_error_title));
				alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
				alert.setNeutralButton(getString(R.string.alert_error_ok), null);
				alert.show();
			} else {
				final GetApplicationSettingsRequest.Response resp = (GetApplicationSettingsRequest.Response)request.getResponse();
				// Settings are stored before authenticating, so later screens such as the photo
				// grid can read values like the photo base URL from BeardsApp.
				BeardsApp.instance().setAppSettings(resp.appSettings);
				// An auto-login has filled the fields with the saved email and password
				WebService.instance().authenticateBeardsUser(this, emailEditText.getText().toString(), passwordEditText.getText().toString());
			}
		} else if (request instanceof AuthenticateBeardsUserRequest) {
			// Dismissed before the status check because this is the last step of the chain,
			// whether it succeeds or fails.
			progressDialog.dismiss();
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setCancelable(false);
				alert.setTitle(getString(R.string.alert_error_title));
				alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
				alert.setNeutralButton(getString(R.string.alert_error_ok), null);
				alert.show();
			}  else {
				final AuthenticateBeardsUserRequest.Response resp = (AuthenticateBeardsUserRequest.Response)request.getResponse();
				BeardsApp.instance().setBeardsUser(resp.beardsUser);
				// If we made it this far, the supplied email and password must have been good
				Settings.instance().setStringSetting("email", emailEditText.getText().toString());
				Settings.instance().setStringSetting("password", passwordEditText.getText().toString());
				Settings.instance().setBooleanSetting("rememberme", rememberCheckBox.isChecked());
				
				// Show the home screen
				final Intent newIntent = new Intent(this, HomeActivity.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(newIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		}
	}
}
