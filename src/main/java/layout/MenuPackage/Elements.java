/*
 * Shows the elements screen: it sets the title, inflates the layout with the shared background
 * drawable, and shows a long no-internet toast if Tools reports no network. The screen is returned
 * regardless of the result.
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

public class Elements extends Fragment {

    View myView;
    Fragment fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //title
        getActivity().setTitle(getString(R.string.elements));

        //layout
        myView = inflater.inflate(R.layout.fragment_elements, container, false);

        //background
        myView.setBackground(this.getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        // Only a notice to the user; the view is still built and returned below.
        if (!Tools.isNetworkAvailable(getContext())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
        return myView;
    }
}
