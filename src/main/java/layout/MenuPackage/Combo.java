/*
 * Shows the combo screen: it sets the activity title, inflates the layout with the shared
 * background drawable, and warns with a long toast when Tools reports no network. The view is
 * returned either way, so the screen still opens offline.
 */
package layout.MenuPackage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvator.syvator.R;

import layout.Data;
import layout.Tools;

public class Combo extends Fragment {

    View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //title
        getActivity().setTitle(getString(R.string.combo));

        //layout
        myView = inflater.inflate(R.layout.fragment_combo, container, false);

        //background
        myView.setBackground(this.getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        // The check only warns; nothing here retries or waits for a connection.
        if (!Tools.isNetworkAvailable(getContext())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();

        }

        return myView;

    }

}
