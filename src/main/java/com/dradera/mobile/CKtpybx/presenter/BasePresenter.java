/*
 * Base for presenters that hold a context and one view, with a cancelled flag that asynchronous
 * callbacks check before touching the view.
 */
package com.dradera.mobile.CKtpybx.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradera.mobile.CKtpybx.view.BaseView;

public abstract class BasePresenter<V extends BaseView> {
    /**
     * 都用这个上下文好了……慎用
     */
    protected Context context;

    @NonNull
    private V view;

    private boolean cancelled = false;

    public BasePresenter(Context context) {
        this.context = context;
    }

    @NonNull
    protected final V getView() {
        return view;
    }

    public void setView(@NonNull V view) {
        this.view = view;
        // Attaching a view clears any earlier cancel, so a presenter can be reused after cancel().
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
