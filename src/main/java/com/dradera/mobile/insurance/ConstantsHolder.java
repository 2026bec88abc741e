/*
 * Declares an empty final class with no members or behavior.
 */
package com.dradera.mobile.insurance;

public final class ConstantsHolder {

}
