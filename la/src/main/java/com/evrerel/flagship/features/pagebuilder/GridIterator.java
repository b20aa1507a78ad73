/*
 * Cell iterator that is positioned by init before use and reports the bottom edge it has reached.
 */
package com.evrerel.flagship.features.pagebuilder;

import java.util.Iterator;

interface GridIterator extends Iterator<SectionLayoutView.CellInfo> {
	public int getBottom();

	public void init(int left, int top, int width, String baseId);
	
	public boolean isInitialized();
}
