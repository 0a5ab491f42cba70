// Stand-in for the addapp pickers' LineConfig (cn.addapp.pickers), not served by any registry: the colour and alpha
// (0 to 255) of the lines that frame a wheel's selected row.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color = 0xFFDDDDDD;
    private int alpha = 255;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
