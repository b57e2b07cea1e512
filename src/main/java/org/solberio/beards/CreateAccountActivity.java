/*
 * Collects sign-up details, checks them locally, and then creates an account through two chained
 * web-service calls. Intent extras set the button label (update mode), prefill both email fields,
 * and can show a message when the screen opens. When the form is valid, onClick requests the
 * application settings. onCompleted stores those settings and then sends the add-user request,
 * reading the field values again at that moment; one progress dialog stays up across both calls.
 * On success it stores the returned user and the credentials, sets RESULT_OK and finishes.
 */
package org.solberio.beards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.solberio.beards.webservice.AddBeardsUserRequest;
import org.solberio.beards.webservice.DULookupTables;
import org.solberio.beards.webservice.GetApplicationSettingsRequest;
import org.solberio.beards.webservice.WebService;
import org.solberio.beards.webservice.WebServiceRequest;

public class CreateAccountActivity extends Activity implements View.OnClickListener, WebServiceRequest.OnResponseListener {
	
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private Spinner stateSpinner;
	private EditText emailEditText;
	private EditText confirmEmailEditText;
	private EditText passwordEditText;
	private EditText confirmPasswordEditText;
	private CheckBox rememberCheckBox;
	private Button createButton;
	private ProgressDialog progressDialog;
    private String email;
    private String message;
    /**
     * Read only to choose the button text; the same request chain runs either way.
     */
    private Boolean update;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to run before setContentView, because Android rejects window features requested
        // after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.createaccountactivity);
    	
        this.update = this.getIntent().getBooleanExtra("update", false);
        this.email = this.getIntent().getStringExtra("email");
        this.message = this.getIntent().getStringExtra("message");
        
    	this.firstNameEditText = (EditText)this.findViewById(R.id.firstNameEditText);
    	this.lastNameEditText = (EditText)this.findViewById(R.id.lastNameEditText);
    	this.stateSpinner = (Spinner)this.findViewById(R.id.stateSpinner);
    	this.emailEditText = (EditText)this.findViewById(R.id.emailEditText);
    	this.confirmEmailEditText = (EditText)this.findViewById(R.id.confirmEmailEditText);
    	this.passwordEditText = (EditText)this.findViewById(R.id.passwordEditText);
    	this.confirmPasswordEditText = (EditText)this.findViewById(R.id.confirmPasswordEditText);
        this.rememberCheckBox = (CheckBox)this.findViewById(R.id.rememberCheckBox);
    	this.createButton = (Button)this.findViewById(R.id.createButton);    	

        // onClick rejects spinner position 0, so the first entry of this array can never be
        // submitted.
        ArrayAdapter<DULookupTables.DUStatesProvinces> statesAdapter = new ArrayAdapter<DULookupTables.DUStatesProvinces>(this, android.R.layout.simple_spinner_item, DULookupTables.instance().getStatesProvincesArray(false));
        statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.stateSpinner.setAdapter(statesAdapter);

        // Checked by default; its state is saved as "rememberme" only after the account is
        // created.
        this.rememberCheckBox.setChecked(true);
    	this.createButton.setOnClickListener(this);
    	
        // Switch titles if updating
        this.createButton.setText(this.update ? this.getResources().getString(R.string.createaccount_update_my_du_account) : this.getResources().getString(R.string.createaccount_create_my_du_account));
       
        // Both email fields get the same value, so the confirmation check passes unless the user
        // edits one of them.
        if (null != this.email && this.email.length() > 0) {
        	this.emailEditText.setText(this.email);
        	this.confirmEmailEditText.setText(this.email);
        }
        
