/*
 * Declares a package-private class with no fields or methods.
 */
package com.dradera.mobile.app.widget;

class EmptyWidgetPlaceholder {
}
