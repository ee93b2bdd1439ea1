/*
 * Shows the dynamics screen with its title and the shared background, and raises a long toast when
 * Tools finds no network. The layout is returned in both cases, so being offline never blocks the
 * screen.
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

public class Dynamics extends Fragment {

    View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //title
        getActivity().setTitle(getString(R.string.dynamics));

        //layout
        myView = inflater.inflate(R.layout.fragment_dynamics, container, false);

        //background
        myView.setBackground(this.getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        // A one-time check made when the view is created; a later loss of connection is not
        // noticed here.
        if (!Tools.isNetworkAvailable(getContext())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();

        }

        return myView;

    }

}