        // Because the alert is not cancelable, it closes only through its OK button; the form
        // stays usable after that.
        if (null != this.message && this.message.length() > 0) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(this.getString(R.string.alert_confirm_title));
			alert.setMessage(this.message);
			alert.setNeutralButton(this.getString(R.string.alert_confirm_ok), null);
			alert.show();
        }
    }
    
    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }
    
    public void onPause() {
        super.onPause();
    }
    
    public void onStop() {
    	super.onStop();
    }

	public void onDestroy() {
    	super.onDestroy();		
	}

	public void onClick(View v) {
	       switch (v.getId()) {
	       case R.id.createButton:
	    	   // The checks run in order, and only the first failure shows an alert; the last name
	    	   // is not checked and may be empty.
	    	   String firstName = this.firstNameEditText.getText().toString();
	    	   // This is the spinner position, used only to detect position 0; the stateID sent
	    	   // later comes from the selected item itself.
	    	   Integer stateID = this.stateSpinner.getSelectedItemPosition();
	    	   String emailAddress = this.emailEditText.getText().toString();
	    	   String confirmEmailAddress = this.confirmEmailEditText.getText().toString();
	    	   String passwordStr = this.passwordEditText.getText().toString();
	    	   String confirmPasswordStr = this.confirmPasswordEditText.getText().toString();
	    	   
	    	   if (firstName.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(false);
					alert.setTitle(this.getString(R.string.alert_error_title));
					alert.setMessage(this.getString(R.string.alert_error_first_name_invalid_message));
					alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
					alert.show();
	    	   }
	      	   else if (stateID == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(false);
					alert.setTitle(this.getString(R.string.alert_error_title));
					alert.setMessage(this.getString(R.string.alert_error_state_invalid_message));
					alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
					alert.show();
	    	   }
	    	   else if (emailAddress.length() == 0 || Utils.isValidEmail(emailAddress) == false) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(false);
					alert.setTitle(this.getString(R.string.alert_error_title));
					alert.setMessage(this.getString(R.string.alert_error_email_invalid_message));
					alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
					alert.show();
	    	   }
	    	   else if (emailAddress.compareToIgnoreCase(confirmEmailAddress) != 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(false);
					alert.setTitle(this.getString(R.string.alert_error_title));
					alert.setMessage(this.getString(R.string.alert_error_email_mismatch_message));
					alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
					alert.show();
	    	   }
	    	   else if (passwordStr.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(false);
					alert.setTitle(this.getString(R.string.alert_error_title));
					alert.setMessage(this.getString(R.string.alert_error_password_invalid_message));
					alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
					alert.show();
	    	   }
	    	   else if (!passwordStr.equals(confirmPasswordStr)) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(false);
					alert.setTitle(this.getString(R.string.alert_error_title));
					alert.setMessage(this.getString(R.string.alert_error_password_mismatch_message));
					alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
					alert.show();
	    	   }
	    	   else {
	    		   // Settings are fetched before the user is created; the add-user call is made
	    		   // only from this request's success branch in onCompleted.
	    		   WebService.instance().getApplicationSettings(this, "DuBeards");
	    		   // This dialog spans both requests. It is dismissed when the settings request
	    		   // fails, or when the add-user request finishes with any status.
	    		   this.progressDialog = ProgressDialog.show(this, null, this.getResources().getString(R.string.login_creating_new_account), true);
	    	   }
	           break;
	       }		
	}

	public void onCompleted(final WebServiceRequest request) {
		if (request instanceof GetApplicationSettingsRequest) {
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
    			// On this failure path no add-user request is sent, so the dialog has to be closed
    			// here.
    			this.progressDialog.dismiss();
    			AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			alert.setCancelable(false);
    			alert.setTitle(this.getString(R.string.alert_error_title));
    			alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
    			alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
    			alert.show();				
			}
			else {
				// The cast assumes that a GetApplicationSettingsRequest always carries a
				// GetApplicationSettingsRequest.Response.
				GetApplicationSettingsRequest.Response response = (GetApplicationSettingsRequest.Response) request.getResponse();
				
				// Keep the application settings
				BeardsApp.instance().setAppSettings(response.appSettings);

				// Create the new user account
				WebService.instance().addBeardsUser(this, this.emailEditText.getText().toString(), 
						this.passwordEditText.getText().toString(), this.firstNameEditText.getText().toString(), 
						this.lastNameEditText.getText().toString(), ((DULookupTables.DUStatesProvinces) this.stateSpinner.getSelectedItem()).stateID);
			}
		}
		else if (request instanceof AddBeardsUserRequest) {
			// The dialog is closed first, so it also goes away when the server rejects the new
			// account.
			this.progressDialog.dismiss();
			
			if (request.getStatusCode() != WebServiceRequest.HTTPSTATUSOK) {
    			AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			alert.setCancelable(false);
    			alert.setTitle(this.getString(R.string.alert_error_title));
    			alert.setMessage(request.getAlertError(this, R.string.alert_error_server_connect_message));
    			alert.setNeutralButton(this.getString(R.string.alert_error_ok), null);
    			alert.show();				
			}
			else {
				AddBeardsUserRequest.Response response = (AddBeardsUserRequest.Response) request.getResponse();				

				// After this, BeardsApp.instance().getBeardsUser() returns the new account, which
				// other screens read, for example to get beardsUserID.
				BeardsApp.instance().setBeardsUser(response.beardsUser);

				// The stored email and password are the field values at completion time, not at
				// the time of the click; the user could have edited them in between.
				Settings.instance().setStringSetting("email", this.emailEditText.getText().toString());
				Settings.instance().setStringSetting("password", this.passwordEditText.getText().toString());
				Settings.instance().setBooleanSetting("rememberme", this.rememberCheckBox.isChecked());
				
				// On failure no result is set and the activity stays open, so the user can correct
				// the form and retry.
				this.setResult(RESULT_OK);
				this.finish();
				this.overridePendingTransition(0, 0);
			}
		}
	}			
}
