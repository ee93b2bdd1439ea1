/*
 * Holds one exercise for the exercise list: its name, an image URI, a selection flag and its
 * categories. ExercisesDefault stores the categories as a string of decimal digits, each digit
 * being one spinner category index.
 */
package layout;

import android.net.Uri;

public class ExerciseWithCategory {
    private String nameOfExercise;
    private String categoryForExercise;
    private boolean isSelected;
    private Uri uriForImage;

    public Uri getUriForImage() {
        return uriForImage;
    }

    public void setUriForImage(Uri uriForImage) {
        this.uriForImage = uriForImage;
    }

    public String getNameOfExercise() {
        return nameOfExercise;
    }

    public void setNameOfExercise(String nameOfExercise) {
        this.nameOfExercise = nameOfExercise;
    }

    public String getCategoryForExercise() {
        return categoryForExercise;
    }

    public void setCategoryForExercise(String categoryForExercise) {
        this.categoryForExercise = categoryForExercise;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
