/*
 * Serializable holder for one history entry: the workout name, level, total time, a display time
 * string with its numeric form, a database id and an update flag. It only stores values that
 * callers set and returns them. ListAdapterHistory and ListAdapterHistoryForCalendar read the
 * name, total time and time string to fill each row.
 */
package layout.MenuPackage.ListAdaptersPackage;

import java.io.Serializable;

public class ItemsOnAdapterHistory implements Serializable {

    private  String timeFromDb;
    private  String level;
    private String nameOfWorkout;
    private  String totalTime;
    private String timeInString;
    /**
     * A boxed Long, so it stays null until setTimeInNumber is called; unboxing it before then
     * throws NullPointerException.
     */
    private Long timeInNumber;
    /**
     * Starts false; it changes only through setShouldUpdateTimeInDb.
     */
    private boolean shouldUpdateTimeInDb;
    private int idFromDb;




    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNameOfWorkout() {
        return nameOfWorkout;
    }

    public Long getTimeInNumber() {
        return timeInNumber;
    }

    public void setTimeInNumber(Long timeInNumber) {
        this.timeInNumber = timeInNumber;
    }

    public String getTimeInString() {
        return timeInString;
    }

    public void setTimeInString(String timeInString) {
        this.timeInString = timeInString;
    }


    public boolean isShouldUpdateTimeInDb() {
        return shouldUpdateTimeInDb;
    }

    public void setShouldUpdateTimeInDb(boolean shouldUpdateTimeInDb) {
        this.shouldUpdateTimeInDb = shouldUpdateTimeInDb;
    }

    public void setNameOfWorkout(String nameOfWorkout) {
        this.nameOfWorkout = nameOfWorkout;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTimeFromDb() {
        return timeFromDb;
    }

    public void setTimeFromDb(String timeFromDb) {
        this.timeFromDb = timeFromDb;
    }

    /**
     * Exposes idFromDb under the name id. It is 0 until setId is called.
     */
    public int getId() {
        return idFromDb;
    }

    public void setId(int idFromDb) {
        this.idFromDb = idFromDb;
    }
}
