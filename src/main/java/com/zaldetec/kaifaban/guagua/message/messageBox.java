/*
 * Builds and shows AlertDialog variants: plain messages, single-choice lists, edit fields and
 * custom views with zero to three buttons. Most are overlay windows of type Ones.floatingAlert
 * with a transparent window background, white button backgrounds, back-key cancelling turned off
 * and a width set through setDialogSize. Most builders follow the same order: create through the
 * Builder, set the window type and background, show(), recolor the buttons, then size the live
 * window. One progress dialog is kept in a static field so that process, setProcess and
 * quieProcess share it across calls. Reflection helpers reach private dialog fields to keep a
 * dialog open after a click or to fetch its title and message TextViews.
 */
package com.zaldetec.kaifaban.guagua.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;
import java.util.List;

public class messageBox {

	/**
	 * The progress dialog last created by process(), or null when none is held. Only process()
	 * sets it to a dialog and only quieProcess() clears it, so dialogs from the other builders
	 * never land here.
	 */
	private static AlertDialog m_ProcessDialog = null;

	/**
	 * Dismisses the held progress dialog and clears the field. A second call, or a call before
	 * process(), finds null and does nothing.
	 */
	public static void quieProcess() {
		if (m_ProcessDialog != null) {
			m_ProcessDialog.dismiss();
			m_ProcessDialog = null;
		}

	}

	/**
	 * Changes the text of the held progress dialog while it stays on screen. It never creates a
	 * dialog, so a call before process() or after quieProcess() is silently ignored.
	 */
	public static void setProcess(String msg) {
		if (m_ProcessDialog != null) {
			m_ProcessDialog.setMessage(msg);

		}

	}

	/**
	 * Shows a title and message with no buttons and with cancelling turned off, so the user cannot
	 * close it; it stays up until quieProcess() or dismiss() on the returned dialog.
	 */
	public static AlertDialog process(Context ctx, String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		// This local shadows the static field of the same name. The static is assigned only at the
		// end, so if show() or sizing throws, the field keeps whatever dialog it held before.
		AlertDialog m_ProcessDialog = builder.setTitle(title).setMessage(msg)
				.setCancelable(false).create();

		// The window type is set before show() because show() adds the window to the window
		// manager, and the type is fixed once the window is added.
		m_ProcessDialog.getWindow().setType(Ones.floatingAlert);

		m_ProcessDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// show() must come before getButton(): the button views are created when the dialog
		// installs its content on first show, so recoloring earlier would find nothing to color.
		m_ProcessDialog.show();
		// -1, -2, -3: positive, negative and neutral buttons
		if (m_ProcessDialog.getButton(-1) != null)

			m_ProcessDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_ProcessDialog.getButton(-2) != null)

