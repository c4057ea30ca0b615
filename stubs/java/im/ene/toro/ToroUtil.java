/*
 * Stand-in for Toro 3's im.ene.toro.ToroUtil, written for this project. visibleAreaOffset gives the
 * part (0 to 1) of a player's view that lies inside the given parent's bounds.
 */
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (view == null || !(parent instanceof ViewGroup) || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        group.offsetDescendantRectToMyCoords(view, rect);
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) {
            return 0;
        }
        return rect.width() * (float) rect.height() / (view.getWidth() * (float) view.getHeight());
    }
}
