package layout.ExitPackage;

/**
 * One row of the exit dialog: its text and whether it is ticked.
 */
public class Item {
    private String title;
    private boolean checked;

    public Item(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