			m_ProcessDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_ProcessDialog.getButton(-3) != null)

			m_ProcessDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		// Width 360 is scaled by setDialogSize and clamped to the screen. Height 0 leaves the
		// window's current height, which the clamp then limits to 90% of the screen.
		setDialogSize(m_ProcessDialog, 360, 0);

		// Publishing the dialog through the class name writes the static field rather than the
		// local, which is what lets setProcess and quieProcess reach it later.
		messageBox.m_ProcessDialog = m_ProcessDialog;
		return m_ProcessDialog;

	}

	/**
	 * One-button message dialog. Tapping the button runs the listener and then the AlertDialog
	 * closes itself by default; setButClickNoQuit can keep it open from inside the listener.
	 */
	public static AlertDialog Yes(Context ctx, String title, String msg,
			String btnOk, DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_OneAlertDialog = builder.setTitle(title).setMessage(msg)
				.setPositiveButton(btnOk, listener).setCancelable(false)
				.create();

		m_OneAlertDialog.getWindow().setType(Ones.floatingAlert);

		m_OneAlertDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_OneAlertDialog.show();

		// Only the positive button was configured, but all three slots are checked the same way so
		// the block matches the other builders.
		if (m_OneAlertDialog.getButton(-1) != null)
			m_OneAlertDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_OneAlertDialog.getButton(-2) != null)

			m_OneAlertDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_OneAlertDialog.getButton(-3) != null)

			m_OneAlertDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		// Sizing runs after show() so that setAttributes acts on the window that is already on
		// screen.
		setDialogSize(m_OneAlertDialog, 360, 0);

		return m_OneAlertDialog;
	}

	/**
	 * Two-button confirmation. Both listeners receive the dialog and the button constant, so one
	 * listener instance can serve both buttons by testing the "which" argument.
	 */
	public static AlertDialog YesNo(Context ctx, String title, String msg,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_ProcessDialog = builder    
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_ProcessDialog.getWindow().setType(Ones.floatingAlert);

		m_ProcessDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_ProcessDialog.show();

		if (m_ProcessDialog.getButton(-1) != null)
			m_ProcessDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_ProcessDialog.getButton(-2) != null)

			m_ProcessDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_ProcessDialog.getButton(-3) != null)

			m_ProcessDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		setDialogSize(m_ProcessDialog, 360, 0);
		return m_ProcessDialog;
	}

	/**
	 * Three-button variant that returns nothing and skips the button recoloring, so the buttons
	 * keep the theme's look and the caller holds no handle to dismiss it from code.
	 */
	public static void YesNoOk(Context ctx, String title, String msg,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno,
			String btnNeutral, DialogInterface.OnClickListener listenerNeutral) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_ProcessDialog = builder    
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno)
				.setNeutralButton(btnNeutral, listenerNeutral)
				.setCancelable(false).create();

		m_ProcessDialog.getWindow().setType(Ones.floatingAlert);

		m_ProcessDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_ProcessDialog.show();

		setDialogSize(m_ProcessDialog, 360, 0);
	}

	/**
	 * Single-choice list with no title and no buttons. setCancelable is not called, so unlike the
	 * other builders this dialog can be closed with the back key.
	 */
	public static AlertDialog raido_list(
			Context ctx,
			String[] items, int direct,
			DialogInterface.OnClickListener listener) {
		AlertDialog m_RaidoListDialog;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
					android.R.style.Theme_Holo_Light_Dialog);
			// "direct" is the index checked at first, and -1 checks no row. A row tap passes its
			// index to the listener as "which" and, for single-choice lists, does not close the
			// dialog, so the listener must dismiss it if needed.
			m_RaidoListDialog = builder.setSingleChoiceItems(items, direct,
					listener).create();

			m_RaidoListDialog.getWindow().setType(Ones.floatingAlert);

			m_RaidoListDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			m_RaidoListDialog.show();

			setDialogSize(m_RaidoListDialog, 360, 0);
		} catch (Throwable e) {
			m_RaidoListDialog = null;
			System.out.println("=======悬浮窗权限没有开启=====");
		}
		return m_RaidoListDialog;
	}

	/**
	 * Titled single-choice list with OK and cancel buttons. Row taps go to "listener" while the
	 * dialog stays open; the chosen index must be remembered there, because the button listeners
	 * do not receive it.
	 */
	public static AlertDialog raido_list_YesNo(Context ctx, String title,
			String[] items, int direct,
			DialogInterface.OnClickListener listener, String btnOk,
			DialogInterface.OnClickListener listenerok, String btnNo,
			DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_RaidoListDialog = builder.setTitle(title)
				.setSingleChoiceItems(items, direct, listener)

				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_RaidoListDialog.getWindow().setType(Ones.floatingAlert);

		m_RaidoListDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_RaidoListDialog.show();

		if (m_RaidoListDialog.getButton(-1) != null)

			m_RaidoListDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_RaidoListDialog.getButton(-2) != null)

			m_RaidoListDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_RaidoListDialog.getButton(-3) != null)

			m_RaidoListDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_RaidoListDialog, 360, 0);
		return m_RaidoListDialog;
	}

	/**
	 * Titled single-choice list with a single confirming button and no way to cancel except that
	 * button.
	 */
	public static AlertDialog raido_list_ok(Context ctx, String title,
			String[] items, int direct,
			DialogInterface.OnClickListener listener, String btnOk,
			DialogInterface.OnClickListener listenerok) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_RaidoListDialog = builder.setTitle(title)
				.setSingleChoiceItems(items, direct, listener)

				.setPositiveButton(btnOk, listenerok).setCancelable(false)
				.create();

		// Here the background is set before the window type. Either order works as long as both
		// run before show().
		m_RaidoListDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_RaidoListDialog.getWindow().setType(Ones.floatingAlert);

		m_RaidoListDialog.show();

		if (m_RaidoListDialog.getButton(-1) != null)

			m_RaidoListDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_RaidoListDialog.getButton(-2) != null)

			m_RaidoListDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_RaidoListDialog.getButton(-3) != null)

			m_RaidoListDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_RaidoListDialog, 360, 0);
		return m_RaidoListDialog;
	}

	/**
	 * Array form of the three-button list; the List overload below converts its input and then
	 * repeats these same steps.
	 */
	public static AlertDialog raido_list_YesNoOk(Context ctx, String title,
			String[] items, int direct,
			DialogInterface.OnClickListener listener, String btnOk,
			DialogInterface.OnClickListener listenerok, String btnNo,
			DialogInterface.OnClickListener listenerno, String btnNeutral,
			DialogInterface.OnClickListener listenerNeutral) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_RaidoListDialog = builder.setTitle(title)
				.setSingleChoiceItems(items, direct, listener)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno)
				.setNeutralButton(btnNeutral, listenerNeutral)
				.setCancelable(false).create();

		m_RaidoListDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		m_RaidoListDialog.getWindow().setType(Ones.floatingAlert);
		m_RaidoListDialog.show();

		if (m_RaidoListDialog.getButton(-1) != null)

			m_RaidoListDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_RaidoListDialog.getButton(-2) != null)

			m_RaidoListDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_RaidoListDialog.getButton(-3) != null)

			m_RaidoListDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_RaidoListDialog, 360, 0);
		return m_RaidoListDialog;
	}

	/**
	 * List overload of the three-button chooser. It accepts a List where the overload above takes
	 * an array.
	 */
	public static AlertDialog raido_list_YesNoOk(Context ctx, String title,
			List<String> items, int direct,
			DialogInterface.OnClickListener listener, String btnOk,
			DialogInterface.OnClickListener listenerok, String btnNo,
			DialogInterface.OnClickListener listenerno, String btnNeutral,
			DialogInterface.OnClickListener listenerNeutral) {

		// Copies the list into an array because setSingleChoiceItems takes an array. An empty list
		// gives a zero-length array and an empty list area, while a null list throws before any
		// dialog is built. Example: ["A","B"] becomes {"A","B"}, and direct = 1 checks "B".
		String[] sa_items = new String[items.size()];

		for (int i = 0; i < items.size(); i++)
			sa_items[i] = items.get(i);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_RaidoListDialog = builder.setTitle(title)
				.setSingleChoiceItems(sa_items, direct, listener)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno)
				.setNeutralButton(btnNeutral, listenerNeutral)
				.setCancelable(false).create();

		m_RaidoListDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		m_RaidoListDialog.getWindow().setType(Ones.floatingAlert);
		m_RaidoListDialog.show();

		if (m_RaidoListDialog.getButton(-1) != null)

			m_RaidoListDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_RaidoListDialog.getButton(-2) != null)

			m_RaidoListDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_RaidoListDialog.getButton(-3) != null)

			m_RaidoListDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_RaidoListDialog, 360, 0);
		return m_RaidoListDialog;
	}

	/**
	 * Despite the name, this shows a caller-supplied view with OK and cancel buttons, and returns
	 * nothing. The view must not already be attached to another parent, or showing the dialog
	 * throws.
	 */
	public static void raido_list_YesNo(Context ctx, String title, View view,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_RaidoListDialog = builder.setTitle(title)
				.setView(view)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_RaidoListDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_RaidoListDialog.getWindow().setType(Ones.floatingAlert);

		m_RaidoListDialog.show();

		if (m_RaidoListDialog.getButton(-1) != null)

			m_RaidoListDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_RaidoListDialog.getButton(-2) != null)

			m_RaidoListDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_RaidoListDialog.getButton(-3) != null)

			m_RaidoListDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_RaidoListDialog, 360, 0);
	}

	/**
	 * Shows a titled custom view with one button and no return value, so the dialog can only be
	 * closed through that button or by the view's own code.
	 */
	public static void raido_list_ok(Context ctx, String title, View view,
			String btnOk, DialogInterface.OnClickListener listenerok) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_ProcessDialog = builder.setTitle(title)
				.setView(view).setPositiveButton(btnOk, listenerok)
				.setCancelable(false).create();

		m_ProcessDialog.getWindow().setType(Ones.floatingAlert);
		m_ProcessDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_ProcessDialog.show();

		if (m_ProcessDialog.getButton(-1) != null)

			m_ProcessDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_ProcessDialog.getButton(-2) != null)

			m_ProcessDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_ProcessDialog.getButton(-3) != null)

			m_ProcessDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		setDialogSize(m_ProcessDialog, 360, 0);
	}

	/**
	 * Uses the EditText as the whole dialog body, and the listeners read the typed text from that
	 * EditText. The same EditText cannot be reused in a second dialog while it is still attached
	 * to the first.
	 */
	public static AlertDialog edit_YesNo(Context ctx, String title,
			EditText text,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setTitle(title).setView(text)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Three-button version of the edit dialog. The neutral button also closes the dialog by
	 * default after its listener runs.
	 */
	public static AlertDialog edit_YesNoOk(Context ctx, String title,
			EditText text,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno,
			String btnNeutral, DialogInterface.OnClickListener listenerNeutral) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setTitle(title).setView(text)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno)
				.setNeutralButton(btnNeutral, listenerNeutral)
				.setCancelable(false).create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Untitled custom view with one button, built in the same order as the titled overload below.
	 */
	public static AlertDialog layout_Ok(Context ctx, View view,

	String btnOk, DialogInterface.OnClickListener listenerok) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setView(view)
				.setPositiveButton(btnOk, listenerok).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Titled custom view with one button; it returns the dialog so the caller can dismiss it or
	 * resize it later with setDialogSize or setDialogSizeDb.
	 */
	public static AlertDialog layout_Ok(Context ctx, String title, View view,
			String btnOk, DialogInterface.OnClickListener listenerok) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setTitle(title).setView(view)
				.setPositiveButton(btnOk, listenerok).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Titled custom view with two buttons.
	 */
	public static AlertDialog layout_YesNo(Context ctx, String title,
			View view, String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setTitle(title).setView(view)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * The dialog shows only the given view, with no title and no buttons, and back-key cancelling
	 * is off. The view itself must offer a way to close it, or the caller must dismiss the
	 * returned dialog.
	 */
	public static AlertDialog layout_YesNo_find(Context ctx, String title,
			View view, String btnOk,
			DialogInterface.OnClickListener listenerok, String btnNo,
			DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setView(view)

				.setCancelable(false).create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		m_EditDialog.show();
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Titled two-button custom view that differs from its siblings in three ways: the Builder uses
	 * the context's default dialog theme, the window background keeps the theme's frame, and
	 * setDialogSize is not called, so the width follows the theme.
	 */
	public static AlertDialog create_YesNo(Context ctx, String title,
			View view,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		AlertDialog m_EditDialog = builder.setTitle(title).setView(view)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		return m_EditDialog;

	}

	/**
	 * Untitled two-button custom view, otherwise the same as the titled layout_YesNo.
	 */
	public static AlertDialog layout_YesNo(Context ctx, View view,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);

		AlertDialog m_EditDialog = builder.setView(view)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Untitled three-button custom view.
	 */
	public static AlertDialog layout_YesNoOk(Context ctx, View view,

			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno,
			String btnNeutral, DialogInterface.OnClickListener listenerNeutral) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);

		AlertDialog m_EditDialog = builder.setView(view)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno)
				.setNeutralButton(btnNeutral, listenerNeutral)
				.setCancelable(false).create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Custom view with no title and no buttons that the user cannot close. It stays on screen
	 * until the view's code or the caller dismisses the returned dialog.
	 */
	public static AlertDialog layout_Null(Context ctx, View view) {
		AlertDialog m_EditDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);

		// The initial null is always replaced here, so the returned value is never null; a failure
		// throws instead.
		m_EditDialog = builder.setView(view) . setCancelable(false).create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();
		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Titled three-button custom view; all three button backgrounds are recolored after show().
	 */
	public static AlertDialog layout_YesNoOk(Context ctx, String title,
			View view,
			String btnOk, DialogInterface.OnClickListener listenerok,
			String btnNo, DialogInterface.OnClickListener listenerno,
			String btnNeutral, DialogInterface.OnClickListener listenerNeutral) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog m_EditDialog = builder.setTitle(title).setView(view)
				.setPositiveButton(btnOk, listenerok)
				.setNegativeButton(btnNo, listenerno)
				.setNeutralButton(btnNeutral, listenerNeutral)
				.setCancelable(false).create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		m_EditDialog.show();

		if (m_EditDialog.getButton(-1) != null)

			m_EditDialog.getButton(-1).setBackgroundColor(
					Color.rgb(255, 255, 255));
		if (m_EditDialog.getButton(-2) != null)

			m_EditDialog.getButton(-2).setBackgroundColor(
					Color.rgb(255, 255, 255));

		if (m_EditDialog.getButton(-3) != null)

			m_EditDialog.getButton(-3).setBackgroundColor(
					Color.rgb(255, 255, 255));

		setDialogSize(m_EditDialog, 360, 0);
		return m_EditDialog;

	}

	/**
	 * Titled edit field with one button and no return value; the listener is the only place to
	 * read the EditText and the only way to close the dialog.
	 */
	public static void edit_ok(
			Context ctx,
			String title, EditText text, String btnOk,
			DialogInterface.OnClickListener listenerok) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
				android.R.style.Theme_Holo_Light_Dialog);

		AlertDialog m_EditDialog = builder.setTitle(title).setView(text)
				.setPositiveButton(btnOk, listenerok).setCancelable(false)
				.create();

		m_EditDialog.getWindow().setType(Ones.floatingAlert);

		m_EditDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		m_EditDialog.show();
		setDialogSize(m_EditDialog, 360, 0);

	}

	public static void spinner_YesNo(Activity ac, View view, String btnOk,
			DialogInterface.OnClickListener listenerok, String btnNo,
			DialogInterface.OnClickListener listenerno) {

		// Built from an Activity with the default theme and no overlay window type, so the dialog
		// attaches to that activity's window and needs the activity to be running.
		AlertDialog.Builder adb = new AlertDialog.Builder(ac);
		adb.setView(view);
		adb.setPositiveButton(btnOk, listenerok);
		adb.setNegativeButton(btnNo, listenerno);
		adb.setCancelable(false);
		// Builder.show() creates and shows the dialog in one step. Its return value is discarded,
		// so only the two buttons can close it, and no recoloring or sizing is applied.
		adb.show();

	}

	// Sets the dialog's private "mShowing" flag so a button click can keep the dialog open
	public static void setButClickNoQuit(DialogInterface dialog,
			boolean ischeck) {
		// With false, the dialog treats itself as not showing, so the automatic close after a
		// button press leaves it on screen. With true, normal closing returns, and it must be set
		// back to true before the dialog is meant to close. Any reflection failure is printed and
		// the dialog is left as it was.
		try {
			// The field is looked up on the immediate superclass, so this works only when the
			// dialog's own class is AlertDialog and its parent declares mShowing. For a deeper
			// subclass the lookup throws NoSuchFieldException and nothing changes.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, ischeck);
		} catch (SecurityException e) {
			e.printStackTrace();

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the private title TextView of an AlertDialog so callers can restyle it, or null when
	 * a field lookup or access fails.
	 */
	public static TextView getDialogTitleTextView(DialogInterface dialog)

	{
		TextView mtextview = null;
		try {
			// mAlert is the dialog's private controller object; the title view is then read from
			// the controller's own runtime class.
			Field field = AlertDialog.class.getDeclaredField("mAlert");
			field.setAccessible(true);
			Object localObject = field.get(dialog);
			Field mTitle = localObject.getClass().getDeclaredField("mTitleView");
			mTitle.setAccessible(true);
			// The controller fills this view only when the dialog installs its content on first
			// show, so calling before show() can yield null even when reflection succeeds.
			mtextview = (TextView) mTitle.get(localObject); // reflect a "private"
													// field
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return mtextview;
	}

	/**
	 * Same reflection path as the title helper, but it reads mMessageView. It returns null on
	 * failure, and before show() the view may not exist yet.
	 */
	public static TextView getDialogMessageTextView(DialogInterface dialog)

	{
		TextView mtextview = null;
		try {
			Field field = AlertDialog.class.getDeclaredField("mAlert");
			field.setAccessible(true);
			Object localObject = field.get(dialog);
			// The local is named mTitle but holds the message field; it was copied from the title
			// helper.
			Field mTitle = localObject.getClass()
					.getDeclaredField("mMessageView");
			mTitle.setAccessible(true);
			mtextview = (TextView) mTitle.get(localObject); // reflect a "private"
													// field
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return mtextview;
	}

	// 设置对话框窗口大小
	public static void setDialogSize(AlertDialog m_RaidoListDialog, int Width1,
			int Height1) {
		// Screen size comes from the window manager that FloatingShow returns for the dialog's
		// context. The width and height are the bounds for the clamps below.
		int screenWidth = FloatingShow
				.getWindowManager(m_RaidoListDialog.getContext()).getDefaultDisplay()
				.getWidth();
		int screenHeight = FloatingShow
				.getWindowManager(m_RaidoListDialog.getContext()).getDefaultDisplay()
				.getHeight();

		// Edits the live window's layout parameters, so the dialog should already be shown; most
		// builders call this right after show().
		android.view.WindowManager.LayoutParams p = m_RaidoListDialog
				.getWindow().getAttributes(); // 获取对话框当前的参数值
		// A positive width is multiplied by myUIParam.pcToPhoneZoom and truncated to int. Example:
		// 360 with a zoom of 2.0 gives 720; on a screen 600 wide the next check lowers it to 600.
		// A width of 0 or less keeps the current value.
		if (Width1 > 0)
			p.width = (int) ((double) Width1 * (myUIParam.pcToPhoneZoom));
		if (p.width > screenWidth)
			p.width = screenWidth;

		if (Height1 > 0)
			p.height = (int) ((double) Height1 * (myUIParam.pcToPhoneZoom));
		// The height cap is 90% of the screen, checked even when Height1 is 0. Example: a
		// 1920-high screen caps the height at 1728, while a wrap-content height, being negative,
		// is left as it is.
		if (p.height > ((double) screenHeight * 0.9))
			p.height = (int) ((double) screenHeight * 0.9);

		// The edited parameters only take effect once they are written back to the window;
		// changing them without this call has no visible effect.
		m_RaidoListDialog.getWindow().setAttributes(p); // 设置生效
	}

	// 设置对话框窗口大小
	public static void setDialogSizeDb(AlertDialog m_RaidoListDialog, int Width1,
			int Height1) {
		// Same clamping as setDialogSize, but a positive width or height is converted with
		// Util.dp2px for the dialog's context instead of the zoom factor. The width is still
		// capped at the screen width and the height at 90% of the screen height.
		int screenWidth = FloatingShow
				.getWindowManager(m_RaidoListDialog.getContext()).getDefaultDisplay()
				.getWidth();
		int screenHeight = FloatingShow
				.getWindowManager(m_RaidoListDialog.getContext()).getDefaultDisplay()
				.getHeight();

		android.view.WindowManager.LayoutParams p = m_RaidoListDialog
				.getWindow().getAttributes(); // 获取对话框当前的参数值
		if (Width1 > 0)
			p.width = Util.dp2px(m_RaidoListDialog.getContext(), Width1);
		if (p.width > screenWidth)
			p.width = screenWidth;

		if (Height1 > 0)
			p.height =  Util.dp2px(m_RaidoListDialog.getContext(), Height1);
		if (p.height > ((double) screenHeight * 0.9))
			p.height = (int) ((double) screenHeight * 0.9);

		m_RaidoListDialog.getWindow().setAttributes(p); // 设置生效
	}

}
