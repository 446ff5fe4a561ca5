package com.velraFen.server.dao;

import com.velraFen.server.entity.BoxL7SecurityRuleEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Data access for the boxes' layer-7 security rules.
 */
@Repository
public class BoxL7SecurityRuleDao extends BaseDao<BoxL7SecurityRuleEntity> {

    public BoxL7SecurityRuleDao() {
        super(BoxL7SecurityRuleEntity.class);
    }

    /**
     * The box's rules by seqNum.
     */
    public List<BoxL7SecurityRuleEntity> findByBoxId(Long boxId) {
        return findByBoxId(boxId, "order by seqNum, id");
    }

    /**
     * The box's rules by seqNum, where a moved rule shares its new seqNum with the rule that held
     * it. The moved rule, updated last, comes after that rule when orderFlag is true (it moved to
     * a later place) and before it when false.
     */
    public List<BoxL7SecurityRuleEntity> findByBoxId(Long boxId, boolean orderFlag) {
        return findByBoxId(boxId, "order by seqNum, updateTime " + (orderFlag ? "asc" : "desc"));
    }

    private List<BoxL7SecurityRuleEntity> findByBoxId(Long boxId, String orderBy) {
        return entityManager.createQuery("from BoxL7SecurityRuleEntity where boxId = :boxId " + orderBy,
                BoxL7SecurityRuleEntity.class)
            .setParameter("boxId", boxId)
            .getResultList();
    }
}
