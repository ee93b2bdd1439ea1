/*
 * Offers the in-app purchase that unlocks the full version. onCreateDialog builds the dialog and a
 * BillingProcessor that reports back to this fragment. The purchase button starts the flow, and
 * the billing result comes in through onActivityResult and is handed to the processor. A
 * successful purchase arrives in onProductPurchased, which sets Data.isFullVersion and stores it;
 * onDestroy releases the processor.
 */
package layout;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.syvator.syvator.R;

public class DialogPurchaseApp extends DialogFragment implements BillingProcessor.IBillingHandler {

    public TextView description;
    View myView;
    LayoutInflater inflater;
    BillingProcessor bp;
    Button buttonPurchaseApp;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        inflater = getActivity().getLayoutInflater();
        myView = inflater.inflate(R.layout.custom_dialog_purchase_app, null);
        description = (TextView) myView.findViewById(R.id.tVDescription);
        String string = "Kup aplikację i korzystaj ze wszystkich funkcji bez limitu!";
        description.setText(string);
        // The button is wired directly in the inflated view, so pressing it starts the purchase
        // while the dialog stays open.
        myView.findViewById(R.id.buttonPurchaseApp).setOnClickListener(view -> pressButtonPurchaseApp());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.titleDialogAppPurchase));
        builder.setIcon(Tools.setTint(getResources().getDrawable(R.drawable.description_icon), Data.color));

        // Passing this makes the fragment the handler, so the callbacks below fire on it;
        // initialize opens the billing connection before any purchase is asked for.
        bp = new BillingProcessor(getActivity(), null, this);
        bp.initialize();

        builder.setView(myView)

                .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * Metoda, która uruchamia proces zakupu aplikacji
     */
    private void pressButtonPurchaseApp() {
        bp.purchase(getActivity(), Data.syvatorProdustId);

    }

    /**
     * Metoda, która zmienia status wersji aplikacji i odblokowuje nam wszystkie wcześniej zablokowane funkcje
     */
    private void handlePurchase() {
        Toast.makeText(getActivity(), getActivity().getString(R.string.purchasedSuccessfully), Toast.LENGTH_LONG).show();
        Data.isFullVersion = true;
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // handlePurchase runs first so that the flag saved next is already true.
        handlePurchase();

        Tools.saveDataInSharedPreferences(getActivity(), Data.isFullVersion);
    }


    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow; only
        // other results go on to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // bp is created only in onCreateDialog, so it is still null if the fragment is destroyed
        // before a dialog was built.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


}
