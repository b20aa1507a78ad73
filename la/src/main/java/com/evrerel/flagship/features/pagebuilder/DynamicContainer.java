package com.evrerel.flagship.features.pagebuilder;

/**
 * Marks cell views whose height is their content's, not the cell's: the grid grows or shrinks to
 * fit them once they are laid out.
 */
public interface DynamicContainer {
}
