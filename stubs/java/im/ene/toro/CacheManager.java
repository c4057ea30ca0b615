/*
 * Stand-in for Toro 3's im.ene.toro.CacheManager, written for this project. Gives the Container a
 * key for each player order, under which it keeps that player's playback position while the row is
 * off screen (see Container.setCacheManager).
 */
package im.ene.toro;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface CacheManager {

    @Nullable
    Object getKeyForOrder(int order);

    @Nullable
    Integer getOrderForKey(@NonNull Object key);
}
