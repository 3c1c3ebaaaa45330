/*
 * Runs a six-page registration wizard in a ViewFlipper: four checkbox lists built from
 * ParametersRegistration, a location and distance page, and a final page of consent checkboxes.
 * Each selection is written into a RegistrationModel and mirrored into the shared
 * ApplicationModel; the model survives recreation through the saved-state bundle. The back and
 * next buttons move between pages, and next refuses to leave a list page while the matching list
 * in the model is empty. On the last page, with the EULA box ticked, it runs requests in a fixed
 * order: create the user, get a token, update the marketing flag, log in. It then closes with
 * RESULT_OK.
 */
package hu.dalronor.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.ApplicationModel;
import hu.dalronor.app.data.model.RegistrationModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.network.entity.ParameterExperience;
import hu.dalronor.app.network.entity.ParameterLang;
import hu.dalronor.app.network.entity.ParameterLocation;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterQualification;
import hu.dalronor.app.network.entity.ParameterSector;
import hu.dalronor.app.network.entity.ParametersRegistration;
import hu.dalronor.app.network.entity.User;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.network.tagging.gemius.Gemius;
import hu.dalronor.app.ui.activity.RegistrationActivity;
import hu.dalronor.app.ui.widget.DistanceView;
import hu.dalronor.app.ui.widget.LocationView;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.ValueUtil;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * The fragment listens to its own back and next buttons and to the three consent checkboxes; the
 * list checkboxes built in makeFilter get their own listeners instead.
 */
