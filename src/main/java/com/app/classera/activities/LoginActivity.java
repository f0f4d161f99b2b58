/*
 * Presents a plain username-and-password login screen with a Google sign-in button and no section
 * prefix step. onCreate first reads any stored user from the local database. If one exists, it
 * opens the parent or student home screen chosen by the launching intent's data URI, then builds
 * and binds the layout in either case. Logins from the Done key or the login button go through
 * loginRequest, which checks connectivity and field validity before passing the raw credentials to
 * ApiRequestsHelper. Google sign-in runs as a separate activity whose result arrives in
 * onActivityResult; the account id and email are then forwarded.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    @Bind(R.id.username_login)
    EditText usernameEdit;
    @Bind(R.id.userpassword_login)
    EditText userPasswordEdit;
    @Bind(R.id.btn_login)
    Button loginButton;
    @Bind(R.id.sign_in_button)
    SignInButton signInButton;
    @Bind(R.id.include3)
    ImageView includeView;
    @Bind(R.id.ro_layout)
    RelativeLayout rootLayout;
    /**
     * Request code shared by signInUsingGPlus and onActivityResult to recognise the Google sign-in
     * result.
     */
    private static final int RC_SIGN_IN = 9001;
    private DBHelper DB;
    /**
     * Filled by getUserLoginedData; it remains null when the database read throws.
     */
    private ArrayList<User> userLogined;
    private String userGoogelEmail;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception in this block, including a null user list or an intent with no data URI,
        // is swallowed, and the login layout is shown.
        try {
            getUserLoginedData();

            if (!userLogined.isEmpty()) {
                Intent i = getIntent();
                i.getAction();
                Uri data = i.getData();

                // Routing uses a substring test on the URI text, with "parent" checked first. A
                // URI matching neither leaves the user on this screen.
                if (data.toString().contains("parent")) {
                    Intent parentIntent = new Intent(LoginActivity.this, ParentActivity.class);
                    // CLEAR_TASK with NEW_TASK starts the home screen as the root of a fresh task,
                    // so Back does not return here.
                    startActivity(parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK));

                } else if (data.toString().contains("student")) {
                    Intent studentIntent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(studentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } catch (Exception e) {

        }

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The layout must be set before ButterKnife.bind below, which looks up the ids in it. The
        // stable and fullscreen flags let content extend beneath the transparent status bar.
        setContentView(R.layout.activity_login);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // After this call the annotated view fields are populated; every setup step that follows
        // uses them.
        ButterKnife.bind(this);
        AppController.getInstance().trackScreenView("Login Activity");

        //Declare views
        declare();

        //Set listener on keyboard Done button
        setListenerOnEditTextDoneAction();

        listenerOnKeyboard();
    }

    /**
     * Adds a listener to the root view's tree that runs after each layout pass and toggles the
     * image according to how much of the window is hidden.
     */
    private void listenerOnKeyboard() {
        ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Derives the smallest screen side in dp. For example, 1080 by 1920 pixels at
                // density 3 gives 360 by 640 dp, so smallestWidth is 360. The visibility test
                // below uses only pixel heights.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                float scaleFactor = metrics.density;
                float widthDp = widthPixels / scaleFactor;
                float heightDp = heightPixels / scaleFactor;
                float smallestWidth = Math.min(widthDp, heightDp);

                // navigation bar height
                int navigationBarHeight = 0;
                // getIdentifier yields 0 when the named system dimension is absent, leaving that
                // bar height at 0.
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                // status bar height
                int statusBarHeight = 0;
                resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                Rect r = new Rect();
                LoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The root height minus both bars and the visible frame approximates the keyboard
                // height. For example, 1920 minus (63 + 126 + 1731) gives 0, so the image shows;
                // any positive remainder hides it with GONE, which also frees its space.
                int heightDiff = rootLayout.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());
                if (heightDiff <= 0) {
                    includeView.setVisibility(View.VISIBLE);
                } else {
                    includeView.setVisibility(View.GONE);
                }

            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    //Get data from DB if User Already logined
    private void getUserLoginedData() {
        // Keeps the helper in DB. Errors are only logged, so the emptiness check in onCreate may
        // then meet a null list.
        try {
            DB = new DBHelper(this);
            userLogined = DB.getUserLogined();
        } catch (Exception e) {

            Log.d(getString(R.string.db), getString(R.string.dbget));
        }
    }

    private void setListenerOnEditTextDoneAction() {
        userPasswordEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the Done action, which submits the current field texts; other
                // actions fall back to default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:

                        loginRequest(usernameEdit.getText().toString(), userPasswordEdit.getText().toString());
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    //Request sign in account to server
    public void loginRequest(final String usernameoremail, final String password) {

        // Offline devices get a connection toast, and validation and the request are skipped.
        Connection connection = new Connection(LoginActivity.this);
        boolean isOnline = connection.isOnline();
        if (isOnline) {

            // Only the first failing field receives an error mark, username before password. Both
            // marks are cleared once both pass.
            if (!Validation.isValidateText(usernameoremail))
                usernameEdit.setError(getString(R.string.rf));
            else if (!Validation.isValidPassword(password))
                userPasswordEdit.setError(getString(R.string.rf));
            else {
                usernameEdit.setError(null);
                userPasswordEdit.setError(null);

                ApiRequestsHelper requestsHelper = new ApiRequestsHelper(this);
                // The username is sent exactly as typed, with no spinner-based prefix, unlike the
                // sectioned screen.
                requestsHelper.loginRequest("https://api.service.example//users/users_login?access_token=YOUR_ACCESS_TOKEN",
                        usernameoremail, password, usernameEdit, userPasswordEdit);

            }

        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }


    }

    //Declare all views in XML file
    private void declare() {
        // Builds the Google client before the button listeners that lead to signInUsingGPlus,
        // which reads mGoogleApiClient.
        declareloginViewGoogle();

        loginButton.setOnClickListener(this);
        loginButton.setAllCaps(false);
        loginButton.setText(getResources().getString(R.string.lb));

        signInButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sign-in starts only on the finger-up event, so one tap launches it once.
                // Returning true still consumes every touch, so touches do not reach the button's
                // click listener.
                if (event.getAction() == MotionEvent.ACTION_UP) signInUsingGPlus();
                return true;

            }
        });


    }

    private void declareloginViewGoogle() {
        // Adds email and profile to the default sign-in options; the button is given the same
        // scope array.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        signInButton.setColorScheme(SignInButton.COLOR_LIGHT);
        signInButton.setStyle(SignInButton.SIZE_STANDARD, SignInButton.COLOR_AUTO);
        signInButton.setScopes(gso.getScopeArray());
        signInButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google Plus
        if (requestCode == RC_SIGN_IN) {
            // Handled for any resultCode; handleSignInResult decides success from the parsed
            // result.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("status", result.getStatus().toString());
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // On success, the account id and email are posted to the Google login endpoint. The
        // default account is then cleared so the next attempt asks the user to pick an account.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            //Google account id, sent to the server as the token
            String accessToken = acct.getId();
            String Email = acct.getEmail();
            ApiRequestsHelper requestsHelper = new ApiRequestsHelper(this);
            requestsHelper.loginWithGoodleRequest("https://api.service.example//users/google_login?access_token=YOUR_ACCESS_TOKEN"
                    , accessToken, Email);
            mGoogleApiClient.clearDefaultAccountAndReconnect();

        } else {
            try {
                new ShowToastMessage(this, getString(R.string.ta));
                ShowToastMessage.showToast();
                // The toast is shown before clearing the account. If clearing throws, the catch
                // shows the same message again.
                mGoogleApiClient.clearDefaultAccountAndReconnect();
            } catch (Exception e) {
                new ShowToastMessage(this, getString(R.string.ta));
                ShowToastMessage.showToast();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by id. The Google button is included because declareloginViewGoogle also
        // registers this activity as its click listener.
        switch (v.getId()) {

            case R.id.btn_login:
                loginRequest(usernameEdit.getText().toString(), userPasswordEdit.getText().toString());
                break;

            case R.id.sign_in_button:
                signInUsingGPlus();
                break;
            default:
                break;
        }
    }

    private void signInUsingGPlus() {

        // Requires mGoogleApiClient from declareloginViewGoogle; the result returns to
        // onActivityResult tagged with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed Google connection is only logged, and the screen remains usable for password
        // login.
        Log.d("Google Plus " + getString(R.string.e), getString(R.string.ftl));
    }
}
