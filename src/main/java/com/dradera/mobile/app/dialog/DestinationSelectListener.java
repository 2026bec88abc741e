/*
 * Callback given the chosen destination name, or null from the confirm button.
 */
package com.dradera.mobile.app.dialog;

public interface DestinationSelectListener {

    void onDestinationSelected(String destination);

}
