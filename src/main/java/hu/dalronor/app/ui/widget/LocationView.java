/*
 * Offers city suggestions while the user types into a clearable text field, and records the chosen
 * city either from the suggestion list or from a location lookup requested over the default
 * EventBus. Typing drives everything through the text watcher: three or more characters refill and
 * show the list, shorter text hides it, and empty text drops the selection. A pick is stored in
 * mSelectedCity and, unless registration mode is on, pushed to the application model. The view
 * subscribes to the bus only while attached, and its selection and mode survive instance-state
 * saving through ViewState.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.event.LocationArrivedEvent;
import hu.dalronor.app.event.LocationRequestEvent;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.ui.CityOffersAdapter;
import hu.dalronor.app.ui.TextWatcher;
import hu.dalronor.app.util.ParameterUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationView extends FrameLayout {
    /**
     * Set by a list pick, setSelectedCity or state restore, cleared when the field is emptied, and
     * returned by getSelectedPostalCode.
     */
    private ParameterCity mSelectedCity;
    private ClearableEditText mLocation;
    private ListView mLocationOffers;
    private CityOffersAdapter mLocationOffersAdapter;
    /**
     * Only location replies requested through this view's button may fill the field; other
     * LocationArrivedEvent posts are ignored while this is false.
     */
    private boolean mLocationAsked;
    /**
     * When true, add and remove leave the application model untouched, so picks stay local to this
     * view.
     */
    private boolean mRegistration;

    public LocationView(Context context) {
        super(context);
        inflate(context, R.layout.widget_location_view, this);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_location_view, this);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_location_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishInflation();
    }

    /**
     * Must run after inflation because it looks up children under filter_root.
     */
    public void finishInflation() {
        final View mFilterRoot = findViewById(R.id.filter_root);
        mLocation = (ClearableEditText) mFilterRoot.findViewById(R.id.location);
        mLocation.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A query needs at least three characters: "bud" loads offers, "bu" hides the
                // list.
                if (s.length() > 2) {
                    loadCityOffers();
                } else {
                    hideCityOffers();
                }
                // Empty text also takes the hide branch above, and additionally clears the model's
                // city and the local selection.
                if (s.length() == 0) {
                    remove();
                    mSelectedCity = null;
                }
            }

        });
        mLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing Done with exactly one offer picks it; with zero or several offers
                    // the list just closes and the typed text stays. Returning false lets the
                    // editor's default Done handling still run.
                    if (mLocationOffersAdapter.getCount() == 1) {
                        doneForPosition(0);
                    } else {
                        hideCityOffers();
                    }
                }
                return false;
            }
        });
        mLocationOffers = (ListView) mFilterRoot.findViewById(R.id.location_offers);
        mLocationOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doneForPosition(position);
            }
        });
        mLocationOffersAdapter = new CityOffersAdapter();
        mLocationOffers.setAdapter(mLocationOffersAdapter);
        View locationButton = mFilterRoot.findViewById(R.id.location_button);
        locationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before posting, so a reply that arrives during the post call is
                // already accepted.
                mLocationAsked = true;
                EventBus.getDefault().post(new LocationRequestEvent());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached, so a detached view neither receives events nor is kept
        // referenced by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onLocationArrived(LocationArrivedEvent event) {
        if (mLocationAsked) {
            // The flag is consumed so that only one reply fills the field per button press.
            // setText then triggers the text watcher, which loads offers when the locality has
            // three or more characters.
            mLocationAsked = false;
            mLocation.setText(((Address) event.getAddresses().get(0)).getLocality());
        }
    }

    private void doneForPosition(int position) {
        // setText re-triggers the watcher, which reloads and shows the offers, so hideCityOffers
        // has to come after it to leave the list closed.
        mSelectedCity = (ParameterCity) mLocationOffersAdapter.getItem(position);
        add(mSelectedCity);
        mLocation.setText(mSelectedCity.getCity());
        hideCityOffers();
    }

    private void loadCityOffers() {
        // The query is trimmed, so "  pe " searches for "pe".
        List<ParameterCity> list = ParameterUtil
                .listCities(mLocation.getText().toString().trim());
        mLocationOffersAdapter.addAllCities(list);
        // An empty result hides the list instead of showing an empty one.
        if (list.size() > 0) {
            showCityOffers();
        } else {
            hideCityOffers();
        }
    }

    public void setAsRegistration() {
        mRegistration = true;
    }

    private void showCityOffers() {
        mLocationOffers.setVisibility(VISIBLE);
    }

    private void hideCityOffers() {
        mLocationOffers.setVisibility(GONE);
    }

    /**
     * The parameter must be non-null because getCity is called on it. Unlike a list pick, this
     * does not update the application model. The list is hidden after setText for the same reason
     * as in doneForPosition.
     */
    public void setSelectedCity(ParameterCity parameter) {
        mSelectedCity = parameter;
        mLocation.setText(mSelectedCity.getCity());
        hideCityOffers();
    }

    /**
     * Returns the whole selected city object, or null when nothing is selected.
     */
    public ParameterCity getSelectedPostalCode() {
        return mSelectedCity;
    }

    private void add(ParameterCity item) {
        if (!mRegistration) {
            Application.getApplicationModel().add(item);
        }
    }

    private void remove() {
        if (!mRegistration) {
            Application.getApplicationModel().clearCity();;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState below. Only the fields
        // are restored; the text field is not touched here.
        ViewState viewState = (ViewState) state;
        super.onRestoreInstanceState(viewState.getSuperState());
        mSelectedCity = viewState.selectedCity;
        mRegistration = viewState.registration;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ViewState viewState = new ViewState(super.onSaveInstanceState());
        viewState.selectedCity = mSelectedCity;
        viewState.registration = mRegistration;
        return viewState;
    }

    /**
     * Writes the super state, then the city as a Serializable, then the registration flag as a
     * one-element boolean array; the Parcel constructor reads them back in that same order.
     */
    private static class ViewState extends View.BaseSavedState {
        ParameterCity selectedCity;
        boolean registration;

        public static final Parcelable.Creator<ViewState> CREATOR =
                new Parcelable.Creator<ViewState>() {
                    @Override
                    public ViewState createFromParcel(Parcel in) {
                        return new ViewState(in);
                    }

                    @Override
                    public ViewState[] newArray(int size) {
                        return new ViewState[size];
                    }
                };

        public ViewState(Parcel source) {
            super(source);
            this.selectedCity = (ParameterCity) source.readSerializable();
            // The array length must match the one written by writeToParcel, which is 1.
            boolean[] b = new boolean[1];
            b[0] = false;
            source.readBooleanArray(b);
            registration = b[0];
        }

        ViewState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(this.selectedCity);
            boolean[] b = new boolean[1];
            b[0] = registration;
            dest.writeBooleanArray(b);
        }
    }
}
