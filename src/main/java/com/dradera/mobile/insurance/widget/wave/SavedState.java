/*
 * Saved view state that adds WaveView's progress to the base state. The progress is written after
 * the superclass data and read back in the same order.
 */
package com.dradera.mobile.insurance.widget.wave;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * WaveView's saved state: the progress on top of the layout's own state.
 */
class SavedState extends View.BaseSavedState {

    int progress;

    SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        // Must follow super(in), matching the write order in writeToParcel.
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(progress);
    }

    /**
     * Parcelable requires this to rebuild the state when it is restored.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
