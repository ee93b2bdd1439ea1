/*
 * Shows a list of seven body-part workout categories for the level passed in the fragment
 * arguments, and opens a category's exercises when one is tapped. onCreateView reads the level,
 * turns the string resource ids in title into text, fills the matching drawable list, and hands
 * both arrays to a ListAdapter with no best-time column. A tap builds a Bundle with the tapped
 * title and the level and replaces the content frame with TypeOfPartOfBody on the back stack. The
 * title array and picturePath are read in parallel, so they must keep the same length and order.
 */
package layout.MenuPackage.PlanPackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;

import layout.ClickListener;
import layout.Data;
import layout.GetNameFromStringXml;
import layout.MenuPackage.ListAdaptersPackage.ListAdapter;

public class PlanElements extends Fragment {


    public String level;
    public static String[] titleFromString;
    /**
     * Position i in the list maps to title[i] and to picturePath entry i, e.g. position 0 pairs
     * tp_abs with R.drawable.abs.
     */
    public static int[] title = new int[]{R.string.tp_abs, R.string.tp_arms, R.string.tp_shoulders, R.string.tp_chest,
            R.string.tp_back, R.string.tp_legs, R.string.tp_fullbody};

    public static List<Integer> picturePath;

    public PlanElements() {
    }

    public void fillPicturePathArray() {

        // A fresh list is built on every onCreateView, so returning to this screen replaces the
        // seven pictures instead of appending another seven.
        picturePath = new ArrayList<Integer>() {
            {
                add(R.drawable.abs);
                add(R.drawable.arms);
                add(R.drawable.shoulders);
                add(R.drawable.chest);
                add(R.drawable.back);
                add(R.drawable.legs);
                add(R.drawable.full);

            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // level stays null when no arguments were set, and it is passed on unchanged in the
            // click bundle.
            level = arguments.getString("level");
        }
        getActivity().setTitle(getString(R.string.main_menu_plan));
        //choose layout
        View view = inflater.inflate(R.layout.f_plan_elements_easy, container, false);
        view.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        RecyclerView rView = view.findViewById(R.id.listRVElemEasy);
        ListAdapter listAdapter = new ListAdapter();
        rView.setAdapter(listAdapter);
        rView.setLayoutManager(new LinearLayoutManager(getActivity()));

        titleFromString = GetNameFromStringXml.getNameFromString(title, getContext());
        fillPicturePathArray();

        listAdapter.title = titleFromString;
        // toArray given a large enough array fills that same array and returns it, so the adapter
        // receives exactly picturePath.size() entries.
        listAdapter.picturePath = new Integer[picturePath.size()];
        listAdapter.picturePath = picturePath.toArray(listAdapter.picturePath);
        listAdapter.bestTimeForWorkout = null;

        listAdapter.setItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The loop copies titleFromString[position] only when position is within range;
                // otherwise the bundle is sent with neither key.
                for (int i = 0; i < titleFromString.length; i++) {
                    if (position == i) {

                        bundle.putString("titleOfWindow", titleFromString[i]);
                        bundle.putString("level", level);
                        break;
                    }
                }
                TypeOfPartOfBody typeOfPartOfBody = new TypeOfPartOfBody();
                typeOfPartOfBody.setArguments(bundle);
                // Replacing inside R.id.content_frame with addToBackStack lets Back return to this
                // category list.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, typeOfPartOfBody).addToBackStack("tag").commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        return view;
    }

}
