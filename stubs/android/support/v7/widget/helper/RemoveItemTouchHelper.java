// Stand-in for the app's drag-and-swipe-to-remove touch helper: the support library's ItemTouchHelper does the work.
package android.support.v7.widget.helper;

public class RemoveItemTouchHelper extends ItemTouchHelper {
    public abstract static class Callback extends ItemTouchHelper.Callback {
    }

    public RemoveItemTouchHelper(Callback callback) {
        super(callback);
    }
}
