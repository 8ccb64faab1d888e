/*
 * Declares the Dao for AdPlacement rows, adding lookup by AdPosition, which may return null, a
 * bulk save, and deletes by one id or an id array that return counts.
 */
package app.db.dao;

import android.support.annotation.Nullable;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.ad.model.AdPlacement;

import java.util.List;

public interface AdPositionDao extends Dao<AdPlacement> {
    @Nullable
    List<AdPlacement> findByPosition(AdPosition position) throws Throwable;
    void saveAll(List<AdPlacement> items) throws Throwable;
    int deleteById(@Nullable Long id) throws Throwable;
    int deleteByIds(@Nullable Long[] ids) throws Throwable;
}
