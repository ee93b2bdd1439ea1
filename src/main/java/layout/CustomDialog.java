/*
 * Both public methods go through show, which builds an AlertDialog in the theme from
 * Data.themeResId, so the dialog follows whichever theme was set last. showError supplies the
 * localized error title and error icon, and showInformationDialog the caller's title with the
 * about icon.
 */
package layout;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.syvator.syvator.R;

/**
 * The app's two one-button dialogs, in the theme's dialog style: an error and an information.
 */
public class CustomDialog {

    public static void showError(String message, Context context) {
        show(context, context.getString(R.string.error), message, R.drawable.error_icon);
    }

    public static void showInformationDialog(Context context, String title, String message) {
        show(context, title, message, R.drawable.about);
    }

    private static void show(Context context, String title, String message, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Data.themeResId);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setPositiveButton(context.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK has no action besides closing the dialog.
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }
}
