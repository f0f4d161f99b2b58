/*
 * Runs the login screen. onCreate first reads stored users from the local database. If there are
 * any, it forwards to the parent or student home screen based on the launch URI, then builds the
 * form. The login button and the password field's keyboard Done action both call loginRequest,
 * which checks connectivity and validates input before passing the credentials to
 * ApiRequestsHelper. A Google sign-in result comes back through onActivityResult under RC_SIGN_IN.
 * handleSignInResult then sends the account id and email to the server.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.Validation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class MOELoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

	SignInButton signInButton;
	/**
	 * Request code that links signInUsingGPlus's startActivityForResult to the check in
	 * onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;
	@Bind(R.id.username_login)
	EditText usernameEdit;

	@Bind(R.id.userpassword_login)
	EditText userPasswordEdit;

	@Bind(R.id.btn_login)
	Button loginButton;
	// Google
	private GoogleApiClient mGoogleApiClient;
	private String userGoogelEmail;

	private DBHelper DB;
	/**
	 * Filled by getUserLoginedData. A non-empty list means a user is already stored locally.
	 */
	private ArrayList<User> userLogined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getUserLoginedData();
		// If the database read failed, userLogined is still null. The resulting exception, like
		// one from an intent without data, is caught here and the login form is shown.
		try {
			if (!userLogined.isEmpty()) {
				Intent intent = getIntent();
				intent.getAction();
				Uri data = intent.getData();
				// The "parent" test comes first, so a URI containing both words opens
				// ParentActivity. startActivity does not end this method, so the layout below is
				// still built.
				if (data.toString().contains("parent")) {
					startActivity(new Intent(this, ParentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK));
				} else if (data.toString().contains("student")) {
					startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}catch (Exception e){

		}

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// transparent status bar on Lollipop and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}

		setContentView(R.layout.activity_login);
		// These flags let the layout draw behind the now-transparent status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// Must run after setContentView, because the views have to exist. declare and
		// setListenerOnEditTextDoneAction use the bound fields right after.
		ButterKnife.bind(MOELoginActivity.this);
		AppController.getInstance().trackScreenView("Login Activity");
		declare();
		setListenerOnEditTextDoneAction();
	}

	/**
	 * Creates the helper and loads the stored users. On any exception it only logs, leaving
	 * userLogined as it was.
	 */
	private void getUserLoginedData() {
		try {
			DB = new DBHelper(this);
			userLogined = DB.getUserLogined();
		} catch (Exception e) {
			Log.d(getString(R.string.db), getString(R.string.dbget));
		}
	}

	private void setListenerOnEditTextDoneAction() {

		userPasswordEdit.setOnEditorActionListener
				(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Returns true only for Done. Other editor actions keep their default
						// handling.
						boolean handled = false;
						switch (actionId) {
							case EditorInfo.IME_ACTION_DONE:
								loginRequest(usernameEdit.getText().toString(), userPasswordEdit.getText().toString());
								handled = true;
								break;
							default:
								break;
						}
						return handled;
					}
				});
	}

	/**
	 * Checks run in order: connectivity, then username, then password. Only the first failing
	 * check marks its field, and the request is sent only when all three pass.
	 */
	public void loginRequest(String usernameoremail, String password) {
		new Connection(this);
		if (Connection.isOnline()) {
			if (!Validation.isValidateText(usernameoremail)) {
				usernameEdit.setError(getString(R.string.rf));
			} else if (!Validation
					.isValidPassword(password)) {
				userPasswordEdit.setError(getString(R.string.rf));
			} else {
				// Clears error markers left by an earlier failed attempt.
				usernameEdit.setError(null);
				userPasswordEdit.setError(null);
				// send Request
				new ApiRequestsHelper(MOELoginActivity.this).loginRequest("https://api.school-platform.example//users/users_login?access_token=YOUR_ACCESS_TOKEN",
						usernameoremail, password, usernameEdit, userPasswordEdit);
			}
		} else {
			new ShowToastMessage(this, getString(R.string.con));
			ShowToastMessage.showToast();
		}
	}

	private void declare() {
		declareloginViewGoogle();
		// The activity itself is the listener, and onClick dispatches by view id.
		loginButton.setOnClickListener(this);
		loginButton.setAllCaps(false);
		loginButton.setText(getResources().getString(R.string.lb));
	}

	private void declareloginViewGoogle() {
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
		if (requestCode == RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			Log.d("status", result.getStatus().toString());

			handleSignInResult(result);


		}
	}

	/**
	 * On success, the account id (kept as accessToken) and email go to the Google login endpoint.
	 * Clearing the default account afterwards makes the next sign-in ask which account to use.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		if (result.isSuccess()) {
			// Signed in successfully, send the account to the server.
			GoogleSignInAccount acct = result.getSignInAccount();
			String accessToken = acct.getId();
			String email= acct.getEmail();
			new ApiRequestsHelper(MOELoginActivity.this)
					.loginWithGoodleRequest("https://api.school-platform.example//users/google_login?access_token=YOUR_ACCESS_TOKEN",
							accessToken , email);

			mGoogleApiClient.clearDefaultAccountAndReconnect();

		} else {
			// If showing the toast or clearing the account throws, the catch block shows the same
			// message.
			try{

				new ShowToastMessage(MOELoginActivity.this, getString(R.string.ta));
				ShowToastMessage.showToast();
				mGoogleApiClient.clearDefaultAccountAndReconnect();

			}catch (Exception e){
				new ShowToastMessage(MOELoginActivity.this,getString(R.string.ta));
				ShowToastMessage.showToast();
			}
		}
	}
	@Override
	public void onClick(View view) {
		// btn_login triggers the same loginRequest as the keyboard Done action.
		switch (view.getId()) {
			case R.id.sign_in_button:
				signInUsingGPlus();
				break;
			case R.id.btn_login:
                loginRequest(usernameEdit.getText().toString(), userPasswordEdit.getText().toString());
				break;
		}
	}

	/**
	 * The result returns to onActivityResult under RC_SIGN_IN.
	 */
	private void signInUsingGPlus(){
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}
	/**
	 * Only logs. The login form stays usable without Google sign-in.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// An unresolvable error has occurred and Google APIs (including Sign-In) will not be available.
		Log.d("Google Plus "+getString(R.string.e), getString(R.string.ftl));
	}



}
