/*
 * Empty package-private class with no members or behaviour.
 */
package com.dradera.mobile.app.widget;

class Placeholder {
}
