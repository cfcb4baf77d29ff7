/*
 * Holds four mutable static int indexes shared process-wide, each starting at zero.
 */
package com.lorrivex.ihappy;

public class MusicInfoIndex {
	public static int mMediaIdIndex;
	public static int mTitleIndex;
	public static int mAlbumIndex;
	public static int mArtistIndex;
}