public class RegistrationFragment extends BaseFragment implements OnClickListener,
        OnCheckedChangeListener {

    /**
     * Holds everything the user picks and is posted whole by doRegister; onCreate replaces it from
     * the saved-state bundle, so the views only mirror it.
     */
    private RegistrationModel mModel = new RegistrationModel();

    /**
     * App-wide model that receives the same name, email and selection changes as mModel.
     */
    private ApplicationModel mApplicationModel;

    private ViewFlipper mViewFlipper;

    private Button mBackButton;

    private Button mNextButton;

    /**
     * Toolbar content holding the cancel button and the progress text; it is inflated on every
     * device but added to the toolbar only on tablets.
     */
    private View mActionView;

    /**
     * Consent page, added as the last flipper child, so its index marks the end of the wizard.
     */
    private View mActivateView;

    /**
     * Advertisement consent box; getToken stores its state as the marketing flag.
     */
    private CheckBox mCheckBox2;

    /**
     * EULA box; next on the last page registers only while it is ticked.
     */
    private CheckBox mCheckBox3;

    public RegistrationFragment() {
        super();

        // Runs on every construction, including system recreation, so the shared model is set
        // before onCreate reads it.
        mApplicationModel = Application.getApplicationModel();
    }

    /**
     * The arguments are read only in onCreate and only when there is no saved state, so these
     * values reach the model on first creation only.
     */
    public static RegistrationFragment newInstance(String name, String email, String password) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("email", email);
        args.putString("password", password);

        RegistrationFragment f = new RegistrationFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved model wins, so picks made before a rotation are not overwritten
        // by the original arguments.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                mModel.name = args.getString("name");
                mModel.email = args.getString("email");
                mModel.password = args.getString("password");

                mApplicationModel.name = mModel.name;
                mApplicationModel.email = mModel.email;
            }
        }
        else {
            // The key must match the one written in onSaveInstanceState.
            mModel = (RegistrationModel) savedInstanceState.getSerializable("RegistrationModel");
        }
    }

    @SuppressLint ("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are inflated without a parent because they are attached later: the action
        // view into the toolbar and the activate view into the flipper.
        mActionView = inflater.inflate(R.layout.appbar_registration, null);
        mActivateView = inflater.inflate(R.layout.layout_activate, null);

        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets the fragment fills the toolbar itself, and cancel there removes the fragment
        // instead of finishing an activity.
        if (Application.isTablet()) {
            View v = mActionView.findViewById(R.id.appbar_cancel);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(RegistrationFragment.this).commit();
                }
            });

            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        // The order of these calls fixes the page indexes that showNext checks: 0 qualification, 1
        // language, 2 main sector, 3 experience, 4 location, 5 consent.
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        makeFilter(mViewFlipper, ParametersRegistration.getInstance().getParameterQualification(), R.string.registration_qualification_title, R.string.registration_qualification_description);
        makeFilter(mViewFlipper, ParametersRegistration.getInstance().getParameterLang(), R.string.registration_lang_title, R.string.registration_lang_description);
        makeFilter(mViewFlipper, ParametersRegistration.getInstance().getParameterMainSector(), R.string.registration_main_sector_title, R.string.registration_main_sector_description);
        makeFilter(mViewFlipper, ParametersRegistration.getInstance().getParameterExperience(), R.string.registration_experience_title, R.string.registration_experience_description);
        makeLocation(mViewFlipper, R.string.registration_location_title);
        // Added last, so it is the page where next means register.
        mViewFlipper.addView(mActivateView);

        mBackButton = (Button) view.findViewById(R.id.back);
        mBackButton.setOnClickListener(this);
        mBackButton.setTypeface(FontRegistry.Bold);

        mNextButton = (Button) view.findViewById(R.id.next);
        mNextButton.setOnClickListener(this);
        mNextButton.setTypeface(FontRegistry.Bold);

        // The working box gets the listener but no field; only the other two are read later.
        CheckBox checkBox = (CheckBox) mActivateView.findViewById(R.id.working_check);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setTypeface(FontRegistry.Bold);

        checkBox = (CheckBox) mActivateView.findViewById(R.id.advertisement_check);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setTypeface(FontRegistry.Bold);
        // Kept so the description click and getToken can read or toggle this box.
        mCheckBox2 = checkBox;

        checkBox = (CheckBox) mActivateView.findViewById(R.id.eula_check);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setTypeface(FontRegistry.Bold);
        mCheckBox3 = checkBox;

        TextView textView = (TextView) mActivateView.findViewById(R.id.working_description);
        textView.setTypeface(FontRegistry.Regular);

        textView = (TextView) mActivateView.findViewById(R.id.advertisement_description);
        textView.setTypeface(FontRegistry.Regular);
        // Tapping the text toggles the box, which fires onCheckedChanged and updates the model as
        // a direct tap would.
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mCheckBox2.setChecked(!mCheckBox2.isChecked());
            }
        });

        textView = (TextView) mActivateView.findViewById(R.id.eula_description);
        textView.setTypeface(FontRegistry.Regular);
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mCheckBox3.setChecked(!mCheckBox3.isChecked());
            }
        });

        // Sets the button labels and the progress text for the page the flipper shows now.
        updateButtons();
        updateProgressIndicator();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The whole model is serialized, so checkbox picks, cities and distance survive recreation
        // even though the views are rebuilt.
        outState.putSerializable("RegistrationModel", mModel);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because one listener serves both buttons.
        if (v.getId() == R.id.back) {
            showPrevious();
        }
        else if (v.getId() == R.id.next) {
            showNext();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the three consent boxes reach here, each setting its own model flag.
        if (buttonView.getId() == R.id.working_check) {
            mModel.isWorkingCurrently = isChecked;
        }
        else if (buttonView.getId() == R.id.advertisement_check) {
            mModel.isAdvertisementAccepted = isChecked;
        }
        else if (buttonView.getId() == R.id.eula_check) {
            mModel.isEulaAccepted = isChecked;
        }
    }

    /**
     * The setters keep the shared model in step for name and email; the password goes only into
     * mModel.
     */
    public void setName(String name) {
        mModel.name = name;
        mApplicationModel.name = name;
    }

    public void setEmail(String email) {
        mModel.email = email;
        mApplicationModel.email = email;
    }

    public void setPassword(String password) {
        mModel.password = password;
    }

    /**
     * On the last page this either registers or explains that the EULA must be accepted; on other
     * pages it checks the current page before flipping forward.
     */
    private void showNext() {
        // The last child is the consent page; with six pages that is index 5.
        if (mViewFlipper.getDisplayedChild() == mViewFlipper.getChildCount() - 1) {
            if (mCheckBox3.isChecked()) {
                doRegister();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_info);
                builder.setMessage(R.string.registration_accept_checkboxes);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
        else {
            // canStep allows the move; city selects the location-specific message when the move is
            // refused.
            boolean canStep = false;
            boolean city = false;
            if (mViewFlipper.getDisplayedChild() == 0) {
                if (!mModel.qualifications.isEmpty()) {
                    canStep = true;
                }
            }
            else if (mViewFlipper.getDisplayedChild() == 1) {
                if (!mModel.languages.isEmpty()) {
                    canStep = true;
                }
            }
            else if (mViewFlipper.getDisplayedChild() == 2) {
                if (!mModel.mainSector.isEmpty()) {
                    canStep = true;
                }
            }
            else if (mViewFlipper.getDisplayedChild() == 3) {
                if (!mModel.experiences.isEmpty()) {
                    canStep = true;
                }
            }
            else if (mViewFlipper.getDisplayedChild() == 4) {
                // The location page has no checkbox listeners feeding the model, so its selection
                // is pulled from the widgets here.
                city = true;

                LocationView lv = (LocationView) mViewFlipper.getChildAt(4).findViewById(R.id.location_view_id);
                ParameterCity pc = lv.getSelectedPostalCode();
                // With no postal code selected, cities is emptied, so a city chosen earlier cannot
                // let the user pass.
                if (pc == null) {
                    mModel.cities.clear();
                }
                else {
                    mModel.add(pc);
                }
                // The page passes when cities holds at least one entry after the update.
                if (!mModel.cities.isEmpty()) {
                    canStep = true;
                }

                // The distance is stored whether or not the page passes.
                DistanceView dv = (DistanceView) mViewFlipper.getChildAt(4).findViewById(R.id.distance_view_id);
                mModel.distance = dv.getDistance();
            }

            if (canStep) {
                // The animations are set on every move because showPrevious installs the mirrored
                // pair.
                mViewFlipper.setInAnimation(getActivity(), R.anim.push_right_in);
                mViewFlipper.setOutAnimation(getActivity(), R.anim.push_left_out);

                mViewFlipper.showNext();
            }
            else {
                // A refused step leaves the flipper where it is and shows a dismiss-only dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_info);
                if (city) {
                    builder.setMessage(R.string.registration_please_fill_city);
                }
                else {
                    builder.setMessage(R.string.registration_please_fill);
                }
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }

        // Labels and progress are refreshed even when the step was refused, which leaves them
        // unchanged then.
        updateButtons();
        updateProgressIndicator();
    }

    /**
     * The progress bar replaces the button bar until a request fails, so next cannot be pressed
     * again mid-registration.
     */
    private void doRegister() {
        showProgress();

        EmployeeCall.newUserRequest(mModel).setOnRequestCompleteListener(new OnRequestCompleteListener() {
            public void onRequestComplete(int status, Object result) {
                // Any status other than 200 only restores the buttons so the user can retry; no
                // message is shown.
                if (status == HttpURLConnection.HTTP_OK) {
                    TrackerEventManager.trackRegistrationSuccess();

                    Gemius.send(R.string.gemius_tag_belepes_regisztracio);

                    MobileAppCampaign.getInstance().professionRegistration(getActivity(),
                            R.string.appsflyer_registration_app);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.dialog_title_info);
                    // Not cancelable, so the only way on is OK, which continues with getToken
                    // while the progress bar stays visible.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.successful_registration);
                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            getToken();
                        }
                    });
                    builder.show();
                }
                else {
                    hideProgress();
                }
            }
        }).build().post();
    }

    /**
     * Second step: sends the registered email and password and takes the string result as the
     * access token.
     */
    private void getToken() {
        EmployeeCall.newTokenRequest(mModel.email, mModel.password).setOnRequestCompleteListener(new OnRequestCompleteListener() {
            public void onRequestComplete(int status, Object result) {
                String token = null;
                if (result != null) {
                    token = (String) result;
                }
                // A null result, an empty string and the literal text "null" all count as no token
                // and end the chain with the buttons restored.
                if (TextUtils.isEmpty(token) || token.equalsIgnoreCase("null")) {
                    hideProgress();
                }
                else {
                    // The token must be stored before doLogin, which reads it back from
                    // AppSharedPref.
                    AppSharedPref.getInstance().setUserAccessToken((String) result);
                    AppSharedPref.getInstance().setEmail(mModel.email);
                    // The marketing flag is taken from the advertisement box on the consent page.
                    AppSharedPref.getInstance().setMarketing(mCheckBox2.isChecked());

                    // doLogin runs whatever status the PUT returns, so a failed marketing update
                    // does not block the login.
                    EmployeeCall.newPutModifyMarketingRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        public void onRequestComplete(int status, Object result) {
                            doLogin();
                        }
                    }).build().put();
                }
            }
        }).build().get();
    }

    private void doLogin() {
        EmployeeCall.newLoginRequest(AppSharedPref.getInstance().getUserAccessToken(), mModel.email, true).setOnRequestCompleteListener(new OnRequestCompleteListener() {
            @Override
            public void onRequestComplete(int status, Object result) {
                // Only a 200 carrying a User counts; the user is stored before finishing so it is
                // there once the wizard closes.
                if (status == HttpURLConnection.HTTP_OK && result != null && result instanceof User) {
                    AppSharedPref.getInstance().setUser((User) result);
                    finishWithResult(Activity.RESULT_OK);
                }
                else {
                    hideProgress();
                }
            }
        }).build().get();
    }

    private void showProgress() {
        // getView can be null when a response arrives after the view is destroyed; both progress
        // helpers then do nothing.
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.buttonbar).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.buttonbar).setVisibility(View.VISIBLE);
            v.findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On the first page back means cancel: the wizard closes with RESULT_CANCELED.
     */
    private void showPrevious() {
        if (mViewFlipper.getDisplayedChild() == 0) {
            finishWithResult(Activity.RESULT_CANCELED);

            TrackerEventManager.trackRegistrationBack();
        }
        else {
            // The mirror of showNext's animations, so pages slide the other way.
            mViewFlipper.setInAnimation(getActivity(), R.anim.push_left_in);
            mViewFlipper.setOutAnimation(getActivity(), R.anim.push_right_out);

            mViewFlipper.showPrevious();
        }

        updateButtons();
        updateProgressIndicator();
    }

    /**
     * Builds page 4; showNext finds the widgets through the ids location_view_id and
     * distance_view_id set here.
     */
    private void makeLocation(ViewGroup parent, int titleResId) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(parent.getContext());
        textView.setPadding(0, ValueUtil.getDip(getActivity(), 10), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
        textView.setTextSize(18);
        textView.setText(titleResId);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ValueUtil.getDip(getActivity(), 10), 0, 0);
        root.addView(textView, lp);

        LocationView view = new LocationView(parent.getContext());
        view.setId(R.id.location_view_id);
        view.setAsRegistration();
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.finishInflation();

        // The distance section goes into the same vertical root, so location and distance share
        // one page.
        makeDistance(root, R.string.registration_distance_title, R.string.registration_distance_description);

        // Must be called after the four makeFilter calls so this page lands at index 4.
        parent.addView(root);
    }

    /**
     * Adds a title, a description and a DistanceView to the caller's layout rather than creating a
     * page of its own.
     */
    private void makeDistance(LinearLayout root, int titleResId, int descriptionResId) {
        TextView textView = new TextView(root.getContext());
        textView.setPadding(0, ValueUtil.getDip(getActivity(), 10), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
        textView.setTextSize(18);
        textView.setText(titleResId);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ValueUtil.getDip(getActivity(), 50), 0, 0);
        root.addView(textView, lp);

        textView = new TextView(root.getContext());
        textView.setPadding(0, 0, 0, ValueUtil.getDip(getActivity(), 10));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
        textView.setTextSize(12);
        textView.setText(descriptionResId);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DistanceView view = new DistanceView(root.getContext());
        view.setId(R.id.distance_view_id);
        view.setAsRegistration();
        // MATCH_PARENT height lets the distance widget take the rest of the page.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.finishInflation();
    }

    /**
     * Builds one page: a title, a description and a scrolling list with one checkbox group per
     * item, where main sector items also get an expandable list of subsectors.
     */
    public void makeFilter(ViewGroup parent, List<? extends ParameterBase> list, int titleResId, int descriptionResId) {
        LayoutInflater inflater = Application.getCurrentInflater();

        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(parent.getContext());
        textView.setPadding(0, ValueUtil.getDip(getActivity(), 10), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
        textView.setTextSize(18);
        textView.setText(titleResId);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TextView(parent.getContext());
        textView.setPadding(0, 0, 0, ValueUtil.getDip(getActivity(), 10));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
        textView.setTextSize(12);
        textView.setText(descriptionResId);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only the list scrolls; the title and description stay fixed above it.
        ScrollView scroll = new ScrollView(parent.getContext());
        root.addView(scroll);

        final LinearLayout checkBoxList = new LinearLayout(parent.getContext());
        checkBoxList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(checkBoxList);

        for (final ParameterBase item : list) {
            final LinearLayout checkBoxGroup = (LinearLayout) inflater.inflate(R.layout.checkbox_group, checkBoxList, false);
            final CompoundButton checkBox = (CompoundButton) checkBoxGroup.findViewById(R.id.checkbox);
            final ImageView subcategoryButton = (ImageView) checkBoxGroup.findViewById(R.id.subcategory_button);
            final LinearLayout subcategoriesLayout = (LinearLayout) checkBoxGroup.findViewById(R.id.subcategories);
            final OnCheckedChangeListener checkBoxListener;

            checkBox.setTextColor(Application.getStaticColor(R.color.filterNormal));
            // Qualification, experience and location are single-choice: they get the radio
            // drawable, and checking one clears the other through uncheckPreviousCheckBox.
            if (item instanceof ParameterQualification ||
                    item instanceof ParameterExperience ||
                    item instanceof ParameterLocation) {
                checkBox.setButtonDrawable(R.drawable.filter_radio_button);
            }
            // The state is restored from the model before the listener is attached below, so
            // restoring does not add the item to the models again.
            if (item instanceof ParameterQualification) {
                checkBox.setChecked(mModel.qualifications.contains(item));
            }
            else if (item instanceof ParameterLang) {
                checkBox.setChecked(mModel.languages.contains(item));
            }
            else if (item instanceof ParameterSector) {
                checkBox.setChecked(mModel.mainSector.contains(item));
            }
            else if (item instanceof ParameterExperience) {
                checkBox.setChecked(mModel.experiences.contains(item));
            }
            else if (item instanceof ParameterLocation) {
                checkBox.setChecked(mModel.cities.contains(item));
            }

            checkBoxListener = new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item comes from the tag, which is set before the box is added to the
                    // page.
                    ParameterBase item = (ParameterBase) checkBox.getTag();

                    if (isChecked) {
                        checkBox.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
                        if (item instanceof ParameterQualification) {
                            mModel.add(item);
                            mApplicationModel.add(item);
                            // For example, with A checked the user checks B: B is added, then A is
                            // unchecked and its own listener removes A.
                            uncheckPreviousCheckBox(checkBoxList, checkBox);
                        }
                        else if (item instanceof ParameterSector) {
                            mModel.add(item);
                            mApplicationModel.add(item);

                            // Checking a sector checks all its subsectors; each subsector's
                            // listener then adds its item and resyncs this box.
                            checkAllSub(subcategoriesLayout, true);
                        }
                        else if (item instanceof ParameterExperience) {
                            mModel.add(item);
                            mApplicationModel.add(item);
                            uncheckPreviousCheckBox(checkBoxList, checkBox);
                        }
                        else if (item instanceof ParameterLocation) {
                            mModel.add(item);
                            mApplicationModel.add(item);
                            uncheckPreviousCheckBox(checkBoxList, checkBox);
                        }
                        else {
                            // Languages and any other types are multi-choice, so they are added
                            // without touching other boxes.
                            mModel.add(item);
                            mApplicationModel.add(item);
                        }
                    }
                    else {
                        checkBox.setTextColor(Application.getStaticColor(R.color.filterNormal));
                        if (item instanceof ParameterSector) {
                            mModel.remove(item);
                            mApplicationModel.remove(item);

                            // Unchecking a sector unchecks every subsector, and each one's
                            // listener removes its item.
                            checkAllSub(subcategoriesLayout, false);
                        }
                        else {
                            mModel.remove(item);
                            mApplicationModel.remove(item);
                        }
                    }
                }
            };
            checkBox.setOnCheckedChangeListener(checkBoxListener);
            checkBox.setTag(item);
            checkBox.setText(item.getValue());
            checkBox.setTypeface(FontRegistry.Regular);
            checkBoxList.addView(checkBoxGroup);

            // Only main sector items get the plus and minus button and the nested list; other
            // items hide both.
            if (item instanceof ParameterMainSector) {
                subcategoryButton.setVisibility(View.VISIBLE);
                subcategoryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the nested list between shown and gone and swaps the icon
                        // to match.
                        if (subcategoriesLayout.getVisibility() == View.VISIBLE) {
                            subcategoriesLayout.setVisibility(View.GONE);
                            subcategoryButton.setImageResource(R.drawable.filter_subcategory_plus);
                        } else {
                            subcategoriesLayout.setVisibility(View.VISIBLE);
                            subcategoryButton.setImageResource(R.drawable.filter_subcategory_minus);
                        }
                    }
                });

                // Subsectors whose main sector equals this item's raw id, ignoring case, are
                // nested under it.
                for (final ParameterSector sub : ParametersRegistration.getInstance().getParameterSector()) {
                    if (sub.getMainSector().equalsIgnoreCase(item.getRawId())) {
                        final LinearLayout checkBoxSubGroup = (LinearLayout) inflater.inflate(R.layout.checkbox_group, subcategoriesLayout, false);
                        final CompoundButton subCheckBox = (CompoundButton) checkBoxSubGroup.findViewById(R.id.checkbox);
                        subCheckBox.setTextColor(Application.getStaticColor(R.color.filterNormal));
                        // As with the parent, the state is restored before the listener is
                        // attached.
                        subCheckBox.setChecked(mModel.mainSector.contains(sub));
                        subCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                ParameterBase item = (ParameterBase) subCheckBox.getTag();

                                if (isChecked) {
                                    subCheckBox.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
                                    mModel.add(item);
                                    mApplicationModel.add(item);
                                }
                                else {
                                    subCheckBox.setTextColor(Application.getStaticColor(R.color.filterNormal));
                                    mModel.remove(item);
                                    mApplicationModel.remove(item);
                                }

                                // The parent text is highlighted when any subsector is checked;
                                // for example with 2 of 3 checked the text is highlighted while
                                // the box stays unchecked.
                                if (hasChecked(subcategoriesLayout)) {
                                    checkBox.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
                                } else {
                                    checkBox.setTextColor(Application.getStaticColor(R.color.filterNormal));
                                }

                                // detach the parent's listener so syncing its state doesn't toggle every subcategory
                                checkBox.setOnCheckedChangeListener(null);

                                if (hasAllSubChecked(subcategoriesLayout)) {
                                    checkBox.setChecked(true);
                                }
                                else {
                                    checkBox.setChecked(false);
                                }

                                // Reattached so later direct taps on the parent still cascade to
                                // the subsectors.
                                checkBox.setOnCheckedChangeListener(checkBoxListener);
                            }
                        });
                        // The tag is set after the listener, which is safe because the saved state
                        // was applied before the listener was attached, so it has not fired yet.
                        subCheckBox.setTag(sub);
                        subCheckBox.setText(sub.getValue());
                        subCheckBox.setTypeface(FontRegistry.Regular);
                        subcategoriesLayout.addView(checkBoxSubGroup);
                    }
                }
            } else {
                subcategoryButton.setVisibility(View.GONE);
                subcategoriesLayout.setVisibility(View.GONE);
            }
        }

        parent.addView(root);
    }

    /**
     * Unchecks the first other checked box and stops; a single-choice list holds at most one such
     * box, so one pass is enough, and that box's listener removes its item from both models.
     */
    private void uncheckPreviousCheckBox(LinearLayout checkBoxList, CompoundButton checkBox) {
        int cnt = checkBoxList.getChildCount();
        for (int i = 0; i < cnt; i++) {
            CompoundButton cb = (CompoundButton) checkBoxList.getChildAt(i).findViewById(R.id.checkbox);
            if (cb != checkBox && cb.isChecked()) {
                cb.setChecked(false);
                break;
            }
        }
    }

    /**
     * Called with the subcategories layout itself; findViewById returns the view when its own id
     * matches, so llsub is that layout. With no subsectors the result is true.
     */
    public boolean hasAllSubChecked(ViewGroup checkBoxGroup) {
        LinearLayout llsub = (LinearLayout)checkBoxGroup.findViewById(R.id.subcategories);

        if(llsub.getChildCount() > 0) {
            for(int j = 0; j < llsub.getChildCount(); j++) {
                ViewGroup cbg = (ViewGroup) llsub.getChildAt(j);
                CompoundButton subCheckBox = (CompoundButton) cbg.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);

                if(!subCheckBox.isChecked()) return false;
            }
        }

        return  true;
    }

    /**
     * True as soon as one subsector is checked; false when none are checked or there are none.
     */
    private boolean hasChecked(LinearLayout checkBoxGroup) {
        LinearLayout llsub = (LinearLayout)checkBoxGroup.findViewById(R.id.subcategories);

        if(llsub.getChildCount() > 0) {
            for(int j = 0; j < llsub.getChildCount(); j++) {
                ViewGroup cbg = (ViewGroup) llsub.getChildAt(j);
                CompoundButton subCheckBox = (CompoundButton) cbg.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);

                if(subCheckBox.isChecked()) return true;
            }
        }

        return  false;
    }

    /**
     * Setting a subsector fires its listener only when the state changes, and that listener
     * updates the models and resyncs the parent. The result is always false.
     */
    public boolean checkAllSub(ViewGroup checkBoxGroup, boolean bChecked) {
        LinearLayout llsub = (LinearLayout)checkBoxGroup.findViewById(R.id.subcategories);

        if(llsub.getChildCount() > 0) {
            for(int j = 0; j < llsub.getChildCount(); j++) {
                ViewGroup cbg = (ViewGroup) llsub.getChildAt(j);
                CompoundButton subCheckBox = (CompoundButton) cbg.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);

                subCheckBox.setChecked(bChecked);
            }
        }

        return false;
    }

    /**
     * The labels follow position: finish on the last page, where next registers, and cancel on the
     * first page, where back closes the wizard.
     */
    private void updateButtons() {
        if (mViewFlipper.getDisplayedChild() == mViewFlipper.getChildCount() - 1) {
            mNextButton.setText(R.string.registration_button_finish);
        }
        else {
            mNextButton.setText(R.string.registration_button_next);
        }
        if (mViewFlipper.getDisplayedChild() == 0) {
            mBackButton.setText(R.string.registration_button_cancel);
        }
        else {
            mBackButton.setText(R.string.registration_button_back);
        }
    }

    private void updateProgressIndicator() {
        // The text is the one-based page over the total; for example displayed child 2 of 6 gives
        // "3/6".
        if (mActionView != null) {
            ((TextView) mActionView.findViewById(R.id.progress_indicator)).setText((mViewFlipper.getDisplayedChild() + 1) + "/" + mViewFlipper.getChildCount());
        }
    }

    /**
     * Returns the toolbar content inflated in onCreateView, null before then.
     */
    public View getActionView() {
        return mActionView;
    }

    /**
     * Inside RegistrationActivity the whole activity ends with the result code; elsewhere the
     * fragment removes itself and resultCode is not used, and nothing happens if there is no
     * fragment manager.
     */
    private void finishWithResult(int resultCode) {
            if (getActivity() instanceof RegistrationActivity) {
                getActivity().setResult(resultCode);
                getActivity().finish();
            } else {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    fm.beginTransaction().remove(this).commit();
                }
            }
        }
}
