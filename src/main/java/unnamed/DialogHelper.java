/*
 * Builds and shows the app's alert dialogs. Most convenience methods fill a Bundle with title,
 * message and button texts, apply it to an icon builder through applyBundle, and show it with
 * showDialog, which attaches a shared DismissListener. The static lastActivityName and
 * lastMessageKey fields stop the OK and Yes dialogs from repeating the same title and message in
 * the same activity. A dismiss or a failed show clears them. The class also builds layout-based
 * dialogs, the NFC-off prompt, a corner NFC alert wired to the Nfc* listeners, and the
 * camera/gallery chooser.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;

import com.eltevia.tappplace.R;

/**********************************************************
 * Custom Dialogs
 *********************************************************/
public class DialogHelper {
	/**
	 * Bundle keys read by applyBundle. The icon is an int resource id and the rest are strings.
	 */
	public static final String iconKey = "dialog_icon";
	public static final String titleKey = "dialog_title";
	public static final String messageKey = "dialog_message";
	public static final String positiveTextKey = "dialog_positive_text";
	public static final String negativeTextKey = "dialog_negative_text";
	
	/**
	 * These fields are static, so every dialog shown through this class shares them until
	 * resetDuplicateCheck clears them.
	 */
	private static String lastActivityName = null;
	private static String lastMessageKey = null;
	
	/**
	 * Called by DismissListener on dismiss and by showDialog when showing fails, so the same
	 * message can be shown again afterwards.
	 */
	public static void resetDuplicateCheck() {
		lastActivityName = null;
		lastMessageKey = null;
	}
	
