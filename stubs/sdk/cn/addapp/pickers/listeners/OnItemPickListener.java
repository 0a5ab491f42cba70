// Stand-in for the addapp pickers' OnItemPickListener (cn.addapp.pickers), not served by any registry: told the
// index and item a SinglePicker's user confirmed.
package cn.addapp.pickers.listeners;

public abstract class OnItemPickListener<T> {
    public abstract void onItemPicked(int index, T item);
}
