/*
 * Builds the plan entry screen: five fixed entries (how to start, easy, medium, hard, own plans)
 * plus a resume entry when an unfinished training can be continued. onCreateView fills the static
 * title and picture lists, appends the resume entry if needed, converts the titles to text and
 * gives both arrays to a ListAdapter. Clicks are dispatched by position: 0 starts a YouTube video
 * activity, 1 to 3 open PlanElements with a level, 4 opens MyTrainingPlans and 5 reopens the saved
 * TrainingDetails. The Back handler installed last opens Menu instead of popping the back stack.
 */
package layout.MenuPackage.PlanPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import layout.MenuPackage.Menu;
import layout.MenuPackage.Youtube.YouTubeFragmentActivity;
import layout.Tools;
import layout.TrainingDetails;

public class Plan_level extends Fragment {

    DrawerLayout drawer;
    /**
     * Reads the "savedTraining" preferences; its "wasTrainingFinished" flag (default true),
     * together with Tools.canResumeNotFinishedTraining, decides whether the resume entry exists.
     */
    private SharedPreferences prefs;
    View myView;

    /**
     * title and picturePath are parallel: entry i of each describes list position i, so anything
     * added to one must be added to the other at the same index.
     */
    public static List<Integer> title;
    public static List<Integer> picturePath;
    public static String levelEasy = Data.levelEasy;
    public static String levelMedium = Data.levelMedium;
    public static String levelHard = Data.levelHard;
    public static String myTrainingPlans = "myTrainingPlans";
    public static String[] titleFromString;

    public void fillTitleArray() {
        // A new list on each call keeps the optional resume entry from being appended twice when
        // the view is recreated.
        title = new ArrayList<Integer>() {
            {
                add(R.string.tp_howtostart);
                add(R.string.tp_easy);
                add(R.string.tp_medium);
                add(R.string.tp_hard);
                add(R.string.tp_mytrainingplans);

            }
        };
    }


    public void fillPicturePathArray() {
        // Fill array with paths from res-drawable
        picturePath = new ArrayList<Integer>() {
            {

                add(R.drawable.howtostart);
                add(R.drawable.easy);
                add(R.drawable.medium);
                add(R.drawable.hard);
                add(R.drawable.custom);
            }
        };
    }


    public Plan_level() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.main_menu_plan));
        //Choose layout
        myView = inflater.inflate(R.layout.fragment_plan_level, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        // The drawer is looked up in the host activity rather than in myView, because the Back
        // handler has to close it.
        drawer = getActivity().findViewById(R.id.drawer_layout);

        // prefs must be assigned before addResumeExercisesItemIfNeeded, which reads it.
        prefs = getContext().getSharedPreferences("savedTraining", Context.MODE_PRIVATE);

        RecyclerView recyclerView = myView.findViewById(R.id.listRecyclerViewPlanLevel);
        ListAdapter listAdapter = new ListAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fillTitleArray();
        fillPicturePathArray();
        // Runs after both fill calls and before the string conversion, so the optional sixth entry
        // reaches both titleFromString and the picture array.
        addResumeExercisesItemIfNeeded();
        titleFromString = GetNameFromStringXml.getNameFromString(title, getContext());
        listAdapter.title = titleFromString;

        listAdapter.picturePath = new Integer[picturePath.size()];
        listAdapter.picturePath = picturePath.toArray(listAdapter.picturePath);
        listAdapter.bestTimeForWorkout = null;


        listAdapter.setItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Each position is checked on its own; position 0 starts an activity and puts
                // nothing in the bundle, and only positions 1 to 4 reach the transaction below.
                if (position == 0) {

                    Intent myIntent = new Intent(getContext(), YouTubeFragmentActivity.class);
                    myIntent.putExtra(YouTubeFragmentActivity.KEY_VIDEO_ID, Data.howToStartVideoList[0]);

                    startActivity(myIntent);
                }

                if (position == 1) {
                    bundle.putString("level", levelEasy);
                }
                if (position == 2) {
                    bundle.putString("level", levelMedium);
                }
                if (position == 3) {
                    bundle.putString("level", levelHard);
                }
                if (position == 4) {
                    bundle.putString("level", myTrainingPlans);
                }
                if (position == 1 || position == 2 || position == 3 || position == 4) {
                    FragmentTransaction fragmentTransaction;

                    // Position 4 sends the level "myTrainingPlans" to MyTrainingPlans, while 1 to
                    // 3 send Data's level strings to PlanElements.
                    if (position != 4) {
                        PlanElements elements = new PlanElements();
                        elements.setArguments(bundle);
                        fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.content_frame, elements).addToBackStack("tag");
                    } else {
                        MyTrainingPlans trainingPlan = new MyTrainingPlans();
                        trainingPlan.setArguments(bundle);
                        fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.content_frame, trainingPlan).addToBackStack("tag");
                    }
                    fragmentTransaction.commit();
                }
                if(position == 5){
                    // The same condition used to add the entry is checked again at click time, so
                    // position 5 does nothing if the saved state changed after the list was built.
                    if (Tools.canResumeNotFinishedTraining(getContext()) || !prefs.getBoolean("wasTrainingFinished", true)) {
                        startSavedFragment();

                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        back();
        return myView;
    }

    public void startSavedFragment() {
        TrainingDetails trainingDetails = new TrainingDetails();
        // The arguments for the resumed screen come from Tools.getDataForTraining rather than from
        // this fragment.
        trainingDetails.setArguments(Tools.getDataForTraining(getContext()));
        getFragmentManager().beginTransaction().replace(R.id.content_frame, trainingDetails).addToBackStack("tag").commit();
    }

    /**
     * Appends the resume title and the hard picture to both lists; with an unfinished training the
     * list grows from 5 to 6 entries and position 5 becomes clickable.
     */
    public void addResumeExercisesItemIfNeeded(){
        if (Tools.canResumeNotFinishedTraining(getContext()) || !prefs.getBoolean("wasTrainingFinished", true)) {
            title.add(R.string.tp_resumetraining);
            picturePath.add(R.drawable.hard);

        }
    }

    public void back() {
        // The view has to be focusable and hold focus to receive key events through its
        // OnKeyListener.
        myView.setFocusableInTouchMode(true);
        myView.requestFocus();
        myView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key-down event is consumed; the matching key-up falls through and
                    // returns false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // An open drawer is closed first and the key consumed, so one Back press
                        // closes the drawer and a second one leaves the screen.
                        if (drawer.isDrawerVisible(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                            return true;
                        }
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Fragment fragment = new Menu();
                        // Menu is pushed as a new transaction named "menu" rather than popping
                        // back to the previous fragment.
                        transaction.replace(R.id.content_frame, fragment).addToBackStack("menu").commit();

                        return true;
                    }
                }
                return false;
            }
        });
    }


}
