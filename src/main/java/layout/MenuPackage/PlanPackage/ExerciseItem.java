/*
 * Plain mutable holder for one exercise entry: a name, a type string and a flag marking it as
 * custom. Each field stays null or false until its setter is called, and no setter checks the
 * value it receives.
 */
package layout.MenuPackage.PlanPackage;

public class ExerciseItem {

    private String nameOfExercise;
    private String typeOfExercise;
    private boolean isCustomExercise;

    public String getNameOfExercise() {
        return nameOfExercise;
    }

    public void setNameOfExercise(String nameOfExercise) {
        this.nameOfExercise = nameOfExercise;
    }

    public String getTypeOfExercise() {
        return typeOfExercise;
    }

    public void setTypeOfExercise(String typeOfExercise) {
        this.typeOfExercise = typeOfExercise;
    }

    public boolean isCustomExercise() {
        return isCustomExercise;
    }

    public void setCustomExercise(boolean customExercise) {
        isCustomExercise = customExercise;
    }


}
