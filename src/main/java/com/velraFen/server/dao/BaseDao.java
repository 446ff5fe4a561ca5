package com.velraFen.server.dao;

import java.util.List;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

/**
 * Shared data access for one entity class: find by id, list, save and delete by id. Runs in the
 * caller's transaction.
 */
public abstract class BaseDao<T> {

    /**
     * The persistence context of the current transaction.
     */
    @PersistenceContext
    protected EntityManager entityManager;

    /**
     * The entity class this DAO reads and writes.
     */
    private final Class<T> entityClass;

    protected BaseDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public T findOne(Long id) {
        return entityManager.find(entityClass, id);
    }

    public List<T> findAll() {
        return entityManager.createQuery("from " + entityClass.getSimpleName(), entityClass).getResultList();
    }

    /**
     * Inserts an entity that has no id yet, which then gets its generated id, and merges one that
     * has.
     */
    public void saveOrUpdate(T entity) {
        if (entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity) == null) {
            entityManager.persist(entity);
        } else {
            entityManager.merge(entity);
        }
    }

    public void deleteById(Long id) {
        T entity = findOne(id);
        if (entity != null) {
            entityManager.remove(entity);
        }
    }
}
