/*
 * A container fragment that shows two tabs in a ViewPager, choosing the pair from an entry key in
 * its arguments: history list and calendar, default and own exercises, or stopwatch and timer. The
 * arguments are read before the comparisons that depend on entry. The child fragment manager hosts
 * the pages, and the tab strip takes its titles from the adapter.
 */
package layout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvator.syvator.R;

import layout.HistoryPackage.HistoryCalendar;
import layout.HistoryPackage.ViewPagerAdapter;

public class TabClass extends Fragment {


    View myView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    Stopwatch stopwatch;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is reused if it already exists, while the arguments and a new adapter
        // are rebuilt on every call.
        if(myView == null) myView = inflater.inflate(R.layout.fragment_tab, container, false);

        //get additional stuff
        getAdditionalArgumentsFromBundle();

        //mapping vars to xml
        tabLayout = myView.findViewById(R.id.tabLayoutId);
        viewPager = myView.findViewById(R.id.viewPagerId);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        //add stuff to screen depending on which tab
        if(entry.equals(Data.history_tab)) {
            adapter.AddFragment(new History(), getString(R.string.history_list));
            adapter.AddFragment(new HistoryCalendar(), getString(R.string.history_calendar));
        }

        else if (entry.equals(Data.exercises_tab)) {
            adapter.AddFragment(new ExercisesDefault(), getString(R.string.exercises_tab_default));
            adapter.AddFragment(new ExercisesMy(), getString(R.string.exercises_tab_my));
        }

        else if (entry.equals(Data.tools_tab)) {
            // The stopwatch page is also kept in a field, unlike the other pages.
            stopwatch = new Stopwatch();
            adapter.AddFragment(stopwatch, getString(R.string.stopWatch));
            adapter.AddFragment(new Timer(), getString(R.string.timer));
        }

        viewPager.setAdapter(adapter);
        // Ties the tab strip to the pager, creating one tab for each adapter page with the title
        // given to AddFragment.
        tabLayout.setupWithViewPager(viewPager);

        //keep the tab fragments alive while switching between tabs
        viewPager.setOffscreenPageLimit(3);


        return  myView;
    }


    private String entry;

    public void getAdditionalArgumentsFromBundle(){
        Bundle bundle = this.getArguments();
        if(bundle!=null){

            // Bundle.getString returns null when the key is absent, which leaves entry null.
            entry = bundle.getString(Data.entry);
        }
    }

}
