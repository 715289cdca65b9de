/*
 * Mutable holder of a single inside flag, false until set.
 */
package com.midarel.beacon.kit;

class RegionState {
    boolean inside;
}
