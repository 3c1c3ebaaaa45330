/*
 * Runs a registration dialog drawn as a sliding panel over a fading background inside the host
 * activity. It collects name, email and password and checks them locally. It then asks the server
 * whether the email is already registered, and either offers to switch to login or passes the
 * entered values to a registration screen: a fragment on tablets, or an activity started for a
 * result on phones. Social buttons call startSocialInLogin with a type string, and getRequestCode
 * maps each string to its own request code. show and hide animate the background alpha and the
 * panel's Y fraction together, and isShown reads that alpha back.
 */
package hu.dalronor.app.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.Error;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.ui.AnimatorListener;
import hu.dalronor.app.ui.DialogAnimator;
import hu.dalronor.app.ui.activity.MainActivity;
import hu.dalronor.app.ui.activity.RegistrationActivity;
import hu.dalronor.app.ui.widget.SlidingLinearLayout;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.StringUtil;
import hu.dalronor.app.util.ValueUtil;

public class RegistrationDialogFragment extends BaseSocialLoginFragment implements View.OnClickListener {
  /**
   * Each request code is distinct so results can be told apart. Only REQ_REGISTER is checked in
   * onActivityResult; the three social codes are what getRequestCode returns.
   */
  private static final int REQ_GOOGLE = 76761;
  private static final int REQ_LINKEDIN = 76762;
  private static final int REQ_FACEBOOK = 76763;
  private static final int REQ_REGISTER = 12626;

  public static RegistrationDialogFragment newInstance() {
    return new RegistrationDialogFragment();
  }

  private View mBackgroundView;
  private View mContentView;

  private EditText mNameBox;
  private EditText mEmailBox;
  private EditText mPasswordBox;
  private EditText mPasswordRetypeBox;

