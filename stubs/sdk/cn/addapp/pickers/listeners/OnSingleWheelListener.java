// Stand-in for the addapp pickers' OnSingleWheelListener (cn.addapp.pickers), not served by any registry: told the
// index and text of the row a SinglePicker's wheel settles on.
package cn.addapp.pickers.listeners;

public abstract class OnSingleWheelListener {
    public abstract void onWheeled(int index, String item);
}
