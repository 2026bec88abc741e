/*
 * Fallback button handler that the dialog installs before any caller listener; any button simply
 * dismisses the dialog instance passed in.
 */
package com.dradera.mobile.app.dialog;

class AlreadyBindMobileDefaultListener implements AlreadyBindMobileClickListener {

    final AlreadyBindMobileDialog dialog;

    AlreadyBindMobileDefaultListener(AlreadyBindMobileDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(AlreadyBindMobileDialog dialogInstance, int position) {
        dialogInstance.dismiss();
    }
}
