/*
 * Shows a distance slider with a text label that displays the current value, built from a layout
 * inflated into this frame. finishInflation wires the seekbar: while the user drags, each new
 * value updates mDistance and the label, and on release the value is also pushed to the
 * application model unless setAsRegistration was called. A setDistance call made before inflation
 * only stores the value, and finishInflation later applies it as the seekbar's start position. The
 * distance and the registration flag are carried across instance-state save and restore by
 * ViewState.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.FontRegistry;

public class DistanceView extends FrameLayout {

    /**
     * Filled in by String.format with the distance as its single string argument, so a distance of
     * 25 fills the template's placeholder with "25".
     */
    public static final String mLabelTemplate = Application.getStaticString(R.string.distance_label_template);

    private TextView mDistanceLabel;

    private CrystalSeekbar mCrystalSeekbar;

    private int mDistance;

    private boolean mRegistration;

    public DistanceView(Context context) {
        super(context);
        inflate(context, R.layout.widget_distance_view, this);
    }

    public DistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_distance_view, this);
    }

    public DistanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_distance_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishInflation();
    }

    /**
     * Runs from onFinishInflate. Every child is looked up under filter_root, so the inflated
     * layout must contain that view for the casts and calls below to succeed.
     */
    public void finishInflation() {
        View mFilterRoot = findViewById(R.id.filter_root);

        mDistanceLabel = (TextView) mFilterRoot.findViewById(R.id.distance_label);
        mDistanceLabel.setTypeface(FontRegistry.Regular);

        mCrystalSeekbar = (CrystalSeekbar) mFilterRoot.findViewById(R.id.seekbar);
        // mDistance is still 0 here unless setDistance ran before inflation.
        mCrystalSeekbar.setMinStartValue(mDistance).apply();
        displayTitleValue();
        // Fires when the user releases the thumb. It is the only path that writes the distance
        // back to the application model.
        mCrystalSeekbar.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                mDistance = value.intValue();
                displayTitleValue();
                // In registration mode the value stays in this view, and callers read it through
                // getDistance.
                if (!mRegistration) {
                    Application.getApplicationModel().setDistance(mDistance);
                }
            }
        });

        // Fires during dragging, so the label follows the thumb without touching the application
        // model.
        mCrystalSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                mDistance = value.intValue();
                displayTitleValue();
            }
        });

    }

    public void setAsRegistration() {
        mRegistration = true;
    }

    public void setDistance(int distance) {
        mDistance = distance;
        // Before inflation the seekbar is still null. The stored value is applied later by
        // finishInflation.
        if (mCrystalSeekbar != null) {
            mCrystalSeekbar.setMinStartValue(mDistance).apply();
        }
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * Needs mDistanceLabel, so it can only run after finishInflation.
     */
    private void displayTitleValue() {
        mDistanceLabel.setText(String.format(mLabelTemplate, String.valueOf(mDistance)));
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds only for state produced by this view's own onSaveInstanceState.
        ViewState viewState = (ViewState) state;
        super.onRestoreInstanceState(viewState.getSuperState());
        mDistance = viewState.distance;
        mRegistration = viewState.registration;
        // setDistance moves the seekbar but does not refresh the label, hence the separate
        // displayTitleValue call.
        setDistance(mDistance);
        displayTitleValue();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ViewState viewState = new ViewState(super.onSaveInstanceState());
        viewState.distance = mDistance;
        viewState.registration = mRegistration;
        return viewState;
    }

    private static class ViewState extends BaseSavedState {

        int distance;
        boolean registration;

        /**
         * Reads back in the order writeToParcel wrote: super state, then the distance int, then
         * the flag array.
         */
        public ViewState(Parcel source) {
            super(source);
            this.distance = source.readInt();
            // the registration flag is stored as a one-element boolean array
            boolean[] b = new boolean[]{false};
            source.readBooleanArray(b);
            this.registration = b[0];
        }

        ViewState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(distance);
            // readBooleanArray in the Parcel constructor reads this back into a one-element array,
            // so the lengths on both sides must match.
            boolean[] b = new boolean[]{registration};
            dest.writeBooleanArray(b);
        }

        public static final Parcelable.Creator<ViewState> CREATOR = new Parcelable.Creator<ViewState>() {
            @Override
            public ViewState createFromParcel(Parcel in) {
                return new ViewState(in);
            }

            @Override
            public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        };
    }

}
