package com.valledor.diffcore.base;

/**
 * Marker interface; no members are declared.
 */
public interface DiffMarker {
}
