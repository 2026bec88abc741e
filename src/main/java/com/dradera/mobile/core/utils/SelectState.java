package com.dradera.mobile.core.utils;

/**
 * The state of one option under the product's constraints: offered, chosen, or ruled out and
 * not shown.
 */
public enum SelectState {
    NORMAL,
    SELECED,
    HIDE
}
