/*
 * Stand-in for Toro 3's im.ene.toro.CacheManager, written for this project: the interface a list
 * adapter implements to give a key for each player order.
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
