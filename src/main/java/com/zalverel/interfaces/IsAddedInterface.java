/*
 * Lets a caller ask an implementer whether its fragment is currently added.
 */
package com.zalverel.interfaces;

public interface IsAddedInterface {
    boolean isFragmentAdded();
}
