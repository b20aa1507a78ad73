/*
 * Plain holder for a special section's headline and its list of items.
 */
package com.dorbeza.specialsection;

import java.util.ArrayList;

public class SpecialSection {
    ArrayList<SpecialSectionItem> items = new ArrayList<>();
    String headline = "";
}