  /**
   * These hold values given through setName, setEmail or a failed social login, so they survive
   * until the boxes exist. onCreateView copies them into the boxes.
   */
  private String mName;
  private String mEmail;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_registration_dialog, container, false);

    mBackgroundView = rootView.findViewById(R.id.background);
    mContentView = rootView.findViewById(R.id.content);

    // The background starts transparent, so isShown reports false until show runs. The pre-draw
    // listener parks the panel at Y fraction -2 before its first frame, which is the same hidden
    // position the hide animation ends at.
    mBackgroundView.setAlpha(0F);
    mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // The listener removes itself, so the parking runs only before the first draw and later
        // frames keep whatever the animations set.
        mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
        ((SlidingLinearLayout) mContentView).setYFraction(-2F);
        return true;
      }
    });

    // back button
    View backButton = rootView.findViewById(R.id.appbar_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
      }
    });

    // name box
    TextView nameView = (TextView) rootView.findViewById(R.id.name);
    nameView.setTypeface(FontRegistry.Regular);
    mNameBox = (EditText) nameView;
    // A whole inserted chunk is dropped if any character in it is not a letter, digit or space.
    // For example, pasting "Ann-Marie" inserts nothing because of the hyphen. Returning null keeps
    // the input unchanged.
    mNameBox.setFilters(new InputFilter[]{new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; ++i) {
          char c = source.charAt(i);
          if (!Character.isLetterOrDigit(c) && c != ' ') {
            return "";
          }
        }
        return null;
      }
    }});
    mNameBox.setText(mName);

    // email box
    TextView emailView = (TextView) rootView.findViewById(R.id.email);
    emailView.setTypeface(FontRegistry.Regular);
    mEmailBox = (EditText) emailView;
    mEmailBox.setText(mEmail);

    // password box
    TextView passwordView = (TextView) rootView.findViewById(R.id.password);
    passwordView.setTypeface(FontRegistry.Regular);
    mPasswordBox = (EditText) passwordView;

    // password retype box
    TextView passwordRetypeView = (TextView) rootView.findViewById(R.id.password_retype);
    passwordRetypeView.setTypeface(FontRegistry.Regular);
    mPasswordRetypeBox = (EditText) passwordRetypeView;
    mPasswordRetypeBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send on the last box clicks the register button, so it follows the same validation path
        // as a tap. Returning true consumes the action; any other action falls through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          View view = getView();
          if (view != null) {
            view.findViewById(R.id.register).performClick();
          }
          return true;
        }
        return false;
      }
    });

    // register button
    TextView registerView = (TextView) rootView.findViewById(R.id.register);
    registerView.setTypeface(FontRegistry.Bold);
    registerView.setOnClickListener(this);

    // google login
    Button google = (Button) rootView.findViewById(R.id.googleplus);
    google.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startSocialInLogin("google+", false);
      }
    });

    // linkedin login
    Button linkedin = (Button) rootView.findViewById(R.id.linkedin);
    linkedin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startSocialInLogin("linkedin", false);
      }
    });

    // facebook login
    Button facebook = (Button) rootView.findViewById(R.id.facebook);
    facebook.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startSocialInLogin("facebook", false);
      }
    });

    // setupForDevice also sets a hide listener on appbar_back on phones, replacing the one above,
    // or on appbar_cancel on tablets.
    setupForDevice(rootView);

    return rootView;
  }

  @Override
  protected int getRequestCode(String socialType) {
    int requestCode;
    if ("google+".equals(socialType)) {
      requestCode = REQ_GOOGLE;
    } else if ("linkedin".equals(socialType)) {
      requestCode = REQ_LINKEDIN;
    } else if ("facebook".equals(socialType)) {
      requestCode = REQ_FACEBOOK;
    } else {
      // Only the three strings passed by the social buttons map to codes; any other string throws.
      throw new IllegalArgumentException("Invalid social: " + socialType);
    }
    return requestCode;
  }

  @Override
  protected void loginSucceed(int socialLoginTypeRequestCode) {
    // hide(false) keeps a successful social login from being reported as an unfinished
    // registration.
    hide(false);
  }

  @Override
  protected void loginFailed(int cause, Intent data) {
    // Copies the name and email from the result into both the fields and the boxes, so the form
    // can be finished by hand. This writes the boxes directly, so it expects the view to have been
    // created.
    mName = data.getStringExtra("name");
    mEmail = data.getStringExtra("email");
    mNameBox.setText(mName);
    mEmailBox.setText(mEmail);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // An OK result closes the dialog without the unfinished report. Any other result shows the
    // dialog again if it is not fully visible.
    if (requestCode == REQ_REGISTER) {
      if (resultCode == Activity.RESULT_OK) {
        hide(false);
      } else {
        if (!isShown()) {
          show();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.register) {
      register();
    }
  }

  /**
   * Checks run in order and the first failure shows its message and stops: offline, empty name,
   * invalid email, either password shorter than 6, then mismatch. For example, "abc12" typed twice
   * fails the length check before equality is tested. The 403 Error only carries the message,
   * which is the only field displayError reads.
   */
  private void register() {
    if (!NetworkUtil.isOnline()) {
      NetworkUtil.displayNoConnectionDialog(getActivity());
    } else if (TextUtils.isEmpty(mNameBox.getText().toString())) {
      displayError(new Error("", HttpURLConnection.HTTP_FORBIDDEN, getString(R.string.error_invalid_name), null));
    } else if (!NetworkUtil.isEmailValid(mEmailBox.getText().toString())) {
      displayError(new Error("", HttpURLConnection.HTTP_FORBIDDEN, getString(R.string.error_invalid_email), null));
    } else if (mPasswordBox.getText().toString().length() < 6 || mPasswordRetypeBox.getText().toString().length() < 6) {
      displayError(new Error("", HttpURLConnection.HTTP_FORBIDDEN, getString(R.string.error_password_too_short), null));
    } else if (!StringUtil.isEquals(mPasswordBox.getText().toString(), mPasswordRetypeBox.getText().toString())) {
      displayError(new Error("", HttpURLConnection.HTTP_FORBIDDEN, getString(R.string.error_password_missmatch), null));
    } else {
      // The button stays disabled while the check is in flight, and the callback re-enables it
      // first whatever the outcome.
      disableButton(R.id.register);
      EmployeeCall.newIsRegisteredRequest(mEmailBox.getText().toString()).setOnRequestCompleteListener(new OnRequestCompleteListener() {
        @Override
        public void onRequestComplete(int status, Object result) {
          enableButton(R.id.register);
          // Only an OK status with a Boolean true result opens the "already exists" prompt. Any
          // other status or result type goes on to registration, so a failed check does not block
          // it.
          if (status == HttpURLConnection.HTTP_OK) {
            if (result instanceof Boolean) {
              boolean isRegistered = (boolean) result;
              if (isRegistered) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.registration_already_exists_title);
                builder.setMessage(R.string.registration_already_exists_message);
                builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Yes hides the dialog, which reports it as unfinished, then opens login
                    // prefilled with the email when the host is MainActivity.
                    hide();
                    if (getActivity() instanceof MainActivity) {
                      ((MainActivity) getActivity()).showLogin(mEmailBox.getText().toString(), false);
                    }
                  }
                });
                builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                });
                builder.show();
              } else {
                startRegistration();
              }
            } else {
              startRegistration();
            }
          } else {
            startRegistration();
          }
        }
      }).build().get();
    }
  }

  private void startRegistration() {
    // On tablets the dialog hides without the unfinished report and a RegistrationFragment is
    // added to the host's content_layout. On phones the dialog stays and the outcome arrives in
    // onActivityResult under REQ_REGISTER.
    if (Application.isTablet()) {
      hide(false);
      RegistrationFragment registrationFragment = RegistrationFragment.newInstance(mNameBox.getText().toString(), mEmailBox.getText().toString(), mPasswordBox.getText().toString());
      getFragmentManager().beginTransaction().add(R.id.content_layout, registrationFragment).commit();
    } else {
      startActivityForResult(RegistrationActivity.newInstance(mNameBox.getText().toString(), mEmailBox.getText().toString(), mPasswordBox.getText().toString()), REQ_REGISTER);
    }
  }

  private void enableButton(int buttonId) {
    // This is a no-op once the view is gone, since the request callback may arrive after the view
    // was destroyed.
    View view = getView();
    if (view != null) {
      view.findViewById(buttonId).setEnabled(true);
    }
  }

  private void disableButton(int buttonId) {
    // Like enableButton, this does nothing when there is no view.
    View view = getView();
    if (view != null) {
      view.findViewById(buttonId).setEnabled(false);
    }
  }

  private void displayError(Error error) {
    // The dialog is skipped when the fragment is detached from its activity.
    Activity activity = getActivity();
    if (activity != null) {
      new AlertDialog.Builder(activity).setTitle(R.string.dialog_title_error).setMessage(error.errorMessage).setPositiveButton(android.R.string.ok, null).show();
    }
  }

  public void show() {
    // Without a view this does nothing. Otherwise the background fades to 1 and the panel slides
    // from -2 to 0.
    if (getView() != null) {
      mBackgroundView.animate().alpha(1F).setListener(mFadeListener);
      DialogAnimator.ofValue(mContentView, -2F, 0F).start();
    }
  }

  public void hide() {
    hide(true);
  }

  private void hide(boolean unfinished) {
    if (getView() != null) {
      // This is reported on every hide that has a view, unless registration or login succeeded.
      if (unfinished) {
        MobileAppCampaign.getInstance().registrationUnfinished(getActivity(), R.string.appsflyer_registration_app);
      }
      // The reverse of show: alpha goes to 0 and the panel goes back to -2. mFadeListener updates
      // clickability when the fade ends.
      mBackgroundView.animate().alpha(0F).setListener(mFadeListener);
      DialogAnimator.ofValue(mContentView, 0F, -2F).start();
    }
  }

  public boolean isShown() {
    // This is true only when alpha is exactly 1, so during either fade it returns false.
    return getView() != null && mBackgroundView.getAlpha() == 1F;
  }

  private AnimatorListener mFadeListener = new AnimatorListener() {
    @Override
    public void onAnimationEnd(Animator animation) {
      // The background is clickable only while fully opaque, and stops being clickable once faded
      // out.
      mBackgroundView.setClickable(mBackgroundView.getAlpha() == 1F);
    }
  };

  public void setupForDevice(View view) {
    boolean isTabletMode = Application.isTablet();

    if (isTabletMode) {
      // Both branches cast to FrameLayout.LayoutParams, so the content's parent must be a
      // FrameLayout. Tablets get a 384dp panel centered; phones get full width pinned to the top.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
      params.width = ValueUtil.getDip(getActivity(), 384);
      params.gravity = Gravity.CENTER;
      mContentView.setLayoutParams(params);
    } else {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
      params.width = FrameLayout.LayoutParams.MATCH_PARENT;
      params.gravity = Gravity.TOP;
      mContentView.setLayoutParams(params);
    }

    int staticColor = Application.getStaticColor(R.color.colorPrimary);
    int darkColor = Application.getStaticColor(R.color.colorPrimaryDark);

    // Tablets use the primary color and show only the cancel control. Phones use the dark color
    // with the back button, logo and title.
    view.findViewById(R.id.appbar).setBackgroundColor(isTabletMode ? staticColor : darkColor);
    view.findViewById(R.id.appbar_back).setVisibility(isTabletMode ? View.INVISIBLE : View.VISIBLE);
    view.findViewById(R.id.appbar_logo).setVisibility(isTabletMode ? View.INVISIBLE : View.VISIBLE);
    view.findViewById(R.id.appbar_title).setVisibility(isTabletMode ? View.INVISIBLE : View.VISIBLE);
    view.findViewById(R.id.appbar_cancel).setVisibility(isTabletMode ? View.VISIBLE : View.INVISIBLE);

    // Whichever control is visible gets the listener that hides with the unfinished report.
    View backButton = view.findViewById(isTabletMode ? R.id.appbar_cancel : R.id.appbar_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
      }
    });
  }

  public void updatePosition() {
    if (mContentView != null) {
      SlidingLinearLayout slider = (SlidingLinearLayout) mContentView;
      // Writes the current Y fraction back through setYFraction, so whatever that setter derives
      // from the fraction is applied again. This does nothing before the view is created.
      slider.setYFraction(slider.getYFraction());
    }
  }

  public void setName(String name) {
    // A name set before the view exists is stored and applied in onCreateView; after that it is
    // shown at once.
    mName = name;
    if (mNameBox != null) {
      mNameBox.setText(name);
    }
  }

  public void setEmail(String email) {
    // The email follows the same rule: it is stored now, and shown right away only if the box
    // already exists.
    mEmail = email;
    if (mEmailBox != null) {
      mEmailBox.setText(email);
    }
  }
}
