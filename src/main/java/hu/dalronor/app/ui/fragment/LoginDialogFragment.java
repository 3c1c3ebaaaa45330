/*
 * Presents a login panel drawn inside the fragment's own view, which slides in from above over a
 * fading background, and drives e-mail and social login. E-mail login is two network calls chained
 * by token(): first a token request with the typed credentials, then, once a non-empty token is
 * stored, the login request. The tapped button stays disabled until one of these paths re-enables
 * it. Social buttons go through the base class with request codes mapped here, and a failed social
 * login turns into registration. Results reach the host through the OnLoginDialogListener set with
 * setOnLoginDialogListener.
 */
package hu.dalronor.app.ui.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.entity.User;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.network.tagging.gemius.Gemius;
import hu.dalronor.app.ui.AnimatorListener;
import hu.dalronor.app.ui.DialogAnimator;
import hu.dalronor.app.ui.widget.SlidingLinearLayout;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.ValueUtil;

import java.net.HttpURLConnection;

/**
 * A dialog fragment to login to the system.
 */
public class LoginDialogFragment extends BaseSocialLoginFragment
        implements View.OnClickListener {

    /**
     * Contains the proper request codes for the various social networks.
     */
    private static final int REQ_GOOGLE = 86761;
    private static final int REQ_LINKEDIN = 86762;
    private static final int REQ_FACEBOOK = 86763;

    /**
     * The flag is set before any view exists, so setLoginDecription only stores it and
     * onCreateView applies it. onSaveInstanceState then carries it across recreation.
     */
    public static LoginDialogFragment newInstance(boolean loginDescription) {
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.setLoginDecription(loginDescription);
        return loginDialogFragment;
    }

    /**
     * Listener notified about the results of the login dialog.
     */
    public interface OnLoginDialogListener {
        /**
         * Login succeeded; do with result whatever you need.
         */
        public void onLoginDialogSuccess();

        /**
         * Display the registration dialog.
         *
         * @param name Name, if available.
         * @param email E-mail address, if available.
         */
        public void showRegisterDialog(String name, String email);
    }

    /**
     * Contains the background view of the dialog.
     */
    private View mBackgroundView;

    /**
     * Contains the content view of the dialog.
     */
    private View mContentView;

    /**
     * Contains the text view for the description in the login box.
     */
    private TextView mLoginDescription;

    /**
     * Contains the edit text for e-mail.
     */
    private EditText mEmailBox;

    /**
     * Contains the edit text for password.
     */
    private EditText mPasswordBox;

    /**
     * Name, if available.
     */
    private String mName;

    /**
     * E-mail address, if available.
     */
    private String mEmail;

    /**
     * Shows whether the login description should be shown or not.
     */
    private boolean mShowLoginDescription;

    /**
     * The callback for the login.
     */
    private OnLoginDialogListener mListener;

    /**
     * Makes the background clickable only while it is fully faded in.
     */
    private AnimatorListener mFadeListener = new AnimatorListener() {

        @Override
        public void onAnimationEnd(Animator animation) {
            // Both show() and hide() attach this listener. Alpha is exactly 1 only after a
            // completed fade-in, so the background takes clicks while shown and lets them through
            // once hide() has faded it to 0.
            mBackgroundView.setClickable(mBackgroundView.getAlpha() == 1f);
        }

    };

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Restores what onSaveInstanceState wrote. On a first creation the fields keep the values
        // set through newInstance, setLoginDecription or loginFailed.
        if (savedInstanceState != null) {
            mName = savedInstanceState.getString("name");
            mEmail = savedInstanceState.getString("email");
            mShowLoginDescription = savedInstanceState.getBoolean("loginDescription");
        }

        View rootView = inflater.inflate(R.layout.fragment_login_dialog, container, false);

        mBackgroundView = rootView.findViewById(R.id.background);
        mContentView = rootView.findViewById(R.id.content);

        // The background starts fully transparent, and the pre-draw step below moves the content
        // off-screen, so the panel stays hidden until show() runs.
        mBackgroundView.setAlpha(0f);

        // Runs once, before the first frame. The listener removes itself and parks the content at
        // Y fraction -2, the value show() animates from and hide() animates back to. Returning
        // true lets that frame draw.
        mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                ((SlidingLinearLayout) mContentView).setYFraction(-2);
                return true;
            }
        });

        mLoginDescription = (TextView) rootView.findViewById(R.id.login_description);
        mLoginDescription.setTypeface(FontRegistry.Bold);
        // Applies the flag that newInstance or the restored state stored before the view existed.
        mLoginDescription.setVisibility(mShowLoginDescription ? View.VISIBLE : View.GONE);

        TextView email = (TextView) rootView.findViewById(R.id.email);
        email.setTypeface(FontRegistry.Regular);
        mEmailBox = (EditText) email;
        TextView password = (TextView) rootView.findViewById(R.id.password);
        password.setTypeface(FontRegistry.Regular);
        mPasswordBox = (EditText) password;

        // The keyboard's send action on the password field taps the login button programmatically,
        // so it passes through onClick with its connectivity check and button disabling. Other
        // actions return false and keep their default handling.
        mPasswordBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    View parent = getView();
                    if (parent != null) {
                        // getView() is null while onCreateView is still running or after the view
                        // is destroyed; in that case the send action is consumed without logging
                        // in.
                        parent.findViewById(R.id.login).performClick();
                    }
                    handled = true;
                }

                return handled;
            }
        });

        TextView login = (TextView) rootView.findViewById(R.id.login);
        login.setTypeface(FontRegistry.Bold);
        login.setOnClickListener(this);
        TextView register = (TextView) rootView.findViewById(R.id.register);
        register.setTypeface(FontRegistry.Bold);
        register.setOnClickListener(this);
        TextView recover = (TextView) rootView.findViewById(R.id.recover_password);
        recover.setTypeface(FontRegistry.Regular);
        recover.setOnClickListener(this);
        // Each social button passes a type string that getRequestCode maps to a request code. A
        // string it does not know would throw IllegalArgumentException there.
        Button google = (Button) rootView.findViewById(R.id.googleplus);
        google.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startSocialInLogin("google+", true);

            }

        });
        Button linkedin = (Button) rootView.findViewById(R.id.linkedin);
     
        linkedin.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startSocialInLogin("linkedin", true);

            }

        });
        
        Button facebook = (Button) rootView.findViewById(R.id.facebook);
        
        facebook.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startSocialInLogin("facebook", true);

            }

        });

        // Must run after mContentView is assigned, since it rewrites that view's layout params.
        setupForDevice(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match the ones read back at the top of onCreateView.
        outState.putString("name", mName);
        outState.putString("email", mEmail);
        outState.putBoolean("loginDescription", mShowLoginDescription);
    }

    @Override
    public void onClick(View v) {
        // Without a connection nothing is disabled and only the no-connection dialog shows.
        // Otherwise the tapped view is disabled first to block repeated taps, and each branch
        // re-enables it later through enableButton.
        if (!NetworkUtil.isOnline()) {
            NetworkUtil.displayNoConnectionDialog(getActivity());

        } else {
            v.setEnabled(false);

            if (v.getId() == R.id.login) {
                // The user type is recorded before any request starts, so it is stored even if the
                // login later fails.
                AppSharedPref.getInstance().setUserType("e-mail");
                login();

            } else if (v.getId() == R.id.register) {
                register();

            } else if (v.getId() == R.id.recover_password) {
                recoverPassword();
            }
        }
    }

    @Override
    protected int getRequestCode(String socialType) {
        int requestCode;

        // Maps the type strings used by the social button handlers to request codes;
        // getTypeByRequestCode performs the reverse lookup for tracking.
        if ("google+".equals(socialType)) {
            requestCode = REQ_GOOGLE;

        } else if ("linkedin".equals(socialType)) {
            requestCode = REQ_LINKEDIN;

        } else if ("facebook".equals(socialType)) {
            requestCode = REQ_FACEBOOK;

        } else {
            throw new IllegalArgumentException("Invalid social: " + socialType);
        }

        return requestCode;
    }

    @Override
    protected void loginSucceed(int socialLoginRequestCode) {
        // Hides the panel and notifies the listener first. Tracking is skipped when the fragment
        // is no longer attached to an activity.
        hide();
        mListener.onLoginDialogSuccess();
        if(this.getActivity() != null){
        	String type = getTypeByRequestCode(socialLoginRequestCode);
        	TrackerEventManager.trackSocialLogin(type);
        }
        
    }

    private String getTypeByRequestCode(int socialLoginRequestCode){
    	// A code outside the three known ones falls through the switch and yields an empty string.
    	String type = "";
    	switch(socialLoginRequestCode){
    	case REQ_FACEBOOK:
    		type = "facebook";
    		break;
    	case REQ_GOOGLE:
    		type = "google+";
    		break;
    	case REQ_LINKEDIN:
			type = "linkedin";
    		break;
    	}
    	return type;
    }
    
    @Override
    protected void loginFailed(int cause, Intent data) {
        // A failed social login becomes registration: the name and e-mail from the result prefill
        // the e-mail box and are handed to the register dialog. The cause code is not examined.
        mName = data.getStringExtra("name");
        mEmail = data.getStringExtra("email");

        mEmailBox.setText(mEmail);

        register();
    }

    private void login() {
        // Hides the soft keyboard from whichever view has focus. If nothing has focus, this step
        // is skipped.
        final View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The login request is built only after token() has validated the fields and stored a
        // token. It reads that token back from AppSharedPref together with the typed e-mail.
        token(new Runnable() {

            @Override
            public void run() {
                EmployeeCall
                        .newLoginRequest(
                                AppSharedPref.getInstance().getUserAccessToken(),
                                mEmailBox.getText().toString(), true)
                        .setOnRequestCompleteListener(
                                new OnRequestCompleteListener() {

                                    @Override
                                    public void onRequestComplete(int code, Object data) {
                                        // Success needs HTTP 200 and a User payload. The listener
                                        // is notified only after the user confirms the
                                        // non-cancelable info dialog.
                                        if (code == HttpURLConnection.HTTP_OK && data != null && data instanceof User) {
                                            MobileAppCampaign.getInstance().login(getActivity(), "app");
                                            hide();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    getActivity());
                                            builder.setCancelable(false);
                                            builder.setTitle(R.string.dialog_title_info);
                                            builder.setMessage(R.string.successful_login);
                                            builder.setPositiveButton(R.string.dialog_ok,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();

                                                            mListener.onLoginDialogSuccess();
                                                        }
                                                    });
                                            builder.show();
                                            TrackerEventManager.trackSocialLogin("e-mail");
                                        }
                                        // Re-enables the login button for every response,
                                        // successful or not. A failure shows no message.
                                        enableButton(R.id.login);
                                    }
                                }).build().get();
            }
        });
    }

    /**
     * Looks the button up through the current view, so nothing happens once the view has been
     * destroyed, for example when a response arrives after the fragment is gone.
     */
    private void enableButton(final int id) {
        View view = getView();
        if (view != null) {
            view.findViewById(id).setEnabled(true);
        }
    }

    /**
     * Hides this panel before asking the listener to show registration. With no listener set, only
     * the panel closes. It is reached both from the register button and from loginFailed.
     */
    private void register() {
        hide();
        if (mListener != null) {
            mListener.showRegisterDialog(mName, mEmail);
        }
        enableButton(R.id.register);
    }

    private void recoverPassword() {
        // Builds the e-mail prompt inline. The e-mail input type only shapes the keyboard; the
        // text is sent without any format check, even when empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.login_forgotten_password_title);
        builder.setMessage(R.string.login_forgotten_password_text);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.input_text, null);
        final EditText input = (EditText) v.findViewById(R.id.input_text);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(R.string.login_forgotten_email_hint);
        builder.setView(v);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        EmployeeCall
                                .newNewpasswordRequest(input.getText().toString())
                                .setOnRequestCompleteListener(
                                        new OnRequestCompleteListener() {

                                            @Override
                                            public void onRequestComplete(
                                                    int resultCode,
                                                    Object data) {
                                            	// The campaign call and the dismissal happen for
                                            	// every response. Only HTTP 200 shows a
                                            	// confirmation; any other result closes the prompt
                                            	// silently.
                                            	MobileAppCampaign.getInstance().passwordForgotten(getActivity());
                                                dialog.dismiss();
                                                if (resultCode == HttpURLConnection.HTTP_OK) {
                                                    AlertDialog.Builder b = new AlertDialog.Builder(
                                                            getActivity());
                                                    b.setTitle(R.string.dialog_title_info);
                                                    b.setMessage(R.string.login_forgotten_password_ok);
                                                    b.setPositiveButton(R.string.dialog_ok,
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                    b.show();
                                                    
                                                }
                                            }
                                        }).build().get();
                    }
                });

        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
        // Re-enabled as soon as the prompt is shown rather than when the request ends, so the
        // button works again while the prompt is open.
        enableButton(R.id.recover_password);
    }

    /**
     * Validates both fields locally, then requests a token, and runs action only when a usable
     * token comes back. Empty e-mail is checked before empty password, so with both fields empty
     * only the e-mail error appears.
     */
    private void token(final Runnable action) {
        final String email = mEmailBox.getText().toString();
        final String password = mPasswordBox.getText().toString();

        if (TextUtils.isEmpty(email)) {
            enableButton(R.id.login);
            showError(R.string.error_invalid_email);

        } else if (TextUtils.isEmpty(password)) {
            enableButton(R.id.login);
            showError(R.string.error_invalid_password);

        } else {
            EmployeeCall.newTokenRequest(email, password)
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {

                        @Override
                        public void onRequestComplete(int resultCode, Object data) {
                            String token = null;

                            if (data != null) {
                                token = (String) data;
                            }
                            // The token counts as missing when the payload is null, empty, or the
                            // text "null" in any letter case. In that case only the login button
                            // is re-enabled, with no error shown.
                            if (TextUtils.isEmpty(token) || token.equalsIgnoreCase("null")) {
                                enableButton(R.id.login);

                            } else {
                                // Both values are stored before action runs, because the login
                                // request in login() reads the access token back from
                                // AppSharedPref.
                                AppSharedPref.getInstance().setUserAccessToken((String) data);
                                AppSharedPref.getInstance().setEmail(mEmailBox.getText().toString());
                                action.run();
                            }
                        }
                    }).build().get();
        }
    }

    /**
     * Writes straight to the view, so it needs onCreateView to have run already; mEmail is left
     * unchanged.
     */
    public void setEmail(final String email) {
        mEmailBox.setText(email);
    }

    /**
     * Sets whether login description should be displayed or not.
     *
     * @param loginDescription True or false as the name describes it.
     */
    public void setLoginDecription(boolean loginDescription) {
        // Stores the flag even when the view does not exist yet. If it does exist, the visibility
        // is updated at once.
        mShowLoginDescription = loginDescription;

        if (mLoginDescription != null) {
            mLoginDescription.setVisibility(mShowLoginDescription
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

    public void show() {
        // show and hide do nothing before the view exists or after it is destroyed.
        if (getView() != null) {
            Gemius.send(R.string.gemius_tag_belepes_nyito);
            // Fades the background in while the content slides from fraction -2 down to 0.
            // mFadeListener makes the background clickable once the fade-in ends.
            mBackgroundView.animate().alpha(1.0f).setListener(mFadeListener);
            DialogAnimator.ofValue(mContentView, -2, 0).start();
        }
    }

    public void hide() {
        if (getView() != null) {
            mBackgroundView.animate().alpha(0.0f).setListener(mFadeListener);
            // Reverses show(): fades the background to 0 and slides the content back to -2, after
            // which mFadeListener turns the background's clickability off.
            DialogAnimator.ofValue(mContentView, 0, -2).start();
        }
    }

    /**
     * Tells whether the dialog is shown or hidden.
     *
     * @return Returns true iff the dialog is shown.
     */
    public boolean isShown() {
        // Shown means fully faded in, so this returns false while either animation is still
        // running.
        return getView() != null && mBackgroundView.getAlpha() == 1f;
    }

    /**
     * Reads the shared tablet flag once and applies it to the content size, app bar colour, the
     * visible app bar items and the close button's handler.
     */
    public void setupForDevice(View view) {
        boolean isTabletMode = Application.isTablet();

        // Size and position the content box depending on whether a tablet layout is used.
        if (isTabletMode) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            // On tablets the panel is a centred box 384 dp wide, converted to pixels by ValueUtil.
            // Otherwise it spans the full width and sits at the top.
            params.width = ValueUtil.getDip(getActivity(), 384);
            params.gravity = Gravity.CENTER;
            mContentView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            mContentView.setLayoutParams(params);
        }

        // Obtain the default primary and darkprimary colors.
        final int primaryColor = Application.getStaticColor(R.color.colorPrimary);
        final int primaryDarkColor = Application.getStaticColor(R.color.colorPrimaryDark);

        // Change the top appbar colors to the equivalent primary colors.
        view.findViewById(R.id.appbar).setBackgroundColor(isTabletMode ? primaryColor : primaryDarkColor);

        // Hide all elements on the top except the cancel button for tablet layouts.
        view.findViewById(R.id.appbar_back).setVisibility(isTabletMode ? View.INVISIBLE : View.VISIBLE);
        view.findViewById(R.id.appbar_logo).setVisibility(isTabletMode ? View.INVISIBLE : View.VISIBLE);
        view.findViewById(R.id.appbar_title).setVisibility(isTabletMode ? View.INVISIBLE : View.VISIBLE);
        view.findViewById(R.id.appbar_cancel).setVisibility(isTabletMode ? View.VISIBLE : View.INVISIBLE);

        // On tablets the cancel button closes the dialog, otherwise the back button.
        View backButton;

        if (isTabletMode) {
            backButton = view.findViewById(R.id.appbar_cancel);
        } else {
            backButton = view.findViewById(R.id.appbar_back);
        }

        // Either close button only hides the panel; the listener is not told about the cancel.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void updatePosition() {
        // Does nothing before onCreateView has assigned mContentView. Otherwise it sets the
        // content's Y fraction to its own current value.
        if (mContentView != null) {
            SlidingLinearLayout slider = (SlidingLinearLayout) mContentView;
            slider.setYFraction(slider.getYFraction());
        }
    }

    /**
     * Sets the login dialog listener.
     *
     * @param listener The listener to be notified of events.
     */
    public void setOnLoginDialogListener(OnLoginDialogListener listener) {
        mListener = listener;
    }

    /**
     * Shows an error alert whose single OK button only dismisses it; token() uses it for empty
     * fields.
     */
    private void showError(int resource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_error);
        builder.setMessage(resource);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

}
