/*
 * A plain mutable holder for one media list row's name, text, thumbnail and flags.
 */
package com.priraLin;

import android.graphics.Bitmap;

public class MediaListItem {
	public String fileName;
	public String description;
	public Bitmap bmp = null;
	public boolean isShowDelete = false;
	public boolean isSelected = false;
}
