/*
 * Declares an empty package-private class with no members of any kind.
 */
package com.dradera.mobile.insurance.widget.wave;

class WaveStub {
}
