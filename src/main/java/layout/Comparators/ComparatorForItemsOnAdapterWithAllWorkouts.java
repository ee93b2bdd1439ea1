package layout.Comparators;

import java.util.Comparator;

import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterWithAllWorkouts;

/**
 * This class is used to sort every item from List View alphabetically
 */
public class ComparatorForItemsOnAdapterWithAllWorkouts implements Comparator<ItemsOnAdapterWithAllWorkouts> {
    @Override
    public int compare(ItemsOnAdapterWithAllWorkouts item1, ItemsOnAdapterWithAllWorkouts item2) {
        // Lowercasing both names makes the order ignore case, so "bench" and "Bench" compare
        // equal.
        return item1.getNameOfItem().toLowerCase().compareTo(item2.getNameOfItem().toLowerCase()); // Get name from item, parse it to lower case, and then compare with name of next item.
    }
}
