/*
 * Forwards UI events (clicks, long clicks, item and child selections, check and rating changes,
 * seek-bar release, fragment lifecycle and visibility, RecyclerView holders and WebView setup) to
 * static methods of a class looked up by name at call time. Each method loads that class, finds a
 * method of the same name with exact parameter types and invokes it with a null receiver.
 * Overloads without a leading Object argument pass null for it. Failures, including a missing
 * class or method, are swallowed, so such calls do nothing.
 */
package com.zendarel.uem.amberio;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class UEMAgent {

	/**
	 * Resolved with Class.forName on every call; if this class is renamed, moved or left out of
	 * the build, all forwarding here stops without notice.
	 */
	private static final String PERFORMER_CLASS = "com.zendarel.uem.amberio.UEMAgent_Performer";
	
	/**
	 * Targets a static addRecyclerViewClick(RecyclerView.ViewHolder) and passes the holder
	 * unchanged.
	 */
	public static void addRecyclerViewClick(RecyclerView.ViewHolder holder) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("addRecyclerViewClick", RecyclerView.ViewHolder.class);
			m.invoke(null, holder);
		} catch (Exception e) {
			
		}
	}

	public static void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Passes null as that, so both check-change overloads end in the three-argument versions
		// below.
		onCheckedChanged(null, buttonView, isChecked);
	}

	public static void onCheckedChanged(RadioGroup buttonGroup, int checkedId) {
		onCheckedChanged(null, buttonGroup, checkedId);
	}

	public static void onCheckedChanged(Object that, CompoundButton buttonView, boolean isChecked) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			// getMethod needs boolean.class here, not Boolean.class; a performer method declared
			// with a boxed type would not be found, and the event would be dropped.
			Method m = clazz.getMethod("onCheckedChanged", Object.class, CompoundButton.class, boolean.class);
			// A null receiver works only for static methods; an instance method would throw here
			// and the exception would be swallowed.
			m.invoke(null, that, buttonView, isChecked);
		} catch (Exception e) {

		}
	}

	public static void onCheckedChanged(Object that, RadioGroup buttonGroup, int checkedId) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onCheckedChanged", Object.class, RadioGroup.class, int.class);
			m.invoke(null, that, buttonGroup, checkedId);
		} catch (Exception e) {

		}
	}

	public static void onChildClick(Object that, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			// The performer must declare all six parameters in this order, with the positions as
			// int and the id as long.
			Method m = clazz.getMethod("onChildClick", Object.class, ExpandableListView.class, View.class, int.class, int.class, long.class);
			m.invoke(null, that, parent, v, groupPosition, childPosition, id);
		} catch (Exception e) {

		}
	}

	public static void onClick(DialogInterface dialog, int which) {
		onClick(null, dialog, which);
	}

	/**
	 * Unlike most events here, the single-View click carries no Object argument, so the performer
	 * must declare onClick(View).
	 */
	public static void onClick(View view) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onClick", View.class);
			m.invoke(null, view);
		} catch (Exception e) {

		}
	}

	public static void onClick(Object that, DialogInterface dialog, int which) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onClick", Object.class, DialogInterface.class, int.class);
			m.invoke(null, that, dialog, which);
		} catch (Exception e) {

		}
	}

	/**
	 * Exceptions thrown inside the performer arrive wrapped in InvocationTargetException and are
	 * dropped like lookup failures.
	 */
	public static void onContextItemSelected(Object that, MenuItem item) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onContextItemSelected", Object.class, MenuItem.class);
			m.invoke(null, that, item);
		} catch (Exception e) {
		}
	}

	public static void onFragmentHiddenChanged(Object that, boolean hidden) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onFragmentHiddenChanged", Object.class, boolean.class);
			m.invoke(null, that, hidden);
		} catch (Exception e) {
		}
	}



	/**
	 * Fragments are taken only as Object, so this class needs no fragment library to compile.
	 */
	public static void onFragmentPause(Object that) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onFragmentPause", Object.class);
			m.invoke(null, that);
		} catch (Exception e) {

		}
	}

	public static void onFragmentResume(Object that) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onFragmentResume", Object.class);
			m.invoke(null, that);
		} catch (Exception e) {

		}
	}



	public static void onGroupClick(Object that, ExpandableListView parent, View v, int groupPosition, long id) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onGroupClick", Object.class, ExpandableListView.class, View.class, int.class, long.class);
			m.invoke(null, that, parent, v, groupPosition, id);
		} catch (Exception e) {

		}
	}

	public static void onItemClick(AdapterView parent, View view, int position, long id) {
		// Forwards with null as that to the five-argument version.
		onItemClick(null, parent, view, position, id);
	}

	public static void onItemClick(Object that, AdapterView parent, View view, int position, long id) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onItemClick", Object.class, AdapterView.class, View.class, int.class, long.class);
			m.invoke(null, that, parent, view, position, id);
		} catch (Exception e) {

		}
	}


	public static void onItemLongClick(AdapterView parent, View view, int position, long id) {
		onItemLongClick(null, parent, view, position, id);
	}

	public static void onItemLongClick(Object that, AdapterView parent, View view, int position, long id) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onItemLongClick", Object.class, AdapterView.class, View.class, int.class, long.class);
			m.invoke(null, that, parent, view, position, id);
		} catch (Exception e) {

		}
	}

	public static void onItemSelected(Object that, AdapterView parent, View view, int position, long id) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onItemSelected", Object.class, AdapterView.class, View.class, int.class, long.class);
			m.invoke(null, that, parent, view, position, id);
		} catch (Exception e) {

		}
	}


	public static void onLongClick(View view) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onLongClick", View.class);
			m.invoke(null, view);
		} catch (Exception e) {

		}
	}

	public static void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		onRatingChanged(null, ratingBar, rating, fromUser);
	}

	public static void onRatingChanged(Object that, RatingBar ratingBar, float rating, boolean fromUser) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onRatingChanged", Object.class, RatingBar.class, float.class, boolean.class);
			m.invoke(null, that, ratingBar, rating, fromUser);
		} catch (Exception e) {
		}
	}

	/**
	 * The exact signature looked up is (Object, SeekBar).
	 */
	public static void onStopTrackingTouch(Object that, SeekBar seekBar) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("onStopTrackingTouch", Object.class, SeekBar.class);
			m.invoke(null, that, seekBar);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the performer's boolean result. Any failure gives false, and a null result also
	 * gives false because unboxing it throws NullPointerException inside the try.
	 */
	public static boolean performClick(View view) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("performClick", View.class);
			return (boolean)m.invoke(null, view);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the same lookup and the same false-on-failure rule as performClick.
	 */
	public static boolean performLongClick(View view) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("performLongClick", View.class);
			return (boolean)m.invoke(null, view);
		} catch (Exception e) {
			return false;
		}
	}

	public static void setFragmentUserVisibleHint(Object that, boolean isUserVisibleHint) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("setFragmentUserVisibleHint", Object.class, boolean.class);
			m.invoke(null, that, isUserVisibleHint);
		} catch (Exception e) {

		}
	}

	/**
	 * Hands both the WebView and the WebChromeClient to the performer; nothing is set up when the
	 * class is absent.
	 */
	public static void setupWebView(WebView webView, WebChromeClient webChromeClient) {
		try {
			Class clazz = Class.forName(PERFORMER_CLASS);
			Method m = clazz.getMethod("setupWebView", WebView.class, WebChromeClient.class);
			m.invoke(null, webView, webChromeClient);
		} catch (Exception e) {

		}
	}





}
