/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradera.mobile.insurance.widget.observable;

class ObservablePlaceholder {

}
