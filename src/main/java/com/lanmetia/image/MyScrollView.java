/*
 * Holds one static list of ImageViews shared by the whole process; any code can add to or clear
 * it, and the views it holds stay reachable until it is cleared.
 */
package com.lanmetia.image;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙：记录墙上已显示的ImageView，页面销毁时清空
 */
public class MyScrollView {

	public static List<ImageView> imageViewList = new ArrayList<ImageView>();
}
