package com.velraFen.server.dao;

import com.velraFen.server.entity.DeviceBoxEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Data access for the boxes.
 */
@Repository
public class DeviceBoxDao extends BaseDao<DeviceBoxEntity> {

    /**
     * How many boxes findByEmIdAndNeedSync returns at most.
     */
    private static final int PAGE_SIZE = 100;

    public DeviceBoxDao() {
        super(DeviceBoxEntity.class);
    }

    /**
     * One page of the boxes whose need_sync has syncBit set and whose id is above lastId, by id,
     * so that the last id returned is the cursor of the next page.
     */
    @SuppressWarnings("unchecked")
    public List<DeviceBoxEntity> findByEmIdAndNeedSync(int syncBit, long lastId) {
        return entityManager.createNativeQuery(
                "select * from device_box where need_sync & ?1 <> 0 and id > ?2 order by id", DeviceBoxEntity.class)
            .setParameter(1, syncBit)
            .setParameter(2, lastId)
            .setMaxResults(PAGE_SIZE)
            .getResultList();
    }
}
