/*
 * Looks up the single LabInfo row with a given labelShowId through the DaoSession passed in,
 * returning null when there is no session or no matching row.
 */
package com.dortefen.ralsavex.greendao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.ralsavex.dao.LabInfo;

public class LabInfoQuery {

    private DaoSession daoSession;

    public LabInfoQuery(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Nullable
    protected LabInfo findLabInfo(@NonNull String labelShowId) {
        if (null == daoSession) return null;

        return daoSession.getLabInfoDao().queryBuilder()
                .where(LabInfoDao.Properties.labelShowId.eq(labelShowId))
                .unique();
    }

}
