package com.anygames.trans.mylibrary;

/**
 * Kinds of floating button that FloatManager can show.
 */
public enum FloatIconType {
    TYPE_WUDI
}
