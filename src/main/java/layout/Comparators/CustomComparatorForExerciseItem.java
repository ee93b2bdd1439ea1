package layout.Comparators;

import java.util.Comparator;

import layout.MenuPackage.PlanPackage.ExerciseItem;

/**
 * This class is used for sort exercises alphabetically.
 */
public class CustomComparatorForExerciseItem implements Comparator<ExerciseItem> {
    @Override
    public int compare(ExerciseItem o1, ExerciseItem o2) {
        // Both names are lowercased, so the alphabetical order ignores letter case.
        return o1.getNameOfExercise().toLowerCase().compareTo(o2.getNameOfExercise().toLowerCase());
    }
}