	public static Builder createIconBuilder(Context context) {
		Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ico_logo);
		return builder;
	}
	
	/**
	 * Inflates the layout with no parent, wraps it with createDialogFromView, and returns the
	 * dialog unshown.
	 */
	public static Dialog createDialogFromLayout(Context context, int layout)
	{
		View view = View.inflate(context, layout, null);
		return createDialogFromView(context, view);
	}
	
	/**
	 * Returns an unshown dialog with no title bar and a transparent window background, sized to
	 * its content. Touching outside it does not cancel it.
	 */
	public static Dialog createDialogFromView(Context context, View contentView)
	{
		Dialog dialog = new Dialog(context);
        //noTitleBar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // transparent background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
	}
	
	/**
	 * Returns an unshown ProgressDialog with no title bar that shows the loading string.
	 */
	public static Dialog createProgressDialog(Context context)
	{
		ProgressDialog progress = new ProgressDialog(context);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setMessage(context.getResources().getString(R.string.loading));
		return progress;
	}
	
	/**
	 * Copies Bundle values onto the builder and skips anything missing. The icon is set only when
	 * it is positive, because -1 is the default for an absent key. Each text is set only when
	 * StringUtils.hasValue accepts it. Both buttons share the listener, which tells them apart by
	 * its which argument.
	 */
	public static void applyBundle(Builder builder, Bundle data, DialogInterface.OnClickListener listener)
	{
		int icon = data.getInt(iconKey,-1);
		String title = data.getString(titleKey);
		String message = data.getString(messageKey);
		String positiveText = data.getString(positiveTextKey);
		String negativeText = data.getString(negativeTextKey);

		if (icon > 0)
			builder.setIcon(icon);
		if (StringUtils.hasValue(title))
			builder.setTitle(title);
		if (StringUtils.hasValue(message))
			builder.setMessage(message);
		if (StringUtils.hasValue(positiveText))
			builder.setPositiveButton(positiveText, listener);
		if (StringUtils.hasValue(negativeText))
			builder.setNegativeButton(negativeText, listener);
	}
	
	/**
	 * Returns true only when the context has the same simple class name as last time and
	 * title+message equals the stored key. Example: title "Error" and message "Timeout" in
	 * activity A store the key "ErrorTimeout". The same pair in A again returns true. Any pair
	 * from another activity class replaces the record and returns false. A null title or message
	 * counts as empty. A null context is never a duplicate and leaves the state unchanged.
	 */
	private static boolean isDuplicateMessage(Context context, String title, String message) {
		boolean isDup = false;
		if (context != null) {
			// key is the title + message
			if (title == null) title = "";
			if (message == null) message = "";
			// new activity
			if (!StringUtils.hasValue(lastActivityName) || !lastActivityName.equals(context.getClass().getSimpleName())) {
				lastActivityName = context.getClass().getSimpleName(); 
				lastMessageKey = null; // clear any previous checks
				lastMessageKey = title + message;
			}
			// already showed this msg. Don't show again!
			else if (StringUtils.hasValue(lastMessageKey) && lastMessageKey.equals(title + message)) {
				isDup = true;
			}
			else {
				lastMessageKey = title + message;
			}
		}
		return isDup;
	}
	
	/**
	 * Returns null without showing anything when isDuplicateMessage flags the pair. Otherwise it
	 * shows a dialog with a single OK button and returns it, or returns null if showing failed.
	 */
	public static Dialog createOkDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		
		if (isDuplicateMessage(context, title, message)) {
			// no dialog. Already shown once.
			return null;
		}
		Bundle data = new Bundle();
		data.putString(titleKey, title);
		data.putString(messageKey, message);
		data.putString(positiveTextKey, context.getString(R.string.dialog_ok));
		
		Builder builder = DialogHelper.createIconBuilder(context);
		DialogHelper.applyBundle(builder, data, listener);
		return showDialog(builder);
	}
	
	/**
	 * Unlike the OK and Yes variants, this one skips the duplicate check and always tries to show.
	 * OK and Cancel both go to the listener.
	 */
	public static Dialog createOkCancelDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		
		Bundle data = new Bundle();
		data.putString(titleKey, title);
		data.putString(messageKey, message);
		data.putString(positiveTextKey, context.getString(R.string.dialog_ok));
		data.putString(negativeTextKey, context.getString(R.string.dialog_cancel));
		
		Builder builder = DialogHelper.createIconBuilder(context);
		DialogHelper.applyBundle(builder, data, listener);
		return showDialog(builder);
	}
	
	/**
	 * Uses the same duplicate suppression as createOkDialog, with a single Yes button.
	 */
	public static Dialog createYesDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		if (isDuplicateMessage(context, title, message)) {
			// no dialog. Already shown once.
			return null;
		}
		
		
		Bundle data = new Bundle();
		data.putString(titleKey, title);
		data.putString(messageKey, message);
		data.putString(positiveTextKey, context.getString(R.string.dialog_yes));
		
		Builder builder = DialogHelper.createIconBuilder(context);
		DialogHelper.applyBundle(builder, data, listener);
		return showDialog(builder);
	}
	
	/*
	 *  Yes/No dialog
	 */
	public static Dialog createYesNoDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		
		// Has no duplicate check. Yes and No both report to the same listener.
		Bundle data = new Bundle();
		data.putString(titleKey, title);
		data.putString(messageKey, message);
		data.putString(positiveTextKey, context.getString(R.string.dialog_yes));
		data.putString(negativeTextKey, context.getString(R.string.dialog_no));
		
		Builder builder = DialogHelper.createIconBuilder(context);
		DialogHelper.applyBundle(builder, data, listener);
		return showDialog(builder);
	}
	
	/**
	 * The button texts come from the caller, and applyBundle leaves out any button whose text is
	 * null or empty.
	 */
	public static Dialog createCustomDialog(Context context, String title, String message, String okButton, String cancelButton, DialogInterface.OnClickListener listener) {
		Bundle data = new Bundle();
		data.putString(titleKey, title);
		data.putString(messageKey, message);
		data.putString(positiveTextKey, okButton);
		data.putString(negativeTextKey, cancelButton);
		
		Builder builder = DialogHelper.createIconBuilder(context);
		DialogHelper.applyBundle(builder, data, listener);
		return showDialog(builder);
	}
	
	
	
	
	
	
	
	/**
	 * One instance is shared by every dialog shown through showDialog. Its only effect is
	 * resetting the duplicate check.
	 */
	private static DialogInterface.OnDismissListener dismissListener = new DismissListener();

	/**
	 * Shows the builder's dialog and attaches the shared dismiss listener. Any exception while
	 * showing is swallowed and null is returned.
	 */
	public static Dialog showDialog(Builder builder)
	{
		Dialog dialog = null;
		try {
			dialog = builder.show();
			dialog.setOnDismissListener(dismissListener);
		}
		catch (Exception ex) {
			// dialog could not be shown; no dismiss will come, so the duplicate check is cleared here
			resetDuplicateCheck();
		}
		return dialog;
	}
	
	/**
	 * Asks whether to open NFC settings, and NfcOffClickListener acts only on the Yes button. The
	 * returned dialog is not kept.
	 */
	public static void showNfcOffDialog(Context context)
	{
		DialogHelper.createYesNoDialog(context, context.getString(R.string.dialog_type_error), 
				context.getString(R.string.nfc_adapter_off_msg), new NfcOffClickListener(context));
	} 
	
	/**
	 * A custom dialog displayed on the top right. Width/height is set to content size. Does not have a dimmed background.
	 * @param context context
	 */
	public static Dialog createNfcAlertDialog(Context context)
	{
		View contentView = View.inflate(context, R.layout.dialog_nfc_alert, null);
		
		Dialog d = new Dialog(context);		
		//noTitleBar.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // transparent background
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(contentView);
        d.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchors the window to the top right corner instead of the default centre position.
        d.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		// do not dim
        d.getWindow().getAttributes().dimAmount = 0f;
        d.setCanceledOnTouchOutside(false);
        // on back press, set do not show
        d.setOnKeyListener(new NfcKeyListener(context));
        // The dialog is shown before its views get listeners, so the wiring below applies to
        // content that is already visible.
        d.show();
        
        
        // This box only displays the stored never-show flag and ignores taps itself. Taps on the
        // separate checkBox view go to NfcCheckBoxClickListener, which toggles this box and saves
        // the flag.
        CheckBox cb = (CheckBox) contentView.findViewById(R.id.checkButton);
        cb.setChecked(TappPrefManager.getInstance(context).isNfcNeverShow());
        cb.setClickable(false);

        // close button
        contentView.findViewById(R.id.buttonClose).setOnClickListener(new NfcCloseClickListener(d,context));

        // go to settings button
        contentView.findViewById(R.id.buttonGoNfcSetting).setOnClickListener(new NfcSettingClickListener(context));

        // do not show again
        contentView.findViewById(R.id.checkBox).setOnClickListener(new NfcCheckBoxClickListener(cb, context));
        

        return d;
        
	}
	
	/**
	 * Lists the camera_select items, which CameraSourceListener handles by index. Cancel has no
	 * listener and only closes the dialog. The dialog is shown before it is returned.
	 */
	public static Dialog showImageSourceDialog(Activity activity) {
		System.gc(); // request garbage collection before picking an image
		
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.select_image))
		.setIcon(R.drawable.ico_logo)
		.setItems(R.array.camera_select, new CameraSourceListener(activity))
		.setNegativeButton(activity.getString(R.string.dialog_cancel), null)
		.create();
		
		dialog.show();
		
		return dialog;
	}
	
	
	
	
	

	
}
